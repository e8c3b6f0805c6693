/*
 * Downloads an app package while showing its progress, then opens the installer. init inflates the
 * notify_download layout, binds its views and builds a DownFileThread that reports to
 * updateHandler, and start runs that thread. The handler turns each message code into a progress
 * update, an install intent or a failure toast. It calls the OnFinishJob callback when the
 * download ends either way.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.update.DownFileThread;

import java.io.File;

public class DownloadView extends FrameLayout {
    View layout;
    String url;
    Context context;

    @Bind(R.id.notify_title)
    TextView title;
    @Bind(R.id.notify_progress)
    ProgressBar progressBar;
    @Bind(R.id.notify_text)
    TextView process;
    String filePathString;

    private static final int DOWNLOAD_COMPLETE = -2;
    private static final int DOWNLOAD_FAIL = -1;

    DownFileThread downFileThread;
    /**
     * Created without a Looper argument, the handler belongs to the thread that builds the view,
     * so messages sent from the download thread are handled there and may touch the views.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWNLOAD_COMPLETE:
                    Uri uri = Uri.fromFile(downFileThread.getApkFile());
                    new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the intent start from a context that is not an Activity; the
                    // data is the fixed target path, typed as an Android package so the installer
                    // opens it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(filePathString)),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    if (onFinishJob!=null) onFinishJob.onFinish();
                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    if (onFinishJob!=null) onFinishJob.onFinish();
                    break;
                default:
                    // any other value is the download progress in percent
                    process.setText(msg.what + "%");
                    progressBar.setProgress(msg.what);
                    break;
            }
        }
    };

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public DownloadView(Context context, String url) {
        super(context);
        this.url = url;
        this.context = context;
        init();
    }

    private void init() {
        layout = inflate(context, R.layout.notify_download, null);
        removeAllViews();
        addView(layout);
        // Binding must come after addView, since the bound ids are looked up among this frame's
        // children.
        ButterKnife.bind(this);
        // Every view writes to the same fixed file name under the public data path.
        filePathString = new SDCardUtils().getPublicDataPath(context) + "/app/kuaijitong.apk";
        progressBar.setMax(100);
        // The XML constructors reach here with url still null, so setUrl must replace this thread
        // object before start.
        downFileThread = new DownFileThread(updateHandler, url, filePathString);
    }

    /**
     * Gives a view inflated from a layout the url to fetch; call before start().
     */
    public void setUrl(String url) {
        this.url = url;
        downFileThread = new DownFileThread(updateHandler, url, filePathString);
    }

    public void start() {
        // Each call starts a new thread over the same runnable.
        new Thread(downFileThread).start();
    }

    public interface OnFinishJob
    {
        void onFinish();
    }

    OnFinishJob onFinishJob;

    public void setOnFinishJob(OnFinishJob onFinishJob) {
        this.onFinishJob = onFinishJob;
    }
}
