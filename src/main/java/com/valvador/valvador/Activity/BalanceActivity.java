/*
 * Balance screen with two tabs, recharges and spending, each backed by its own ListView and
 * adapter. onCreate builds both lists empty, selects the recharge tab and starts a worker thread.
 * That thread fetches recharge records (type "1") and then spending records (type "2") through
 * BalanceInfoSync. Each fetch reports a message code, 0 or 1 on success and 2 or 3 on failure.
 * HandleMessages rebinds the matching list and refreshes the two totals from MixApplication.
 * onClick recolours the tabs through initTabView and swaps list visibility through
 * setListViewVisible.
 */
package com.valvador.valvador.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.Adapter.ConsumeAdapter;
import com.valvador.valvador.Adapter.RechargeAdapter;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TradeDetail;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.BalanceInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额
 *
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The list views and adapters are created by initRecharge and initConsume. A null list view
     * means its tab has not been set up yet.
     */
    private ListView mListViewRecharge = null;
    private ListView mListViewConsume = null;
    private RechargeAdapter mRechargeAdapter = null;
    private ConsumeAdapter mConsumeAdapter = null;

    /**
     * Empty placeholder lists until the worker thread replaces each one with its fetched result.
     */
    private List<TradeDetail> mRechargeBeanList = null;
    private List<TradeDetail> mConsumeBeanList = null;

    @Bind(R.id.txt_balance)
    TextView txtbalance;
    @Bind(R.id.txt_consume)
    TextView txtconsume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_balance, null);
        setContentView(view);
        // Must run after setContentView so txtbalance and txtconsume can be found.
        ButterKnife.bind(this);

        initActionBar(view);
        // Both lists are built before a tab is chosen, so setListViewVisible finds both views. The
        // recharge list starts visible and the spending list hidden.
        initRecharge();
        initConsume();
        initTabView(R.id.txt_tab_recharge);
        setListViewVisible(R.id.txt_tab_recharge);

        // The two fetches run one after the other on one thread, and a failed recharge fetch does
        // not stop the spending fetch. Each result is stored in its field before sendMessage, so
        // HandleMessages binds the new list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a null result counts as failure. An empty list is still a success and shows
                // an empty tab.
                List<TradeDetail> recharges = BalanceInfoSync.getTradeDetail("1");
                if(recharges != null){
                    mRechargeBeanList =  recharges;
                    sendMessage(0);
                }else {
                    sendMessage(2);
                }

                List<TradeDetail> consumes = BalanceInfoSync.getTradeDetail("2");
                if(consumes != null){
                    mConsumeBeanList =  consumes;
                    sendMessage(1);
                }else {
                    sendMessage(3);
                }
            }
        }).start();
    }

    /**
     * 初始化ActionBar
     *
     * @param view
     */
    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "余额");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    /**
     * 初始化选项卡
     */
    private void initTabView(int click_txt_tab_id) {
        // The tab views are looked up and given this listener again on every call. The chosen id
        // gets red text and a visible underline, and the other tab gets black text and a hidden
        // underline. An unknown id changes no colours.
        TextView txt_tab_recharge = (TextView) findViewById(R.id.txt_tab_recharge);
        View txt_tab_recharge_line = findViewById(R.id.txt_tab_recharge_line);
        TextView txt_tab_consume = (TextView) findViewById(R.id.txt_tab_consume);
        View txt_tab_consume_line = findViewById(R.id.txt_tab_consume_line);

        txt_tab_recharge.setOnClickListener(this);
        txt_tab_consume.setOnClickListener(this);

        if (click_txt_tab_id == R.id.txt_tab_recharge) {
            txt_tab_recharge.setTextColor(Color.RED);
            txt_tab_recharge_line.setVisibility(View.VISIBLE);
            txt_tab_consume.setTextColor(Color.BLACK);
            txt_tab_consume_line.setVisibility(View.INVISIBLE);
        } else if (click_txt_tab_id == R.id.txt_tab_consume) {
            txt_tab_recharge.setTextColor(Color.BLACK);
            txt_tab_recharge_line.setVisibility(View.INVISIBLE);
            txt_tab_consume.setTextColor(Color.RED);
            txt_tab_consume_line.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 初始化充值
     */
    private void initRecharge() {
        mListViewRecharge = (ListView) findViewById(R.id.listview_recharge);

        // The list is created before the adapter so the adapter never receives null. The worker
        // thread later puts the fetched list in its place, and HandleMessages binds it.
        if (mRechargeBeanList == null) {
            mRechargeBeanList = new ArrayList<>();
        }

        // The adapter and item listener are set up only once. A later call just tells the existing
        // adapter that its list changed.
        if (mRechargeAdapter == null) {
            mRechargeAdapter = new RechargeAdapter(getApplication(), mRechargeBeanList);
            mListViewRecharge.setAdapter(mRechargeAdapter);
            mListViewRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row taps only toast the zero-based position, so tapping the third row shows
                    // "2".
                    ToastUtils.showToast(getApplicationContext(), position + "");
                }
            });
        } else {
            mRechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化消费
     */
    private void initConsume() {
        mListViewConsume = (ListView) findViewById(R.id.listview_consume);
        if (mConsumeBeanList == null) {
            mConsumeBeanList = new ArrayList<>();
        }
        // Same once-only adapter setup as initRecharge, applied to the spending list.
        if (mConsumeAdapter == null) {
            mConsumeAdapter = new ConsumeAdapter(getApplication(), mConsumeBeanList);
            mListViewConsume.setAdapter(mConsumeAdapter);
            mListViewConsume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ToastUtils.showToast(getApplicationContext(), position + "");
                }
            });
        } else {
            mConsumeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置列表框的显示和隐藏
     *
     * @param click_txt_tab_id
     */
    private void setListViewVisible(int click_txt_tab_id) {
        // The recharge id shows the recharge list and hides the spending list, and the consume id
        // does the reverse. Any other id does nothing.
        if (click_txt_tab_id == R.id.txt_tab_recharge) {
            if (mListViewRecharge == null) {
                initConsume();
            }
            mListViewRecharge.setVisibility(View.VISIBLE);

            if (mListViewConsume != null) {
                mListViewConsume.setVisibility(View.GONE);
            }


        } else if (click_txt_tab_id == R.id.txt_tab_consume) {
            if (mListViewConsume == null) {
                initConsume();
            }

            if (mListViewRecharge != null) {
                mListViewRecharge.setVisibility(View.GONE);
            }
            mListViewConsume.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void HandleMessages(Message message) {
        // The base handler runs first. In BaseActivity it ignores the message.
        super.HandleMessages(message);

        // A new adapter is built over the fetched list instead of notifying the old one. The
        // worker thread swapped in a different list object from the one the old adapter holds.
        if (message.what == 0) {
            mRechargeAdapter = new RechargeAdapter(getApplication(), mRechargeBeanList);
            mListViewRecharge.setAdapter(mRechargeAdapter);
            ToastUtils.showToast(getApplicationContext(), "充值记录获取成功");
            // Both success codes read the totals again, so the text shows whatever MixApplication
            // holds after each fetch.
            txtbalance.setText("" + MixApplication.getInstance().getData("balance",String.class));
            txtconsume.setText("" + MixApplication.getInstance().getData("consume",String.class));
        }
        if (message.what == 1) {
            mConsumeAdapter = new ConsumeAdapter(getApplication(), mConsumeBeanList);
            mListViewConsume.setAdapter(mConsumeAdapter);
            ToastUtils.showToast(getApplicationContext(), "消费记录获取成功");
            txtbalance.setText("" + MixApplication.getInstance().getData("balance",String.class));
            txtconsume.setText("" + MixApplication.getInstance().getData("consume",String.class));
        }

        // Failures only show a toast. The list keeps its previous contents, which are empty if
        // nothing was ever fetched.
        if (message.what == 2){
            ToastUtils.showToast(getApplicationContext(), "充值记录获取失败");
        }
        if (message.what == 3){
            ToastUtils.showToast(getApplicationContext(), "消费记录获取失败");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tab_recharge:
                // Tapping the tab that is already shown returns early. With recharges shown,
                // tapping the spending tab finds that list GONE, recolours the tabs, shows it and
                // hides the recharge list.
                if (mListViewRecharge != null && mListViewRecharge.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mListViewRecharge == null) {
                    initRecharge();
                }
                initTabView(R.id.txt_tab_recharge);
                setListViewVisible(R.id.txt_tab_recharge);
                break;
            case R.id.txt_tab_consume:
                if (mListViewConsume != null && mListViewConsume.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mListViewConsume == null) {
                    initConsume();
                }
                initTabView(R.id.txt_tab_consume);
                setListViewVisible(R.id.txt_tab_consume);
                break;

            case R.id.btn_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
