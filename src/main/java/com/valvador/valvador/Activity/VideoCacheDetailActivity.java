/*
 * Lists the finished coursewares of one class, passed in the launching intent under "CacheBean"
 * and loaded through CoursewareDAO. The "find file" button shows a progress dialog and starts
 * FindFileService. A FindFileReceiver, registered in onCreate and unregistered in onDestroy, later
 * calls onEnd, which closes the dialog and reloads the list if the search succeeded. A delete is
 * confirmed in a dialog, removed from the list at once, and then its video file and database row
 * are deleted on a background thread.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.Adapter.VideoCacheDetailAdapter;
import com.valvador.valvador.Broadcast.FindFileReceiver;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.FindFileService;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.ProgresssDialogUtil;
import com.valvador.valvador.Util.SDCardUtils;

import java.io.File;
import java.util.List;

/**
 * Implements FileFindListener so the receiver can report the end of a file search through onEnd.
 */
public class VideoCacheDetailActivity extends BaseActivity implements View.OnClickListener, FindFileReceiver.FileFindListener{
	private ListView mListView = null;
	private VideoCacheDetailAdapter mVideoCacheDetailAdapter = null;
	
    private List<TBCoursewareBean> mCacheBeanList = null;
    private User mUser = null;
    private TBClassBean mCacheBean = null;
    
    public static VideoCacheDetailActivity mInstance = null;
    
	TextView findFile;
	ProgresssDialogUtil util;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		View view = View.inflate(getApplicationContext(), R.layout.activity_vide_cachedetail, null);
        setContentView(view);
        
        findFile = (TextView)findViewById(R.id.findFIle);
		   // Registered before the button can start the service, so the result broadcast is
		   // received.
		   receiver = new FindFileReceiver(this);  
		   IntentFilter filter = new IntentFilter(FindFileReceiver.ACTION);   
		   registerReceiver(receiver, filter);  
		   util = new ProgresssDialogUtil(this);

		
		findFile.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog stays up until onEnd dismisses it.
						util.showProgressDialog("文件找回中。。。");
						          Intent i=new Intent();
				                  i.setClass(getApplicationContext(), FindFileService.class); 
				                   startService(i);
					}
				}
				);
        mInstance = this;
        
        mUser = MixApplication.getInstance().getData("currentUser", User.class);
		Intent it = getIntent();
		if (it != null) {
			// If the extra is absent, mCacheBean stays null and neither the title nor the list is
			// set up.
			mCacheBean = (TBClassBean)it.getExtras().get("CacheBean");
		}
		if (mCacheBean != null) {
			initActionBar(view);
	        initData();
		}
    }

	private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, mCacheBean.getClass_title());
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
	}
    
    /**
     * Queries the database again on each call and binds a new adapter, which onEnd relies on to
     * show recovered files.
     */
    private void initData() {
		mListView = (ListView) findViewById(R.id.listview);
		
		mCacheBeanList = new CoursewareDAO(getApplicationContext()).getFinishedTBcoursewareBeanList(mCacheBean.getClass_id());
		
        mVideoCacheDetailAdapter = new VideoCacheDetailAdapter(getApplicationContext(), mCacheBeanList);
        mListView.setAdapter(mVideoCacheDetailAdapter);
        
	}
    
    
    public void deleteItem(final int pos)
    {
		// The catch turns a stale or out-of-range position into a logged stack trace instead of a
		// crash.
		try {
			TBCoursewareBean bean = mCacheBeanList.get(pos);
			showDialogForDeleteVideo(pos, bean.getClass_id(), bean.getCourseware_id(), bean.getVideo_url(), bean.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_actionbar_left:
             finish();
             break;

        default:
             break;
		}
	}
    
    /**
     * Works like the caching-tab delete of the list screen: pos indexes mCacheBeanList, and the
     * ids and URL locate the file and the row.
     */
    private void showDialogForDeleteVideo(final int pos, final String class_id, final String coursewarve_id, final String videoUrl, String videoDesct){
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_input);
		TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
		txt_title.setText("删除"); 
		
		TextView txt_desc = (TextView) window.findViewById(R.id.txt_desc);
		EditText edit_input = (EditText) window.findViewById(R.id.edit_input);
		txt_desc.setText(Html.fromHtml("确定要删除<font color='blue'>"+videoDesct+"</font>吗？"));
		txt_desc.setVisibility(View.VISIBLE);
		edit_input.setVisibility(View.GONE);
		
		Button btn_dialog_ok = (Button)window.findViewById(R.id.btn_dialog_ok);
		Button btn_dialog_cancel = (Button)window.findViewById(R.id.btn_dialog_cancel);
		btn_dialog_ok.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							final User user = MixApplication.getInstance().getData("currentUser", User.class);
							// Removed on the UI thread before the thread starts, so the row
							// disappears at once.
							mCacheBeanList.remove(pos);
       				        mVideoCacheDetailAdapter.notifyDataSetChanged();
       				        new Thread(new Runnable() {
	   				            @Override
	   				            public void run() {
			   				        String filepath = new SDCardUtils().getPrivateDataPath(getApplicationContext(), user.getUser_id()) + ".video" + File.separator + class_id;
			   			        try {
							        // For class c1, courseware w9 and a URL ending "a.mp4", this
							        // deletes <private path>.video/c1/w9.mp4. If the URL has no
							        // dot, the catch ends the thread before the row is deleted.
							        String desFile = filepath + File.separator + coursewarve_id + videoUrl.substring(videoUrl.lastIndexOf("."));
							        new File(desFile).delete();
									LogUtils.d("删除视频文件"+desFile);
				                    CoursewareDAO  coursewareDAO = new CoursewareDAO(getApplicationContext());
				                    coursewareDAO.deletetBCoursewareBean(null,class_id, coursewarve_id);
			   				} catch (Exception e) {
			   					e.printStackTrace();
			   				}
							
	   				            }
	   				        }).start();
							dlg.cancel();
					}
				}
				);
		btn_dialog_cancel.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				}
				);
	}

	  private FindFileReceiver receiver; 

	    @Override  
	    public void onEnd(boolean success) {  
	    	util.dissmissProgressDialog();
	    	String ss = success?"操作成功！":"操作失败";
	    	if (success) {
              initData();
			}
    		Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT).show();  
	    }  
	  
	    @Override  
	    public void onDestroy() {  
	       // Pairs with the registration in onCreate so the receiver does not outlive the
	       // activity.
	       unregisterReceiver(receiver);  
	       super.onDestroy();  
	    }  

}
