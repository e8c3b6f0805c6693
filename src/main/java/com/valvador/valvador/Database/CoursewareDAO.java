/*
 * Stores per-user courseware rows in the TB_Courseware table of the same cache database and maps
 * them to TBCoursewareBean objects. Most methods take an optional dbPath that falls back to the
 * current user's private data path plus arx_d_videocache.db. The private merge and
 * getTBCoursewareBeanList always use that default file and run SQL text directly on the helper's
 * sqLiteDatabase. Every method opens the database, does one unit of work and closes it in finally,
 * so calls never share an open connection. insertCoursewarve acts as an upsert keyed on the
 * class_id and courseware_id pair, while downloadState can be changed through either merge or the
 * helper's update.
 */
package com.valvador.valvador.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoursewareDAO extends ENERDBHelper {
    private Context context = null;
    /**
     * Taken once from the application's "currentUser" entry at construction; only
     * getNotDownloadTBCoursewareBeans checks it for null before use.
     */
    private User user = null;

    public CoursewareDAO(Context context) {
        super(context, null);
        this.context = context;
        user = MixApplication.getInstance().getData("currentUser", User.class);
    }


    /**
     * Either id may be null; each non-null one adds an equality filter, and with both null every
     * courseware row is returned.
     */
    public List<TBCoursewareBean> getTBCoursewareBeans(String dbPath, String class_id, String courseware_id) {
        List<TBCoursewareBean> TBCoursewareBeanList = new ArrayList<TBCoursewareBean>();

        Cursor cursor = null;
        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return TBCoursewareBeanList;
            }
            String condition = null;
            List<String> conditionArgs = new ArrayList<String>();
            // Example: class_id "c1" and courseware_id "w2" give "class_id = ?  and courseware_id
            // = ? " with arguments ["c1","w2"]; only "w2" gives "courseware_id = ? " with ["w2"].
            if (class_id != null) {
                condition = "class_id = ? ";
                conditionArgs.add(class_id);
            }
            if (courseware_id != null) {
                if (condition != null) {
                    condition += " and courseware_id = ? ";
                } else {
                    condition = "courseware_id = ? ";
                }
                conditionArgs.add(courseware_id);
            }
            LogUtils.i("课件查询条件：" + condition);
            // An empty argument list becomes a zero-length array, matching the null condition when
            // neither id was given.
            cursor = query("TB_Courseware", null, condition, conditionArgs.toArray(new String[0]), null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TBCoursewareBean coursewareBean = new TBCoursewareBean();
                    coursewareBean.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow("class_id")));
                    coursewareBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    coursewareBean.setCourseware_id(cursor.getString(cursor.getColumnIndexOrThrow("courseware_id")));
                    // downloadState is read as an int, downloadTime and video_size as longs, the
                    // rest as strings; these types must match those written in insertCoursewarve.
                    coursewareBean.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("downloadState")));
                    coursewareBean.setDownloadTime(cursor.getLong(cursor.getColumnIndexOrThrow("downloadTime")));
                    coursewareBean.setImage_url(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                    coursewareBean.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    coursewareBean.setVideo_duration(cursor.getString(cursor.getColumnIndexOrThrow("video_duration")));
                    coursewareBean.setVideo_url(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                    coursewareBean.setVideo_size(cursor.getLong(cursor.getColumnIndexOrThrow("video_size")));
                    TBCoursewareBeanList.add(coursewareBean);
                }
            }

            return TBCoursewareBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return TBCoursewareBeanList;
        } finally {
            if (cursor != null) cursor.close();
            close();
        }
    }

    /**
     * Returns rows whose downloadState differs from the given value; a missing user gives an empty
     * list before any path is built.
     */
    public List<TBCoursewareBean> getNotDownloadTBCoursewareBeans(String dbPath, int downloadState) {
        List<TBCoursewareBean> TBCoursewareBeanList = new ArrayList<TBCoursewareBean>();
        if (user == null) {
            return TBCoursewareBeanList;
        }
        Cursor cursor = null;
        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            // The file is checked under DB_PATH joined to dbPath, and when it is absent the method
            // returns an empty list without calling open.
            File file = new File(DB_PATH + dbPath);
            if (!file.exists()) {
                return TBCoursewareBeanList;
            }
            open(dbPath);
            if (!isOpen()) {
                return TBCoursewareBeanList;
            }
            // The state number is joined into the SQL text, not bound: passing 3 yields
            // "downloadState <> 3 ".
            String condition = "downloadState <> " + downloadState + " ";
            LogUtils.i("查询未下载完成的课件：" + condition);
            cursor = query("TB_Courseware", null, condition, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TBCoursewareBean coursewareBean = new TBCoursewareBean();
                    coursewareBean.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow("class_id")));
                    coursewareBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    coursewareBean.setCourseware_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("courseware_id")));
                    coursewareBean.setDownloadState(cursor.getInt(cursor
                            .getColumnIndexOrThrow("downloadState")));
                    coursewareBean.setDownloadTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow("downloadTime")));
                    coursewareBean.setImage_url(cursor.getString(cursor
                            .getColumnIndexOrThrow("image_url")));
                    coursewareBean.setNote(cursor.getString(cursor
                            .getColumnIndexOrThrow("note")));
                    coursewareBean.setVideo_duration(cursor.getString(cursor
                            .getColumnIndexOrThrow("video_duration")));
                    coursewareBean.setVideo_url(cursor.getString(cursor
                            .getColumnIndexOrThrow("video_url")));
                    coursewareBean.setVideo_size(cursor.getLong(cursor
                            .getColumnIndexOrThrow("video_size")));
                    TBCoursewareBeanList.add(coursewareBean);
                }
            }

            return TBCoursewareBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return TBCoursewareBeanList;
        } finally {
            if (cursor != null) cursor.close();
            close();
        }
    }

    /**
     * Unlike the ClassDAO lookup, this returns null when nothing matches, the open fails or an
     * error occurs, and returns the caller's own bean, filled in, only on a hit.
     */
    public TBCoursewareBean getTBCoursewareBeans(String dbPath, TBCoursewareBean tempTBCoursewareBean) {

        Cursor cursor = null;
        try {

            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return null;
            }
            String condition = "class_id = ?  and courseware_id = ? ";
            // Both ids go through String.valueOf before binding, and both filters are always
            // applied here.
            String[] conditionArgs = new String[]{String.valueOf(tempTBCoursewareBean.getClass_id()),
                    String.valueOf(tempTBCoursewareBean.getCourseware_id())};
            LogUtils.i("课件查询条件：" + condition);
            cursor = query("TB_Courseware", null, condition, conditionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    tempTBCoursewareBean.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow("title")));
                    tempTBCoursewareBean.setDownloadState(cursor.getInt(cursor
                            .getColumnIndexOrThrow("downloadState")));
                    tempTBCoursewareBean.setDownloadTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow("downloadTime")));
                    tempTBCoursewareBean.setImage_url(cursor.getString(cursor
                            .getColumnIndexOrThrow("image_url")));
                    tempTBCoursewareBean.setNote(cursor.getString(cursor
                            .getColumnIndexOrThrow("note")));
                    tempTBCoursewareBean.setVideo_duration(cursor.getString(cursor
                            .getColumnIndexOrThrow("video_duration")));
                    tempTBCoursewareBean.setVideo_url(cursor.getString(cursor
                            .getColumnIndexOrThrow("video_url")));
                    tempTBCoursewareBean.setVideo_size(cursor.getLong(cursor
                            .getColumnIndexOrThrow("video_size")));
                    // Returns on the first matching row, so any further matches are ignored.
                    return tempTBCoursewareBean;
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
            close();
        }
    }


    //获取下载完课件
    public List<TBCoursewareBean> getFinishedTBcoursewareBeanList(String class_id) {
        // Selects one class's rows whose downloadState is exactly 3, reading them from the current
        // user's default database.
        String sql = "select * from TB_Courseware where class_id=? and downloadState=3 ;";

        return getTBCoursewareBeanList(sql, new String[]{String.valueOf(class_id)});
    }

    //修改课件状态
    public int updateTBCoursewareBeanState(String class_id, String c_id, int state) {
        // The state int is joined into the SQL while the two ids are bound, so class_id "c1", id
        // "w2" and state 3 update only that pair's row.
        String sql = "update TB_Courseware set downloadState=" + state + " where class_id=?"
                + " and courseware_id=?; ";
        return merge(sql, new String[]{String.valueOf(class_id), String.valueOf(c_id)});
    }

    /**
     * Runs caller-supplied SQL with no bound arguments against the current user's default
     * database.
     */
    public int merge(String sql) {
        return merge(sql, new String[]{});
    }

    /**
     * Compiles the SQL, binds every argument as text and returns executeUpdateDelete's count of
     * changed rows; i starts at 0, so an exception returns 0.
     */
    private int merge(String sql, String[] args) {
        int i = 0;
        try {

            open(new SDCardUtils().getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db");
            if (!isOpen()) {
                i = -1;
            }
            // Uses the helper's sqLiteDatabase field directly instead of its query, delete and
            // update wrappers.
            SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);
            statement.bindAllArgsAsStrings(args);
            i = statement.executeUpdateDelete();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            close();
        }
        return i;
    }

    /**
     * The caller's SQL must return every column mapped below, because getColumnIndexOrThrow throws
     * on any missing column.
     */
    public List<TBCoursewareBean> getTBCoursewareBeanList(String sql) {
        return getTBCoursewareBeanList(sql, new String[]{});
    }

    /**
     * Runs rawQuery and maps each row; an exception returns the rows mapped before it, and a
     * failed open returns null instead of a list.
     */
    private List<TBCoursewareBean> getTBCoursewareBeanList(String sql, String[] args) {
        List<TBCoursewareBean> list = new ArrayList<TBCoursewareBean>();
        Cursor cursor = null;
        try {

            open(new SDCardUtils().getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db");
            if (!isOpen()) {
                return null;
            }

            cursor = sqLiteDatabase.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                TBCoursewareBean coursewareBean = new TBCoursewareBean();
                coursewareBean.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow("class_id")));
                coursewareBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                coursewareBean.setCourseware_id(cursor.getString(cursor
                        .getColumnIndexOrThrow("courseware_id")));
                coursewareBean.setDownloadState(cursor.getInt(cursor
                        .getColumnIndexOrThrow("downloadState")));
                coursewareBean.setDownloadTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("downloadTime")));
                coursewareBean.setImage_url(cursor.getString(cursor
                        .getColumnIndexOrThrow("image_url")));
                coursewareBean.setNote(cursor.getString(cursor
                        .getColumnIndexOrThrow("note")));
                coursewareBean.setVideo_duration(cursor.getString(cursor
                        .getColumnIndexOrThrow("video_duration")));
                coursewareBean.setVideo_url(cursor.getString(cursor
                        .getColumnIndexOrThrow("video_url")));
                coursewareBean.setVideo_size(cursor.getLong(cursor
                        .getColumnIndexOrThrow("video_size")));
                list.add(coursewareBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;

    }

    /**
     * Builds the same optional class_id and courseware_id filter as the list query and returns the
     * helper's delete result, or -1 on a failed open or an exception.
     */
    public long deletetBCoursewareBean(String dbPath, String class_id, String courseware_id) {
        try {

            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return -1;
            }
            String condition = null;
            List<String> conditionArgs = new ArrayList<String>();
            if (class_id != null) {
                condition = "class_id = ? ";
                conditionArgs.add(class_id);
            }
            if (courseware_id != null) {
                if (condition != null) {

                    condition += " and courseware_id = ? ";
                } else {
                    condition = "courseware_id = ? ";
                }
                conditionArgs.add(courseware_id);

            }
            // With both ids null the condition is null and the argument array is empty, so the
            // delete is not limited to any rows.
            return delete("TB_Courseware", condition, conditionArgs.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            close();
        }
    }

    /**
     * downloadState arrives as a String and is stored through ContentValues.put(String, String);
     * only that column changes in the rows matched by the optional filters.
     */
    public long updateBCoursewareBeanState(String dbPath, String class_id, String courseware_id, String downloadState) {
        try {

            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return -1;
            }
            String condition = null;
            List<String> conditionArgs = new ArrayList<String>();
            if (class_id != null) {
                condition = "class_id = ? ";
                conditionArgs.add(class_id);
            }
            if (courseware_id != null) {
                if (condition != null) {

                    condition += " and courseware_id = ? ";
                } else {
                    condition = "courseware_id = ? ";
                }
                conditionArgs.add(courseware_id);

            }

            ContentValues initialValues = new ContentValues();
            initialValues.put("downloadState", downloadState);
            return update("TB_Courseware", initialValues, condition, conditionArgs.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            close();
        }
    }

    /**
     * Upserts one courseware row: it counts rows with the same courseware_id and class_id, then
     * updates them or inserts a new one.
     */
    public long insertCoursewarve(String dbPath, TBCoursewareBean tbCoursewareBean) {

        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return -1;
            }

            String sql = "select count(*) from TB_Courseware where courseware_id=? and "
                    + "class_id=? ;";

            // A count(*) query always gives exactly one row, so moveToFirst and getLong(0) read
            // the count, and the cursor is closed before any write.
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{
                    String.valueOf(tbCoursewareBean.getCourseware_id()),
                    String.valueOf(tbCoursewareBean.getClass_id())});
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            ContentValues initialValues = new ContentValues();
            initialValues.put("class_id", tbCoursewareBean.getClass_id());
            initialValues.put("courseware_id", tbCoursewareBean.getCourseware_id());
            initialValues.put("downloadState", tbCoursewareBean.getDownloadState());
            initialValues.put("downloadTime", tbCoursewareBean.getDownloadTime());
            initialValues.put("image_url",
                    tbCoursewareBean.getImage_url());
            initialValues.put("note", tbCoursewareBean.getNote());
            initialValues.put("title", tbCoursewareBean.getTitle());
            initialValues.put("video_duration", tbCoursewareBean.getVideo_duration());
            initialValues.put("video_size", tbCoursewareBean.getVideo_size());
            Log.e("video_size", tbCoursewareBean.getVideo_size() + "");
            initialValues
                    .put("video_url", tbCoursewareBean.getVideo_url());

            // When count is above zero every matching row gets all ten values; otherwise one new
            // row is inserted, and the helper's result is returned either way.
            if (count > 0) {
                return update("TB_Courseware", initialValues, "courseware_id=? and class_id=?", new String[]{
                        String.valueOf(tbCoursewareBean.getCourseware_id()),
                        String.valueOf(tbCoursewareBean.getClass_id())});
            }
            return insert("TB_Courseware", null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            close();
        }
    }
}
