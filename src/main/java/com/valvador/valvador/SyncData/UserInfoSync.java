/*
 * Wraps the account endpoints of the API server. Each request method builds a form map, posts it
 * with HttpManager.postForm to the api_server string resource plus an endpoint name, logs the raw
 * reply, and reads its rec_code, where 1 means success. Replies are parsed with fastjson, first as
 * CodeMsg and, on success, again as User or as a raw JSONObject. login, regOrfind and getUserInfo
 * share state by storing the signed-in User in MixApplication under "currentUser", and login
 * relies on getUserInfo to fill that entry once the credentials are accepted. Parse exceptions are
 * caught in every request method and turned into a failure result or null rather than thrown.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;
import android.os.Message;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.PreferenceDao;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;
import open.nuatar.nuatarz.Utils.CalendarUtil;
import open.nuatar.nuatarz.Utils.WeekTag;

public class UserInfoSync {
    /**
     * 用户登录的数据方法
     * <p>
     * 1. 获取服务器地址，拼接登录的接口名
     * 2. 将用户登录的参数放进去
     * 3. 调用 postForm 传入参数
     * <p>
     * 登录成功后，获取用户信息并通过 putData 保存为当前用户
     */
    public static CodeMsg login(Context context, String user_name, String pass_word, String sys_version, String device_id, String device_type) {
        // The endpoint name is appended to the resource value with no separator added here.
        String url = context.getResources().getString(R.string.api_server) + "login";
        Map<String, String> param = new HashMap<String, String>();
        // A null or empty device id is sent as the literal "none", so the login form never carries
        // a blank device_id.
        if (device_id == null || device_id.equals("")) {
            device_id = "none";
        }
        param.put("user_name", user_name);
        param.put("pass_word", pass_word);
        param.put("device_id", device_id);
        param.put("device_type", device_type);
        param.put("sys_version", sys_version);
        // postForm returns the reply body directly, so this method waits for the network round
        // trip before parsing.
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("login 登录返回  :  " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
            // On success the same body is parsed again as User only to read user_id and
            // session_id, which are then used for a getUserInfo request.
            if (codeMsg.getRec_code() == 1) {
                User user = JSON.parseObject(result, User.class);
                // getUserInfo already stores its own User as currentUser; login copies the login
                // ids onto it and stores it again. If getUserInfo hits an exception it returns a
                // User holding only these two ids, which is then stored. If the server rejects
                // that request it returns null, and currentUser is left as it was.
                User nuser = getUserInfo(context, user.getUser_id(), user.getSession_id());
                if (nuser != null) {
                    nuser.setUser_id(user.getUser_id());
                    nuser.setSession_id(user.getSession_id());
                    MixApplication.getInstance().putData("currentUser", nuser);
                }
            }
        } catch (Exception e) {
            // Any exception in the try block becomes rec_code 0 with a local parse-error text, so
            // the caller always gets a non-null CodeMsg.
            e.printStackTrace();
            codeMsg = new CodeMsg();
            codeMsg.setRec_code(0);
            codeMsg.setRec_msg("返回信息本地解析异常");
        }
        return codeMsg;
    }

    /**
     * 将保存的用户 user_id 和 session_id 设置成空值
     */
    public static void removeUserFromPrefrence(Context context) {
        // Blanks the two keys by writing empty strings, whereas logout removes them.
        PreferenceDao pre = new PreferenceDao(context, null, false);
        pre.writeString("user_id", "");
        pre.writeString("session_id", "");
    }

    /**
     * Sends registration or password-reset data to regOrFind. All seven arguments are posted as
     * given, so unlike login, a null or empty device_id is not replaced. Failures map to rec_code
     * 0 as in login.
     */
    public static CodeMsg regOrfind(Context context, String user_name, String pass_word, String ver_code, String
            device_id, String device_type, String sys_version, String fun_type) {
        String url = context.getResources().getString(R.string.api_server) + "regOrFind";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_name", user_name);
        param.put("pass_word", pass_word);
        param.put("device_id", device_id);
        param.put("device_type", device_type);
        param.put("sys_version", sys_version);
        param.put("ver_code", ver_code);
        param.put("fun_type", fun_type);
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("重置密码或注册返回  :  " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
            // A successful reply is stored as currentUser. Its mobile is taken from user_name, not
            // from the body.
            if (codeMsg.getRec_code() == 1) {
                User user = JSON.parseObject(result, User.class);
                user.setMobile(user_name);
                MixApplication.getInstance().putData("currentUser", user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            codeMsg = new CodeMsg();
            codeMsg.setRec_code(0);
            codeMsg.setRec_msg("返回信息本地解析异常");
        }
        return codeMsg;
    }

    /**
     * Fetches the profile for a user_id and session_id pair. On rec_code 1 it returns the parsed
     * User and stores it as currentUser. On any other code it returns null. On an exception it
     * returns an unstored User carrying only the two ids.
     */
    public static User getUserInfo(Context context, String user_id, String session_id) {
        String url = context.getResources().getString(R.string.api_server) + "getUserInfo";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("session_id", session_id);
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("getUserInfo 获得用户信息返回  :  " + result);
        User user = null;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                user = JSON.parseObject(result, User.class);
                // The ids come from the arguments, so the stored user keeps the session it was
                // fetched with, whatever the body contains.
                user.setSession_id(session_id);
                user.setUser_id(user_id);
                // A null or empty nick name is replaced with a fixed placeholder text, so the
                // stored nick name is never blank.
                if(user.getNick_name() == null || "".equals(user.getNick_name())){
                    user.setNick_name("昵称未设置");
                }
                MixApplication.getInstance().putData("currentUser", user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            user = new User();
            user.setUser_id(user_id);
            user.setSession_id(session_id);
        }
        return user;
    }

    /**
     * Reports the outcome as an android.os.Message. arg1 is 0 on success and 1 on failure, with
     * obj holding the server's rec_msg or a fixed local text after an exception. what is 0 in
     * every case: it is set explicitly on the parsed path and left at its default otherwise.
     */
    public static Message changePassword(Context context, String user_id, String session_id, String passWord_old, String password) {
        String url = context.getResources().getString(R.string.api_server) + "changePassword";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("session_id", session_id);
        param.put("pass_word_old", passWord_old);
        param.put("pass_word", password);
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("changePassword 密码修改返回  :  " + result);
        Message msg = new Message();
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            msg.what = 0;
            if (codeMsg.getRec_code() == 1) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 1;
                msg.obj = codeMsg.getRec_msg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.obj = "修改失败，异常返回";
        }
        return msg;
    }


    /**
     * 获得短信验证码
     */
    public static CodeMsg getVerCode(Context context, String user_name, String device_id, String sms_type) {
        String url = context.getResources().getString(R.string.api_server) + "getVerCode";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_name", user_name);
        param.put("device_id", device_id);
        param.put("sms_type", sms_type);
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("获取验证码 getVerCode result = " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }

    /**
     * 编辑用户基本信息
     */
    public static CodeMsg editUserInfo(Context context, User user) {
        String url = context.getResources().getString(R.string.api_server) + "editUserInfo";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user.getUser_id());
        param.put("session_id", user.getSession_id());
        param.put("email", user.getEmail());
        param.put("sex", user.getSex());
        param.put("nick_name", user.getNick_name());
        param.put("birthday", user.getBirthday());
        param.put("title", user.getTitle());
        param.put("years", user.getYears());
        param.put("signature", user.getSignature());
        param.put("area", user.getArea());
        param.put("face_attribute_code", user.getFace_attribute_code());
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("个人信息修改返回 result = " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            codeMsg = new CodeMsg();
            codeMsg.setRec_code(0);
            codeMsg.setRec_msg("返回信息本地解析异常");
        }
        return codeMsg;
    }

    /**
     * 编辑用户完善信息
     */
    public static CodeMsg editCompleteUserInfo(Context context, User user) {
        String url = context.getResources().getString(R.string.api_server) + "completeUserInfo";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user.getUser_id());
        param.put("session_id", user.getSession_id());
        param.put("real_name", user.getReal_name());
        param.put("id_no", user.getId_no());
        param.put("credential_no", user.getCredential_no());
        param.put("issuing_authority", user.getIssuing_authority());
        param.put("work_unit", user.getWork_unit());
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("继续教育个人信息完善返回 result = " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            codeMsg = new CodeMsg();
            codeMsg.setRec_code(0);
            codeMsg.setRec_msg("返回信息本地解析异常");
        }
        return codeMsg;
    }

    /**
     * 修改头像
     */
    public static String uploadImage(Context context, User user, String image_str, String image_type) {
        String url = context.getResources().getString(R.string.api_server) + "uploadImage";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user.getUser_id());
        param.put("session_id", user.getSession_id());
        param.put("image_type", image_type);
        param.put("image_str", image_str);
        param.put("type_id", "1");
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("修改头像返回 result = " + result);
        String msg = "";
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                // head_url is read from the raw JSON object rather than from CodeMsg.
                JSONObject jsonObject = JSON.parseObject(result);
                msg = jsonObject.getString("head_url");
            } else {
                msg = codeMsg.getRec_msg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = "修改头像失败";
        }
        return msg;
    }

    /**
     * 退出登录
     */
    public static boolean logout(Context context, User user) {
        boolean result = true;
        String url = context.getResources().getString(R.string.api_server) + "logout";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user.getUser_id());
        param.put("session_id", user.getSession_id());
        String msg = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("退出登录返回 result = " + msg);
        try {
            CodeMsg codeMsg = JSON.parseObject(msg, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                PreferenceDao pre = new PreferenceDao(context, null, false);
                pre.remove("user_id");
                pre.remove("session_id");
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Binds a mobile number with its SMS code, sent as mobile and verifycode. Returns the parsed
     * CodeMsg, or null when parsing throws.
     */
    public static CodeMsg BindPhone(Context context, String phone, String ver_code, String user_id, String session_id) {
        String url = context.getResources().getString(R.string.api_server) + "bindMobile";
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("session_id", session_id);
        param.put("mobile", phone);
        param.put("verifycode", ver_code);
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.i("绑定手机返回 result = " + result);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg == null) {
                codeMsg = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }

    /**
     * Standalone entry that builds a CalendarUtil from the current time with WeekTag.Monday, then
     * prints the Calendar it returns for position 0 as a locale-formatted string. Nothing in this
     * class calls it.
     */
    public static void main(String[] args) {
        CalendarUtil util = new CalendarUtil(Calendar.getInstance(), WeekTag.Monday);
        Calendar calendar = util.getCalendarOfPositon(0);
        System.out.println(calendar.getTime().toLocaleString());
    }
}
