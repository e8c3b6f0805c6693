/*
 * The download runs on its own thread while its result is handled on the main thread:
 * DownFileThread reports through updateHandler, which opens the installer on -2 or shows a failure
 * toast on -1 and stops the service either way. Progress percentages also arrive there and are
 * ignored.
 */
package com.valvador.valvador.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.valvador.valvador.Util.SDCardUtils;

/**
 * Downloads the APK named by the Intent extra "url" in the background, then opens the installer.
 */
public class ApkDownloadService extends Service {
    DownFileThread downFileThread;

    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed to start an activity from a Service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(downFileThread.getApkFile()),
                        "application/vnd.android.package-archive");
                startActivity(intent);
                stopSelf();
            } else if (msg.what == -1) {
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command begins a download; later ones while it runs do nothing, and
        // a null intent is skipped.
        if (downFileThread == null && intent != null) {
            downFileThread = new DownFileThread(updateHandler, intent.getStringExtra("url"),
                    new SDCardUtils().getPublicDataPath(getApplicationContext()) + "/app/kuaijitong.apk");
            new Thread(downFileThread).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
