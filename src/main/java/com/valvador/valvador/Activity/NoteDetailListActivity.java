/*
 * Lists the note details for the NoteBean passed in the intent and lets rows be deleted. onCreate
 * builds the adapter over an empty list, then a worker fetches the details by courseware id and
 * posts them as what 0, which refills that same list. deleteItem opens a confirm dialog whose OK
 * button deletes on a worker thread and posts what 1 with the row position. The row is dropped
 * only when the server reports rec_code 1. The static mInstance points to the live activity from
 * onCreate until its onDestroy.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.Adapter.NoteDetailListAdapter;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.NoteBean;
import com.valvador.valvador.POJO.NoteListDetailListBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NoteInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailListActivity extends BaseActivity implements View.OnClickListener {


    private ListView mListView = null;
    private NoteDetailListAdapter mNoteAdapter = null;
    private List<NoteListDetailListBean> mNoteDetailListBeanList = null;
    private NoteBean mNoteBean = null;

    /**
     * Cleared in onDestroy only while it still points to that instance, so a newer instance's
     * reference survives an older one's destruction.
     */
    public static NoteDetailListActivity mInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(getApplicationContext(), R.layout.activity_note_detaillist, null);
        setContentView(rootView);
        mInstance = this;
        mNoteBean = (NoteBean) getIntent().getExtras().get("NoteBean");
        // Must come after mNoteBean is read, because the title is its video chapter.
        initActionBar(rootView);
        mListView = (ListView) findViewById(R.id.listview);
        mNoteDetailListBeanList = new ArrayList<NoteListDetailListBean>();

        // Created before the worker starts, so the what 0 message always finds an adapter to
        // notify.
        mNoteAdapter = new NoteDetailListAdapter(getApplication(), mNoteDetailListBeanList);
        mListView.setAdapter(mNoteAdapter);
        new Thread(new NoteDetailInfoThread()).start();

    }

    private void initActionBar(View rootView) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(rootView, mNoteBean.getVideoChapter());
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), rootView, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(rootView, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
        }

    }

    /**
     * Public entry for removing row pos; it only asks for confirmation, and the delete itself
     * starts from the dialog's OK button.
     */
    public void deleteItem(int pos) {

        showDialogForDeleteNote(pos);
    }


    @Override
    public void HandleMessages(Message message) {
        // what 0 means the details loaded, with the list (null on failure) in obj. Any other value
        // is a delete result, with a CodeMsg in obj and the row index in arg1.
        if (message.what == 0) { // 显示笔记详情数据
            mNoteDetailListBeanList.clear();
            // A null obj leaves the list empty after the clear, so a failed load shows no rows.
            if (message.obj != null) {
                mNoteDetailListBeanList.addAll((List<NoteListDetailListBean>) message.obj);
            }
            mNoteAdapter.notifyDataSetChanged();
        } else { // 删除笔记是否成功提示信息

            CodeMsg codeMsg = (CodeMsg) message.obj;
            if (codeMsg.getRec_code() == 1) {
                // arg1 is an int, so this calls remove by index, dropping the row at the position
                // captured when the dialog opened.
                mNoteDetailListBeanList.remove(message.arg1);
                mNoteAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
            }
        }
    }

    private void showDialogForDeleteNote(final int pos) {
        final AlertDialog dlg = new AlertDialog.Builder(NoteDetailListActivity.this).create();
        // show() comes before setContentView so the dialog's own layout is already built and the
        // custom layout set next replaces it.
        dlg.show();
        Window window = dlg.getWindow();
        // 允许对话框内的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.setContentView(R.layout.dialog_input);
        TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
        txt_title.setText("删除");
        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        txt_desc.setText(Html.fromHtml("确定要删除此笔记吗？"));
        txt_desc.setVisibility(View.VISIBLE);
        EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        // The input field is hidden, turning the shared input layout into a plain confirm dialog.
        edit_input.setVisibility(View.GONE);
        final Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);

        // 为确认按钮添加事件,删除笔记
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // pos is looked up against the list as it stands when this worker runs.
                        CodeMsg codeMsg = NoteInfoSync.deleteNote(mNoteDetailListBeanList.get(pos).getNote_id());
                        Message msg = new Message();
                        msg.obj = codeMsg;
                        msg.arg1 = pos;
                        // what 1 routes the result to the delete branch of HandleMessages.
                        msg.what = 1;
                        sendMessage(msg);
                    }
                }).start();

                // The dialog closes right away; the outcome arrives later as a message.
                dlg.cancel();
            }
        });

        // 关闭alert对话框
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }


    private class NoteDetailInfoThread implements Runnable {

        @SuppressWarnings({"static-access", "unused"})
        @Override
        public void run() {
            // The fetched list goes to the UI thread in the what 0 message, which refills the list
            // the adapter wraps and redraws it.
            Message msg = new Message();
            // Fetched by the courseware id of the NoteBean from the intent; a null result is
            // handled in HandleMessages.
            msg.obj = new NoteInfoSync().getNoteDetailList(mNoteBean.getCourseware_id());
            msg.what = 0;
            sendMessage(msg);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
