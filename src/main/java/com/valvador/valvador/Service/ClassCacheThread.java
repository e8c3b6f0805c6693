/*
 * One-shot worker that fetches a class list through ClassInfoSync using the application context.
 * It reports the result to a ClassCacheListener, then marks itself finished so its owner may start
 * another.
 */
package com.valvador.valvador.Service;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.SyncData.ClassInfoSync;

import java.util.List;

public class ClassCacheThread extends Thread {
    boolean isFinished;
    ClassCacheListener listener;

    public ClassCacheThread(ClassCacheListener listener) {
        isFinished = false;
        this.listener = listener;
    }

    @Override
    public void run() {
        User data = MixApplication.getInstance().getData("currentUser", User.class);
        Context context = MixApplication.getInstance().getApplicationContext();
        List<ClassInfo> classInfos = ClassInfoSync.getClassInfo(context, null, null, -1, "2", 1);
        // A null or empty result is reported as failure with a null list.
        if(classInfos!=null&&classInfos.size()>0){
            listener.onFinished(classInfos,true);
        }else{

            listener.onFinished(null,false);
        }
        // Set after the callback returns, so code inside onFinished still sees isFinished as
        // false.
        isFinished = true;
    }

    public  interface ClassCacheListener{
        public void onFinished(List<ClassInfo> classInfoList,boolean isOk);
    }
}
