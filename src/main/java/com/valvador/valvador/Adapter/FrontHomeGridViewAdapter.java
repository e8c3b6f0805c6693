/*
 * Binds home grid menu entries to icon and label cells. The child views found for a cell are kept
 * in a HoldView stored as the cell's tag, so recycled cells skip the lookups. Clicking the delete
 * badge removes the entry from the home page: it sets isHomeShow to 0, saves the bean through the
 * shared NuaDao and sends message 0 to FrontHome_two so it rebuilds its grid.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.R;
import com.valvador.valvador.View.FrontHome_two;

import java.util.List;

import open.nuatar.nuatarz.Dao.NuaDao;

/**
 * 首页九宫格
 */
public class FrontHomeGridViewAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<HomeMenuBean> mHomeMenuBeans = null;
    /**
     * Protected so MoreAdapter can save its own toggles through the same DAO.
     */
    protected NuaDao nuaDao = null;

    public FrontHomeGridViewAdapter(Context context, List<HomeMenuBean> beans, NuaDao dao) {
        this.mContext = context;
        this.mHomeMenuBeans = beans;
        this.nuaDao = dao;
    }

    @Override
    public int getCount() {
        return mHomeMenuBeans != null ? mHomeMenuBeans.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mHomeMenuBeans.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.fronthomegridview_item, null);
            holdView = new HoldView();
            holdView.gridview_img = (ImageView) contentView.findViewById(R.id.gridview_img);
            holdView.gridview_text = (TextView) contentView.findViewById(R.id.gridview_text);
            holdView.img_delete = (ImageView) contentView.findViewById(R.id.img_delete);
            contentView.setTag(holdView);
        } else {
            holdView = (HoldView) contentView.getTag();
        }

        final HomeMenuBean bean = mHomeMenuBeans.get(pos);
        holdView.gridview_img.setImageResource(bean.getIconId());
        holdView.gridview_text.setText(bean.getName1());
        // 长按后才显示删除角标
        holdView.img_delete.setVisibility(View.GONE);
        // A new listener is set on every bind so a recycled cell acts on the bean it now shows,
        // not the one it was first built for.
        holdView.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setIsHomeShow(0);
                nuaDao.update(bean);
                // Requires FrontHome_two.mInstance to be set while this grid is in use.
                FrontHome_two.mInstance.handlerForRefreshGridView.sendEmptyMessage(0);
            }
        });
        return contentView;
    }

    public class HoldView {
        public ImageView gridview_img = null;
        public TextView gridview_text = null;
        public ImageView img_delete = null;
    }
}
