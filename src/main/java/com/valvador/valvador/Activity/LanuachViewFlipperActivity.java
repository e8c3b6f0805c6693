/*
 * Launch screen. On a version's first run it pages through three guide images and a last page
 * whose button opens MainActivity; on later runs it shows one splash image, either a downloaded
 * boot.png or the bundled one, and opens MainActivity after 3.2 seconds. Before that, onCreate
 * copies a logo asset to public storage, may delete the local database file, creates its tables,
 * starts FindFileService and initialises ShareSDK. Background threads refresh remote categories
 * and, on the splash path, fetch a splash image for a later launch.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.NewsBean;
import com.valvador.valvador.POJO.NewsCate;
import com.valvador.valvador.POJO.VersionInfo;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.POJO.VideoHistory;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.FindFileService;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.SyncData.FrontHomeSync;
import com.valvador.valvador.SyncData.NewsSync;
import com.valvador.valvador.SyncData.StartSync;
import com.valvador.valvador.Util.AppUtils;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.PreferenceDao;
import com.valvador.valvador.Util.SDCardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Http.HttpManager;
import open.nuatar.nuatarz.Tools.Md5;

/**
 * 引导页
 */
public class LanuachViewFlipperActivity extends BaseActivity {

    /**
     * Pages shown in the pager: four on the guide path, one on the splash path.
     */
    ViewPager viewPager;
    List<View> viewList;
    ImageView mainView;
    /**
     * Created in initView; any message it receives opens MainActivity and closes this screen.
     */
    Handler myHandler;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Folder holding boot.png and its temporary download; it must be set before initView reads it.
     */
    private String splashPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanuachviewflipper);
        viewPager = (ViewPager) findViewById(R.id.launch_pager);
        ImageLoadUtils.initImageLoadUtils(getApplicationContext());
        splashPath = new SDCardUtils().getPublicDataPath(getApplicationContext())
                + "/.boot/";
        // initDatabase runs before initView, so the tables are created before the background
        // threads that initView starts.
        initDatabase();
        initView();
        Intent i = new Intent();
        i.setClass(
                this.getApplicationContext(),
                FindFileService.class);
        startService(i);
        ShareSDK.initSDK(this);
    }

    public void initDatabase(){


            // Classes whose tables NuaDao creates below.
            Class[] listClass =
                    new Class[]{ClassInfo.class, ClassCategory.class,NewsCate.class, Video.class,NewsBean.class,  VideoHistory.class,Wenda.class, NewsBean.class, HomeMenuBean.class,FocusImage.class};
            try {
                String path = new SDCardUtils().getPublicDataPath(getApplicationContext()) + "/logos.png";
                File file = new File(path);
                // The target file is created if missing; an existing copy is overwritten by the
                // output stream.
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream ops = new FileOutputStream(path);
                InputStream ips = this.getAssets().open("logos.png");
                // Copies in 1024-byte chunks until read returns 0 or less; a 2500-byte asset, for
                // example, takes writes of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int readCount = ips.read(buffer);
                    if (readCount <= 0)
                        break;
                    ops.write(buffer, 0, readCount);
                }
                // A failed copy is only printed; the database step below runs either way.
                ops.flush();
                ops.close();
                ips.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

              //进行重新创建数据库操作
                try {
                    // The database reset is enabled only when this string resource is exactly "1".
                    String isDeleteDB = this.getResources().getString(R.string.isdeletedb);
                    if("1".equals(isDeleteDB)){
                        PreferenceDao pre = new PreferenceDao(this.getApplicationContext(),null, false);
                        // The flag key includes the version name, so the reset happens once per
                        // version: the first run of a new version finds no key and reads the
                        // default true.
                        if(pre.readBoolean("isDeleteDB_"+ AppUtils.getVersionName(this.getApplicationContext()),true)){
                            // The flag is cleared before the delete, so a failed delete is not
                            // retried on the next launch.
                            pre.writeBoolean("isDeleteDB_"+ AppUtils.getVersionName(this.getApplicationContext()),false);
                            // Builds the database file name from the first 10 characters of an MD5
                            // of the package name plus a fixed suffix.
                            String fileName = "nuatarz"+ Md5.getMD5Str(getPackageName()+"nuatarz").substring(0,10)+".sqlite";
                            String pathDB = this.getDatabasePath(fileName).getPath();
                            LogUtils.d("删除本地数据库pathDB : "+pathDB);
                            File fileDB = new File(pathDB);
                            if(fileDB.exists()){
                                fileDB.delete();
                            }
                        }
                    }
                    NuaDao dao = new NuaDao(this.getApplicationContext());
                    // Each create has its own try, so one failing class does not stop the rest.
                    for(Class temp:listClass){
                        try{
                            dao.create(temp);
                        }catch(Exception e1){
                            e1.printStackTrace();
                        }
                    }

                }catch(Exception e1){
                    e1.printStackTrace();
                }


    }
    @Override
    protected void onDestroy() {
        // Leaving the splash (back) cancels its delayed move to the home screen.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // Any message, here the delayed one from the splash branch, opens MainActivity and
        // finishes this screen.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startActivity(new Intent(getApplicationContext(),
                        com.valvador.valvador.MainActivity.class));
                finish();
                super.handleMessage(msg);
            }
        };
        PreferenceDao pre = new PreferenceDao(this.getApplicationContext(),null,false);
        viewList = new ArrayList<View>();
        // The guide shows when this version's flag is unset; the flag is cleared at once, so
        // leaving the guide early still gives the splash on the next launch.
        if (pre.readBoolean("isShowGuidPage_"+ AppUtils.getVersionName(this.getApplicationContext()),true)) {
            pre.writeBoolean("isShowGuidPage_"+AppUtils.getVersionName(this.getApplicationContext()),false);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // All guide views share one LayoutParams and centre their image without cropping.
            ImageView guideView1 = new ImageView(getBaseContext());
            guideView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            guideView1.setLayoutParams(params);
            Bitmap guideBitmap1 = BitmapFactory.decodeResource(this
                    .getResources(), R.mipmap.lanuach_guid_1);
            Bitmap guideBitmap2 = BitmapFactory.decodeResource(this
                    .getResources(), R.mipmap.lanuach_guid_2);
            Bitmap guideBitmap3 = BitmapFactory.decodeResource(this
                    .getResources(), R.mipmap.lanuach_guid_3);
            guideView1.setImageBitmap(guideBitmap1);
            ImageView guideView2 = new ImageView(getBaseContext());
            guideView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            guideView2.setLayoutParams(params);
            guideView2.setImageBitmap(guideBitmap2);

            ImageView guideView3 = new ImageView(getBaseContext());
            guideView3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            guideView3.setLayoutParams(params);
            guideView3.setImageBitmap(guideBitmap3);

            RelativeLayout guideClickView = (RelativeLayout) LayoutInflater
                    .from(getBaseContext()).inflate(R.layout.item_lauch_click, null);
            guideClickView.setLayoutParams(params);
            TextView click =(TextView) guideClickView.findViewById(R.id.tvInNew);
            // The last page's button is the only way forward from the guide, since no timed
            // message is sent on this path.
            click.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(),
                            com.valvador.valvador.MainActivity.class));
                    finish();
                }
            });

            viewList.add(guideView1);
            viewList.add(guideView2);
            viewList.add(guideView3);
            viewList.add(guideClickView);
        } else {
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            mainView = new ImageView(getBaseContext());
            mainView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mainView.setLayoutParams(params);
            // A downloaded boot.png takes the place of the bundled splash; if opening it throws,
            // the view is left without an image.
            File file = new File(splashPath + "boot.png");
            if (file.exists()) {
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(file));
                mainView.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mainView.setImageResource(R.mipmap.lanuach_page);
            }
            viewList.add(mainView);
            // VersionTask only prepares an image for a later launch; this launch's image is
            // already set.
            Thread versionThread = new Thread(new VersionTask());
            versionThread.start();

            // After 3200 ms the handler opens MainActivity; onDestroy removes this message if the
            // screen closes first.
            myHandler.sendMessageDelayed(new Message(), 3200);
        }
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            // Each page adds its own view and returns that view as the key, which is why
            // isViewFromObject compares identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // InitTask starts on both the guide and the splash path.
        Thread t=new Thread(new InitTask());
        t.start();
    }

    /**
     * 初始化长缓存
     */
    private class InitTask implements Runnable{

        @Override
        public void run() {
            // The application's locks flag is set while the two category fetches run and cleared
            // after they return; failed records are uploaded only after both fetches return
            // without throwing.
            try{
                ((MyCacheApplication)getApplicationContext()).locks=true;
                FrontHomeSync.getRemoteCategory(getApplicationContext());
                NewsSync.getRemoteCateList();
                ((MyCacheApplication)getApplicationContext()).locks=false;
                ContinueStudySync.uploadFailedRecords();//同步失败的播放记录
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    private class VersionTask implements Runnable {

        @Override
        public void run() {
            try {
                VersionInfo version = StartSync.getVersionInfo(getBaseContext());
                // The custom splash applies only while the current time lies strictly between the
                // start and end times.
                if (version != null&&version.getStartTime().before(Calendar.getInstance())&&
                        version.getEndTime().after(Calendar.getInstance())) {

                    String url = version.getImageUrl();
                    // The download goes to boot.temp and is renamed to boot.png only on success,
                    // so a partial download never takes boot.png's place; a stale temp is removed
                    // first.
                    String tempPath = splashPath + "boot.temp";
                    File file = new File(tempPath);
                    if(file.exists()){
                        file.delete();
                    }
                    if(HttpManager.Download(url,tempPath)){
                        File temps = new File(tempPath);
                        temps.renameTo(new File(splashPath + "boot.png"));
                    }else{
                        if(file.exists()){
                            file.delete();
                        }
                    }
                }else{
                    //文件处理
                   File fs = new File(splashPath + "boot.png");
                    // With no version info, or outside the time window, any boot.png is deleted so
                    // the next launch falls back to the bundled image.
                    if(fs.exists()){
                        fs.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
