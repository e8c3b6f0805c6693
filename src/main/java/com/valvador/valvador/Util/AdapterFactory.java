/*
 * Builds LAdapter instances for list screens. Each one pairs a data list with a ViewBinder:
 * getView creates the item view for a new row, and update refreshes an item view that is being
 * reused. The home adapter also fetches its video list through FrontHomeSync and, on a background
 * thread, replaces the stored Video rows with that list through NuaDao. The left and right
 * category adapters use the same CategoryItem view and differ only in the list they are given.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.view.View;

import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.SyncData.FrontHomeSync;
import com.valvador.valvador.View.CStudyListItem;
import com.valvador.valvador.View.CategoryItem;
import com.valvador.valvador.View.ClassListItem;
import com.valvador.valvador.View.HomeVideoItem;

import java.util.List;

import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Utils.LAdapter;

@SuppressWarnings("rawtypes")
public class AdapterFactory {
    /**
     * 创建ListView的Adapter
     */
    @SuppressWarnings("unchecked")
    public static LAdapter getHomeListAdapter(final Context context) {

        // getView builds a fresh HomeVideoItem. update casts the reused view back to
        // HomeVideoItem, so any view passed to update must be one this binder created.
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int index, Context context, Object value) {
                HomeVideoItem item = new HomeVideoItem(context, (Video) value);
                return item;
            }

            @Override
            public View update(View view, int index, Object value) {
                HomeVideoItem item = (HomeVideoItem) view;
                item.update((Video) value);
                return view;
            }
        };
        // The fetch runs on the caller's thread before the adapter exists. The same list goes both
        // to the database copy and to the adapter. If it is null, nothing is stored and the
        // adapter receives null.
        final List<Video> classList = FrontHomeSync.getHomeClassInfo(context);
        // Only a non-empty result replaces the stored videos, so a null or empty fetch leaves the
        // earlier database copy as it was.
        if (null != classList && classList.size() > 0) {
            // The database write runs on its own thread and nobody waits for it; the adapter is
            // returned before the copy finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NuaDao nuaDao = new NuaDao(context);
                        // Every stored Video row is deleted first, so after the loop the table
                        // holds exactly this list. If an insert throws, the loop stops there, the
                        // table keeps only the rows inserted so far, and the exception is only
                        // printed.
                        nuaDao.delete(Video.class);
                        for (int i = 0; i < classList.size(); i++) {
                            nuaDao.insert(classList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // classList is shared with the background thread, which only reads it.
        LAdapter adapter = new LAdapter(context, classList, binder);
        return adapter;
    }
    /**
     * 创建ListView的Adapter
     */
    @SuppressWarnings("unchecked")
    public static LAdapter getClassAdater(final Context context, List<ClassInfo> dataSource,boolean isClassHistory) {
        // isClassHistory picks the row view: CStudyListItem for the history list, ClassListItem
        // otherwise. Both read the same ClassInfo values.
        LAdapter.ViewBinder binder = null;
        if(isClassHistory){
           binder = new LAdapter.ViewBinder() {
                @Override
                public View getView(int index, Context context, Object value) {
                    CStudyListItem item = new CStudyListItem(context, (ClassInfo) value);
                    return item;
                }

                @Override
                public View update(View view, int index, Object value) {
                    CStudyListItem item = (CStudyListItem) view;
                    item.update((ClassInfo) value);
                    return view;
                }
            };
        }else{
            binder = new LAdapter.ViewBinder() {
                @Override
                public View getView(int index, Context context, Object value) {
                    ClassListItem item = new ClassListItem(context, (ClassInfo) value);
                    return item;
                }

                @Override
                public View update(View view, int index, Object value) {
                    ClassListItem item = (ClassListItem) view;
                    item.update((ClassInfo) value);
                    return view;
                }
            };
        }
        LAdapter adapter = new LAdapter(context, dataSource, binder);
        return adapter;
    }


    /**
     * Built the same way as getRightAdapter; only the data list passed in differs.
     */
    @SuppressWarnings("unchecked")
    public static LAdapter getLeftAdapter(final Context context, List<ClassCategory> dataSource) {
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int index, Context context, Object value) {
                CategoryItem tv = new CategoryItem(context, (ClassCategory) value);
                return tv;
            }

            @Override
            public View update(View view, int index, Object value) {
                CategoryItem tv = (CategoryItem) view;
                tv.update((ClassCategory) value);
                return view;
            }
        };
        LAdapter adapter = new LAdapter(context, dataSource, binder);
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public static LAdapter getRightAdapter(final Context context, List<ClassCategory> dataSource) {
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int index, Context context, Object value) {
                CategoryItem tv = new CategoryItem(context, (ClassCategory) value);
                return tv;
            }

            @Override
            public View update(View view, int index, Object value) {
                CategoryItem tv = (CategoryItem) view;
                tv.update((ClassCategory) value);
                return view;
            }
        };
        LAdapter adapter = new LAdapter(context, dataSource, binder);
        return adapter;
    }
}
