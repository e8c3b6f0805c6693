/*
 * Wraps the course, courseware, comment and exercise endpoints under the api_server resource, plus
 * two lookups of downloaded files in the user's private data directory. The request methods share
 * one pattern. Each builds a form map, adds user_id and session_id only when a user is available,
 * posts it and parses the reply as CodeMsg. Only when rec_code is 1 does it parse the same text
 * again to pull a named list field. getClassDetail and getVideoDetail reuse getClassInfo and
 * getVideos for page 1 and keep the first element. getLocalPath checks a downloaded video against
 * the size recorded by CoursewareDAO.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Class.ClassComment;
import com.valvador.valvador.POJO.Class.ClassHardInfo;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;
import open.nuatar.nuatarz.Tools.FileManager;

public class ClassInfoSync {


    /**
     * Fetches one page of exercises for a courseware, 15 per page, with pager sent as page_index.
     * The user is optional, but video must not be null because its courseware_id is read
     * unconditionally. Returns null when rec_code is not 1 or when parsing throws.
     */
    public static List<ClassHardInfo> getClassHardList(int pager, Video video) {
        List<ClassHardInfo> hardList = null;

        User currentUser = MixApplication.getInstance().getData("currentUser", User.class);
        Context ctx = MixApplication.getInstance().getApplicationContext();
        String requestApi = ctx.getResources().getString(R.string.api_server) + "getHardList";

        Map<String, String> postValues = new HashMap<String, String>();

        if (currentUser != null) {

            String user_id = currentUser.getUser_id();
            String session_id = currentUser.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        postValues.put("courseware_id", video.getCourseware_id());
        postValues.put("page_index", String.valueOf(pager));
        postValues.put("page_size", "15");

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg.getRec_code() == 1) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JsonResult);
                String hard_list = jsonObject.getString("hard_list");
                hardList = JSON.parseArray(hard_list, ClassHardInfo.class);
            }

            // On an exception the method falls through to the final return, where hardList is
            // still null.
            return hardList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hardList;
    }

    /**
     * Reads a cached video list from .video/<class_id>/videolist.list under the current user's
     * private data path; for class_id "42" that is .video/42/videolist.list. Returns null when the
     * file is missing or empty. It needs a current user, because user_id is read without a null
     * check.
     */
    public static List<Video> getLocalVideos(String class_id) {

        List<Video> coursewarelist = null;
        User currentUser = MixApplication.getInstance().getData("currentUser", User.class);
        String user_id = currentUser.getUser_id();

        Context ctx = MixApplication.getInstance().getApplicationContext();
        SDCardUtils sd = new SDCardUtils();
        String path = sd.getPrivateDataPath(ctx, user_id) + ".video/" + class_id + "/videolist.list";
        File f = new File(path);
        if (f.exists()) {
            // Only FileNotFoundException is caught here; an exception from parseArray propagates
            // to the caller.
            try {
                StringBuffer strbuf = FileManager.getString(new FileInputStream(f), 0, 0, "utf-8");
                if (strbuf.length() > 0) {
                    String videos = strbuf.toString();
                    coursewarelist = JSON.parseArray(videos,
                            Video.class);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return coursewarelist;
    }

    /**
     * Looks up one class by id through getClassInfo with no category, page 1, no isMy filter and
     * classify 1. Returns the first entry, or null when the list is null or empty.
     */
    public static ClassInfo getClassDetail(String class_id) {
        ClassInfo classinfo = null;
        Context ctx = MixApplication.getInstance().getApplicationContext();
        List<ClassInfo> cls = getClassInfo(ctx, null, class_id, 1, null,
                1);
        if (cls != null) {
            if (cls.size() > 0) {
                classinfo = cls.get(0);
            }
        }
        return classinfo;
    }

    /**
     * getVideos returns Object: a List when rec_code is 1, a CodeMsg otherwise, or null on an
     * exception. The instanceof test is false for both CodeMsg and null, so either case yields a
     * null video. No user is passed, so the request carries no user_id or session_id.
     */
    public static Video getVideoDetail(String class_id, String couseware_id) {
        Video video = null;
        Context ctx = MixApplication.getInstance().getApplicationContext();
        Object videos = getVideos(ctx, null, class_id, couseware_id, 1);
        if (videos instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<Video> videoList = (List<Video>) videos;
            if (videoList != null) {
                if (videoList.size() > 0) {
                    video = videoList.get(0);
                }
            }
        }
        return video;
    }


    /**
     * Uses the same paging as getClassHardList (15 per page) on getCommentList. Here video may be
     * null, in which case courseware_id is simply omitted.
     */
    public static List<ClassComment> getComments(int pager, Video video) {
        List<ClassComment> commentList = null;
        User currentUser = MixApplication.getInstance().getData("currentUser", User.class);
        Context ctx = MixApplication.getInstance().getApplicationContext();
        String requestApi = ctx.getResources().getString(R.string.api_server) + "getCommentList";

        Map<String, String> postValues = new HashMap<String, String>();

        if (currentUser != null) {

            String user_id = currentUser.getUser_id();
            String session_id = currentUser.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        if (video != null)
            postValues.put("courseware_id", video.getCourseware_id());
        postValues.put("page_index", String.valueOf(pager));
        postValues.put("page_size", "15");

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg.getRec_code() == 1) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JsonResult);
                String comment_list = jsonObject.getString("comment_list");
                commentList = JSON.parseArray(comment_list, ClassComment.class);
            }

            return commentList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentList;
    }

    /**
     * The return type is Object because the result can be the parsed List<Video> on rec_code 1,
     * the CodeMsg itself on any other code, or null when an exception occurs. Optional filters are
     * added only when non-null, and paging fields only when pager is above zero. So pager 1 sends
     * page_index 1 and page_size 15, while pager 0 sends neither.
     */
    public static Object getVideos(Context applicationContext, User user, String class_id, String couseware_id, int pager) {
        List<Video> coursewareList = null;

        String requestApi = applicationContext.getResources().getString(R.string.api_server) + "getCoursewareList";
        Map<String, String> postValues = new HashMap<String, String>();

        String session_id;
        if (user != null) {

            String user_id = user.getUser_id();

            session_id = user.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        if (couseware_id != null)
            postValues.put("courseware_id", couseware_id);

        if (class_id != null)
            postValues.put("class_id", class_id);

        if (pager > 0) {
            postValues.put("page_index", String.valueOf(pager));
            postValues.put("page_size", "15");
        }

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);
        LogUtils.d("获取视频返回：" + JsonResult);
        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg.getRec_code() == 1) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JsonResult);
                String course_list = jsonObject.getString("course_list");
                coursewareList = JSON.parseArray(course_list, Video.class);
            } else {
                // 服务器无数据时返回的是CodeMsg对象
                return codeMsg;
            }
            return coursewareList;
        } catch (Exception e) {
            // Any exception happens before coursewareList is assigned, so this returns null.
            return coursewareList;
        }
    }

    /**
     * Convenience overload that takes the class id from classInfo, which therefore must not be
     * null.
     */
    public static Object getVideos(Context applicationContext, User user, ClassInfo classInfo, String couseware_id, int pager) {

        String class_id = classInfo.getClass_id();
        return getVideos(applicationContext, user, class_id, couseware_id, pager);

    }

    /**
     * 为课件评分
     *
     * @param applicationContext 上下文环境
     * @param user               当前用户对象
     * @param video              当前课件
     * @param rating             评分
     * @return 状态码
     */
    public static CodeMsg ratingVideo(Context applicationContext, User user, Video video, String rating) {

        // The parsed CodeMsg is returned without checking rec_code, so the caller decides success;
        // null means parsing threw. video must be non-null, as its courseware_id is always sent.
        String requestApi = applicationContext.getResources().getString(R.string.api_server) + "rateCourse";
        Map<String, String> postValues = new HashMap<String, String>();

        String session_id;
        if (user != null) {

            String user_id = user.getUser_id();

            session_id = user.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        //发送到数据服务器

        postValues.put("courseware_id", video.getCourseware_id());
        postValues.put("rate", rating);

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

        } catch (Exception e) {
            e.printStackTrace();
            codeMsg = null;
        }
        return codeMsg;
    }

    /**
     * 发表课程评论
     *
     * @param applicationContext 上下文环境
     * @param video              当前课件
     * @param user               当前用户对象
     * @param note               评论
     * @param reply_id           回复用户id
     * @return 状态码
     */
    public static CodeMsg makeComment(Context applicationContext, Video video, User user, String note, String reply_id) {

        String requestApi = applicationContext.getResources().getString(R.string.api_server) + "postComment";
        Map<String, String> postValues = new HashMap<String, String>();

        String session_id;
        if (user != null) {

            String user_id = user.getUser_id();

            session_id = user.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        //发送到数据服务器

        postValues.put("courseware_id", video.getCourseware_id());

        // reply_id is put even when null; HashMap accepts null values, so no exception arises at
        // this step.
        postValues.put("reply_id", reply_id);
        postValues.put("note", note);

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        // As in ratingVideo, the reply is returned as parsed and rec_code is left to the caller.
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

        } catch (Exception e) {
            e.printStackTrace();
            codeMsg = null;
        }
        return codeMsg;
    }

    /**
     * 播放次数计数服务代理
     *
     * @param video              课件对象实例
     */
    public static boolean updateCoursewarePlayCount(Context applicationContext, Video video) {
        // Starts as true and becomes false when the reply parses to null, carries a rec_code other
        // than 1, or throws. Only courseware_id is sent, with no user fields.
        boolean returnValue = true;
        String requestApi = applicationContext.getResources().getString(R.string.api_server)
                + "updateCoursewarePlayCount";
        Map<String, String> postValues = new HashMap<String, String>();

        postValues.put("courseware_id", video.getCourseware_id());


        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);
        try {

            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg == null || codeMsg.getRec_code() != 1) {
                returnValue = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * 增加习题浏览量
     *
     * @param hardInfo 习题
     */
    public static boolean browseHard(Context context, ClassHardInfo hardInfo) {
        // Same true/false rule as updateCoursewarePlayCount, keyed by hard_id alone.
        boolean result = true;

        String requestApi = context.getResources().getString(R.string.api_server)
                + "browseHard";
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("hard_id", hardInfo.getHard_id());

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);
        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);
            if (codeMsg == null || codeMsg.getRec_code() != 1) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 该接口用于收藏/取消收藏课程
     *
     * @param applicationContext 上下文环境
     * @param classInfo          当前课程对象
     * @param user               当前用户对象
     * @return 状态码
     */
    public static CodeMsg FaveClass(Context applicationContext, ClassInfo classInfo, User user) {

        String requestApi = applicationContext.getResources().getString(R.string.api_server) + "favorClass";
        Map<String, String> postValues = new HashMap<String, String>();

        String session_id;

        // The flag is flipped before the request, so the new value is what gets sent: "0" becomes
        // "1", and any other value becomes "0". getFavor_flag must not return null here.
        if (classInfo.getFavor_flag().equals("0")) {
            classInfo.setFavor_flag("1");
        } else {
            classInfo.setFavor_flag("0");
        }

        if (user != null) {

            String user_id = user.getUser_id();

            session_id = user.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        //发送到数据服务器
        postValues.put("class_id", classInfo.getClass_id());

        postValues.put("favor_flag", classInfo.getFavor_flag());

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            // A rec_code other than 1 flips the flag back. For example, "0" becomes "1" and is
            // sent; if the server rejects it, the flag is restored to "0". An exception skips this
            // step, leaving the flipped value on classInfo while null is returned.
            if (codeMsg.getRec_code() != 1) {
                if (classInfo.getFavor_flag().equals("0")) {
                    classInfo.setFavor_flag("1");
                } else {
                    classInfo.setFavor_flag("0");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            codeMsg = null;
        }
        return codeMsg;
    }

    /**
     * 获取课程信息
     *
     * @param applicationContext 上下文环境对象
     * @param cate_id            课程分类编号
     * @param class_id           课程编号
     * @param pager              当前分页编号，-1 无分页， 其他数字有分页
     * @param isMy               是否查询我购买的课程，查询条件
     * @return 课程信息集合
     */
    public static List<ClassInfo> getClassInfo(Context applicationContext,
                                               String cate_id, String class_id, int pager, String isMy, int classify) {
        // classify is not covered by the parameter notes above; it is always sent. Paging is added
        // only when classify is not 3 and pager is not -1. For example, classify 1 with pager 2
        // sends page_index 2 and page_size 15, while classify 3 with pager 2 sends no paging.
        // cate_id goes out as type_id.
        List<ClassInfo> classInfos = null;

        User currentUser = MixApplication.getInstance().getData("currentUser",
                User.class);

        String requestApi = applicationContext.getResources().getString(
                R.string.api_server)
                + "getClassesList.action";

        Map<String, String> postValues = new HashMap<String, String>();
        String session_id;
        if (currentUser != null) {

            String user_id = currentUser.getUser_id();
            session_id = currentUser.getSession_id();
            postValues.put("user_id", user_id);
            postValues.put("session_id", session_id);
        }

        if (class_id != null)
            postValues.put("class_id", class_id);

        if (isMy != null)
            postValues.put("isMy", isMy);

        if (cate_id != null) {
            postValues.put("type_id", cate_id);
        }


        postValues.put("classify", classify + "");
        if (classify != 3) {
            if (pager != -1) {
                postValues.put("page_index", String.valueOf(pager));
                postValues.put("page_size", "15");
            }
        }


        String JsonResult = HttpManager.postForm(postValues,
                "utf-8", requestApi);
        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            // Returns null both for a rec_code other than 1 and for any exception while parsing.
            if (codeMsg.getRec_code() == 1) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON
                        .parseObject(JsonResult);
                String classes_list = jsonObject
                        .getString("classes_list");
                classInfos = JSON.parseArray(classes_list,
                        ClassInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            classInfos = null;
        }
        return classInfos;
    }

    /**
     * Returns the path of a downloaded mp4 only when three things hold. The file at
     * .video/<class_id>/<courseware_id>.mp4 under the user's private data path must exist.
     * CoursewareDAO must have a row for that class and courseware. The file's byte length must
     * equal the first row's video_size. Otherwise it returns null.
     */
    public static String getLocalPath(Context applicationContext, String user_id, String class_id, String courseware_id) {
        String local_path = null;
        SDCardUtils sd = new SDCardUtils();
        String path = sd.getPrivateDataPath(applicationContext, user_id) + ".video/" + class_id + "/" + courseware_id + ".mp4";
        File f = new File(path);

        if (f.exists()) {
            CoursewareDAO coursewareDAO = new CoursewareDAO(applicationContext);
            List<TBCoursewareBean> list = coursewareDAO.getTBCoursewareBeans(null, class_id, courseware_id);
            if (list.size() > 0) {
                TBCoursewareBean coursewareBean = list.get(0);

                long length = 0L;
                try {
                    length = coursewareBean.getVideo_size();
                } catch (Exception e) {
                    // 大小无法读取时按0比较
                }
                // A file whose length differs from the recorded size, for example 1,000 bytes on
                // disk against 5,000 recorded, is not treated as available locally.
                if (f.length() == length) {
                    local_path = path;
                }
            }

        }

        return local_path;
    }
}
