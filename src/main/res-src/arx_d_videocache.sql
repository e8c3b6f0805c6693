-- res/raw/arx_d_videocache, the per-user offline-video database (Database.ClassDAO, CoursewareDAO):
--   sqlite3 src/main/res/raw/arx_d_videocache < src/main/res-src/arx_d_videocache.sql
PRAGMA page_size = 1024;
CREATE TABLE TB_Class (class_id TEXT, title TEXT, category_id TEXT, image_url TEXT, downloadTime TEXT);
CREATE TABLE TB_Courseware (courseware_id TEXT, class_id TEXT, title TEXT, note TEXT, image_url TEXT, video_url TEXT,
 video_duration TEXT, video_size INTEGER, downloadState INTEGER, downloadTime INTEGER, downloadProcess INTEGER);
