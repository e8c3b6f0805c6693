/*
 * Shows a web page in a WebView, with a title bar and an optional share button, all taken from the
 * launching intent's url, title and showShare extras. While a page loads, a spinning loading image
 * replaces the WebView, and the WebView comes back when the page finishes. The share button opens
 * a OnekeyShare panel filled from the same title and url. The back button closes the screen.
 */
package com.valvador.valvador.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.SDCardUtils;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview = null;
    private ImageView img_loading = null;
    private String url;
    private String title = null;

    /**
     * Set from the intent's showShare extra before initActionBar runs, because initActionBar reads
     * it to decide whether the right button is visible.
     */
    public boolean showShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_about, null);
        setContentView(view);

        // Missing extras leave url and title null. initActionBar turns a null title into an empty
        // action bar title.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            showShare = getIntent().getBooleanExtra("showShare", false);
        }

        initActionBar(view);

        // Only absolute http or https urls are loaded. Any other value, including null, leaves
        // webview null and loads nothing.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            webview = (WebView) findViewById(R.id.webview);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(url);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    webview.setVisibility(View.VISIBLE);

                    img_loading.setVisibility(View.GONE);
                    img_loading.setImageDrawable(null);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    img_loading.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                    img_loading.setImageResource(R.mipmap.base_loading_small_icon);

                    // 添加旋转动画
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                    img_loading.startAnimation(animation);

                    super.onPageStarted(view, url, favicon);
                }
            });
        }
        // img_loading is assigned after the client is installed. The client callbacks run later on
        // the UI thread, after onCreate has returned, so they find it set.
        img_loading = (ImageView) findViewById(R.id.img_loading);
    }

    /**
     * 初始化ActionBar
     *
     * @param view
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, title == null ? "" : title);
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        // With sharing off, the right button still gets a listener but is invisible, so it cannot
        // be tapped and its id never reaches onClick.
        if (showShare) {
            actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.bar_icon_share, View.VISIBLE, this);
        } else {
            actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            case R.id.btn_actionbar_right_one:
                showShare();
                break;
            default:
                break;
        }
    }

    /**
     * ShareSDK is initialised again on every tap before the panel is built and shown.
     */
    private void showShare() {
        ShareSDK.initSDK(this);

        // Title, text and comment all use the page title. The three link fields use url with
        // "&share=1" appended, so a url ending "?id=5" is shared as "?id=5&share=1".
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url + "&share=1");
        // text是分享文本
        oks.setText(title);
        // imagePath是图片的本地路径
        oks.setImagePath(new SDCardUtils().getPublicDataPath(getApplicationContext()) + "/logos.png");
        // url是分享的链接
        oks.setUrl(url + "&share=1");
        // comment是对这条分享的评论
        oks.setComment(title);
        // site是分享此内容的网站名称
        oks.setSite(AboutActivity.this.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url + "&share=1");

        // 启动分享GUI
        oks.show(this);
    }
}
