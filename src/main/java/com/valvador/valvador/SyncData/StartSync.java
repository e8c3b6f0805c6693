/*
 * Posts an empty form to the getStartupAdv endpoint. When rec_code is 1, it parses the whole
 * response into a VersionInfo; otherwise, or on any parsing exception, it returns null.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.VersionInfo;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

/**
 *  开机广告同步
 */

public class StartSync
{
    public static VersionInfo getVersionInfo(Context context)
    {
        String api_url = context.getResources().getString(R.string.api_server) + "getStartupAdv";
        Map<String, String> paramMap = new HashMap<>();
        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        VersionInfo versionInfo = null;
        try {
           CodeMsg codeMsg = JSON.parseObject(result,CodeMsg.class);
           // codeMsg is null-checked before rec_code is read; on success the same text is parsed a
           // second time, this time as VersionInfo.
           if (codeMsg != null && codeMsg.getRec_code() == 1)
               versionInfo = JSON.parseObject(result,VersionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
}
