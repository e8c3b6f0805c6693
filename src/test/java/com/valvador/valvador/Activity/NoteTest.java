/*
 * Covers notes. One test plays video 101 up to 75 seconds and adds a note at that point. Others
 * seed notes through NoteInfoSync and check how the note screens list them, that an edit is saved,
 * and that a confirmed delete empties the list. next builds the activity last started after
 * checking its class, note seeds a note for a courseware id, and openNotes goes from the notes
 * screen to one video's note list.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.POJO.NoteListDetailListBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NoteInfoSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes: taken while watching, reviewed per video, deleted after a confirm. */
public class NoteTest extends AppTest {

    /**
     * Fails at once if a different screen was started than expected. Reading the next started
     * activity takes it off the queue, so each call sees the following start.
     */
    private static <T extends Activity> T next(Class<T> screen) {
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /**
     * Every seeded note belongs to class 1, and videoTime is seconds into the video as a string,
     * as the displays below show.
     */
    private static void note(String coursewareId, String videoTime, String content) {
        NoteListDetailListBean n = new NoteListDetailListBean();
        n.setClass_id("1");
        n.setCourseware_id(coursewareId);
        n.setVideo_time(videoTime);
        n.setNote_content(content);
        NoteInfoSync.recordNotes(n);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading list children, so any row can be
     * read whether or not it is laid out.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** 我的笔记 as the drawer starts it, then a tap on the row of the video titled title: that video's notes. */
    private static ListView openNotes(String title) throws Exception {
        ListView videos = (ListView) Robolectric.buildActivity(NoteActivity.class).setup().get().findViewById(R.id.listview);
        idleUntil(() -> videos.getCount() > 0);
        // Every row with a matching title is clicked. If none matches, nothing is started and next
        // fails.
        for (int i = 0; i < videos.getCount(); i++) {
            if (text(videos, i, R.id.txt_title).equals(title)) {
                videos.getAdapter().getView(i, null, videos).performClick();
            }
        }
        ListView notes = (ListView) next(NoteDetailListActivity.class).findViewById(R.id.listview);
        idleUntil(() -> notes.getCount() > 0);
        return notes;
    }

    @Test
    public void takeNoteWhileWatching() throws Exception {
        login("13800000001");
        // Registers 600000 ms of media for video 101's address so the fake player can prepare that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/video/101.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("currentClass", "{\"class_id\":\"1\",\"purchase_flag\":\"0\",\"favor_flag\":\"0\"}");
        ClassDetailActivity watch = Robolectric.buildActivity(ClassDetailActivity.class, in).setup().get();
        idleUntil(() -> watch.currentVideo != null);
        SurfaceView surface = (SurfaceView) watch.findViewById(R.id.surfaceView1);
        // The surface is never created on its own here, so each registered callback is told it was
        // created, letting the player attach its display.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        settle(500);
        watch.findViewById(R.id.class_detail_play).performClick();
        // One second and then 74 more of simulated time, with settle pauses between, bring
        // playback to 75 seconds. The note screen shows this as 01分15秒 and saves it as "75".
        shadowOf(watch.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(300);
        shadowOf(watch.getMainLooper()).idleFor(Duration.ofSeconds(74));
        settle(300);
        watch.findViewById(R.id.class_detail_note).performClick();

        ClassNoteAddActivity add = next(ClassNoteAddActivity.class);
        assertEquals("时间：01分15秒", ((TextView) add.findViewById(R.id.txt_note_in_video_time)).getText().toString());
        // Saving with an empty note must be refused with a toast before any text is entered.
        add.findViewById(R.id.btn_actionbar_right_one).performClick();
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_content)).setText("借贷必相等");
        add.findViewById(R.id.btn_actionbar_right_one).performClick();
        idleUntil(() -> "笔记新增成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("笔记新增成功", ShadowToast.getTextOfLatestToast());
        NoteListDetailListBean saved = NoteInfoSync.getNoteDetailList("101").get(0);
        assertEquals("借贷必相等", saved.getNote_content());
        assertEquals("75", saved.getVideo_time());
    }

    @Test
    public void reviewNotesByVideo() throws Exception {
        login("13800000001");
        note("102", "30", "有借必有贷");
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so this row gains an hours part, while
        // 30 stays as 00分30秒.
        note("102", "3725", "复式记账");
        ListView notes = openNotes("第二讲 借贷记账法");
        assertEquals(2, notes.getCount());
        assertEquals("00分30秒 有借必有贷", text(notes, 0, R.id.txt_note_in_video_time) + " " + text(notes, 0, R.id.txt_note_desc));
        assertEquals("01小时02分05秒 复式记账", text(notes, 1, R.id.txt_note_in_video_time) + " " + text(notes, 1, R.id.txt_note_desc));
    }

    @Test
    public void myNotesShowTheDateOfEachVideosLastNote() throws Exception {
        login("13800000002");
        NoteListDetailListBean n = new NoteListDetailListBean();
        n.setCourseware_id("201");
        n.setNote_content("劳动关系");
        // The update time is given in seconds; the list is expected to show it in yyyy-MM-dd form
        // as the date of the video's last note.
        n.setUpdate_time("1500033600");
        NoteInfoSync.recordNotes(n);
        ListView videos = (ListView) Robolectric.buildActivity(NoteActivity.class).setup().get().findViewById(R.id.listview);
        idleUntil(() -> videos.getCount() > 0);
        assertEquals("2017-07-14", text(videos, 0, R.id.txt_date));
    }

    @Test
    public void anEditedNoteIsSaved() throws Exception {
        login("13800000001");
        note("302", "20", "复利");
        NoteListDetailListBean n = NoteInfoSync.getNoteDetailList("302").get(0);
        n.setNote_content("复利终值");
        // updateNotes must report true, and the reread confirms the server now holds the new
        // content.
        assertTrue(NoteInfoSync.updateNotes(n));
        assertEquals("复利终值", NoteInfoSync.getNoteDetailList("302").get(0).getNote_content());
    }

    @Test
    public void deleteNote() throws Exception {
        login("13800000001");
        note("301", "10", "财务管理目标");
        ListView notes = openNotes("第一章 财务管理总论");
        // The delete button sits in a freshly built row view; clicking it opens a confirmation
        // dialog, and only its ok button removes the note.
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.msg_delete_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.btn_dialog_ok).performClick();
        // The result of idleUntil is ignored; the asserts that follow fail instead if the count
        // never drops to zero.
        idleUntil(() -> notes.getCount() == 0);
        assertEquals(0, notes.getCount());
        assertEquals(0, NoteInfoSync.getNoteDetailList("301").size());
    }
}
