/*
 * Decodes broadcasts built by DownloadBrocastParser and forwards progress, completion and errors
 * to the single DownloadExecutor given at construction, passing the name extra on unchanged.
 */
package com.valvador.valvador.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvador.valvador.POJO.DownloadExecutor;

/**
 * Hands DownloadBrocastParser broadcasts to the executor, keyed by the task name.
 */
public class DownloadResultReceiver extends BroadcastReceiver {
    private DownloadExecutor executor;

    public DownloadResultReceiver(DownloadExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        // A missing type reads as 0 and matches no case, so the intent is dropped. Any other type
        // without a case here is ignored too, and missing counts or flags read as 0 or false.
        switch (intent.getIntExtra("type", 0)) {
            case DownloadBrocastParser.TYPE_PROCESS:
                executor.onProcess(name, intent.getIntExtra("sofar", 0), intent.getIntExtra("total", 0));
                break;
            case DownloadBrocastParser.TYPE_FINISHED:
                executor.onFinished(name, intent.getBooleanExtra("success", false));
                break;
            case DownloadBrocastParser.TYPE_ERROR:
                executor.onError(name);
                break;
        }
    }
}
