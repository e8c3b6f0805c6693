/*
 * Tests changing the profile picture. A picture from the gallery or the camera goes to the crop
 * screen, the crop is uploaded, and the profile then shows the server's picture through the image
 * loader's cache. Pictures are real 400 by 300 JPEG files written with desktop ImageIO. Every step
 * between screens is done by hand: the started intent is read from the shadow and the result is
 * passed back with receiveResult. A document provider without file paths and an authority with no
 * provider check that such picks start no crop.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.valvador.valvador.AppTest;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeAvatarTest extends AppTest {

    @Test
    public void galleryPictureIsCroppedUploadedAndShownFromTheServer() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000001").get();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "7.jpg");
        // Inserting into the media store gives a content uri, and querying its DATA column gives
        // the file path where the picture is written.
        Uri uri = d.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Cursor data = d.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        data.moveToFirst();
        // The folder has to exist before ImageIO can write the file.
        new File(data.getString(0)).getParentFile().mkdirs();
        photo(data.getString(0));
        choose(d, R.id.tv_content2);
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        // The pick answers with the content uri, as a gallery would.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadowOf(d).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Idling the main looper runs the crop screen's posted work before the crop button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        cropper.findViewById(R.id.btn_crop).performClick();
        // The crop result carries only a result code and no data.
        shadowOf(d).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);

        assertTrue(idleUntil(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast())));
        User me = MixApplication.getInstance().getData("currentUser", User.class);
        // The stored user's picture URL must equal the one the server now holds, so the upload
        // reached the server and the local user was updated.
        assertEquals(me.getImage_url(), UserInfoSync.getUserInfo(d, me.getUser_id(), me.getSession_id()).getImage_url());
        // The shown bitmap must be one the image loader cached for that URL, so the view displays
        // the picture loaded from the server rather than the local crop.
        assertTrue(idleUntil(() -> {
            Bitmap shown = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
            return MemoryCacheUtils.findCachedBitmapsForImageUri(me.getImage_url(), ImageLoader.getInstance().getMemoryCache()).contains(shown);
        }));
    }

    @Test
    public void cameraPictureGoesToTheCropScreen() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000001").get();
        choose(d, R.id.tv_content1);
        ShadowActivity.IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
        // The camera writes to the EXTRA_OUTPUT file, so the picture is written there and the
        // result carries no data.
        photo(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Width 400 matches the written picture, so the crop screen is given that file.
        assertEquals(400, BitmapFactory.decodeFile(crop.getStringExtra("srcImagePath")).getWidth());
    }

    @Test
    public void aGalleryFileGoesToTheCropScreenAndAPictureWithoutAFileIsLeft() throws Exception {
        UserCenterDetailActivity d = openProfile("13800000001").get();
        File pic = new File(d.getFilesDir(), "7.jpg");
        photo(pic.getPath());
        choose(d, R.id.tv_content2);
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // A file uri needs no lookup: its path goes to the crop screen unchanged.
        assertEquals(pic.getPath(), shadowOf(d).getNextStartedActivityForResult().intent.getStringExtra("srcImagePath"));

        // Registers Docs to answer under the authority docs.
        Robolectric.setupContentProvider(Docs.class, "docs");
        while (shadowOf(d).getNextStartedActivityForResult() != null) ; // the profile's own start
        for (String picked : new String[]{"content://docs/7", "content://nowhere/7"}) {
            choose(d, R.id.tv_content2);
            pick = shadowOf(d).getNextStartedActivityForResult();
            shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
            // Neither a provider whose cursor has no rows nor an authority with no provider may
            // start the crop screen.
            assertNull(shadowOf(d).getNextStartedActivityForResult());
        }
    }

    @Test
    public void theCropIsTakenAfterTheProfileScreenWasRecreated() throws Exception {
        ActivityController<UserCenterDetailActivity> c = openProfile("13800000001");
        choose(c.get(), R.id.tv_content1);
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        photo(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(c.get()).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate replaces the profile screen while the crop is still open, and the crop result
        // goes to the new instance. Whatever the profile needs to take the crop must therefore
        // survive recreation.
        UserCenterDetailActivity d = c.recreate().get();
        cropper.findViewById(R.id.btn_crop).performClick();
        shadowOf(d).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
        assertTrue(idleUntil(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A document provider: its pictures have a name but no file path. */
    public static class Docs extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The cursor has only a _display_name column and no rows, so a lookup of the file path
         * finds nothing.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_display_name"}); }
        public String getType(Uri u) { return "image/jpeg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void choose(UserCenterDetailActivity d, int choice) {
        // Tapping the avatar row opens a dialog; the tests use tv_content1 for the camera and
        // tv_content2 for the gallery.
        d.findViewById(R.id.re_avatar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
    }

    private static void photo(String path) throws Exception {
        // Writes a black 400 by 300 RGB image; the camera test checks its width.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
    }
}
