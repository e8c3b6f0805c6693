/*
 * Lists the goods in the cart with one goods_item row per bean, showing the price with a 元 suffix
 * and the count with an x prefix, so a count of 3 reads x3. A null list counts as empty. Rows are
 * recycled, but their views are looked up again on every bind.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.POJO.GoodBean;
import com.valvador.valvador.R;

import java.util.List;

/**
 * 购物车列表：单价与数量
 */
public class GoodsAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<GoodBean> mList = null;

    public GoodsAdapter(Context context, List<GoodBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.goods_item, null);
        }
        GoodBean bean = mList.get(pos);
        ((TextView) contentView.findViewById(R.id.price)).setText(bean.getPrice() + "元");
        ((TextView) contentView.findViewById(R.id.count)).setText("x" + bean.getCount());
        return contentView;
    }
}
