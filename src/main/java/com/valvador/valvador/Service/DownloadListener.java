/*
 * Callbacks one download reports through: progress with sofar and totle, completion with a success
 * flag, an error, or an interrupt.
 */
package com.valvador.valvador.Service;

import com.valvador.valvador.POJO.DownloadTask;

public interface DownloadListener {
    public void onFinished(DownloadTask task,boolean isSuccess);

    public void onProcess(DownloadTask task,int sofar,int totle);

    public void onError(DownloadTask task,Exception e);

    public void onInterrupt(DownloadTask task);
}
