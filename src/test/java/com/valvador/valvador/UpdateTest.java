/*
 * Sets the version the test server reports before the app starts, then checks the update dialogs.
 * An optional update starts ApkDownloadService with the APK URL. A forced update downloads inside
 * the dialog and then fires an install Intent, and declining it finishes the app. A forced
 * download that fails shows a toast and closes the dialog. dialog waits for the latest showing
 * AlertDialog, checks its title and returns its window for the button lookups.
 */
package com.valvador.valvador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import com.valvador.valvador.update.ApkDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    @Test
    public void aNewerOptionalVersionStartsTheDownloadService() throws Exception {
        // setVersion(2, 0) brings up the optional prompt, while setVersion(2, 1) in the tests
        // below brings up the forced one, as the titles checked show.
        server.setVersion(2, 0);
        startApp();
        dialog("检测到新版本,是否下载？").findViewById(R.id.btn_dialog_ok).performClick();
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The last started service is taken as the one the OK button just started.
        Intent service = services.get(services.size() - 1);
        assertEquals(ApkDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/apk/valvador.apk", service.getStringExtra("url"));
    }

    @Test
    public void aForcedUpdateDownloadsInTheDialogAndDecliningItClosesTheApp() throws Exception {
        server.setVersion(2, 1);
        Activity main = startApp();
        dialog("重要更新！").findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(main.isFinishing());

        // A fresh MainActivity must raise the forced dialog again, because declining finished the
        // first one.
        Robolectric.buildActivity(MainActivity.class).setup();
        dialog("重要更新！").findViewById(R.id.btn_dialog_ok).performClick();
        Intent[] install = new Intent[1];
        assertTrue(idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The install Intent must carry the APK MIME type and point at a non-empty file, which
        // proves the download wrote bytes.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void aForcedUpdateThatCannotDownloadSaysSoAndClosesItsDialog() throws Exception {
        server.setVersion(2, 1);
        startApp();
        Window prompt = dialog("重要更新！");
        // The server is stopped after the dialog shows and before OK is tapped, so only the
        // download fails. finally restarts it on the same port for later tests.
        server.stop();
        try {
            prompt.findViewById(R.id.btn_dialog_ok).performClick();
            assertTrue(idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.start(18080);
        }
        // The alert is checked after the server is back up, and the failed download must have
        // closed it.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Fails unless a dialog is showing. It then asserts txt_title, and the Window it returns lets
     * callers find the dialog's buttons.
     */
    private static Window dialog(String title) throws InterruptedException {
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, ((TextView) dlg.getWindow().findViewById(R.id.txt_title)).getText().toString());
        return dlg.getWindow();
    }
}
