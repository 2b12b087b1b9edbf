/*
 * Shows the settings screen as a list whose rows come from item ids supplied by SettingItems, with
 * a different set in enterprise mode. onCreate loads the stored preferences into activity fields,
 * and SettingAdapter draws each row from those fields. Switch taps flip a field, write it back to
 * preferences or the push SDK, and redraw the list. Row taps open other screens, ask before
 * clearing caches (dialog 0 then progress dialog 1), or ask before logging out. The recommend
 * switch is a server round trip: the flag flips first, then onSuccess saves it or onError turns it
 * back.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.http.util.CacheDirUtils;
import com.tencent.weibo.sdk.android.a.b.g;
import com.tuita.sdk.PushService;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.db.DatabaseHelper;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.db.homepage.HomeDaoMaster;
import com.veldania.souyue.db.homepage.HomeDaoSession;
import com.veldania.souyue.db.homepage.HomeListDao;
import com.veldania.souyue.db.homepage.UserHomeListDao;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.TencentWeiboShareManager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.ActivityRegistry;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.ClearUtils;
import com.veldania.souyue.utils.FileUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.SettingItems;
import com.veldania.souyue.utils.SubscribeUtils;
import com.veldania.souyue.utils.TaskExecutor;
import com.veldania.souyue.utils.UserManager;

import java.io.File;
import java.util.List;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends RightSwipeActivity implements AdapterView.OnItemClickListener, ResponseCallback {

    private boolean initialized = false;
    /** 设置项表ListView **/
    private ListView settingList;
    /** 保存用户信息 */
    private User user;
    /** 是否加载图片 */
    private boolean loadImageEnabled;
    /** 是否推送 */
    private boolean pushEnabled;
    /** 是否推荐 */
    private boolean recommendEnabled;
    /** tuita sdk相关字段 */
    private boolean pushSound, pushVibrate;

    /**
     * Holds 20, 18 or 16, the three values getView compares to pick the highlighted font button;
     * any other stored size highlights none of them.
     */
    private int textSize;
    /**
     * Used only by the recommend switch, which sends its update with this activity as the
     * ResponseCallback.
     */
    private RequestManager requestManager;
    /** 设置项表适配器 **/
    SettingAdapter adapter;

    /**
     * The adapter is attached before the preference fields below are read; the list draws only
     * after onCreate returns, so getView already sees the loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        this.settingList = (ListView) findViewById(R.id.setting_list);
        this.adapter = new SettingAdapter();
        this.settingList.setAdapter(adapter);
        this.settingList.setOnItemClickListener(this);

        ((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.setting));

        // The user is kept for the recommend setting and for logout, which passes this same object
        // to UserManager.
        user = UserManager.getInstance().getUser();
        requestManager = RequestManager.getInstance();
        loadImageEnabled = PreferenceUtils.isLoadImageEnabled(this);
        // The stored size is cast to int, dropping any fraction, so it can be matched exactly
        // against 20, 18 and 16 in getView.
        textSize = (int) PreferenceUtils.getTextSize(this);
        // Whether push defaults to on when nothing is stored depends on
        // LoginUtils.isDefaultPlatform.
        pushEnabled = PreferenceUtils.getBoolean("pushSwitch", LoginUtils.isDefaultPlatform());
        pushSound = PreferenceUtils.getBoolean("tuita_push_sound", true);
        pushVibrate = PreferenceUtils.getBoolean("tuita_push_vibrate", true);
        // The field's own value is passed as the second argument, and at this point it is still
        // the default false.
        recommendEnabled = SubscribeUtils.isRecommendEnabled(user, recommendEnabled);

        setCanRightSwipe(true);
    }

    /**
     * The cache size is recomputed on every resume, so it reflects caches cleared or filled while
     * another screen was on top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With a delay of 0 the runnable still goes through the main looper, so it runs after
        // onResume returns and not inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter) {
                    MainApplication application = MainApplication.getInstance();
                    File cacheDir = CacheDirUtils.getCacheDir(application);
                    // A directory that is null or missing counts as 0 bytes instead of being
                    // measured.
                    long cacheSize = cacheDir != null && cacheDir.exists()
                            ? FileUtils.getSize(CacheDirUtils.getCacheDir(application)) : 0L;
                    File imageCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(application);
                    // The shown text is the sum of the HTTP cache directory and the image loader
                    // cache directory; for example 3 MB plus 2 MB is formatted once as the size of
                    // 5 MB.
                    adapter.setCacheSize(FileUtils.formatSize(cacheSize
                            + (imageCacheDir != null && imageCacheDir.exists()
                                    ? FileUtils.getSize(com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(application)) : 0L)));
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    /**
     * Shows the given string resource as a short toast through ToastHelper; no progress dialog is
     * involved despite the method name.
     */
    public final void showProgress(int id) {
        ToastHelper.makeText(this, id, Toast.LENGTH_SHORT);
        ToastHelper.show();
    }

    /**
     * Dialog id 0 is the clear-cache confirmation and id 1 the progress dialog it opens; other ids
     * go to the superclass. Through showDialog each id's dialog is built once and then reused.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 0:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.clear_cache_prompt)
                    .setMessage(R.string.clear_cache_warning)
                    .setPositiveButton(R.string.clear_ok,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The progress dialog is shown first. The clearing work is
                                    // posted 500 ms later on the main thread, so the dialog can be
                                    // drawn before that work holds the thread.
                                    showDialog(1);
                                    new Handler().postDelayed(new Runnable() {

                                        public void run() {
                                            LocalDbManager.getInstance();
                                            LocalDbManager.clearAll();
                                            MainApplication application = MainApplication.getInstance();
                                            File cacheDir = CacheDirUtils.getCacheDir(application);
                                            File imageCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(application);
                                            Logger.log("cache", "cacheDir=" + cacheDir.getAbsolutePath());
                                            CacheDirUtils.cleanCache(cacheDir, 0L, 0L);
                                            CacheDirUtils.cleanCache(imageCacheDir, 0L, 0L);
                                            // Both home list tables are emptied through a DAO
                                            // session opened on the shared writable database.
                                            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                                            HomeDaoSession session = new HomeDaoMaster(db).newSession();
                                            HomeListDao homeListDao = session.getHomeListItemDao();
                                            UserHomeListDao userHomeListDao = session.getUserHomeItemDao();
                                            homeListDao.deleteAll();
                                            userHomeListDao.deleteAll();
                                            // After the files and tables, the request manager's
                                            // cache and the other cleaners are cleared too, so
                                            // every local store named here is emptied in one pass.
                                            RequestManager.getInstance().clearCache();
                                            CacheCleaner.clean();
                                            ClearUtils.clearAll();
                                            // The size is not measured again; the row shows a
                                            // fixed string until the next onResume measures the
                                            // directories.
                                            adapter.setCacheSize(getString(R.string.pref_clear_show));
                                            adapter.notifyDataSetChanged();
                                            showProgress(R.string.pref_clear_succ);
                                            // Dismissed only after every clearing step has run;
                                            // the dialog is cancelable, so the user may already
                                            // have closed it.
                                            dismissDialog(1);
                                        }
                                    }, 500);
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
            break;
        case 1:
            // Indeterminate, because the clearing steps report no progress.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.clearing));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            dialog = pd;
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Only the result code is examined and the request code is ignored: RESULT_OK sets the
     * "update" preference, and code 10 closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case RESULT_OK:
            PreferenceUtils.putBoolean("update", true);
            break;
        case 10:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * The switch is on the item id that getItem returns, not on the list position, so a row keeps
     * its action whatever position it has in the normal or enterprise list. Rows whose ids match
     * no case, such as the switch rows 0, 1, 4 and 6, do nothing when the row itself is tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent i;
        switch ((Integer) adapter.getItem(position)) {
        // A tap on the row with id 3 opens the account screen, while its switch, handled in
        // getView, toggles the recommend setting.
        case 3:
            i = new Intent();
            i.setClass(this, AccountBoundActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case 5:
            i = new Intent();
            i.setClass(this, FragmentMsgPushHistoryActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case 8:
            showDialog(0);
            break;
        case 9:
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market intent is started only when some activity can resolve it, so
            // startActivity is never called with an intent nothing can handle; otherwise a toast
            // is shown.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            } else {
                showProgress(R.string.no_market);
            }
            break;
        case 10:
            i = new Intent();
            i.setClass(this, RecommendFriendActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case 11:
            // On platforms that are not the default one this row does nothing.
            if (LoginUtils.isDefaultPlatform()) {
                ((MainApplication) getApplication()).switchMode(2);
            }
            break;
        case 12:
            i = new Intent();
            i.setClass(this, AboutActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        case 13:
            // Logout runs only after the user confirms; cancel just closes the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.systemwarning)
                    .setMessage(R.string.userAccountActivity_islogout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            break;
        case 14:
            IMChatActivity.start(this, 4, 25);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            break;
        default:
            break;
        }
    }

    /**
     * Logout runs in this order: announce the login state and broadcast the logout action, drop
     * the stored task-center message, log the user out, remove the stored login token and clear
     * any linked weibo account, log out of IM on the executor, then finish all registered
     * activities and start home.
     */
    public final void logout() {
        ActivityLauncher.sendLoginState(this, -2);

        Intent intent = new Intent();
        intent.setAction("ACTION_LOGOUT_TO_HOME");
        SettingActivity.this.sendBroadcast(intent);

        PreferenceUtils.remove("taskcenter_discovermsg");

        UserManager.getInstance().logout(user);

        // removeLoginToken returns the login type that was stored. An empty or null result skips
        // the switch; a name that is not an enum constant makes valueOf throw
        // IllegalArgumentException.
        String loginType = AccountInfo.removeLoginToken();
        if (!TextUtils.isEmpty(loginType)) {
            switch (AccountInfo.THIRDTYPE.valueOf(loginType)) {
            // 如果是新浪或者腾讯登录的用户，就清空用户的缓存
            case SINA_WEIBO:
                SinaWeiboShareManager.getInstance().clearAccount(this);
                break;
            case TECENT_WEIBO:
                TencentWeiboShareManager.getInstance();
                g.a((Context) this);
                break;
            default:
                break;
            }
        }
        // The IM logout is handed to the executor, so it runs off the main thread and may finish
        // after home is already shown.
        TaskExecutor.getInstance().execute(new Runnable() {

            public void run() {
                IMService.getInstance().logout(ClientInfo.getDeviceToken());
            }
        });

        // Every activity in the registry is finished before home is started, so the screens of the
        // logged-out session, this one included, do not stay in the back stack.
        ActivityRegistry.finishAll();

        ActivityLauncher.startHome(this, new int[]{0});
        IMService.getInstance().setUserState(-1);
    }

    /**
     * The only request this activity sends is the recommend update, and the click handler has
     * already flipped the flag, so the new value is saved here and the switch redrawn.
     */
    @Override
    public final void onSuccess(ApiRequest request) {
        SubscribeUtils.saveRecommendSetting(recommendEnabled, user);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips the flag back to its value before the tap, so the redrawn switch shows the setting
     * that is still in force on the server.
     */
    @Override
    public final void onError(ApiRequest request) {
        recommendEnabled = !recommendEnabled;
        adapter.notifyDataSetChanged();
    }

    /**
     * titles and itemIds are parallel lists indexed by list position, picked once in the
     * constructor according to enterprise mode; getView reads both at the same index, so they must
     * stay the same length.
     */
    final class SettingAdapter extends BaseAdapter {
        private List<String> titles = null;
        private List<Integer> itemIds = null;

        /**
         * Null until the onResume runnable or the clear-cache action sets it; the cache row shows
         * whatever value is present when it is drawn.
         */
        private String cacheSize;

        public SettingAdapter() {
            if (EnterpriseApi.isEnterpriseMode()) {
                this.titles = SettingItems.enterpriseTitles;
                this.itemIds = SettingItems.enterpriseItemIds;
            } else {
                this.titles = SettingItems.getTitles();
                this.itemIds = SettingItems.getItemIds();

            }
        }

        @Override
        public final int getCount() {
            // The row count comes from itemIds alone.
            return itemIds.size();
        }

        public final void setCacheSize(String cacheSize) {
            this.cacheSize = cacheSize;
        }

        /**
         * Returns the item id, not a title; onItemClick and getItemViewType both cast it to
         * Integer.
         */
        @Override
        public final Object getItem(int arg0) {
            return itemIds.get(arg0);
        }

        @Override
        public final long getItemId(int arg0) {
            return arg0;
        }

        /**
         * For header rows (view type 1) nothing is looked up, so every field stays null; the null
         * checks further down rely on that.
         */
        private final class ViewHolder {
            TextView titleView;
            ToggleButton switchButton;
            TextView valueView;
            ImageView arrowView;

            LinearLayout fontSizeLayout;
            TextView bigFontView;
            TextView middleFontView;
            TextView smallFontView;

            TextView logoutView;
        }

        /**
         * Item id 2 uses the group header layout and every other id the normal row layout. With
         * two view types the ListView recycles each layout only into rows of the same type, so a
         * header view is never handed back for a normal row.
         */
        @Override
        public final int getItemViewType(int position) {
            switch ((Integer) getItem(position)) {
            case 2:
                return 1;
            default:
                return 0;
            }
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (null == convertView) {
                holder = new ViewHolder();
                // The holder is filled only for normal rows, where all child views are looked up
                // once and cached on the view through its tag.
                if (getItemViewType(position) == 0) {
                    convertView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.setting_item, parent,
                            false);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.arrowView = (ImageView) convertView.findViewById(R.id.setting_right_arrow);
                    holder.switchButton = (ToggleButton) convertView.findViewById(R.id.setting_loadImageSwitch);
                    holder.valueView = (TextView) convertView.findViewById(R.id.tv_setting_text);

                    holder.fontSizeLayout = (LinearLayout) convertView.findViewById(R.id.tv_setting_textsize);
                    holder.bigFontView = (TextView) convertView.findViewById(R.id.tv_setting_font_big);
                    holder.middleFontView = (TextView) convertView.findViewById(R.id.tv_setting_font_middle);
                    holder.smallFontView = (TextView) convertView.findViewById(R.id.tv_setting_font_small);

                    holder.logoutView = (TextView) convertView.findViewById(R.id.setting_logout);
                } else {
                    convertView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.discover_group_item,
                            parent, false);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Header rows get no binding and show their inflated layout unchanged.
            if (getItemViewType(position) == 0) {
                holder.titleView.setText(titles.get(position));
                // Each case sets the visibility of every child, because a recycled view keeps the
                // state of the row it last showed. For example, a view reused from the logout row
                // would otherwise keep its title hidden.
                switch (itemIds.get(position)) {
                case 0:
                    bindSwitchItem(holder, pushSound);
                    break;
                case 1:
                    bindSwitchItem(holder, pushVibrate);
                    break;
                case 3:
                    bindSwitchItem(holder, recommendEnabled);
                    break;
                case 4:
                    bindSwitchItem(holder, pushEnabled);
                    break;
                case 6:
                    bindSwitchItem(holder, loadImageEnabled);
                    break;
                case 7:
                    // The font row shows only the title and the three size buttons; which button
                    // is highlighted follows textSize.
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.fontSizeLayout.setVisibility(View.VISIBLE);
                    if (textSize == 20) {
                        selectBigFont(holder);
                    } else if (textSize == 18) {
                        selectMiddleFont(holder);
                    } else if (textSize == 16) {
                        selectSmallFont(holder);
                    }
                    holder.switchButton.setVisibility(View.GONE);
                    holder.valueView.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.GONE);
                    holder.logoutView.setVisibility(View.GONE);
                    break;
                case 8:
                    bindTextItem(holder, this.cacheSize);
                    break;
                case 11:
                    // The row with id 11 shows the device token from ClientInfo as its value text.
                    bindTextItem(holder, ClientInfo.getDeviceToken());
                    break;
                case 13:
                    holder.titleView.setVisibility(View.GONE);
                    holder.fontSizeLayout.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                    holder.valueView.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.GONE);
                    holder.logoutView.setVisibility(View.VISIBLE);
                    holder.logoutView.setText(titles.get(position));
                    break;
                default:
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.fontSizeLayout.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                    holder.valueView.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.logoutView.setVisibility(View.GONE);
                    break;
                }
            }

            // 三种格式
            if ((holder.bigFontView != null) && (holder.middleFontView != null) && (holder.smallFontView != null)) {
                final ViewHolder viewHolder = holder;
                holder.bigFontView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View paramView) {
                        // The select method restyles the three buttons at once and returns 20, 18
                        // or 16, which is stored in textSize so the next redraw highlights the
                        // same button; the size name goes to preferences.
                        textSize = selectBigFont(viewHolder);
                        PreferenceUtils.saveTextSize("big", SettingActivity.this);
                    }
                });
                holder.middleFontView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View paramView) {
                        textSize = selectMiddleFont(viewHolder);
                        PreferenceUtils.saveTextSize("middle", SettingActivity.this);
                    }
                });
                holder.smallFontView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View paramView) {
                        textSize = selectSmallFont(viewHolder);
                        PreferenceUtils.saveTextSize("small", SettingActivity.this);
                    }
                });
            }

            // The listener is replaced on each bind so the position it captures is the row now
            // shown, not the row the recycled view showed before.
            if (null != holder.switchButton) {
                holder.switchButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // These ids match the switch rows in getView: 6 loads images, 3 recommend,
                        // 4 push, 1 vibrate, 0 sound.
                        switch ((Integer) itemIds.get(position)) {
                        case 6:
                            // Result code 0 is RESULT_CANCELED, which the activity that started
                            // this screen receives when it closes.
                            setResult(0);
                            loadImageEnabled = !loadImageEnabled;
                            PreferenceUtils.setLoadImageEnabled(SettingActivity.this, loadImageEnabled);
                            ((MainApplication) getApplication()).refreshImageLoader();
                            adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            // The recommend flag flips locally and is sent as "1" or "0". It is
                            // saved and the list redrawn in onSuccess, or turned back and
                            // redrawn in onError, which is why this branch does not call
                            // notifyDataSetChanged.
                            recommendEnabled = !recommendEnabled;
                            String state;
                            if (recommendEnabled) {
                                state = "1";// 允许被推荐 0不允许被推荐
                            } else {
                                state = "0";
                            }
                            requestManager.updateSetting(2, state, SettingActivity.this);
                            break;
                        case 4:
                            // The push state is written to "pushSwitch", the same key onCreate
                            // reads, so the switch shows the same state on the next visit.
                            pushEnabled = !pushEnabled;
                            if (pushEnabled) {
                                PushService.d(SettingActivity.this);
                                PushService.c(SettingActivity.this, true);
                            } else {
                                PushService.e(SettingActivity.this);
                                PushService.c(SettingActivity.this, false);
                            }
                            PreferenceUtils.putBoolean("pushSwitch", pushEnabled);
                            adapter.notifyDataSetChanged();
                            break;
                        case 1:
                            pushVibrate = !pushVibrate;
                            // Each push option goes both to PushService and to its own preference
                            // key, which onCreate reads back as its initial state.
                            PushService.b(SettingActivity.this, pushVibrate);
                            PreferenceUtils.putBoolean("tuita_push_vibrate", pushVibrate);
                            adapter.notifyDataSetChanged();
                            break;
                        case 0:
                            pushSound = !pushSound;
                            PushService.a(SettingActivity.this, pushSound);
                            PreferenceUtils.putBoolean("tuita_push_sound", pushSound);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                        }
                    }

                });
            }

            // The logout row and header rows get a transparent background, and every other row the
            // selector drawable; the background is set on each bind because recycled views keep
            // the old one.
            if ((itemIds.get(position) == 13) || (getItemViewType(position) != 0)) {
                convertView.setBackgroundColor(0);
            } else {
                convertView.setBackgroundResource(R.drawable.discover_listview_item_bg_selector);
            }
            return convertView;
        }

        /**
         * Highlights the big button and resets the other two, then returns 20, the value getView
         * matches for the big size.
         */
        private int selectBigFont(final ViewHolder holder) {
            holder.bigFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_on);
            holder.bigFontView.setTextColor(getResources().getColor(R.color.white));
            holder.middleFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.middleFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            holder.smallFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.smallFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            return 20;
        }

        /**
         * Same as the big variant but highlights the middle button and returns 18.
         */
        private int selectMiddleFont(final ViewHolder holder) {
            holder.bigFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.bigFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            holder.middleFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_on);
            holder.middleFontView.setTextColor(getResources().getColor(R.color.white));
            holder.smallFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.smallFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            return 18;
        }

        /**
         * Same as the big variant but highlights the small button and returns 16.
         */
        private int selectSmallFont(final ViewHolder holder) {
            holder.bigFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.bigFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            holder.middleFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_off);
            holder.middleFontView.setTextColor(getResources().getColor(R.color.color_srp_title));
            holder.smallFontView.setBackgroundResource(R.drawable.setting_activity_mutilechoice_on);
            holder.smallFontView.setTextColor(getResources().getColor(R.color.white));
            return 16;

        }

        /**
         * 绑定仅有文字说明的设置项
         * 
         * @param holder
         * @param text
         */
        private void bindTextItem(ViewHolder holder, String text) {
            // Shows the title and the value text and hides every other child, so a recycled view
            // leaves no switch, arrow or font buttons behind; a null text leaves the value view
            // empty.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.fontSizeLayout.setVisibility(View.GONE);
            holder.switchButton.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(text);
            holder.arrowView.setVisibility(View.GONE);
            holder.logoutView.setVisibility(View.GONE);
        }

        /**
         * 绑定自带开关的设置项
         * 
         * @param holder
         * @param isChecked
         */
        private void bindSwitchItem(ViewHolder holder, boolean isChecked) {
            // Shows the title and the switch, set from the given flag, and hides every other
            // child; the switch's click action is set in getView, not here.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.switchButton.setChecked(isChecked);
            holder.valueView.setVisibility(View.GONE);
            holder.fontSizeLayout.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            holder.logoutView.setVisibility(View.GONE);
        }
    }
}
