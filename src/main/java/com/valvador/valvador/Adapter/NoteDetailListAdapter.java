/*
 * Lists the notes of one section, one row per NoteListDetailListBean with date, position in the
 * video, text and a delete button. A single SimpleDateFormat made in the constructor formats every
 * row's date, and getView reuses rows through a HoldView stored in the row's tag. Tapping delete
 * calls deleteItem on the static NoteDetailListActivity.mInstance with the row's position, so that
 * activity must already exist before any row is tapped. Empty or null times show as blank text.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Activity.NoteDetailListActivity;
import com.valvador.valvador.POJO.NoteListDetailListBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteDetailListAdapter extends BaseAdapter {

    private List<NoteListDetailListBean> mNoteDetailListBeanList = null;
    private Context mContext = null;
    /**
     * Year-month-day pattern, created once and shared by all rows on the UI thread.
     */
    private SimpleDateFormat format = null;

    public NoteDetailListAdapter(Context c, List<NoteListDetailListBean> noteBeanList) {
        this.mContext = c;
        this.mNoteDetailListBeanList = noteBeanList;
        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        // Reports zero rows for a null list, so getView never reads it.
        return mNoteDetailListBeanList != null ? mNoteDetailListBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mNoteDetailListBeanList != null ? mNoteDetailListBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_note_detaillist_item, null);

            holdView = new HoldView();

            holdView.txt_note_date = (TextView) contentView.findViewById(R.id.txt_note_date);
            holdView.txt_note_in_video_time = (TextView) contentView.findViewById(R.id.txt_note_in_video_time);
            holdView.txt_note_desc = (TextView) contentView.findViewById(R.id.txt_note_desc);
            holdView.msg_delete_button = (RelativeLayout) contentView.findViewById(R.id.msg_delete_button);

        } else {
            // The holder is set as the tag on every call, so a recycled row always carries one.
            holdView = (HoldView) contentView.getTag();
        }
        String updateTime = mNoteDetailListBeanList.get(pos).getUpdate_time();

        // An empty string is checked first because Long.valueOf("") would throw; any other value
        // must be decimal seconds, for example "1500000000" becomes 1500000000000 milliseconds.
        if (null == updateTime || updateTime.length() == 0) {
            holdView.txt_note_date.setText("");
        } else {
            holdView.txt_note_date.setText(format.format(new Date(Long.valueOf(updateTime) * 1000)));
        }
        String video_time = mNoteDetailListBeanList.get(pos).getVideo_time();
        // A null or empty video time leaves the field blank; otherwise the value must parse as an
        // integer count of seconds or Integer.valueOf throws.
        if (null == video_time || video_time.length() == 0) {
            holdView.txt_note_in_video_time.setText("");
        } else {
            int seconds = Integer.valueOf(video_time);
            holdView.txt_note_in_video_time.setText(Util.getDurationOfSeconds(seconds));
        }
        holdView.txt_note_desc.setText(mNoteDetailListBeanList.get(pos).getNote_content());

        // A fresh listener on each bind makes a recycled row delete the item it now shows, not the
        // one it showed before.
        holdView.msg_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed as is, so deletion relies on the activity's list matching
                // this adapter's order.
                NoteDetailListActivity.mInstance.deleteItem(pos);
            }
        });

        contentView.setTag(holdView);
        return contentView;
    }

    public class HoldView {
        public TextView txt_note_date = null;
        public TextView txt_note_desc = null;
        public TextView txt_note_in_video_time = null;
        public RelativeLayout msg_delete_button = null;
    }
}
