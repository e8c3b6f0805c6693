/*
 * Shows one day's sign-in records for a class. onCreate reads the date and class id from the
 * launching Intent, and a worker thread fetches the records through SignSync. A non-empty result
 * is passed on with sendMessage(1). HandleMessages then builds a list adapter on the first call;
 * on later calls it swaps in the new list and refreshes it.
 */
package com.valvador.valvador.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Sign.SignTime;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.SignSync;
import com.valvador.valvador.View.SignTimeItem;

import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;
import open.nuatar.nuatarz.Utils.MixActivity;

public class SignDetailActivity extends MixActivity {
  @Bind(R.id.sd_list)
  ListView sdList;
  @Bind(R.id.sd_title)
  TextView title;

  List<SignTime> sdInfoList;
  String date, class_id;
  User user;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_detail);
    ButterKnife.bind(this);

    sdList.setDividerHeight(0);

    // The user comes from application-wide data under the key currentUser and is passed as is to
    // the fetch.
    user = MixApplication.getInstance().getData("currentUser",User.class);
    try{
      date=getIntent().getStringExtra("date");
      title.setText("明细："+date);
      class_id=getIntent().getStringExtra("class_id");

      // Both extras are needed, and if either is missing no fetch starts and the list stays empty.
      // The title is set before this check.
      if (date!=null&&class_id!=null){
        new Thread(new Runnable() {
          @Override
          public void run() {
            sdInfoList = SignSync.getSigninDetail(user,class_id,date);
            // A null or empty result sends no message, so the list is left as it was.
            if (sdInfoList!=null&&sdInfoList.size()>0)
                sendMessage(1);
          }
        }).start();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @OnClick(R.id.sd_back)
  public void back(){
    finish();
  }

  /**
   * Created on the first message and kept, so later messages reuse it.
   */
  LAdapter adapter;
  @Override
  public void HandleMessages(Message message) {
    if (adapter==null){
      // Each row is a SignTimeItem. update reuses a recycled row by refilling it with the new
      // record instead of building a new view.
      LAdapter.ViewBinder viewBinder = new LAdapter.ViewBinder() {
        @Override
        public View getView(int position, Context context, Object data) {
          SignTimeItem item = new SignTimeItem(context,(SignTime) data);
          return item;
        }

        @Override
        public View update(View view, int position, Object data) {
          ((SignTimeItem)view).update((SignTime) data);
          return view;
        }
      };
      adapter = new LAdapter(getApplicationContext(),sdInfoList,viewBinder);
      sdList.setAdapter(adapter);
    }else {
      // Replacing mlist before notifyDataSetChanged makes the list redraw from the latest fetch.
      adapter.mlist = sdInfoList;
      adapter.notifyDataSetChanged();
    }
  }
}
