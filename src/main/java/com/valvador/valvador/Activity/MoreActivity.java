/*
 * Lists menu entries from the local NuaDao table in a grid and opens the activity an entry names
 * when it is tapped. initHomeMenuBeans loads every HomeMenuBean whose name1 differs from this
 * screen's title, ordered by isHomeShow ascending, and that list object is handed to MoreAdapter.
 * A tap needs a logged-in user and an entry with enabled equal to 1. Outside code can reach the
 * public static mInstance and post to handlerForRefreshGridView, which reloads the list and
 * redraws the grid.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valvador.valvador.Adapter.MoreAdapter;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;

import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Condition.OrderBy;
import open.nuatar.nuatarz.Dao.NuaDao;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate to the most recently created screen; it gives outside code access to
     * handlerForRefreshGridView.
     */
    public static MoreActivity mInstance = null;
    private List<HomeMenuBean> mHomeMenuBeans = null;
    private GridView mGridView = null;
    private MoreAdapter mMoreAdapter = null;
    private NuaDao nuaDao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_more, null);
        setContentView(view);

        mInstance = this;

        initActionBar(view);

        nuaDao = new NuaDao(getApplicationContext());

        initHomeMenuBeans();

        // The grid and its adapter are set up only when a list was loaded.
        if (mHomeMenuBeans != null) {
            mGridView = (GridView) findViewById(R.id.gridView);
            mMoreAdapter = new MoreAdapter(getApplicationContext(), mHomeMenuBeans, nuaDao);
            mGridView.setAdapter(mMoreAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    if (isLogined()) {
                        //启用的跳转窗口，否则提示暂未开放
                        if (mHomeMenuBeans.get(pos).getEnabled() == 1) {
                            Intent it = new Intent();
                            // getForwardToActivity holds a class name, which setClassName resolves
                            // against the application's package.
                            it.setClassName(getApplicationContext(), mHomeMenuBeans.get(pos).getForwardToActivity());
                            startActivity(it);
                        } else {
                            Toast.makeText(getApplicationContext(), "当前版块暂未开放！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();

        actionBarUtils.initActionBarTitle(view, "更多");

        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        // The right button gets the back icon but is made invisible, so only the left button is
        // usable.
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_left:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    //定义Handler，收到消息后刷新菜单数据
    public Handler handlerForRefreshGridView = new Handler() {
        // Any message triggers a full reload, whatever its what or obj. The Handler is created
        // during construction of the activity, so it runs on the main thread.
        public void handleMessage(Message msg) {
            refreshGridView();
            super.handleMessage(msg);
        }
    };

    private void refreshGridView() {
        initHomeMenuBeans();
        mMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Returns whether currentUser is stored; if not, it starts LoginActivity and returns false, so
     * the tap does nothing more.
     */
    private boolean isLogined() {
        // 没有登录的，跳转至登录页
        boolean isLogin = MixApplication.getInstance().hasData("currentUser");
        if (!isLogin) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1000 tags the login result returned to this screen.
            startActivityForResult(i, 1000);
            return false;
        } else {
            return true;
        }
    }

    private void initHomeMenuBeans() {
        Condition condition = Condition.Where();
        condition.And("name1", " <> ", "更多");
        condition.OrderBy("isHomeShow", OrderBy.ASC);
        List<HomeMenuBean> list = nuaDao.select(HomeMenuBean.class, condition);
        // Refilling the existing list keeps the object the adapter was given, so
        // notifyDataSetChanged sees the new rows.
        if (mHomeMenuBeans != null) {
            mHomeMenuBeans.clear();
            mHomeMenuBeans.addAll(list);
        } else {
            mHomeMenuBeans = list;
        }
    }
}
