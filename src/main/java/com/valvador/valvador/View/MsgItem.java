/*
 * Message row inside a SwipeLayout, showing the title, creation date and an unread mark for one
 * UserMsg. Tapping the row starts a background request that marks the message as status 2 on the
 * server, and it opens the detail screen at once with the message serialized to JSON. When the
 * request returns a result, updater applies status 2 locally on the UI thread and redraws the row.
 * The delete button hands the row's position to the owner's handler.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.Activity.MsgDetailActivity;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.UserMsg;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserMsgSync;
import com.alibaba.fastjson.JSON;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MsgItem extends FrameLayout {

	@Bind(R.id.msg_delete_button)
	View delBtn;
	@Bind(R.id.msg_title)
	TextView title;
	@Bind(R.id.msg_unread_img)
	ImageView unReadimg;
	@Bind(R.id.msg_date)
	TextView dates;
	SwipeLayout layout;
	UserMsg userMsgs;
	Context context;
	Handler deleteHandler;
	int poss;
	/**
	 * Created on the constructing thread, so the network thread reports back through it; code 1 is
	 * the only one handled.
	 */
	Handler updater =new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				userMsgs.setMsg_status("2");
				update();
			}
		};
	};
	public MsgItem(final Context context, UserMsg userMsg,int pos,Handler handler) {
		super(context);
		this.context =context;
		userMsgs =userMsg;
		poss= pos ;
		deleteHandler =handler;
		layout = (SwipeLayout) inflate(context, R.layout.item_msg, null);
		removeAllViews();
		addView(layout);
		ButterKnife.bind(this);
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The server call runs off the main thread; a null CodeMsg leaves the local status
				// unchanged.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						CodeMsg codeMsg = UserMsgSync.updateMsg(context, userMsgs.getMsg_id(), "2");
						if(codeMsg!=null){
							updater.sendEmptyMessage(1);
						}
					}
				}).start();
				// The detail screen opens without waiting for the request, so the JSON it receives
				// still carries the status the row had before the tap.
				Intent intent =new Intent();
				String jsons =JSON.toJSONString(userMsgs);
				intent.putExtra("currentMsg", jsons);
				intent.setClass(context, MsgDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		delBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is sent as Message.what; it is set at construction and again when
				// the row is reused. The owner's handler decides what removal means.
				deleteHandler.sendEmptyMessage(poss);
				
			}
		});
		update();
	}
	
	public void update(){
		// Dates show as a four-digit year, month and day joined by hyphens.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		dates.setText(format.format(userMsgs.getCreate_cal().getTime()));
		title.setText(userMsgs.getMsg_title());
		// Status "2" hides the unread mark and any other value shows it. A null status throws
		// NullPointerException.
		if(userMsgs.getMsg_status().equals("2")){
			unReadimg.setImageResource(android.R.drawable.screen_background_light_transparent);
		}else{
			unReadimg.setImageResource(R.color.red);
		}
	}
	
	public void update(UserMsg userMsg){
		this.userMsgs = userMsg;
		update();
	}
	
	public void hideUnread(){
		unReadimg.setVisibility(GONE);
	}
	
	public UserMsg getUserMsg(){
		return userMsgs;
	}
	
	public void hideAction(){
		layout.hideActionView();
	}
	
	public interface OnItemClickListener{
		public void OnItemClick(MsgItem item);
	}
	
}
