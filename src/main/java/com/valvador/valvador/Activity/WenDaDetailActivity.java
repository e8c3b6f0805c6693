/*
 * Shows one question with its replies. The question header is inflated and added as a list header
 * of WendaReplyView; it is filled at once from the cached currentWenda object and filled again
 * after the full detail loads in the background. Likes, collects and replies each run their
 * WendaSync call on a new thread and report back through numbered messages that HandleMessages
 * turns into UI work: 0 redraws the header, 1 shows the text in obj as a toast, and 2 confirms a
 * reply, clears the input and reloads the list. Tapping a reply remembers it, so the next reply is
 * aimed at that reply's author.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.POJO.Wenda.WendaReply;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.Util.Util;
import com.valvador.valvador.View.WenDa.WendaReplyItem;
import com.valvador.valvador.View.WenDa.WendaReplyView;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 问答详情：问题在回复列表的头部，可点赞、收藏、分享，底部输入框回复；点一条回复即回复其作者
 */
public class WenDaDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by loadDetail on a worker thread, then read by update when message 0 is handled.
     */
    private Wenda wenda;
    private User user;
    private View head;
    private WendaReplyView replyView;
    private EditText info;
    /**
     * The reply last tapped. While it is null, a new reply goes to the question itself with no
     * target user id.
     */
    private WendaReply answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenda_reply);
        // The image loader must be set up before update asks it for the avatar.
        ImageLoadUtils.initImageLoadUtils(getApplicationContext());

        wenda = MixApplication.getInstance().getData("currentWenda", Wenda.class);
        user = MixApplication.getInstance().getData("currentUser", User.class);

        head = View.inflate(this, R.layout.activity_wenda_detail, null);
        head.findViewById(R.id.wenda_detail_zan).setOnClickListener(this);
        head.findViewById(R.id.wenda_detail_collect).setOnClickListener(this);
        head.findViewById(R.id.wenda_detail_share).setOnClickListener(this);

        replyView = new WendaReplyView(this, wenda);
        // The header takes position 0 of the list, so the click listener below checks the view
        // type instead of relying on positions, and taps on the header are ignored.
        replyView.getMyList().addHeaderView(head);
        ((FrameLayout) findViewById(R.id.wenda_reply_content)).addView(replyView);
        replyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof WendaReplyItem) {
                    answered = ((WendaReplyItem) view).getReply();
                    // info is assigned after this listener is set, but clicks only arrive after
                    // onCreate returns, so it is ready by then.
                    info.setHint("@" + answered.getAnswer_user_name() + ":");
                }
            }
        });

        info = (EditText) findViewById(R.id.wenda_reply_info);
        findViewById(R.id.wenda_reply_back).setOnClickListener(this);
        findViewById(R.id.wenda_reply_btn).setOnClickListener(this);

        // Draws the header from the cached question first so the screen is not empty while the
        // detail loads.
        update();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDetail();
            }
        }).start();
    }

    private void update() {
        ((TextView) head.findViewById(R.id.wenda_detail_username)).setText(wenda.getAsk_user());
        ((TextView) head.findViewById(R.id.wenda_detail_sign)).setText(wenda.getAsk_user_sign());
        ((TextView) head.findViewById(R.id.wenda_detail_time)).setText(Util.getPrettyTime(wenda.getCreateDate()));
        ((TextView) head.findViewById(R.id.wenda_detail_title)).setText(wenda.getTitle());
        ((TextView) head.findViewById(R.id.wenda_detail_info)).setText(wenda.getNote());
        ((TextView) head.findViewById(R.id.wenda_detail_zan)).setText(("1".equals(wenda.getIs_good()) ? "已赞 " : "赞 ") + wenda.getGood_num());
        ((TextView) head.findViewById(R.id.wenda_detail_collect)).setText("1".equals(wenda.getIs_collect()) ? "已收藏" : "收藏");
        ImageLoader.getInstance().displayImage(wenda.getHead_image(), (ImageView) head.findViewById(R.id.wenda_detail_head));
    }

    /**
     * 在子线程中调用
     */
    private void loadDetail() {
        // A null result leaves the cached question and the header as they are.
        Wenda detail = WendaSync.getWendaDetail(getApplicationContext(), wenda.getAsk_id());
        if (detail != null) {
            wenda = detail;
            sendMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wenda_reply_back:
                finish();
                break;
            case R.id.wenda_detail_zan:
            case R.id.wenda_detail_collect:
                // Both buttons share one path and differ only in which WendaSync call runs.
                final boolean zan = v.getId() == R.id.wenda_detail_zan;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CodeMsg codeMsg = zan ? WendaSync.zanWenda(getApplicationContext(), wenda) : WendaSync.collectWenda(getApplicationContext(), wenda);
                        // On success the full detail is fetched again, so the like count and the
                        // liked or collected labels come from the server. Otherwise the server's
                        // message is shown, or a fixed message when no response was parsed.
                        if (codeMsg != null && codeMsg.getRec_code() == 1) {
                            loadDetail();
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = codeMsg != null ? codeMsg.getRec_msg() : "操作失败，请稍后重试！";
                            sendMessage(msg);
                        }
                    }
                }).start();
                break;
            case R.id.wenda_detail_share:
                showShare();
                break;
            case R.id.wenda_reply_btn:
                final String content = info.getText().toString();
                // Empty input is refused on the UI thread before any request starts.
                if (content.length() <= 0) {
                    ToastUtils.showToast(getApplicationContext(), "回复内容不能为空!");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // content is captured when the button is clicked, but answered is read
                        // here on the worker thread when it runs.
                        if (WendaSync.addWendaReply(getApplicationContext(), wenda.getAsk_id(), answered == null ? null : answered.getAnswer_user_id(), content, user)) {
                            sendMessage(2);
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "回复失败，请重试！";
                            sendMessage(msg);
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Shares the question title, note and share URL through the one-key share dialog, using
     * logos.png from the public data path as the image.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.share) + ":" + wenda.getTitle());
        oks.setTitleUrl(wenda.getShare_url());
        oks.setText(wenda.getNote());
        oks.setImagePath(new SDCardUtils().getPublicDataPath(getApplicationContext()) + "/logos.png");
        oks.setUrl(wenda.getShare_url());
        oks.setComment(wenda.getNote());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(wenda.getShare_url());
        oks.show(this);
    }

    @Override
    public void HandleMessages(Message message) {
        if (message.what == 0) {
            update();
        } else if (message.what == 1) {
            ToastUtils.showToast(getApplicationContext(), String.valueOf(message.obj));
        } else if (message.what == 2) {
            ToastUtils.showToast(getApplicationContext(), "回复成功！");
            info.setText("");
            // Reloads the reply list so the new reply appears.
            replyView.update();
        }
    }
}
