/*
 * Lists the classes of the category stored under "currentCate" and opens the detail screen for the
 * one tapped. A worker thread fetches the classes for the category id, builds the adapter through
 * AdapterFactory and posts message 0. HandleMessages then attaches the adapter and the item click
 * listener on the UI side. A category must be present in the application cache, because its title
 * and id are read without a null check.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.Util.AdapterFactory;
import com.alibaba.fastjson.JSON;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class CateClassActivity extends BaseActivity {
    @Bind(R.id.cate_class_back)
    ImageView back;
    @Bind(R.id.cate_class_title)
    TextView title;
    @Bind(R.id.cate_class_list)
    ListView infoListView;
    LAdapter adapter;
    List<ClassInfo> classInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_class);
        ButterKnife.bind(this);
        final ClassCategory category = MixApplication.getInstance().getData("currentCate", ClassCategory.class);
        title.setText(category.getTitle());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the category id varies between calls; the remaining arguments are fixed as
                // null, 0, null and 1.
                classInfoList = ClassInfoSync.getClassInfo(getApplicationContext(), category.getCategory_id(), null, 0, null, 1);
                // The adapter is built on this thread but attached only in HandleMessages, so the
                // list view is changed from the UI side.
                adapter = AdapterFactory.getClassAdater(getApplicationContext(), classInfoList, false);
                sendMessage(0);
            }
        }).start();
    }

    @Override
    public void HandleMessages(Message message) {
        if (message.what == 0) {
            // The click listener is set together with the adapter, so taps do nothing until the
            // data has loaded.
            infoListView.setAdapter(adapter);
            infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent();
                    // The item is read back from the adapter by position and sent to
                    // ClassDetailActivity as JSON under "currentClass".
                    ClassInfo classInfo = (ClassInfo) parent.getAdapter().getItem(position);
                    String jsonString = JSON.toJSONString(classInfo);
                    i.putExtra("currentClass", jsonString);
                    i.setClass(getApplicationContext(),
                            ClassDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }
    }
}
