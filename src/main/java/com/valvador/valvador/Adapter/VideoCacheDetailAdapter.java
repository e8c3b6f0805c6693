/*
 * Lists the cached coursewares of one class, showing each TBCoursewareBean's title, formatted
 * size, duration and thumbnail. Tapping a row builds a Video from the bean with progress 0 and
 * launches TempVideoActivity with seek, url and title extras plus the whole Video as a fastjson
 * string. The delete button forwards the row position to the static VideoCacheDetailActivity
 * instance. Rows are recycled through a HoldView kept in the view tag, which is set at the end of
 * each bind.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Activity.TempVideoActivity;
import com.valvador.valvador.Activity.VideoCacheDetailActivity;
import com.valvador.valvador.CacheFile.FileUtil;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoCacheDetailAdapter extends BaseAdapter {

	/**
	 * A null list is allowed: getCount then returns 0 and getItem returns null, so getView is
	 * never asked for a row.
	 */
	private List<TBCoursewareBean> mCacheDetailBeanList = null;
	private Context mContext = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public VideoCacheDetailAdapter(Context context, List<TBCoursewareBean> cacheDetailBeanList) {
		super();
		mContext = context;
		mCacheDetailBeanList = cacheDetailBeanList;
		imageLoader = ImageLoadUtils.getImageLoader(mContext);
		options = ImageLoadUtils.getOptions();
	}

	@Override
	public int getCount() {
		return null != mCacheDetailBeanList ? mCacheDetailBeanList.size() : 0; 
	}
	@Override
	public Object getItem(int pos) {
		return null != mCacheDetailBeanList ? mCacheDetailBeanList.get(pos) : null; 
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int pos, View contentView, ViewGroup parent) {
		HoldView holdView = null;
		if(contentView == null){
			contentView = View.inflate(mContext, R.layout.activity_vide_cache_detail_item, null);
			holdView = new HoldView();
			holdView.txt_name = (TextView)contentView.findViewById(R.id.txt_name);

			holdView.txt_video_total_size = (TextView)contentView.findViewById(R.id.txt_video_total_size);		
			holdView.txt_video_duration = (TextView)contentView.findViewById(R.id.txt_video_duration);
			holdView.img_class_thumb = (ImageView)contentView.findViewById(R.id.img_class_thumb);
			holdView.msg_delete_button = (RelativeLayout)contentView.findViewById(R.id.msg_delete_button);
							
		} else {
			// The tag holds the HoldView from this view's first inflation, because setTag runs at
			// the end of every bind.
			holdView = (HoldView) contentView.getTag();
		}
		holdView.txt_name.setText(mCacheDetailBeanList.get(pos).getTitle());
		// The raw video_size is turned into display text by FileUtil.FormetFileSize rather than
		// shown as a number.
		holdView.txt_video_total_size.setText(FileUtil.FormetFileSize(mCacheDetailBeanList.get(pos).getVideo_size()));
		holdView.txt_video_duration.setText(mCacheDetailBeanList.get(pos).getVideo_duration());
		imageLoader.displayImage(mCacheDetailBeanList.get(pos).getImage_url(), holdView.img_class_thumb, options);
		// Both listeners are recreated on every bind so that pos refers to the row currently
		// shown, not the one the recycled view first held.
		holdView.msg_delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires VideoCacheDetailActivity.mInstance to be set; the delete is by index,
				// so pos must still match that activity's list.
				VideoCacheDetailActivity.mInstance.deleteItem(pos);
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Video video = new Video();
				// Playback always starts from the beginning: progress is fixed at 0 here and then
				// sent as the seek extra.
				video.setVideo_progress(0);
				video.setClass_id(mCacheDetailBeanList.get(pos).getClass_id());
				video.setCourseware_id(mCacheDetailBeanList.get(pos).getCourseware_id());
				video.setImage_url(mCacheDetailBeanList.get(pos).getImage_url());				
				video.setVideo_url(mCacheDetailBeanList.get(pos).getVideo_url());
				video.setTitle(mCacheDetailBeanList.get(pos).getTitle());
				video.setIsPlaying(false);
				
				Intent i = new Intent();
				i.setClass(mContext, TempVideoActivity.class);	
    			// Seek, url and title go out as separate extras and also inside the JSON video
    			// string, so the receiver can read either form.
    			i.putExtra("seek", video.getVideo_progress());
				i.putExtra("url", video.getVideo_url());
				i.putExtra("title", video.getTitle());
  			
    			// Fastjson serializes the Video through its getters, so the string holds the
    			// fields set above plus any defaults of the remaining properties.
    			String jsons=JSON.toJSONString(video);
				i.putExtra("video", jsons);    			 
				// The new-task flag lets the launch work when mContext is not an Activity context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);				
			}
		});
		contentView.setTag(holdView);
		return contentView;
	}
	
	public class HoldView {
		public TextView txt_name = null;
		public TextView txt_video_total_size = null;

		public TextView txt_video_duration = null;
		public ImageView img_class_thumb = null;
		public RelativeLayout msg_delete_button = null;
	}
}
