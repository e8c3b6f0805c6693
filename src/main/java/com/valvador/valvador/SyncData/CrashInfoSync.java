/*
 * Sends one crash report to the "recordErrorLog" endpoint with the device model, app version name,
 * SDK version and crash text. It logs both the text and the raw reply, and returns the parsed
 * CodeMsg or null.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.AppUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.MobileInfo;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

/**
 * 同步记录日志信息
 */

public class CrashInfoSync {

    /**
     * Sent in place of the real user id when the isdebug string resource equals "1".
     */
    private static String DEBUG_CRASH_FLAG= "DebugUser";

    /**
     * 上传异常信息
     */
    public static CodeMsg uploadCrashInfo(Context context, String crashInfo){
        CodeMsg msg = null;
        String url = context.getResources().getString(R.string.api_server) + "recordErrorLog";
        Map<String, String> params = new HashMap<>();
        User user = MixApplication.getInstance().getData("currentUser",User.class);
        String isDebug = context.getResources().getString(R.string.isdebug);
        // user_id is sent only when a user with a non-null id is stored. Otherwise the report goes
        // out without it.
        if (user != null&&user.getUser_id()!=null) {
            params.put("user_id", "1".equals(isDebug)?DEBUG_CRASH_FLAG:user.getUser_id());
        }

              /*
                * device_type 设备类型
                * version_num 版本号
                * systemVersion 系统版本
                * crashExceptioin 异常信息*/
        params.put("device_type", MobileInfo.getMobileModel(context));
        params.put("version_num", AppUtils.getVersionName(context));
        params.put("systemVersion", MobileInfo.getMobileSDKVsersion(context));
        params.put("crashExceptioin",crashInfo);

        // postForm returns the reply body as a string, so this method does not return until the
        // request finishes.
        String result = HttpManager.postForm(params, "utf-8", url);
        LogUtils.d("异常信息上传crashInfo："+crashInfo);
        LogUtils.d("异常信息上传返回："+result);
        try {
            // If parsing throws, msg stays null and the caller gets null.
            msg = JSON.parseObject(result,CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
