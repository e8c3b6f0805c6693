/*
 * Screen for posting a new question. The user types a title and a body, sees today's date, and
 * taps submit, which sends both with the stored current user through WendaSync on a worker thread.
 * The outcome returns as message code 0 or 1. HandleMessages turns that code into a toast and
 * closes the screen on success.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.Util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddWenDaActivity extends BaseActivity {

    @Bind(R.id.add_wenda_back)
    ImageView back;

    @Bind(R.id.add_wenda_date)
    TextView dates;

    @Bind(R.id.add_wenda_info)
    EditText infos;

    @Bind(R.id.add_wenda_submit)
    TextView submit;

    @Bind(R.id.add_wenda_title)
    EditText title;

    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wen_da);

        // Fills the @Bind fields. It must follow setContentView so the views already exist.
        ButterKnife.bind(this);

        // The current user is read once here and sent with every submission from this screen.
        user = MixApplication.getInstance().getData("currentUser", User.class);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows today's date as zero-padded year-month-day, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dates.setText(sdf.format(new Date()));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty to continue. Whitespace-only text passes this
                // check.
                if (infos.getText().toString().length() <= 0 || infos.getText().toString().equals("") || title.getText().toString().length() <= 0 || title.getText().toString().equals("")){
                    ToastUtils.showToast(getApplicationContext(),"标题和内容都不能为空!");
                    return;
                }

                // The network call runs off the UI thread and only reports back through
                // sendMessage: 0 for success, 1 for failure.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (WendaSync.addWenda(getApplicationContext(),title.getText().toString(),infos.getText().toString(),user)){
                            sendMessage(0);
                        }else {
                            sendMessage(1);
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void HandleMessages(Message message) {
        // Code 0 means the question was posted, so the screen closes. Any other code keeps the
        // form open for a retry.
        if (message.what == 0){
            ToastUtils.showToast(getApplicationContext(),"问题发布成功！");
            finish();
        }else {
            ToastUtils.showToast(getApplicationContext(),"问题发布失败，请重试！");
        }
    }
}
