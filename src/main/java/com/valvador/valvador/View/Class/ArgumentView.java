/*
 * Shows one video's comments as a pull-to-refresh list. A refresh loads page 1 through
 * ClassInfoSync.getComments, and a load-more fetches the next page and adds it to the current
 * list. If a user was stored when the view was built, an ArgumentHead header sits above the rows,
 * and messages it sends to updateHandler call update(). updateVideo switches the video, which
 * later fetches and row bindings read through getData().
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Class.ClassComment;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class ArgumentView extends RefreshListView {
    Context context;
    Video video;
    User user;
    View head;

    public ArgumentView(Context context, Video video) {
        super(context, video);
        this.video = video;
        this.context = context;
        // The user is read only once, so whether the header is shown depends on the stored user
        // when the view was built.
        user = MixApplication.getInstance().getData("currentUser", User.class);
        if (user != null){
            openArgu();
        }
    }

    public void openArgu() {
        // A new header is built on every call and replaces the last one. Any failure while
        // removing that is logged and ignored, so the addHeaderView below still runs.
        try{
            getMyList().removeHeaderView(head);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The header gets updateHandler, so the header can ask this list to call update().
        head = new ArgumentHead(context, video, updateHandler);
        getMyList().addHeaderView(head);
    }

    public void removeHead() {
        getMyList().removeHeaderView(head);
    }

    /**
     * Each of these four methods returns a new TextView with a fixed prompt: release or
     * in-progress text for the header and footer.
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
        // New rows are ArgumentItem objects, and reused rows are rebound. Both paths pass the
        // video from getData(), so rows follow updateVideo.
        LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
            @Override
            public View getView(int i, Context context, Object o) {
                ArgumentItem item = new ArgumentItem(context, (ClassComment) o, (Video) getData());
                return item;
            }

            @Override
            public View update(View view, int i, Object o) {
                ((ArgumentItem) view).update((ClassComment) o, (Video) getData());
                return view;
            }
        };
        LAdapter adapter = new LAdapter(context, data, binder);
        return adapter;
    }

    /**
     * Field initializers run after super(...) returns and before the constructor body, so this
     * handler exists when the constructor calls openArgu. The message content is ignored.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            update();
        }
    };

    @Override
    protected void getUpdateData(RefreshListView view) {
        // A refresh always asks for page 1. A null or empty result leaves the current rows in
        // place.
        int pager = 1;
        List<ClassComment> list = ClassInfoSync.getComments(pager, (Video) getData());
        if (list != null && list.size() > 0)
            view.setListdata(list);
    }

    @Override
    protected void getMoreData(RefreshListView view) {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The pager is advanced and saved before the fetch, so a view on page 1 requests page 2.
        int pager = view.getPager();
        view.setPager(++pager);
        List<ClassComment> list = view.getListdata();
        List<ClassComment> nextPage = ClassInfoSync.getComments(pager, (Video) getData());
        if (nextPage != null) {
            // New comments are appended in place to the list object held by the view.
            list.addAll(nextPage);
        }
    }

    @Override
    protected List getLocalData(RefreshListView refreshListView) {
        // No local data is provided, so this returns null.
        return null;
    }

    /**
     * Later page fetches and row bindings read this video through getData(). Another video gets
     * its own header and its comments are loaded.
     */
    public void updateVideo(Video video) {
        // This is a reference comparison, so passing the current video object does nothing.
        if (video != getData()) {
            setData(video);
            this.video = video;
            if (user != null)
                openArgu();
            // The old video's rows are cleared before update() runs for the new one.
            setListdata(null);
            update();
        }
    }
}
