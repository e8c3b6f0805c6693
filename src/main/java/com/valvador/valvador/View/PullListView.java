/*
 * ListView with a pull-down header and a load-more footer, each hidden by a negative top padding
 * equal to its measured height. Touch moves drive a three-state header (pull to refresh, release
 * to refresh, refreshing) that slides the header and swaps its arrow animation and text; lifting
 * the finger in the release state starts onRefresh. Data comes from an OnPullDownRefresh callback.
 * setOnPullDownRefresh runs getLocalData and onPullDownRefresh on AsyncTasks, and each result
 * reaches mHandler, which sets a new adapter for a whole list or appends a page. mHandler then
 * calls OnRefreshDataFinish to hide the header or footer again. Refresh and load-more stay off
 * until their setters enable them.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvador.valvador.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PullListView<T, V extends View> extends ListView implements AbsListView.OnScrollListener {
    /**
     * Refresh block inside mHeaderView; its top padding slides it in and out.
     */
    private View mPullDownHeader;

    /**
     * Header states. currentState starts at PULL_DOWN_REFRESH and goes back to it in
     * OnRefreshDataFinish.
     */
    private final int PULL_DOWN_REFRESH = 0;
    private final int RELEASE_REFRESH = 1;
    private final int REFRESHING = 2;
    private int currentState = PULL_DOWN_REFRESH;

    private int mPullDownHeaderViewHeight;
    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;
    private ImageView ivArrow;
    private ProgressBar mProgressBar;
    /**
     * Y where the gesture started, or -1 when none is recorded. ACTION_MOVE fills it in if no
     * ACTION_DOWN was seen.
     */
    private int downY = -1;
    private TextView tv_statue;
    private TextView tv_time;
    private LinearLayout mHeaderView;

    private int mFooterViewHeight;
    private View mFootView;
    /**
     * The list's screen Y, measured once when first needed and then cached; -1 means not yet
     * measured.
     */
    private int mListViewOnScreenY = -1;
    /**
     * Set when a load-more starts, so scroll events cannot start another one until
     * OnRefreshDataFinish clears it.
     */
    private boolean isLoadingMore = false;

    private View mCustomHeaderView;

    private boolean isEnabledPullDownRefresh = false;//是否启用刷新
    private boolean isEnabledLoadMore = false;//是否启动加载更多

    public PullListView(Context context) {
        this(context, null);//调用两个参数的构造函数
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//调用三个参数的构造函数
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化头布局
        initPullDownHeaderView();
        //初始化尾布局
        initLoadMoreFooterView();
    }

    //初始化加载更多的尾布局
    private void initLoadMoreFooterView() {
        //初始化布局
        mFootView = View.inflate(getContext(), R.layout.pull_listview_footer, null);

        // measure(0, 0) passes UNSPECIFIED specs, so the inflated footer reports its natural
        // height before any layout.
        mFootView.measure(0, 0); //主动通知系统测量
        //获取测量后的高度
        mFooterViewHeight = mFootView.getMeasuredHeight();

        // A top padding of minus its own height hides the footer while it stays in the list; a
        // 60px footer gets padding -60.
        mFootView.setPadding(0, -mFooterViewHeight, 0, 0);

        addFooterView(mFootView);

        // The list listens to its own scroll state to trigger load-more.
        setOnScrollListener(this); //滚动时监听
    }

    //初始化下拉刷新头布局
    private void initPullDownHeaderView() {
        // mHeaderView is the list header. It holds the refresh block and any custom header added
        // later, and only the refresh block is padded.
        mHeaderView = (LinearLayout) View.inflate(getContext(), R.layout.pull_listview_header, null);
        mPullDownHeader = mHeaderView.findViewById(R.id.ll_refresh_pull_down_header);
        ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_refresh_header_arrow);
        mProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pb_refresh_header);
        tv_statue = (TextView) mHeaderView.findViewById(R.id.tv_refresh_header_status);
        tv_time = (TextView) mHeaderView.findViewById(R.id.tv_refresh_header_time);

        mPullDownHeader.measure(0, 0); //主动通知系统测量
        //获取测量后的高度
        mPullDownHeaderViewHeight = mPullDownHeader.getMeasuredHeight();
        //隐藏头布局
        mPullDownHeader.setPadding(0, -mPullDownHeaderViewHeight, 0, 0);
        //将下拉刷新头布局，添加给ListView
        addHeaderView(mHeaderView);

        initAnimation();
    }

    //添加自定义头布局
    public void addListViewCustomHeaderView(View v) {
        // The custom header is appended below the refresh block, and ACTION_MOVE also uses it to
        // decide whether the touch belongs to it.
        mCustomHeaderView = v;
        mHeaderView.addView(mCustomHeaderView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // On release in PULL_DOWN_REFRESH the header is hidden again. In RELEASE_REFRESH
                // it is pinned fully open at padding 0, shows the progress state and starts
                // onRefresh if a callback is set. In REFRESHING nothing changes.
                downY = -1;
                if (currentState == PULL_DOWN_REFRESH) {
                    mPullDownHeader.setPadding(0, -mPullDownHeaderViewHeight, 0, 0);
                } else if (currentState == RELEASE_REFRESH) {
                    currentState = REFRESHING;
                    refreshPullDownState();
                    mPullDownHeader.setPadding(0, 0, 0, 0);
                    if (mOnPullDownRefresh != null) {
                        onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers moves whose ACTION_DOWN was not seen, so diffY is measured from the first
                // move point.
                if (downY == -1) {
                    downY = (int) ev.getY();
                }
                //如果启用了刷新功能且不是正在刷新数据
                if (isEnabledPullDownRefresh && currentState != REFRESHING) {
                    //判断当前的归属
                    if (mCustomHeaderView != null) {
                        //获取ListView在屏幕的坐标
                        int[] location = new int[2];
                        // The list's screen Y is read once and reused.
                        if (mListViewOnScreenY == -1) {
                            getLocationOnScreen(location);
                            mListViewOnScreenY = location[1];
                        }

                        //获取mCustomHeaderView在屏幕的坐标Y
                        mCustomHeaderView.getLocationOnScreen(location);
                        //如果mCustomHeaderView在屏幕的坐标Y小于ListView在屏幕的Y就代表是子View处理事件
                        if (location[1] < mListViewOnScreenY) {
                            // Breaking out skips the pull handling and passes the event to
                            // ListView, so the list scrolls normally while the custom header is
                            // partly above the list's top.
                            break;
                        }

                    }

                    int moveY = (int) ev.getY();
                    //滑动距离的一半
                    int diffY = (moveY - downY) / 2;
                    if (diffY > 0 && getFirstVisiblePosition() == 0) {
                        // The header follows half the finger's travel. With a 100px header and
                        // 240px pulled, diffY is 120 and the padding is 20, above 0, so the state
                        // becomes RELEASE_REFRESH. At 160px pulled the padding is -20 and the
                        // state is PULL_DOWN_REFRESH.
                        int paddingTop = -mPullDownHeaderViewHeight + diffY;

                        // The state and animation change only when the padding crosses zero, not
                        // on every move; a padding of exactly 0 keeps the current state.
                        if (paddingTop < 0 && currentState != PULL_DOWN_REFRESH) {
                            currentState = PULL_DOWN_REFRESH;
                            refreshPullDownState();
                        } else if (paddingTop > 0 && currentState != RELEASE_REFRESH) {
                            currentState = RELEASE_REFRESH;
                            refreshPullDownState();
                        }
                        mPullDownHeader.setPadding(0, paddingTop, 0, 0);
                        // Returning true consumes the move, so the list does not scroll while the
                        // header is being pulled.
                        return true;
                    } else if (isEnabledLoadMore && diffY < 0 && getLastVisiblePosition() == getCount() - 1) {
                        // Shows the footer when dragging up at the last row; the load itself is
                        // started from onScrollStateChanged.
                        mFootView.setPadding(0, 0, 0, 0);
                    }
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    //从线程中返回界面
    public void OnRefreshDataFinish() {
        // Ends whichever operation is running. A load-more hides the footer; otherwise the header
        // is reset, stamped with the current time and set back to PULL_DOWN_REFRESH.
        if (isLoadingMore) {
            isLoadingMore = false;
            mFootView.setPadding(0, -mFooterViewHeight, 0, 0);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            tv_statue.setText("下拉刷新");
            tv_time.setText("最后刷新时间：" + getCurrentTime());
            mPullDownHeader.setPadding(0, -mPullDownHeaderViewHeight, 0, 0);
            currentState = PULL_DOWN_REFRESH;
        }
    }

    private String getCurrentTime() {
        // 24-hour time of day only, with no date.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * Matches the arrow, progress bar and status text to currentState. Each caller invokes it
     * right after changing the state.
     */
    private void refreshPullDownState() {
        switch (currentState) {
            case PULL_DOWN_REFRESH:
                ivArrow.startAnimation(downAnimation);
                tv_statue.setText("下拉刷新");
                break;
            case RELEASE_REFRESH:
                ivArrow.startAnimation(upAnimation);
                tv_statue.setText("松开刷新");
                break;
            case REFRESHING:
                ivArrow.clearAnimation();
                ivArrow.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                tv_statue.setText("正在刷新");
                break;
        }
    }

    private void initAnimation() {
        // The up animation turns the arrow from 0 to -180 degrees about its centre, and the down
        // animation continues from -180 to -360, so the two chain. fillAfter keeps the end angle
        // after each 200 ms run.
        upAnimation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(200);
        upAnimation.setFillAfter(true);

        downAnimation = new RotateAnimation(-180f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        downAnimation.setDuration(200);
        downAnimation.setFillAfter(true);
    }

    public void setOnPullDownRefresh(OnPullDownRefresh listener) {
        // Setting the callback starts a local load and a refresh at once. Both tasks assign
        // dataList, so whichever finishes last decides the list that is shown.
        mOnPullDownRefresh = listener;
        onLocalData();
        onRefresh();
    }

    /**
     * 当加载出本地数据时调用
     */
    public void onLocalData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread. The result goes into dataList, and what 1 tells
                // mHandler to build the adapter on the handler's thread.
                dataList = mOnPullDownRefresh.getLocalData();
                mHandler.sendEmptyMessage(1);
                return null;
            }
        }.execute();
    }

    /**
     * 当容器下拉加载数据的时候调用
     */
    public void onRefresh() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Same path as onLocalData, but the list comes from onPullDownRefresh.
                dataList = mOnPullDownRefresh.onPullDownRefresh();
                mHandler.sendEmptyMessage(1);
                return null;
            }
        }.execute();
    }

    /**
     * 当容器滚动到底部的时候调用
     */
    public void onLoadingMore() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Message 2 carries the page; the handler appends it to the shown list and ends
                // the load, also when the page or the list is null.
                List<T> info = mOnPullDownRefresh.onLoadingMore();
                mHandler.obtainMessage(2, info).sendToTarget();
                return null;
            }
        }.execute();
    }

    //刷新
    public interface OnPullDownRefresh<T> {
        /**
         * getLocalData and onPullDownRefresh return whole lists and onLoadingMore returns one page
         * to append; all three run on AsyncTask threads. getAdapter wraps a list and is called on
         * mHandler's thread.
         */
        List<T> getLocalData();

        BaseAdapter getAdapter(List<T> list);

        List<T> onPullDownRefresh();

        List<T> onLoadingMore();
    }

    /**
     * Last full list from a local load or refresh. What 2 appends pages to this same object in
     * place.
     */
    List<T> dataList;
    private OnPullDownRefresh mOnPullDownRefresh;
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (dataList != null && mOnPullDownRefresh != null) {
                    // What 1 means the list object was replaced, so a new adapter is built. What 2
                    // appends a page to the same list.
                    adapter = mOnPullDownRefresh.getAdapter(dataList);
                    setAdapter(adapter);
                }
            } else if (msg.what == 2) {
                if (dataList != null && adapter != null && msg.obj != null) {
                    dataList.addAll((List<T>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
            }

            // Each message ends in OnRefreshDataFinish once a callback is set, even when its data
            // was null, so the header or footer is hidden again.
            if (mOnPullDownRefresh != null) {
                OnRefreshDataFinish();
            }
        }
    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果启用了加载更多功能
        if(isEnabledLoadMore){
            //如果没有滑动了或者是惯性滑动
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
                //如果滑动到了最后一条
                if (getLastVisiblePosition() == getCount() - 1) {
                    //如果不是正在加载更多
                    if (!isLoadingMore) {
                        // The flag is set before the task starts, so repeated idle or fling events
                        // at the bottom start only one load.
                        isLoadingMore = true;
                        //显示加载更多
                        mFootView.setPadding(0, 0, 0, 0);
                        setSelection(getCount());
                        //当回调的操作者不等于空的时候
                        if (mOnPullDownRefresh != null) {
                            onLoadingMore();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    public List<T> getDataList() {
        return dataList;
    }

    BaseAdapter adapter;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置是否启用刷新功能
     **/
    public void setEnabledPullDownRefresh(boolean isEnable) {
        this.isEnabledPullDownRefresh = isEnable;
    }

    /**
     * 设置是否加载更多
     **/
    public void setEnabledLoadMore(boolean isEnable) {
        this.isEnabledLoadMore = isEnable;
    }

}
