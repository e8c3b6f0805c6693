/*
 * Gives screens a main-thread message channel and a table of background jobs kept by name.
 */
package open.nuatar.nuatarz.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen: sendMessage from any thread reaches HandleMessages on the main thread; storeThread
 * keeps work by key and startStoreThread runs it on a new Thread each call.
 */
public abstract class MixActivity extends Activity {
    private Map<String, Runnable> storedThreads = new HashMap<>();
    /**
     * Binding the Handler to the main Looper, not to the thread that creates it, is what lets
     * worker threads pass results to HandleMessages for UI work.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HandleMessages(msg);
        }
    };

    public abstract void HandleMessages(Message message);

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void storeThread(String key, Runnable runnable) {
        storedThreads.put(key, runnable);
    }

    public void startStoreThread(String key) {
        // Each call starts a new Thread, so starting the same key twice runs the same Runnable
        // twice at once. An unknown key gives a Thread with no task, which does nothing.
        new Thread(storedThreads.get(key)).start();
    }
}
