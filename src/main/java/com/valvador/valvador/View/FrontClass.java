/*
 * Shows a scrollable list of classes under two drop-down category filters, with pull-down refresh
 * and pull-up load-more. Worker threads fetch categories and class pages and post message codes to
 * mHandler, which changes the views on the thread that built this view: -1 shows the loading bar,
 * 0 shows classInfoList, 1 shows the top categories and 2 shows the subcategories. Stored rows
 * come first, from the class_info table or, when isMy is "2", from a per-user JSON entry. They are
 * then replaced by page 1 from the server. The filter id in type and the page number in pager are
 * shared by every fetch.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.Activity.ClassDetailActivity;
import com.valvador.valvador.CacheFile.NetUtil;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.FrontHomeSync;
import com.valvador.valvador.Util.AdapterFactory;
import com.valvador.valvador.Util.LogUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.DBHelper;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Tools.LengthConverter;
import open.nuatar.nuatarz.Utils.LAdapter;

public class FrontClass extends FrameLayout {
    private static String TAG = "MMOODD";
    /**
     * Static, so every FrontClass shares it: the y of the last ACTION_DOWN, which the touch
     * listener measures drags against.
     */
    public static float y = 0;
    /**
     * Classes already chosen elsewhere, set from outside. In CS mode, message 0 marks each listed
     * class whose class_id matches one of these as chosen.
     */
    List<ClassInfo> infos;
    View layout;
    ListView classList;
    /**
     * The list the class adapter shows. Worker threads replace the reference, and message 0 hands
     * it to the adapter.
     */
    public List<ClassInfo> classInfoList;
    LinearLayout loadingbar;
    LinearLayout nodatabar;
    FrameLayout classFootBar;
    FrameLayout cateFrame;
    ListViewHeader listHeader;
    ListViewFooterTip footTip;
    ListViewFooterDoing footDoing;

    TextView toptitle;
    TextView secondtitle;
    LinearLayout leftMenu;
    LinearLayout rightMenu;
    FrameLayout grayBack;
    ImageView img_dropdown_left;
    ImageView img_dropdown_right;
    ListView topList;
    ListView secondList;

    LAdapter leftAdaper;
    List<ClassCategory> leftCategories;
    LAdapter rightAdapter;
    List<ClassCategory> rightCategories;
    /**
     * Last page loaded from the server. A refresh resets it to 1, and load-more raises it by one.
     */
    int pager = 1;
    /**
     * Passed to every class fetch. "2" hides the menu bar and uses the per-user JSON cache. null
     * makes Init show stored rows before starting any task.
     */
    String isMy;

    Animation popin;
    Animation popout;
    Animation rotateUp, rotateDown;

    LAdapter listAdapter;
    ClassCategory currentLeft;
    /**
     * Category id sent as the filter with each class fetch. "0" is the id of the synthetic "all"
     * entries.
     */
    String type = "0";
    /**
     * True while a pull tip (header or footer) is showing, so the tip is added once per drag and
     * ACTION_UP knows a pull reached the threshold.
     */
    boolean isTiped = false;
    Context context;
    View menuBar;
    /**
     * Indexes of the checked top and sub category, used to clear the old check mark when another
     * entry is picked.
     */
    int lastLeft = 0;
    int lastRight = 0;
    private NuaDao nuaDao = null;

    /**
     * CS mode fetches categories with "3" and class pages with 3 instead of "1" and 1. It shows
     * items that can be chosen and turns off load-more.
     */
    boolean isCsMode = false;
    private User user;

    /**
     * Both drop-down lists are built in code, so that showTop and showSecond can swap them into
     * cateFrame. Init runs last because it uses these lists and animations.
     */
    public FrontClass(Context context, String isMy, boolean isCsMode) {
        super(context);
        this.isMy = isMy;
        user = MixApplication.getInstance().getData("currentUser", User.class);
        this.isCsMode = isCsMode;
        this.context = context;
        secondList = new ListView(context);
        secondList.setDividerHeight(1);
        secondList.setDivider(getResources().getDrawable(R.color.color_dividingline));
        // The tags let the menu click listeners tell which list cateFrame holds now.
        secondList.setTag("sec");

        topList = new ListView(context);
        topList.setDividerHeight(1);
        topList.setDivider(getResources().getDrawable(R.color.color_dividingline));
        topList.setTag("top");

        popin = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_top);
        popout = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_top);

        // Both rotations pivot on the arrow's centre and keep their end state through
        // setFillAfter. rotateUp turns an arrow from 0 to 180 degrees, and rotateDown turns it
        // from 180 to 360, which looks the same as 0.
        rotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(700);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(700);
        rotateDown.setFillAfter(true);
        Init();
    }

    public List<ClassInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ClassInfo> infos) {
        this.infos = infos;
    }


    /**
     * Puts the top-category list into the drop-down, shades the left tab grey and opens the
     * drop-down.
     */
    private void showTop() {
        cateFrame.removeAllViews();
        cateFrame.addView(topList);
        leftMenu.setBackgroundColor(Color.parseColor("#efefef"));
        rightMenu.setBackgroundColor(Color.WHITE);
        topList.setVisibility(VISIBLE);
        showCate();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds this view. Every view
     * change asked for by a worker thread goes through here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Sent just before a filter-change fetch starts. Message 0 hides the bar again.
            if (msg.what == -1) {
                loadingbar.setVisibility(View.VISIBLE);
            }
            // Ends any refresh or load-more: hides the header tip, footer and loading bar, and
            // enables the list that the touch listener disabled on ACTION_UP.
            if (msg.what == 0) {
                listHeader.hide();
                classFootBar.setVisibility(View.GONE);
                loadingbar.setVisibility(View.GONE);
                classList.setEnabled(true);
                if (classInfoList != null) {

                    // Marks every row as editable. A row is also marked chosen when its class_id
                    // is in infos. For example, if infos holds id "7", the fetched row with id "7"
                    // shows as chosen.
                    if (isCsMode && classInfoList != null && classInfoList.size() > 0) {
                        for (ClassInfo temp : classInfoList) {
                            temp.setIsEditMode(isCsMode);
                            if (infos != null) {
                                for (ClassInfo info : infos) {
                                    if (info.getClass_id().equals(temp.getClass_id())) {
                                        temp.setIsChoosed(true);
                                    }
                                }
                            }
                        }
                    }

                    // The adapter is built once. Later lists only replace its mlist, so scroll
                    // state and listeners stay.
                    if (listAdapter == null) {
                        listAdapter = AdapterFactory.getClassAdater(context, classInfoList, isCsMode);
                        classList.setAdapter(listAdapter);
                    } else {
                        listAdapter.mlist = classInfoList;
                        listAdapter.notifyDataSetChanged();
                        LogUtils.d("刷新适配器0000000" + classInfoList.size());
                    }
                }
            }
            // The first delivery builds the adapter and click listener. Later ones only swap in
            // the new list that LeftTask made.
            if (msg.what == 1) {
                if (leftAdaper == null) {
                    leftAdaper = AdapterFactory.getLeftAdapter(context, leftCategories);
                    // LeftTask always puts the synthetic "all" entry at index 0, so get(0) exists
                    // and is checked by default.
                    leftCategories.get(0).setIsChecked(true);
                    topList.setAdapter(leftAdaper);
                    topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a top category resets the subcategory check to its first
                            // entry and reloads subcategories for it. For id "0", the subcategory
                            // list is emptied instead of fetched.
                            leftCategories.get(lastLeft).setIsChecked(false);
                            if (rightCategories != null && rightCategories.size() > 0) {
                                rightCategories.get(lastRight).setIsChecked(false);
                                rightCategories.get(0).setIsChecked(true);
                                lastRight = 0;
                            }
                            lastLeft = position;
                            currentLeft = ((CategoryItem) view).category;
                            ((CategoryItem) view).category.setIsChecked(true);
                            type = ((CategoryItem) view).category.getCategory_id();
                            // The subcategory fetch and the class fetch below run on separate
                            // threads, so they may finish in either order.
                            if (!type.equals("0")) {
                                new Thread(new RightTask(((CategoryItem) view).category.getCategory_id())).start();
                            } else {
                                if (rightAdapter != null) {
                                    rightCategories = null;
                                    rightAdapter.mlist = null;
                                    rightAdapter.notifyDataSetChanged();
                                }
                            }

                            if (toptitle != null) {
                                toptitle.setText(((CategoryItem) view).category.getTitle());
                            }
                            secondtitle.setText("全部科目");
                            leftAdaper.notifyDataSetChanged();
                            hideCate();
                            // Tells MainActivity the network state: 0 when offline and nothing is
                            // fetched, 1 when online before the class list is reloaded with the
                            // new type.
                            if (!NetUtil.checkNetworkStatus(context)) {
                                MainActivity.handlerNet.sendEmptyMessage(0);
                            } else {
                                MainActivity.handlerNet.sendEmptyMessage(1);
                                mHandler.sendEmptyMessage(-1);//显示loadingbar
                                new Thread(new ClassTask(false)).start();
                            }
                        }
                    });
                } else {
                    leftAdaper.mlist = leftCategories;
                    leftAdaper.notifyDataSetChanged();

                }
            }
            // Same pattern as message 1, for the subcategory list that RightTask made.
            if (msg.what == 2) {
                if (rightAdapter == null) {
                    rightAdapter = AdapterFactory.getRightAdapter(context, rightCategories);
                    // RightTask always adds the synthetic entry first, so the list has at least
                    // one element.
                    rightCategories.get(0).setIsChecked(true);
                    secondList.setAdapter(rightAdapter);
                    secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // lastRight is used as an index into rightCategories, so it must match
                            // the list position. No header is added to secondList.
                            rightCategories.get(lastRight).setIsChecked(false);
                            ((CategoryItem) view).category.setIsChecked(true);
                            lastRight = position;
                            // Picking a subcategory filters by that subcategory's id. "全部科目"
                            // filters by the chosen top category, currentLeft.
                            type = ((CategoryItem) view).category.getCategory_id();
                            if (type.equals("0") && currentLeft != null) {
                                type = currentLeft.getCategory_id();
                            }

                            if (secondtitle != null) {
                                secondtitle.setText(((CategoryItem) view).category.getTitle());
                            }
                            hideCate();
                            if (!NetUtil.checkNetworkStatus(context)) {
                                MainActivity.handlerNet.sendEmptyMessage(0);
                            } else {
                                MainActivity.handlerNet.sendEmptyMessage(1);
                                mHandler.sendEmptyMessage(-1);//显示loadingbar
                                new Thread(new ClassTask(false)).start();
                            }
                        }
                    });
                } else {
                    rightAdapter.mlist = rightCategories;
                    rightAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Both arrows rotate together whichever tab opened the drop-down, and hideCate reverses both.
     */
    private void showCate() {
        grayBack.setVisibility(VISIBLE);
        cateFrame.setVisibility(VISIBLE);
        cateFrame.startAnimation(popin);
        img_dropdown_left.startAnimation(rotateUp);
        img_dropdown_right.startAnimation(rotateDown);

    }

    /**
     * Hides the drop-down and the grey backdrop, clears both tab shadings and turns the arrows
     * back.
     */
    private void hideCate() {
        grayBack.setVisibility(GONE);
        cateFrame.setVisibility(GONE);
        cateFrame.startAnimation(popout);
        rightMenu.setBackgroundColor(Color.WHITE);
        leftMenu.setBackgroundColor(Color.WHITE);
        img_dropdown_left.startAnimation(rotateDown);
        img_dropdown_right.startAnimation(rotateUp);
    }

    /**
     * Mirror of showTop for the subcategory list and the right tab.
     */
    private void showSecond() {
        cateFrame.removeAllViews();
        cateFrame.addView(secondList);
        secondList.setVisibility(VISIBLE);
        rightMenu.setBackgroundColor(Color.parseColor("#efefef"));
        leftMenu.setBackgroundColor(Color.WHITE);
        showCate();
    }

    /**
     * Builds the view tree and listeners, then starts the first class fetch, which writes the
     * cache, and the top-category fetch.
     */
    public void Init() {

        footTip = new ListViewFooterTip(context);
        footDoing = new ListViewFooterDoing(context);
        listHeader = new ListViewHeader(context);
        // Calling removeAllViews first means a repeat call replaces the layout and does not stack
        // a second copy.
        layout = LayoutInflater.from(context).inflate(R.layout.view_front_class, null);
        this.removeAllViews();
        addView(layout);
        menuBar = findViewById(R.id.class_mnu_bar);

        // In the "2" mode the category filters are hidden, so type stays "0".
        if (isMy != null && isMy.equals("2")) {
            menuBar.setVisibility(GONE);
        }

        loadingbar = (LinearLayout) findViewById(R.id.front_class_loading);
        nodatabar = (LinearLayout) findViewById(R.id.front_class_nodata);
        classFootBar = (FrameLayout) findViewById(R.id.class_updateBar);
        cateFrame = (FrameLayout) findViewById(R.id.choose_content);
        classList = (ListView) findViewById(R.id.class_list);
        img_dropdown_left = (ImageView) findViewById(R.id.img_dropdown_left);
        img_dropdown_right = (ImageView) findViewById(R.id.img_dropdown_right);

        // The header is child 0 of the list when scrolled to the top. The pull-down check tests
        // its y for 0.
        classList.addHeaderView(listHeader);
        // Pull detection runs only when rows are loaded and a child is laid out. It returns false,
        // so the list still scrolls normally.
        classList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (classInfoList != null && classInfoList.size() > 0) {
                    if (classList.getChildAt(0) != null) {
                        // firstY is 0 when the top of the list is showing. lastY equals the list
                        // height when the last visible child ends at the list's bottom edge.
                        float firstY = classList.getChildAt(0).getY();
                        float lastY = classList.getChildAt(classList.getChildCount() - 1).getY() + classList.getChildAt(classList.getChildCount() - 1).getHeight();

                        float cheight = classList.getHeight();
                        float offset = LengthConverter.dip2px(context, 80);
                        // Positive when the finger moved down since ACTION_DOWN, negative when it
                        // moved up. It is computed before the switch, so on ACTION_DOWN it uses
                        // the old y.
                        float moffset = event.getY() - y;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                y = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A drag of at least the 80 dp threshold shows a tip. With the
                                // threshold at, say, 160 px, a finger that went down at y=300 and
                                // is now at 470 gives moffset 170. At the top of the list this
                                // shows the header tip. Dragging back below the threshold hides
                                // the tip again.
                                if (Math.abs(y - event.getY()) >= offset) {
                                    if (firstY == 0 && moffset > 0) {
                                        if (!isTiped) {
                                            listHeader.showTip();
                                            isTiped = true;
                                        }
                                    }// firstY=0 顶部
                                    else if (lastY == cheight && moffset < 0) {
                                        if (!isTiped) {
                                            classFootBar.removeAllViews();
                                            classFootBar.addView(footTip);
                                            classFootBar.setVisibility(VISIBLE);
                                            isTiped = true;
                                        }
                                    }
                                } else {
                                    // Dropping the tip here means releasing the finger after
                                    // backing off does not start a load.
                                    if (isTiped) {
                                        classFootBar.setVisibility(GONE);
                                        listHeader.hide();
                                        isTiped = false;
                                    }
                                }
                                break;
                            // Releasing with a tip showing starts a refresh at the top or a
                            // load-more at the bottom. The list stays disabled until message 0
                            // comes back.
                            case MotionEvent.ACTION_UP:
                                if (isTiped) {
                                    isTiped = false;
                                    if (!NetUtil.checkNetworkStatus(context)) {
                                        MainActivity.handlerNet.sendEmptyMessage(0);
                                    } else {
                                        MainActivity.handlerNet.sendEmptyMessage(1);
                                        // A refresh resets pager to 1 and does not write the
                                        // cache.
                                        if (firstY == 0) {
                                            listHeader.showDoding();
                                            classList.setEnabled(false);
                                            pager = 1;
                                            new Thread(new ClassTask(false)).start();
                                        } else {
                                            if (lastY <= cheight) {
                                                classFootBar.removeAllViews();
                                                classFootBar.addView(footDoing);
                                                classFootBar.setVisibility(VISIBLE);
                                                classList.setEnabled(false);
                                                new Thread(new GetMoreTask()).start();
                                            }
                                        }
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }
                // Not consuming the event keeps scrolling and item clicks working.
                return false;
            }
        });
        // Normal rows open the detail screen. In CS mode the rows are CStudyListItem views, and a
        // tap flips their chosen flag instead.
        classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (view instanceof ClassListItem) {
                    Intent i = new Intent();
                    // Reads from the parent's adapter, which counts the header view. The inner
                    // listAdapter would be one row off here.
                    ClassInfo classInfo = (ClassInfo) parent.getAdapter().getItem(position);
                    String jsonString = JSON.toJSONString(classInfo);

                    i.putExtra("currentClass", jsonString);
                    i.setClass(context, ClassDetailActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    ((CStudyListItem) view).tts.setIsChoosed(!((CStudyListItem) view).tts.isChoosed());
                    ((CStudyListItem) view).update();
                }
            }
        });

        toptitle = (TextView) findViewById(R.id.class_left_title);
        secondtitle = (TextView) findViewById(R.id.class_right_title);
        leftMenu = (LinearLayout) findViewById(R.id.class_menu_left);
        rightMenu = (LinearLayout) findViewById(R.id.class_menu_right);
        grayBack = (FrameLayout) findViewById(R.id.gray_back);

        // A tap on the left tab opens the top list when the drop-down is closed. When it is open,
        // the tap closes it and reopens it with the top list if the second list was showing. For
        // example, with the second list open, findViewWithTag("top") returns null, so showTop
        // runs.
        View.OnClickListener leftListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cateFrame.getVisibility() != View.VISIBLE) {
                    showTop();
                } else {
                    hideCate();
                    if (cateFrame.findViewWithTag("top") == null) {
                        showTop();
                    }
                }
            }
        };
        leftMenu.setOnClickListener(leftListener);
        // Same toggle for the right tab and the second list.
        View.OnClickListener rightListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cateFrame.getVisibility() != View.VISIBLE) {
                    showSecond();
                } else {
                    hideCate();
                    if (cateFrame.findViewWithTag("sec") == null) {
                        showSecond();
                    }
                }
            }
        };



        rightMenu.setOnClickListener(rightListener);
        // Tapping the grey backdrop outside the drop-down closes it.
        grayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCate();
            }
        });

        nuaDao = new NuaDao(context);
        // Only the null mode shows stored rows before any thread starts. ClassTask reads them
        // again in every mode.
        if (isMy == null) {
            classInfoList = getLocalData();
        }

        if (classInfoList != null && classInfoList.size() > 0) {
            mHandler.sendEmptyMessage(0);
        }

        // The only ClassTask built with true, so only this first load replaces the class_info
        // table.
        new Thread(new ClassTask(true)).start();
        new Thread(new LeftTask()).start();
    }

    /**
     * Returns the cached classes. For isMy "2" with a user, it parses the JSON under "myClass_"
     * plus the user id and gives an empty list when nothing is stored. Otherwise it reads every
     * row of class_info.
     */
    private List getLocalData() {
        Cursor cursor;
        List<ClassInfo> list;
        // A null user with isMy "2" falls through to the table branch.
        if (isMy != null && isMy.equals("2") && user != null) {
            list = new ArrayList<ClassInfo>();

            String jsons = MixApplication.getInstance().getData("myClass_" + user.getUser_id(), String.class);
            if (jsons != null) {
                list = JSON.parseArray(jsons, ClassInfo.class);
            }
        } else {
            // An empty table gives an empty list. getColumnIndexOrThrow throws if any named column
            // is absent.
            cursor = DBHelper.getInstance(context).getWritableDatabase().rawQuery("select * from class_info", null);
            List<ClassInfo> rows = new ArrayList<ClassInfo>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ClassInfo classInfo = new ClassInfo();
                    classInfo.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow("class_id")));
                    classInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    classInfo.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("category_id")));
                    classInfo.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
                    classInfo.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    classInfo.setMember_count(cursor.getInt(cursor.getColumnIndexOrThrow("member_count")));
                    classInfo.setImage_url(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                    classInfo.setTeacher_name(cursor.getString(cursor.getColumnIndexOrThrow("teacher_name")));
                    classInfo.setTeach_years(cursor.getInt(cursor.getColumnIndexOrThrow("teach_years")));
                    classInfo.setTeacher_image_url(cursor.getString(cursor.getColumnIndexOrThrow("teacher_image_url")));
                    classInfo.setTeacher_note(cursor.getString(cursor.getColumnIndexOrThrow("teacher_note")));
                    classInfo.setPurchase_flag(cursor.getString(cursor.getColumnIndexOrThrow("purchase_flag")));
                    classInfo.setFavor_flag(cursor.getString(cursor.getColumnIndexOrThrow("favor_flag")));
                    rows.add(classInfo);
                }
            }
            // The cursor is closed after reading, so each call opens and releases its own.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            list = rows;
        }
        return list;
    }

    /**
     * Reloads page 1 with the current filter and leaves the cache as it is.
     */
    public void update() {
        new Thread(new ClassTask(false)).start();
    }

    /**
     * Hides the category menu bar from outside, as the constructor does for isMy "2".
     */
    public void hideMenuBar() {
        menuBar.setVisibility(View.GONE);
    }

    /**
     * Fetches the next page with mode 1 and appends it, then sends message 0 to clear the footer
     * and enable the list again.
     */
    private class GetMoreTask implements Runnable {
        @Override
        public void run() {
            // In CS mode nothing is fetched, but message 0 still ends the load-more state.
            if (!isCsMode) {
                // pager is raised before the fetch and rolled back when info is null, so the
                // next load-more asks for the same page again. The rows are added to a copy: the
                // shown list changes only on the UI thread, when message 0 hands the copy over.
                pager++;
                List<ClassInfo> info = ClassInfoSync.getClassInfo(context, type, null, pager, isMy, 1);
                if (info != null) {
                    List<ClassInfo> more = new ArrayList<ClassInfo>(classInfoList);
                    more.addAll(info);
                    classInfoList = more;
                } else {
                    pager--;
                }
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Builds a fresh subcategory list for parent pid, headed by a synthetic id "0" entry, then
     * sends message 2.
     */
    private class RightTask implements Runnable {
        String pid = "0";

        public RightTask(String pid) {
            this.pid = pid;
        }

        @Override
        public void run() {
            // The field is replaced at the start, so the old list is no longer referenced once
            // this runs.
            rightCategories = new ArrayList<ClassCategory>();
            ClassCategory temp = new ClassCategory();
            temp.setCategory_id("0");
            temp.setTitle("全部科目");
            temp.setParent_id("0");
            rightCategories.add(temp);
            // Subcategories use category mode "3" in CS mode and "1" otherwise.
            rightCategories.addAll(FrontHomeSync.getClassCategory(pid, context, isCsMode ? "3" : "1"));//获取右边类
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Builds the top-category list, headed by a synthetic "all" entry with id "0", then sends
     * message 1.
     */
    private class LeftTask implements Runnable {
        @Override
        public void run() {
            leftCategories = new ArrayList<ClassCategory>();
            ClassCategory temp = new ClassCategory();
            temp.setCategory_id("0");
            temp.setTitle("全部分类");
            temp.setParent_id("0");
            leftCategories.add(temp);
            final Object hasPrepared = new Object();
            synchronized (hasPrepared) {
                // Top-level categories are those under parent "0".
                leftCategories.addAll(FrontHomeSync.getClassCategory("0", context, isCsMode ? "3" : "1"));//获取左边的类
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Reloads from page 1 with the current type. The flag decides whether a non-empty reply
     * replaces the class_info table.
     */
    private class ClassTask implements Runnable {
        private boolean isSaveToDB = false;

        public ClassTask(boolean isSaveToDB) {
            this.isSaveToDB = isSaveToDB;
        }

        @Override
        public void run() {
            // Reset here, so any refresh or filter change starts load-more again from page 2.
            pager = 1;
            List localData = getLocalData();
            // Stored rows are shown first, then replaced by page 1 from the server when the server
            // answers.
            if (localData != null && localData.size() > 0) {
                classInfoList = localData;
                mHandler.sendEmptyMessage(0);
            }
            // Page-size mode 3 is used in CS mode and 1 otherwise.
            List<ClassInfo> firstPage = ClassInfoSync.getClassInfo(context, type, null, pager, isMy, isCsMode ? 3 : 1);
            // A failed fetch keeps the list already shown. An empty reply shows an empty list. Either
            // way the cache is left unchanged.
            if (firstPage != null && firstPage.size() > 0) {
                classInfoList = firstPage;
                if (isMy != null && isMy.equals("2")) {
                    // The per-user cache is rewritten on every non-empty reply, whatever
                    // isSaveToDB says.
                    MixApplication.getInstance().putData("myClass_" + user.getUser_id(), JSON.toJSONString(firstPage));
                } else {
                    if (isSaveToDB) {
                        NuaDao nuaDao = new NuaDao(context);
                        // Deletes every stored ClassInfo row before inserting, so the table holds
                        // only this first page.
                        nuaDao.delete(ClassInfo.class, Condition.Where());
                        for (int i = 0; i < classInfoList.size(); i++) {
                            nuaDao.insert(classInfoList.get(i));
                        }
                    }
                }
            } else if (firstPage != null) {
                classInfoList = firstPage;
            }
            // Sent in every case, so the loading bar and pull header are cleared even when the
            // fetch fails.
            mHandler.sendEmptyMessage(0);
        }
    }


}
