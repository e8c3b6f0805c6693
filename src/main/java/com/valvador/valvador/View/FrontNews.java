/*
 * Builds the news screen from four parts: a row of top-level category tabs read from the local
 * database (rows with parent_id "0"), a drop-down grid of subcategories of the current tab, a
 * pull-to-refresh news list, and a search bar. The constructor inflates and binds the layout, then
 * wires the rest only when at least one top category exists. A category click points the list at
 * the chosen NewsCate and posts message 1 to mHanlder, which rebuilds the subcategory grid,
 * refreshes the list and reports network state to MainActivity.handlerNet (0 offline, 1 online).
 * Fetches go through NewsSync with the current keywords, and the first non-empty first page is
 * cached in the database for getLocalData.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.Activity.AboutActivity;
import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.POJO.NewsBean;
import com.valvador.valvador.POJO.NewsCate;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NewsSync;
import com.valvador.valvador.View.AutoFresh.RefreshListView;
import com.valvador.valvador.View.WenDa.SearchBar;

import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Tools.LengthConverter;
import open.nuatar.nuatarz.Utils.LAdapter;

public class FrontNews extends FrameLayout implements SearchBar.onSearchButtonClickListener {

    @Bind(R.id.news_cate_holder)
    LinearLayout cateHolder;


    @Bind(R.id.list_holder)
    FrameLayout listHolder;

    @Bind(R.id.sub_holder)
    FixGridLayout subHolder;

    @Bind(R.id.sub_shadow)
    LinearLayout subShadow;

    @Bind(R.id.news_searchbar)
    SearchBar searchBar;

    /**
     * Database access used to load the top categories and, inside the list, to read cached news in
     * getLocalData.
     */
    private NuaDao dao = null;

    Context context;
    RefreshListView listView;

    /**
     * The selected tab and the selected subcategory. Each carries its own chosen flag, which the
     * chooser views read when they are drawn.
     */
    NewsCate currentTop;
    NewsCate currentSub;
    List<NewsCate> topCate;

    /**
     * Search text passed to every fetch. It stays null until a search-bar callback sets it.
     */
    String keywords;

    /**
     * Allows one cache write. The first fetched first page that is non-null and non-empty replaces
     * the stored news, then this flips to false, so later refreshes only update the screen.
     */
    private boolean isSaveToDB = true;

    /**
     * Handles only what == 1 and ignores any other message. Click handlers post the message rather
     * than call this work directly, so it runs after the click handler has returned.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initSubChooser();
                listView.update();

                if (!NetUtil.checkNetworkStatus(context)) {
                    MainActivity.handlerNet.sendEmptyMessage(0);
                } else {
                    MainActivity.handlerNet.sendEmptyMessage(1);
                }
            }

        }
    };
    /**
     * Subcategories of currentTop. initSubChooser loads it lazily, and a tab change in initChooser
     * reloads it.
     */
    List<NewsCate> subCate;
    View layout;
    Animation popin;
    Animation popout;


    @Bind(R.id.news_dropdown)
    ImageView dropDown;
    /**
     * Each arrow rotation turns about the view's centre for 700 ms and keeps its end state.
     * rotateUp goes 0→180 and rotateDown goes 180→360, so the arrow stays flipped between toggles
     * and ends where it started.
     */
    Animation rotateUp;
    Animation rotateDown;

    public FrontNews(Context context) {
        super(context);
        this.context = context;
        popin = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_top);
        popout = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_top);
        rotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(700);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(700);
        rotateDown.setFillAfter(true);
        // The inflated tree replaces any children and becomes this view's only child.
        layout = inflate(context, R.layout.news_layout, null);
        removeAllViews();
        addView(layout);
        // Binding has to follow addView, because the @Bind lookups search this view's own tree,
        // and the ids live in the inflated layout.
        ButterKnife.bind(this);
        dao = new NuaDao(context);
        topCate = dao.select(NewsCate.class, Condition.Where("parent_id", "=", "0"));
        // With no top category, no listeners, choosers or list are set up, and listView stays
        // null.
        if (topCate.size() > 0) {
            // The first stored top category is the default tab. Its chosen flag makes initChooser
            // draw it underlined.
            currentTop = topCate.get(0);
            currentTop.setChoosed(true);
            searchBar.setListener(this);
            dropDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the subcategory panel. Visibility changes before initSubChooser
                    // runs, so the grid is rebuilt only on the click that opens the panel.
                    if (subShadow.getVisibility() == View.VISIBLE) {
                        subShadow.setVisibility(GONE);
                        subShadow.startAnimation(popout);
                        dropDown.startAnimation(rotateDown);
                    } else {
                        subShadow.setVisibility(VISIBLE);
                        subShadow.startAnimation(popin);
                        dropDown.startAnimation(rotateUp);
                    }
                    initSubChooser();
                }
            });

            // A tap on the shade around the grid closes the panel and turns the arrow back.
            subShadow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    subShadow.setVisibility(GONE);
                    subShadow.startAnimation(popout);
                    dropDown.startAnimation(rotateDown);
                }
            });

            initSubChooser();

            // The tab click handlers use listView only when clicked, so creating the list after
            // the choosers is enough.
            initChooser();
            isSaveToDB = true;
            initNewsFromDB();
        }

    }

    private void initNewsFromDB() {
        listHolder = (FrameLayout) findViewById(R.id.list_holder);
        // The list is created with currentTop as its data. Each fetch below reads the category id
        // back from getData(), so setData on a category change redirects every later fetch.
        listView = new RefreshListView(context, currentTop) {
            @Override
            public View getHeaderTip() {
                // The four header and footer views are fresh centred TextViews with fixed Chinese
                // prompts, built anew on every call.
                TextView tv = new TextView(context);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText("放开手加载");
                return tv;
            }

            @Override
            public View getHeaderJob() {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText("刷新中...");
                return tv;
            }

            @Override
            public View getFooterTip() {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText("放开手刷新");
                return tv;
            }

            @Override
            public View getFooterJob() {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText("加载中...");
                return tv;
            }

            @Override
            public BaseAdapter getAdapter(List data) {
                LAdapter.ViewBinder viewBinder = new LAdapter.ViewBinder() {
                    @Override
                    public View getView(int i, Context context, Object o) {
                        NewsItem item = new NewsItem(context, (NewsBean) o);
                        return item;
                    }

                    @Override
                    public View update(View view, int i, Object o) {
                        ((NewsItem)view).update((NewsBean) o);
                        return view;
                    }
                };

                LAdapter adapter = new LAdapter(context, data, viewBinder);
                return adapter;
            }

            @Override
            protected void getUpdateData(RefreshListView refreshListView) {
                if (!NetUtil.checkNetworkStatus(context)) {
                    MainActivity.handlerNet.sendEmptyMessage(0);
                } else {
                    MainActivity.handlerNet.sendEmptyMessage(1);

                    int pager =1;
                    List<NewsBean> firstPage = NewsSync.getNewsList(((NewsCate) refreshListView.getData()).getCategory_id(), pager,keywords);

                    // A null result leaves the shown list as it was. A non-null result, even an
                    // empty one, replaces it.
                    if (firstPage != null) {
                        refreshListView.setListdata(firstPage);
                    }
                    if (isSaveToDB && firstPage != null && firstPage.size() > 0) {
                        // The flag is cleared before the write, so a write that throws is printed
                        // and not retried.
                        isSaveToDB = false;
                        try {
                            NuaDao dao = new NuaDao(context);
                            // Deletes stored NewsBean rows under an empty condition, then inserts
                            // the fresh page row by row.
                            dao.delete(NewsBean.class, Condition.Where());
                            for (int i = 0; i < firstPage.size(); i++) {
                                dao.insert(firstPage.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            protected void getMoreData(RefreshListView refreshListView) {
                if (!NetUtil.checkNetworkStatus(context)) {
                    MainActivity.handlerNet.sendEmptyMessage(0);
                } else {
                    MainActivity.handlerNet.sendEmptyMessage(1);
                    // The pager is advanced before the fetch, and taken back when the fetch brings
                    // nothing (a failed fetch returns an empty list). For example, from page 1 the
                    // request is for page 2.
                    int pager = refreshListView.getPager();
                    pager++;
                    refreshListView.setPager(pager);
                    List<NewsBean> list = refreshListView.getListdata();
                    List<NewsBean> nextPage = NewsSync.getNewsList(((NewsCate) refreshListView.getData()).getCategory_id(), pager, keywords);

                    if (nextPage != null && nextPage.size() > 0) {
                        // Appends into the list object returned by getListdata, so the list's own
                        // data grows in place.
                        list.addAll(nextPage);
                    } else {
                        refreshListView.setPager(pager - 1);
                    }
                }
            }

            @Override
            protected List getLocalData(RefreshListView refreshListView) {
                List list = dao.select(NewsBean.class);
                return list;
            }
        };

        // A tap opens the article in AboutActivity. The URL is the api_server string plus
        // "getArticle?article_id=" and the article id, and the title and a share flag go along as
        // extras.
        listView.getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean newsBean = (NewsBean) parent.getAdapter().getItem(position);
                Intent i = new Intent();
                i.putExtra("url", getResources().getString(R.string.api_server) + "getArticle?article_id=" + newsBean.getArticle_id());
                i.putExtra("title", newsBean.getTitle());
                i.putExtra("showShare", true);
                i.setClass(context, AboutActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called on a
                // context that is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        listHolder.addView(listView);
    }

    /**
     * subCate is loaded here only while it is null. After that, initChooser replaces it. The grid
     * is rebuilt only while the panel is visible, and is left empty when there are no
     * subcategories.
     */
    public void initSubChooser() {
        if (subCate == null) {
            NuaDao dao = new NuaDao(context);
            subCate = dao.select(NewsCate.class, Condition.Where("parent_id", "=", currentTop.getCategory_id()));
        }
        if (subShadow.getVisibility() == View.VISIBLE) {
            subHolder.removeAllViews();
            for (int i = 0; i < subCate.size(); i++) {
                NewsCateView tv = new NewsCateView(context, subCate.get(i));
                int mar = (int) LengthConverter.dip2px(context, 8f);
                tv.setTextSize(16f);
                // The chosen subcategory is drawn white on the reg_rectangle background, and the
                // others black on white_rectangle.
                if (subCate.get(i).isChoosed()) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.reg_rectangle);
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackgroundResource(R.drawable.white_rectangle);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mar = (int) LengthConverter.dip2px(context, 10f);
                tv.setPadding(mar, mar, mar, mar);
                // The left margin is a raw 100 pixels, while the top and bottom margins and the
                // padding are 10 dp converted to pixels.
                params.setMargins(100, mar, 0, mar);
                tv.setLayoutParams(params);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking an unchosen subcategory moves the highlight. The previous
                        // subcategory is unmarked and restyled through its observer view, the new
                        // one is marked, the list is pointed at it, and message 1 is posted.
                        // Clicking the chosen one skips all of this.
                        if (!((NewsCateView) v).getNewsCate().isChoosed()) {
                            if (currentSub != null) {
                                currentSub.setChoosed(false);
                                if (currentSub.getObverser() != null) {
                                    currentSub.getObverser().setTextColor(Color.BLACK);
                                    currentSub.getObverser().setBackgroundResource(R.drawable.white_rectangle);
                                }
                            }

                            currentSub = ((NewsCateView) v).getNewsCate();
                            currentSub.setChoosed(true);
                            if (currentSub.getObverser() != null) {
                                currentSub.getObverser().setTextColor(Color.WHITE);
                                currentSub.getObverser().setBackgroundResource(R.drawable.reg_rectangle);
                            }
                            listView.setData(currentSub);
                            mHanlder.sendEmptyMessage(1);
                        }
                        // Every subcategory click closes an open panel, whether or not the choice
                        // changed.
                        if (subShadow.getVisibility() == VISIBLE) {
                            subShadow.setVisibility(GONE);
                            subShadow.startAnimation(popout);
                            dropDown.startAnimation(rotateDown);
                        }
                    }
                });
                subHolder.addView(tv);
            }
        }
    }


    public void initChooser() {
        // Rebuilds one NewsCateView per top category. The margins are 5 dp doubled, so each side
        // gets about 10 dp.
        cateHolder.removeAllViews();
        for (NewsCate temp : topCate) {
            NewsCateView cateView = new NewsCateView(context, temp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int mar = (int) LengthConverter.dip2px(context, 5f);
            params.setMargins(mar * 2, 0, mar * 2, 0);
            cateView.setLayoutParams(params);
            cateView.setTextSize(16f);
            cateView.setGravity(Gravity.CENTER_VERTICAL);
            if (temp.isChoosed()) {
                cateView.setBackgroundResource(R.drawable.line_reg);
            } else {
                cateView.setBackgroundResource(R.drawable.transparent);
            }
            cateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the current tab changes nothing but still closes the panel.
                    // Otherwise the old tab loses its chosen flag and underline through its
                    // observer view.
                    if (!((NewsCateView) v).getNewsCate().isChoosed()) {
                        currentTop.setChoosed(false);
                        currentTop.getObverser().setBackgroundResource(R.drawable.transparent);
                        currentTop = ((NewsCateView) v).getNewsCate();
                        currentTop.setChoosed(true);
                        listView.setData(currentTop);
                        mHanlder.sendEmptyMessage(1);
                        NewsCateView cateView = currentTop.getObverser();
                        // isChoosed was just set to true, so the line_reg branch is the one taken.
                        if (currentTop.isChoosed()) {
                            cateView.setBackgroundResource(R.drawable.line_reg);
                        } else {
                            cateView.setBackgroundResource(R.drawable.transparent);
                        }

                        NuaDao dao = new NuaDao(context);
                        // The posted message is handled only after this click returns, so its
                        // initSubChooser sees these reloaded subcategories. The panel is closed
                        // below, so the grid itself is rebuilt on the next opening.
                        subCate = dao.select(NewsCate.class, Condition.Where("parent_id", "=", currentTop.getCategory_id()));
                    }
                    if (subShadow.getVisibility() == View.VISIBLE) {
                        subShadow.setVisibility(GONE);
                        subShadow.startAnimation(popout);
                        dropDown.startAnimation(rotateDown);
                        // Closing from a tab click also resets the arrow image to drop_down.
                        dropDown.setImageResource(R.mipmap.drop_down);
                    }
                }
            });
            cateHolder.addView(cateView);
        }
    }


    @Override
    public void onClick(SearchBar view) {
        // The search button takes the search field's text as the new keywords, then asks the list
        // to update.
        keywords = view.getSearchInfo().getText().toString();
        listView.update();
    }

    @Override
    public void onChange(String info) {
        // Each text change sets keywords, with null or empty text stored as "", and updates the
        // list.
        if (info != null && !info.equals("")) {
            keywords = info;
        } else {
            keywords = "";
        }
        listView.update();
    }
}
