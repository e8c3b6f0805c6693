/*
 * Shows a username and password login screen, checks the fields and runs the login call off the
 * main thread. A tap on the login button checks for empty fields and a network connection, shows
 * the shadow overlay and starts LoginThread. LoginThread reads both fields, calls
 * UserInfoSync.login with device details and passes the resulting CodeMsg to sendMessage.
 * HandleMessages then hides the overlay. On result code 1 it copies the bundled video cache
 * database into the user's data directory, asks MainActivity to reload user info and closes the
 * screen. Text watchers keep the clear icon and the login button colour in step with the fields.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.Util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import open.nuatar.nuatarz.Tools.Androids;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText usr;
    EditText pwd;
    /**
     * Overlay shown while a login request is running; it is hidden at start and again in
     * HandleMessages.
     */
    RelativeLayout shadow;
    Button login;
    private LinearLayout linear_name = null;
    private LinearLayout linear_pwd = null;
    private ImageView img_clear_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view=View.inflate(getApplicationContext(),R.layout.activity_login,null);
        setContentView(view);

        usr = (EditText) findViewById(R.id.login_usr);
        pwd = (EditText) findViewById(R.id.login_pwd);


        TextView reg = (TextView) findViewById(R.id.login_reg);
        login = (Button) findViewById(R.id.login_login);
        img_clear_name = (ImageView) findViewById(R.id.img_clear_name);

        ImageView btn_actionbar_left = (ImageView) findViewById(R.id.btn_actionbar_left);
        btn_actionbar_left.setOnClickListener(this);
        TextView forgets = (TextView) findViewById(R.id.login_forget);
        shadow = (RelativeLayout) findViewById(R.id.login_shadow);


        TextView logincall=(TextView)findViewById(R.id.login_call_text);
        linear_name = (LinearLayout) findViewById(R.id.linear_name);
        linear_pwd = (LinearLayout) findViewById(R.id.linear_pwd);


        logincall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转到拨号界面，同时传递电话号码
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01000000000"));
                startActivity(dialIntent);
            }
        });




        // Start with the overlay hidden; it is shown only between a login tap and the reply.
        hideShadow();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验用户名、密码
                if (usr.getText().toString().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "用户名不能为空");

                } else if (pwd.getText().toString().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                } else if (!NetUtil.checkNetworkStatus(getApplicationContext())){
                    ToastUtils.showToast(getApplicationContext(), "没有网络连接");
                } else{
                    // The overlay goes up before the worker thread starts, and the result comes
                    // back through sendMessage rather than on this click.
                    showShadow();
                    //执行登录
                new Thread(new LoginThread()).start();
                }
            }
        });
        //清除按钮
        img_clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires the username watcher, which hides the clear icon
                // because the length becomes 0.
                usr.setText("");
                setLoginSwitchBG();
            }
        });
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getBaseContext(), RegOrResetActivity.class);
                // Register and forgotten password open the same screen and differ only in the
                // flags value, 0 here and 1 below; this screen is finished, so going back does not
                // return to it.
                i.setFlags(0);
                startActivity(i);
                finish();
            }
        });
        forgets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getBaseContext(), RegOrResetActivity.class);
                i.setFlags(1);
                startActivity(i);
                finish();
            }
        });




        //监听输入框变化
        usr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon is visible only while the username has at least one character.
                if (charSequence.length() > 0) {
                    img_clear_name.setVisibility(View.VISIBLE);
                } else {
                    img_clear_name.setVisibility(View.GONE);
                }
                setLoginSwitchBG();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                setLoginSwitchBG();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Highlights the login button only when both fields hold at least one character, and otherwise
     * restores the default drawable and text colour. Both text watchers and the clear icon call
     * it, so the button follows the latest field contents.
     */
    private void setLoginSwitchBG() {
        String name = usr.getText().toString();
        String password = pwd.getText().toString();
        if(name!=null&&password!=null&&name.length()>0&&password.length()>0){
            login.setBackgroundColor(Color.parseColor("#1b97ea"));
            login.setTextColor(Color.parseColor("#e1e1e1"));
        }else{
            login.setBackgroundResource(R.drawable.icon_bg_button_login_normal);
            login.setTextColor(0xfffcf6f9);
        }

    }

    public void showShadow() {
        shadow.setVisibility(View.VISIBLE);
    }

    public void hideShadow() {
        shadow.setVisibility(View.GONE);
    }

    /**
     * Accepts a username that is either a mobile number or an email address; null or empty input
     * is rejected before any regex runs.
     */
    private boolean userCodeVaild(String userCode) {
        if (userCode == null || userCode.length() == 0) {
            return false;
        }
        return isMobile(userCode) || checkEmail(userCode);
    }

    public boolean isMobile(String s) {
        //通过正则表达式查看是否符合手机号格式
        String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        // Eleven digits: 13, 14, 15 or 18 plus a third digit, then eight more digits, where 15 may
        // not be followed by 4; so 13812345678 matches and 15412345678 does not.
        Pattern pattern = Pattern.compile(regex);

        //直接返回匹配结果
        return pattern.matcher(s).matches();
    }

    public boolean checkEmail(String s) {
        //通过正则表达式查看是否符合邮件格式
        String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    /**
     * Rejects a null or empty password; any non-empty password passes.
     */
    private boolean userPasswordVaild(String password) {
        if (password == null || password.length() == 0) {
            return false;
        }
        return password.length() >= 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action bar back arrow closes the screen with RESULT_CANCELED.
            case R.id.btn_actionbar_left:
                finish();
                setResult(RESULT_CANCELED);
                break;
            default:
                break;
        }
    }

    /**
     * Expects message.obj to be the CodeMsg posted by LoginThread. The overlay is hidden first, so
     * it clears on both success and failure. For any code other than 1, the server's rec_msg is
     * shown and the screen stays open for another try.
     */
    @Override
    public void HandleMessages(Message message) {
        hideShadow();
        CodeMsg codeMsg = (CodeMsg) message.obj;
        if (codeMsg.getRec_code() == 1) {
            ToastUtils.showToast(getApplicationContext(), "登录成功！");

            //登录成功后导入视频缓存db文件
            importVideoCacheDB();

            // Uses the static MainActivity instance to reload user info before this screen closes.
            MainActivity.mInstance.queryUserInfo();
            finish();
        } else {
            ToastUtils.showToast(getApplicationContext(), codeMsg.getRec_msg());
        }
    }


    /**
     * Copies the raw resource arx_d_videocache into the current user's private data directory,
     * creating that directory first if needed. It reads currentUser from MixApplication to pick
     * the directory. The copy runs only when the file is absent, so a database kept from an
     * earlier login is not overwritten.
     */
    private void importVideoCacheDB(){
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        // 当前用户的私有数据目录
        String path = new SDCardUtils().getPrivateDataPath(getApplicationContext(), user.getUser_id());
        if(!new File(path).exists()){
            new File(path).mkdirs();
        }
        // The file name is appended straight to the path string, so the path from
        // getPrivateDataPath has to end with a separator for the file to land inside the
        // directory.
        File dbFile = new File(path+"arx_d_videocache.db");
        if(!dbFile.exists()) {
            try {
                //1.获取输入流 传入资源的id  返回结果为raw目录下文件的输入流
                InputStream inputStream = getResources().openRawResource(R.raw.arx_d_videocache);
                //2.获取输出流 传入文件  返回结果为文件输出流

                FileOutputStream outputStream = new FileOutputStream(dbFile);
                //3.输出输入流数据

                //拷贝过程
                byte[] buffer = new byte[1024];
                int len = 0;
                // read fills at most 1024 bytes and returns -1 at end of stream; a 2500-byte
                // resource is written as 1024, 1024 and 452 bytes.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                //关闭流 先开启的流 最后关闭
                outputStream.close();
                //关闭raw资源的流
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed copy is only printed, and this log line reports whether the file exists
            // afterwards.
            LogUtils.d(dbFile.exists()+"，缓存视频数据库文件："+dbFile.getAbsolutePath());
        }

    }

    /**
     * Runs on a new worker thread for each login tap and reads the text fields directly. It posts
     * the CodeMsg from UserInfoSync.login whatever its result code, so HandleMessages decides
     * between success and failure.
     */
    private class LoginThread implements Runnable{

        @Override
        public void run() {
            String imei = Androids.getIMEI(getApplicationContext());
            // Model, SDK level and release joined by commas, for example Pixel,23,6.0.
            String sys_ver = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE ;
            String deviceType = Util.getDeviceType();
            CodeMsg codeMsg = UserInfoSync.login(getApplicationContext(), usr.getText().toString(), pwd.getText().toString(), sys_ver, imei,deviceType);
            Message msg = new Message();
            msg.obj = codeMsg;
            if (codeMsg.getRec_code() == 1) {
                sendMessage(msg);
            } else {
                sendMessage(msg);
            }

        }
    }
}
