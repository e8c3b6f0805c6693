/*
 * Reads and writes rows of the TB_Class table in a per-user SQLite file, mapping each row to a
 * TBClassBean and back. Every method runs the same cycle on the inherited helper: pick the
 * database path, open it, run one query, delete or insert, then close in a finally block, so no
 * connection is kept between calls. Errors are printed and turned into a fallback result instead
 * of being thrown: an empty list, the caller's bean as it was, or -1.
 */
package com.valvador.valvador.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassDAO extends ENERDBHelper {
    private Context context = null;
    /**
     * Read once in the constructor from the application's stored "currentUser" entry; its id
     * builds every default database path, so a user switch after construction is not seen by this
     * instance.
     */
    private User user = null;

    public ClassDAO(Context context) {
        super(context, null);
        this.context = context;
        user = MixApplication.getInstance().getData("currentUser", User.class);
    }


    /**
     * Returns one bean per TB_Class row from an unfiltered query; a database that fails to open
     * gives an empty list, never null.
     */
    public List<TBClassBean> getTBClassBeans(String dbPath) {
        List<TBClassBean> TBClassBeanList = new ArrayList<TBClassBean>();

        Cursor cursor = null;
        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                // A null dbPath means the current user's private data directory plus
                // arx_d_videocache.db; any other path is passed to open unchanged.
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);
            if (!isOpen()) {
                return TBClassBeanList;
            }
            cursor = query("TB_Class", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TBClassBean classBean = new TBClassBean();
                    // getColumnIndexOrThrow throws when a column is absent, and the catch then
                    // returns the rows already mapped.
                    classBean.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow("class_id")));
                    classBean.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("category_id")));
                    classBean.setClass_title(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    classBean.setDownloadTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadTime")));
                    classBean.setImage_url(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                    TBClassBeanList.add(classBean);
                }
            }

            return TBClassBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return TBClassBeanList;
        } finally {
            // The cursor is closed before the helper's close, which runs on every path, including
            // the early return after a failed open.
            if (cursor != null) cursor.close();
            close();
        }
    }

    /**
     * Fills the caller's bean in place from the first matching row and returns that same object,
     * so with no match, a failed open or an error it comes back holding only its own earlier
     * values.
     */
    public TBClassBean getTBClassBean(String dbPath, TBClassBean tempTBClassBean) {

        Cursor cursor = null;
        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);

            if (!isOpen()) {
                return tempTBClassBean;
            }
            String condition = null;

            String[] conditionArgs = null;

            // With a null class_id the condition stays null, so the query is unfiltered and the
            // first row of the whole table is copied into the bean.
            if (tempTBClassBean.getClass_id() != null) {
                condition = "class_id = ? ";
                conditionArgs = new String[]{tempTBClassBean.getClass_id()};
            }
            LogUtils.i("班次查询条件：" + condition);
            cursor = query("TB_Class", null, condition, conditionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    tempTBClassBean.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("category_id")));
                    tempTBClassBean.setClass_title(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    tempTBClassBean.setDownloadTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadTime")));
                    tempTBClassBean.setImage_url(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                    // Only the first row is used: two rows with class_id "7" leave the bean
                    // holding the first row's title and image_url.
                    break;
                }
            }

            return tempTBClassBean;
        } catch (Exception e) {
            e.printStackTrace();
            return tempTBClassBean;
        } finally {
            if (cursor != null) cursor.close();
            close();
        }
    }

    public long deleteTBClassBean(String dbPath, String class_id) {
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

            String[] conditionArgs = null;

            // A null class_id leaves both the condition and the arguments null, so the delete is
            // issued with no where-clause.
            if (class_id != null) {
                condition = "class_id = ? ";
                conditionArgs = new String[]{class_id};
            }
            return delete("TB_Class", condition, conditionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            close();
        }
    }

    public long insertClass(String dbPath, TBClassBean tBClassBean) {
        try {
            if (dbPath == null) {
                SDCardUtils sdCardUtils = new SDCardUtils();
                dbPath = sdCardUtils.getPrivateDataPath(context, user.getUser_id()) + "arx_d_videocache.db";
            }
            open(dbPath);

            if (!isOpen()) {
                return -1;
            }

            // Column names must match those read back in getTBClassBeans (title holds the class
            // title); nothing checks for an existing class_id first.
            ContentValues initialValues = new ContentValues();
            initialValues.put("class_id", tBClassBean.getClass_id());
            initialValues.put("image_url", tBClassBean.getImage_url());
            initialValues.put("downloadTime", tBClassBean.getDownloadTime());
            initialValues.put("category_id", tBClassBean.getCategory_id());
            initialValues.put("title", tBClassBean.getClass_title());
            return insert("TB_Class", null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            close();
        }
    }
}
