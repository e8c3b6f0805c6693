/*
 * Shows the user's purchased continue-study course and a pull-to-refresh, paged list of its
 * classes, with a footer giving the total time. The course comes from the application cache under
 * "continue", or from a background lookup that fills the cache and posts message 100000.
 * RefreshListView calls queryList for refresh and load-more. queryList stores the latest response
 * in holder and posts messages, and HandleMessages then shows or hides the footer. Tapping a class
 * opens ClassDetailActivity with the class as JSON, and the choose button opens
 * ChooseClassActivity with the current list.
 */
package com.valvador.valvador.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Class.ContinueStudyHolder;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.ContinueStudyPayBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.Util.Util;
import com.valvador.valvador.View.AutoFresh.RefreshListView;
import com.valvador.valvador.View.CStudyListItem;
import com.alibaba.fastjson.JSON;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;
import open.nuatar.nuatarz.Utils.MixActivity;

public class CStudyClassActivity extends MixActivity {
    @Bind(R.id.csc_back)
    ImageView back;
    @Bind(R.id.csc_choose)
    TextView choose;
    @Bind(R.id.csc_content)
    LinearLayout content;
    @Bind(R.id.cs_time)
    TextView total_times;
    /**
     * Written by the lookup thread and read by onChoose and HandleMessages. While it is null,
     * onChoose shows the retry toast.
     */
    private ContinueStudyPayBean mCourse;
    @Bind(R.id.cs_pros)
    TextView className;
    @Bind(R.id.cs_footer)
    RelativeLayout footer;
    RefreshListView classListView;
    /**
     * Replaced on refresh. On load-more it becomes the list view's own list after the new page is
     * appended, and it is what getAdapter and onChoose use.
     */
    List<ClassInfo> classlist;
    /**
     * Set only inside getAdapter. onResume treats a non-null value as a sign that the list has
     * been built.
     */
    LAdapter adapter;
    /**
     * Load-more increments this before requesting. A refresh starts again at page 1.
     */
    int page = 1;
    /**
     * The last response from queryList, including null when a request fails, which hides the
     * footer on the next message.
     */
    ContinueStudyHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstudy_class);
        ButterKnife.bind(this);
        // Catches any exception from the cache lookup so that the list setup below still runs.
        try {
            mCourse = MixApplication.getInstance().getData("continue", ContinueStudyPayBean.class);
            if (mCourse != null) {
                className.setText(mCourse.getName());
            } else {
                new Thread(new ContinueStudyPayBeanThread()).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "tip" views hold the release prompt and the "job" views hold the in-progress text,
        // for the header (refresh) and footer (load-more). Each call builds a fresh full-width
        // TextView.
        classListView = new RefreshListView(getApplicationContext(), null) {
            @Override
            public View getHeaderTip() {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText("放开手刷新");
                tv.setBackgroundColor(Color.WHITE);
                return tv;
            }

            @Override
            public View getHeaderJob() {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.WHITE);
                tv.setText("刷新中...");
                return tv;
            }

            @Override
            public View getFooterTip() {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.WHITE);
                tv.setText("放开手加载");
                return tv;
            }

            @Override
            public View getFooterJob() {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.WHITE);
                tv.setText("加载中...");
                return tv;
            }

            @Override
            public BaseAdapter getAdapter(List data) {
                LAdapter.ViewBinder vb = new LAdapter.ViewBinder() {
                    @Override
                    public View getView(int i, Context context, Object o) {
                        CStudyListItem listItem = new CStudyListItem(context, (ClassInfo) o);
                        return listItem;
                    }

                    // Rebinds a reused CStudyListItem to the new ClassInfo instead of building a
                    // new view.
                    @Override
                    public View update(View view, int i, Object o) {
                        ((CStudyListItem) view).update((ClassInfo) o);
                        return view;
                    }
                };
                CStudyClassActivity.this.adapter = new LAdapter(getApplicationContext(), classlist, vb);
                return CStudyClassActivity.this.adapter;
            }

            @Override
            protected void getUpdateData(RefreshListView refreshListView) {
                // A pull on the header reloads from page 1, and a pull on the footer requests the
                // next page.
                queryList(false);
            }

            @Override
            protected void getMoreData(RefreshListView refreshListView) {
                queryList(true);
            }

            @Override
            protected List getLocalData(RefreshListView refreshListView) {
                // No local cache is used, so the list only ever holds server data.
                return null;
            }
        };
        // Replaces whatever the layout holds in the content container with the refresh list.
        content.removeAllViews();
        content.addView(classListView);
        classListView.getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                // The class is taken from the clicked item view itself rather than from an adapter
                // position.
                ClassInfo classInfo = ((CStudyListItem) view).getBoundData();
                String jsonString = JSON.toJSONString(classInfo);
                i.putExtra("currentClass", jsonString);
                // Besides the class JSON, the detail screen receives isCs set to true.
                i.putExtra("isCs", true);
                i.setClass(getApplicationContext(),
                        ClassDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }

    @OnClick(R.id.csc_back)
    public void OnBack() {
        finish();
    }

    @OnClick(R.id.csc_choose)
    public void onChoose() {
        if (mCourse != null) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), ChooseClassActivity.class);
            i.putExtra("course_id", mCourse.getCourse_id());
            // Sends the list as it currently stands. Before any page has loaded, classlist is null
            // and toJSONString gives "null".
            i.putExtra("cclass", JSON.toJSONString(classlist));
            startActivity(i);
        } else {
            Toast.makeText(getApplicationContext(), "未查询到您的购买记录，请稍候重试！",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends 1 first, so the footer reflects the previous holder until the request finishes. A null
     * or empty page leaves the list as it was and sends no -1, and on load-more the page number
     * stays incremented. Load-more appends to the list view's copy of the shown list.
     */
    public void queryList(boolean isMore) {
        // Any what value other than 100000 refreshes the footer from holder. This early message
        // uses the holder from the previous request.
        sendMessage(1);
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        holder = ContinueStudySync.getChoosedClassInfo(getApplicationContext(), page);
        // A failed request gives holder null and so list null, and the block below is skipped.
        List<ClassInfo> list = holder == null ? null : holder.getClasses_list();
        if (list != null && list.size() > 0) {
            if (isMore) {
                classlist = classListView.getListdata();
                classlist.addAll(list);
            } else {
                classlist = list;
            }
            // Hands the merged or replaced list back to the list view so it shows the new rows.
            classListView.setListdata(classlist);
            // Sent only when a non-empty page arrived, so the footer is updated from the new
            // holder.
            sendMessage(-1);
        }
    }

    @Override
    public void onResume() {
        // Refreshes rows already shown when returning to this screen. It is skipped before the
        // first adapter exists.
        if (classListView != null && adapter != null) {
            classListView.update();
        }
        super.onResume();
    }

    @Override
    public void HandleMessages(Message message) {
        // 100000 is sent when the purchase lookup finishes. It shows the course name and does not
        // touch the footer.
        if (message.what != 100000) {
            if (holder != null) {
                footer.setVisibility(View.VISIBLE);
                // The footer shows holder's total_time as formatted by Util.getDurationOfSeconds.
                total_times.setText(Util.getDurationOfSeconds(holder
                        .getTotal_time()));
            } else {
                footer.setVisibility(View.GONE);
            }
        } else {
            // mCourse is non-null here because the lookup thread assigns it before posting 100000.
            className.setText(mCourse.getName());
        }
    }

    /**
     * Takes the first bean whose purchase_flag is 1. If none has it, or the list could not be
     * read, mCourse stays null and onChoose shows the retry toast.
     */
    private class ContinueStudyPayBeanThread implements Runnable {

        @Override
        public void run() {
            List<ContinueStudyPayBean> datas = ContinueStudySync.getContinueStudyPay();
            if (datas == null)
                return;
            for (ContinueStudyPayBean bean : datas) {
                if (bean.getPurchase_flag() == 1) {
                    mCourse = bean;
                    // Cached under "continue", so later openings of this screen read it directly
                    // and skip this lookup.
                    MixApplication.getInstance().putData("continue", mCourse);
                    sendMessage(100000);
                    // Stops at the first match. For example, with flags 0, 1, 1, the second bean
                    // is used.
                    break;
                }
            }
        }

    }

}
