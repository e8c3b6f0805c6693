/*
 * Feeds a ListView with one row per CollectWendaBean, showing source, date, title, description and
 * a thumbnail. getCount and getItem treat a null list as empty, and getView reuses recycled rows
 * through a HoldView kept in each row's tag. A new row is inflated and its views looked up once,
 * then every call fills the views from the bean at that position. Images go through an ImageLoader
 * and DisplayImageOptions fetched once from ImageLoadUtils in the constructor and shared by all
 * rows.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.POJO.CollectWendaBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectWendaAdapter extends BaseAdapter {

    private List<CollectWendaBean> mCollectWendaBeanList = null;
    private Context mContext = null;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public CollectWendaAdapter(Context c, List<CollectWendaBean> collectWendaBeanList) {
        this.mContext = c;
        this.mCollectWendaBeanList = collectWendaBeanList;
        imageLoader = ImageLoadUtils.getImageLoader(mContext);
        options = ImageLoadUtils.getOptions();
    }

    @Override
    public int getCount() {
        return mCollectWendaBeanList != null ? mCollectWendaBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mCollectWendaBeanList != null ? mCollectWendaBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        // The position is returned as the id, so ids follow row order, not item identity.
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_collect_wenda_item, null);

            holdView = new HoldView();

            holdView.txt_wenda_from = (TextView) contentView.findViewById(R.id.txt_wenda_from);
            holdView.txt_wenda_date = (TextView) contentView.findViewById(R.id.txt_wenda_date);
            holdView.txt_up_vote = (TextView) contentView.findViewById(R.id.txt_up_vote);
            holdView.txt_wenda_title = (TextView) contentView.findViewById(R.id.txt_wenda_title);
            holdView.txt_wenda_desc = (TextView) contentView.findViewById(R.id.txt_wenda_desc);
            holdView.img_wenda_thumb = (ImageView) contentView.findViewById(R.id.img_wenda_thumb);
        } else {
            // A recycled row always has its holder, because every call sets the tag before
            // returning the row.
            holdView = (HoldView) contentView.getTag();
        }

        holdView.txt_wenda_from.setText(mCollectWendaBeanList.get(pos).getFrom());
        // The bean's date goes to TimeUtils.getTime as is, with no seconds-to-milliseconds
        // scaling, and is shown as year-month-day.
        holdView.txt_wenda_date.setText(TimeUtils.getTime(mCollectWendaBeanList.get(pos).getDate(), "yyyy-MM-dd"));
        holdView.txt_wenda_title.setText(mCollectWendaBeanList.get(pos).getTitle());
        holdView.txt_wenda_desc.setText(mCollectWendaBeanList.get(pos).getDesc());

        // Loads the thumbnail from its URL into this row's ImageView in the background with the
        // shared display options.
        imageLoader.displayImage(mCollectWendaBeanList.get(pos).getImgUrl(), holdView.img_wenda_thumb, options);

        // Storing the holder here is what lets the recycled-row branch above find the child views
        // without searching again.
        contentView.setTag(holdView);
        return contentView;
    }

    public class HoldView {
        public TextView txt_wenda_from = null;
        public TextView txt_wenda_date = null;
        public ImageView img_wenda_thumb = null;
        public TextView txt_up_vote = null;
        public TextView txt_wenda_title = null;
        public TextView txt_wenda_desc = null;
    }
}
