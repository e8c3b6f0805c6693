/*
 * Runs a question-and-answer list built on RefreshListView, with a search bar as its first header.
 * Text from the bar is stored in keywords. getUpdateData (always page 1) and getMoreData (the next
 * page) pass keywords and the list's data string to WendaSync.getWendaList. getLocalData instead
 * loads every row of the local Wenda table. After each network fetch, handlerNet gets message 0
 * when the network check fails and 1 when it passes. getAdapter turns each Wenda into a WendaItem
 * row, and the four header and footer methods return centred white text prompts.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.SyncData.WendaSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;
import com.valvador.valvador.View.WenDa.SearchBar;
import com.valvador.valvador.View.WenDa.WendaItem;

import java.util.ArrayList;
import java.util.List;

import open.nuatar.nuatarz.Dao.DBHelper;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Utils.LAdapter;

/**
 * 问答控件的核心页面
 * 负责搜索框的生成
 */
public  class FrontWenda extends RefreshListView implements  SearchBar.onSearchButtonClickListener
{

    View layout;
    /**
     * Search text sent with every fetch. onClick sets it from the bar; onChange stores typed text,
     * or resets it when the field is cleared.
     */
    String keywords="";
    private Context context;
    SearchBar searchBar;

    /**
     * isMy becomes the list's data, which getUpdateData and getMoreData pass to WendaSync.getWendaList.
     */
    public FrontWenda(Context context,String isMy) {
        super(context,isMy);
        this.context=context;

        // The bar reports button presses and text changes back to this view's onClick and
        // onChange.
        searchBar=new SearchBar(context);
        searchBar.setListener(this);

        // Rows sit without dividers, and the search bar stays the list's header view until
        // hideHead removes it.
        getMyList().setDividerHeight(0);
        getMyList().addHeaderView(searchBar);

    }

    //============================各种自定义部件=====================//
    @Override
    public View getHeaderTip() {
        // Reads "release to refresh". Each call builds a new view, full width and as tall as its
        // text.
        TextView tv=new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setText("放开手刷新");
        tv.setBackgroundColor(0xffffffff);
        return tv;
    }
    @Override
    public View getHeaderJob() {
        // Same layout as getHeaderTip, with the text "refreshing...".
        TextView tv=new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(0xffffffff);
        tv.setText("刷新中...");
        return tv;
    }

    @Override
    public View getFooterTip() {
        // Footer counterpart of getHeaderTip, reading "release to load".
        TextView tv=new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(0xffffffff);
        tv.setText("放开手加载");
        return tv;
    }

    @Override
    public View getFooterJob() {
        // Reads "loading..." and is otherwise laid out like the other three prompt views.
        TextView tv=new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(0xffffffff);
        tv.setText("加载中...");
        return tv;
    }

    //==================================模型与界面适配==================//
    @Override
    public BaseAdapter getAdapter(List list) {
        // getView builds a fresh WendaItem for a row. update casts the view it is handed to
        // WendaItem and rebinds it, so every view passed back must be one this binder created.
        LAdapter.ViewBinder binder=new LAdapter.ViewBinder() {
            @Override
            public View getView(int pos, Context ctx, Object data) {
                WendaItem item=new WendaItem(ctx, (Wenda) data);
                item.update();
                return item;
            }

            @Override
            public View update(View theView, int pos, Object data) {
                WendaItem item=(WendaItem) theView;
                item.update((Wenda) data);
                return theView;
            }
        };

        // The adapter is given MixApplication.getInstance() rather than this view's context.
        LAdapter adapter=new LAdapter(MixApplication.getInstance(),list,binder);
        return adapter;
    }


    ///==============================各种业务======================//
    @Override
    protected void getUpdateData(RefreshListView listView) {
        // A refresh always asks for page 1. A null result leaves the current list data in place
        // rather than clearing it.
        int pager=1;

        DBHelper db = DBHelper.getInstance(context);
        SQLiteDatabase database = db.getWritableDatabase();
        //建立本地的dao
        NuaDao nuaDao = new NuaDao(context);
        List<Wenda> listWenda = WendaSync.getWendaList(keywords,(String)getData(),pager);

        if(listWenda!=null)
            listView.setListdata(listWenda);

        if (!NetUtil.checkNetworkStatus(context)) {
            MainActivity.handlerNet.sendEmptyMessage(0);
        } else {
            MainActivity.handlerNet.sendEmptyMessage(1);
        }
    }

    @Override
    protected void getMoreData(RefreshListView listView) {
        // The next page number is stored before the fetch and taken back when the fetch fails. The
        // results are appended to the list the view already holds, so earlier pages stay above them.
        int pager=listView.getPager();
        // Example: with pager at 2, page 3 is requested and stored; a null result sets it back to
        // 2, so the next attempt asks for page 3 again.
        pager++;
        listView.setPager(pager);
        List list=listView.getListdata();
        List nextPage= WendaSync.getWendaList(keywords,(String) getData(),pager);

        if(nextPage!=null)
            list.addAll(nextPage);
        else
            listView.setPager(pager-1);
        // Message 0 tells MainActivity.handlerNet the network check failed and 1 that it passed.
        // It is sent whether or not the fetch returned data.
        if (!NetUtil.checkNetworkStatus(context)) {
            MainActivity.handlerNet.sendEmptyMessage(0);
        } else {
            MainActivity.handlerNet.sendEmptyMessage(1);
        }
    }
    /**
     * Reads every row of the Wenda table with no keyword filter. Each of the eleven columns is
     * looked up by name, so getColumnIndexOrThrow throws if the table lacks one.
     */
    @Override
    protected List getLocalData(RefreshListView listView) {
        Cursor cursor = DBHelper.getInstance(context).getWritableDatabase().rawQuery("select * from Wenda", null);
        List<Wenda> rows = new ArrayList<>();

        // An empty table or a null cursor yields an empty list, which is still set as the list
        // data.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Wenda wenda = new Wenda();
                wenda.setAsk_id(cursor.getString(cursor.getColumnIndexOrThrow("ask_id")));
                wenda.setAsk_user(cursor.getString(cursor.getColumnIndexOrThrow("ask_user")));
                wenda.setHead_image(cursor.getString(cursor.getColumnIndexOrThrow("head_image")));
                wenda.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                wenda.setGood_num(cursor.getString(cursor.getColumnIndexOrThrow("good_num")));
                wenda.setIs_good(cursor.getString(cursor.getColumnIndexOrThrow("is_good")));
                wenda.setIs_collect(cursor.getString(cursor.getColumnIndexOrThrow("is_collect")));
                wenda.setShare_url(cursor.getString(cursor.getColumnIndexOrThrow("share_url")));
                wenda.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                wenda.setAsk_user_sign(cursor.getString(cursor.getColumnIndexOrThrow("ask_user_sign")));
                wenda.setCreate_date(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                rows.add(wenda);
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        //初始化
        setListdata(rows);
        // The same list object is both set as the list data and returned.
        return rows;
    }


    //=====================动作回调==============================//
    @Override
    public void onClick(SearchBar bar) {
        // Pressing search takes the bar's current text as the keywords before calling the
        // inherited update().
        keywords=bar.getSearchInfo().getText().toString();
        update();
    }

    /**
     * Clearing the field (null or empty) resets keywords and calls update() at once. Any other
     * text is only stored and waits for the search button.
     */
    @Override
    public void onChange(String info) {
        if(info==null||info.equals(""))
        {
            keywords="";
            update();
        }
        else
            keywords=info;

    }


    //====================附加功能=================//
    public void hideHead(){
        // Undoes the constructor's addHeaderView; the bar object is still held in searchBar.
        getMyList().removeHeaderView(searchBar);
    }
}
