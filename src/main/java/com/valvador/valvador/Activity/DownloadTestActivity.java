/*
 * Test screen that downloads one image with MultiDownloader and drives it from three buttons:
 * start, stop, and a pause button that toggles between pausing and resuming. The activity is the
 * download's listener. Its callbacks do not touch views; they pack values into a Message for
 * sendMessage, and HandleMessages reads them back and updates the title for progress. Views must
 * be bound before the click listeners are attached.
 */
package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.download.DownloadListener;
import com.valvador.valvador.download.MultiDownloader;

import java.net.MalformedURLException;
import java.net.URL;

import open.nuatar.nuatarz.Utils.MixActivity;

public class DownloadTestActivity extends MixActivity implements DownloadListener{
    @Bind(R.id.dt_image)
    ImageView image;
    @Bind(R.id.dt_title)
    TextView title;
    @Bind(R.id.dt_btn)
    Button starts;
    @Bind(R.id.dt_pause)
    Button pauses;
    @Bind(R.id.dt_stop)
    Button stops;
    MultiDownloader downloader;
    /**
     * Holds the last exception passed to ErrorLog; the message sent for it carries only the code
     * 3.
     */
    Exception e;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_test);
        String url = "http://e.hiphotos.baidu.com/image/pic/item/9345d688d43f8794109e643cd11b0ef41bd53aba.jpg";
        // The output path is built under the SD path chosen by SDCardUtils, inside a folder named
        // after the package.
        String output = new SDCardUtils().getMaxSDPath(getApplicationContext()) + "/" + getPackageName() + "/test.jpg";
        // Binding must come after setContentView; the view fields stay null until this call.
        ButterKnife.bind(this);
        try {
            // If the URL cannot be parsed, the constructor is never reached and no click listeners
            // are set, so all three buttons do nothing.
            downloader = new MultiDownloader(new URL(url),output,3,0,0,this);
            starts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloader.Start();
                }
            });
            stops.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloader.Stop();
                }
            });
            pauses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSuspend picks the branch: a suspended download is resumed and its label
                    // reset, otherwise it is paused and the label changed to the resume text.
                    if(downloader.isSuspend()){
                        pauses.setText("暂停");
                        downloader.Resume();
                    }else{
                        pauses.setText("继续");
                        downloader.Pause();
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HandleMessages(Message message) {
        // Only code 1 is acted on here; arg1 over arg2 shows as, for example, "512/2048".
        if(message.what == 1){
            title.setText(message.arg1 + "/" + message.arg2);
        }
    }

    @Override
    public void ReportProcess(int downloadsize, int totals) {
        Message msg = new Message();
        msg.arg1 = downloadsize;
        msg.arg2 = totals;
        msg.what = 1;
        sendMessage(msg);
    }

    @Override
    public void DownloadResult(boolean success) {
        Message msg = new Message();
        // Success is sent as arg1 1 and failure as 0, under code 2.
        msg.arg1 = success? 1 : 0;
        msg.what = 2;
        sendMessage(msg);
    }

    @Override
    public void ErrorLog(Exception e) {
        Message msg = new Message();
        this.e = e;
        msg.what = 3;
        sendMessage(msg);
    }
}
