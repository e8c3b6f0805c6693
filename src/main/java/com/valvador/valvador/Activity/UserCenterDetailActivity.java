/*
 * Shows the current user's profile, taken from the application-wide store under "currentUser", and
 * lets the user edit text fields, sex, birthday and area through dialogs. The edited view texts
 * are copied into user and sent to the server from a background thread in onDestroy, but only if
 * some edit set isUpdateInfo. Avatar changes follow a separate chain: take or pick a photo, crop
 * it in CropImageActivity into descImg, Base64-encode the cropped file and upload it on another
 * thread. Both threads send a Message whose what is 0 for the profile or 1 for the avatar and
 * whose arg1 is 0 on success, and HandleMessages reads those codes. The area picker reads
 * provinces and cities from a city.db that is copied out of a raw resource the first time.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Adapter.ListWheelAdapter;
import com.valvador.valvador.Database.CitysDao;
import com.valvador.valvador.Listener.OnWheelChangedListener;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CityBean;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.DateTimePickDialogUtil;
import com.valvador.valvador.Util.FileUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.Util.TimeUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.CircleImageView;
import com.valvador.valvador.View.WheelView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so that one onClick serves every profile row, the action bar back
 * button and the GPS label inside the city dialog.
 */
public class UserCenterDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Display views whose texts are read back in onDestroy to build the profile update.
	 */
	private TextView tv_birthday = null, tv_nickname = null, tv_sign = null, tv_profession = null,
			tv_balance = null, tv_email = null, tv_phone = null,tv_sex=null,tv_from=null,tv_continuestudy=null;

	/**
	 * Shared profile object: dialogs and onActivityResult change it, the worker threads send it,
	 * and HandleMessages stores it back under "currentUser".
	 */
	User user; // 用户信息
	/**
	 * Set by any confirmed edit and by opening the birthday picker; onDestroy copies the view
	 * texts into user and uploads only when this is true.
	 */
	private boolean isUpdateInfo = false; // 是否将用户修改的信息更新到服务器, 默认不跟新。
	/**
	 * Uri of imgPath + "tmp.jpg" given to the camera as EXTRA_OUTPUT; the RESULT_TAKE_PICTURE
	 * branch later reads that file by path.
	 */
	private Uri outputFileUri;
	/**
	 * Folder ending in "photo/" under the public data path; both the camera temp file and the
	 * cropped output are written here.
	 */
	private String imgPath = null;
	/**
	 * Set just before cropping starts and saved in onSaveInstanceState, because PHOTO_REQUEST_CUT
	 * needs this path even if the activity was recreated while the crop screen was in front.
	 */
	private String descImg = null; // 截取后的图片路径
	/**
	 * Request codes routed in onActivityResult; BindPhoneActivity uses the literal 1002 instead.
	 */
	private static final int RESULT_TAKE_PICTURE = 1000;
	private static final int RESULT_PICK_PICTURE = 1001;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Filled on the main thread just before uploadImageThread starts, and read by that thread.
	 */
	private String photoStrBase64 = null; // 头像字符串
	/**
	 * Starts at 0 whatever user.getSex() holds, so the first pick of either option in
	 * showSexDialog always counts as a change.
	 */
	private int sex=0; //1=男，2=女

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getApplicationContext(),
				R.layout.activity_user_centerdetail, null);
		setContentView(view);
		// Configures the global ImageLoader before initView calls displayImage for the avatar.
		initImageLoader(getApplicationContext());
		// Must run before initView, which reads user for every field.
		user = MixApplication.getInstance().getData("currentUser", User.class);
		if (savedInstanceState != null) { // 裁剪中被重建时找回截取后的图片路径
			descImg = savedInstanceState.getString("descImg");
		}
		imgPath = new SDCardUtils().getPublicDataPath(getApplicationContext())
				+ "photo/";
		initActionBar(view);
		initView();
		// Copies the city database once; the picker opened from re_from reads this copy.
		importCityDB();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		RelativeLayout re_avatar = (RelativeLayout) findViewById(R.id.re_avatar); // 设置头像
		RelativeLayout re_nickname = (RelativeLayout) findViewById(R.id.re_nickname); // 设置昵称
		RelativeLayout re_sign = (RelativeLayout) findViewById(R.id.re_sign); // 设置签名
		RelativeLayout re_phone = (RelativeLayout) findViewById(R.id.re_phone); // 绑定/更换手机号码
		RelativeLayout re_profession = (RelativeLayout) findViewById(R.id.re_profession); // 设置职业
		RelativeLayout re_birthday = (RelativeLayout) findViewById(R.id.re_birthday); // 设置生日
		RelativeLayout re_email = (RelativeLayout) findViewById(R.id.re_email); // 设置邮箱
		RelativeLayout re_balance = (RelativeLayout) findViewById(R.id.re_balance); // 查看余额
		RelativeLayout re_sex=(RelativeLayout)findViewById(R.id.re_sex); //性别
		RelativeLayout re_from=(RelativeLayout)findViewById(R.id.re_from); //来自
		RelativeLayout re_continuestudy=(RelativeLayout)findViewById(R.id.re_continuestudy); //继续学习

		re_avatar.setOnClickListener(this);
		re_nickname.setOnClickListener(this);
		re_sign.setOnClickListener(this);
		re_balance.setOnClickListener(this);
		re_profession.setOnClickListener(this);
		re_birthday.setOnClickListener(this);
		re_email.setOnClickListener(this);
		re_phone.setOnClickListener(this);
		re_sex.setOnClickListener(this);
		re_from.setOnClickListener(this);
		re_continuestudy.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_profession = (TextView) findViewById(R.id.tv_profession);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_sex=(TextView)findViewById(R.id.tv_sex);


		// 先初始化静态方面的数据
		try {
			// All fields are set inside one try, so an exception on any of them, such as a
			// birthday that is not a number, leaves the fields after it unset and is only logged.
			tv_nickname.setText(user.getNick_name());
			tv_sign.setText(user.getSignature());
			// Only an exact empty string shows the hint; any other value, null included, goes to
			// setText.
			if("".equals(user.getTitle())){
				tv_profession.setHint("请选择");
			}else{
				tv_profession.setText(user.getTitle());
			}
			 tv_email.setText(user.getEmail());
			// A null or empty amount shows zero; otherwise "12.5" is shown as ￥12.5元.
			if ("".equals(user.getAmount()) || user.getAmount() == null)
				tv_balance.setText("￥0元");
			else
				tv_balance.setText("￥" + user.getAmount() + "元");


			// 设置生日为用户的生日
			if (user.getBirthday() == null || "".equals(user.getBirthday()) || "0".equals(user.getBirthday())) {
				tv_birthday.setHint("请选择");
			} else {
				// The birthday is stored as seconds since the epoch, so it is multiplied by 1000
				// before formatting as yyyy-MM-dd; a stored "86400" becomes 86400000 ms.
				tv_birthday.setText(TimeUtils.getTime(
						Long.valueOf(user.getBirthday()) * 1000,
						"yyyy-MM-dd"));
			}
			tv_phone.setText(user.getMobile());
			if("".equals(user.getSex())){
				tv_sex.setHint("请选择");
			}else{
				tv_sex.setText(user.getSex());
			}
			if("".equals(user.getArea())){
				tv_from.setHint("请选择");
			}else{
				tv_from.setText(user.getArea());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 绑定头像图片
		CircleImageView iv_avatar=(CircleImageView)findViewById(R.id.iv_avatar);
		// Loads the avatar from the profile's URL through the loader configured in
		// initImageLoader.
		ImageLoader.getInstance().displayImage(user.getImage_url(), iv_avatar);
	}
	/**
	 * 初始化ActionBar
	 * @param v
	 */
	private void initActionBar(View v) {
		ActionBarUtils actionBarUtils=new ActionBarUtils();
		actionBarUtils.initActionBarTitle(v, "我的");
		// The left button's listener is this activity, so its click reaches onClick as
		// btn_actionbar_left and finishes; the right button is hidden.
		actionBarUtils.initActionBarLeftBtn(getApplicationContext(), v, R.mipmap.icon_back, View.VISIBLE, this);
		actionBarUtils.initActionBarRightFirstBtn(v, R.mipmap.icon_back,View.INVISIBLE, this);
	}

	@Override
	public void onClick(View v) {
		// All text rows go through showDialogForInputText with their target view; the email row
		// gets an extra format check there because its view id is tv_email.
		switch (v.getId()) {
		case R.id.btn_actionbar_left:
			finish();
			break;
		case R.id.re_sign: // 设置签名
			showDialogForInputText("个人签名", "", "", tv_sign);
			break;
		case R.id.re_sex: //性别
			showSexDialog();
			break;
			case R.id.re_from: //来自
				showCitysPicKDialog(tv_from);
				break;
		case R.id.re_avatar: // 设置头像
			showPhotoDialog();
			break;
		case R.id.re_balance: //余额
			startActivity(new Intent(getApplicationContext(),BalanceActivity.class));
			break;
		case R.id.re_phone: // 绑定/更换手机
			// Handled in onActivityResult, which writes the returned "phone" extra into the
			// profile and the store at once, without waiting for onDestroy.
			startActivityForResult(new Intent(getApplicationContext(),BindPhoneActivity.class),1002);
			break;
		case R.id.re_profession: // 设置职业
			showDialogForInputText("职业", "", "", tv_profession);
			break;
		case R.id.re_email: // 设置邮箱
			showDialogForInputText("电子邮箱", "", "", tv_email);
			break;
		case R.id.re_nickname: // 设置昵称
			showDialogForInputText("动听的昵称", "", "", tv_nickname);
			break;
		case R.id.re_birthday: // 设置生日
			// The picker writes into tv_birthday; isUpdateInfo is set as soon as the picker opens,
			// whether or not a date is then chosen.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, null);
			dateTimePicKDialog.dateTimePicKDialog(tv_birthday);
			isUpdateInfo = true;
			break;
			case R.id.re_continuestudy: //跳转到继续学习页面
				startActivity(new Intent(getApplicationContext(),UserContinueStudyActivity.class));
				break;
			// txt_gps sits in the city dialog, whose click listener is this activity.
			case R.id.txt_gps: //定位当前城市
				ToastUtils.showToast(getApplicationContext(),"开始定位当前城市");
				break;
		default:
			break;
		}
	}

	/**
	 * 检查邮箱格式是否正确
	 * @param userCode
	 * @return
	 */
	public boolean checkEmail(String userCode) {
		String regex ="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(userCode);
		return matcher.matches();
	}
	@Override
	protected void onDestroy() {
		// The view texts reach user only here, so text edits are sent to the server only once the
		// activity is destroyed.
		if (isUpdateInfo) {
			user.setNick_name(tv_nickname.getText().toString());
			user.setSignature(tv_sign.getText().toString());
			user.setTitle(tv_profession.getText().toString());
			user.setEmail(tv_email.getText().toString());
			String brithday = tv_birthday.getText().toString();
			// tv_birthday holds yyyy-MM-dd: "1990-05-20" gives year 1990, month index 4 (Calendar
			// months start at 0) and day 20, and only the date fields are set, so the time of day
			// stays at the current clock time; the result is stored as whole seconds.
			if (brithday.length() > 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Integer.valueOf(brithday.split("-")[0]),
						Integer.valueOf(brithday.split("-")[1]) - 1,
						Integer.valueOf(brithday.split("-")[2]));
				user.setBirthday("" + calendar.getTimeInMillis() / 1000);
			} else {
				// An empty view, where only the hint shows, stores an empty birthday.
				user.setBirthday("");
			}
			user.setSex(tv_sex.getText().toString());
			user.setArea(tv_from.getText().toString());
			user.setYears("");
			// The request runs on its own thread; its result comes back as a what 0 message.
			new Thread(new editUserInfoThread()).start();
		}
		super.onDestroy();

	}

	/**
	 * 修改用户信息的线程
	 *
	 */
	private class editUserInfoThread implements Runnable {
		@Override
		public void run() {
			// Calls UserInfoSync.editUserInfo off the main thread; rec_code 1 is reported as arg1
			// 0 and any other code as arg1 1.
			Message msg = new Message();
			msg.what = 0;
			CodeMsg codeMsg = UserInfoSync.editUserInfo(getApplicationContext(), user);
			if (codeMsg.getRec_code() == 1) {
				msg.arg1 = 0;
				sendMessage(msg);
			} else {
				msg.arg1 = 1;
				sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the superclass.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void HandleMessages(Message msg) {
		// what 0 is the profile update from editUserInfoThread and what 1 the avatar upload from
		// uploadImageThread; in both, arg1 0 means success.
		if (msg.what == 0) { // 修改用户资料的handler
			if (msg.arg1 == 0) { // 修改成功
				ToastUtils.showToast(getApplicationContext(), "修改成功！");
				// Only a successful update replaces the stored "currentUser"; on failure the store
				// keeps the old profile while user keeps the edits.
				MixApplication.getInstance().putData("currentUser", user);
				finish();
			} else { // 修改失败
				ToastUtils.showToast(getApplicationContext(), "修改失败！");
			}
		} else if (msg.what == 1) { // 修改头像用的Handler
			if (msg.arg1 == 0) { // 修改成功.重新显示头像
				ToastUtils.showToast(getApplicationContext(), "修改头像成功！");
				// user already holds the new image URL, set by uploadImageThread before it sent
				// the message.
				MixApplication.getInstance().putData("currentUser", user);
				// 显示头像
				CircleImageView iv_avatar = (CircleImageView) this
						.findViewById(R.id.iv_avatar);
				ImageLoader.getInstance().displayImage(user.getImage_url(),
						iv_avatar);
			} else { // 修改失败
				ToastUtils.showToast(getApplicationContext(), "修改头像失败！");
			}

		}
	}
	/**
	 * 选择性别的对话框
	 */
	private void showSexDialog() {
		// The dialog is shown first and its window content is then replaced with the two-option
		// layout, with the title row made visible for this dialog.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_simple_singlechose);
		// 设置标题显示
		LinearLayout ll_title=(LinearLayout)window.findViewById(R.id.ll_title);
		ll_title.setVisibility(LinearLayout.VISIBLE);
		TextView tv_title=(TextView)window.findViewById(R.id.tv_title);
		tv_title.setText("选择性别");
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("男");
		tv_content1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Picking the sex already held in the field changes nothing and leaves
				// isUpdateInfo as it was; otherwise the view, user and the field are all updated
				// together.
				if(sex!=1){ //是不同性别
					tv_sex.setText("男");
					user.setSex("男");
					sex=1;
					isUpdateInfo=true;
				}
				dlg.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("女");
		tv_content2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sex!=2){ //是不同性别
					tv_sex.setText("女");
					user.setSex("女");
					sex=2;
					isUpdateInfo=true;
				}
				dlg.cancel();
			}
		});
	}
	/**
	 * 用于输入内容的对话框 title为对话框的标题; content为初始内容;hintContent：输入框为空时的内容; textView为显示输入结果的控件
	 */
	private void showDialogForInputText(String title, String content, String hintContent, final TextView textView) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside
		// this AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_input);
		TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
		tv_title.setText(title);
		final EditText edit_input = (EditText) window
				.findViewById(R.id.edit_input);
		edit_input.setHint(hintContent);
		Button btn_dialog_ok = (Button) window
				.findViewById(R.id.btn_dialog_ok);
		Button btn_dialog_cancel = (Button) window
				.findViewById(R.id.btn_dialog_cancel);
		btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so input made only of spaces counts as empty and keeps the
				// dialog open with a toast.
				String input=edit_input.getText().toString().trim();
				if(input.length()==0){
					ToastUtils.showToast(getApplicationContext(), "输入不能为空");
				}else{
					// Set for any non-empty input, before the email check runs.
					isUpdateInfo=true; //内容更改了
					// Email input must pass checkEmail; on failure the dialog stays open and the
					// view keeps its old text.
					if(textView.getId()==R.id.tv_email){
						if(!checkEmail(input)){
							ToastUtils.showToast(getApplicationContext(), "输入的邮箱地址格式不正确");
						}else{
							textView.setText(input);
							dlg.cancel();
						}
					}else{
						textView.setText(input);
						dlg.cancel();
					}
				}

			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 启动“更改头像”的对话框
	 */
	private void showPhotoDialog() {
		// Reuses the two-option layout with its title row left as the layout defines it; the first
		// option opens the camera, the second the gallery chooser, and each closes the dialog
		// right after starting.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_simple_singlechose);
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("拍照");
		tv_content1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onTakePicture();
				dlg.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("相册");
		tv_content2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPickPicture();
				dlg.cancel();

			}
		});
	}

	/**
	 * Rebuilt from city.db each time the picker opens; provinceIndex indexes its province list and
	 * cityIndex that province's city list.
	 */
	private	CityBean  mCityBean = null; //城市数据
	/**
	 * Changed only by the wheel change listeners below; the positive button reads both.
	 */
	private int provinceIndex=0;//当前的省
	private int cityIndex=0;//当前的市

	/**
	 * 选择省份和城市
	 *
	 * @param cityView
	 */
	public void showCitysPicKDialog(final TextView cityView) {
		// 动态加载布局文件
		LinearLayout dialog_citiespick = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_citiespick,null);
		final WheelView province=(WheelView)dialog_citiespick.findViewById(R.id.province);
		final WheelView city=(WheelView)dialog_citiespick.findViewById(R.id.city);
		TextView txt_gps=(TextView)dialog_citiespick.findViewById(R.id.txt_gps);
		txt_gps.setOnClickListener(this);
		//初始化城市列表
		mCityBean=new CityBean();
		// Opens the copy made by importCityDB; getCity fills the bean with the province list and,
		// in the same order, one city list per province.
		CitysDao dao = new CitysDao(getApplicationContext(), new SDCardUtils().getPublicDataPath(getApplicationContext()) + "city.db");
		dao.getCity(mCityBean);
		province.setVisibleItems(5);
		// The province wheel wraps around; the city wheel below does not.
		province.setCyclic(true);
		if(mCityBean.getProvinceList().size()>0){
			province.setAdapter(new ListWheelAdapter(mCityBean.getProvinceList()));
			province.setCurrentItem(0);
		}
		city.setVisibleItems(5);
		// The city wheel starts with the first province's cities, matching the province wheel at
		// item 0; adapters are set only for non-empty lists.
		if(mCityBean.getCityList().size()>0){
			if(mCityBean.getCityList().get(0).size()>0){
				city.setAdapter(new ListWheelAdapter(mCityBean.getCityList().get(0)));
				city.setCurrentItem(0);
			}
		}
		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				provinceIndex=newValue;
				// A new province swaps in that province's cities and moves the city wheel back to
				// its first item.
				city.setAdapter(new ListWheelAdapter(mCityBean.getCityList().get(provinceIndex)));
				city.setCurrentItem(0);
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityIndex=newValue;
			}
		});
		// 启动对话框
		new AlertDialog.Builder(this)
				.setTitle("城市选择").setView(dialog_citiespick)
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// A -1 index leaves the text unchanged.
								if (provinceIndex == -1 || cityIndex == -1) {
									return;
								}
								isUpdateInfo = true;
								// Writes "province city" with one space between them, which
								// onDestroy saves as the area.
								cityView.setText(mCityBean.getProvinceList().get(provinceIndex)
										+ " " + mCityBean.getCityList().get(provinceIndex).get(cityIndex));
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	}

	/**
	 * 将raw资源中的city.db文件复制到公共数据目录下（已存在则跳过）。
	 */
	private void importCityDB() {
		String path = new SDCardUtils().getPublicDataPath(getApplicationContext());
		File destFiles = new File(path);
		// Creates the data folder first so that the FileOutputStream below can create city.db in
		// it.
		if (!destFiles.exists()) {
			destFiles.mkdirs();
		}
		// 看看是否已存在city.db文件
		File dbFiles = new File(path + "city.db");
		// An existing file is kept as it is and nothing is copied.
		if (dbFiles.exists()) {
			return;
		}else{ // 将源文件复制到本地。
			FileOutputStream out = null;
			InputStream is = null;
			try {
				is = this.getResources().openRawResource(R.raw.city);
				out = new FileOutputStream(dbFiles);
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Also closes the streams when the copy throws before reaching the closes above.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, including the call to super.
		if (resultCode == Activity.RESULT_OK) {
			String SrcImagePath = null;
			Uri selectedImageUri = null;
			switch (requestCode) {
				case PHOTO_REQUEST_CUT:
					//首先显示头像.!!!
					if (new File(descImg).exists()) { // 再次检查文件是否存在
						// 显示头像
						CircleImageView iv_avatar = (CircleImageView) this
								.findViewById(R.id.iv_avatar);
						ImageLoader.getInstance().displayImage("file://" + descImg,
								iv_avatar);
					}
					LogUtils.d(new File(descImg).exists()+"，file://" + descImg);
					try {
						// The whole cropped file is read and Base64-encoded on the main thread;
						// the upload thread then sends this string.
						photoStrBase64 = Base64.encodeToString(
								new FileUtils().getBytesFromFile(descImg),
								Base64.DEFAULT);
						new Thread(new uploadImageThread()).start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case RESULT_PICK_PICTURE: // 相册
				case RESULT_TAKE_PICTURE: // 拍照
					if (requestCode == RESULT_PICK_PICTURE) { // (相册回调解析路径)
						// A chooser result without a data Uri ends here.
						if (data.getData() == null) { // 检查是否选中了图片
							return;
						}
						selectedImageUri = data.getData();
						// getPath returns null for providers without a file path, and the null
						// check below then skips cropping.
						SrcImagePath = getPath(selectedImageUri);
					} else if (requestCode == RESULT_TAKE_PICTURE) {
						// onTakePicture pointed the camera output at this fixed file.
						SrcImagePath = imgPath + "tmp.jpg";
					}
					// 建立文件夹
					File file = new File(imgPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					// 截取图片
					if (SrcImagePath != null) {
						// Crops to 300 by 300; CropImageActivity answers with PHOTO_REQUEST_CUT.
						startPhotoZoom(SrcImagePath, 300);
					}
					break;
				case 1002:
					// Result from BindPhoneActivity; the new number goes into the store right
					// away.
					user.setMobile(data.getStringExtra("phone"));
					tv_phone.setText(data.getStringExtra("phone"));
					MixApplication.getInstance().putData("currentUser",user); //重新记录联系电话
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate after the activity is recreated.
		outState.putString("descImg", descImg);
	}

	/**
	 * 发起图片裁剪
	 *
	 * @param SrcImagePath
	 *            原始路径
	 */
	private void startPhotoZoom(String SrcImagePath, int size) {
		Intent intent = new Intent(getApplicationContext(),
				CropImageActivity.class);
		// A new png name, built from TimeUtils.getCurrentTimer(), for each crop, so each crop gets
		// its own file in imgPath.
		descImg = imgPath + TimeUtils.getCurrentTimer() + ".png";
		// The extras give the crop screen its output size and the paths to read and write.
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("descImgPath", descImg);
		intent.putExtra("srcImagePath", SrcImagePath);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传头像到服务器
	 *
	 */
	private class uploadImageThread implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// 上传到服务器
			String photoUrl = UserInfoSync.uploadImage(getApplicationContext(),
					user, photoStrBase64, "jpg");
			LogUtils.i("上传头像返回的地址为：" + photoUrl);
			if (photoUrl != null && photoUrl.startsWith("http://")) { // 若上传成功，返回一个真实的头像地址。
				// Set on the worker thread before the message, so HandleMessages can show and
				// store the new URL.
				user.setImage_url(photoUrl);
				msg.arg1 = 0;
				sendMessage(msg);
			} else {
				msg.arg1 = 1;
				msg.obj = photoUrl;
				sendMessage(msg);
			}
		}
	}

	/**
	 * 执行“拍照”程序
	 */
	private void onTakePicture() {
		try {
			// 定义拍照的意图
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定拍照后存储路径的Uri
			File file = new File(imgPath + "tmp.jpg");
			// Makes sure the photo folder exists before the camera writes there.
			file.getParentFile().mkdirs();
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			// 启动拍照
			startActivityForResult(intent, RESULT_TAKE_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行“从相册选择”程序
	 */
	private void onPickPicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// 开启Activity，返回图片数据
		startActivityForResult(Intent.createChooser(intent, "选择照片"),
				RESULT_PICK_PICTURE);
	}

	/**
	 * 根据图片URI获取路径
	 *
	 * @param uri
	 *            照片的URI
	 * @return
	 */
	public String getPath(Uri uri) {
		// Content Uris are resolved through the MediaStore DATA column and file Uris give their
		// path directly; any other scheme returns the empty string.
		String path = "";
		if (uri.toString().startsWith("content:")) {
			String[] projection = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to this activity's lifecycle.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			// A provider without a file path (no cursor, no DATA column or no row) gives no image.
			if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) == -1 || !cursor.moveToFirst()) {
				return null;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			if (cursor != null && !cursor.isClosed()) {
				// API 14以下的系统手动关闭cursor
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			}
		} else if (uri.toString().startsWith("file:")) {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * 初始化ImageLoader
	 *
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		// Memory and disk caching are on by default for every displayImage call.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Loader threads run two steps below normal priority, disk cache files are named by the
		// MD5 of the image URI, only one size of each image is kept in memory, and the newest
		// requests run first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
