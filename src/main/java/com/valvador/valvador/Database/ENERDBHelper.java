/*
 * Wraps a single SQLiteDatabase handle held in sqLiteDatabase. The constructor only settles
 * DB_PATH, and open must run before any data call. Every query, update, delete, insert, execSQL,
 * rawQuery, createIndex and isTableExist call checks isOpen first; when no database is open, each
 * one returns null, -1 or false, or does nothing. After close, the same guards apply again.
 */
package com.valvador.valvador.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvador.valvador.Util.SDCardUtils;

import java.io.File;

public class ENERDBHelper {
    public String DB_PATH = null; //存放数据库的位置

    protected SQLiteDatabase sqLiteDatabase = null;

    /**
     * A null, empty or blank path falls back to the SD card path from SDCardUtils. Otherwise a
     * trailing slash is added if it is missing, so "/data/db" becomes "/data/db/" and "/data/db/"
     * stays as it is.
     */
    public ENERDBHelper(Context context,String path){
        if(path == null || path.trim().length() == 0){
            this.DB_PATH = (new SDCardUtils()).getSDPath(context); //若没有指定存放位置，则存放到SD卡路径下
        }else{  //若指定了存放的位置，但是后面不是以/结尾的，补上/以便读取数据库文件
            if(path.endsWith("/"))
                this.DB_PATH = path;
            else
                this.DB_PATH = path + "/";
        }
    }

    /**
     * Skips opening when a database is already open, so a second call with another name keeps the
     * first database. Exceptions are printed and swallowed, and 1 is returned in every case, so
     * isOpen is the only way to learn whether opening worked.
     */
    public int open(String dbName){

        if(!this.isOpen()){
            try{
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbName, null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return 1;
    }
    public boolean isExitsDatabase(String dbName){
        File file = new File(dbName);

        return file.exists();
    }
    public boolean isOpen(){

        if(sqLiteDatabase != null){
            return sqLiteDatabase.isOpen();
        }
        return false;
    }
    public void close(){
        if(isOpen()){
            sqLiteDatabase.close();
        }
    }
    public Cursor query(String TableName,String[] columns,String selection,
                        String args[],String groupBy,String having, String orderBy){
        if(!this.isOpen())
            return null;

        return sqLiteDatabase.query(TableName, columns, selection, args, groupBy,having ,orderBy);

    }
    public Cursor query(String TableName,String[] columns,String selection,
                        String args[],String groupBy,String having,String orderBy,String limit){

        if(!this.isOpen())
            return null;

        return sqLiteDatabase.query(TableName, columns, selection, args, groupBy, having, orderBy, limit);

    }
    public int update(String TableName,ContentValues contentValues,String whereClause,String[] whereArgs){
        if(!this.isOpen())
            return -1;

        return sqLiteDatabase.update(TableName, contentValues, whereClause, whereArgs);
    }
    public int delete(String TableName,String whereClause,String[] whereArgs){
        if(!this.isOpen())
            return -1;

        return sqLiteDatabase.delete(TableName, whereClause, whereArgs);
    }
    public long insert(String TableName,String nullColumn,ContentValues contentValues){
        if(!this.isOpen())
            return -1;

        return sqLiteDatabase.insert(TableName, nullColumn, contentValues);
    }
    public void execSQL(String sql){
        if(this.isOpen()){
            sqLiteDatabase.execSQL(sql);
        }

    }
    public Cursor rawQuery(String sql,String selectionArgs[]){
        if(!this.isOpen())
            return null;
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }
    /**
     * The dbName argument is used as the table name. For example, ("tb_Video", "seek") runs
     * "CREATE INDEX IDX_tb_Video_ON_seek on tb_Video (seek);". The statement has no IF NOT EXISTS,
     * so repeating the same pair makes SQLite throw.
     */
    public void createIndex(String dbName,String columnName){

        if(this.isOpen()){
            String sqlString = "CREATE INDEX IDX_" + dbName + "_ON_" + columnName + " on " + dbName + " (" + columnName + ");";
            sqLiteDatabase.execSQL(sqlString);
        }

    }
    public boolean isTableExist(String tableName){
        if(tableName == null) {
            return false;
        }

        boolean isTable = false;

        if(this.isOpen()){

            String strSQLString = "SELECT COUNT(*) AS CNT FROM SQLITE_MASTER WHERE TYPE = 'table' AND NAME = ?";

            // Counts sqlite_master rows of type table with that name, passed as a bound argument;
            // a count above 0 means the table exists.
            Cursor cursor = this.rawQuery(strSQLString, new String[]{tableName});

            if(cursor.moveToNext()){
                int cnt = cursor.getInt(0);
                if(cnt > 0){
                    isTable = true;
                }
            }

            if(cursor != null)
                cursor.close();

        }

        return isTable;
    }
}
