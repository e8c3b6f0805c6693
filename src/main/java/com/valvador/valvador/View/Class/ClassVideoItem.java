/*
 * A row for one course video that shows its title, duration, a round progress bar, a 0–5 star
 * rating and a downloaded or not-downloaded marker. The marker comes from
 * ClassInfoSync.getLocalPath for the current user; a found path is also stored on the video. A tap
 * on the row goes to the play listener, and a tap on the not-downloaded text goes to the download
 * listener, which can read the video from that view's tag.
 */
package com.valvador.valvador.View.Class;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.View.RoundProgressBar;

public class ClassVideoItem extends FrameLayout {
    View layout;
    Context context;
    Video video;
    int pos;
    RoundProgressBar percent;
    TextView title, downloaded, undownloaded, duration;
    RatingBar videoRating;
    private OnClickListener playListener, downloadClickListener;

    /**
     * pos is fixed here and is returned by getPos, even after update(Video).
     */
    public ClassVideoItem(Context context, Video video, int pos, OnClickListener playClickListener, OnClickListener downloadClickListener) {
        super(context);
        this.context = context;
        this.video = video;
        this.pos = pos;
        this.playListener = playClickListener;
        this.downloadClickListener = downloadClickListener;
        Init();
    }

    /**
     * Only the first constructor inflates the layout and looks up the child views; these two leave
     * them unset.
     */
    public ClassVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassVideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void Init() {
        layout = inflate(context, R.layout.item_class_videos, null);
        removeAllViews();
        addView(layout);
        percent = (RoundProgressBar) findViewById(R.id.video_item_progress);
        title = (TextView) findViewById(R.id.video_item_name);
        downloaded = (TextView) findViewById(R.id.video_item_downloaded);
        undownloaded = (TextView) findViewById(R.id.video_item_undownloaded);
        videoRating = (RatingBar) findViewById(R.id.video_item_rating);
        // The play listener covers the whole row.
        setOnClickListener(playListener);
        duration = (TextView) findViewById(R.id.video_item_duration);
        undownloaded.setOnClickListener(downloadClickListener);
        update();
    }

    public void update() {
        duration.setText(video.getVideo_duration());
        // The tag carries the current video to the download listener through getTag().
        undownloaded.setTag(video);
        // The bar's maximum is getDurations() and its progress is getVideo_progress().
        percent.setMax(video.getDurations());
        percent.setProgress(video.getVideo_progress());
        title.setText(video.getTitle());
        videoRating.setMax(5);
        // The rating is parsed as a whole number. A null, empty or non-numeric rate leaves 0
        // stars, so "4" shows 4 and "abc" shows 0 with the stack trace printed.
        int star = 0;
        try {
            if (video.getVideo_rate() != null && video.getVideo_rate().length() != 0)
                star = Integer.parseInt(video.getVideo_rate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoRating.setProgress(star);
        String path = null;
        // With no stored user, the path stays null and the not-downloaded marker is shown.
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        if (user != null)
            path = ClassInfoSync.getLocalPath(context, user.getUser_id(), video.getClass_id(), video.getCourseware_id());

        if (path != null) {
            undownloaded.setVisibility(View.GONE);
            downloaded.setVisibility(View.VISIBLE);
            // The found file path is saved on the video for later use.
            video.setLocalPath(path);
        } else {
            undownloaded.setVisibility(View.VISIBLE);
            downloaded.setVisibility(View.GONE);
        }
    }

    public void update(Video video) {
        this.video = video;
        update();
    }

    public Video getVideo() {
        return video;
    }

    public int getPos() {
        return pos;
    }
}
