package com.valvador.valvador.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.valvador.valvador.Adapter.NoteAdapter;
import com.valvador.valvador.POJO.NoteBean;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.NoteInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's notes, loaded on a background thread.
 */
public class NoteActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView mListView = null;
	private NoteAdapter mNoteAdapter = null;
	private List<NoteBean> mNoteBeanList =null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = View.inflate(getApplicationContext(), R.layout.activity_note, null);
		setContentView(rootView);

		initActionBar(rootView);
		mListView = (ListView)findViewById(R.id.listview);
		mNoteBeanList = new ArrayList<>();
		// The worker's result fills mNoteBeanList on the UI thread. The adapter built below wraps
		// that same list object, so it sees the data once notified.
		new Thread(new NoteInfoThread()).start();

		mNoteAdapter = new NoteAdapter(NoteActivity.this, mNoteBeanList);
		mListView.setAdapter(mNoteAdapter);
		
	}

    private void initActionBar(View rootView) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(rootView, "我的笔记");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), rootView, R.mipmap.icon_back, View.VISIBLE, this);
        actionBarUtils.initActionBarRightFirstBtn(rootView, R.mipmap.icon_back,View.INVISIBLE, this);
    }

    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_actionbar_left:
			finish();
			break;
		}
		
	}


	/**
	 * Every message means the load finished: the list in obj refills the adapter's list.
	 */
	@Override
	public void HandleMessages(Message message) {
		mNoteBeanList.clear();
		mNoteBeanList.addAll((List<NoteBean>) message.obj);
		mNoteAdapter.notifyDataSetChanged();
	}
	
	private class NoteInfoThread implements Runnable{

		@SuppressWarnings({ "static-access", "unused" })
		@Override
		public void run() {
			// The fetched list goes to the UI thread, which refills the list the adapter holds.
			Message msg = new Message();
			msg.obj = new NoteInfoSync().getNotes();
			sendMessage(msg);
		}
		
	}

}
