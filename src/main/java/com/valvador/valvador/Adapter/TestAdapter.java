/*
 * Lists test papers, one row per PapersBean with an index badge, the paper name and either a price
 * or a purchased marker, and opens TestDetailActivity on tap. The adapter is bound to a
 * TestActivity used for inflation and for starting the next screen. getView reuses rows through a
 * HoldView kept in the row's tag and sets a new click listener on each call, so the listener reads
 * the purchase flag for the position the row currently shows.
 */
package com.valvador.valvador.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvador.valvador.Activity.TestActivity;
import com.valvador.valvador.Activity.TestDetailActivity;
import com.valvador.valvador.POJO.PapersBean;
import com.valvador.valvador.R;

import java.util.List;

/**
 * 试题列表
 * */
public class TestAdapter extends BaseAdapter {

    private List<PapersBean> mPapersBeanList = null;
    private TestActivity mContext = null;

    /**
     * Badge colours cycle through these five entries by row position.
     */
    private int[] color = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};
    public TestAdapter(TestActivity c, List<PapersBean> list) {
        this.mContext = c;
        this.mPapersBeanList = list;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so getView is never asked for a row of a null list.
        return mPapersBeanList != null ? mPapersBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mPapersBeanList != null ? mPapersBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_test_listview, null);
            holdView = new HoldView();

            holdView.txt_order = (TextView) contentView.findViewById(R.id.txt_order);
            holdView.item_name = (TextView) contentView.findViewById(R.id.item_name);
            holdView.item_txt_price = (TextView) contentView.findViewById(R.id.item_txt_price);
            holdView.img_alreadypay = (ImageButton) contentView.findViewById(R.id.img_alreadypay);
        } else {
            // Every returned row carries its HoldView, so this cast always finds one.
            holdView = (HoldView) contentView.getTag();
        }

        holdView.item_name.setText(mPapersBeanList.get(pos).getPaper_name());
        // The badge shows the zero-based position, so the first paper is numbered "0".
        holdView.txt_order.setText("" + pos);
        // The modulo wraps the colour index, for example position 7 gives 7 % 5 = 2, the third
        // colour, green.
        holdView.txt_order.setBackgroundColor(color[pos % color.length]);

        // Only the exact string "1" counts as purchased; null or any other value shows the price
        // with its currency suffix instead of the marker.
        if ("1".equals(mPapersBeanList.get(pos).getPurchase())) {
            holdView.img_alreadypay.setVisibility(View.VISIBLE);
            // Both views are set in each branch, so a recycled row never keeps the other state's
            // visibility.
            holdView.item_txt_price.setVisibility(View.GONE);
        } else {
            holdView.img_alreadypay.setVisibility(View.GONE);
            holdView.item_txt_price.setVisibility(View.VISIBLE);
            holdView.item_txt_price.setText(mPapersBeanList.get(pos).getPrice() + "学币");
        }

        contentView.setTag(holdView);

        // Replaced on every bind so the captured position matches the row's current item.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = null;
                // Each branch opens TestDetailActivity with this new, empty Bundle as extras.
                Bundle bundle = new Bundle();

                if ("1".equals(mPapersBeanList.get(pos).getPurchase())) {//已经付费
                    it = new Intent(mContext, TestDetailActivity.class);

                    it.putExtras(bundle);
                } else {
                    it = new Intent(mContext, TestDetailActivity.class);

                    it.putExtras(bundle);
                }
                mContext.startActivity(it);
            }
        });

        return contentView;
    }


    /**
     * Caches a row's views so they are looked up only when the row is first inflated.
     */
    public class HoldView {
        public TextView txt_order = null;
        public TextView item_name = null;
        public TextView item_txt_price = null;
        public ImageButton img_alreadypay = null;
    }
}
