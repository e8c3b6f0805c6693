/*
 * Reuses the home grid cell binding and then repurposes the badge, which is always shown: a delete
 * icon when the entry is on the home page (isHomeShow 1) and an add icon otherwise. A click flips
 * isHomeShow between 1 and 0, saves the bean and refreshes both the more-functions grid and the
 * home grid. For this to work, MoreActivity.mInstance and FrontHome_two.mInstance must both be
 * set.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvador.valvador.Activity.MoreActivity;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.R;
import com.valvador.valvador.View.FrontHome_two;

import java.util.List;

import open.nuatar.nuatarz.Dao.NuaDao;

/**
 * 更多功能：角标把功能加入主页或从主页移除
 */
public class MoreAdapter extends FrontHomeGridViewAdapter {

    public MoreAdapter(Context context, List<HomeMenuBean> beans, NuaDao dao) {
        super(context, beans, dao);
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        contentView = super.getView(pos, contentView, parent);
        final HomeMenuBean bean = (HomeMenuBean) getItem(pos);
        // Relies on super.getView always leaving a HoldView in the cell's tag.
        ImageView img_delete = ((HoldView) contentView.getTag()).img_delete;
        img_delete.setVisibility(View.VISIBLE);
        img_delete.setImageResource(bean.getIsHomeShow() == 1 ? R.mipmap.icon_delete : R.mipmap.add);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setIsHomeShow(bean.getIsHomeShow() == 1 ? 0 : 1);
                nuaDao.update(bean);
                MoreActivity.mInstance.handlerForRefreshGridView.sendEmptyMessage(0);
                FrontHome_two.mInstance.handlerForRefreshGridView.sendEmptyMessage(0);
            }
        });
        return contentView;
    }
}
