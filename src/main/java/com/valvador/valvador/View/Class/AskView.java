/*
 * Shows one video's ClassHardInfo entries as a pull-to-refresh list of AskListItem rows. A refresh
 * loads page 1 through ClassInfoSync.getClassHardList. A load-more advances the pager and adds the
 * next page to the current list. updateVideo swaps the video read by getData() and calls update().
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Class.ClassHardInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class AskView extends RefreshListView {
    Context ctx;
    User user;

    public AskView(Context context, Video video) {
        super(context, video);
        ctx = context;
        user = MixApplication.getInstance().getData("currentUser", User.class);
    }

    @Override
    public View getHeaderTip() {
        TextView tv = new TextView(ctx);
        tv.setText("放开刷新");
        return tv;
    }

    @Override
    public View getHeaderJob() {
        TextView tv = new TextView(ctx);
        tv.setText("刷新中...");
        return tv;
    }

    @Override
    public View getFooterTip() {
        TextView tv = new TextView(ctx);
        tv.setText("放开加载");
        return tv;
    }

    @Override
    public View getFooterJob() {
        TextView tv = new TextView(ctx);
        tv.setText("加载中...");
        return tv;
    }

    @Override
    public BaseAdapter getAdapter(List data) {
        // New rows are built as AskListItem, and reused rows are rebound with
        // update(ClassHardInfo).
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int i, Context context, Object o) {
                AskListItem item = new AskListItem(context, (ClassHardInfo) o);
                return item;
            }

            @Override
            public View update(View view, int i, Object o) {
                ((AskListItem) view).update((ClassHardInfo) o);
                return view;
            }
        };
        LAdapter adapter = new LAdapter(ctx, data, binder);
        return adapter;
    }


    @Override
    protected void getUpdateData(RefreshListView view) {
        int pager = 1;
        // The page-1 result replaces the rows as it is, even when it is null or empty.
        view.setListdata(ClassInfoSync.getClassHardList(pager, (Video) getData()));
    }

    @Override
    protected void getMoreData(RefreshListView view) {
        // The pager is advanced before the fetch, so a view on page 1 asks for page 2 next.
        int pager = view.getPager();
        view.setPager(++pager);
        List<ClassHardInfo> list = view.getListdata();
        List<ClassHardInfo> nextPage = ClassInfoSync.getClassHardList(pager, (Video) getData());
        // Only a non-null page is appended, and it goes in place into the held list.
        if (nextPage != null)
            list.addAll(nextPage);
    }

    @Override
    protected List getLocalData(RefreshListView refreshListView) {
        return null;
    }

    /**
     * Page fetches after this call use the new video, and another video's points are loaded.
     */
    public void updateVideo(Video video) {
        // Only a different video object triggers setData and update(). The same reference is
        // ignored.
        if (video != getData()) {
            setData(video);
            update();
        }
    }
}
