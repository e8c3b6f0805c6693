/*
 * A row showing one answer to a question: the answerer's avatar and name, an @-prefix for the user
 * answered, the content and its age. The constructor inflates and binds the row and then calls
 * update; update(WendaReply) rebinds a reused row to a new reply.
 */
package com.valvador.valvador.View.WenDa;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.POJO.Wenda.WendaReply;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.HtmlUtil;
import com.valvador.valvador.Util.Util;
import com.valvador.valvador.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WendaReplyItem extends FrameLayout {

    @Bind(R.id.item_wdreply_head) CircleImageView head;
    @Bind(R.id.item_wdreply_date) TextView dates;
    @Bind(R.id.item_wdreply_info) TextView info;
    @Bind(R.id.item_wdreply_name) TextView name;
    @Bind(R.id.item_wdreply_at) TextView atinfo;

    ImageLoader imageloader = ImageLoader.getInstance();

    Context context;
    WendaReply reply;
    View layout;

    public WendaReplyItem(Context context, WendaReply reply) {
        super(context);

        this.context = context;
        this.reply = reply;
        layout = inflate(context, R.layout.item_wenda_reply, null);

        removeAllViews();
        addView(layout);
        ButterKnife.bind(this);
        update();
    }

    public void update(){
        // create_date is a Unix time string, turned into a calendar before being formatted as a
        // relative time.
        dates.setText(Util.getPrettyTime(Util.getClendarOfUnixTimeString(reply.getCreate_date())));
        name.setText(reply.getAnswer_user_name());
        // A reply to user li shows "@li:"; with no answered user, null or empty, only ":" is
        // shown.
        String s = (reply.getAnswered_user_name() != null && reply.getAnswered_user_name().length() > 0) ? "@"+reply.getAnswered_user_name()+":" : ":";
        atinfo.setText(s);
        info.setText(HtmlUtil.delHTMLTag(reply.getContent()));

        imageloader.displayImage(reply.getHead_image(), head);

    }

    public void update(WendaReply reply){
        this.reply = reply;
        update();
    }



    public WendaReply getReply() {
        return reply;
    }

    /**
     * Only replaces the reply; the views keep showing the old one until update is called.
     */
    public void setReply(WendaReply reply) {
        this.reply = reply;
    }
}
