/*
 * A home-screen panel that inflates its layout and fills a slide-show view with focus images. The
 * width constructor builds an image factory on a background thread, then sends message 1 to
 * mHandler, which attaches that factory to the slide-show view. The factory's list callback
 * fetches images through the sync class and stores them in the database on a further thread.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.FrontHomeSync;
import com.valvador.valvador.Util.ToastUtils;

import java.util.List;

import open.nuatar.nuatarz.Dao.NuaDao;

public class FrontHome extends FrameLayout {
    Context context;
    View layout;
    SlideShowView ad;
    SlideShowView.ImageUrlFactory adFactory;
    private NuaDao dao=null;
    public FrontHome(Context context, int screenWidth) {
        super(context);
        this.context = context;
        dao=new NuaDao(context);
        layout = LayoutInflater.from(context).inflate(R.layout.view_front_home, null);
        removeAllViews();
        addView(layout);
        // getAdFactory only builds the factory object; no images are fetched until generateList is
        // called.
        new Thread(new ThreadSub()).start();
    }

    private class ThreadSub implements Runnable
    {
        @Override
        public void run() {
            getAdFactory();
            // adFactory is assigned before this message is sent, and mHandler was created on the
            // constructing thread, so Init and its view calls run there rather than on this
            // worker.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * This constructor and the next leave layout and adFactory unset, so Init does nothing for
     * views built this way.
     */
    public FrontHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Init();
            }
        }
    };

    public void Init() {
        if(adFactory != null) {
            initAds();
        }
    }

    private void initAds() {
        ad = (SlideShowView) layout.findViewById(R.id.home_slide);
        ad.setFactory(adFactory);
    }

    private void getAdFactory() {
        adFactory = new SlideShowView.ImageUrlFactory() {
            public List generateList() {
                final List<FocusImage> list= FrontHomeSync.getFocusImage(context);
                //插入到数据库中去！
                if(list != null && list.size() > 0) {
                    // The inserts run on their own thread so generateList returns the list without
                    // waiting on the database; one failing insert skips the rest.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                NuaDao dao=new NuaDao(context);
                                for (int i=0;i<list.size();i++)
                                    dao.insert(list.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                return list;
            }

            public View getView(Object obj, int position) {
                AdView adView = new AdView(context, (FocusImage)obj);
                return adView;
            }

            public void onImageViewClick(Object obj, int position) {
                final FocusImage image = (FocusImage) obj;
                ToastUtils.showToast(context, "onImageViewClick");
            }

            // The cast relies on getView, which always returns an AdView.
            @Override
            public void InstanceView(View view) {
                ((AdView)view).update();
            }
        };
    }
}
