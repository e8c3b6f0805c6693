/*
 * Hosts the home screen: a sliding side menu around a home view sized to the screen width, a
 * profile header, and shortcut rows that open other screens. onCreate starts the push service,
 * initialises CrashHandler and starts two background threads. One fetches version info and the
 * other refreshes the stored user, and each passes a code to sendMessage that HandleMessages
 * branches on: 0 for user loaded, 1 for refresh failed, 3 for version ready. HandleMessages reads
 * views bound in initView and setListener. Shortcut clicks check for a stored user first and open
 * the login screen when there is none.
 */
package com.valvador.valvador;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.Activity.BaseActivity;
import com.valvador.valvador.Activity.CollectActivity;
import com.valvador.valvador.Activity.LoginActivity;
import com.valvador.valvador.Activity.MyMsgActivity;
import com.valvador.valvador.Activity.MyWendaActivity;
import com.valvador.valvador.Activity.NoteActivity;
import com.valvador.valvador.Activity.SetActivity;
import com.valvador.valvador.Activity.SignInHistoryActivity;
import com.valvador.valvador.Activity.UserCenterDetailActivity;
import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.Listener.CrashHandler;
import com.valvador.valvador.POJO.AppVersion;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.SyncData.AppSync;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.PreferenceDao;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.DownloadView;
import com.valvador.valvador.View.FrontHome_two;
import com.valvador.valvador.View.SlidingMenu;
import com.valvador.valvador.receiver.Utils;
import com.valvador.valvador.update.ApkDownloadService;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the running activity in onCreate; being static, other code can reach the activity
     * through it.
     */
    public static MainActivity mInstance = null;
    /**
     * Created in onCreate; a message with what 0 shows a toast and the network-state banner, and
     * any other value hides the banner.
     */
    public static Handler handlerNet = null;
    private FrameLayout Holder;
    private View home;
    private SlidingMenu mMenuLeft;
    private TextView txt_username = null;
    private ImageView img_head = null;
    private ImageView front_actionbar_headphoto = null;
    private LinearLayout linear_bar_img = null;
    private LinearLayout linear_yue = null;
    private Handler mHandlerToggleMenu = null;
    /**
     * Written by the queryUserInfo thread just before it sends code 0, and read by HandleMessages
     * for that code.
     */
    private User mUser = null;
    /**
     * Written by the version thread just before it sends code 3; if the fetch gives null, the
     * code-3 branch returns without doing anything.
     */
    private AppVersion version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so the loader is in place before anything later in
        // onCreate displays images.
        ImageLoadUtils.initImageLoadUtils(getApplicationContext());
        super.onCreate(savedInstanceState);

        // The push API key is looked up under the name api_key through Utils.getMetaValue.
        PushManager.startWork(getApplicationContext(),
                0, Utils.getMetaValue(
                        MainActivity.this, "api_key"));
        setContentView(R.layout.activity_main2);
        MainActivity.mInstance = this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The version fetch runs off the main thread; its result reaches the UI only through the
        // code-3 message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                version = AppSync.getVersion(getApplicationContext());
                sendMessage(3);
            }
        }).start();

        // The refresh runs on its own thread, while initView and setListener run right after on
        // the main thread.
        queryUserInfo();
        initView();
        setListener();

        handlerNet = new Handler() {
            public void handleMessage(Message msg) {
                TextView front_net_state = (TextView) MainActivity.this
                        .findViewById(R.id.front_net_state);
                if (msg.what == 0) {
                    ToastUtils.showToast(MainActivity.this, "当前没有网络");
                    front_net_state.setVisibility(View.VISIBLE);
                } else
                    front_net_state.setVisibility(View.GONE);
                super.handleMessage(msg);
            }
        };
    }

    private void initView() {
        // Holder is the content frame that receives the home view built below.
        this.Holder = ((FrameLayout) findViewById(R.id.main_content));
        linear_bar_img = (LinearLayout) findViewById(R.id.linear_bar_img);
        linear_yue = (LinearLayout) findViewById(R.id.linear_yue);
        linear_yue.setVisibility(View.GONE);
        front_actionbar_headphoto = (ImageView) findViewById(R.id.front_actionbar_headphoto);
        // 使用自定义的View
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width is passed into FrontHome_two so the home view can size itself to the
        // screen.
        int widthPixels = dm.widthPixels;
        this.home = new FrontHome_two(this, widthPixels);
        // Clearing first leaves the home view as the holder's only child.
        Holder.removeAllViews();
        this.Holder.addView(this.home);
        mMenuLeft = (SlidingMenu) findViewById(R.id.id_menu);
        // The menu reports through this handler, and what is read in thousandths of full opacity:
        // what 500 gives alpha 0.5 on the bar image, and 1000 gives 1.0.
        mHandlerToggleMenu = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                linear_bar_img.setAlpha(msg.what / 1000.0F);
            }
        };
        mMenuLeft.setHandler(mHandlerToggleMenu);
    }

    private void setListener() {
        // Binds the header and shortcut rows to this activity's onClick, which dispatches on the
        // view id.
        linear_bar_img.setOnClickListener(this);
        img_head = (ImageView) findViewById(R.id.front_user_pic);
        img_head.setOnClickListener(this);
        txt_username = (TextView) findViewById(R.id.front_username);
        txt_username.setOnClickListener(this);
        LinearLayout asks = (LinearLayout) findViewById(R.id.front_bar_ask);
        asks.setOnClickListener(this);
        LinearLayout notes = (LinearLayout) findViewById(R.id.front_bar_note);
        notes.setOnClickListener(this);
        LinearLayout message = (LinearLayout) findViewById(R.id.front_bar_msg);
        message.setOnClickListener(this);
        LinearLayout config = (LinearLayout) findViewById(R.id.front_bar_config);
        config.setOnClickListener(this);
        LinearLayout collect = (LinearLayout) findViewById(R.id.front_bar_collect);
        collect.setOnClickListener(this);
        LinearLayout sign = (LinearLayout) findViewById(R.id.front_bar_sign);
        sign.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        TextView front_net_state = (TextView) this
                .findViewById(R.id.front_net_state);
        // Checked on every resume, because the network can change while the activity is in the
        // background.
        if (!NetUtil.checkNetworkStatus(getApplicationContext())) {
            front_net_state.setVisibility(View.VISIBLE);
        } else
            front_net_state.setVisibility(View.GONE);
        super.onResume();
    }

    public void toggleMenu(View v) {
        if (mMenuLeft != null)
            mMenuLeft.toggle();
    }

    @Override
    public void HandleMessages(Message message) {
        if (message.what == 0) {
            // Code 0: a URL ending in user.jpg is skipped, so both head images keep whatever they
            // already show.
            String url = mUser.getImage_url();
            if (url != null && !url.endsWith("user.jpg")) {
                ImageLoader.getInstance().displayImage(url, img_head);
                ImageLoader.getInstance().displayImage(url,
                        front_actionbar_headphoto);
            }
            String name = mUser.getNick_name();
            // Falls back to the mobile number when the nickname is null, empty, or starts with AEX
            // in any letter case; for example, aex01 shows the mobile number instead.
            if (name != null && name.length() != 0
                    && !name.toUpperCase().startsWith("AEX")) {
                txt_username.setText(name);
            } else {
                txt_username.setText(mUser.getMobile());
            }
            // The linear_yue row is only shown once a user has loaded; initView and setNotLogin
            // hide it.
            linear_yue.setVisibility(View.VISIBLE);
        } else if (message.what == 1) {
            Toast.makeText(getApplicationContext(), "登录已经失效",
                    Toast.LENGTH_SHORT).show();
        } else if (message.what == 3) {
            if (version == null) {
                return;
            }
            // Stays 0 if the package lookup fails, so any positive server version code would then
            // open the dialog.
            int dqversion = 0;
            boolean needforce = false;
            try {
                dqversion = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // An upandroid value of 1 marks the update as forced, which changes both dialog
            // buttons.
            if (version.getUpandroid() == 1) {
                needforce = true;
            }
            // Installed 5 against server 6 opens the dialog; 6 against 6 opens nothing.
            if (dqversion < version.getVersionandroid()) {
                showUpdateDialog(needforce);
            }
        }
    }

    public void showUpdateDialog(boolean needforce) {
        final boolean forceExit = needforce;
        final AlertDialog dlg;
        dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, since an AlertDialog builds
        // its own layout on show and would otherwise overwrite the custom one.
        dlg.show();
        // Back and outside touches are ignored, so only the two buttons close the dialog.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        // Clearing this flag lets the dialog window take input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_input);
        TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        // The dialog reuses an input layout, so the description text is shown and the edit field
        // is hidden.
        txt_desc.setText(version.getContentandroid());
        txt_desc.setVisibility(View.VISIBLE);
        EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
        edit_input.setVisibility(View.GONE);
        final Button btn_dialog_ok = (Button) window
                .findViewById(R.id.btn_dialog_ok);
        final Button btn_dialog_cancel = (Button) window
                .findViewById(R.id.btn_dialog_cancel);
        // For a forced update, declining cancels the dialog and also finishes this activity.
        if (forceExit) {
            tv_title.setText("重要更新！");
            btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    MainActivity.this.finish();
                }
            });
        } else {
            tv_title.setText("检测到新版本,是否下载？");
            btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A forced update downloads inside a second non-cancelable dialog holding a
                // DownloadView, which closes when the view reports it has finished.
                if (forceExit) {
                    final View view = new DownloadView(
                            getApplicationContext(), version
                            .getDownloadandroid());
                    view.setBackgroundColor(Color.WHITE);
                    final AlertDialog dlgs = new AlertDialog.Builder(
                            MainActivity.this).create();
                    dlgs.show();
                    dlgs.setCancelable(false);
                    dlgs.setCanceledOnTouchOutside(false);
                    Window window = dlgs.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // 设置窗口的内容页面
                    window.setContentView(view);
                    ((DownloadView) view)
                            .setOnFinishJob(new DownloadView.OnFinishJob() {

                                @Override
                                public void onFinish() {
                                    dlgs.cancel();
                                }
                            });
                    ((DownloadView) view).start();
                } else {
                    // An optional update hands the download URL to ApkDownloadService under the
                    // extra key url, and the user stays on this screen.
                    Intent intent = new Intent(getApplicationContext(),
                            ApkDownloadService.class);
                    intent.putExtra("url", version.getDownloadandroid());
                    startService(intent);
                }
                // Runs after either branch, so the prompt always closes once the download path is
                // chosen.
                dlg.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // The flag is set on the one intent shared by every branch below.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.linear_bar_img:
                // Toggling the menu needs no new screen, so this returns before startActivity.
                this.toggleMenu(v);
                return;
            case R.id.front_user_pic:
            case R.id.front_username:
                // When isLogined is false it has already opened the login screen, so returning
                // here just leaves that screen on top.
                if (isLogined()) {
                    i.setClass(getApplicationContext(),
                            UserCenterDetailActivity.class);
                } else
                    return;
                break;
            case R.id.front_bar_ask:
                if (isLogined()) {
                    i.setClass(getApplicationContext(), MyWendaActivity.class);
                } else
                    return;
                break;
            case R.id.front_bar_collect:
                if (isLogined()) {
                    i.setClass(getApplicationContext(), CollectActivity.class);
                } else
                    return;
                break;
            case R.id.front_bar_note:
                if (isLogined()) {
                    i.setClass(getApplicationContext(), NoteActivity.class);
                } else
                    return;
                break;
            case R.id.front_bar_msg:
                if (isLogined()) {
                    i.setClass(getApplicationContext(), MyMsgActivity.class);
                } else
                    return;
                break;
            case R.id.front_bar_sign:
                if (isLogined()) {
                    i.setClass(getApplicationContext(),
                            SignInHistoryActivity.class);
                } else
                    return;
                break;
            case R.id.txt_balance:
                if (isLogined()) {
                } else
                    return;
                break;
            case R.id.txt_balance_xuebi:
                if (isLogined()) {
                } else
                    return;
                break;
            // Settings is the only target here that opens without a login check.
            case R.id.front_bar_config:
                i.setClass(getApplicationContext(), SetActivity.class);
                break;
        }
        // Reached only through a break, with the intent built by the matching case.
        startActivity(i);
    }

    /**
     * Has a side effect: when no current user is stored, it opens LoginActivity before returning
     * false.
     */
    private boolean isLogined() {
        boolean isLogin = false;
        isLogin = MixApplication.getInstance().hasData("currentUser");
        if (!isLogin) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
        return isLogin;
    }

    public void queryUserInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With no stored user, the thread ends without sending any message.
                boolean isLogin = MixApplication.getInstance().hasData(
                        "currentUser");
                if (isLogin) {
                    User user = MixApplication.getInstance().getData("currentUser", User.class);
                    // The stored user's id and session are sent to fetch fresh profile data.
                    User nuser = UserInfoSync.getUserInfo(
                            getApplicationContext(), user.getUser_id(),
                            user.getSession_id());
                    if (nuser != null) {
                        // The stored id and session are copied into the fetched object before it
                        // replaces the stored user, so later requests keep using them.
                        nuser.setUser_id(user.getUser_id());
                        nuser.setSession_id(user.getSession_id());
                        MixApplication.getInstance().removeData("currentUser");
                        MixApplication.getInstance().putData("currentUser", nuser);
                        mUser = nuser;
                        sendMessage(0);
                    } else {
                        // If the refresh gives null, the stored id, session and current user are
                        // all dropped, and code 1 shows a toast.
                        PreferenceDao dao = new PreferenceDao(
                                getApplicationContext(), null, false);
                        dao.remove("user_id");
                        dao.remove("session_id");
                        MixApplication.getInstance().removeData("currentUser");
                        sendMessage(1);
                    }
                }
            }
        }).start();
    }

    public void setNotLogin() {
        // Puts the header back to its logged-out state: the default head image on both views, the
        // login prompt text, and the linear_yue row hidden.
        img_head.setImageResource(R.mipmap.icon_head_photo);
        front_actionbar_headphoto.setImageResource(R.mipmap.icon_head_photo);
        txt_username.setText("点击登录");
        linear_yue.setVisibility(View.GONE);
    }
}
