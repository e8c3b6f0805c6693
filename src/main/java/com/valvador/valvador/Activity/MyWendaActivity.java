/*
 * Shows a FrontWenda view, created with the argument "1", as the only child of the content frame,
 * and finishes when the back image is tapped.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.View.FrontWenda;

public class MyWendaActivity extends BaseActivity {
    @Bind(R.id.my_wenda_back) ImageView back;
    @Bind(R.id.my_wenda_content) FrameLayout content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wenda);
        // Must follow setContentView so the generated binder finds both views in the inflated
        // layout.
        ButterKnife.bind(this);

        User user = MixApplication.getInstance().getData("currentUser", User.class);// 取出之前保存的用户信息（如果已经登录）



        FrontWenda mFrontWenda = new FrontWenda(getApplicationContext(),"1");
        // Clearing first leaves FrontWenda as the sole child of the frame.
        content.removeAllViews();
        content.addView(mFrontWenda);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void HandleMessages(Message message) {

    }
}
