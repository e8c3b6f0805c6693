/*
 * Shows the user's play history in a ListView placed inside the content frame. On every resume it
 * first binds an adapter to the locally stored history. Then, for a logged-in user, it fetches
 * history from the network in the background, converts each record into a Video and swaps that
 * list into the adapter. The user is read once in onCreate, and the list view must exist before
 * onResume builds the adapter.
 */
package com.valvador.valvador.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.POJO.Wenda.PlayHistory;
import com.valvador.valvador.R;
import com.valvador.valvador.SyncData.PlayHistorySync;
import com.valvador.valvador.View.HistoryVideoItem;

import java.util.ArrayList;
import java.util.List;

import open.nuatar.nuatarz.Utils.LAdapter;

public class HistoryActivity extends BaseActivity{
    /**
     * Shared between the UI thread and the background task, which replaces it with the converted
     * network list.
     */
    List<Video> classList;
    private ListView listView;
    private User user;
    @Bind(R.id.history_back)
    ImageView back;
    @Bind(R.id.history_content)
    FrameLayout content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Read once here; onResume uses this value, and a null user skips the network fetch.
        user = MixApplication.getInstance().getData("currentUser", User.class);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = new ListView(getApplicationContext());
        // The frame's existing children are cleared so the list view is its only child.
        content.removeAllViews();
        content.addView(listView);
    }

    @Override
    public void HandleMessages(Message message) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // listView is created in onCreate, so this check passes whenever onCreate has run.
        if (listView != null) {
            final LAdapter.ViewBinder binder=new LAdapter.ViewBinder() {
                @Override
                public View getView(int i, Context context, Object o) {
                    HistoryVideoItem item=new HistoryVideoItem(context,(Video)o);
                    return item;
                    }
                @Override
                public View update(View view, int i, Object o) {
                    HistoryVideoItem item=((HistoryVideoItem)view);
                    item.update((Video)o);
                    return view;
                }
                };

            // The adapter is given this list object; the background task fills a new list, which
            // onPostExecute hands to the adapter.
            classList = PlayHistorySync.getHistory();
           final LAdapter adapter = new LAdapter(this.getApplicationContext(), classList,binder);
            listView.setAdapter(adapter);

            new AsyncTask<Void,Void,Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean isSuc=false;
                    // Without a current user nothing is fetched and the task reports failure.
                    if (user != null) {
                        List<PlayHistory> histories = PlayHistorySync.getHistoryNet(null, null);
                        // A null or empty network result also counts as failure, which leaves the
                        // locally loaded list in place.
                        if (histories != null && histories.size() > 0) {
                            classList = new ArrayList<>();
                            for (PlayHistory temp : histories) {
                                Video video = new Video();
                                video.setClass_id(temp.getClass_id());
                                video.setCourseware_id(temp.getCourseware_id());
                                // Length and playing time are multiplied by 1000, so 90 becomes
                                // 90000, before being stored on the Video.
                                video.setDurations(temp.getVideo_length() * 1000);
                                video.setVideo_url(temp.getCourseware_url());
                                // The title joins the class and courseware names with a colon, for
                                // example "Math:Lesson 1".
                                video.setTitle(temp.getClass_name() + ":" + temp.getCourseware_name());
                                video.setPlayed(temp.getPlayed());
                                video.setVideo_progress(temp.getPlaying_time() * 1000);
                                video.setTeacher_name(temp.getTeacher_name());
                                video.setImage_url(temp.getClass_image_url());
                                classList.add(video);
                            }
                            isSuc=true;
                        }
                    }
                    return isSuc;

                }
                @Override
                protected void onPostExecute(Boolean suc) {
                    // onPostExecute runs on the UI thread, so the adapter's list is replaced and
                    // refreshed here rather than in doInBackground.
                    if(suc){

                       adapter.mlist= classList;
                        adapter.notifyDataSetChanged();
                    }else{
                        // The toast appears on any failure, including a missing user, even when
                        // local history rows are already listed.
                        Toast.makeText(getApplicationContext(), "播放记录为空！", Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        }

    }

}
