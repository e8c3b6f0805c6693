/*
 * Builds a home screen view with a grid of menu shortcuts above an advert pager that rotates on
 * its own. Menu entries come from the local database, filtered to those marked for home display
 * and sorted by open count. On first run, when that query finds nothing, a default set is seeded.
 * Clicking an entry saves an incremented count (after a login check) and then launches the
 * activity whose class name the entry stores. Adverts are first drawn from a local cache and then
 * replaced by a background network fetch that also rewrites the cache. Worker threads reach the UI
 * only by sending messages to the Handler fields.
 */
package com.valvador.valvador.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.Activity.CateClassActivity;
import com.valvador.valvador.Activity.ClassDetailActivity;
import com.valvador.valvador.Activity.LoginActivity;
import com.valvador.valvador.Activity.TempVideoActivity;
import com.valvador.valvador.Activity.UserCenterDetailActivity;
import com.valvador.valvador.Adapter.AdvAdapter;
import com.valvador.valvador.Adapter.FrontHomeGridViewAdapter;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.FrontHomeSync;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Condition.OrderBy;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Tools.LengthConverter;

public class FrontHome_two extends FrameLayout {

    /**
     * Set only by the (Context, int) constructor. It is used for inflating, database access, image
     * views and every startActivity call.
     */
    private Context context;
    private View layout;
    /**
     * This is the same list object the grid adapter receives, so initHomeMenuBeans refills it in
     * place rather than replacing it once it exists.
     */
    private List<HomeMenuBean> mHomeMenuBeans = null;
    private GridView mGridView = null;
    private FrontHomeGridViewAdapter mFrontHomeGridViewAdapter = null;
    /**
     * Source list for advert pages. It is filled from the local table, from the network result or
     * with a single placeholder, and createAdv builds one page per element.
     */
    private List<FocusImage> mFocusImageList = null;
    private AdvViewPager mAdvViewPager = null;
    private AdvAdapter mAdvAdapter = null;
    private ViewGroup mViewGroupDot = null;
    /**
     * The page images here and the dots in mAdvDotList are kept index-aligned: createAdv adds one
     * of each per advert, so page i always pairs with dot i.
     */
    private List<ImageView> mAdvImageViewList = null;
    private List<ImageView> mAdvDotList = null;
    /**
     * Index of the shown advert page. The page listener sets it on swipes and handlerForSwitchAdv
     * advances it, so auto-rotation continues from wherever the user left off.
     */
    private int currentPage = 0;
    private Thread mThread = null;
    /**
     * Delete badge and label of the last long-pressed grid item. Together they let a second long
     * press on the same item toggle the badge and a press on another item move it.
     */
    private ImageView gridviewImg_delete = null;
    private String gridviewName_delete = null;
    private NuaDao nuaDao = null;
    private ImageLoader imageLoader = null;

    public FrontHome_two(Context context,
                          AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrontHome_two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the most recently built instance. Only the (Context, int) constructor assigns it; the
     * other constructors leave it as it was.
     */
    public static FrontHome_two mInstance = null;

    /**
     * initHomeMenuBeans must run before the adapter is created, because the adapter is handed
     * mHomeMenuBeans, which is null until that call.
     */
    public FrontHome_two(Context context,int screenWidth) {
        super(context);
        this.context = context;
        mInstance = this;
        imageLoader = ImageLoader.getInstance();
        // The layout is inflated without a parent and then added as this frame's only child.
        layout = LayoutInflater.from(context).inflate(R.layout.fronthome, null);
        removeAllViews();
        addView(layout);
        nuaDao = new NuaDao(context);
        initHomeMenuBeans();
        mGridView = (GridView) findViewById(R.id.gridView);
        mFrontHomeGridViewAdapter = new FrontHomeGridViewAdapter(context,mHomeMenuBeans,nuaDao);
        mGridView.setAdapter(mFrontHomeGridViewAdapter);
        // Long press shakes the item and shows its delete badge, with at most one badge visible at
        // a time. The entry labelled "更多" is ignored. Returning true consumes the event in every
        // branch.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView img = (ImageView) view.findViewById(R.id.gridview_img);
                TextView gridview_text = (TextView) view.findViewById(R.id.gridview_text);
                String name = gridview_text.getText().toString();
                if("更多".equals(name)){
                    return true;
                }else{
                    //图标动起来
                    if(gridviewImg_delete==null){
                        animator(img);
                        gridviewImg_delete = (ImageView) view.findViewById(R.id.img_delete);
                        gridviewImg_delete.setVisibility(VISIBLE);
                        gridviewName_delete = name;
                    }else{
                        //和上次一样则切换显示
                        if(name.equals(gridviewName_delete)){
                            if(gridviewImg_delete.getVisibility()==VISIBLE){
                                //如果已经是显示，就消失
                                gridviewImg_delete.setVisibility(GONE);
                            }else{
                                //如果是不显示，就显示
                                gridviewImg_delete.setVisibility(VISIBLE);
                                //图标动起来
                                animator(img);
                                gridviewName_delete = name;
                                gridviewImg_delete = (ImageView) view.findViewById(R.id.img_delete);
                                gridviewImg_delete.setVisibility(VISIBLE);
                            }
                        }else{
                            //如果不一致，就消失上次的，然后显示这次
                            gridviewImg_delete.setVisibility(GONE);
                            //图标动起来
                            animator(img);
                            gridviewName_delete = name;
                            gridviewImg_delete = (ImageView) view.findViewById(R.id.img_delete);
                            gridviewImg_delete.setVisibility(VISIBLE);
                        }

                    }
                }
                return true;
            }
        });
        // A plain click always hides any visible delete badge first. For every entry except the
        // More one, the click requires login and then persists an incremented count. For example,
        // a count of 3 is saved as 4. The grid order only changes after refreshGridView re-queries
        // the table.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                if(gridviewImg_delete!=null){
                    gridviewImg_delete.setVisibility(GONE);
                }
                // The More entry is recognised by its target class name. It skips both the login
                // check and counting.
                if(!mHomeMenuBeans.get(pos).getForwardToActivity().contains("MoreActivity")){

                    if(isLogined()){

                        //点击的不是MoreActivity时，计数器+1
                        int openCount = mHomeMenuBeans.get(pos).getOpenCount();
                        openCount++;
                        mHomeMenuBeans.get(pos).setOpenCount(openCount);
                        nuaDao.update(mHomeMenuBeans.get(pos));
                    }else{
                        // isLogined has already started the login screen by this point, so the
                        // entry's own activity is not opened.
                        return;
                    }
                }
                // Entries with enabled 0 show a toast instead of launching. The activity is chosen
                // by the fully qualified class name stored in the bean.
                if(mHomeMenuBeans.get(pos).getEnabled() == 1){

                    Intent it = new Intent();
                    it.setClassName(context,mHomeMenuBeans.get(pos).getForwardToActivity());
                    context.startActivity(it);

                }else{
                    Toast.makeText(context,"当前版块暂未开放！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mFocusImageList = new ArrayList<>();
        initAdv();
    }

    /**
     * Returns false when the application data store has no "currentUser", and opens LoginActivity
     * as a side effect. FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an
     * Activity.
     */
    private boolean isLogined(){
        boolean isLogin = true;
        boolean hasData = MixApplication.getInstance().hasData("currentUser");
        if(!hasData){
            Intent i = new Intent();
            i.setClass(context, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * The adapter is bound to mAdvImageViewList, which createAdv clears and refills, so notifying
     * the adapter is enough to show new pages. The local cache is queried before the network so
     * something is shown while the fetch runs.
     */
    private void initAdv(){
        mAdvImageViewList = new ArrayList<>();
        mAdvDotList = new ArrayList<>();
        mAdvViewPager = (AdvViewPager) findViewById(R.id.vpAdv);
        mViewGroupDot = (ViewGroup) findViewById(R.id.viewGroup);
        mAdvAdapter = new AdvAdapter(mAdvImageViewList);
        mAdvViewPager.setAdapter(mAdvAdapter);
        mAdvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Loops over the page count while indexing the dot list. This relies on createAdv
                // keeping both lists the same size.
                for(int index=0;index<mAdvImageViewList.size();index++){
                    if (index == position) {
                        mAdvDotList.get(index).setBackgroundResource(R.mipmap.icon_adv_checked);
                    } else {
                        mAdvDotList.get(index).setBackgroundResource(R.mipmap.icon_adv_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        queryAdvFromLocal();
        queryAdvFromNet();
    }

    /**
     * 网络请求广告数据
     */
    private void queryAdvFromNet(){

        // Runs the fetch on a new thread. A null result, an empty result or an exception leaves
        // the current adverts untouched. Only a non-empty result replaces mFocusImageList and
        // posts a rebuild.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //网络得到广告列表
                    List<FocusImage> list = FrontHomeSync.getFocusImage(context);
                    if(list!=null&&list.size()>0){
                        //休眠两秒
                        Thread.sleep(2000);
                        mFocusImageList.clear();
                        mFocusImageList.addAll(list);

                        handlerForRefreshAdv.sendEmptyMessage(0);

                        //删除旧的广告列表并存入新的列表
                        nuaDao.delete(FocusImage.class, Condition.Where());

                        for(int i=0;i<list.size();i++){
                            nuaDao.insert(list.get(i));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 从本地获取广告数据
     */
    private void queryAdvFromLocal(){
        // The rebuild message is sent even when the table is empty, so createAdv can show the
        // placeholder page straight away.
        List<FocusImage> list = nuaDao.select(FocusImage.class);
        if(list!=null&&list.size()>0){
            mFocusImageList.clear();
            mFocusImageList.addAll(list);
        }
        handlerForRefreshAdv.sendEmptyMessage(0);
    }

    /**
     * 生成广告
     */
    private void createAdv(){
        // from marks the placeholder case. Example: an empty list gets one FocusImage with type_id
        // "0", which shows the default image and, since 0 matches no case, does nothing when
        // clicked.
        String from = null;
        //如果是空的，就添加一个默认的
        if(mFocusImageList.size()==0){
            FocusImage focusImage = new FocusImage();
            focusImage.setType_id("0");
            mFocusImageList.add(focusImage);
            from = "notFoundPhoto";
        }
        // Dots are 10 dp squares. The 8-unit margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = LengthConverter.dip2px(context, 10);
        params.width = LengthConverter.dip2px(context, 10);
        params.leftMargin = 8;
        params.rightMargin = 8;

        // Old dots and pages are removed first. createAdv runs once for the local data and again
        // for the network data, and without this the pages would be duplicated.
        mViewGroupDot.removeAllViews();
        mAdvDotList.clear();
        mAdvImageViewList.clear();
        if(mFocusImageList.size()>0){

            for(int i=0;i<mFocusImageList.size();i++){
                ImageView img =new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if("notFoundPhoto".equals(from)){
                    img.setImageResource(R.mipmap.icon_adv_default);
                }else{
                    imageLoader.displayImage(mFocusImageList.get(i).getImage_url(),img);
                }
                img.setTag(mFocusImageList.get(i));
                // The click handler reads mFocusImageList at this index when tapped, not when the
                // page was built.
                final int finalI = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FocusImage focusImage = mFocusImageList.get(finalI);
                        // The numeric type decides the action: 2 opens a course category, 3 a
                        // course, 5 a video, and any other value does nothing.
                        switch (Integer.parseInt(focusImage.getType_id())){
                            // The category is handed over through the application's shared data
                            // under "currentCate", not as an intent extra.
                            case 2://课程分类
                                Intent i = new Intent();
                                i.setClass(context, CateClassActivity.class);
                                ClassCategory category = new ClassCategory();
                                category.setTitle(focusImage.getTitle());
                                category.setCategory_id(focusImage.getDetail_id());
                                MixApplication.getInstance().putData("currentCate", category);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                                break;
                            case 3://课程
                                // The detail request runs off the calling thread. The result is
                                // serialised to JSON and posted to myHandler with what 3. A null
                                // result opens nothing.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ClassInfo classInfo = ClassInfoSync.getClassDetail(focusImage.getDetail_id());
                                        if(classInfo!=null){
                                            String json = JSON.toJSONString(classInfo);
                                            Message msg = new Message();
                                            Bundle b = new Bundle();
                                            b.putString("class", json);
                                            msg.setData(b);
                                            msg.what = 3;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }).start();
                                break;
                            case 5://视频
                                // Same pattern as the course case, for a video: the result is
                                // posted with what 5 under the key "video".
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Video video = ClassInfoSync.getVideoDetail(null,focusImage.getDetail_id());
                                        if(video!=null){
                                            String json = JSON.toJSONString(video);
                                            Message msg = new Message();
                                            Bundle b = new Bundle();
                                            b.putString("video", json);
                                            msg.setData(b);
                                            msg.what = 5;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }).start();
                                break;
                            default:
                                break;
                        }
                    }
                });
                mAdvImageViewList.add(img);
                //创建底部小圆点
                ImageView dotView = new ImageView(context);
                dotView.setLayoutParams(params);
                // The first dot starts highlighted to match page 0, which the pager shows after a
                // rebuild.
                if (i == 0) {
                    dotView.setBackgroundResource(R.mipmap.icon_adv_checked);
                } else {
                    dotView.setBackgroundResource(R.mipmap.icon_adv_normal);
                }
                mViewGroupDot.addView(dotView);
                mAdvDotList.add(dotView);
            }
        }
        mAdvAdapter.notifyDataSetChanged();

        //开启轮询
        advThread();

    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view, so
     * messages from the detail threads run there. what 3 opens course detail with the JSON in
     * "currentClass"; what 5 opens the video screen with it in "video".
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==3){
                String classJson = msg.getData().getString("class");
                Intent i = new Intent();
                i.putExtra("currentClass",classJson);
                i.setClass(context, ClassDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            if(msg.what==5){
                String video = msg.getData().getString("video");
                //启动video界面
                Intent i = new Intent();
                i.setClass(context, TempVideoActivity.class);
                i.putExtra("video", video);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    };

    /**
     * Every message, whatever its what value, rebuilds the advert pages from mFocusImageList.
     */
    private Handler handlerForRefreshAdv = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            createAdv();
            super.handleMessage(msg);
        }
    };

    /**
     * Advances one page and wraps. With 3 pages, currentPage 2 becomes 3, which exceeds 2, so it
     * resets to 0. With a single page it always stays 0.
     */
    public Handler handlerForSwitchAdv = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            currentPage++;
            if(currentPage>mAdvImageViewList.size()-1){
                currentPage = 0;
            }
            mAdvViewPager.setCurrentItem(currentPage);
            super.handleMessage(msg);
        }
    };

    /**
     * Any message re-queries the menu entries and redraws the grid. The message contents are
     * ignored.
     */
    public Handler handlerForRefreshGridView = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            refreshGridView();
            super.handleMessage(msg);
        }
    };

    /**
     * 轮询
     */
    private void advThread(){
        // Posts a page switch every 6 seconds until interrupted, which onDetachedFromWindow does
        // when the home screen goes. Each home screen starts it once.
        if (mThread != null) return;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    try {
                        Thread.sleep(6000);
                        handlerForSwitchAdv.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        return;
                    }

                }
            }
        });
        mThread.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mThread is not cleared after the interrupt, so later createAdv calls on this instance do
        // not start another rotation thread.
        if (mThread != null) mThread.interrupt();
    }

    private void animator(View view) {
        // The shake is not kept after it ends. A repeat count of 10 means it plays 11 times in
        // total.
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.home_gridview_item);//gridview item图标的抖动动画
        shake.reset();
        shake.setFillAfter(false);
        shake.setRepeatCount(10);
        view.startAnimation(shake);
    }

    /**
     * 刷新gridview
     */
    private void refreshGridView(){
        // The badge is hidden before re-querying because the re-sorted grid may put a different
        // entry at the badge's position.
        if(gridviewImg_delete!=null){
            gridviewImg_delete.setVisibility(GONE);
        }
         initHomeMenuBeans();
        mFrontHomeGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化HOME九宫格数据
     */
    private void initHomeMenuBeans(){
        //查询数据库，如果没有，就执行增加数据
        //如果有就根据点击次数进行排序
        Condition condition = Condition.Where();
        Condition.Where();
        // Selects only entries flagged for home display, ordered by open count with the most used
        // first.
        condition.And("isHomeShow", " = ", 1);
        condition.OrderBy("openCount", OrderBy.DESC);
        List<HomeMenuBean> list = null;
        try{
            // An exception leaves list null, which sends control into the seeding branch below.
            list = nuaDao.select(HomeMenuBean.class,condition);
        }catch(Exception e){
            e.printStackTrace();
        }
        //如果数据库为空，就保存所有菜单数据
        //如果不为空，就赋值给mHomeMenuBeans
        if(list!=null&&list.size()!=0){
            // Refilling the existing list in place keeps the adapter's reference valid. On the
            // first call the queried list is used directly.
            if(mHomeMenuBeans!=null){
                mHomeMenuBeans.clear();
                mHomeMenuBeans.addAll(list);
            }else{
                mHomeMenuBeans = list;
            }

        }else{
            // Seeds eleven entries into the table. The two with isHomeShow 0 are only stored; the
            // other nine go into the grid. Entries with enabled 0 only toast when clicked.
            list = new ArrayList<>();
            mHomeMenuBeans = new ArrayList<>();
            HomeMenuBean bean = getHomeMenuBean("全部课程", R.mipmap.icon_home_allclass, 0, 1,"com.valvador.valvador.Activity.AllClassActivity","全部课程",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("已购课程", R.mipmap.icon_home_alreadycache, 1, 1, "com.valvador.valvador.Activity.MyClassActivity","已购课程",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("离线下载", R.mipmap.icon_home_cache, 2, 1, "com.valvador.valvador.Activity.VideoCacheActivity","离线下载",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("在线练习", R.mipmap.icon_home_online_practice, 3, 0, "com.valvador.valvador.Activity.HistoryActivity","在线练习",0,0);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("模拟考试", R.mipmap.icon_home_test, 4, 0, "com.valvador.valvador.Activity.HistoryActivity","模拟考试",0,0);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("播放记录", R.mipmap.icon_home_playhistory, 5, 1, "com.valvador.valvador.Activity.HistoryActivity","播放记录",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("问答", R.mipmap.icon_home_wenda, 6, 1, "com.valvador.valvador.Activity.WenDaActivity","问答",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("资讯", R.mipmap.icon_home_news, 7, 1, "com.valvador.valvador.Activity.NewsActivity","资讯",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("意见反馈", R.mipmap.icon_home_fack, 8, 1, "com.valvador.valvador.Activity.HistoryActivity","意见反馈",0,0);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            bean = getHomeMenuBean("继续教育", R.mipmap.icon_home_jixujiaoyu, 6,1, "com.valvador.valvador.Activity.CStudyClassActivity","继续教育",0,1);
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            // The More entry starts with open count -30. Counts only rise from 0 for other
            // entries, so the descending sort keeps it last.
            bean = getHomeMenuBean("更多", R.mipmap.icon_home_more, 30, 1, "com.valvador.valvador.Activity.MoreActivity","更多",-30,1);//先放置在最后的位置
            mHomeMenuBeans.add(bean);
            nuaDao.insert(bean);
            mHomeMenuBeans.addAll(list);
        }
    }

    /**
     * Maps the arguments onto the bean: name goes to name1 and order goes to order1; the rest keep
     * their names.
     */
    private HomeMenuBean getHomeMenuBean(String name,int resIconId,int order,int isHomeShow,String forwardToActivity,String desc,int openCount,int enabled){
        HomeMenuBean bean = new HomeMenuBean();
        bean.setName1(name);
        bean.setIconId(resIconId);
        bean.setForwardToActivity(forwardToActivity);
        bean.setIsHomeShow(isHomeShow);
        bean.setDescription(desc);
        bean.setOrder1(order);
        bean.setOpenCount(openCount);
        bean.setEnabled(enabled);
        return bean;
    }

    /**
     * Opens a prompt built from the dialog_input layout with its text field hidden. OK closes it
     * and opens the user detail screen; cancel only closes it. The content view is set after
     * show() because the AlertDialog installs its own content when first shown.
     */
    private void showDialogForExist(){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // Clearing this flag lets the dialog's window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_input);
        TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
        txt_title.setText("完善个人信息");
        TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
        txt_desc.setText("完善真实姓名，身份证号，会计师号才能进行继续教育的学习。");
        txt_desc.setVisibility(VISIBLE);
        EditText edit_input = (EditText)window.findViewById(R.id.edit_input);
        edit_input.setVisibility(GONE);
        Button btn_dialog_ok = (Button) window.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button)window.findViewById(R.id.btn_dialog_cancel);

        // 为确认按钮添加事件,跳转到个人信息页面
        btn_dialog_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                Intent i = new Intent();
                i.setClass(context, UserCenterDetailActivity.class);
                context.startActivity(i);
            }
        });

        // 关闭alert对话框
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
}
