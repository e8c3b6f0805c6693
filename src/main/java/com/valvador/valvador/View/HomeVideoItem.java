/*
 * Shows one video as a home-list row with thumbnail, title, note, click count and teacher,
 * inflated from front_video_item. The (Context, Video) constructor stores both and runs Init to
 * inflate and fill the views. It also sets a click listener that opens TempVideoActivity with the
 * seek position, url, title and the Video as a fastjson string. update(Video) rebinds the same
 * views to another video. A missing or empty image URL falls back to the default_back drawable
 * instead of a download. initImageLoader sets up the shared ImageLoader and must run before
 * thumbnails are displayed.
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
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class HomeVideoItem extends FrameLayout {
    Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Video video;
    TextView title,desc,clicks,teacher;
    ImageView thumb;
    View  layout;

    /**
     * Only the (Context, Video) constructor sets context and video, which Init and update read.
     */
    public HomeVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeVideoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeVideoItem(Context ctx, Video info)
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
                // Needed because context may not be an Activity, and starting an activity from any
                // other Context requires a new task.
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
        // removeAllViews below keeps a repeated Init from stacking a second inflated layout.
        layout=inflate(context,R.layout.front_video_item,null);
        thumb=(ImageView)layout.findViewById(R.id.front_video_item_thumb);
        title=(TextView)layout.findViewById(R.id.front_video_item_title);
        desc=(TextView)layout.findViewById(R.id.front_video_item_des);
        clicks=(TextView)layout.findViewById(R.id.front_video_item_clicks);
        teacher=(TextView)layout.findViewById(R.id.front_video_item_teacher);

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
        if(layout==null)
            Init();

        title.setText(video.getTitle());
        desc.setText( video.getNote());
        // Appending "" turns the count into text, e.g. 42 becomes "42". A bare int passed to
        // setText would be taken as a string resource id.
        clicks.setText(video.getTimes()+"");
        teacher.setText(video.getTeacher_name());


        // Null and "" both skip the download and show default_back, so a row rebound to a video
        // without an image drops the previous thumbnail.
        if(video.getImage_url()!=null&&!video.getImage_url().equals("") )
            imageLoader.displayImage(video.getImage_url(),thumb);
        else {
            int i=(int)(Math.random()*100)%4;
            thumb.setImageResource(R.mipmap.default_back);
        }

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

        // Caches images in memory and on disk, loads them at thread priority NORM_PRIORITY - 2,
        // keeps one cached size per image, names disk files by MD5, and loads last in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // Initialises the process-wide ImageLoader singleton that the imageLoader fields read.
        ImageLoader.getInstance().init(config);
    }
    ///////////////////////////////////////////////////////////////////



}
