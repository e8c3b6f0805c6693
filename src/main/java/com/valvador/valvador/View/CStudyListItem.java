/*
 * Row view for one ClassInfo in a study list, kept in the inherited tts field. init inflates the
 * row layout into this frame and binds its widgets. update then copies the ClassInfo into them: it
 * sets edit-mode and required-mark visibility, the selection icon, title, teacher and thumbnail,
 * and the progress parsed from per_count. update relies on the widgets bound in init.
 */
package com.valvador.valvador.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CStudyListItem extends ModuleFrame<ClassInfo> {
    @Bind(R.id.csl_title)
    TextView title;
    @Bind(R.id.csl_teacher)
    TextView teacher;
    @Bind(R.id.csl_choose_status)
    ImageView status;
    @Bind(R.id.csl_thumb)
    ImageView thumb;
    @Bind(R.id.csl_progressbar)
    ProgressBar progressBar;
    @Bind(R.id.csl_percent)
    TextView persent;
    @Bind(R.id.csl_totals)
    TextView totals;
    @Bind(R.id.csl_perper)
    View perper;
    @Bind(R.id.csl_must)
    View musts;
    View layout;
    ImageLoader imageLoader;

    public CStudyListItem(Context context, ClassInfo classInfo) {
        super(context, classInfo);
    }

    @Override
    public void init(Context context) {
        imageLoader = ImageLoader.getInstance();
        // Inflated with this frame as parent so layout params resolve, but not attached; addView
        // below attaches it.
        layout = LayoutInflater.from(context).inflate(R.layout.item_continue_study_class, this, false);
        removeAllViews();
        addView(layout);
        ButterKnife.bind(this);
    }

    @Override
    public void update() {
        // Edit mode shows the selection icon and hides the progress and duration parts, and normal
        // mode does the reverse.
        if (this.tts.isEditMode()) {
            status.setVisibility(View.VISIBLE);
            perper.setVisibility(View.GONE);
            totals.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.GONE);
            perper.setVisibility(View.VISIBLE);
            totals.setVisibility(View.VISIBLE);
        }
        // Only a necessary value of exactly 1 shows the required marker.
        if (this.tts.getNecessary() == 1) {
            musts.setVisibility(View.VISIBLE);
        } else {
            musts.setVisibility(View.GONE);
        }
        if (this.tts.isChoosed()) {
            status.setImageResource(R.mipmap.choosed);
        } else {
            status.setImageResource(R.mipmap.unchoose);
        }
        title.setText(this.tts.getTitle());
        teacher.setText(this.tts.getTeacher_name());
        imageLoader.displayImage(this.tts.getImage_url(), thumb);

        // The defaults of 0 out of 100 stay when per_count is null or empty.
        int progress = 0;
        int max = 100;
        String per = this.tts.getPer_count();
        try {
            if (per != null && per.length() > 0) {
                // per_count is read as "done/total". For "3/12", progress is 3 and max is 12, and
                // integer division gives 3*100/12 = 25, shown as "25%".
                progress = Integer.parseInt(per.split("/")[0]);
                max = Integer.parseInt(per.split("/")[1]);
            }
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            int percent = progress * 100 / max;
            persent.setText(String.valueOf(percent) + "%");
            totals.setText(Util.getDurationOfSecondsPublic(this.tts.getTimespan()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
