/*
 * Shows a list of papers of one type in a ListView, with the type taken from the "paper_type"
 * Intent extra. onCreate reads the type, titles the action bar from it and starts TestBeanThread
 * to fetch the list with TestSync.getTests. It then binds a TestAdapter over mPapersBeanList. The
 * worker passes its result back through sendMessage, and HandleMessages copies it into that list
 * and tells the adapter to redraw. The left action-bar button closes the screen.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.valvador.valvador.Adapter.TestAdapter;
import com.valvador.valvador.POJO.PapersBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.TestSync;
import com.valvador.valvador.Util.ActionBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements OnClickListener {

    private ListView mListView = null;
    private TestAdapter mTestAdapter = null;
    private List<PapersBean> mPapersBeanList = null;
    private int paper_type = 1;// 默认值综合训练

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(),
                R.layout.activity_test, null);
        setContentView(view);

        Intent it = getIntent();
        if (it != null) {
            // If the extra is missing, getIntExtra returns the current value, so the default of 1
            // stays in force.
            paper_type = it.getIntExtra("paper_type", paper_type);
        }
        initActionBar(view);

        mListView = (ListView) findViewById(R.id.listview);


        mPapersBeanList = new ArrayList<>();
        // The list is fetched off the UI thread. mPapersBeanList is cleared and refilled in place
        // on the UI thread and is never reassigned.
        new Thread(new TestBeanThread()).start();

        mTestAdapter = new TestAdapter(TestActivity.this, mPapersBeanList);
        mListView.setAdapter(mTestAdapter);

    }

    /**
     * Only types 1 and 2 set a title; any other paper_type sets none. The left back button is
     * visible and wired to onClick.
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        if (paper_type == 1)
            actionBarUtils.initActionBarTitle(view, "综合练习");
        else if (paper_type == 2)
            actionBarUtils.initActionBarTitle(view, "模拟考试");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back,
                View.VISIBLE, this);
        // The right button is hidden but still wired to this listener; onClick has no case for it,
        // so a click would fall to default.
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

    @Override
    public void HandleMessages(Message message) {
        // Any message carries the fetched list and redraws the whole list. message.what is not
        // checked.
        mPapersBeanList.clear();
        // message.obj must be a non-null List of PapersBean, because addAll throws a
        // NullPointerException on null.
        mPapersBeanList.addAll((List<PapersBean>) message.obj);
        mTestAdapter.notifyDataSetChanged();
    }

    private class TestBeanThread implements Runnable {
        @Override
        public void run() {
            // This runs on the worker thread; the fetched list is not touched here but handed over
            // as message.obj.
            List<PapersBean> list = TestSync.getTests("1", paper_type, 0, 1);
            Message message = new Message();
            message.obj = list;
            sendMessage(message);
        }
    }

}
