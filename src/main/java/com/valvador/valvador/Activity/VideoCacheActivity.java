/*
 * Shows a user's offline videos in two lists: finished classes read from the user's private
 * ".video" storage, and in-progress coursewares from the list held by MyCacheApplication. onCreate
 * registers a DownloadResultReceiver, which reports download events through onProcess, onFinished
 * and onError. Each of these finds the matching bean with getcurrentTb, updates its progress or
 * state, and refreshes the caching list. Tab clicks swap which ListView is visible and build the
 * caching list only when first needed. The action-bar right button broadcasts pause or continue
 * commands. A delete is confirmed in a dialog, shown in the list at once, and carried out on disk
 * and in the database on a background thread.
 */
package com.valvador.valvador.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvador.valvador.Adapter.VideoCacheAdapter;
import com.valvador.valvador.Broadcast.DownloadBrocastParser;
import com.valvador.valvador.Broadcast.DownloadInterruptReceiver;
import com.valvador.valvador.Broadcast.DownloadResultReceiver;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.ClassDAO;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.DownloadExecutor;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Service.DownloadService;
import com.valvador.valvador.SyncData.VideoCacheInfoSync;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.LogUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.Util.ToastUtils;
import com.valvador.valvador.View.VideoCachingView;

import java.io.File;
import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

/**
 * Implements DownloadExecutor so the receiver created in onCreate can push download progress back
 * into this screen.
 */
public class VideoCacheActivity extends BaseActivity implements View.OnClickListener, DownloadExecutor{
	private ListView mListViewChche = null;
	private ListView mListViewCaching = null;
	
	private VideoCacheAdapter mChcheAdapter = null;
	private LAdapter mCachingAdapter = null;
	
    private List<TBClassBean> mCacheBeanList = null;
    private User mUser = null;
    /**
     * True after a "continue" command (or at start) and false after "pause"; the pause button's
     * label and the next command it sends depend on it.
     */
    boolean downloading = true;
    
    /**
     * Set in onCreate so other code can reach the live activity, for example to call the public
     * delete methods.
     */
    public static VideoCacheActivity mInstance = null;

	/**
	 * Last bean found by getcurrentTb; reused while events keep arriving for the same courseware
	 * id.
	 */
	TBCoursewareBean currentBean;
    
	TextView pauseBtn;
	/**
	 * Mode flag with values 1 to 4: the right action-bar case toggles 2/1 on the finished tab and
	 * 4/3 on the caching tab, and switching tabs resets it to 3 or 4. It starts at 3 to match the
	 * caching tab shown first.
	 */
	public int delete = 3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		View view = View.inflate(getApplicationContext(), R.layout.activity_vide_cache, null);
        setContentView(view);
        
        mInstance = this;
        
        // Registered for DownloadBrocastParser.ACTION right below and unregistered in onDestroy,
        // so each onCreate must pair with one onDestroy.
        receiver = new DownloadResultReceiver(this);
		
    	
		IntentFilter filter = new IntentFilter();  
		filter.addAction(DownloadBrocastParser.ACTION);  
		registerReceiver(receiver, filter);  
		
        // With no current user, neither list is set up, but the download service below is still
        // started.
        mUser = MixApplication.getInstance().getData("currentUser", User.class);
        initActionBar(view);
        if (mUser != null) {
            // initCache must run first: it creates mChcheAdapter, which initTabView uses whenever
            // the finished tab is chosen.
            initCache();
            initTabView(R.id.txt_tab_caching);
            setListViewVisible(R.id.txt_tab_caching);
		}else{
            Toast.makeText(getApplicationContext(), "获取用户状态失败！", Toast.LENGTH_SHORT).show();
		}  
        // Started on every launch regardless of the user check.
        Intent si = new Intent();
        si.setClass(getApplicationContext(), DownloadService.class);
        startService(si);
    }

	private void initActionBar(View view) {
        ActionBarUtils actionBarUtils = new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "离线下载");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(), view, R.mipmap.icon_back, View.VISIBLE, this);
	}
    
    /**
     * Highlights the chosen tab in red and dims the other. It also re-binds the pause button and,
     * for the finished tab, rescans storage; it runs on every tab switch.
     */
    private void initTabView(int click_txt_tab_id){
    	pauseBtn = (TextView)findViewById(R.id.btn_actionbar_right_one);
    	pauseBtn.setOnClickListener(
    			new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null or empty caching list the button only shows a toast and the
						// downloading flag is left unchanged.
						if (MyCacheApplication.getApplication().getCachingBeanList()==null || MyCacheApplication.getApplication().getCachingBeanList().size()<=0) {
							ToastUtils.showToast(getApplicationContext(), "当前没有视频需要缓存");
							return;
						}
						// Each press sends one command and flips the flag. For example, a first
						// press at start sends "pause" and relabels the button "继续"; a second
						// press sends "continue".
						if (downloading) {
							pauseBtn.setText("继续");
	        		        Intent i=new Intent();
	        		        i.setAction(DownloadInterruptReceiver.ACTION);
	        		        i.putExtra("name", "pause" );
	        		        sendBroadcast(i);
		        		    downloading = false;
						}else{
	    					pauseBtn.setText("暂停");
	        		        Intent i=new Intent();
	        		        i.setAction(DownloadInterruptReceiver.ACTION);
	        		        i.putExtra("name", "continue" );
	        		        sendBroadcast(i);
	        		        downloading = true;
						}

					}
				}
    			);
    	
    	
         /*tab标签*/
        TextView txt_tab_cache = (TextView) findViewById(R.id.txt_tab_cache);
        View txt_tab_cache_line = findViewById(R.id.txt_tab_cache_line);
        TextView txt_tab_caching = (TextView) findViewById(R.id.txt_tab_caching);
        View txt_tab_caching_line = findViewById(R.id.txt_tab_caching_line);
        txt_tab_cache.setOnClickListener(this);
    	txt_tab_caching.setOnClickListener(this);
    	
    	if (click_txt_tab_id == R.id.txt_tab_cache) {
    		txt_tab_cache.setTextColor(0xffff0000);
    		txt_tab_cache_line.setVisibility(View.VISIBLE);
    		

    		// Rescans so classes finished while the caching tab was shown appear. Unlike
    		// initCache, this path calls mUser.getUser_id() directly, so mUser must be non-null.
    		mCacheBeanList = new VideoCacheInfoSync().getCacheBeans(getApplicationContext(), new SDCardUtils().getPrivateDataPath(getApplicationContext(), mUser.getUser_id())+".video");
    		// The new list is handed to the existing adapter rather than building a new one, so
    		// the ListView keeps its adapter.
    		mChcheAdapter.mCacheBeanList = mCacheBeanList;
    		mChcheAdapter.notifyDataSetChanged();
    		
    		
    		txt_tab_caching.setTextColor(0xff000000);
    		txt_tab_caching_line.setVisibility(View.INVISIBLE);
		} else if (click_txt_tab_id == R.id.txt_tab_caching) {
    		txt_tab_cache.setTextColor(0xff000000);
    		txt_tab_cache_line.setVisibility(View.INVISIBLE);
    		txt_tab_caching.setTextColor(0xffff0000);
    		txt_tab_caching_line.setVisibility(View.VISIBLE);
		}
    }
    /**
     * Builds the finished-class list from the ".video" folder under the user's private data path;
     * the try/catch keeps a failing id lookup from aborting setup.
     */
    private void initCache() {
		mListViewChche = (ListView) findViewById(R.id.listview_cache);
        String user_id = "";
		try {
			user_id = mUser.getUser_id();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCacheBeanList = new VideoCacheInfoSync().getCacheBeans(getApplicationContext(), new SDCardUtils().getPrivateDataPath(getApplicationContext(), user_id)+".video");
        mChcheAdapter = new VideoCacheAdapter(getApplicationContext(), mCacheBeanList);
        mListViewChche.setAdapter(mChcheAdapter);
	}		
    /**
     * Builds the in-progress list once, over the caching list MyCacheApplication holds at that
     * moment. Later progress updates only change beans in that list and call notifyDataSetChanged.
     */
    private void initCaching() {
    	mListViewCaching = (ListView) findViewById(R.id.listview_caching);
    	// getView builds a VideoCachingView for a bean, and update rebinds a reused view to
    	// another bean, so rows show the latest progress after each refresh.
    	LAdapter.ViewBinder viewBinder = new LAdapter.ViewBinder() {
			
			@Override
			public View getView(int position, Context context, Object item) {
				
				VideoCachingView view = new VideoCachingView(context, (TBCoursewareBean)item);
				return view;
			}
			
			@Override
			public View update(View view, int position, Object item) {
		         ((VideoCachingView) view).update((TBCoursewareBean) item);
		         return view;
			}
			
		
		};
        mCachingAdapter = new LAdapter(getApplicationContext(), MyCacheApplication.getApplication().getCachingBeanList(), viewBinder);
        mListViewCaching.setAdapter(mCachingAdapter);
        mListViewCaching.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

        	@Override
        	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				deleteCachingListItem(position);
				// Returning false leaves the long press unconsumed, so the list may still treat it
				// as a normal item click.
				return false;
        	}});
	}
    
    /**
     * Deletes a whole finished class, so no courseware id or URL is passed; pos indexes
     * mCacheBeanList.
     */
    public void deleteCacheListItem(final int pos)
    {
       			TBClassBean bean = mCacheBeanList.get(pos);
       			showDialogForDeleteVideo(R.id.txt_tab_cache, pos, bean.getClass_id(), null, null,bean.getClass_title());
    }
    
    /**
     * Deletes one in-progress courseware; pos indexes the caching list, which must still match the
     * rows the adapter shows.
     */
    public void deleteCachingListItem(final int pos)
    {
 			TBCoursewareBean bean = MyCacheApplication.getApplication().getCachingBeanList().get(pos);
      		showDialogForDeleteVideo(R.id.txt_tab_caching,pos, bean.getClass_id(), bean.getCourseware_id(), bean.getVideo_url(),bean.getTitle());

    }
    /**
     * Shows the list for the given tab and hides the other; each hide is null-checked because a
     * list may not have been built yet.
     */
    private void setListViewVisible(int click_txt_tab_id){
		
		if (click_txt_tab_id == R.id.txt_tab_cache) {
			if (mListViewChche == null) {
				initCaching();
			}
			mListViewChche.setVisibility(View.VISIBLE);
			if (mListViewCaching != null)
				mListViewCaching.setVisibility(View.GONE);
			
		} else if (click_txt_tab_id == R.id.txt_tab_caching) {
			if (mListViewCaching == null) {
				initCaching();
			}
			if (mListViewChche != null)
				mListViewChche.setVisibility(View.GONE);
			mListViewCaching.setVisibility(View.VISIBLE);
		}
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_actionbar_left:
             finish();
             break;
        case R.id.btn_actionbar_right_one:
        	      // Toggles the delete mode of whichever list is visible; only the caching list is
        	      // refreshed, so its rows redraw with the new mode.
        	      if(null !=mListViewChche && mListViewChche.getVisibility() == View.VISIBLE)
        	      {
        	    	  if (delete!=2) {
        	    		delete = 2 ;
        	    		}else{
        	    			delete = 1;
        	      		}
        	      	}else if (null != mListViewCaching && mListViewCaching.getVisibility() == View.VISIBLE) {
        	      		if (delete!=4) {
        	      			delete = 4 ;
        	      			mCachingAdapter.notifyDataSetChanged();
        	      		}else{
        	      			delete = 3;
        	      			mCachingAdapter.notifyDataSetChanged();
        	      		}
        	    		
					}
        	      break;
        // Acts only when the finished list is not already showing, so tapping the active tab
        // neither resets the mode nor rescans storage.
        case R.id.txt_tab_cache:
        	if (mListViewChche == null || mListViewChche.getVisibility()!=View.VISIBLE) {
        		delete = 3;
        		initTabView(R.id.txt_tab_cache);
            	setListViewVisible(R.id.txt_tab_cache);
			}
        	break;
        case R.id.txt_tab_caching:
        	if (mListViewCaching == null || mListViewCaching.getVisibility()!=View.VISIBLE) {
        		delete = 4;
        		// Builds the caching list before initTabView and setListViewVisible touch it.
        		if (mListViewCaching == null) {
        			initCaching();
				}
        		initTabView(R.id.txt_tab_caching);
        		setListViewVisible(R.id.txt_tab_caching);
			}
    		break;
        default:
             break;
		}
	}
    
    /**
     * tabid picks the branch: R.id.txt_tab_cache removes a whole class, and R.id.txt_tab_caching
     * removes one courseware. The other arguments are captured by the button listener and the
     * worker threads it starts.
     */
    private void showDialogForDeleteVideo(final int tabid, final int pos, final String class_id, final String coursewarve_id, final String videoUrl, String videoDesct){
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing this flag lets the shared dialog_input layout take soft-keyboard focus, though
		// its input field is hidden here.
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
						// The user is read when OK is pressed and then used on the worker thread
						// to build file paths.
						final User user = MixApplication.getInstance().getData("currentUser", User.class);
						if (tabid == R.id.txt_tab_cache) {
                            // The row is removed on the UI thread before the thread starts, so the
                            // list updates at once while slower file and database work runs in the
                            // background.
                            mCacheBeanList.remove(pos);
	   				        mChcheAdapter.notifyDataSetChanged();
	   				        // Deletes the class row and all its courseware rows, then the class
	   				        // folder with all its videos.
	   				        new Thread(new Runnable() {
	   				            @Override
	   				            public void run() {
				   				        ClassDAO classDAO = new ClassDAO(getApplicationContext());
				   				        classDAO.deleteTBClassBean(null, class_id);
		                                String filepath = new SDCardUtils().getPrivateDataPath(getApplicationContext(), user.getUser_id()) + ".video" + File.separator + class_id;
		                                CoursewareDAO coursewareDAO = new CoursewareDAO(getApplicationContext());
		                                // sqlEscapeString wraps the id in single quotes and
		                                // doubles any quote inside it; for example, class id c1
		                                // becomes 'c1' in the statement.
		                                coursewareDAO.merge("delete from TB_Courseware where class_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(class_id)) + " ");
		                                deleteDir(new File(filepath));
		                                LogUtils.d("删除目录及视频文件" + filepath);
	   				            }
	   				        }).start();
						}else if (tabid == R.id.txt_tab_caching) {
							MyCacheApplication.getApplication().removeCachingBeanList(coursewarve_id, true);
							mCachingAdapter.notifyDataSetChanged();
	   				        new Thread(new Runnable() {
	   				            @Override
	   				            public void run() {
	   						        String filepath = new SDCardUtils().getPrivateDataPath(getApplicationContext(), user.getUser_id()) + ".video" + File.separator + class_id;
	   						        // The extension is taken from the last dot of the URL. For
	   						        // class c1, courseware w9 and a URL ending "a.mp4", the path
	   						        // is <private path>.video/c1/w9.mp4.
	   						        String desFile = filepath + File.separator + coursewarve_id + videoUrl.substring(videoUrl.lastIndexOf("."));
	   						        new File(desFile).delete();
	   					            LogUtils.d("删除视频文件" + desFile);

	    							Intent intent = new Intent();
	    							intent.setAction(DownloadInterruptReceiver.ACTION);
	    							// Sent after the partial file is removed, with "del:" plus the
	    							// courseware id, on the same action as the pause and continue
	    							// commands.
	    							intent.putExtra("name", "del:"+coursewarve_id );
	    							sendBroadcast(intent);
	    							
		                            CoursewareDAO coursewareDAO = new CoursewareDAO(getApplicationContext());
		                            coursewareDAO.deletetBCoursewareBean(null, class_id, coursewarve_id);
	   				            }
	   				        }).start();
						}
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
	  /**
	   * Deletes depth-first, removing children before their folder. It stops at the first child
	   * that fails and returns false, leaving the remaining entries and the folder in place; a
	   * plain file is simply deleted.
	   */
	  private boolean deleteDir(File dir) {
		    if (dir.isDirectory()) {
		        String[] children = dir.list();
		        for (int i=0; i<children.length; i++) {
		            boolean success = deleteDir(new File(dir, children[i]));
		            if (!success) {
		                return false;
		            }
		        }
		    }
		    return dir.delete();
		}

	  private DownloadResultReceiver receiver; 
	  /**
	   * Unregisters the receiver from onCreate; without this the activity would leak and keep
	   * getting download events.
	   */
	  @Override
	  protected void onDestroy() {
		  unregisterReceiver(receiver);
		  super.onDestroy();
		  
	  }

	/**
	 * Stores bytes done and total length on the bean and sets state 1; the list refresh is skipped
	 * if the caching list was never built.
	 */
	@Override
	public void onProcess(String coursewareId, int progress, int length) {
		getcurrentTb(coursewareId);
		if (currentBean!=null) {
			currentBean.setDownloadProcess(progress);
			currentBean.setVideo_size(length);
			currentBean.setDownloadState(1);
		}
		if (mCachingAdapter != null) mCachingAdapter.notifyDataSetChanged();
	}
	@Override
	public void onFinished(String coursewareId, boolean completed) {
		getcurrentTb(coursewareId);
		if (currentBean!=null) {
			// Sets state 3 when the download completed and 2 when it ended early.
			currentBean.setDownloadState(completed?3:2);
			
		}
		if (mCachingAdapter != null) mCachingAdapter.notifyDataSetChanged();
	}
	@Override
	public void onError(String coursewareId) {
		getcurrentTb(coursewareId);
		if (currentBean!=null) {
			// State -1 marks a failed download; the toast below is shown even when no bean
			// matched.
			currentBean.setDownloadState(-1);
		}
		if (mCachingAdapter != null) mCachingAdapter.notifyDataSetChanged();
		Toast.makeText(getApplicationContext(), "亲，网络不给力哟！不过不用担心，小爱会稍后尝试继续下载！", Toast.LENGTH_LONG).show();
	}

	
	/**
	 * The last match is cached in currentBean, so repeated events for the same id skip the scan.
	 */
	public void getcurrentTb(String coursewareId){
		// If the cached bean already has this id, the list is not scanned.
		if (currentBean==null || !currentBean.getCourseware_id().equals(coursewareId)) {
			if (MyCacheApplication.getApplication().getCachingBeanList()!=null && MyCacheApplication.getApplication().getCachingBeanList().size()>0) {
				for (TBCoursewareBean tbCoursewareBean : MyCacheApplication.getApplication().getCachingBeanList()) {
					if (tbCoursewareBean.getCourseware_id().equals(coursewareId)) {
						currentBean = tbCoursewareBean;
						break;
					}
				}
				// If nothing matched, the loop leaves the previous bean in place; this clears it,
				// so callers' null check skips the update.
				if (currentBean != null && !currentBean.getCourseware_id().equals(coursewareId)) {
					currentBean = null;
				}
			}
		}
	}
}
