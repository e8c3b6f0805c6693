/*
 * Lists study-time packages, one row per ContinueStudyPayBean showing hours, name and price.
 * getCount and getItem treat a null list as empty, and getView fills rows from the list by
 * position. A newly inflated row gets its views looked up into a HoldView that is stored as the
 * row's tag, and a recycled row takes that holder back instead of looking them up again.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.POJO.ContinueStudyPayBean;
import com.valvador.valvador.R;

import java.util.List;

/**
 * 续学列表
 * */
public class ContinueStudyPayAdapter extends BaseAdapter {

    private List<ContinueStudyPayBean> mContinueStudyPayBeanList = null;
    private Context mContext = null;

    public ContinueStudyPayAdapter(Context c, List<ContinueStudyPayBean> list) {
        this.mContext = c;
        this.mContinueStudyPayBeanList = list;
    }

    @Override
    public int getCount() {
        // Zero rows for a null list, so ListView does not call getView against it.
        return mContinueStudyPayBeanList != null ? mContinueStudyPayBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mContinueStudyPayBeanList != null ? mContinueStudyPayBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        // The position is used directly as the id.
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_continuestudypay_item, null);
            holdView = new HoldView();

            holdView.txt_studyhour = (TextView) contentView.findViewById(R.id.txt_studyhour);
            holdView.item_name = (TextView) contentView.findViewById(R.id.item_name);
            holdView.item_pay_count = (TextView) contentView.findViewById(R.id.item_pay_count);
            holdView.txt_pay = (TextView) contentView.findViewById(R.id.txt_pay);
        } else {
            // Recycled rows always carry a holder because setTag runs on every call before the row
            // is returned.
            holdView = (HoldView) contentView.getTag();
        }

        // The HTML line break splits the text in two: an hour value of 20 shows "20" with the
        // label on the line below.
        holdView.txt_studyhour.setText(Html.fromHtml(mContinueStudyPayBeanList.get(pos).getHour() + "<br/>小时"));
        holdView.item_name.setText(mContinueStudyPayBeanList.get(pos).getName());
        // The price is shown after a fixed label exactly as the bean returns it, with no
        // formatting.
        holdView.item_pay_count.setText("价格：" + mContinueStudyPayBeanList.get(pos).getPrice());

        contentView.setTag(holdView);
        return contentView;
    }

    /**
     * Holds a row's views so findViewById runs only when a row is first inflated.
     */
    public class HoldView {
        public TextView txt_studyhour = null;
        public TextView item_name = null;
        public TextView item_pay_count = null;
        public TextView txt_pay = null;
    }
}
