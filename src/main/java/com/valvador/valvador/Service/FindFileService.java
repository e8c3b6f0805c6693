/*
 * Android service that keeps at most one FindFileThread alive across start commands and offers no
 * binding.
 */
package com.valvador.valvador.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs FindFileThread; a start while one is running does not start another.
 */
public class FindFileService extends Service {
    FindFileThread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A thread that has set isEnd is replaced, so a later start runs a fresh one.
        if (thread == null || thread.isEnd) {
            thread = new FindFileThread();
            thread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
