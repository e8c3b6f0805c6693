/*
 * Shows chapter practice as a two-level expandable list built from string-array resources rather
 * than from a fetch. initData fills mGroupArrays and mData, and only after that is ExpandAdapter
 * built over them. The order in onCreate matters: without initData first, the adapter would
 * receive a null group array. Tapping any child opens TestDetailActivity, and the left action-bar
 * button closes the screen.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.valvador.valvador.Adapter.ExpandAdapter;
import com.valvador.valvador.POJO.PapersBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TestChapterActivity extends BaseActivity implements
        OnChildClickListener, OnClickListener {
    private ExpandableListView mListView = null;
    private ExpandAdapter mAdapter = null;
    /**
     * Holds one inner list per group, indexed in step with mGroupArrays.
     */
    private List<List<PapersBean>> mData = new ArrayList<List<PapersBean>>();
    private String[] mGroupArrays = null;
    private String[] mItemArrays = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(),
                R.layout.activity_testchapter, null);
        setContentView(view);

        initActionBar(view);
        initData();

        mListView = (ExpandableListView) findViewById(R.id.expanded_listview);
        mListView.setGroupIndicator(getResources().getDrawable(
                R.drawable.expander_floder));
        mAdapter = new ExpandAdapter(getApplicationContext(), mGroupArrays, mData);
        mListView.setAdapter(mAdapter);
        // The list takes focus itself only when no descendant view wants it.
        mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);

        mListView.setOnChildClickListener(this);

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // No data from the tapped child is passed on; TestDetailActivity starts with no extras, so
        // every child opens the same screen.
        mAdapter.getChild(groupPosition, childPosition);

        startActivity(new Intent(getApplicationContext(), TestDetailActivity.class));

        // Returning true marks the click as handled.
        return true;
    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "章节练习");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back,
                View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        mGroupArrays = getStringArray(R.array.groups);
        mItemArrays = getStringArray(R.array.items);
        // Every group gets its own list built from the full items array. For example, 3 groups and
        // 4 items give 3 lists of 4 beans, 12 in all.
        for (int i = 0; i < mGroupArrays.length; i++) {

            List<PapersBean> items = new ArrayList<PapersBean>();
            for (int j = 0; j < mItemArrays.length; j++) {

                PapersBean item = new PapersBean();
                item.setPaper_name(mItemArrays[j]);
                // Only the first item of each group is marked purchased with "1", and every item
                // gets the price "20".
                item.setPurchase(j == 0 ? "1" : "0");
                item.setPrice("20");
                items.add(item);

            }
            // 更新数据，有几个一级Item就有几个二级Item
            mData.add(items);
        }
    }

    private String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }


}
