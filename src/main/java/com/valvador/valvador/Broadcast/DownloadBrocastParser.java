/*
 * All four intents use ACTION and differ by their type code. Progress intents add sofar and total,
 * finished intents add success, and error intents add the exception's text.
 */
package com.valvador.valvador.Broadcast;

import android.content.Intent;

/**
 * Builds DownloadService's broadcasts; DownloadResultReceiver reads them back. Each carries the
 * task name and a "type" extra.
 */
public class DownloadBrocastParser {
    public static String ACTION = "com.valvador.valvador.Service.DownloadService";
    /**
     * Package-private so DownloadResultReceiver can switch on them. The value 0 is left unused,
     * and it is what the receiver reads when no type extra is present.
     */
    static final int TYPE_PROCESS = 1;
    static final int TYPE_FINISHED = 2;
    static final int TYPE_INTERRUPT = 3;
    static final int TYPE_ERROR = 4;

    public Intent getProcessIntent(String name, int sofar, int total) {
        Intent i = getIntent(name, TYPE_PROCESS);
        i.putExtra("sofar", sofar);
        i.putExtra("total", total);
        return i;
    }

    public Intent getFinishedIntent(String name, boolean success) {
        return getIntent(name, TYPE_FINISHED).putExtra("success", success);
    }

    public Intent getInterruptIntent(String name) {
        return getIntent(name, TYPE_INTERRUPT);
    }

    public Intent getErrorIntent(String name, Exception e) {
        // String.valueOf turns a null exception into the text null instead of failing.
        return getIntent(name, TYPE_ERROR).putExtra("error", String.valueOf(e));
    }

    private Intent getIntent(String name, int type) {
        Intent i = new Intent(ACTION);
        i.putExtra("name", name);
        i.putExtra("type", type);
        return i;
    }
}
