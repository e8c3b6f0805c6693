/*
 * Worker thread that, for one class, fetches the video list through ClassInfoSync for the current
 * user and asks for each video's local path; run calls the listener once, on this thread, and then
 * sets isFinished.
 */
package com.valvador.valvador.Service;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.SyncData.ClassInfoSync;

import java.util.List;

/**
 * Checks whether every video of a class is downloaded in full, and reports the result with the
 * class_id.
 */
public class VideoCheckThread extends Thread {
    /**
     * Set only after the listener returns, so a caller polling it knows the whole check is over.
     */
    boolean isFinished;
    ClassInfo info;
    Context context;
    VideoCheckListener listener;

    public VideoCheckThread(ClassInfo info, Context context, VideoCheckListener listener) {
        isFinished = false;
        this.info = info;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        boolean isok = false;
        // With no logged-in user, or a result that is not a List, isok stays false; an empty list
        // gives true.
        Object videos = user == null ? null : ClassInfoSync.getVideos(context, user, info, null, 0);
        if (videos instanceof List<?>) {
            isok = true;
            for (Object video : (List<?>) videos) {
                // The loop does not stop at the first missing file; every video is looked up.
                if (ClassInfoSync.getLocalPath(context, user.getUser_id(), info.getClass_id(), ((Video) video).getCourseware_id()) == null) {
                    isok = false;
                }
            }
        }
        // Called on this worker thread, so a listener that touches views has to post to the main
        // thread.
        listener.OnVideoCheckFinished(isok, info.getClass_id());
        isFinished = true;
    }

    public interface VideoCheckListener {
        public void OnVideoCheckFinished(boolean isok, String name);
    }
}
