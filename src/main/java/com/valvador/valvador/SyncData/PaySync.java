/*
 * Requests a payment charge for buying one class. The class price, the chosen channel, the balance
 * flag and the order type are posted as a form to the getPayCharge endpoint. The response is
 * parsed into a PayChargeInfo.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.PayBean;
import com.valvador.valvador.POJO.PayChargeInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

/**
 * 创建支付同步对象类
 */

public class PaySync
{
    public static PayChargeInfo getPayCharge(User user, ClassInfo classInfo, String order_type, PayBean payBean)
    {
        Context app_context = MixApplication.getInstance().getApplicationContext();
        String api_url = app_context.getResources().getString(R.string.api_server) + "getPayCharge";
        Map<String, String> paramMap = new HashMap<>();

        // The price is scaled by 100 and rounded to whole fen. For example, 12.5 becomes "1250"
        // and 9.9 "990".
        paramMap.put("amount" , "" + Math.round(classInfo.getPrice() * 100.0F));
        // user, classInfo and payBean are all dereferenced here and below, so each must be
        // non-null.
        paramMap.put("user_id", user.getUser_id());
        paramMap.put("session_id", user.getSession_id());

        paramMap.put("channel",payBean.getChannel());
        paramMap.put("type_id_arr",order_type);
        paramMap.put("obj_id_arr",classInfo.getClass_id());
        // The *_arr keys describe a single item: type order_type, object the class id, count 1.
        paramMap.put("count_arr","1");
        paramMap.put("use_balance",payBean.getUse_balance());

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);

        LogUtils.i("支付返回："+result);

        // Stays null if parsing throws, so callers must null-check before using the charge.
        PayChargeInfo payChargeInfo = null;
        try {
            payChargeInfo = JSON.parseObject(result, PayChargeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payChargeInfo;
    }
}
