/*
 * Android service that downloads queued courseware one entry at a time. startTask takes the head
 * of MyCacheApplication's caching list and runs a DownloadThread for it when a current user exists
 * and either isTuhao or Wi-Fi allows it. DownloadListener callbacks become broadcasts built by
 * DownloadBrocastParser. A successful finish saves the entry through CoursewareDAO, dequeues it
 * and starts the next one. Strings from DownloadInterruptReceiver pause, continue or delete the
 * running download, and both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.valvador.valvador.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valvador.valvador.Broadcast.DownloadBrocastParser;
import com.valvador.valvador.Broadcast.DownloadInterruptReceiver;
import com.valvador.valvador.Broadcast.NetworkStatusBroadcastReceiver;
import com.valvador.valvador.CacheFile.AppUtil;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.DownloadTask;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;

public class DownloadService extends Service implements DownloadListener, NetworkStatusBroadcastReceiver.NetworkStatusListener, DownloadInterruptReceiver.InterruptListener {
    /**
     * Null when idle. onFinished clears it, but onError and onInterrupt leave it set, so startTask
     * replaces a remaining thread only when its interrupt flag is true.
     */
    DownloadThread thread;

    DownloadBrocastParser parser;

    NetworkStatusBroadcastReceiver receiver;

    DownloadInterruptReceiver interruptReceiver;

    int netState=0;

    boolean isTuhao = false;


    @Override
    public void onCreate() {
        parser = new DownloadBrocastParser();
        receiver = NetworkStatusBroadcastReceiver.getBroadcastReceiver(this);
        interruptReceiver = new DownloadInterruptReceiver(this);
        registerReceiver(interruptReceiver,DownloadInterruptReceiver.getIntentFiter());
        registerReceiver(receiver, NetworkStatusBroadcastReceiver.getIntentFiter());
        // Read once here so that a service started on Wi-Fi can download before any network
        // broadcast arrives.
        netState = NetworkStatusBroadcastReceiver.getNetworkState(getApplicationContext());
        // The stored string "true" allows downloading regardless of network state. Otherwise
        // startTask runs only when netState is WIFI_CONNECTED.
        String result = MixApplication.getInstance().getData("isTuhao", String.class);
        if(result!=null&&result.equals("true")){
            isTuhao = true;
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This check accepts a finished thread, but startTask itself only replaces a null or
        // interrupted one. A finished thread therefore waits for onFinished to clear it.
        if(thread==null||thread.isFinished||thread.interrupt){
            startTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(thread!=null){
            thread.interuptThread();
        }
        unregisterReceiver(receiver);
        unregisterReceiver(interruptReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onProcess(DownloadTask task, int sofar, int totle) {
        Intent i = parser.getProcessIntent(task.getName(),sofar,totle);
        sendBroadcast(i);
    }

    private void startTask(){
        // Nothing happens with an empty list or with no current user.
        if(MyCacheApplication.getApplication().getCachingBeanList()!=null&&MyCacheApplication.getApplication().getCachingBeanList().size()>0&&MixApplication.getInstance().getData("currentUser",User.class)!=null){
            // Always the head entry, so an entry stays first until it is removed from the list.
            TBCoursewareBean bean = MyCacheApplication.getApplication().getCachingBeanList().get(0);
            if(isTuhao||netState==WIFI_CONNECTED){
                if(thread==null||thread.interrupt){
                    thread = new DownloadThread(this,bean);
                    thread.start();
                }
            }
        }
    }

    @Override
    public void onFinished(final DownloadTask task, final boolean isSuccess) {
        // Runs on the main thread, where the shown caching list changes. Only an entry still in
        // the list is saved and leaves it, and only with a current user (its file path needs one);
        // without one it stays queued for the next start.
        AppUtil.post(new Runnable() {
            @Override
            public void run() {
                if(isSuccess&&MixApplication.getInstance().getData("currentUser",User.class)!=null&&MyCacheApplication.getApplication().getCourseBean(task.getName())!=null){
                    CoursewareDAO coursewareDAO = new CoursewareDAO(MixApplication.getInstance().getApplicationContext());
                    // Marks and stores the thread's own bean, not a bean looked up by task name;
                    // setDownloadState runs before the insert.
                    thread.bean.setDownloadState(3);
                    coursewareDAO.insertCoursewarve(null,thread.bean);
                    MyCacheApplication.getApplication().removeCachingBeanList(task.getName(),false);
                }
                // Clearing thread before startTask below lets the check in startTask start the next
                // entry, or this one again after a copy that fell short.
                thread=null;
                Intent i = parser.getFinishedIntent(task.getName(),isSuccess);
                sendBroadcast(i);
                startTask();
            }
        });
    }

    @Override
    public void onInterrupt(DownloadTask task) {
        Log.e("DownloadService","成功暂停");
        // Neither clears thread nor calls startTask, so the queue waits for "continue" or another
        // trigger.
        sendBroadcast(parser.getInterruptIntent(task.getName()));
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        // thread is not cleared here, so the startTask call below starts a new download only if
        // this thread's interrupt flag is already set.
        Intent i = parser.getErrorIntent(task.getName(),e);
        sendBroadcast(i);
        startTask();
    }

    @Override
    public void onNetStatusChange(int netState) {
        Log.e("DownloadService","网络变化："+netState);
        this.netState = netState;
        // Any connected state reruns startTask, which still needs Wi-Fi unless isTuhao is set.
        if(netState!=NO_CONNECT){
            startTask();
        }
    }

    @Override
    public void onInterrupt(String taskName) {
        Log.e("DownloadService","进入暂停中");
        if(thread!=null&&!thread.interrupt){
            // A delete matches only the running bean's courseware_id; a "del:" for any other id is
            // ignored here.
            if(taskName.equals("del:"+thread.bean.getCourseware_id())){
                thread.interuptThread();
                MyCacheApplication.getApplication().removeCachingBeanList(thread.bean.getCourseware_id(),true);
                startTask();
            }else if(taskName.equals("pause")){
                // Pause keeps the entry queued, so a later "continue" starts the head entry again.
                thread.interuptThread();
            }
        }else if(thread==null||thread.interrupt){
            // "continue" is honoured only when no thread exists or the current one is interrupted.
            if(taskName.equals("continue")){
                startTask();
            }
        }

    }
}
