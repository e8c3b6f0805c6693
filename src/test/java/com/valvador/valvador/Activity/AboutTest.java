/*
 * Robolectric tests that the settings and registration screens open the about screen with the
 * expected title and server URL, and that a https link passed in is loaded unchanged. assertPage
 * also downloads the live page, so the server at api_server has to answer.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTest {

    @Test
    public void aboutAndTheRegistrationAgreementOpenTheirPages() throws Exception {
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.re_about).performClick();
        assertPage("about", "关于我们");

        Activity reg = Robolectric.buildActivity(RegOrResetActivity.class, new Intent().setFlags(0)).setup().get();
        reg.findViewById(R.id.reg_alerts).performClick();
        assertPage("readme", "注册协议");
    }

    @Test
    public void aSecureLinkIsLoadedToo() {
        // Only the scheme changes, which checks that a https address reaches the WebView exactly
        // as it was given.
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_server).replace("http:", "https:") + "about";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private void assertPage(String page, String title) throws Exception {
        // This reads the application's queue of started intents, so each call takes the intent
        // started by the latest click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals(title, ((TextView) about.findViewById(R.id.txt_actionbar_title)).getText().toString());
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(about.getString(R.string.api_server) + page, url);
        // The \A delimiter makes the Scanner return the whole reply as one token, and that text
        // must contain the title.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains(title));
    }
}
