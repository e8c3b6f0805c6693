/*
 * Creates a note for a video at the current playback position. onCreate reads the video, the
 * formatted play time and the second offset from the intent extras, shows them, and prefills a
 * NoteListDetailListBean. The save button adds the typed text and records the note on a worker
 * thread, whose CodeMsg reply goes through sendMessage to HandleMessages, which shows a toast.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.NoteListDetailListBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NoteInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class ClassNoteAddActivity extends BaseActivity implements View.OnClickListener{

    private Video mVideo = null;
    private NoteListDetailListBean mNoteListDetailListBean = null;
    private User user = null;//用户对象
    private String currentVideoPlayTime = null;//字符串形式的播放时间
    private String currentSeconds = "";//秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_class_note_add,null);
        setContentView(view);
        initActionBar(view);

        user = MixApplication.getInstance().getData("currentUser", User.class);

        // The intent must carry these three extras: mVideo is dereferenced straight away, and the
        // two strings are displayed and stored as given.
        mVideo = (Video) getIntent().getExtras().get("Video");
        currentVideoPlayTime = (String) getIntent().getExtras().get("currentVideoPlayTime");
        currentSeconds = (String) getIntent().getExtras().get("currentSeconds");

        ImageView img = (ImageView) findViewById(R.id.img);
        ImageLoader.getInstance().displayImage(mVideo.getImage_url(),img);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(mVideo.getTitle());

        TextView txt_note_in_video_time = (TextView) findViewById(R.id.txt_note_in_video_time);
        txt_note_in_video_time.setText("时间：" + currentVideoPlayTime);

        mNoteListDetailListBean = new NoteListDetailListBean();
        mNoteListDetailListBean.setNote_title(mVideo.getTitle());
        mNoteListDetailListBean.setClass_id(mVideo.getClass_id());
        mNoteListDetailListBean.setCourseware_id(mVideo.getCourseware_id());
        // Timestamps are stored as seconds since the epoch, as text: 5500 ms gives "5". Create
        // time and update time come from separate Date calls, so they can differ by one second
        // when a second boundary falls between them.
        mNoteListDetailListBean.setCreate_time(""+new Date().getTime()/1000);
        mNoteListDetailListBean.setUpdate_time(""+new Date().getTime()/1000);
        mNoteListDetailListBean.setVideo_time(currentSeconds);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "新建笔记");
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, android.R.drawable.ic_menu_save, View.VISIBLE, this);
    }

    @Override
    public void HandleMessages(Message message) {
        // message.obj is the CodeMsg set by recordNotesThread. A rec_code of 1 means saved;
        // otherwise the server's rec_msg is shown. The screen stays open in both cases.
        CodeMsg codeMsg = (CodeMsg) message.obj;
        if(codeMsg.getRec_code()==1)
        {
            ToastUtils.showToast(getApplicationContext(),"笔记新增成功");
        }
        else
        {
            ToastUtils.showToast(getApplicationContext(),codeMsg.getRec_msg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.btn_actionbar_right_one:
                EditText edit_content = (EditText) findViewById(R.id.edit_content);
                // Only empty text is refused; content made only of whitespace is accepted and
                // saved.
                if(edit_content.getText().toString().length()==0)
                {
                    ToastUtils.showToast(getApplicationContext(),"笔记不能为空");
                    break;
                }
                mNoteListDetailListBean.setNote_content(edit_content.getText().toString());
                // The content is written into the shared bean before the thread starts, so the
                // worker reads the current text.
                new Thread(new recordNotesThread()).start();
                break;
            default:
                break;
        }
    }

    /**
     * 记录笔记的线程
     */
    private class recordNotesThread implements Runnable
    {
        @Override
        public void run() {
            // Runs off the main thread, so the reply is handed back as message.obj instead of
            // touching any views here.
            CodeMsg codeMsg = NoteInfoSync.recordNotes(mNoteListDetailListBean);
            Message message = new Message();
            message.obj = codeMsg;
            sendMessage(message);
        }
    }
}
