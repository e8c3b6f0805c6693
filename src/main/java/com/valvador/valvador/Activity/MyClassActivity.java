/*
 * Hosts a FrontClass view inside the content frame, with a back button that closes the screen.
 * onCreate sets the layout and binds the two views with ButterKnife. It then empties the frame and
 * adds a new FrontClass, so that view is the only child. HandleMessages does nothing here.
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
import com.valvador.valvador.View.FrontClass;

public class MyClassActivity extends BaseActivity {
    @Bind(R.id.my_class_back)
    ImageView back;
    @Bind(R.id.my_class_content)
    FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_class);
        ButterKnife.bind(this);
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrontClass course=new FrontClass(getApplicationContext(),"2",false);
        // Clearing first leaves exactly one FrontClass in the frame, even if the layout gave it
        // children.
        content.removeAllViews();
        content.addView(course);
    }

    @Override
    public void HandleMessages(Message message) {

    }
}
