/*
 * Contract for playing a video at a given position and downloading it.
 */
package com.valvador.valvador.Util;

import com.valvador.valvador.POJO.Video;

import java.io.IOException;

public interface VideoPlayModel {
    public void playVideo(Video video, int position) throws IOException;
    public void downloadVideo(Video video);
}
