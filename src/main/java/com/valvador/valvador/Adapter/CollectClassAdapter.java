/*
 * Feeds a ListView with one row per CollectClassBean, showing a thumbnail, title, description,
 * teacher and price. The adapter keeps a reference to the caller's list, so later changes to it
 * show after the view refreshes. getView uses the holder pattern: a new row is inflated and its
 * child views looked up once, the holder is stored as the row's tag, and recycled rows read it
 * back. Thumbnails use a shared ImageLoader and DisplayImageOptions taken from ImageLoadUtils in
 * the constructor.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.POJO.CollectClassBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectClassAdapter extends BaseAdapter {

    private List<CollectClassBean> mCollectClassBeanList = null;
    private Context mContext = null;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public CollectClassAdapter(Context c, List<CollectClassBean> collectClassBeanList) {
        this.mContext = c;
        this.mCollectClassBeanList = collectClassBeanList;
        imageLoader = ImageLoadUtils.getImageLoader(mContext);
        options = ImageLoadUtils.getOptions();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and ListView only asks getView for positions below this
        // count, so getView never reaches a null list.
        return mCollectClassBeanList != null ? mCollectClassBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mCollectClassBeanList != null ? mCollectClassBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        // The row position serves as the item id, so an item's id changes if the list is
        // reordered.
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_collect_class_item, null);

            holdView = new HoldView();

            holdView.img_class_thumb = (ImageView) contentView.findViewById(R.id.img_class_thumb);
            holdView.txt_class_title = (TextView) contentView.findViewById(R.id.txt_class_title);
            holdView.txt_class_desc = (TextView) contentView.findViewById(R.id.txt_class_desc);
            holdView.txt_class_teacher = (TextView) contentView.findViewById(R.id.txt_class_teacher);
            holdView.txt_class_price = (TextView) contentView.findViewById(R.id.txt_class_price);
        } else {
            // Only rows returned by this method come back here, and each carries its HoldView
            // because setTag runs before every return.
            holdView = (HoldView) contentView.getTag();
        }

        holdView.txt_class_title.setText(mCollectClassBeanList.get(pos).getTitle());
        holdView.txt_class_desc.setText(mCollectClassBeanList.get(pos).getDesc());
        holdView.txt_class_teacher.setText("主讲：" + mCollectClassBeanList.get(pos).getTeacher());
        // The price is built as HTML so the currency sign and the amount get separate font
        // colours, and Html.fromHtml turns it into styled text.
        holdView.txt_class_price.setText(
                Html.fromHtml("<font color = '0xb4b4b4'>￥</font><font color = '0xfc4240'>" + mCollectClassBeanList.get(pos).getPrice() + "</font>")
        );

        // The image is fetched by URL in the background and set on the thumbnail when ready, using
        // the shared options.
        imageLoader.displayImage(mCollectClassBeanList.get(pos).getImgUrl(), holdView.img_class_thumb, options);

        contentView.setTag(holdView);
        return contentView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class HoldView {
        public ImageView img_class_thumb = null;
        public TextView txt_class_title = null;
        public TextView txt_class_desc = null;
        public TextView txt_class_teacher = null;
        public TextView txt_class_price = null;
    }
}
