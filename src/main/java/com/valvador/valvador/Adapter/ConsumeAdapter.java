/*
 * Shows a list of TradeDetail records as rows of action name, timestamp and amount, inflated from
 * the balance item layout. The adapter keeps a reference to the caller's list and treats null as
 * empty. Each getView call either inflates a row and caches its views in a HoldView, or takes the
 * holder from a recycled row's tag, then fills the three text fields from the record at that
 * position.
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

public class ConsumeAdapter extends BaseAdapter {

    private List<TradeDetail> mConsumeBeanList = null;
    private Context mContext = null;

    public ConsumeAdapter(Context c, List<TradeDetail> consumeBeanList) {
        this.mContext = c;
        this.mConsumeBeanList = consumeBeanList;
    }

    @Override
    public int getCount() {
        // ListView only requests positions below this count, so a null list never reaches getView.
        return mConsumeBeanList != null ? mConsumeBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mConsumeBeanList != null ? mConsumeBeanList.get(pos) : null;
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

        holdView.txt_name.setText(mConsumeBeanList.get(pos).getRecAction());
        // createTm holds seconds as a decimal string and is scaled to milliseconds: "1500000000"
        // becomes 1500000000000 and is formatted with date and time; a non-numeric value throws
        // NumberFormatException.
        holdView.txt_date.setText(TimeUtils.getTime(Long.valueOf(mConsumeBeanList.get(pos).getCreateTm()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // The amount is wrapped in a currency sign and unit, so an amount of 12.5 shows as
        // "￥12.5元".
        holdView.txt_amount.setText("￥" + mConsumeBeanList.get(pos).getAmount() + "元");

        // Tagging the row here lets the next reuse of this view skip the lookups.
        contentView.setTag(holdView);
        return contentView;
    }

    public class HoldView {
        public TextView txt_name = null;
        public TextView txt_date = null;
        public TextView txt_amount = null;
    }
}
