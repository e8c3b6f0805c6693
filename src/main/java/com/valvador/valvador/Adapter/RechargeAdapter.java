/*
 * Lists TradeDetail records as balance rows of action, timestamp and amount, reusing the same row
 * layout and view ids as the consumption list. The adapter keeps a reference to the caller's list
 * and counts null as empty. getView inflates a row and caches its views in a HoldView the first
 * time, takes the holder from the tag on reuse, then writes the record's fields into the three
 * text views.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.POJO.TradeDetail;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.TimeUtils;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private List<TradeDetail> mRechargeBeanList = null;
    private Context mContext = null;

    public RechargeAdapter(Context c, List<TradeDetail> rechargeBeanList) {
        this.mContext = c;
        this.mRechargeBeanList = rechargeBeanList;
    }

    @Override
    public int getCount() {
        // ListView asks only for positions below this count, so a null list never reaches getView.
        return mRechargeBeanList != null ? mRechargeBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mRechargeBeanList != null ? mRechargeBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_balance_item, null);
            holdView = new HoldView();

            holdView.txt_name = (TextView) contentView.findViewById(R.id.txt_name);
            holdView.txt_date = (TextView) contentView.findViewById(R.id.txt_date);
            holdView.txt_amount = (TextView) contentView.findViewById(R.id.txt_amount);
        } else {
            holdView = (HoldView) contentView.getTag();
        }

        // The action name is followed by a hyphen and a fixed suffix, so every row in this list
        // reads as action-suffix.
        holdView.txt_name.setText(mRechargeBeanList.get(pos).getRecAction() + "-" + "支付");
        // createTm is decimal seconds scaled to milliseconds, for example "1500000000" becomes
        // 1500000000000; a non-numeric value throws NumberFormatException.
        holdView.txt_date.setText(TimeUtils.getTime(Long.valueOf(mRechargeBeanList.get(pos).getCreateTm()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        holdView.txt_amount.setText("￥" + mRechargeBeanList.get(pos).getAmount() + "元");

        // The tag set here is what the reuse branch reads back on the next bind of this view.
        contentView.setTag(holdView);
        return contentView;
    }

    public class HoldView {
        public TextView txt_name = null;
        public TextView txt_date = null;
        public TextView txt_amount = null;
    }
}
