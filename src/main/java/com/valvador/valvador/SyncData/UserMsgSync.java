/*
 * Fetches and updates the signed-in user's messages. Both methods read the User stored under
 * "currentUser" in MixApplication, which UserInfoSync stores. They add its user_id and session_id
 * only when one exists, so a signed-out call is sent without them. Replies are parsed with
 * fastjson and checked for rec_code 1.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.UserMsg;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class UserMsgSync {
    /**
     * 用户消息列表
     */
    public static List<UserMsg> getMyMsgList(int pager) {
        Context context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String url = context.getResources().getString(R.string.api_server) + "getMyMsgList";
        Map<String, String> param = new HashMap<String, String>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        param.put("page_index", String.valueOf(pager));
        param.put("page_size", "15");
        String result = HttpManager.postForm(param, "utf-8", url);
        List<UserMsg> list = null;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObject = JSON.parseObject(result);
                String msg_jsonStr = jsonObject.getString("msg_list");
                list = JSON.parseArray(msg_jsonStr, UserMsg.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param msg_id 修改的消息标识
     * @param type 消息状态
     */
    public static CodeMsg updateMsg(Context context, String msg_id, String type) {
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String url = context.getResources().getString(R.string.api_server) + "updateMyMsg";
        Map<String, String> param = new HashMap<String, String>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        param.put("msg_id", msg_id);
        param.put("msg_status", type);
        String result = HttpManager.postForm(param, "utf-8", url);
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
}
