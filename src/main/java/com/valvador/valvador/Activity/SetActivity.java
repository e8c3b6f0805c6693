/*
 * Builds the settings screen. It reads the logged-in user from the application store, hides the
 * password and logout rows when there is none, and binds two switches to stored flags. It shows
 * the size of the image cache directory, computed off the main thread, and offers a dialog that
 * deletes that directory on a worker thread. Changing the password uses an input dialog that saves
 * the two entered strings in fields; a worker then calls the sync layer and passes its Message to
 * HandleMessages. Logging out clears the stored user, tells MainActivity, pauses downloads by
 * broadcast and stops the download service before closing.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valvador.valvador.Broadcast.DownloadInterruptReceiver;
import com.valvador.valvador.CacheFile.FileUtil;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.DownloadService;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.FileUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 系统设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The logged-in user, read once in onCreate. Null means nobody is logged in, which hides rows
     * and blocks the password change.
     */
    private User user = null;
    /**
     * Kept so HandleMessages can close the password dialog after a successful change.
     */
    private AlertDialog dlgUpdatePassword = null;
    /**
     * Both passwords are written by the dialog's OK handler just before the worker starts, and
     * read by changePasswordThread.
     */
    private String oldPassword = null;
    private String newPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_set, null);
        setContentView(view);
        initActionBar(view);
        // Must be loaded before initView, which decides row visibility from it.
        user = MixApplication.getInstance().getData("currentUser", User.class);
        initView();
    }

    //初始化页面
    private void initView() {
        RelativeLayout re_update_password = (RelativeLayout) findViewById(R.id.re_update_password);
        RelativeLayout re_about = (RelativeLayout) findViewById(R.id.re_about);
        RelativeLayout re_exist = (RelativeLayout) findViewById(R.id.re_exist);
        RelativeLayout re_clean = (RelativeLayout) findViewById(R.id.re_clean);
        // With no user, the password row keeps its space but is hidden, while the logout row is
        // removed from the layout.
        if (user == null) {
            re_update_password.setVisibility(View.INVISIBLE);
            re_exist.setVisibility(View.GONE);
        }

        Switch switchBtn = (Switch) findViewById(R.id.re_switch);
        Switch auto_cache = (Switch) findViewById(R.id.auto_cache);

        // The switch starts checked only when the stored value reads back as the string "true";
        // null or any other value leaves it off.
        String result = MixApplication.getInstance().getData("isTuhao", String.class);
        boolean status = false;
        if (result == null) {
            status = false;
        } else {
            if (result.equals("true")) {
                status = true;
            } else {
                status = false;
            }
        }
        switchBtn.setChecked(status);
        // Each toggle stores the new state under the same key the initial state was read from.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MixApplication.getInstance().putData("isTuhao", isChecked);
            }
        });

        //自动缓存开关
        auto_cache.setChecked("true".equals(MixApplication.getInstance().getData("auto_cache", String.class)));
        // Same rule as the switch above: checked only for a stored "true", and each toggle writes
        // the new state under auto_cache.
        auto_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MixApplication.getInstance().putData("auto_cache", isChecked);
            }
        });

        //清除缓存
        re_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog dlg = new AlertDialog.Builder(SetActivity.this).create();
                dlg.show();
                Window window = dlg.getWindow();
                // The dialog_input layout is reused here as a plain confirm box, so its input
                // field is hidden below and only the title and description show.
                window.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setContentView(R.layout.dialog_input);

                TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
                txt_title.setText("警告");

                TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
                txt_desc.setText("确定清除缓存么？？");
                txt_desc.setVisibility(View.VISIBLE);

                EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
                edit_input.setVisibility(View.GONE);

                Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
                Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);

                btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletion runs on its own thread and the dialog closes without waiting.
                        // The cache size label set in initView is not recomputed here.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // This is the same directory whose size the cache size label shows.
                                File file = StorageUtils.getIndividualCacheDirectory(getApplicationContext(), "imageloader/.Cache");
                                deleteDir(file);
                            }
                        }).start();
                        dlg.cancel();
                    }
                });

                btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
            }
        });

        // The size is summed on a background thread and formatted into the label when done. It is
        // computed once, when the screen is created.
        final TextView re_cacheSize = (TextView) findViewById(R.id.re_cache_size);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                long size = 0;
                FileUtils fileUtils = new FileUtils();
                File file = StorageUtils.getIndividualCacheDirectory(getApplicationContext(), "imageloader/.Cache");
                //系统默认缓存目录
                size = fileUtils.getFolderLength(file);
                return size;
            }

            @Override
            protected void onPostExecute(Long result) {
                re_cacheSize.setText(FileUtil.FormetFileSize(result));
            }
        }.execute();

        re_update_password.setOnClickListener(this);
        re_about.setOnClickListener(this);
        re_exist.setOnClickListener(this);
    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "设置");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    /**
     * 删除文件夹和目录下的文件
     */
    private static boolean deleteDir(File dir) {
        // Deletes depth first: every child goes before its parent, and the first failed deletion
        // stops the walk and returns false, leaving the rest in place. A plain file or an empty
        // directory skips the loop and is deleted directly. For a tree holding a/x and y, in
        // listing order x, then a, then y go, and finally dir itself, so the cache directory is
        // removed too.
        boolean result = false;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (String child : children) {
                File temp = new File(dir, child);
                result = deleteDir(temp);
                if (!result) {
                    return result;
                }
            }
        }
        // Reached only after all children are gone, since deleting a directory that still has
        // entries fails.
        result = dir.delete();
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.re_update_password:
                if (user == null) {
                    ToastUtils.showToast(getApplicationContext(), "没有登录");
                } else {
                    showDialogForInputText("修改密码", null, "请输入原密码", "请输入新密码", null);
                }
                break;
            case R.id.re_about:
                Intent i = new Intent();
                // The about page is the server base URL from resources plus "about", shown by
                // AboutActivity.
                i.putExtra("url", getResources().getString(R.string.api_server) + "about");
                i.putExtra("title", "关于我们");
                i.setClass(getApplicationContext(), AboutActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            case R.id.re_exist:
                showDialogForExist();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a plain thread. It sends the user's id and session with the two passwords stored by
     * the dialog, and hands whatever Message the sync layer returns to HandleMessages.
     */
    private class changePasswordThread implements Runnable {

        @Override
        public void run() {
            Message msg = UserInfoSync.changePassword(getApplicationContext(),
                    user.getUser_id(), user.getSession_id(), oldPassword, newPassword);
            sendMessage(msg);
        }
    }

    @Override
    public void HandleMessages(Message message) {
        if (message == null)
            return;
        // Only what 0 is handled. arg1 0 means success and closes the password dialog if it is
        // still open. Any other arg1 shows obj as text, and String.valueOf turns a null obj into
        // "null".
        if (message.what == 0) {// 修改密码
            if (message.arg1 == 0) {// 成功
                ToastUtils.showToast(getApplicationContext(), "密码修改成功！");
                if (dlgUpdatePassword != null && dlgUpdatePassword.isShowing()) {
                    dlgUpdatePassword.cancel();
                }
            } else {// 失败
                ToastUtils.showToast(getApplicationContext(), String.valueOf(message.obj));
            }
        }
    }

    private void showDialogForInputText(String title, String content,
                                        String hintContent, String hintNewContent, final TextView textView) {
        // Each call builds a new dialog and replaces this field, so only the latest one is closed
        // on success.
        dlgUpdatePassword = new AlertDialog.Builder(this).create();
        dlgUpdatePassword.show();
        Window window = dlgUpdatePassword.getWindow();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
        // keeps the soft keyboard away. Clearing it lets the two password fields in the custom
        // layout get the keyboard.
        window.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_input_updatepassword);

        TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
        tv_title.setText(title);

        final EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        edit_input.setHint(hintContent);

        final EditText edit_input_sure = (EditText) window.findViewById(R.id.edit_input_sure);
        edit_input_sure.setHint(hintNewContent);

        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values go into fields before the checks so the worker can read them. An
                // empty old or new password is rejected with a toast and nothing is sent. The
                // dialog stays open until the change succeeds or cancel is pressed.
                oldPassword = edit_input.getText().toString();
                newPassword = edit_input_sure.getText().toString();

                if (oldPassword.length() == 0) {
                    ToastUtils.showToast(getApplicationContext(), "原密码不能为空");
                } else if (newPassword.length() == 0) {
                    ToastUtils.showToast(getApplicationContext(), "新密码输入不能为空");
                } else {
                    new Thread(new changePasswordThread()).start();
                }
            }
        });

        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlgUpdatePassword.cancel();
            }
        });
    }

    //退出登录
    private void showDialogForExist() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_input);

        TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
        txt_title.setText("注销");

        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        txt_desc.setText("确定要注销当前登录？");
        txt_desc.setVisibility(View.VISIBLE);

        EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        edit_input.setVisibility(View.GONE);

        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) window.findViewById(R.id.btn_dialog_cancel);

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the user from the in-memory store and from preferences. It then calls
                // MainActivity through mInstance, which must already be set at this point.
                MixApplication.getInstance().removeData("currentUser");
                UserInfoSync.removeUserFromPrefrence(getApplicationContext());


                MainActivity.mInstance.setNotLogin();

                //文件下载断开
                Intent i = new Intent();
                // Asks running downloads to pause by broadcast, then stops the download service
                // itself.
                i.setAction(DownloadInterruptReceiver.ACTION);
                i.putExtra("name", "pause");
                sendBroadcast(i);

                Intent is = new Intent();
                is.setClass(getApplicationContext(), DownloadService.class);
                stopService(is);

                // Closes the dialog and this screen; the screen underneath takes over in its
                // logged-out state.
                dlg.cancel();
                finish();
            }
        });

        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

}
