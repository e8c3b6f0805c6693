/*
 * Defines only string constants: one static nested class per SQLite table, each giving its column
 * names, its table name in TB_NAME and its database file in DB_NAME. Nothing here computes or
 * opens anything. The strings are meant to be passed as table and column arguments, for instance
 * to ENERDBHelper's query, insert, update and delete methods, which take plain table-name strings.
 * Because columns are plain strings, a misspelt name shows up only at run time inside SQLite, not
 * at compile time.
 */
package com.valvador.valvador.Database;

/**
 * @Description: 数据库列
 */
public class DaoConfig { // 类名默认为表名
    /**
     * Class rows: a class_id key, a category_id linking to a category, an image, and downloadTime,
     * a column name it shares with TB_Courseware.
     */
    public static class TB_Class{ // 属性为列名
        public static final String class_id = "class_id";
        /**
         * The Java field is class_title but the column string is "title", so queries must use the
         * constant's value, not the field name, as the column.
         */
        public static final String class_title = "title";
        public static final String category_id = "category_id";
        public static final String image_url = "image_url";
        public static final String downloadTime = "downloadTime";
        public static final String TB_NAME = "TB_Class";
        /**
         * TB_Class and TB_Courseware use the video cache database file. The classes below use
         * valvador.db.
         */
        public static final String DB_NAME = "arx_d_videocache.db";
    }
    /**
     * Per-video rows in the same database file as TB_Class; class_id is the column shared with
     * TB_Class, and downloadState, downloadProcess and downloadTime match fields of
     * TBCoursewareBean.
     */
    public static class TB_Courseware{
        public static final String courseware_id = "courseware_id";
        public static final String class_id = "class_id";
        public static final String title = "title";
        public static final String note = "note";
        public static final String image_url = "image_url";
        public static final String video_url = "video_url";
        public static final String video_duration = "video_duration";
        public static final String video_size = "video_size";
        public static final String downloadState = "downloadState";
        public static final String downloadProcess = "downloadProcess";
        public static final String downloadTime = "downloadTime";
        public static final String TB_NAME = "TB_Courseware";
        public static final String DB_NAME = "arx_d_videocache.db";
    }
    public static class TB_FocusImage{
        public static final String type_id = "type_id";
        public static final String detail_id = "detail_id";
        public static final String title = "title";
        public static final String image_url= "image_url";
        public static final String TB_NAME = "TB_Courseware";
        public static final String DB_NAME = "valvador.db";
    }
    /**
     * Shares courseware_id, class_id, title, note, image_url, video_url and video_duration with
     * TB_Courseware, and adds playback columns such as seek, isPlaying and localPath.
     */
    public static class TB_Video{
        public static final String courseware_id = "courseware_id";
        public static final String class_id = "class_id";
        public static final String title = "title";
        public static final String teacher_name = "teacher_name";
        public static final String note = "note";
        public static final String image_url = "image_url";
        public static final String video_url = "video_url";
        public static final String video_duration = "video_duration";
        public static final String durations = "durations";
        public static final String seek = "seek";
        public static final String isPlaying = "isPlaying";
        public static final String video_rate = "video_rate";
        public static final String free_flag = "free_flag";
        public static final String times = "times";
        public static final String localPath = "localPath";
        public static final String TB_NAME = "tb_Video";
        public static final String DB_NAME = "valvador.db";
    }
    /**
     * Category columns: category_id together with parent_id, plus isChecked and flag.
     */
    public static class tb_ClassCategory{
        public static final String parent_id = "parent_id";
        public static final String image_url = "image_url";
        public static final String flag = "flag";
        public static final String title = "title";
        public static final String isChecked = "isChecked";
        public static final String category_id = "category_id";
        public static final String TB_NAME = "tb_ClassCategory";
        public static final String DB_NAME = "valvador.db";
    }
    /**
     * Class detail columns; category_id and class_id reuse the column names found in
     * tb_ClassCategory and TB_Class.
     */
    public static class tb_ClassInfo{
        public static final String category_id = "category_id";
        public static final String class_id = "class_id";
        public static final String image_url = "image_url";
        public static final String title  = "title";
        public static final String teacher_name = "teacher_name";
        public static final String price = "price";
        public static final String share_url = "share_url";
        public static final String teach_years = "teach_years";
        public static final String member_count = "member_count";
        public static final String teacher_image_url = "teacher_image_url";
        public static final String purchase_flag = "purchase_flag";
        public static final String favor_flag = "favor_flag";
        public static final String note = "note";
        public static final String teacher_note = "teacher_note";
        public static final String TB_NAME = "tb_ClassInfo";
        public static final String DB_NAME = "valvador.db";
    }
    /**
     * News category columns, again keyed by category_id with a parent_id, plus a choosed column.
     */
    public static class tb_NewsCate{
        public static final String name  = "name";
        public static final String parent_id = "parent_id";
        public static final String choosed = "choosed";
        public static final String category_id = "category_id";
        public static final String TB_NAME = "tb_NewsCate";
        public static final String DB_NAME = "valvador.db";
    }
}
