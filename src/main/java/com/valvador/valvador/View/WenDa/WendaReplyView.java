/*
 * A pull-to-refresh list of the replies to one question, built on RefreshListView with the Wenda
 * as its data. A refresh loads page 1 of replies for the question's ask id and replaces the list;
 * loading more fetches the next page and appends it. Rows are WendaReplyItem views, created for
 * new positions and rebound for reused ones through an LAdapter.
 */
package com.valvador.valvador.View.WenDa;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.POJO.Wenda.WendaReply;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class WendaReplyView extends RefreshListView{
    Context context;

    public WendaReplyView(Context context, Wenda data) {
        super(context, data);
        this.context = context;
    }

    /**
     * The four overrides supply plain text labels for the header and footer, each in its waiting
     * and working states.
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

    @Override
    public BaseAdapter getAdapter(List data) {
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int i, Context context, Object o) {
                WendaReplyItem item = new WendaReplyItem(context, (WendaReply)o);
                return item;
            }

            @Override
            public View update(View view, int i, Object o) {
                ((WendaReplyItem)view).update((WendaReply)o);
                return view;
            }
        };

        LAdapter adapter = new LAdapter(context, data, binder);
        return adapter;
    }

    @Override
    protected void getUpdateData(RefreshListView view) {
        // Always requests page 1 and replaces the whole list with the result.
        int pager = 1;
        view.setListdata(WendaSync.getWendaReplys(((Wenda)view.getData()).getAsk_id(), pager));
    }

    @Override
    protected void getMoreData(RefreshListView view) {
        // The page number is raised and stored before the request, so it stays raised whether or
        // not a page arrives; a null result leaves the list as it was.
        int pager = view.getPager();
        pager++;
        view.setPager(pager);
        List<WendaReply> list = view.getListdata();
        List<WendaReply> nextPage = WendaSync.getWendaReplys(((Wenda)view.getData()).getAsk_id(), pager);
        if (nextPage !=null){
            list.addAll(nextPage);
        }
    }

    @Override
    protected List getLocalData(RefreshListView view) {
        return null;
    }

    /**
     * Passes the listener to the list inside this view.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        getMyList().setOnItemClickListener(listener);
    }
}
