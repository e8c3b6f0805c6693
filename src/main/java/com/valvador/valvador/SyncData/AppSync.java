/*
 * Asks the server's getVersion endpoint for version data, posting an empty form, and returns it as
 * an AppVersion. It returns null when the reply's rec_code is not 1 or when parsing the reply
 * throws.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.POJO.AppVersion;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class AppSync {
    public static AppVersion getVersion(Context context) {

        AppVersion result = null;
        String requestApi = context.getResources().getString(R.string.api_server) + "getVersion";

        Map<String, String> postValues = new HashMap<String, String>();

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);

        try {

            // The reply text is parsed twice. The first pass reads it as CodeMsg to get rec_code,
            // and only when that is 1 is the same text parsed again as AppVersion.
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg.getRec_code() == 1) {

                result = JSON.parseObject(JsonResult, AppVersion.class);

            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }
}
