/*
 * Signs the current user in by scanning a QR code together with the device location. onCreate sets
 * up the iFlytek service and the Baidu location client, whose listener stores the latest fix in
 * bdLocation, and then opens the scanner. When the scanner returns, an AsyncTask sends the user,
 * the location and the scanned text to SignSync.signIn. Success closes the screen; failure shows
 * the message and clears qrcodeInfo so the scan can be retried. Face results arrive through
 * mRequestListener, which saves the returned gid on the user and marks faceok.
 */
package com.valvador.valvador.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.SignSync;
import com.valvador.valvador.SyncData.UserInfoSync;
import com.valvador.valvador.Util.SDCardUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import java.io.IOException;

import open.nuatar.nuatarz.Utils.MixActivity;

public class SignInActivity extends MixActivity {
  @Bind(R.id.fcl_img_face)
  ImageView faceimg;
  @Bind(R.id.fcl_img_qr)
  ImageView qrimg;
  @Bind(R.id.fcl_back)
  ImageView back;
  @Bind(R.id.fcl_progress)
  ProgressBar progressBar;

  /**
   * Request codes matched in onActivityResult. checkQrcode launches the scanner with
   * RESULT_QRCODE.
   */
  private static final int RESULT_TAKE_PICTURE = 1000;
  private static final int RESULT_CHECK_FACE = 990;
  private static final int RESULT_QRCODE = 1001;

  /**
   * Set in initLocation to a photo folder under the public data path.
   */
  private String imgPath;

  //百度定位功能
  public LocationClient mLocationClient = null;
  public BDLocationListener myListener = new MyLocationListener();
  /**
   * Stays null until the first accepted fix, so a scan that finishes before any fix passes a null
   * location to signIn.
   */
  public BDLocation bdLocation = null;

  private FaceRequest mFaceRequest;// 识别对象
  private ProgressDialog mProDialog;// 进度框
  private Toast mToast;

  private User user;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);
    ButterKnife.bind(this);

    // 用资源中的 APPID 初始化讯飞服务
    SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));

    // 初始化百度定位
    mLocationClient = new LocationClient(getApplicationContext());
    mLocationClient.registerLocationListener(myListener);

    //初始化讯飞人脸识别
    mProDialog = new ProgressDialog(this);
    // With setCancelable(false) the back key does not cancel the dialog. The cancel listener below
    // still runs if cancel() is called, and then stops any face request in progress.
    mProDialog.setCancelable(false);
    mProDialog.setTitle("请等待");

    // One Toast is reused by showTip, so a new tip replaces the current text instead of stacking
    // toasts.
    mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

    // 设置取消识别回调
    mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (null != mFaceRequest)
          mFaceRequest.cancel();
      }
    });
    // The options must be set before mLocationClient.start(). The user is also loaded before the
    // scanner opens, because signIn reads it.
    initLocation();
    //打开百度定位，准备签到
    user = MixApplication.getInstance().getData("currentUser", User.class);


    mLocationClient.start();

    // Opens the scanner as soon as the screen starts.
    checkQrcode();
  }

  @OnClick(R.id.fcl_back)
  public void back() {
    finish();
  }

  String qrcodeInfo;

  @OnClick(R.id.fcl_qrcode)
  public void checkQrcode() {
    // qrcodeInfo is non-null while a sign-in is in progress, so repeated taps do not open a second
    // scanner. It is reset to null when a sign-in fails.
    if (qrcodeInfo == null) {
      Intent i = new Intent();
      i.setClass(getApplicationContext(), CaptureActivity.class);
      startActivityForResult(i, RESULT_QRCODE);
    }
  }

  private void initLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode. Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

    option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
    // The scan interval is 0 here, with GPS on and address, description and POI results requested.
    option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
    option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
    option.setOpenGps(true);//可选，设置是否使用gps，默认false
    option.setLocationNotify(true);//可选，设置是否当gps有效时按照1S1次频率输出GPS结果，默认false
    option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，默认不需要
    option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到，默认不需要
    option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
    option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
    option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
    mLocationClient.setLocOption(option);

    // The photo folder under the public data path from SDCardUtils.
    imgPath = new SDCardUtils().getPublicDataPath(getApplicationContext()) + "photo/";
  }

  @Override
  public void HandleMessages(Message msg) {
    // Message 1 comes from a face result or a RESULT_CHECK_FACE return. It records faceok, shows
    // the face image and calls checkQrcode, which opens the scanner only when no code is held.
    if (msg.what == 1) {
      faceok = true;
      faceimg.setVisibility(View.VISIBLE);
      checkQrcode();
    }
  }

  boolean faceok;

  private void showTip(String str) {
    mToast.setText(str);
    mToast.show();
  }

  String face_type=null;
  // 识别监听器
  public RequestListener mRequestListener = new RequestListener() {
    @Override
    public void onEvent(int eventType, Bundle params) {
      Toast.makeText(getApplicationContext(), "te" + eventType + ":" + params, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
      // 识别结果
      JSONObject jsonObject = JSON.parseObject(new String(buffer));
      Log.e("=====", new String(buffer));
      int recode = jsonObject.getIntValue("ret");
      // Any other ret leaves the dialog as it is and sends no message.
      if (recode == 0) {
        mProDialog.dismiss();

        String gid = jsonObject.getString("gid");
        user.setFace_attribute_code(gid);
        // The user is saved to app data first, so the local copy holds the new gid even if the
        // server edit below fails.
        MixApplication.getInstance().putData("currentUser", user);

        // The server update runs in the background, and only a rec_code other than 1 reaches the
        // user, through showTip.
        new AsyncTask<User, Void, CodeMsg>() {
          @Override
          protected CodeMsg doInBackground(User... params) {
            User user = params[0];
            return UserInfoSync.editUserInfo(getApplicationContext(), user);
          }

          @Override
          protected void onPostExecute(CodeMsg suc) {
            if (suc.getRec_code() != 1) {
              showTip("编辑用户信息失败！");
            }
          }
        }.execute(user);
        // Sent right after the update starts rather than after it finishes, so faceok is set
        // whatever the server replies.
        sendMessage(1);
      }
    }

    @Override
    public void onCompleted(SpeechError error) {
      // A null error means success. Only errors dismiss the dialog here.
      if (error != null) {
        mProDialog.dismiss();
        Toast.makeText(getApplicationContext(), error.getErrorDescription(), Toast.LENGTH_SHORT).show();
      }
    }
  };

  /**
   * Maps the EXIF orientation tag to a rotation angle: ROTATE_90 gives 90, ROTATE_180 gives 180
   * and ROTATE_270 gives 270. Any other value, including a missing tag, gives 0, and an unreadable
   * file also gives 0 after the stack trace.
   */
  public static int readPictureDegree(String filePath) {
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(filePath);
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * Builds a new bitmap of b turned by angle degrees, with filtering. For an angle of 90, a
   * 400x300 image becomes 300x400.
   */
  public static Bitmap rotateImage(int angle, Bitmap b) {
    //旋转图片 动作
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    return bitmap;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK are ignored, so a cancelled scan leaves qrcodeInfo null and a
    // tap can open the scanner again.
    if (resultCode == RESULT_OK) {
      if (RESULT_TAKE_PICTURE == requestCode) {
        sendMessage(0);
      } else if (RESULT_CHECK_FACE == requestCode) {
        showTip("校验成功！");
        sendMessage(1);
      } else if (RESULT_QRCODE == requestCode) {
        // The scanner returns the code text in the result extra.
        qrcodeInfo = data.getStringExtra("result");
        // The progress bar stays visible until signIn answers.
        progressBar.setVisibility(View.VISIBLE);
        //根据扫描结果进行签到，并标识当前已签到，不开启扫描二维码功能
        new AsyncTask<Void, Void, CodeMsg>() {
          @Override
          protected CodeMsg doInBackground(Void... params) {
            // Sends the user, the latest location (which may still be null) and the scanned text.
            return SignSync.signIn(user, bdLocation, qrcodeInfo);
          }

          @Override
          protected void onPostExecute(CodeMsg msg) {
            // A rec_code of 1 means the user is signed in, and the screen closes.
            if (msg.getRec_code() == 1) {
              showTip("签到成功！");
              finish();
            } else {
              showTip(msg.getRec_msg());
              progressBar.setVisibility(View.GONE);
              // Clearing qrcodeInfo lets checkQrcode open the scanner again.
              qrcodeInfo = null;
            }
          }
        }.execute();
      }
    }
    // Called for every request code, so the base class also sees each result.
    super.onActivityResult(requestCode, resultCode, data);
  }


  public class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
      // The three error types show a tip and keep the previous location. Any other type replaces
      // bdLocation.
      if (location.getLocType() == BDLocation.TypeCriteriaException || location.getLocType() == BDLocation.TypeNetWorkException ||
              location.getLocType() == BDLocation.TypeServerError) {
        showTip("定位失败！");
      } else
        bdLocation = location;
    }
  }
}
