/*
 * Opens the detail screen of class 1, taps its share button, and checks the title and title link
 * that reached the share dialog, read back from OnekeyShare.last.
 */
package com.valvador.valvador.Activity;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.*;

public class ShareTest extends AppTest {
    @Test
    public void share() throws Exception {
        ClassDetailActivity a = WatchTest.open("1");
        a.findViewById(R.id.class_detail_share).performClick();
        assertEquals("分享:初级会计实务精讲", OnekeyShare.last.title);
        assertEquals("http://127.0.0.1:18080/about", OnekeyShare.last.titleUrl);
    }
}
