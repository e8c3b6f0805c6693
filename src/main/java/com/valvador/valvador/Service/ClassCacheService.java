/*
 * Android service that keeps a map of classes by class_id and runs one worker each time it starts
 * or the network comes back. While the map is empty the worker is a ClassCacheThread that fetches
 * a class list; otherwise it is a VideoCheckThread for one held class. A start intent with type
 * "classInfo" first adds the class that fastjson parses from the "classJson" extra. A successful
 * fetch adds the list and calls startTask again, which then takes the video-check branch.
 */
package com.valvador.valvador.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.valvador.valvador.Broadcast.NetworkStatusBroadcastReceiver;
import com.valvador.valvador.POJO.ClassInfo;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassCacheService extends Service implements NetworkStatusBroadcastReceiver.NetworkStatusListener, ClassCacheThread.ClassCacheListener, VideoCheckThread.VideoCheckListener {
    NetworkStatusBroadcastReceiver receiver;
    int netState = 0 ;
    ClassCacheThread classCacheThread;
    VideoCheckThread thread ;
    Map<String,ClassInfo> myClassInfo;
    @Override
    public void onCreate() {
        receiver = NetworkStatusBroadcastReceiver.getBroadcastReceiver(this);
        registerReceiver(receiver,NetworkStatusBroadcastReceiver.getIntentFiter());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android may pass a null intent when it restarts the service, so a missing intent just
        // runs startTask.
        String type = intent == null ? null : intent.getStringExtra("type");
        if(type!=null&&type.equals("classInfo")) {
            String classInfo = intent.getStringExtra("classJson");
            ClassInfo info = JSON.parseObject(classInfo,ClassInfo.class);
            addClass(info);
        }
        startTask();
        return super.onStartCommand(intent, flags, startId);
    }

    private void addClass(ClassInfo info){
        if(this.myClassInfo==null){
            myClassInfo = new HashMap<String, ClassInfo>();
        }
        // An info whose class_id is already present replaces the earlier one.
        myClassInfo.put(info.getClass_id(),info);
    }

    private void addClassList(List<ClassInfo> infos){
        if(this.myClassInfo==null){
            myClassInfo = new HashMap<String, ClassInfo>();
        }

        myClassInfo.putAll(parseListToMap(infos));
    }

    private Map<String,ClassInfo> parseListToMap(List<ClassInfo> infoList){
        Map<String,ClassInfo> maps = new HashMap<String, ClassInfo>();
        for(ClassInfo info:infoList){
            maps.put(info.getClass_id(),info);
        }
        return maps;
    }

    public void startTask(){
        if(myClassInfo!=null&&myClassInfo.size()>0){
            // Takes the first value in HashMap order, not insertion order. No entry is ever
            // removed here, so once any class is held the fetch branch no longer runs.
            ClassInfo classInfo = myClassInfo.values().iterator().next();
            // Only one check thread runs at a time: a new one starts only if none exists or the
            // last one has set isFinished.
            if(thread==null||thread.isFinished){
                thread = new VideoCheckThread(classInfo,getApplicationContext(),this);
                thread.start();
            }
        }else{
            if(classCacheThread==null||classCacheThread.isFinished){
                classCacheThread = new ClassCacheThread(this);
                classCacheThread.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onNetStatusChange(int net) {
        Log.e("DownloadService","网络变化："+net);
        netState =net;
        // Any state other than NO_CONNECT retries the current task.
        if(netState!= NO_CONNECT){
            startTask();
        }
    }

    @Override
    public void OnVideoCheckFinished(boolean isok, String name) {

    }

    @Override
    public void onFinished(List<ClassInfo> classInfoList, boolean isOk) {
        // Called from ClassCacheThread.run, so this runs on that thread before it sets isFinished.
        // On failure nothing is added and no retry is scheduled here; the next start command or
        // network change runs startTask again.
        if(isOk){
            this.addClassList(classInfoList);
            startTask();
        }

    }
}
