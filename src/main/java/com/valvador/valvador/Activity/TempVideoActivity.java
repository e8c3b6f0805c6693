/*
 * Plays a Video in landscape with the screen kept on, using a local file path when one exists and
 * its remote URL otherwise. The MediaPlayer follows the SurfaceView: surfaceCreated builds it and
 * sets the source, message 11 starts asynchronous preparation, onPrepared seeks to the saved
 * position and starts playback, and surfaceDestroyed releases it. A one-second timer posts message
 * 0 while the video plays. HandleMessages then records position and duration on the Video, saves
 * it to the local database and moves the seek bar. The controls pause, seek five seconds, drag the
 * bar or finish, and the menu bar hides five seconds after playback actions via message 1.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.NuaDao;

/**
 * 视频播放
 */
public class TempVideoActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private ImageView btnPlay;
    private ImageView btnFF;
    private ImageView btnRew;
    private ImageView btnBack;
    private TextView title;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Playback source. It stays null when the chosen path is null or empty, and initVideo then
     * wires no playback controls.
     */
    Uri muri = null;

    /**
     * Set only in onPrepared once the video reports a non-zero size. The timer and the seek-bar
     * release both check it before touching the player.
     */
    boolean isPrepare = false;

    private SeekBar skbProgress;
    /**
     * Start position in milliseconds. It is taken from the saved video progress, updated on pause,
     * and applied by onPrepared.
     */
    int seek;
    View menuBar;
    Video video;

    User user;

    /**
     * Runs mTimerTask on its own thread once initVideo schedules it; finish cancels it.
     */
    private Timer mTimer = new Timer();
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // The player is null before surfaceCreated and after release. A UI update is requested
            // only when the player is prepared and playing and the user is not holding the seek
            // bar; errors from the player state are caught and printed.
            if (mediaPlayer == null)
                return;
            try {
                if (isPrepare && mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
                    sendMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent i = getIntent();
        user = MixApplication.getInstance().getData("currentUser", User.class);
        // The video arrives as a JSON string extra. The play-count call runs on its own thread
        // even when parsing gives null, but initVideo runs only for a parsed video.
        video = JSON.parseObject(i.getStringExtra("video"), Video.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClassInfoSync.updateCoursewarePlayCount(getApplicationContext(), video);
            }
        }).start();
        if (video != null) {
            initVideo();
        }
    }

    /**
     * 插入数据库
     */
    public void putCurrentVideoInputDatabase() {
        // Saves the current video on a background thread, updating the row with the same
        // courseware_id if one exists and inserting otherwise. Message 0 calls this on every timer
        // tick, so it runs about once per second during playback.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (video != null) {
                    try {
                        NuaDao dao = new NuaDao(getApplicationContext());
                        List<Video> r = dao.select(Video.class, Condition.Where().And("courseware_id", "=", video.getCourseware_id()));
                        if (r.size() > 0)
                            dao.update(video);
                        else
                            dao.insert(video);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    public void initVideo() {
        String path = video.getVideo_url();
        String localPath = null;
        // A local path is looked up only for a logged-in user and, when found, takes priority over
        // the URL.
        if (user != null)
            localPath = ClassInfoSync.getLocalPath(getApplicationContext(), user.getUser_id(), video.getClass_id(), video.getCourseware_id());
        if (localPath != null) {
            path = localPath;
        }
        seek = video.getVideo_progress();
        if (path != null && !path.equals(""))
            muri = Uri.parse(path);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuBar.getVisibility() == View.GONE) {
                    menuBar.setVisibility(View.VISIBLE);
                } else
                    menuBar.setVisibility(View.GONE);
            }
        });
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the holder callback is what later creates the MediaPlayer
        // in surfaceCreated.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The timer starts at once with a 1000 ms period, but ticks do nothing until the player is
        // prepared and playing.
        mTimer.schedule(mTimerTask, 0, 1000);


        String titles = video.getTitle();
        this.menuBar = this.findViewById(R.id.player_menu);
        // The play, seek, back, title and seek-bar setup all depend on a source; without muri
        // these views get no listeners.
        if (muri != null) {
            this.btnPlay = (ImageView) this.findViewById(R.id.player_play);
            btnPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        // Toggles playback. Pausing shows the play icon; starting shows the pause
                        // icon and schedules the menu bar to hide.
                        if (mediaPlayer.isPlaying()) {
                            btnPlay.setImageResource(R.mipmap.play_play);
                            mediaPlayer.pause();
                        } else {
                            btnPlay.setImageResource(R.mipmap.play_pause);
                            mediaPlayer.start();
                            closeBar();
                        }
                    }
                }
            });

            btnRew = (ImageView) this.findViewById(R.id.player_rew);
            btnRew.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Moves back 5000 ms, clamped at 0: 3000 ms becomes 0. Errors from a
                        // player that is not yet usable, including a null one, are caught and
                        // shown as a toast.
                        int pos = mediaPlayer.getCurrentPosition();
                        pos -= 5000;
                        if (pos < 0) pos = 0;
                        mediaPlayer.seekTo(pos);
                        closeBar();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "当前不可操作！", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            btnFF = (ImageView) this.findViewById(R.id.player_ff);
            btnFF.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Moves ahead 5000 ms with no clamp against the duration; errors are shown
                        // as a toast as in the rewind button.
                        int pos = mediaPlayer.getCurrentPosition();
                        pos += 5000;
                        mediaPlayer.seekTo(pos);
                        closeBar();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "当前不可操作！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            btnBack = (ImageView) this.findViewById(R.id.player_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            title = (TextView) findViewById(R.id.player_title);
            title.setText(titles);
            skbProgress = (SeekBar) findViewById(R.id.skbProgress);
            // The seek bar stays disabled until onPrepared enables it.
            skbProgress.setEnabled(false);
            skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.prepare();
                        mp.pause();
                        btnPlay.setImageResource(android.R.drawable.ic_media_play);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    @Override
    public void HandleMessages(Message message) {
        // Message 1 hides the menu bar after HideBarTask's delay, message 0 is the timer tick, and
        // message 11 comes from surfaceCreated.
        if (message.what == 1) {
            menuBar.setVisibility(View.GONE);
        } else if (message.what == 0) {
            try {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                video.setDurations(duration);
                video.setVideo_progress(position);
                putCurrentVideoInputDatabase();
                // The duration > 0 check avoids dividing by zero. With max 100, position 30000 and
                // duration 120000, the bar gets 100*30000/120000 = 25.
                if (duration > 0) {
                    long pos = skbProgress.getMax() * position / duration;
                    skbProgress.setProgress((int) pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 11) {
            try {
                // Message 11 starts prepareAsync() after setDataSource. When the player is
                // prepared, onPrepared starts playback.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeBar() {
        // Each call starts a new thread, so several hide requests can be pending; each one just
        // sets the bar to GONE.
        new Thread(new HideBarTask()).start();
    }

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

    @Override
    public void onPause() {
        // Stores the position in seek, so onPrepared resumes there if the surface is created again
        // with a new player.
        if (btnPlay != null) {
            if (mediaPlayer != null) {
                btnPlay.setImageResource(android.R.drawable.ic_media_play);
                mediaPlayer.pause();
                seek = mediaPlayer.getCurrentPosition();
            }
        }
        super.onPause();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.e("mediaPlayer", "surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Log.e("mediaPlayer", "surface created111111");
            // A new player is built each time the surface appears. reset puts it in the idle state
            // that setDataSource needs. Any error here is logged and no prepare message is sent.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getApplicationContext(), muri);
            // Preparation is started through message 11 on the UI thread rather than here.
            sendMessage(11);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error" + e.getMessage());
        }
        Log.e("mediaPlayer", "surface created22222");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Stop and release follow the surface. The field is nulled so the timer and buttons
            // see no player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.e("mediaPlayer", "surface destroyed");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // A zero width or height leaves the player unstarted and isPrepare false.
        if (videoHeight != 0 && videoWidth != 0) {
            isPrepare = true;
            skbProgress.setEnabled(true);
            mp.seekTo(seek);
            mp.start();
            btnPlay.setImageResource(android.R.drawable.ic_media_pause);
            closeBar();
        }
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // Shows the buffered percentage as the bar's secondary progress. The computed play
        // percentage is only logged.
        skbProgress.setSecondaryProgress(bufferingProgress);
        int currentProgress = skbProgress.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
    }

    @Override
    public void finish() {
        try {
            // Releases the player and cancels the timer before the activity finishes. Exceptions
            // here are ignored so super.finish still runs.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mTimer.cancel();
            mTimer = null;
        } catch (Exception e) {
        }
        super.finish();
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target position in milliseconds, converted from bar progress on every change and applied
         * only when the drag ends.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                // Converts bar progress to milliseconds: a duration of 120000, progress 25 and max
                // 100 give 120000*25/100 = 30000.
                if (mediaPlayer != null)
                    this.progress = mediaPlayer.getDuration() * progress / seekBar.getMax();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Seeks only after preparation. Progress set by the timer also updates the target,
                // but seeking happens only when a touch is released.
                if (isPrepare && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
