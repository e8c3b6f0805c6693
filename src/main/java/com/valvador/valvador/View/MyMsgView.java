/*
 * Shows the current user's messages in a RefreshListView and calls setIsFreshable(false) on
 * construction. A refresh loads page 1 and load-more appends later pages, both through
 * UserMsgSync.getMyMsgList. Each row is a MsgItem that is given deleteHandler. A message sent to
 * that handler, with the row position as its what value, starts a worker thread that sends the
 * message id with status "3" to UserMsgSync.updateMsg. The worker then reports the outcome through
 * the deleter handler. The handler and the worker share the codeMsg and currentPos fields.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.UserMsg;
import com.valvador.valvador.SyncData.UserMsgSync;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class MyMsgView extends RefreshListView {

    Context context;

    public MyMsgView(Context context, User user) {
        super(context, user);
        this.context=context;
        setIsFreshable(false);
    }

    /**
     * The four header and footer hooks each return a new plain TextView built from the stored
     * context; they differ only in their text.
     */
    @Override
    public View getHeaderTip() {
        TextView tv = new TextView(context);
        tv.setText("放开刷新");
        return tv;
    }

    @Override
    public View getHeaderJob() {
        TextView tv = new TextView(context);
        tv.setText("刷新中...");
        return tv;
    }

    @Override
    public View getFooterTip() {
        TextView tv = new TextView(context);
        tv.setText("放开加载");
        return tv;
    }

    @Override
    public View getFooterJob() {
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        return tv;
    }

    /**
     * A new row is a MsgItem that holds deleteHandler. On reuse, update first sets the row's poss
     * field to the new position and then loads the new message.
     */
    @Override
    public BaseAdapter getAdapter(List data) {
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int position, Context context, Object data) {
                MsgItem item = new MsgItem(context, (UserMsg) data, position,deleteHandler);
                return item;
            }

            @Override
            public View update(View view, int position, Object data) {
                ((MsgItem) view).poss = position;
                ((MsgItem) view).update((UserMsg) data);
                return view;
            }
        };
        LAdapter adapter = new LAdapter(context, data, binder);
        return adapter;
    }

    @Override
    protected void getUpdateData(RefreshListView view) {
        // A refresh always asks for page 1 and hands that result to setListdata, whatever page was
        // reached before.
        int pager=1;
        view.setListdata(UserMsgSync.getMyMsgList(pager));
    }

    @Override
    protected void getMoreData(RefreshListView view) {
        // The counter is advanced and stored before the fetch, so with pager 1 the request is for
        // page 2. A null page leaves the list as it was, but the counter stays advanced.
        int pager = view.getPager();
        pager++;
        view.setPager(pager);
        List<UserMsg> list = view.getListdata();
        List<UserMsg> nextPage = UserMsgSync.getMyMsgList(pager);
        if (nextPage != null) list.addAll(nextPage);
    }

    @Override
    protected List getLocalData(RefreshListView refreshListView) {
        // No local source: null is returned.
        return null;
    }

    /**
     * Result of the last updateMsg call, written on the worker thread and read by deleter when
     * what is 1.
     */
    private CodeMsg codeMsg;
    /**
     * Runs on the thread that created this view. What 1 shows the server's rec_msg text, and any
     * other value shows a failure toast.
     */
    Handler deleter = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(context, codeMsg.getRec_msg(), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showToast(context, "删除失败，请稍后重试！");
            }
        }
    };

    /**
     * Index of the row whose delete was requested, taken from the message's what value.
     */
    int currentPos=0;
    Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPos=msg.what;
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the message up in the current list at the stored index, on the
                        // worker thread.
                        UserMsg userMsg=(UserMsg)(getListdata().get(currentPos));
                        if(userMsg!=null) {
                            // Status "3" is sent as the message's new state. A null CodeMsg is
                            // taken as failure and leads to what 0.
                            codeMsg = UserMsgSync.updateMsg(context, userMsg.getMsg_id(), "3");
                            if (codeMsg != null) {
                                // The list is refreshed through update() before deleter is told of
                                // success.
                                update();
                                deleter.sendEmptyMessage(1);
                            } else {
                                deleter.sendEmptyMessage(0);
                            }
                        }
                    }
                }).start();
            } catch (Exception e) {
                // Only a failure to create or start the thread lands here; exceptions thrown
                // inside run do not reach this block.
                e.printStackTrace();
                ToastUtils.showToast(context, "删除失败！");
            }
        }
    };


}
