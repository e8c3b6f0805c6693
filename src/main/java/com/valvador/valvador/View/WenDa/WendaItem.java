/*
 * A list row that shows one question: title, asker, good count, age, a shortened note and the
 * asker's avatar. The constructor inflates the row, binds its views and fills them through update,
 * while update(Wenda) lets a reused row show another question. Tapping the row stores the current
 * question in the application under "currentWenda" and opens the detail screen.
 */
package com.valvador.valvador.View.WenDa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.Activity.WenDaDetailActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class WendaItem extends FrameLayout{
    View layout;

    @Bind(R.id.item_wenda_username)
    TextView username;
    @Bind(R.id.item_wenda_title)
    TextView title;
    @Bind(R.id.item_wenda_time)
    TextView time;
    @Bind(R.id.item_wenda_clicks)
    TextView clicks;
    @Bind(R.id.item_wenda_image)
    ImageView head;
    @Bind(R.id.item_wenda_info)
    TextView info;

    ImageLoader imageLoader;
    Context context;
    Wenda wenda;

    public WendaItem(final Context context, Wenda wenda) {
        super(context);

        layout = inflate(context, R.layout.item_wenda, null);
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.wenda = wenda;

        removeAllViews();
        addView(layout);

        ButterKnife.bind(this);
        ImageLoadUtils.initImageLoadUtils(context);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, WenDaDetailActivity.class);
                // Needed because the context passed in may not be an Activity, and starting an
                // activity from such a context requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reads the field at click time, so a row rebound by update(Wenda) opens its
                // latest question.
                MixApplication.getInstance().putData("currentWenda", WendaItem.this.wenda);
                context.startActivity(i);
            }
        });

        update();
    }

    public void update(){

        title.setText(wenda.getTitle());
        username.setText(wenda.getAsk_user());
        // Appending an empty string turns the count into text; setText with a bare int would be
        // taken as a resource id.
        clicks.setText(wenda.getGood_num()+"");
        time.setText(Util.getPrettyTime(wenda.getCreateDate()));

        String minfo = "";
        if (wenda.getNote() != null && !wenda.getNote().equals("")){
            // Notes over 20 characters are cut to their first 17 plus an ellipsis, so a
            // 25-character note shows as 20 characters; null or empty notes give an empty line.
            if (wenda.getNote().length() > 20){
                minfo = wenda.getNote().substring(0, 17) + "...";
            } else {
                minfo = wenda.getNote();
            }
        }
        info.setText(minfo);

        // Starts from the placeholder so a reused row does not keep the previous avatar while a
        // new one loads.
        head.setImageResource(R.mipmap.icon_head_photo);
        String path = StorageUtils.getIndividualCacheDirectory(context, "imageloader/.Cache").getPath() + new Md5FileNameGenerator().generate(wenda.getHead_image());
        LogUtils.d("wenda:"+wenda.getHead_image());
        // An avatar URL ending in user.jpg keeps the placeholder. Otherwise a file at the cache
        // path (cache directory joined directly with the MD5-based name of the URL) is decoded,
        // and only when it is absent is the URL handed to the image loader.
        if (wenda.getHead_image().endsWith("user.jpg")){
            head.setImageResource(R.mipmap.icon_head_photo);
        }else if (new File(path).exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            head.setImageBitmap(bitmap);
        }else {
            imageLoader.displayImage(wenda.getHead_image(), head);
        }


    }

    public void update(Wenda wenda){
        this.wenda = wenda;
        update();
    }

}
