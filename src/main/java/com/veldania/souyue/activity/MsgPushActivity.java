/*
 * Runs the push-notification settings screen: two toggle images backed by stored preference flags,
 * plus a list of groups fetched from the server. onCreate reads the flags to pick each switch's
 * drawable, binds the list to an adapter and sends the first group request. onResume hides the
 * list, shows the loading view and requests the groups again, so the list is refetched each time
 * the screen returns to the foreground. Server replies come back through callbacks:
 * groupListSuccess refills the adapter, while groupSettingModifySuccess and onRequestFailed end
 * the adapter's pending setting change.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.tuita.sdk.PushService;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.MsgPushGroupAdapter;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ListViewUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.ShareConstants;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MsgPushActivity extends RightSwipeActivity implements View.OnClickListener,RequestCallback
{
    private NewsRequest request;
    private MsgPushGroupAdapter adapter;
    private List<Group> groups;
    private ListView listView;
    private TextView titleView;

    private User user;

    private ImageView msgPushSwitch;
    private ImageView pushSoundSwitch;

    private boolean pushEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgpush);

        // Fills the inherited preferenceUtils field with the shared instance only when the base
        // class left it null.
        if(preferenceUtils == null)
            preferenceUtils = PreferenceUtils.getInstance();

        pushSoundSwitch = (ImageView)findViewById(R.id.push_sound_switch);
        pushSoundSwitch.setOnClickListener(this);

        msgPushSwitch = (ImageView)findViewById(R.id.im_msgpush_msgpushSwitch);
        msgPushSwitch.setOnClickListener(this);

        // The flag defaults to true, so with nothing stored yet the sound switch is drawn open.
        pushSoundSwitch.setBackgroundResource(PreferenceUtils.getBoolean("tuita_push_sound", true)?R.drawable.switch_open:R.drawable.switch_close);

        // Cached here for the initial drawable, but onClick reads the preference again instead of
        // trusting this field.
        pushEnabled = PreferenceUtils.getBoolean("pushSwitch",true);

        if (pushEnabled) {
            msgPushSwitch.setBackgroundResource(R.drawable.switch_open);
        }
        else {
            msgPushSwitch.setBackgroundResource(R.drawable.switch_close);

        }

        titleView = (TextView) findViewById(R.id.activity_bar_title);
        titleView.setText(getString(R.string.settingActivity_msgpush_setting));
        listView = (ListView)findViewById(R.id.lv_msgpush_list_sub);
        groups = new ArrayList<Group>();
        adapter = new MsgPushGroupAdapter(this,groups);
        listView.setAdapter(adapter);
        // Rerun in groupListSuccess after the rows are replaced.
        ListViewUtils.setListViewHeight(listView);

        user = UserManager.getInstance().getUser();
        loadGroups();
        // Retrying from the loading view sends the same group request as onResume.
        loadingView = new LoadingView(this, null, "GONE");
        loadingView.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public final void onRetry() {
                MsgPushActivity.this.loadGroups();
            }
        });
    }

    public final void loadGroups(){
        request = new NewsRequest(this);
        // With no signed-in user an empty token is sent; this activity is passed to the request as
        // its RequestCallback.
        ApiRequests.getInstance().getGroupList(request, user != null ? user.token() : "", "");
    }

    public void groupListSuccess(List<Group> groups) {
        loadingView.hideLoading();
        // Old rows are dropped before adding the new ones, so repeated loads from onResume or
        // retry never stack duplicates.
        if(adapter.getCount()!=0){
            adapter.clear();
        }
        // When the server returns no groups the adapter stays empty and the list keeps its
        // previous visibility, which is hidden after onResume.
        if(groups.size()!=0){
            listView.setVisibility(View.VISIBLE);
            this.groups = groups;
            int index = 0;
            for (Group item : groups) {
                StringBuilder info = new StringBuilder("Group_Info:").append(item.name()).append("--")
                        .append(item.isPushMsg()).append("--");
                info.append(index++);
                adapter.addGroup(item);
            }
            adapter.notifyDataSetChanged();
            ListViewUtils.setListViewHeight(listView);
            listView.setBackgroundResource(R.drawable.setting_one_text_bg);
        }
    }

    public void groupSettingModifySuccess(RequestStatus entity) {
        // Ends the adapter's in-progress change; on failure the same call is followed by a revert.
        adapter.finishModify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setVisibility(View.GONE);
        loadingView.showLoading();
        loadGroups();
    }


    @Override
    public final void onRequestFailed(String methodName, RequestStatus status) {

        // The method name tells a failed group-setting change apart from other requests: the
        // change is ended, undone in the adapter and reported, while any other failure, such as
        // the group list, only hides the loading view.
        if(methodName.equals("groupSettingModify")) {
            adapter.finishModify();
            adapter.revertModify();
            adapter.showModifyFailed();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.push_sound_switch:

                // Flips the stored sound flag; since it defaults to true, the first tap on a fresh
                // install writes false and shows the closed drawable.
                if (PreferenceUtils.getBoolean("tuita_push_sound",true)) {
                    PreferenceUtils.putBoolean("tuita_push_sound",false);
                    PushService.a(this,false);
                    pushSoundSwitch.setBackgroundResource(R.drawable.switch_close);
                }
                else {
                    PushService.a(this,true);
                    PreferenceUtils.putBoolean("tuita_push_sound",true);
                    pushSoundSwitch.setBackgroundResource(R.drawable.switch_open);
                }
                break;

            case R.id.im_msgpush_msgpushSwitch: {

                // Reads the stored flag rather than the cached field, so the toggle always follows
                // what is saved; with the default of true the first tap switches push off.
                pushEnabled = PreferenceUtils.getBoolean("pushSwitch",true);
                if (!pushEnabled) {
                    PreferenceUtils.putBoolean("pushSwitch",true);
                    PushService.a(this, ShareConstants.PUSH_KEY);
                    PushService.d(this);
                    msgPushSwitch.setBackgroundResource(R.drawable.switch_open);

                }
                else {
                    PushService.e(this);
                    PreferenceUtils.putBoolean("pushSwitch",false);
                    msgPushSwitch.setBackgroundResource(R.drawable.switch_close);

                }
                break;
            }

            // Clicks from any other view are ignored.
            default:
                break;

        }

    }
}
