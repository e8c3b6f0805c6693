/*
 * Drives the message list screen against the test server. The first test opens one message and
 * swipes another away to delete it, checking both the list and the server after each step. The
 * second test scrolls until a row view is reused for a different message, then checks that it
 * shows and deletes that message. rows turns the laid-out rows into strings, and shown waits for a
 * given number of them.
 */
package com.valvador.valvador.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.valvador.AppTest;
import com.valvador.valvador.POJO.UserMsg;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserMsgSync;
import com.valvador.valvador.View.MsgItem;
import com.valvador.valvador.View.MyMsgView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的消息: the user's messages with unread marks; a tap opens one and marks it read; a swipe deletes one. */
public class MessagesTest extends AppTest {

    /** Each shown row as its title, with * while its unread mark (item_msg's red dot) shows. */
    private static List<String> rows(ListView list) {
        // Only MsgItem children count, so header or footer views are skipped, and only rows
        // currently laid out appear, not every message.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MsgItem) {
                MsgItem row = (MsgItem) list.getChildAt(i);
                // The mark is read from the ImageView's ColorDrawable; any colour other than the
                // unread one counts as read.
                ColorDrawable mark = (ColorDrawable) ((ImageView) row.findViewById(R.id.msg_unread_img)).getDrawable();
                boolean unread = mark.getColor() == 0xffe96252;
                out.add((unread ? "*" : "") + ((TextView) row.findViewById(R.id.msg_title)).getText());
            }
        }
        return out;
    }

    private static List<String> shown(ListView list, int count) throws Exception {
        // The result of idleUntil is ignored; if the count never arrives, the returned rows fail
        // the comparison made by the caller instead.
        idleUntil(() -> rows(list).size() == count);
        return rows(list);
    }

    @Test
    public void readAndDeleteMessages() throws Exception {
        login("13800000001");
        MyMsgActivity screen = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ListView list = ((MyMsgView) ((ViewGroup) screen.findViewById(R.id.my_msg_content)).getChildAt(0)).getMyList();
        assertEquals("[*购买成功, *新课上线, *欢迎使用]", shown(list, 3).toString());

        // Child 2 is the 新课上线 row, the second message, because the list's first child is not a
        // MsgItem; the row's first child takes the tap.
        MsgItem second = (MsgItem) list.getChildAt(2);
        second.getChildAt(0).performClick();
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("中级会计冲刺班已上线。", ((TextView) detail.findViewById(R.id.msg_detail_info)).getText().toString());
        // Waits until the row loses its mark; the server then holds that message with status "2",
        // which the test treats as read.
        idleUntil(() -> rows(list).get(1).equals("新课上线"));
        assertEquals("[*购买成功, 新课上线, *欢迎使用]", rows(list).toString());
        assertEquals("2", UserMsgSync.getMyMsgList(1).get(1).getMsg_status());

        // Child 1 is the 购买成功 row; its first child is the swipe container whose scroll uncovers
        // the delete button.
        ViewGroup swipe = (ViewGroup) ((MsgItem) list.getChildAt(1)).getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A down at x 300, followed by moves and an up at x 100, makes a 200px leftward drag.
            // Afterwards the container must be scrolled by exactly its second child's width,
            // meaning the delete area is fully open.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 100, 20, 0));
        }
        assertEquals(swipe.getChildAt(1).getWidth(), swipe.getScrollX());
        swipe.findViewById(R.id.msg_delete_button).performClick();
        assertEquals("[新课上线, *欢迎使用]", shown(list, 2).toString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        List<String> left = new ArrayList<>();
        for (UserMsg m : UserMsgSync.getMyMsgList(1)) {
            left.add(m.getMsg_title());
        }
        assertEquals("[新课上线, 欢迎使用]", left.toString());
    }

    /** A row scrolled off and reused for another message shows that message's unread mark and deletes that message. */
    @Test
    public void reusedRowShowsAndDeletesItsOwnMessage() throws Exception {
        // Ten extra messages for user 2 make the list long enough to scroll and reuse rows.
        server.addMsgs("2", 10);
        login("13800000002");
        MyMsgActivity screen = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ListView list = ((MyMsgView) ((ViewGroup) screen.findViewById(R.id.my_msg_content)).getChildAt(0)).getMyList();
        assertTrue(idleUntil(() -> rows(list).size() > 0 && rows(list).get(0).equals("*通知10")));
        // top is the first message row after any headers; the test keeps hold of this one view
        // while the list rebinds it.
        MsgItem top = (MsgItem) list.getChildAt(list.getHeaderViewsCount());
        top.getChildAt(0).performClick();
        assertTrue(idleUntil(() -> rows(list).get(0).equals("通知10")));

        // Scrolls one row height at a time, at most 12 times, until top is rebound to a message
        // other than 通知10, which has just been read. The next check expects the rebound row to
        // show that message's own unread mark.
        for (int i = 0; i < 12 && top.getUserMsg().getMsg_title().equals("通知10"); i++) {
            list.scrollListBy(top.getHeight());
            settle(50);
        }
        String shown = top.getUserMsg().getMsg_title();
        assertTrue(rows(list).contains("*" + shown));
        // Deleting through the reused row must remove the message it now shows and leave 通知10 on
        // the server.
        top.findViewById(R.id.msg_delete_button).performClick();
        idleUntil(() -> !rows(list).contains("*" + shown));
        List<String> left = new ArrayList<>();
        for (UserMsg m : UserMsgSync.getMyMsgList(1)) {
            left.add(m.getMsg_title());
        }
        assertFalse(left.contains(shown));
        assertTrue(left.contains("通知10"));
    }
}
