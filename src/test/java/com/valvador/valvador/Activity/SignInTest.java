/*
 * Drives sign-in by QR code from the history screen to the sign-in screen, through a simulated
 * camera scan, and back to the history calendar. scan stands in for the scanner screen: it encodes
 * text with ZXing into a camera preview frame and hands the scanner's result intent back to the
 * sign-in screen. today finds the calendar cell for today so that its dot can be checked.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.R;
import com.valvador.valvador.View.CalendarCellView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    @Test
    public void scanningTodaysCodeSignsInAndAnUnknownCodeAllowsANewScan() throws Exception {
        // The location is given as a system property before any screen reads it.
        System.setProperty("baidu.location", "30.52,114.31");
        login("13800000001");
        SignInHistoryActivity history = Robolectric.buildActivity(SignInHistoryActivity.class).setup().get();
        history.findViewById(R.id.sign_sign).performClick();
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();

        // An unknown code comes first, so the screen must report it, hide its progress and let the
        // user scan again.
        scan(sign, "SIGN-9-9");
        assertTrue(idleUntil(() -> "无效的签到码".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, sign.findViewById(R.id.fcl_progress).getVisibility());
        // Tapping the code area again asks for a new scan, which scan then picks up as the next
        // activity started for a result.
        sign.findViewById(R.id.fcl_qrcode).performClick();
        scan(sign, "SIGN-1-0");
        assertTrue(idleUntil(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(sign.isFinishing());

        ListView classes = (ListView) history.findViewById(R.id.sign_class);
        // Opening the class bar lists the classes, and the one class is picked so the calendar
        // shows it.
        history.findViewById(R.id.sign_class_bar).performClick();
        assertTrue(idleUntil(() -> classes.getChildCount() == 1));
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        assertTrue(idleUntil(() -> today(history).getVisibility() == View.VISIBLE
                && ((ColorDrawable) today(history).getBackground()).getColor() == Color.parseColor("#04bb54")));
    }

    /** Opens the scanner the screen asked for and hands the camera one NV21 frame showing text as a QR code. */
    static void scan(SignInActivity sign, String text) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(sign).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds a full-size luminance plane followed by interleaved chroma at half that size,
        // so a 640 x 480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luminance plane is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // The scanner's result reaches the sign-in screen as if the scanner had returned it.
        shadowOf(sign).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    /** The dot of today's cell in the calendar. */
    static View today(SignInHistoryActivity history) {
        // Walks down to the calendar's grid, the first child of the first child of cal_holder.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) history.findViewById(R.id.cal_holder)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((CalendarCellView) grid.getChildAt(i)).getBoundData().isToday()) return grid.getChildAt(i).findViewById(R.id.icv_dot);
        // Null when no shown cell is today's.
        return null;
    }
}
