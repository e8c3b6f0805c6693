/*
 * Checks that the settings screen shows the image-cache size, that clearing it deletes the cached
 * files, and that both switches keep their state when a new SetActivity is opened.
 */
package com.valvador.valvador.Activity;

import android.widget.Switch;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void cacheSizeShowsAndClearsAndTheMobileDataSwitchIsKept() throws Exception {
        File cache = StorageUtils.getIndividualCacheDirectory(RuntimeEnvironment.getApplication(), "imageloader/.Cache");
        // A 2048-byte file in the image loader's cache directory is shown as "2.00KB".
        Files.write(new File(cache, "head").toPath(), new byte[2048]);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(idleUntil(() -> "2.00KB".equals(((TextView) set.findViewById(R.id.re_cache_size)).getText().toString())));

        set.findViewById(R.id.re_clean).performClick();
        // The OK button is looked up through the dialog's window.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(idleUntil(() -> !new File(cache, "head").exists()));
        set.findViewById(R.id.re_switch).performClick();
        set.findViewById(R.id.auto_cache).performClick();

        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        // An empty cache shows "0KB" without decimals, and both switches turned on before are
        // still on in the new instance.
        assertTrue(idleUntil(() -> "0KB".equals(((TextView) again.findViewById(R.id.re_cache_size)).getText().toString())));
        assertTrue(((Switch) again.findViewById(R.id.re_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.auto_cache)).isChecked());
    }
}
