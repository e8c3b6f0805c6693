/*
 * Reports an uncaught exception's stack trace before the process ends. init installs the single
 * shared instance as the default handler and keeps the handler it replaced. uncaughtException
 * uploads the trace on a helper thread and then passes the exception to the kept handler. init
 * must run before any crash, or mContext is still null when the upload runs.
 */
package com.valvador.valvador.Listener;

import android.content.Context;

import com.valvador.valvador.SyncData.CrashInfoSync;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends an uncaught exception's stack trace to the server (CrashInfoSync), then hands it to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Without this check a second init would store this instance as its own predecessor, and
        // the hand-off in uncaughtException would call itself forever. Repeated calls still update
        // mContext.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        final String crashInfo = writer.toString();
        // The upload is network work, so it runs off this thread; it gets a few seconds before the
        // default handler ends the process.
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                CrashInfoSync.uploadCrashInfo(mContext, crashInfo);
            }
        });
        upload.start();
        try {
            // Waits at most 3000 ms, so a slow or stuck upload cannot hold back the previous
            // handler. An interrupt only cuts the wait short.
            upload.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
