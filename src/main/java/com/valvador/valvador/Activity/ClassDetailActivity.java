/*
 * Shows one class: a video player on top, and below it four tabs for the class profile, the video
 * list, comments and questions, plus favorite, share, note and download actions. The class arrives
 * as JSON in the intent, and the PullListView callbacks fetch videos through ClassInfoSync.
 * Picking a video runs chooseVideo, then playVideos (reset and setDataSource), then message 22 in
 * HandleMessages (prepareAsync), then onPrepared (seek to the saved position, then start if
 * playFlag). A 200 ms timer posts message 0 to move the seek bar. Worker threads report back only
 * through sendMessage codes, and the player exists only between surfaceCreated and
 * surfaceDestroyed.
 */
package com.valvador.valvador.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.ClassDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.POJO.VideoHistory;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.DownloadService;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.Util.Util;
import com.valvador.valvador.View.BlankView;
import com.valvador.valvador.View.Class.ArgumentView;
import com.valvador.valvador.View.Class.AskView;
import com.valvador.valvador.View.Class.ClassProfile;
import com.valvador.valvador.View.Class.ClassVideoItem;
import com.valvador.valvador.View.PullListView;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Tools.FileManager;
import open.nuatar.nuatarz.Utils.LAdapter;

public class ClassDetailActivity extends BaseActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {

    /**
     * Request code for the payment screen; onActivityResult acts only on a result that carries
     * this code and RESULT_OK.
     */
    private int REQUEST_CODE_PAYMENT = 4785;
    private ImageView btnPlay;
    private ImageView btnRew;
    private ImageView btnFF;
    private ImageView btnExtra;
    private SeekBar skbProgress;
    /**
     * Created in surfaceCreated and released and nulled in surfaceDestroyed and finish. Any use
     * outside that window lands in the surrounding catch blocks.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Tells onPrepared whether to start playback at once. The play button and onPause (when the
     * video was playing) set it true; a tap on a list row sets it false, so that video loads
     * paused with the menu bar shown.
     */
    private boolean playFlag = false;
    /**
     * True only from onPrepared until the next playVideos call; the timer, the seek bar and
     * initViewHolder touch the player only while it holds.
     */
    private boolean isprepared;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Toggled by tapping the surface and hidden again by HideBarTask five seconds after a control
     * is used.
     */
    View menuBar;
    View btnBack;


    /**
     * The visibility of the head and foot bars doubles as the orientation state: visible means the
     * portrait layout, gone means full-screen landscape.
     */
    View headBar;
    View footBar;


    /**
     * The video-list tab; it is disabled while a video prepares and enabled again in onPrepared or
     * onError.
     */
    PullListView vvideo;

    /*Views*/
    private View vdesc;
    /**
     * Starts as a loading placeholder; the comment tab click swaps in an ArgumentView once a video
     * is current.
     */
    private View vargument;
    /**
     * Starts as a loading placeholder; the question tab click swaps in an AskView once a video is
     * current.
     */
    private View vask;

    /*Tab menu*/
    RelativeLayout tabDesc, tabVideo, tabComment, tabAsk;
    FrameLayout content;
    RelativeLayout viewholder;

    /**
     * Parsed from the "currentClass" intent extra; the player controls are wired only when parsing
     * yields an object.
     */
    private ClassInfo classInfo;

    /**
     * Number of the last page of videos fetched; pull-down resets it to 1, and load-more advances
     * it and steps back when a page is empty or fails.
     */
    private int pager;
    ImageView imgDownload;
    ImageView imgHearts;
    ImageView imgShare;
    ImageView imgNotes;
    TextView title;
    /**
     * Message text handed from worker threads to HandleMessages codes 5 and 23; a later writer
     * replaces an earlier one before it is shown.
     */
    String msg;

    /**
     * Read from the "isCs" intent extra; when true, the seek bar, fast-forward and rewind are
     * disabled, so the video can only be played and paused.
     */
    boolean isCs;

    /**
     * The logged-in user from the application data store; null means not logged in, which blocks
     * buying, notes, favorites and downloads.
     */
    User user;

    /**
     * 播放的视频
     */
    Video currentVideo;
    /**
     * 播放视频在列表中的位置
     */
    int currentPos;
    /**
     * 播放进度
     */
    int seek;

    /**
     * 显示屏幕阴影层
     */
    RelativeLayout shadow;

    /**
     * The shadow covers the player while a video loads; it is hidden in onPrepared, on message 23,
     * or when chooseVideo refuses an unpaid video.
     */
    public void showShadow() {
        shadow.setVisibility(View.VISIBLE);
    }

    public void hideShadow() {
        shadow.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this screen is shown, so a long video is not cut
        // off by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_class_detail);
        shadow = (RelativeLayout) findViewById(R.id.class_shadow);
        isCs = getIntent().getBooleanExtra("isCs", false);
        user = MixApplication.getInstance().getData("currentUser", User.class);
        // The cache database lives under a per-user path, so it is copied only when a user id
        // exists.
        if (user != null && user.getUser_id() != null) {
            importVideoCacheDB();
        }
        // Must be assigned before the ClassProfile is built below, because that view receives this
        // listener as a constructor argument.
        onPayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "您尚未登录，无法购买", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    // The whole class is passed as JSON; the payment screen's verdict comes back
                    // through onActivityResult under REQUEST_CODE_PAYMENT.
                    String jsons = JSON.toJSONString(classInfo);
                    i.putExtra("classInfo", jsons);
                    i.setClass(ClassDetailActivity.this, ClassPayMentActivity.class);
                    startActivityForResult(i, REQUEST_CODE_PAYMENT);
                }
            }
        };
        // Runs every 200 ms from now until finish cancels it; the task posts only while a prepared
        // player exists.
        mTimer.schedule(mTimerTask, 0, 200);
        viewholder = (RelativeLayout) findViewById(R.id.class_surface_holder);
        tabDesc = (RelativeLayout) findViewById(R.id.class_detail_tab_desc);
        tabVideo = (RelativeLayout) findViewById(R.id.class_detail_tab_video);
        tabComment = (RelativeLayout) findViewById(R.id.class_detail_tab_comment);
        tabAsk = (RelativeLayout) findViewById(R.id.class_detail_tab_ask);
        content = (FrameLayout) findViewById(R.id.class_detail_content);
        footBar = findViewById(R.id.class_detail_footbar);
        headBar = findViewById(R.id.class_detail_headbar);
        String jsonString = getIntent().getStringExtra("currentClass");
        classInfo = JSON.parseObject(jsonString, ClassInfo.class);

        imgDownload = (ImageView) findViewById(R.id.class_detail_download);
        imgHearts = (ImageView) findViewById(R.id.class_detail_collect);
        title = (TextView) findViewById(R.id.class_detail_videoname);
        // A favor_flag of "1" marks the class as already favorited and shows the filled heart at
        // start.
        if (classInfo != null && classInfo.getFavor_flag().equals("1")) {
            imgHearts.setImageResource(R.mipmap.bar_icon_heart);
        }
        imgShare = (ImageView) findViewById(R.id.class_detail_share);
        imgNotes = (ImageView) findViewById(R.id.class_detail_note);
        // The download icon opens the cached-videos screen; actual downloads start from the
        // per-row download button.
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), VideoCacheActivity.class);
                startActivity(i);
            }
        });
        imgNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    ToastUtils.showToast(getApplicationContext(), "没有登录，不能进行笔记记录");
                } else {
                    if (currentVideo == null) {
                        ToastUtils.showToast(getApplicationContext(), "当前没有播放视频，不能进行笔记记录");
                    } else {
                        Intent it = new Intent(getApplicationContext(), ClassNoteAddActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Video", currentVideo);
                        // Progress is stored in milliseconds and both extras use whole seconds;
                        // for example 125400 ms becomes 125, passed formatted and as the raw
                        // number.
                        bundle.putString("currentVideoPlayTime", Util.getDurationOfSeconds(currentVideo.getVideo_progress() / 1000));
                        bundle.putString("currentSeconds", (currentVideo.getVideo_progress() / 1000) + "");
                        it.putExtras(bundle);
                        startActivity(it);
                    }
                }


            }
        });
        imgHearts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network call runs off the UI thread; its result goes back as
                            // message 3 or 4 (success, chosen by the flag as it stands after the
                            // call) or 5 (failure with the server text in msg).
                            CodeMsg codeMsg = ClassInfoSync.FaveClass(getApplicationContext(), classInfo, user);
                            msg = codeMsg.getRec_msg();
                            if (codeMsg.getRec_code() == 1) {
                                if (classInfo.getFavor_flag().equals("1"))
                                    sendMessage(3);
                                else
                                    sendMessage(4);
                            } else {
                                sendMessage(5);
                            }
                        }
                    }).start();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "您尚未登录，请登录后再试！");
                }
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video toggles the control bar and title together.
                if (menuBar.getVisibility() == View.GONE) {
                    showBar();
                } else {
                    hideBar();
                }
            }
        });
        //得到控制器
        surfaceHolder = surfaceView.getHolder();
        // The surface callbacks create the player when the surface appears and release it when it
        // goes away.
        surfaceHolder.addCallback(this);

        //设置缓冲类型
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        menuBar = findViewById(R.id.player_menu);
        btnPlay = (ImageView) findViewById(R.id.class_detail_play);
        btnRew = (ImageView) findViewById(R.id.class_detail_rewind);
        btnFF = (ImageView) findViewById(R.id.class_detail_forward);
        btnExtra = (ImageView) findViewById(R.id.class_detail_player_extra);
        btnBack = findViewById(R.id.class_detail_back);
        skbProgress = (SeekBar) findViewById(R.id.class_detail_progress);
        // Without a parsed class the playback controls get no listeners and stay inert.
        if (classInfo != null) {
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Three cases: playing pauses and saves the position; a paused current
                        // video either loads or resumes; no current video falls back to the first
                        // row in the list.
                        if (mediaPlayer.isPlaying()) {
                            btnPlay.setImageResource(R.mipmap.play_play);
                            // The position is saved before pausing so notes and the playback
                            // record see where the user stopped.
                            currentVideo.setVideo_progress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                            playFlag = true;
                        } else {
                            if (currentVideo != null) {
                                // Nothing loaded and no pending play request: load the current
                                // video with playFlag set, so onPrepared starts it. Otherwise the
                                // player is ready and simply resumes.
                                if (!playFlag && !isprepared) {
                                    try {
                                        playFlag = true;
                                        chooseVideo(currentVideo, currentPos);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    btnPlay.setImageResource(R.mipmap.play_pause);
                                    mediaPlayer.start();
                                }
                            } else {
                                // With no video chosen yet, the first loaded row (position 0) is
                                // played; an empty or missing list only shows a toast.
                                if (vvideo != null && vvideo.getDataList() != null && vvideo.getDataList().size() > 0) {
                                    try {
                                        playFlag = true;
                                        chooseVideo((Video) vvideo.getDataList().get(0), 0);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    Toast.makeText(getApplicationContext(), "当前课程没有可播放的视频", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Whatever branch ran, the bar hides again five seconds later.
                    closeBar();
                }
            });
            btnRew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            // Rewinds 5 s and clamps at the start: at 3000 ms the target -2000
                            // becomes 0. It works only while playing.
                            int pos = mediaPlayer.getCurrentPosition() - 5000;
                            if (pos < 0)
                                pos = 0;
                            mediaPlayer.seekTo(pos);
                            closeBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btnFF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            // Jumps 5 s ahead with no upper clamp; a target past the end is left
                            // to MediaPlayer.
                            int pos = mediaPlayer.getCurrentPosition() + 5000;
                            mediaPlayer.seekTo(pos);
                            closeBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btnExtra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible head bar means portrait, so the button switches to landscape full
                    // screen, and the other way round.
                    if (headBar.getVisibility() == View.VISIBLE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setLandscape();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setPortrait();
                    }
                    closeBar();
                }
            });
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Seeking is allowed only when isCs is false; otherwise every way of moving the
            // position is turned off.
            if (!isCs)
                skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
            else {
                skbProgress.setEnabled(false);
                btnFF.setEnabled(false);
                btnRew.setEnabled(false);
            }
        }

        vdesc = new ClassProfile(getApplicationContext(), classInfo, onPayClickListener);

        vvideo = new PullListView(getApplicationContext());
        vvideo.setEnabledLoadMore(true);
        vvideo.setEnabledPullDownRefresh(true);
        vvideo.setOnPullDownRefresh(new PullListView.OnPullDownRefresh() {

            @Override
            public List getLocalData() {
                // Cached videos are offered only to a logged-in user.
                return user == null ? null : ClassInfoSync.getLocalVideos(classInfo.getClass_id());
            }

            @Override
            public List onPullDownRefresh() {
                // A refresh always refetches page 1 and returns null on failure, so the list keeps
                // no stale page count.
                pager = 1;
                Object obj = ClassInfoSync.getVideos(getApplicationContext(), user, classInfo, null, pager);
                List<Video> videoList = null;
                if (obj instanceof List) {
                    videoList = (List) obj;
                    // If nothing is current yet, the first video becomes current and is loaded; it
                    // starts only if playFlag is already set.
                    if (videoList != null && videoList.size() > 0 && currentVideo == null) {
                        currentVideo = videoList.get(0);
                        currentPos = 0;
                        try {
                            playVideos();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (obj instanceof CodeMsg) {
                    msg = ((CodeMsg) obj).getRec_msg();
                    // A CodeMsg result means the server refused; its text goes to message 23 and
                    // the list gets null.
                    sendMessage(23);
                }
                return videoList;
            }

            @Override
            public List onLoadingMore() {
                List<Video> videoList = null;
                // For example, with pager at 3 an empty page 4 sets it back to 3, so the next
                // load-more asks for page 4 again.
                pager++;
                Object obj = ClassInfoSync.getVideos(getApplicationContext(), user, classInfo, null, pager);
                if (obj instanceof List) {
                    videoList = (List) obj;
                    if (videoList.size() == 0)
                        pager--;
                } else if (obj instanceof CodeMsg) {
                    pager--;
                    msg = ((CodeMsg) obj).getRec_msg();
                    sendMessage(23);
                } else {
                    pager--;
                }
                return videoList;
            }

            @Override
            public BaseAdapter getAdapter(List dataList) {
                // Each row is a ClassVideoItem carrying its list position plus the play and
                // download listeners; recycled rows only get the new Video.
                LAdapter.ViewBinder binder = new LAdapter.ViewBinder() {
                    @Override
                    public View getView(int i, Context context, Object o) {
                        ClassVideoItem item = new ClassVideoItem(context, (Video) o, i, playListener, downloadListener);
                        return item;
                    }

                    @Override
                    public View update(View view, int i, Object o) {
                        ((ClassVideoItem) view).update((Video) o);
                        return view;
                    }
                };
                LAdapter adapter = new LAdapter(getApplicationContext(), dataList, binder);
                return adapter;
            }
        });
        // Both tabs show a loading placeholder until their click handlers build the real view.
        vargument = new BlankView(getApplicationContext(), "加载中...");
        vask = new BlankView(getApplicationContext(), "加载中...");
        // setAll already clears the content and adds the view; the handler's own removeAllViews
        // and addView repeat that step.
        tabDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAll(0);
                content.removeAllViews();
                content.addView(vdesc);
            }
        });
        tabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAll(1);
                content.removeAllViews();
                content.addView(vvideo);
            }
        });
        tabComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAll(2);
                content.removeAllViews();
                content.addView(vargument);
                // With a current video the comment view is reused and updated, or built and shown
                // the first time; with none, a "no data" placeholder replaces whatever was shown.
                if (currentVideo != null) {
                    if (vargument instanceof ArgumentView)
                        ((ArgumentView) vargument).updateVideo(currentVideo);
                    else {
                        vargument = new ArgumentView(getApplicationContext(), currentVideo);
                        // The earlier addView showed the old placeholder, so setAll runs again to
                        // put the newly built view on screen.
                        setAll(2);
                    }
                } else {
                    vargument = new BlankView(getApplicationContext(), "没有数据");
                    content.removeAllViews();
                    content.addView(vargument);
                }
            }
        });
        tabAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAll(3);
                content.removeAllViews();
                content.addView(vask);
                // With a current video the question view is reused and updated, or built and shown
                // the first time; with none, a "no data" placeholder replaces whatever was shown.
                if (currentVideo != null) {
                    if (vask instanceof AskView) {
                        ((AskView) vask).updateVideo(currentVideo);
                    } else {
                        vask = new AskView(getApplicationContext(), currentVideo);
                        setAll(3);
                    }
                } else {
                    vask = new BlankView(getApplicationContext(), "没有数据");
                    content.removeAllViews();
                    content.addView(vask);
                }
            }
        });
        initViewHolder();
        // Writes the class's video list once, as JSON, to videolist.list in the user's private
        // folder; a file that exists and is not empty is left alone.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (user == null)
                    return null;
                SDCardUtils sdCardUtils = new SDCardUtils();
                String localFileName = sdCardUtils.getPrivateDataPath(getApplicationContext(), user.getUser_id());
                localFileName += ".video/" + classInfo.getClass_id() + "/videolist.list";
                File f = new File(localFileName);
                if (!(f.exists() && f.length() > 0)) {
                    // Requested with page -1 instead of a page number, and saved only when an
                    // ArrayList comes back; error results are dropped.
                    Object obj = ClassInfoSync.getVideos(getApplicationContext(), user, classInfo, null, -1);
                    if (obj instanceof ArrayList) {
                        try {
                            FileManager.PrepareDir(localFileName);
                            FileWriter writer = new FileWriter(new File(localFileName));
                            writer.write(JSON.toJSONString(obj));
                            writer.flush();
                            writer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }.execute();
        // The screen opens on the profile tab.
        setAll(0);
    }

    /**
     * Clears every tab highlight and the content, then highlights and shows the tab at pos (0
     * profile, 1 videos, 2 comments, 3 questions); any other value leaves the content empty.
     */
    public void setAll(int pos) {
        tabDesc.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        tabComment.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        tabVideo.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        tabAsk.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        content.removeAllViews();
        switch (pos) {
            case 0:
                content.addView(vdesc);
                tabDesc.setBackgroundResource(R.drawable.line_reg);
                break;
            case 1:
                content.addView(vvideo);
                tabVideo.setBackgroundResource(R.drawable.line_reg);
                break;
            case 2:
                content.addView(vargument);
                tabComment.setBackgroundResource(R.drawable.line_reg);
                break;
            case 3:
                content.addView(vask);
                tabAsk.setBackgroundResource(R.drawable.line_reg);
                break;
        }
    }

    public void showBar() {
        menuBar.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
    }

    public void hideBar() {
        title.setVisibility(View.GONE);
        menuBar.setVisibility(View.GONE);
    }

    /**
     * Sleeps five seconds on its own thread and then posts message 1, which hides the bar and
     * title.
     */
    class HideBarTask implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(5000);
                sendMessage(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call starts a new thread and earlier ones are not cancelled, so a bar reopened in
     * between can hide sooner than five seconds later.
     */
    public void closeBar() {
        new Thread(new HideBarTask()).start();
    }


    /**
     * A tap on a list row loads that video paused, because playFlag is cleared before chooseVideo.
     */
    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuBar.setVisibility(View.GONE);
            if (v instanceof ClassVideoItem) {
                Video video = ((ClassVideoItem) v).getVideo();
                int pos = ((ClassVideoItem) v).getPos();
                if (video != null)
                    try {
                        playFlag = false;
                        btnPlay.setImageResource(R.mipmap.play_play);
                        chooseVideo(video, pos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    /**
     * The row's download button carries its Video as the view tag.
     */
    View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Video video = (Video) v.getTag();
            downloadVideo(video);
        }
    };
    View.OnClickListener onPayClickListener;

    /**
     * A video plays only if the class is bought or the video is free. A refused one drops the
     * comment header and clears the shadow; an allowed one becomes current and is loaded.
     */
    public void chooseVideo(Video video, int pos) throws IOException {
        if (!classInfo.getPurchase_flag().equals("1") && !video.getFree_flag().equals("1")) {
            if (vargument instanceof ArgumentView)
                ((ArgumentView) vargument).removeHead();
            Toast.makeText(getApplicationContext(), "您尚未购买当前课程,无法播放。", Toast.LENGTH_SHORT).show();
            hideShadow();
        } else {
            // Clearing seek makes the progress tick read the live player position again instead of
            // the value saved in onPause.
            seek = 0;
            showShadow();
            showBar();
            if (video != null) {
                currentVideo = video;
                currentPos = pos;
                MixApplication.getInstance().putData("currentVideo", currentVideo);
            }
            playVideos();
        }
    }

    /**
     * Upserts a history row keyed by courseware_id on a worker thread: any existing match is
     * updated, otherwise a row is inserted. Several callers can start overlapping threads.
     */
    public void putCurrentVideoInputDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentVideo != null) {
                    try {
                        NuaDao dao = new NuaDao(getApplicationContext());
                        Condition condition = Condition.Where();
                        condition.And("courseware_id", "=", currentVideo.getCourseware_id());
                        List<VideoHistory> cv = dao.select(VideoHistory.class, condition);
                        VideoHistory videoHistory = new VideoHistory();
                        videoHistory.setCourseware_id(currentVideo.getCourseware_id());
                        videoHistory.setTitle(currentVideo.getTitle());
                        videoHistory.setTeacher_name(currentVideo.getTeacher_name());
                        videoHistory.setImage_url(currentVideo.getImage_url());
                        videoHistory.setVideo_url(currentVideo.getVideo_url());
                        // The playing time is the stored progress in milliseconds.
                        videoHistory.setPlaying_time(currentVideo.getVideo_progress());
                        videoHistory.setTimes(currentVideo.getTimes());
                        videoHistory.setDurations(currentVideo.getDurations());
                        if (cv.size() > 0) {

                            dao.update(videoHistory);
                        } else {
                            dao.insert(videoHistory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Loads currentVideo into the player: a downloaded local file if one is recorded for this
     * user, else the video URL. Preparing is left to message 22, and the player must already
     * exist.
     */
    public void playVideos() throws IOException {

        if (currentVideo != null) {
            if (currentVideo != null)
                currentVideo.setTeacher_name(classInfo.getTeacher_name());
            // Cleared here so the timer and seek bar leave the player alone until onPrepared.
            isprepared = false;
            if (currentVideo != null)
                putCurrentVideoInputDatabase();
            String uri = null;
            try {
                if (user != null)
                    uri = ClassInfoSync.getLocalPath(getApplicationContext(), user.getUser_id(), classInfo.getClass_id(), currentVideo.getCourseware_id());
                if (uri == null || uri.equals(""))
                    uri = currentVideo.getVideo_url();
                // setDataSource is accepted only in the idle state, so the player is reset first,
                // dropping any earlier video.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(uri));
                sendMessage(22);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs its checks in order: logged in, bought-or-free, URL present, not already queued, not
     * already downloaded. Only then does it probe the size on a thread and post message 8 or 9.
     */
    public void downloadVideo(final Video video) {
        if (user == null) {
            ToastUtils.showToast(getApplicationContext(), "没有登录，不能进行视频下载");
        } else if (video != null && video.getFree_flag() != null && !video.getFree_flag().equals("1") && classInfo != null && !classInfo.getPurchase_flag().equals("1")) {
            ToastUtils.showToast(getApplicationContext(), "您尚未购买课程，或当前视频不能免费下载");
        } else if (video != null && video.getVideo_url() != null && !video.getVideo_url().equals("")) {
            List<TBCoursewareBean> list = MyCacheApplication.getApplication().getCachingBeanList();
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    // A matching courseware_id in the in-memory caching list means the video is
                    // already queued.
                    if (list.get(i).getCourseware_id().equals(video.getCourseware_id())) {
                        ToastUtils.showToast(getApplicationContext(), "该视频已加入下载列表");
                        return;
                    }
                }
            String localPath = null;
            if (user != null)
                localPath = ClassInfoSync.getLocalPath(getApplicationContext(), user.getUser_id(), video.getClass_id(), video.getCourseware_id());
            if (localPath != null)
                ToastUtils.showToast(getApplicationContext(), "当前视频已下载");
            else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 8;
                        message.obj = video;
                        // Message 8 carries the video in obj and its byte size in arg1; a size of
                        // 0 or less becomes message 9.
                        int length = getSize(video.getVideo_url());//当前视频的大小
                        if (length > 0) {
                            message.arg1 = length;
                            sendMessage(message);
                        } else {
                            sendMessage(9);
                        }
                    }
                }).start();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "视频信息不存在");
        }
    }

    /**
     * Opens a GET connection with a 5 s connect timeout and returns the Content-Length header. The
     * result is -1 when the server sends no length or it exceeds int range, and 0 when any
     * exception is thrown.
     */
    public int getSize(String urlString) {
        int length = 0;
        try {
            URL url = new URL(urlString);
            HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
            cnn.setConnectTimeout(5000);
            cnn.setRequestMethod("GET");
            cnn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            cnn.setRequestProperty("Accept-Language", "zh-CN");
            cnn.setRequestProperty("Referer", url.toString());
            cnn.setRequestProperty("Charset", "UTF-8");
            cnn.setRequestProperty("User-Agent", "baidu-bcs-java-sdk/1");
            cnn.setRequestProperty("Connection", "Keep-Alive");
            cnn.connect();
            length = cnn.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Remembers whether the video was playing (playFlag), then pauses and stores the position in
     * seek, the video and the history table, so a later prepare can resume there.
     */
    @Override
    public void onPause() {
        btnPlay.setImageResource(R.mipmap.play_play);
        if (mediaPlayer != null && currentVideo != null)
            try {
                if (mediaPlayer.isPlaying())
                    playFlag = true;
                mediaPlayer.pause();
                // A non-zero seek makes each progress tick show this saved position until
                // chooseVideo clears it.
                seek = mediaPlayer.getCurrentPosition();
                currentVideo.setVideo_progress(seek);
                putCurrentVideoInputDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A new player is built each time the surface appears; reloading the current video lets
     * onPrepared seek back to the progress saved before the surface was lost.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDisplay(holder);
            try {
                if (currentVideo != null)
                    playVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping, releasing and nulling the player here makes the later null checks skip it.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the data source is ready. It clears the loading state, re-lays out the surface now
     * that the video size is known, seeks to the saved progress, and then either starts or shows
     * the paused controls.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        hideShadow();
        isprepared = true;
        vvideo.setEnabled(true);
        initViewHolder();
        // The duration is only valid once prepared. The stored progress is in milliseconds, as
        // seekTo expects.
        currentVideo.setDurations(mediaPlayer.getDuration());
        mediaPlayer.seekTo(currentVideo.getVideo_progress());
        if (playFlag) {
            btnPlay.setImageResource(R.mipmap.play_pause);
            mediaPlayer.start();
        } else {
            menuBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished player is kept for the next video (or a replay); the video is marked played
        // before its record is uploaded.
        currentVideo.setPlayed(1);
        UploadRecord();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A video that cannot be loaded or played hides the loading overlay and says so, and the
        // list takes a choice again; it is not counted as played.
        vvideo.setEnabled(true);
        msg = "视频加载失败，请稍后重试！";
        sendMessage(23);
        return true;
    }

    /**
     * MediaPlayer reports buffering as a percentage, shown as the seek bar's secondary progress.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        skbProgress.setSecondaryProgress(bufferingProgress);
    }

    /**
     * The layout follows the orientation now in effect; orientations other than landscape or
     * portrait change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The portrait layout brings back the head and foot bars and leaves full-screen mode; the
     * holder is then resized for the 16:9 frame.
     */
    private void setPortrait() {
        headBar.setVisibility(View.VISIBLE);
        footBar.setVisibility(View.VISIBLE);
        btnExtra.setImageResource(R.mipmap.full_screen);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViewHolder();
    }

    /**
     * Sizes the player box and letterboxes the video within it. With a screen width of 1080,
     * portrait gives a height of 607; a 640x480 video then gets ww 809 and side margins of 135,
     * while a 1280x720 video gets hh 607 and no margins.
     */
    private void initViewHolder() {
        try {
            //获取窗口宽高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height;
            // A visible head bar means portrait, so the height follows a 16:9 ratio; in landscape
            // the box fills the screen height.
            if (headBar.getVisibility() != View.GONE) {
                height = width * 9 / 16;
            } else
                height = dm.heightPixels;
            //重新设置父布局大小
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            viewholder.setLayoutParams(params);
            if (isprepared) {
                int vw = mediaPlayer.getVideoWidth();
                int vh = mediaPlayer.getVideoHeight();
                //调整播放框位置（居中显示）
                if (vw != 0 && vh != 0) {
                    int hh = vh * width / vw;
                    int ww = vw * height / vh;
                    if (hh < height) {
                        RelativeLayout.LayoutParams pps = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        pps.setMargins(0, (height - hh) / 2, 0, (height - hh) / 2);
                        surfaceView.setLayoutParams(pps);
                    } else {
                        RelativeLayout.LayoutParams pps = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        pps.setMargins((width - ww) / 2, 0, (width - ww) / 2, 0);
                        surfaceView.setLayoutParams(pps);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape hides both bars and goes full screen, so initViewHolder gives the player the whole
     * display.
     */
    private void setLandscape() {
        headBar.setVisibility(View.GONE);
        footBar.setVisibility(View.GONE);
        btnExtra.setImageResource(R.mipmap.small_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViewHolder();
    }

    /**
     * The payment screen returns "success", "fail" or "cancel" under pay_result; any other value
     * shows an empty toast. Success marks the class bought and refreshes the video list so paid
     * videos can play.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if (result.equals("success")) {
                // After a purchase the class counts as bought and the video list is reloaded from the server.
                classInfo.setPurchase_flag("1");
                if (vvideo != null)
                    vvideo.onRefresh();
            }
            String msg = "";
            if (result.equals("success"))
                msg = "购买成功！稍后刷新您便可播放";
            if (result.equals("fail"))
                msg = "购买失败！";
            if (result.equals("cancel"))
                msg = "您取消了购买";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the one-tap share dialog from the class title, note and share URL, with the logos.png
     * image in the public data path.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.share) + ":" + classInfo.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(classInfo.getShare_url());
        // text是分享文本
        oks.setText(classInfo.getNote());
        // imagePath是图片的本地路径
        String logoPicturePath = new SDCardUtils().getPublicDataPath(getApplicationContext());
        oks.setImagePath(logoPicturePath + "/logos.png");
        // url是分享链接
        oks.setUrl(classInfo.getShare_url());
        // comment是对这条分享的评论
        oks.setComment(classInfo.getNote());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(classInfo.getShare_url());
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Turns the bar position into milliseconds while the user drags, and seeks only on release.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (currentVideo == null)
                return;

            if (seekBar == null) {
                this.progress = 0;
            } else if (!isCs) {
                try {
                    // For example, a 600000 ms video with a bar max of 1000 at position 250 gives
                    // 150000 ms.
                    this.progress = mediaPlayer.getDuration() * progress / seekBar.getMax();
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // The seek happens only while the video plays; a drag made while paused or loading
                // is dropped.
                if (isprepared && currentVideo != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(progress);
                    currentVideo.setVideo_progress(progress);
                    vvideo.getAdapter().notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * finish cancels the timer and nulls it; no new timer is created afterwards.
     */
    private Timer mTimer = new Timer();
    /**
     * The task runs on the timer's own thread, so it only posts message 0 and never touches views
     * itself.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {

            if (mediaPlayer != null && isprepared) {
                sendMessage(0);//发送消息（更新视图）
            }

        }
    };

    /**
     * Handles the codes posted by the timer, worker threads and playVideos. Code -1 shows the bar,
     * 0 is the progress tick, 1 hides the bar, 3 to 5 report favorites, 8 and 9 report the
     * download probe, 22 starts preparing, and 23 shows msg as an error.
     */
    @Override
    public void HandleMessages(Message message) {
        if (message.what == -1) {
            showBar();
        }
        if (message.what == 0) {
            try {
                int seek;
                // For example, at 30000 ms of a 120000 ms video with a bar max of 1000, the bar is
                // set to 250. A saved seek value takes precedence over the live position.
                if (this.seek != 0)
                    seek = this.seek;//上次播放的位置
                else
                    seek = mediaPlayer.getCurrentPosition();//ms
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // The product is computed in int and only then widened to long.
                    long pos = skbProgress.getMax() * seek / duration;
                    // The position and duration are copied only while the video plays, so a saved
                    // progress is not overwritten by the timer before playback starts.
                    if (currentVideo != null && mediaPlayer.isPlaying()) {
                        currentVideo.setVideo_progress(mediaPlayer.getCurrentPosition());
                        currentVideo.setDurations(duration);
                    }
                    skbProgress.setProgress((int) pos);

                }
            } catch (Exception e) {
            }
        }

        if (message.what == 1) {
            hideBar();
        }
        // Codes 3 and 4 set the heart to match the new favorite state; 5 shows the server's
        // failure text.
        if (message.what == 3) {
            imgHearts.setImageResource(R.mipmap.bar_icon_heart);
            ToastUtils.showToast(ClassDetailActivity.this, "收藏成功！");
        } else if (message.what == 4) {
            imgHearts.setImageResource(R.mipmap.bar_icon_heart_no);
            ToastUtils.showToast(ClassDetailActivity.this, "取消收藏成功！");
        } else if (message.what == 5) {
            ToastUtils.showToast(ClassDetailActivity.this, msg);
        } else if (message.what == 8) {
            // Code 8 replaces the class row (delete, then insert, so one row per class) and queues
            // a courseware entry with state 0 before starting DownloadService.
            Video video = (Video) message.obj;
            int length= message.arg1;
            TBClassBean tBClassBean = new TBClassBean();
            tBClassBean.setClass_id(classInfo.getClass_id());
            // Both download times are Unix seconds: a string for the class row and a long for the
            // courseware entry.
            tBClassBean.setDownloadTime(new Date().getTime() / 1000 + "");
            tBClassBean.setImage_url(classInfo.getImage_url());
            tBClassBean.setCategory_id(classInfo.getCategory_id());
            tBClassBean.setClass_title(classInfo.getTitle());
            ClassDAO classDAO = new ClassDAO(getApplicationContext());
            classDAO.deleteTBClassBean(null, classInfo.getClass_id());
            classDAO.insertClass(null, tBClassBean);
            TBCoursewareBean bean = new TBCoursewareBean();
            bean.setClass_id(video.getClass_id());
            bean.setVideo_size(length);
            bean.setCourseware_id(video.getCourseware_id());
            bean.setVideo_url(video.getVideo_url());
            bean.setImage_url(classInfo.getImage_url());
            bean.setTitle(video.getTitle());
            bean.setDownloadState(0);
            bean.setDownloadTime(new Date().getTime() / 1000);
            bean.setNote(video.getNote());
            bean.setVideo_duration(video.getVideo_duration());
            MyCacheApplication.getApplication().addCachingBean(bean);
            Intent si = new Intent();
            si.setClass(getApplicationContext(), DownloadService.class);
            startService(si);
            Toast.makeText(getApplicationContext(), "视频成功添加到下载列表", Toast.LENGTH_LONG).show();
        }
        if (message.what == 9) {
            Toast.makeText(getApplicationContext(), "亲，当前网络太差，请稍后尝试添加下载.", Toast.LENGTH_LONG).show();
        }
        // Preparing starts here, after the title and play icon are reset; prepareAsync leads to
        // onPrepared or onError.
        if (message.what == 22) {//准备播放
            try {
                title.setText(currentVideo.getTitle());
                btnPlay.setImageResource(R.mipmap.play_play);
                // Disabling the list blocks a second choice until this video's prepare ends.
                vvideo.setEnabled(false);
                // prepareAsync() starts here, inside HandleMessages, instead of in playVideos;
                // onPrepared copies the duration, or onError reports a video that cannot load.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
            // The history row is written again for the video now being loaded.
            putCurrentVideoInputDatabase();
        }
        // Code 23 ends a load or request with an error: the shadow goes and msg is shown.
        if (message.what == 23) {
            hideShadow();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves history, stops the timer and player, drops the tab views, and uploads the playback
     * record. currentVideo stays set, so both the history write and the upload still see it.
     */
    @Override
    public void finish() {
        putCurrentVideoInputDatabase();
        try {
            mTimer.cancel();
            mTimer = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            vvideo = null;
            vdesc = null;
            vargument = null;
            vask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadRecord();
        super.finish();
    }

    /**
     * Sends the class id, courseware id, progress and duration in seconds, and the played flag on
     * a background task. It is skipped if the class, video or user is missing, and errors and the
     * reply are ignored.
     */
    private void UploadRecord() {
        new AsyncTask<Void, Void, CodeMsg>() {
            @Override
            protected CodeMsg doInBackground(Void... params) {
                CodeMsg msg = null;
                try {
                    if (classInfo != null && currentVideo != null && user != null)
                        msg = ContinueStudySync.updatePlayingRecord(classInfo.getClass_id(), currentVideo.getCourseware_id(), currentVideo.getVideo_progress() / 1000, currentVideo.getDurations() / 1000, currentVideo.getPlayed());
                } catch (Exception e) {

                }
                return msg;
            }

            @Override
            protected void onPostExecute(CodeMsg param) {
            }
        }.execute();
    }

    /**
     * Copies the bundled video-cache database into the user's private folder in 1 KB chunks,
     * creating the folder if needed; an existing file is never overwritten.
     */
    private void importVideoCacheDB() {
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        SDCardUtils sdCardUtils = new SDCardUtils();
        String dataPath = sdCardUtils.getPrivateDataPath(getApplicationContext(), user.getUser_id());
        File fp = new File(dataPath);
        if (!fp.exists()) {
            File f = new File(dataPath);
            f.mkdirs();
        }
        final File f = new File(dataPath + "arx_d_videocache.db");
        if (!f.exists()) {
            try {
                InputStream is = getResources().openRawResource(R.raw.arx_d_videocache);
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
