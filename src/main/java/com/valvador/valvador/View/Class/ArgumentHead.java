/*
 * Inflates the head layout, wires the rating bar and the post button, and sends both request
 * results to replier, a handler on the thread that built the view. The current user is read from
 * MixApplication when each request starts.
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;

/**
 * Head of a video's comment list: the stars rate the video and the button posts the text as a
 * comment, each off the main thread. The server's message is shown as a toast; a comment it takes
 * also clears the text and sends 0 to the list's handler, which reloads the list.
 */
public class ArgumentHead extends FrameLayout {
    Context context;
    Video video;
    /**
     * The owning list's handler; it only ever gets message 0 from here.
     */
    Handler handler;
    View layout;
    RatingBar rating;
    EditText info;

    public ArgumentHead(Context context, Video video, Handler handler) {
        super(context);
        this.context = context;
        this.video = video;
        this.handler = handler;
        layout = inflate(context, R.layout.view_argument_head, null);
        removeAllViews();
        addView(layout);
        rating = (RatingBar) findViewById(R.id.class_argu_rating);
        info = (EditText) findViewById(R.id.class_argu_detial_infobody);
        // replier is a field set up before this constructor body runs, so it exists before either
        // listener can post to it.
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float stars, boolean fromUser) {
                // Only changes made by the user send a rating; setting the bar from code does not.
                if (fromUser) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Stars are cut to an int before sending, so 3.5 stars go out as "3".
                            CodeMsg codeMsg = ClassInfoSync.ratingVideo(ArgumentHead.this.context, currentUser(), ArgumentHead.this.video, String.valueOf((int) stars));
                            replier.obtainMessage(0, codeMsg).sendToTarget();
                        }
                    }).start();
                }
            }
        });
        findViewById(R.id.class_argu_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here on the main thread, before the worker starts.
                final String note = info.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CodeMsg codeMsg = ClassInfoSync.makeComment(ArgumentHead.this.context, ArgumentHead.this.video, currentUser(), note, null);
                        replier.obtainMessage(1, codeMsg).sendToTarget();
                    }
                }).start();
            }
        });
    }

    /**
     * Looked up per request, so a change of user between clicks is used.
     */
    private User currentUser() {
        return MixApplication.getInstance().getData("currentUser", User.class);
    }

    /**
     * what 0 answers a rating, 1 a comment; obj is the reply, null when the request failed.
     */
    Handler replier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CodeMsg codeMsg = (CodeMsg) msg.obj;
            // A null reply shows a fixed retry message in place of the server's.
            if (codeMsg == null) {
                Toast.makeText(context, "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, codeMsg.getRec_msg(), Toast.LENGTH_SHORT).show();
            // Only a comment the server takes with code 1 clears the box and reloads the list;
            // ratings and refused comments just show their message.
            if (msg.what == 1 && codeMsg.getRec_code() == 1) {
                info.setText("");
                handler.sendEmptyMessage(0);
            }
        }
    };
}
