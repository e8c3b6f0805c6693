/*
 * Shows one user message from the currentMsg intent extra, which carries the message as JSON
 * parsed into a UserMsg. update writes the title, the creation date and the content into views
 * bound by ButterKnife, and it runs again whenever HandleMessages is called. finish also removes
 * the currentMsg and currentMsg_id entries from MixApplication's shared data.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.UserMsg;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MsgDetailActivity extends BaseActivity {
    @Bind(R.id.msg_detail_title)
    TextView title;
    @Bind(R.id.msg_detail_info)
    TextView info;
    @Bind(R.id.msg_detail_date)
    TextView date;
    @Bind(R.id.msg_detail_back)
    ImageView back;

    UserMsg msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // Binding has to follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        msg = JSON.parseObject(getIntent().getStringExtra("currentMsg"), UserMsg.class);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update();
    }

    public void update() {
        title.setText(msg.getMsg_title());//标题
        // The yyyy-MM-dd pattern keeps only the date part of create_cal and drops the time of day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        date.setText(format.format(msg.getCreate_cal().getTime()));//时间
        info.setText(msg.getMsg_content());//内容
    }

    @Override
    public void HandleMessages(Message message) {
        update();
    }

    @Override
    public void finish() {
        // Both keys are cleared on every close, including the back button, since that path also
        // calls finish.
        MixApplication.getInstance().removeData("currentMsg");
        MixApplication.getInstance().removeData("currentMsg_id");
        super.finish();
    }
}
