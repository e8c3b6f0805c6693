/*
 * Shows the current user's messages. The user stored under currentUser in the application's data
 * store is passed to a new MyMsgView, which becomes the only child of the my_msg_content frame,
 * and the back button just finishes the activity.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.View.MyMsgView;

/**
 * 我的消息：在内容区放一个MyMsgView
 */
public class MyMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);

        User user = MixApplication.getInstance().getData("currentUser", User.class);

        MyMsgView mMyMsgView = new MyMsgView(getApplicationContext(), user);
        FrameLayout content = (FrameLayout) findViewById(R.id.my_msg_content);
        // Clears the frame first so it only ever holds this one view.
        content.removeAllViews();
        content.addView(mMyMsgView);

        findViewById(R.id.my_msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
