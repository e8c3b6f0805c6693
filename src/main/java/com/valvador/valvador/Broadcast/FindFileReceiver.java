/*
 * Passes the end-of-search broadcast on to the FileFindListener given at construction.
 */
package com.valvador.valvador.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener that FindFileThread has ended, with its "end" extra.
 */
public class FindFileReceiver extends BroadcastReceiver {
    public static String ACTION = "com.valvador.valvador.Service.FindFileService";
    private FileFindListener listener;

    public FindFileReceiver(FileFindListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing end extra is reported as failure.
        listener.onEnd(intent.getBooleanExtra("end", false));
    }

    public interface FileFindListener {
        void onEnd(boolean success);
    }
}
