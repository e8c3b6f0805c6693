/*
 * Supplies balance-page data in two ways. Two instance methods build fixed in-memory lists of
 * consume and recharge records, timed relative to the current clock. A static method posts the
 * current user's id and session to getTradeRecord and parses the returned trade list. On success
 * it also writes the account balance and total consumption into MixApplication as floats, under
 * the keys balance and consume.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.ConsumeBean;
import com.valvador.valvador.POJO.RechargeBean;
import com.valvador.valvador.POJO.TradeDetail;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class BalanceInfoSync {

    /**
     * Returns a new list of two fixed consume records. No network or storage is touched, and each
     * call builds fresh objects with timestamps taken at call time.
     */
    public List<ConsumeBean> getConsumeBeans() {
        List<ConsumeBean> consumeBeans = new ArrayList<ConsumeBean>();

        ConsumeBean consumeBeanA = new ConsumeBean();

        consumeBeanA.setIsSucess(1);
        consumeBeanA.setConsumeAmount(20);
        consumeBeanA.setConsumeId("CON001");
        consumeBeanA.setConsumeItem("视频购买");

        Date currentDate = new Date();

        // Offsets are milliseconds computed in int arithmetic. 24 * 3600 * 1000 is 86,400,000 per
        // day, so multiplier 0 gives now and 6 gives 518,400,000 ms, six days earlier. An int
        // stays in range up to a multiplier of 24.
        consumeBeanA.setConsumeTime(currentDate.getTime() - 24 * 3600 * 1000 * 0);

        consumeBeans.add(consumeBeanA);

        ConsumeBean consumeBean = new ConsumeBean();

        consumeBean.setIsSucess(1);
        consumeBean.setConsumeAmount(890);
        consumeBean.setConsumeId("CON002");
        consumeBean.setConsumeItem("会计中级培训");

        currentDate = new Date();

        consumeBean.setConsumeTime(currentDate.getTime() - 24 * 3600 * 1000 * 6);

        consumeBeans.add(consumeBean);

        return consumeBeans;
    }


    /**
     * Returns four fixed recharge records with offsets of 0, 0, 3 and 6 days before the current
     * time.
     */
    public List<RechargeBean> getRechargeBeans() {

        List<RechargeBean> rechargeBeans = new ArrayList<RechargeBean>();

        RechargeBean rechargeBeanA = new RechargeBean();

        rechargeBeanA.setRechargeWay("支付宝");

        Date currentDate = new Date();

        rechargeBeanA.setRechargeTime(currentDate.getTime() - 24 * 3600 * 1000 * 0);
        rechargeBeanA.setRechargeId("REC001");
        rechargeBeanA.setIsSucess(1);
        rechargeBeanA.setRechargeAmount(20);

        rechargeBeans.add(rechargeBeanA);

        RechargeBean rechargeBean = new RechargeBean();

        rechargeBean.setRechargeWay("支付宝");

        currentDate = new Date();

        rechargeBean.setRechargeTime(currentDate.getTime() - 24 * 3600 * 1000 * 0);

        rechargeBean.setRechargeId("REC001");

        rechargeBean.setIsSucess(1);

        rechargeBean.setRechargeAmount(20);

        rechargeBeans.add(rechargeBean);

        // The variable is reassigned to a new object before each further record, so every element
        // added is a distinct instance.
        rechargeBean = new RechargeBean();

        rechargeBean.setRechargeWay("微信");

        currentDate = new Date();

        rechargeBean.setRechargeTime(currentDate.getTime() - 24 * 3600 * 1000 * 3);

        rechargeBean.setRechargeId("REC002");

        rechargeBean.setIsSucess(1);

        rechargeBean.setRechargeAmount(100);

        rechargeBeans.add(rechargeBean);

        rechargeBean = new RechargeBean();

        rechargeBean.setRechargeWay("银联在线");

        currentDate = new Date();

        rechargeBean.setRechargeTime(currentDate.getTime() - 24 * 3600 * 1000 * 6);

        rechargeBean.setRechargeId("REC003");

        rechargeBean.setIsSucess(1);

        rechargeBean.setRechargeAmount(80);

        rechargeBeans.add(rechargeBean);

        return rechargeBeans;
    }

    /**
     * Expects a user stored under currentUser, since its id and session are read before the try
     * block. trade_type is sent as opt_type, and only page 1 with up to 50 rows is requested.
     * Returns null on a rec_code other than 1 or on any exception, so a failure can be told apart
     * from an empty list.
     */
    public static List<TradeDetail> getTradeDetail(String trade_type) {
        List<TradeDetail> consumeBeans = new ArrayList<TradeDetail>(); //交易记录集合

        Context applicationContext; //应用程序
        applicationContext = MixApplication.getInstance().getApplicationContext(); //获取应用程序上下文对象

        //获取当前的用户
        User currentUser = MixApplication.getInstance().getData("currentUser", User.class);

        String user_id = currentUser.getUser_id();
        String session_id = currentUser.getSession_id();

        String requestApi = applicationContext.getResources().getString(R.string.api_server) + "getTradeRecord";

        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("user_id", user_id);
        postValues.put("session_id", session_id);

        postValues.put("opt_type", trade_type);
        postValues.put("page_size", "50");
        postValues.put("page_index", "1");

        String JsonResult = HttpManager.postForm(postValues, "utf-8", requestApi);
        // Only the value "1" is logged as a recharge query; any other trade_type is labelled as
        // consumption.
        LogUtils.i(("1".equals(trade_type) ? "充值" : "消费") + "充值信息查询返回：" + JsonResult);
        try {
            CodeMsg codeMsg = JSON.parseObject(JsonResult, CodeMsg.class);

            if (codeMsg.getRec_code() == 1) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JsonResult);
                String balance = jsonObject.getString("account_balance");
                String consume = jsonObject.getString("total_consume");

                // Float.parseFloat throws on a missing or non-numeric field, and the catch turns
                // that into a null result before anything is stored.
                float balance_value = Float.parseFloat(balance);
                float consume_value = Float.parseFloat(consume);
                // Balance and consumption are stored before trade_list is parsed. A failure while
                // parsing the list therefore leaves these values updated even though null is
                // returned.
                MixApplication.getInstance().putData("balance", balance_value);
                MixApplication.getInstance().putData("consume", consume_value);

                consumeBeans.addAll(JSON.parseArray(jsonObject.getString("trade_list"), TradeDetail.class));
            } else {
                consumeBeans = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            consumeBeans = null;
        }
        return consumeBeans;
    }
}
