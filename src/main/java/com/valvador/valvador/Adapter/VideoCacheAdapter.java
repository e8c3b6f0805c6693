/*
 * Lists cached classes as swipeable rows, one TBClassBean per row, showing its title, a
 * video-count label and a thumbnail loaded through the shared image loader. Tapping a row opens
 * VideoCacheDetailActivity with that bean as a serializable extra. The row's delete button passes
 * the position to the static VideoCacheActivity instance. Rows are recycled through a HoldView
 * stored in each row's tag.
 */
package com.valvador.valvador.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvador.valvador.Activity.VideoCacheActivity;
import com.valvador.valvador.Activity.VideoCacheDetailActivity;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.valvador.valvador.View.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoCacheAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so changes the caller makes to this list appear on the next
	 * refresh; null is allowed and yields zero rows and null items.
	 */
	public List<TBClassBean> mCacheBeanList = null;
	private Context mContext = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public VideoCacheAdapter(Context context, List<TBClassBean> cacheBeanList) {
		super();
		mContext = context;
		mCacheBeanList = cacheBeanList;
		
		imageLoader = ImageLoadUtils.getImageLoader(mContext);
		options = ImageLoadUtils.getOptions();
	}

	@Override
	public int getCount() {
		return null != mCacheBeanList ? mCacheBeanList.size() : 0; 
	}
	@Override
	public Object getItem(int pos) {
		return null != mCacheBeanList ? mCacheBeanList.get(pos) : null; 
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int pos, View contentView, ViewGroup parent) {
		HoldView holdView = null;
		// The tag is only set at the end of getView, so a recycled view always carries the
		// HoldView built when it was first inflated.
		if(contentView == null){
			contentView = View.inflate(mContext, R.layout.activity_vide_cache_item, null);
			holdView = new HoldView();
			
			// This cast requires the item layout's root element to be a SwipeLayout.
			holdView.contentView = (SwipeLayout) contentView;
			holdView.txt_name = (TextView)contentView.findViewById(R.id.txt_name);		
			holdView.txt_video_count = (TextView)contentView.findViewById(R.id.txt_video_count);
			holdView.img_class_thumb = (ImageView) contentView.findViewById(R.id.img_class_thumb);
			holdView.msg_delete_button = (RelativeLayout)contentView.findViewById(R.id.msg_delete_button);

			
		} else {
			holdView = (HoldView) contentView.getTag();
		}
		holdView.txt_name.setText(mCacheBeanList.get(pos).getClass_title());
		// Builds a Chinese "N videos in total" label; for example, a bean with 5 videos shows
		// 共5个视频.
		holdView.txt_video_count.setText("共" + mCacheBeanList.get(pos).getVideoCount()+"个视频" );		
		imageLoader.displayImage(mCacheBeanList.get(pos).getImage_url(), holdView.img_class_thumb, options);
		
		// Listeners are replaced on every bind so they capture the current pos rather than the
		// position the recycled view first showed.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, VideoCacheDetailActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putSerializable("CacheBean",mCacheBeanList.get(pos));     
				it.putExtras(bundle);   
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
				// Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});
		holdView.msg_delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires VideoCacheActivity.mInstance to be set; the delete is by index, so pos
				// must still match the activity's list.
				VideoCacheActivity.mInstance.deleteCacheListItem(pos);
			}
		});
		contentView.setTag(holdView);
		return contentView;
	}
	
	public class HoldView {
		public SwipeLayout contentView = null;
		public TextView txt_name = null;
		public TextView txt_video_count = null;
		public ImageView img_class_thumb = null;
		public RelativeLayout msg_delete_button = null;
	}
}
