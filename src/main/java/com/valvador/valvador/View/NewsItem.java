/*
 * Row view for one NewsBean: it inflates item_news into itself, keeps the thumbnail, title and
 * description views, and fills them from the stored bean. update() redraws from the current bean,
 * and update(NewsBean) swaps the bean and then redraws, so one item can show other news.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.valvador.POJO.NewsBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsItem extends FrameLayout {

    Context context;
    LinearLayout layout;
    NewsBean newsBean;
    ImageView thumb;
    TextView title;
    TextView desc;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public NewsItem(Context context, NewsBean newsBean) {
        super(context);
        this.newsBean = newsBean;
        this.context = context;
        // ImageLoadUtils is initialised with the context before the loader is used in update().
        ImageLoadUtils.initImageLoadUtils(context);
        layout = (LinearLayout) inflate(context, R.layout.item_news, null);
        removeAllViews();
        addView(layout);
        thumb = (ImageView) layout.findViewById(R.id.news_item_image);
        title = (TextView) layout.findViewById(R.id.news_item_title);
        desc = (TextView) layout.findViewById(R.id.news_item_desc);
        update();
    }

    public void update() {
        title.setText(newsBean.getTitle());
        // A null or empty description shows the title in its place.
        if (newsBean.getDescript() == null||newsBean.getDescript().equals("")) {
            desc.setText(newsBean.getTitle());
        } else {
            desc.setText(newsBean.getDescript());
        }
        imageLoader.displayImage(newsBean.getImage_url(), thumb);
        // A null or empty URL, or one ending in "null", gets the bundled default_back image
        // instead of a loaded one; any other URL is displayed by the loader. For example, a URL
        // string ending in "/null" shows the default image.
        if((newsBean.getImage_url()==null||newsBean.getImage_url().equals(""))||newsBean.getImage_url().endsWith("null")){
            int index = (int) (Math.random() * 100) % 4;
            thumb.setImageResource(R.mipmap.default_back);
        }else{
            imageLoader.displayImage(newsBean.getImage_url(), thumb);
        }
    }


    public void update(NewsBean newsBean) {
        this.newsBean = newsBean;
        update();
    }

}
