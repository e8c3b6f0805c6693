/*
 * Shows one FocusImage as a frame holding an inflated item layout. The constructor stores the
 * image info, inflates the layout, sets up the image-loading helper and adds the layout as the
 * only child. It then binds the image and title views and calls update, which has the ImageLoader
 * load the image URL into the image view.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.ImageLoadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdView extends FrameLayout {
    @Bind(R.id.adview_image)
    ImageView image;
    @Bind(R.id.adview_title)
    TextView title;
    ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    FocusImage focusImage;
    View layout;

    public AdView(Context context, FocusImage imageinfo) {
        super(context);
        this.context = context;
        this.focusImage = imageinfo;
        layout = inflate(context, R.layout.item_adview,null);
        ImageLoadUtils.initImageLoadUtils(context);
        removeAllViews();
        addView(layout);
        // Binding has to follow addView, since the ids are looked up among this frame's children,
        // and update needs the bound image view.
        ButterKnife.bind(this);
        update();
    }

    public void update(){
        imageLoader.displayImage(focusImage.getImage_url(),image);
    }

}
