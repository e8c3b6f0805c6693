/*
 * Builds its children from a layout inflated once in the constructor and keeps references to them,
 * so update can refresh the same row for a new bean state without inflating again. Every field is
 * refilled from the bean on each update, and the same state text goes into two views.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.CacheFile.FileUtil;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of one download in progress, with the states that VideoCacheActivity sets on the bean: 1
 * downloading (downloadProcess of video_size bytes), 3 done, 2 stopped before the end, -1 error,
 * anything else waiting. The screen deletes a row on a long press.
 */
public class VideoCachingView extends FrameLayout {
    View layout;
    TextView name, progress, current, total, pause;
    ImageView thumb;

    public VideoCachingView(Context context, TBCoursewareBean bean) {
        super(context);
        // Inflated with no parent and added by hand, so findViewById on this frame finds the
        // item's views.
        layout = inflate(context, R.layout.activity_vide_caching_item, null);
        removeAllViews();
        addView(layout);
        name = (TextView) findViewById(R.id.txt_name);
        progress = (TextView) findViewById(R.id.txt_video_teacher);
        current = (TextView) findViewById(R.id.txt_video_pay_count);
        total = (TextView) findViewById(R.id.txt_video_progress_total_size);
        pause = (TextView) findViewById(R.id.txt_pause);
        thumb = (ImageView) findViewById(R.id.img_class_thumb);
        update(bean);
    }

    public void update(TBCoursewareBean bean) {
        name.setText(bean.getTitle());
        // Both sizes go through FileUtil.FormetFileSize, so the row reads as current/total.
        total.setText("/" + FileUtil.FormetFileSize(bean.getVideo_size()));
        current.setText(FileUtil.FormetFileSize(bean.getDownloadProcess()));
        // The thumbnail is requested again from the ImageLoader singleton on every update.
        ImageLoader.getInstance().displayImage(bean.getImage_url(), thumb);
        String state;
        if (bean.getDownloadState() == 1)
            state = (bean.getVideo_size() > 0 ? bean.getDownloadProcess() * 100 / bean.getVideo_size() : 0) + "%";
        else if (bean.getDownloadState() == 3)
            state = getResources().getString(R.string.app_state_downloaded);
        else if (bean.getDownloadState() == 2)
            state = getResources().getString(R.string.app_state_paused);
        else if (bean.getDownloadState() == -1)
            state = getResources().getString(R.string.app_state_error);
        else
            state = getResources().getString(R.string.app_state_waiting);
        progress.setText(state);
        // Both views show the same text.
        pause.setText(state);
    }
}
