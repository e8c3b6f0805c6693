/*
 * Menu tile that shows a Menu's category title and, once showImage is called, its category image
 * loaded through the shared ImageLoader. The constructor configures the loader, inflates the tile
 * and uses the Menu's listener for clicks on the whole tile.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.valvador.POJO.Menu;
import com.valvador.valvador.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MenuItem extends FrameLayout {

	Context context;
	View layout;
	Menu menu;
	TextView title;
	ImageView image;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * initImageLoader runs before any showImage call, so the singleton is configured by the time
	 * an image is requested.
	 */
	public MenuItem(Context context,Menu menu){
		super(context);
		this.context = context;
		this.menu = menu;
		initImageLoader(context);
		Init();
		this.setOnClickListener(menu.listener);
	}
	public void Init(){
		// Inflated with no parent, so layout attributes on the item_front_menu root are not
		// applied; addView attaches the tile afterwards.
		layout =LayoutInflater.from(context).inflate(R.layout.item_front_menu, null);
		title = (TextView)layout.findViewById(R.id.it_menu_title);
		image = (ImageView) layout.findViewById(R.id.it_menu_image);
		title.setText(menu.category.getTitle());
		
		// The tile is made square only when it already has a positive width; otherwise its layout
		// params are left unchanged.
		int screenWidth = getWidth();
		if(screenWidth > 0){
		    //强制设置view的宽高，相等
		    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenWidth);
		    setLayoutParams(params);
		}
		
		this.addView(layout);
	}
	public void showImage(){
		imageLoader.displayImage(menu.category.getImage_url(), image);
	}
	/**
	 * Builds the same ImageLoader configuration as LeftBar: memory and disk caching, MD5 disk file
	 * names, lowered thread priority and LIFO loading.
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
	
}
