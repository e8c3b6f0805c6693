/*
 * Shows one watched video as a row with thumbnail, title, saved progress and teacher, inflated
 * from history_video_item. The (Context, Video) constructor stores both and calls Init to inflate
 * and fill the views. It also sets a click listener that opens TempVideoActivity with the seek
 * position, url, title and the whole Video serialised to JSON by fastjson. update(Video) swaps in
 * another video and refills the same views. initImageLoader configures the shared ImageLoader used
 * for thumbnails and has to run before any thumbnail is displayed.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.Activity.TempVideoActivity;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.Util;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class HistoryVideoItem extends FrameLayout {
    Context context;
    Video video;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    TextView title,desc,teacher;
    ImageView thumb;
    View  layout;

    /**
     * These layout constructors leave context and video unset, and Init and update need both.
     */
    public HistoryVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryVideoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HistoryVideoItem(Context ctx, Video info)
    {
        super(ctx);
        context=ctx;
        video=info;
        Init();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();


                //================跳转到看视频的界面了====================//
                i.setClass(context,TempVideoActivity.class);
                // Starting an activity from a Context that is not an Activity requires this
                // new-task flag, and context may be any Context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //=====================放入配置参数,先简单点,把字符串塞进去============//
                i.putExtra("seek",video.getVideo_progress());
                i.putExtra("url",video.getVideo_url());
                i.putExtra("title",video.getTitle());

                String jsons= JSON.toJSONString(video);
                i.putExtra("video",jsons);

                //===========================开启===========================//
                context.startActivity(i);
            }
        });
    }

    public void Init()
    {
        // The layout is inflated with no parent, then removeAllViews clears any earlier copy, so a
        // repeated Init leaves exactly one child.
        layout=inflate(context,R.layout.history_video_item,null);
        thumb=(ImageView)layout.findViewById(R.id.history_video_item_thumb);
        title=(TextView)layout.findViewById(R.id.history_video_item_title);
        desc=(TextView)layout.findViewById(R.id.history_video_item_des);
        teacher=(TextView)layout.findViewById(R.id.history_video_item_teacher);

        removeAllViews();
        addView(layout);
        update();
    }


    public void update(Video info){
        video=info;
        update();
    }

    //=========================使之与数据源同步==========================//
    private void update() {
        // Init sets layout before it calls update, so this branch runs only when update is reached
        // with layout still null.
        if(layout==null)
            Init();

        title.setText(video.getTitle());
        // Progress is divided by 1000 before being formatted as seconds, e.g. 125000 becomes 125.
        desc.setText("历史进度:"+ Util.getDurationOfSeconds(video.getVideo_progress()/1000));
        teacher.setText(video.getTeacher_name());
        imageLoader.displayImage(video.getImage_url(),thumb);
    }




    ////////////////////////////最初的配置代码///////////////////////////////////////////////////
    public static  void  initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.

        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .build();

        // Images are cached in memory and on disk and loaded at thread priority NORM_PRIORITY - 2.
        // Only one size per image is kept in memory, disk files get MD5 names, and the newest
        // request loads first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader.getInstance() returns one shared instance, so this call configures it for
        // every view that displays through it.
        ImageLoader.getInstance().init(config);
    }
    ///////////////////////////////////////////////////////////////////
}
