/*
 * Lets the user crop an image and writes the crop to a given path. The caller passes source and
 * destination paths, and optional output sizes, as intent extras. onCreate loads a resized copy of
 * the source into the crop layout. The crop button clips, encodes the result as PNG and saves it.
 * RESULT_OK is set only when the file write succeeds, and the screen closes either way.
 */
package com.valvador.valvador.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvador.valvador.R;
import com.valvador.valvador.Util.ActionBarUtils;
import com.valvador.valvador.Util.ImageResize;
import com.valvador.valvador.View.cropimage.ClipImageLayout;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪图像activity
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener
{
    private ClipImageLayout mClipImageLayout;
    /**
     * Defaults of 300 apply when the intent lacks outputX or outputY.
     */
    private int outputX = 300;
    private int outputY = 300;
    private String descImgPath = null;
    private String srcImagePath = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view=View.inflate(getApplicationContext(), R.layout.activity_cropimage,null);
        setContentView(view);
        initActionBar(view);

        // Paths stay null when the intent lacks them.
        Intent it = getIntent();
        if (it != null) {
            outputX = it.getIntExtra("outputX", outputX);
            outputY = it.getIntExtra("outputY", outputY);
            descImgPath = it.getStringExtra("descImgPath");
            srcImagePath = it.getStringExtra("srcImagePath");
        }

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        // The source is shown through ImageResize rather than at its full size.
        mClipImageLayout.setImage(new ImageResize().Resize(getApplicationContext(), srcImagePath, 600, 1024, 75));

        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        Button btn_crop = (Button) findViewById(R.id.btn_crop);
        btn_crop.setOnClickListener(this);

    }

    private void initActionBar(View view) {
        ActionBarUtils actionBarUtils=new ActionBarUtils();
        actionBarUtils.initActionBarTitle(view, "头像裁剪");
        actionBarUtils.initActionBarLeftBtn(getApplicationContext(),view, R.mipmap.icon_back,View.VISIBLE,this);
        actionBarUtils.initActionBarRightFirstBtn(view, R.mipmap.icon_back, View.INVISIBLE, this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_actionbar_left:
                this.finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_crop:
                // On a failed save no result is set, so the caller gets the platform default of
                // RESULT_CANCELED.
                if (saveImage()) {
                    // 保存成功
                    setResult(RESULT_OK);
                }

                finish();
                break;
        }
    }

    /**
     * 裁剪图片并保存到目标路径
     *
     */
    public boolean saveImage()
    {
        // clip() returns the part of the image inside the crop frame.
        Bitmap bitmap = mClipImageLayout.clip();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 75 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
        byte[] datas = baos.toByteArray();
        // The success of the file write is the return value that decides RESULT_OK.
        return new ImageResize().drawableToFile(datas, descImgPath);
    }

}
