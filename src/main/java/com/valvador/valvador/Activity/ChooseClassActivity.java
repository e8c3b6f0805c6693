/*
 * Lets the user pick the classes of one course and submits the choice. onCreate reads the
 * preselected classes, the course name and the course id from the intent, and shows the classes in
 * a FrontClass view. Tapping edit collects the ids of chosen or necessary classes into a
 * comma-separated string, and subInfo sends it with course_id on a background task, closing the
 * screen on success.
 */
package com.valvador.valvador.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.ContinueStudySync;
import com.valvador.valvador.View.FrontClass;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassActivity extends Activity {

    @Bind(R.id.cca_back)
    ImageView back;
    @Bind(R.id.cca_edit)
    TextView edit;
    @Bind(R.id.cca_content)
    LinearLayout content;
    @Bind(R.id.cca_title)
    TextView title;
    FrontClass frontClass;
    String class_ids;
    String course_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        ButterKnife.bind(this);
        frontClass = new FrontClass(getApplicationContext(), null, true);

        // The extra is a JSON array of ClassInfo; when it is absent or empty, choosedClassInfo
        // keeps its null initial value, because field initializers run before onCreate.
        String class_json = getIntent().getStringExtra("cclass");
        if (class_json != null && class_json.length() > 0) {
            choosedClassInfo = JSON.parseArray(class_json, ClassInfo.class);
        }
        String courseName = getIntent().getStringExtra("course_name");
        if (courseName != null) {
            title.setText(courseName + "-选择课程");
        }

        content.removeAllViews();
        course_id = getIntent().getStringExtra("course_id");
        content.addView(frontClass);
        frontClass.setInfos(choosedClassInfo);

    }

    boolean isEditMode = false;
    List<ClassInfo> choosedClassInfo = null;

    @OnClick(R.id.cca_edit)
    public void onEditClick() {
        if (frontClass != null && frontClass.classInfoList != null) {
            List<Integer> classIds = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            for (ClassInfo info : frontClass.classInfoList) {
                // Classes with necessary equal to 1 are always submitted, whether or not they are
                // marked as chosen. class_id must be numeric text, or parseInt throws.
                if (info.isChoosed() || info.getNecessary() == 1) {
                    stringBuilder.append(info.getClass_id() + ",");
                    classIds.add(Integer.parseInt(info.getClass_id()));
                }
            }
            // With no matching class nothing is sent and a warning toast appears instead.
            if (classIds.size() > 0) {
                // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
                class_ids = stringBuilder.substring(0, stringBuilder.length() - 1);
                subInfo();
            } else {
                Toast.makeText(getApplicationContext(), "您未选择任何课程！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.cca_back)
    public void onBack() {
        finish();
    }

    public void subInfo() {
        // The network call runs in doInBackground, off the main thread; onPostExecute runs on the
        // main thread, where the toasts and finish happen. A rec_code of 1 means success, and any
        // other value keeps the screen open for another try.
        new AsyncTask<Void, Void, CodeMsg>() {
            @Override
            protected CodeMsg doInBackground(Void... voids) {
                CodeMsg msg = ContinueStudySync.updateeChoosedClass(class_ids, course_id);
                return msg;
            }

            @Override
            protected void onPostExecute(CodeMsg codeMsg) {
                if (codeMsg.getRec_code() == 1) {
                    Toast.makeText(getApplicationContext(), "选课记录提交成功！", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "选课记录提交失败，请重试！", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
