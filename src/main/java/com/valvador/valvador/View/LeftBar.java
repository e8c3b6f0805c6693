/*
 * Builds a side menu panel from the left_bar layout and wires each entry to one shared click
 * listener; the seven menu rows also get this view's touch listener. Touches drive a highlight
 * cycle: a press first resets every row to its normal icon and grey text, then the touched row
 * gets its pressed icon and light text until release. Clicks open an activity chosen by the view's
 * tag, and users who are not logged in are sent to a login screen instead, except for the settings
 * entry. Init must run before update or doUpdate, since it finds the head and name views and
 * configures the shared ImageLoader that doUpdate uses.
 */
package com.valvador.valvador.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.Activity.CaptureActivity;
import com.valvador.valvador.Activity.CollectActivity;
import com.valvador.valvador.Activity.LoginActivity;
import com.valvador.valvador.Activity.MyClassActivity;
import com.valvador.valvador.Activity.MyMsgActivity;
import com.valvador.valvador.Activity.MyWendaActivity;
import com.valvador.valvador.Activity.NoteActivity;
import com.valvador.valvador.Activity.SetActivity;
import com.valvador.valvador.Activity.UserCenterDetailActivity;
import com.valvador.valvador.Activity.VideoCacheActivity;
import com.valvador.valvador.MainActivity;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class LeftBar extends FrameLayout implements View.OnTouchListener{

	View layout;
	View qrcode;
	ImageView head;
	TextView username;
	View classes;
	View asks;
	View notes;
	View download;
	View message;
	View config;
	View collect;
	/**
	 * The hosting Activity, used for inflating the menu and for starting activities; only the
	 * Activity constructor sets it, so the other two constructors leave it null.
	 */
	Activity context;
	private ImageLoader imageLoader =ImageLoader.getInstance();
	/**
	 * Created on the constructing thread, so messages posted by update are handled there; code 0
	 * triggers doUpdate and other codes are ignored.
	 */
	Handler mHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				doUpdate();
			}
		};
	};
	public LeftBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LeftBar(Activity context) {
		// The FrameLayout itself gets the application context, while the Activity is kept
		// separately for inflation and for launching screens.
		super(context.getApplicationContext());
		this.context=context;
	}
	public LeftBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Replaces any existing children with a fresh left_bar layout and looks up each entry. Classes
	 * and download are found by tag, and their icon and label are later read as child 0 and child
	 * 1 of those containers. The head image, name and scan entry get only the click listener, so
	 * they never take part in the highlight cycle.
	 */
	public void Init(){
		layout = inflate(context, R.layout.left_bar, null);
		removeAllViews();
		addView(layout);
		MyOnClickListener listener = new MyOnClickListener();
		qrcode = this.findViewById(R.id.front_pick_it);
		qrcode.setOnClickListener(listener);
		head = (ImageView) this.findViewById(R.id.front_user_pic);
		head.setOnClickListener(listener);
		classes = this.findViewWithTag("class");
		classes.setOnClickListener(listener);
		classes.setOnTouchListener(this);
		asks = this.findViewById(R.id.front_bar_ask);
		asks.setOnClickListener(listener);
		asks.setOnTouchListener(this);
		notes = this.findViewById(R.id.front_bar_note);
		notes.setOnClickListener(listener);
		notes.setOnTouchListener(this);
		download = this.findViewWithTag("download");
		download.setOnClickListener(listener);
		download.setOnTouchListener(this);
		message = this.findViewById(R.id.front_bar_msg);
		message.setOnClickListener(listener);
		message.setOnTouchListener(this);
		config=this.findViewById(R.id.front_bar_config);
		config.setOnClickListener(listener);
		config.setOnTouchListener(this);
		collect = this.findViewById(R.id.front_bar_collect);
		collect.setOnClickListener(listener);
		collect.setOnTouchListener(this);
		username = (TextView) this.findViewById(R.id.front_username);
		username.setOnClickListener(listener);
		initImageLoader(context);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clearing all rows on every press means that at most one row shows the pressed look.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			resetMenu();
		}
		switchMenu(v, event);
		// Returning false leaves the event unconsumed, so the click listener still receives the
		// tap.
		return false;
	}
	
	/**
	 * Maps the row's tag to its icon view, label view and normal and pressed icon resources. It
	 * then applies the pressed look on ACTION_DOWN and the normal look on ACTION_UP. Other
	 * actions, such as move or cancel, change nothing, so a cancelled row stays highlighted until
	 * the next press resets it. Only the seven tags below have a matching row.
	 */
	private void switchMenu(View v,MotionEvent event){
		ImageView img=null;
		TextView txt=null;
		int imgResId=0;
		int imgPressedResId=0;
		String info=(String) v.getTag();
		if(info.equals("class")){
			img=(ImageView) ((ViewGroup) classes).getChildAt(0);
			txt=(TextView) ((ViewGroup) classes).getChildAt(1);
			imgResId=	R.mipmap.icon_class;
			imgPressedResId= 	R.mipmap.icon_class_pressed;
		}
		if(info.equals("wenda")){
			img=(ImageView) findViewById(R.id.img_bar_ask);
			txt=(TextView) findViewById(R.id.txt_bar_ask);
			imgResId=	R.mipmap.icon_ask;
			imgPressedResId= 	R.mipmap.icon_ask_pressed;
		}
		if(info.equals("note")){
			img=(ImageView) findViewById(R.id.img_bar_note);
			txt=(TextView) findViewById(R.id.txt_bar_note);
			imgResId=	R.mipmap.icon_note;
			imgPressedResId= 	R.mipmap.icon_note_pressed;
		}
		if(info.equals("download")){
			img=(ImageView) ((ViewGroup) download).getChildAt(0);
			txt=(TextView) ((ViewGroup) download).getChildAt(1);
			imgResId=	R.mipmap.icon_download;
			imgPressedResId= 	R.mipmap.icon_download_pressed;
		}
		if(info.equals("message")){
			img=(ImageView) findViewById(R.id.img_bar_msg);
			txt=(TextView) findViewById(R.id.txt_bar_msg);
			imgResId=	R.mipmap.icon_message;
			imgPressedResId= 	R.mipmap.icon_message_pressed;
		}
		if(info.equals("collect")){
			img=(ImageView) findViewById(R.id.img_bar_collect);
			txt=(TextView) findViewById(R.id.txt_bar_collect);
			imgResId=	R.mipmap.icon_collect3;
			imgPressedResId= 	R.mipmap.icon_collect3_pressed;
		}  
		if(info.equals("config")){
			img=(ImageView) findViewById(R.id.img_bar_config);
			txt=(TextView) findViewById(R.id.txt_bar_config);
			imgResId=	R.mipmap.icon_setting;
			imgPressedResId= 	R.mipmap.icon_setting_pressed;
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			img.setBackgroundResource(imgPressedResId);
			txt.setTextColor(getResources().getColor(R.color.bg_fefefe));
		}
		else if(event.getAction()==MotionEvent.ACTION_UP){
			img.setBackgroundResource(imgResId);
			txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		}
	}
	
	/**
	 * Sets all seven rows back to their normal icon and the grey label colour, using the same view
	 * lookups as switchMenu.
	 */
	private void resetMenu(){
		ImageView img = (ImageView) ((ViewGroup) classes).getChildAt(0);
		TextView txt = (TextView) ((ViewGroup) classes).getChildAt(1);
		
		int imgResId = R.mipmap.icon_class;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) findViewById(R.id.img_bar_ask);
		txt=(TextView) findViewById(R.id.txt_bar_ask);
		imgResId = R.mipmap.icon_ask;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) findViewById(R.id.img_bar_note);
		txt=(TextView) findViewById(R.id.txt_bar_note);
		imgResId = R.mipmap.icon_note;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) ((ViewGroup) download).getChildAt(0);
		txt=(TextView) ((ViewGroup) download).getChildAt(1);
		imgResId = R.mipmap.icon_download;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) findViewById(R.id.img_bar_msg);
		txt=(TextView) findViewById(R.id.txt_bar_msg);
		imgResId = R.mipmap.icon_message;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) findViewById(R.id.img_bar_collect);
		txt=(TextView) findViewById(R.id.txt_bar_collect);
		imgResId = R.mipmap.icon_collect3;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
		
		img=(ImageView) findViewById(R.id.img_bar_config);
		txt=(TextView) findViewById(R.id.txt_bar_config);
		imgResId = R.mipmap.icon_setting;
		img.setBackgroundResource(imgResId);
		txt.setTextColor(getResources().getColor(R.color.bg_8e959b));
	}
	
	/**
	 * Posts message 0 instead of refreshing directly, so a caller on any thread gets the refresh
	 * run on the handler's thread.
	 */
	public void update(){
		mHandler.sendEmptyMessage(0);
	}
	public void doUpdate(){
		// Login state is read from the application-wide store under the key currentUser.
		if(MixApplication.getInstance().hasData("currentUser")){
			User user =MixApplication.getInstance().getData("currentUser", User.class);
			String name =user.getNick_name();
			// A nickname beginning with AEX is replaced by the mobile number, so a user with
			// nickname AEX123 is shown by phone number instead; a null nickname is passed on as
			// is.
			if(name!=null&&name.startsWith("AEX")){
				name =user.getMobile();
			}
			updateName(name);
			imageLoader.displayImage(user.getImage_url(), head);
		}
		else {
			// Not logged in: shows the fixed login prompt and the default head image.
			updateName("点击登录");
			head.setImageResource(R.mipmap.icon_head_photo);
		}
	}
	public void updateHead(Bitmap bitmap){
		head.setImageBitmap(bitmap);
	}
	public void updateName(String name){
		username.setText(name);
	}
	
	/**
	 * Configures the shared ImageLoader singleton: images are cached in memory and on disk, and
	 * disk cache files are named by MD5 hash. Loads run at two below normal thread priority,
	 * newest requests are served first (LIFO), and memory keeps only one size of each image.
	 */
	public static void initImageLoader(Context context) {
	    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)  
	    .cacheOnDisc(true)  
	    .build();
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
	    .threadPriority(Thread.NORM_PRIORITY - 2)  
	    .denyCacheImageMultipleSizesInMemory()  
	    .discCacheFileNameGenerator(new Md5FileNameGenerator())  
	    .tasksProcessingOrder(QueueProcessingType.LIFO)  
	    .defaultDisplayImageOptions(defaultOptions)  
	    .build();  
	    ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Routes clicks by the clicked view's tag. The config entry opens settings with no login
	 * check. Every other entry needs a currentUser; without one it starts the login screen for
	 * request code 1000 through MainActivity, so the hosting context must be a MainActivity.
	 */
	private class MyOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if("config".equals(v.getTag())){
				intent.setClass(context, SetActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				if(MixApplication.getInstance().hasData("currentUser")){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					boolean ok=true;
					String info=(String) v.getTag();
					// qrcode opens the scanner, while nick_name and head both open the user detail
					// screen.
					if(info.equals("qrcode")){
						intent.setClass(context, CaptureActivity.class);
					}
					else if(info.equals("nick_name")   ||  info.equals("head")){
						intent.setClass(context, UserCenterDetailActivity.class);
					}else if(info.equals("class")){
						intent.setClass(context, MyClassActivity.class);
					}else if(info.equals("wenda")){
						intent.setClass(context, MyWendaActivity.class);
					}else if(info.equals("note")){
						intent.setClass(context, NoteActivity.class);
					}else if(info.equals("download")){
						intent.setClass(context, VideoCacheActivity.class);
					}else if(info.equals("message")){
						intent.setClass(context, MyMsgActivity.class);
					}else if(info.equals("collect")){
						intent.setClass(context, CollectActivity.class);
					}
					if(ok){
						context.startActivity(intent);
					}
				}else{
					intent.setClass(getContext(), LoginActivity.class);
                    ((MainActivity) context).startActivityForResult(intent, 1000);
				}
			}
		}
		
	}
}
