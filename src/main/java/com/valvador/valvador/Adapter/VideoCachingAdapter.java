/*
 * Shows coursewares that are still downloading and drives their downloads. Each row's ViewHolder
 * computes the local target file under the current user's private data path, in the form
 * .video/<class_id>/<courseware_id><URL extension>. Setting data registers an already complete
 * file with the DownloadManager singleton, and when no usable file exists it requests a download
 * automatically. The pause button starts or pauses that download. startObserver registers the
 * adapter as a DownloadManager observer and stopObserver unregisters it. State and progress events
 * are matched by courseware id to the displayed holders and applied on the UI thread. When a
 * download completes, the holder sets the database state to "3", removes the item from the
 * application's caching list and refreshes the adapter.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Activity.VideoCacheActivity;
import com.valvador.valvador.CacheFile.AppUtil;
import com.valvador.valvador.CacheFile.DownloadInfo;
import com.valvador.valvador.CacheFile.DownloadManager;
import com.valvador.valvador.CacheFile.FileUtil;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.Util.SDCardUtils;
import com.valvador.valvador.View.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCachingAdapter extends BaseAdapter implements DownloadManager.DownloadObserver {
	private List<TBCoursewareBean> mCachingBeanList = null;
	private Context mContext = null;
	/**
	 * Read once at construction. Its user id is part of every storage path, so every bind and
	 * pause click calls user.getUser_id() on it.
	 */
	private User user = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Every getView call appends its holder, so a recycled holder can appear several times and be
	 * refreshed once per entry. The list is only emptied by clearAllItem.
	 */
	private List<ViewHolder> mDisplayedHolders;
	public VideoCachingAdapter(Context context, List<TBCoursewareBean> cachingBeanList) {
		super();
		mContext = context;
		mCachingBeanList = cachingBeanList;
		imageLoader = ImageLoadUtils.getImageLoader(mContext);
		options = ImageLoadUtils.getOptions();
		mDisplayedHolders = new ArrayList<ViewHolder>();
		user = MixApplication.getInstance().getData("currentUser", User.class);		
	}

	@Override
	public int getCount() {
		return null != mCachingBeanList ? mCachingBeanList.size() : 0; 
	}
	@Override
	public Object getItem(int pos) {
		return null != mCachingBeanList ? mCachingBeanList.get(pos) : null; 
	}

	@Override
	public long getItemId(int id) {
		return id;
	}


	@Override
	public View getView(int pos, View contentView, ViewGroup parent) {		 
		// No null check is needed here: a null list makes getCount return 0, so getView is not
		// called.
		TBCoursewareBean cachingBean = mCachingBeanList.get(pos);

		ViewHolder holder = null;		
		// A new ViewHolder inflates its own root view and tags it in its constructor, so the else
		// branch always finds a holder in the tag.
		if (contentView == null) {
			//如果ViewHolder不存在,就重新创建一个
			holder = new ViewHolder(mContext);	
		}else{
			//否则重新载入
			holder = (ViewHolder) contentView.getTag();			
		}
		// Besides filling the row, setData can register a finished file with the manager and start
		// a download.
		holder.setData(cachingBean, pos);
		mDisplayedHolders.add(holder);
		return holder.getRootView();		 
	}

    public void startObserver() {
        DownloadManager.getInstance().registerObserver(this);
    }

    public void stopObserver() {
        DownloadManager.getInstance().unRegisterObserver(this);
    }

    /***
     *  下载状态发生了改变
     */
    @Override
    public void onDownloadStateChanged(DownloadInfo info) {
        refreshHolder(info);
    }

    /***
     *  下载进度发生了改变
     */
    @Override
    public void onDownloadProgressed(DownloadInfo info) {
        refreshHolder(info);
    }

    /***
     *  获取当前屏幕上正在显示的holder
     */
    public List<ViewHolder> getDisplayedHolders() {
        // Copies under the list's lock so refreshHolder iterates a fixed snapshot.
        synchronized (mDisplayedHolders) {
            return new ArrayList<ViewHolder>(mDisplayedHolders);
        }
    }

    /**
     * This clears the caller's own list, since it is shared by reference; the caller must still
     * notify the adapter.
     */
    public void clearAllItem() {
    	if (mCachingBeanList != null) {
    		mCachingBeanList.clear();
		}
		if (mDisplayedHolders != null) {
    		mDisplayedHolders.clear();
		}
	}
	public void addItems(List<TBCoursewareBean> infos) {
		// Appends to the same list passed to the constructor; the view only changes after
		// notifyDataSetChanged.
		mCachingBeanList.addAll(infos);
	}


    
    /***
     * item是ListView中listitem的缓存类，LayoutInflater每次对listItem布局的解析，产生View，非常的消耗资源，如果复用了view下次就可以避免解析
     * 
     */
    public class ViewHolder {

		public SwipeLayout contentView = null;
		public TextView txt_name = null;
		public TextView txt_video_progress = null;		
		public TextView txt_video_progress_current_size = null;
		public TextView txt_video_progress_total_size = null;
		public ImageView img_class_thumb = null;
		public TextView txt_pause = null;
		public RelativeLayout msg_delete_button = null;
		

	    private TBCoursewareBean mTBCoursewareBean = null;
	    private DownloadManager mDownloadManager;
	    /**
	     * Field initializers run before the constructor body, so the views are inflated before the
	     * constructor tags mRootView. Because the context field is still null at that point,
	     * initView uses the adapter's mContext.
	     */
	    protected View mRootView = initView();
	    private boolean hasAttached;//下载的本地文件是否已经下载完成
	    /**
	     * Holds one of the DownloadManager STATE_ constants. It is set by setData, refreshView and
	     * refreshState, and read by the pause button.
	     */
	    private int mState;//当前下载状态
	    private float mProgress;
	    private Context context;
	    public ViewHolder(Context context) {     
            mRootView.setTag(this);
            this.context=context;
        }
        public View getRootView() {        	
        	return mRootView;
        }
        //把全部控件搞过来
        public View initView() {
        	contentView = (SwipeLayout) View.inflate(mContext, R.layout.activity_vide_caching_item, null);
			txt_name = (TextView) contentView.findViewById(R.id.txt_name);
			// In this layout the percentage and current-size texts live under the ids
			// txt_video_teacher and txt_video_pay_count.
			txt_video_progress = (TextView) contentView.findViewById(R.id.txt_video_teacher);	
			txt_video_progress_current_size = (TextView)contentView.findViewById(R.id.txt_video_pay_count);
			txt_video_progress_total_size = (TextView)contentView.findViewById(R.id.txt_video_progress_total_size);
			img_class_thumb = (ImageView) contentView.findViewById(R.id.img_class_thumb);
			msg_delete_button = (RelativeLayout)contentView.findViewById(R.id.msg_delete_button);
			txt_pause = (TextView) contentView.findViewById(R.id.txt_pause);
			// The target path is rebuilt on each click. NONE, PAUSED or ERROR calls download,
			// while DOWNLOADING or WAITING calls pause.
			txt_pause.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
						System.out.println("mState:173    " + mState);
						String filepath = new SDCardUtils().getPrivateDataPath(mContext, user.getUser_id()) + ".video" + File.separator + mTBCoursewareBean.getClass_id();
						// For example, class_id 12, courseware_id 34 and a URL ending in ".mp4"
						// give <private path>.video/12/34.mp4. No separator is added before
						// .video, and a URL without a dot makes substring(-1) throw.
						String desFile = filepath + File.separator + mTBCoursewareBean.getCourseware_id() + mTBCoursewareBean.getVideo_url().substring(mTBCoursewareBean.getVideo_url().lastIndexOf("."));
	                    // Tapping does nothing when the download is done.
	                    if (mState == DownloadManager.STATE_NONE || mState == DownloadManager.STATE_PAUSED || mState == DownloadManager.STATE_ERROR) {
	                        // 开始|继续下载
	                        mDownloadManager.download(mTBCoursewareBean,desFile);
	                    } else if (mState == DownloadManager.STATE_DOWNLOADING || mState == DownloadManager.STATE_WAITING) {
	                        // 暂停下载
	                        mDownloadManager.pause(mTBCoursewareBean);
	                    }
	                }
	            });
			return contentView;			
		 }
        public void setData(TBCoursewareBean cachingBean, int pos) {
            // The manager is fetched on the first bind. The pause listener relies on this, because
            // a row can only be clicked after setData has run.
            if (mDownloadManager == null) {
    			mDownloadManager = DownloadManager.getInstance();
            }
            mTBCoursewareBean = cachingBean;
            //检查本地是否已经下载完成
            String filepath = new SDCardUtils().getPrivateDataPath(mContext, user.getUser_id()) + ".video" + File.separator + cachingBean.getClass_id();
            // Creates the class directory so the download has a place to write; the result of
            // mkdirs is not checked.
            if(!new File(filepath).exists()){
            	  new File(filepath).mkdirs();
            }
			String desFile = filepath + File.separator + cachingBean.getCourseware_id() + cachingBean.getVideo_url().substring(cachingBean.getVideo_url().lastIndexOf("."));
			
            boolean existsFile = FileUtil.isExistsFile(desFile);
            // A file whose length equals video_size is registered as a finished DownloadInfo under
            // the courseware id. For example, 1,048,576 bytes on disk against a video_size of
            // 1,048,576 counts as complete, but 1,000,000 bytes does not, and then any existing
            // record is used.
            if(existsFile) {
            	long nativeFileSize = FileUtil.getFileSize(desFile);
            	long videoSize = cachingBean.getVideo_size();
            	if (videoSize == nativeFileSize) {
                	DownloadInfo downloadInfo = DownloadInfo.clone(cachingBean, desFile);
                	downloadInfo.setCurrentSize(videoSize);
                	downloadInfo.setHasFinished(true);
                	mDownloadManager.setDownloadInfo(cachingBean.getCourseware_id(), downloadInfo);
				}
			}

            // Without a manager record, the state defaults to NONE and the progress to 0.
            DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(cachingBean.getCourseware_id());
            if (downloadInfo != null) {
                mState = downloadInfo.getDownloadState();
                mProgress = downloadInfo.getProgress();
            } else {
            	mState = DownloadManager.STATE_NONE;
                mProgress = 0;
            }
			// refreshView recomputes mState on its own, overriding the value set here, but it
			// keeps mProgress.
			refreshView(pos);
        }
        public TBCoursewareBean getData() {
            return mTBCoursewareBean;
        }

        // 更新整个View
        public void refreshView(final int pos) {
			// The placeholders "等待" (waiting) and "0KB" stay visible unless refreshState
			// overwrites them. The current size is only rewritten in DOWNLOADING, or in DOWNLOADED
			// with progress exactly 1.0.
			txt_name.setText(mTBCoursewareBean.getTitle());	
			txt_video_progress_total_size.setText("/"+FileUtil.FormetFileSize(mTBCoursewareBean.getVideo_size()));

			txt_video_progress.setText("等待");
			txt_video_progress_current_size.setText("0KB");
			
			imageLoader.displayImage(mTBCoursewareBean.getImage_url(), img_class_thumb, options);	
			// Replaced on each bind so that pos matches the row currently shown.
			msg_delete_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoCacheActivity.mInstance.deleteCachingListItem(pos);
				}
			});
            
            //检查本地是否已经下载完成
            String filepath = new SDCardUtils().getPrivateDataPath(mContext, user.getUser_id()) + ".video" + File.separator + mTBCoursewareBean.getClass_id();
            if(!new File(filepath).exists()){
            	  new File(filepath).mkdirs();
            }
            String desFile = filepath + File.separator + mTBCoursewareBean.getCourseware_id() + mTBCoursewareBean.getVideo_url().substring(mTBCoursewareBean.getVideo_url().lastIndexOf("."));
			
           hasAttached = FileUtil.isValidAttach(desFile, false);
           DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mTBCoursewareBean.getCourseware_id());
           // With a record and a valid file, the state becomes DOWNLOADED if the record is
           // finished and PAUSED otherwise. Any other case becomes NONE, which is also written
           // back into an existing record. A download in progress therefore shows as paused after
           // a rebind until the next event arrives.
           if(downloadInfo!=null&&hasAttached) {
       		if(downloadInfo.isHasFinished()){
       			mState = DownloadManager.STATE_DOWNLOADED;
    		}else{
        		mState = DownloadManager.STATE_PAUSED;
    		}
           } else {
       		mState = DownloadManager.STATE_NONE;
       		if (downloadInfo != null) {
       			downloadInfo.setDownloadState(mState);
   			}
           }

           // 判断是否需要自动开启下载
           if (mState == DownloadManager.STATE_NONE) {
               // A download is requested on every bind that ends in NONE, so scrolling a row back
               // into view asks for its download again.
               mDownloadManager.download(mTBCoursewareBean,desFile);
           }
            refreshState(mState, mProgress, mTBCoursewareBean.getVideo_size());
        }

	    /**
	     * Called both from binds and, through refreshHolder, on the UI thread. It stores the state
	     * and progress so the pause button acts on the latest values.
	     */
	    public void refreshState(int state, float progress, long totalSize) {
	        this.mState = state;
	        this.mProgress = progress;
	        System.out.println("refreshState======="+state+","+progress);
	        switch (state) {
	            case DownloadManager.STATE_NONE :
	            	txt_video_progress.setText(R.string.app_state_waiting);
	            	txt_pause.setText(R.string.app_state_download);
	                break;
	            case DownloadManager.STATE_WAITING :
	            	txt_video_progress.setText(R.string.app_state_waiting);
	            	txt_pause.setText(R.string.app_state_waiting);
	                break;
	            case DownloadManager.STATE_DOWNLOADING :
	            	// Progress is treated as a fraction: 0.375 shows 37% (the int cast truncates),
	            	// and with a total of 8,000,000 the current size formats 3,000,000.
	            	txt_video_progress.setText((int)(progress * 100) + "%");
	            	txt_pause.setText((int)(progress * 100) + "%");
	                txt_video_progress_current_size.setText(FileUtil.FormetFileSize((long)(progress * totalSize)));
	                break;
	            case DownloadManager.STATE_PAUSED :
	            	txt_video_progress.setText(R.string.app_state_paused);
	            	txt_pause.setText(R.string.app_state_paused);
	                break;
	            case DownloadManager.STATE_DOWNLOADED :
	            	System.out.println("refreshState======="+"STATE_DOWNLOADED,"+progress);
	            	// Only a progress of exactly 1.0 updates the texts; DOWNLOADED with any other
	            	// progress leaves the row unchanged.
	            	if(progress == 1.0){
	            		txt_pause.setText(R.string.app_state_download);
	            		txt_video_progress.setText(R.string.app_state_downloaded);
	            		txt_video_progress_current_size.setText(FileUtil.FormetFileSize(totalSize));
	            		
	            		//下载完成,修改数据库，并移出缓存列表
	            		if (MyCacheApplication.getApplication().getCachingBeanList().size() != 0) {
	            			CoursewareDAO coursewareDAO = new CoursewareDAO(mContext);
	            			coursewareDAO.updateBCoursewareBeanState(null, mTBCoursewareBean.getClass_id(), mTBCoursewareBean.getCourseware_id(), "3");
	            			System.out.println(mTBCoursewareBean.getCourseware_id() + "，下载完成 移出=======STATE_DOWNLOADED,"+progress);
							MyCacheApplication.getApplication().removeCachingBeanList(mTBCoursewareBean.getCourseware_id(), false);
							notifyDataSetChanged();
						}
	            		
	            	}
	                break;
	            case DownloadManager.STATE_ERROR :
	            	txt_video_progress.setText(R.string.app_state_error);
	            	txt_pause.setText(R.string.app_state_error);
	                break;
	        }
	    }		
    }
    /**
     * Observer events are routed here and compared with the snapshot from getDisplayedHolders. A
     * holder matches when its courseware id equals info.getId(), and info.getAppSize() is used as
     * the total size.
     */
    private void refreshHolder(final DownloadInfo info) {
        List<ViewHolder> displayedHolders = getDisplayedHolders();
        for (int i = 0; i < displayedHolders.size(); i++) {
        	final ViewHolder holder = displayedHolders.get(i);

        	TBCoursewareBean tBCoursewareBean = holder.getData();
            // The null check covers holders that have not been bound yet, but getCourseware_id()
            // itself must be non-null for equals to run.
            if (tBCoursewareBean != null && tBCoursewareBean.getCourseware_id().equals(info.getId())) {
                // 分发到UI线程
                AppUtil.post(new Runnable() {
                    public void run() {
                    	holder.refreshState(info.getDownloadState(), info.getProgress(),info.getAppSize());
                    }
                });
            }
        }
    }
}
