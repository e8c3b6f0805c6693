/*
 * Handles class sign-in over the network: posting a sign-in with a QR code id and an optional
 * position, listing the student's classes, and fetching the sign-in calendar for a month and the
 * sign-in times for a day. Every method takes the User explicitly and sends its user_id and
 * session_id, so the user must not be null. The endpoint URL is the api_server resource plus an
 * endpoint name, read from the application's resources. The two calendar methods fall back to an
 * empty list on failure, while the other two fall back to null.
 */
package com.valvador.valvador.SyncData;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.Sign.SignClass;
import com.valvador.valvador.POJO.Sign.SignDay;
import com.valvador.valvador.POJO.Sign.SignTime;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

/**
 * 签到同步
 */

public class SignSync {

    //签到---返回值对象 CodeMsg
    public static CodeMsg signIn(User user, BDLocation location, String qr_code) {
        CodeMsg codeMsg = null;
        String api_url = MixApplication.getInstance().getResources().getString(R.string.api_server) + "signin";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", user.getUser_id());
        paramMap.put("session_id", user.getSession_id());
        paramMap.put("qrcodeid", qr_code);
        // Latitude and longitude are sent only when a location is given, turned into decimal
        // strings by concatenation, so 31.2 is sent as "31.2".
        if (location != null) {
            paramMap.put("lat", "" + location.getLatitude());
            paramMap.put("lng", "" + location.getLongitude());

        }

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        try {
            // The raw CodeMsg is returned so the caller can read the code itself; it stays null if
            // parsing throws.
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }

    //签到---获取 双师课程列表 传入 User---返回值对象 双师课程签到实体列表
    public static List<SignClass> getMtStudentClass(User user) {
        List<SignClass> signClass = null;
        String api_url = MixApplication.getInstance().getResources().getString(R.string.api_server) + "getMtStudentClass";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", user.getUser_id());
        paramMap.put("session_id", user.getSession_id());

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            // A non-success code leaves signClass null, unlike the two calendar methods below,
            // which return an empty list.
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObj = JSON.parseObject(result);
                String mtClassList = jsonObj.getString("mtClassList");
                signClass = JSON.parseArray(mtClassList, SignClass.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signClass;
    }

    //获取签到日历详情 传入 User, 课ID, 签到的月份---返回值对象 有签到的日列表
    public static List<SignDay> getSigninCalendar(User user, String class_id, String signin_month) {
        List<SignDay> signDayList = null;
        String api_url = MixApplication.getInstance().getResources().getString(R.string.api_server) + "getSigninCalendar";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", user.getUser_id());
        paramMap.put("session_id", user.getSession_id());
        paramMap.put("signin_month", signin_month);
        paramMap.put("class_id", class_id);

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            // A rec_code other than 1 and any exception both yield an empty list, so callers need
            // no null check for those two cases.
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObj = JSON.parseObject(result);
                String calendar_list = jsonObj.getString("calendar_list");
                signDayList = JSON.parseArray(calendar_list, SignDay.class);
            } else
                signDayList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            signDayList = new ArrayList<>();
        }
        return signDayList;
    }

    //获取签到时间详情 传入 User,课ID,签到的日期---返回值对象 有签到的时间列表
    public static List<SignTime> getSigninDetail(User user, String class_id, String signin_date) {
        List<SignTime> signTimeList = null;
        String api_url = MixApplication.getInstance().getResources().getString(R.string.api_server) + "getSigninDetail";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", user.getUser_id());
        paramMap.put("session_id", user.getSession_id());
        // The parameter is named signin_date, but the form key is "signin_day".
        paramMap.put("signin_day", signin_date);
        paramMap.put("class_id", class_id);

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObj = JSON.parseObject(result);
                String detail_list = jsonObj.getString("detail_list");
                // Day-level entries come from detail_list and are parsed into SignTime objects;
                // failure handling matches getSigninCalendar.
                signTimeList = JSON.parseArray(detail_list, SignTime.class);
            } else
                signTimeList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            signTimeList = new ArrayList<>();
        }
        return signTimeList;
    }
}
