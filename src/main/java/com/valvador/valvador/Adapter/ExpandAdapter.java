/*
 * Backs an expandable list of chapters and their papers. Group i shows mGroups[i] and takes its
 * children from mChildren.get(i), so the two must be in the same order and mChildren needs at
 * least as many entries as mGroups. Rows are recycled through convertView, and every field is set
 * again on each call so a reused row never keeps another row's text.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valvador.valvador.POJO.PapersBean;
import com.valvador.valvador.R;

import java.util.List;

/**
 * 章节练习：一级为章节，二级为试卷
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    private String[] mGroups = null;
    private List<List<PapersBean>> mChildren = null;

    public ExpandAdapter(Context context, String[] groups, List<List<PapersBean>> children) {
        this.mContext = context;
        this.mGroups = groups;
        this.mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when the data changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.group_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.group_title)).setText(mGroups[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.child_item_layout, null);
        }
        PapersBean bean = mChildren.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(bean.getPaper_name());
        TextView price = (TextView) convertView.findViewById(R.id.item_txt_price);
        // 已购买的试卷不显示价格
        if ("1".equals(bean.getPurchase())) {
            price.setVisibility(View.GONE);
        } else {
            price.setVisibility(View.VISIBLE);
            price.setText(bean.getPrice() + "学币");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
