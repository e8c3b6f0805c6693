/*
 * Lists notes grouped per video section, one row per NoteBean with title, latest date, note count
 * and a fixed icon, and opens a detail screen on tap. The adapter is bound to a NoteActivity,
 * which it uses for inflation and to start NoteDetailListActivity. getView reuses rows through a
 * HoldView kept in the row's tag and sets a new click listener on every call, so each listener
 * uses the position the row currently shows.
 */
package com.valvador.valvador.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.Activity.NoteActivity;
import com.valvador.valvador.Activity.NoteDetailListActivity;
import com.valvador.valvador.POJO.NoteBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class NoteAdapter extends BaseAdapter {

    private List<NoteBean> mNoteBeanList = null;
    private NoteActivity mContext = null;

    public NoteAdapter(NoteActivity c, List<NoteBean> noteBeanList) {
        this.mContext = c;
        this.mNoteBeanList = noteBeanList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getView is never asked for one.
        return mNoteBeanList != null ? mNoteBeanList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mNoteBeanList != null ? mNoteBeanList.get(pos) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int pos, View contentView, ViewGroup parent) {
        HoldView holdView = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.activity_note_item, null);

            holdView = new HoldView();

            holdView.txt_title = (TextView) contentView.findViewById(R.id.txt_title);
            holdView.txt_date = (TextView) contentView.findViewById(R.id.txt_date);
            holdView.txt_note_count = (TextView) contentView.findViewById(R.id.txt_note_count);
            holdView.img = (ImageView) contentView.findViewById(R.id.img);
        } else {
            // A recycled row always has a HoldView tag, because every call tags the row before
            // returning it.
            holdView = (HoldView) contentView.getTag();
        }

        holdView.txt_title.setText(mNoteBeanList.get(pos).getVideoChapter());
        // latest_time holds seconds as a decimal string and is scaled to milliseconds before
        // formatting, so "1500000000" becomes 1500000000000; a non-numeric value throws
        // NumberFormatException.
        holdView.txt_date.setText(TimeUtils.getTime(Long.valueOf(mNoteBeanList.get(pos).getLatest_time()) * 1000, "yyyy-MM-dd"));
        holdView.txt_note_count.setText("本节共有" + mNoteBeanList.get(pos).getTotal_notes() + "个笔记");

        // Every row gets the same icon, whatever its data.
        holdView.img.setBackgroundResource(R.mipmap.icon_video_photo);

        contentView.setTag(holdView);

        // The listener is replaced on each bind, so a recycled row opens the note for its new
        // position rather than the one it showed before.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, NoteDetailListActivity.class);

                Bundle bundle = new Bundle();

                // The bean is passed under the key "NoteBean"; the cast throws ClassCastException
                // unless NoteBean implements Serializable.
                bundle.putSerializable("NoteBean", (Serializable) mNoteBeanList.get(pos));
                it.putExtras(bundle);

                mContext.startActivity(it);

            }
        });
        return contentView;
    }

    public class HoldView {
        public TextView txt_title = null;
        public TextView txt_date = null;
        public TextView txt_note_count = null;
        public ImageView img = null;
    }
}
