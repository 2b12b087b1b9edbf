/*
 * Shows the user's subscription groups, either the top-level group list when category is empty or
 * the entries of one category, and lets the user reorder and delete them. loadData sends the
 * request through NewsRequest or ApiRequests, and the success callbacks put the returned list into
 * SubscribeGroupAdapter. The title-bar button switches the list between browsing and editing, and
 * leaving editing sends the new order to the server through saveOrder. Tapping a row opens either
 * a nested copy of this screen or SettingGroupActivity, and a broadcast or a retry reloads the
 * data.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.dialog.SubscriptionDialog;
import com.veldania.souyue.module.GroupViewHolder;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.TouchInterceptorListView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改订阅分组 - 订阅分组列表
 * 
 */
public class SettingSubListActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback {

    /**
     * Starts true, while the title-bar button still shows the edit label; each tap on the button
     * flips it, but only when the list is non-empty.
     */
    private boolean editMode = true;

    /**
     * Group id passed by the parent screen, or 0 when the extra is absent; it is sent with the new
     * order only when saving a category's entries.
     */
    private Long groupId;
    /**
     * Chooses what loadData fetches: empty means the top-level group list, non-empty means that
     * category's list; it also decides whether delete toggles and the create button appear.
     */
    String category;
    /**
     * Compared with the setting_sublist string to tell the top-level screen from a nested category
     * screen.
     */
    private String titleValue;
    private LinearLayout hasSubLayout;

    private TextView emptyText;
    

    private TextView editText;

    /** 创建分组 */
    private Button createButton;

    public TouchInterceptorListView listView;

    public SubscribeGroupAdapter adapter;
    
    private TextView titleText;
    private User user;
    private NewsRequest request;

    /** 广播解析 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // The top-level screen falls back to an empty category and a nested screen to "theme",
        // because a row tap may have overwritten category; then the list is fetched again.
        public void onReceive(Context context, Intent intent) {
            if (titleValue.equals(getResources().getString(R.string.setting_sublist))) {
                category = "";
            } else {
                category = "theme";
            }
            loadData();
        }
    };

    /**
     * 获取订阅列表
     */
    public void subscribeGroupHomepageSuccess(List<SubscribeGroup> list) {
    	// A non-empty result replaces the adapter's list by reference, so later moves and deletes
    	// change that same list; an empty result only shows the empty text and keeps the old rows.
    	loadingView.hideLoading();
    	
        if (list.size() > 0) {
            hasSubLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter.groups = list;
        } else {
            hasSubLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取分组列表
     */
    public void subscribeGroupListSuccess(List<SubscribeGroup> list) {
    	// Handles the category list the same way the homepage result is handled.
    	loadingView.hideLoading();
    	
        if (list.size() > 0) {
            hasSubLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter.groups = list;
        } else {
            hasSubLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void subscribeDeleteSuccess(List<Long> list) {
        // All four edit-success callbacks only show the same short toast; the list is not
        // reloaded.
        showEditSuccess();
    }

    public void groupDeleteSuccess(List<Long> list) {
        showEditSuccess();
    }

    public void subscribeModifySubSuccess(RequestStatus status) {
        showEditSuccess();
    }

    public void groupModifyNewSuccess(RequestStatus status) {
        showEditSuccess();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sub_list);
        // A retry from the network-error view runs loadData again.
        loadingView = new LoadingView(this, null);
		loadingView.setLoadingListener(new LoadingView.LoadingListener()
		{
			@Override
			public void onRetry()
			{
				loadData();
				
			}
		});

        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        titleValue = intent.getStringExtra("titleValue");
        // The extras are read before the first loadData, because loadData branches on category.
        groupId = getIntent().getLongExtra("groupID", 0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.souyue.dialog");
        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
        
        loadData();

        titleText = (TextView) findViewById(R.id.activity_bar_title);
        editText = (TextView) findViewById(R.id.text_btn);
        editText.setText(R.string.title_bar_edit);
        // The default title marks this as the top-level screen, which is what the receiver and
        // onStop compare against.
        if (StringUtils.isEmpty(titleValue)) {
            titleValue = getResources().getString(R.string.setting_sublist);
        }
        titleText.setText(titleValue);
        editText.setOnClickListener(this);

        listView = (TouchInterceptorListView) findViewById(R.id.lv_setting_sub);

        createButton = (Button) findViewById(R.id.bt_setting_create_group);
        createButton.setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.tv_nosub);
        hasSubLayout = (LinearLayout) findViewById(R.id.ll_has_sub_data);

        adapter = new SubscribeGroupAdapter(this);
        // The adapter's editing flag starts false and toggleEditMode flips it, so after this call
        // the adapter is in its editing state and rows show drag handles.
        adapter.toggleEditMode(editMode);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped group's category overwrites the activity's field; onStop and the
                // receiver restore it from the title.
                category = adapter.groups.get(position).getCategory();
                // A "theme" group opens another instance of this screen for its entries; any other
                // group opens its detail screen.
                if (StringUtils.isNotEmpty(category) && "theme".equals(category)) {
                    Intent intent = new Intent();
                    intent.setClass(SettingSubListActivity.this, SettingSubListActivity.class);
                    intent.putExtra("titleValue", adapter.groups.get(position).getTitle());
                    intent.putExtra("category", adapter.groups.get(position).getCategory());
                    intent.putExtra("groupID", adapter.groups.get(position).getId());
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SettingSubListActivity.this, SettingGroupActivity.class);
                    intent.putExtra("titleValue", adapter.groups.get(position).getTitle());
                    intent.putExtra("category", adapter.groups.get(position).getCategory());
                    intent.putExtra("groupID", adapter.groups.get(position).getId());
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }

        });
        
        listView.setRefreshListener(new TouchInterceptorListView.RefreshListener()
        {
        });
    }

    /**
     * Restores category from the title before the screen is hidden, since a row tap may have
     * replaced it.
     */
    @Override
    protected void onStop() {
        if (titleValue.equals(getResources().getString(R.string.setting_sublist))) {
            category = "";
        } else {
            category = "theme";
        }
        super.onStop();
    }

    // //////////////////////////////////发送网络请求////////////////////////////////////
    public final void loadData() {
    	// Each call takes the current user and creates a new NewsRequest, which saveOrder then
    	// reuses, so saveOrder depends on loadData having run first.
    	user = UserManager.getInstance().getUser();
    	request = new NewsRequest(this);
    	
        if (StringUtils.isNotEmpty(category)) {
        	request.getSubscribeGroupList(category);
        } else {
            ApiRequests.getInstance().getSubscribeGroupHomepage(request);
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            // Edits are saved only when a tap ends the editing state (editMode becomes true
            // again), and only if rows were moved or, for a category, deleted.
            case R.id.text_btn: {
                if (adapter != null && adapter.groups != null && adapter.groups.size() > 0) {
                    editMode = !editMode;
                    editText.setText(editMode ? getString(R.string.title_bar_edit) : getString(R.string.title_bar_hold));
                    // The create-group button shows only while editing a category list, never on
                    // the top-level list.
                    if (!editMode && StringUtils.isNotEmpty(category)) {
                        createButton.setVisibility(View.VISIBLE);
                    } else {
                        createButton.setVisibility(View.GONE);
                    }
                }

                if (editMode)// 编辑状态下排序
                {
                    if (StringUtils.isNotEmpty(category)) {
                        if (adapter.isDeleted() || adapter.isMoved()) {
                            saveOrder(null);
                            adapter.setDeleted(false);
                        }
                    } else {
                        if (adapter.isMoved()) {
                            saveOrder(null);
                        }
                    }
                }
                // The adapter's editing flag flips only when editMode was changed above.
                adapter.notifyDataSetChanged();
                if (adapter.groups != null && adapter.groups.size() > 0) {
                    adapter.toggleEditMode(editMode);
                }
                break;
            }
            case R.id.bt_setting_create_group:
                // The dialog's result is handled in onActivityResult, which appends the new group.
                startActivityForResult(new Intent(this, SubscriptionDialog.class), 0);
                break;
        }
    }
    
    /**
     * Sends the ids in their current row order; for example, ids 5, 9 and 2 become "5,9,2" for the
     * top-level list, or a list plus groupId for a category. A missing user sends an empty token.
     */
    private void saveOrder(List<Object> params)
    {
        List<Object> orderList = new ArrayList<Object>();
        for (SubscribeGroup subscribeGroup : adapter.groups)
        {
            orderList.add(subscribeGroup.getId());
        }

        if(StringUtils.isNotEmpty(category))
        {
            ApiRequests.getInstance().modifySubscribeSub(request, "theme", user != null ? user.token() : "", orderList, groupId);
        }
        else
        {
            ApiRequests.getInstance().modifyGroupNew(request, user != null ? user.token() : "", StringUtils.join(orderList, ","));
        }

        // Stores an "update" flag in preferences after the save request is sent.
        PreferenceUtils.putBoolean("update", true);
        adapter.setMoved(false);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears list dragging after unregistering the receiver that onCreate registered.
		unregisterReceiver(receiver);
		listView.setEditMode(false);
	}

    // /////////////////////////////////////////////////////////////////
    /**
     * 订阅列表适配器
     * 
     */
    public final class SubscribeGroupAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        /**
         * Holds the only row whose delete button is shown, or null; while it is set, list dragging
         * is off.
         */
        private GroupViewHolder openedHolder;
        private boolean editing = false;

        /** 删除动画 */
        private RotateAnimation expandAnimation;

        /** 退出动画 */
        private RotateAnimation collapseAnimation;

        /** 是否被移动 */
        private boolean moved = false;
        /** 是否被删除 */
        private boolean deleted = false;

        /**
         * Shared by reference with the activity, which reads it for row taps, saving and new
         * groups.
         */
        public List<SubscribeGroup> groups;

        public boolean sortable = true;

        /**
         * Index that moveItem last placed a row at, or -1 before any move.
         */
        public int movedPosition = -1; // the position to which the DnD item was moved

        public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Rebinding the rows after a rotation ends lets getView clear the animation and set
            // the switch drawable that matches isCheck.
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();
            }

        };

        public View.OnTouchListener touchListener = new View.OnTouchListener() {

            // While a row is open, every touch on a row is consumed, and a touch on any other row
            // closes the open one first.
            public boolean onTouch(View v, MotionEvent event) {
                boolean handledHere = false;
                if (openedHolder != null) {
                    handledHere = true;
                    if (openedHolder != null && v.getTag() != openedHolder) {
                        collapseHolder(openedHolder);
                    }
                }
                return handledHere;
            }
        };

        // 按顺序填充的ITEM
        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        /**
         * The two rotations turn the delete switch a quarter turn each way around its centre over
         * 350 ms, and fillAfter keeps the end angle until getView clears it.
         */
        public SubscribeGroupAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            expandAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            expandAnimation.setInterpolator(new LinearInterpolator());
            expandAnimation.setDuration(350);
            expandAnimation.setFillAfter(true);
            expandAnimation.setAnimationListener(animationListener);

            collapseAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            collapseAnimation.setInterpolator(new LinearInterpolator());
            collapseAnimation.setDuration(350);
            collapseAnimation.setFillAfter(true);
            collapseAnimation.setAnimationListener(animationListener);
        }

        public boolean isMoved() {
            return moved;
        }

        /**
         * Always clears the flag, whatever value is passed; isDeleted follows the same rule in
         * setDeleted.
         */
        public void setMoved(boolean moved) {
            this.moved = false;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = false;
        }

        /** {@inheritDoc} */
        public int getCount() {
            // A null list, before the first result arrives, counts as zero rows.
            return groups != null ? groups.size() : 0;
        }

        private SubscribeGroup getGroup(int position) {
            return groups.get(position);
        }

        /** {@inheritDoc} */
        public long getItemId(int position) {
            // Ids are row positions, so they change when rows are moved or removed.
            return position;
        }

        /** {@inheritDoc} */
        public View getView(final int position, View view, ViewGroup parent) {

            // Listeners are bound again on every call, because a recycled row view may have
            // belonged to another position.
            final GroupViewHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.setting_sub_list_item, parent, false);
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            if (!editing) {
                // In the browsing state the delete switch appears only on a category screen and
                // only for groups whose category is not "system"; a null category counts as
                // deletable.
                if (!StringUtils.isEmpty(category) && (groups.get(position).getCategory() == null || !groups.get(position).getCategory().equals("system"))) {

                    final SubscribeGroup group = getGroup(position);
                    holder.group = group;
                    holder.deleteToggle.clearAnimation();
                    holder.deleteToggle.setVisibility(View.VISIBLE);
                    if (group.isCheck) {
                        holder.deleteToggle.setButtonDrawable(R.drawable.switch_button_h);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.deleteToggle.setButtonDrawable(R.drawable.switch_button);
                        holder.deleteButton.setVisibility(View.GONE);
                    }

                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Deleting clears the open row, and updateDragState then turns list
                            // dragging back on.
                            removeItem(position);
                            updateDragState();
                        }
                    });

                    holder.deleteToggle.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            if (!group.isCheck) {
                                expandHolder(holder);
                            } else {
                                collapseHolder(holder);
                            }

                        }
                    });
                } else {
                    holder.deleteToggle.setVisibility(View.INVISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                holder.dragHandle.setVisibility(View.INVISIBLE);
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.deleteToggle.setVisibility(View.INVISIBLE);
                holder.indicator.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Titles are trimmed and passed to StringUtils.truncate with a limit of 46.
            holder.title.setText(StringUtils.truncate(groups.get(position).getTitle().trim(),46));

            view.setOnTouchListener(touchListener);

            return view;
        }

        /**
         * Enables or disables dragging mode of the list view depending on whether there is an opened item.
         */
        protected void updateDragState() {
            // Dragging is allowed only while no row has its delete button open.
            listView.setEditMode(openedHolder == null);
        }

        /**
         * Collapses opened item.
         * 
         * @param holder
         *            holder of the item to be collapsed
         */
        protected void collapseHolder(GroupViewHolder holder) {
            // Clears isCheck first so the rebind after the animation draws the unchecked switch;
            // openedHolder is cleared only if it is this holder, so closing another row leaves the
            // record alone.
            holder.group.isCheck = false;
            if (supportsAnimation()) {
                holder.deleteToggle.startAnimation(collapseAnimation);
            } else {
                holder.deleteToggle.setButtonDrawable(R.drawable.switch_button);
            }
            holder.deleteButton.animateVisibility(View.GONE,true);

            if (openedHolder == holder) {
                openedHolder = null;
            }

            updateDragState();
        }

        /**
         * Below API 14 the switch drawable is swapped directly instead of rotated.
         */
        private static boolean supportsAnimation() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        }

        /**
         * Expands item, collapsing any other opened item first.
         * 
         * @param holder
         *            holder of the item to be expanded
         */
        protected void expandHolder(GroupViewHolder holder) {
            // Closing any other open row first keeps at most one delete button visible.
            if (openedHolder != null && openedHolder != holder) {
                collapseHolder(openedHolder);
            }
            holder.group.isCheck = true;
            if (supportsAnimation()) {
                holder.deleteToggle.startAnimation(expandAnimation);
            } else {
                holder.deleteToggle.setButtonDrawable(R.drawable.switch_button_h);
            }
            holder.deleteButton.animateVisibility(View.VISIBLE,true);

            openedHolder = holder;
            updateDragState();
        }

        /**
         * Rows accept taps only while the adapter's editing flag is true.
         */
        @Override
        public boolean isEnabled(int position) {
            return editing;
        }

        /**
         * For example, rows A, B, C, D with moveItem(0, 2): removing A gives B, C, D, and
         * inserting at 2 gives B, C, A, D.
         */
        public void moveItem(int start, int end) {
            moved = true;
            SubscribeGroup group = groups.get(start);
            groups.remove(start);
            groups.add(end, group);
            this.movedPosition = end;
            notifyDataSetChanged();
        }

        /**
         * Drops the open-row record without a collapse animation, because that row is about to be
         * removed from the list.
         */
        public void removeItem(int index) {
            openedHolder = null;
            deleted = true;
            groups.remove(index);
            notifyDataSetChanged();
        }

        public void toggleEditMode(boolean checked) {
            // The argument is not read: the list view gets the flag's value from before the flip,
            // and the flag is then inverted, so each call swaps the two states.
            listView.setEditMode(editing);
            editing = !editing;
            notifyDataSetChanged();
        }
    }
    
    // /////////////////////////////////////////辅助方法//////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-empty group_name adds a row; the new group goes to the end
        // with id 0 if none is returned, and nothing is fetched from the server.
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (StringUtils.isNotEmpty(data.getStringExtra("group_name"))) {
                    SubscribeGroup sg = new SubscribeGroup();
                    sg.setTitle(data.getStringExtra("group_name"));
                    sg.setId(data.getLongExtra("id", 0));
                    adapter.groups.add(sg);
                    adapter.notifyDataSetChanged();
                }
            }
                break;
        }
    }

    // ///////////////////////////////////////////// 提示框弹出层 //////////////////////////////////////////////

    /**
     * 轻量弹出提示
     */
    private void showEditSuccess() {
    	// Shows the short edit-success message through ToastHelper.
    	ToastHelper.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT);
    	ToastHelper.show();
    }
    
    @Override
    public final void onRequestFailed(String requestId, RequestStatus status) {
    	// Any failed request, including an order save, hides the list; the failure toast appears
    	// only while the list view is in drag mode and holds rows.
    	if (listView != null && hasSubLayout != null) {
            hasSubLayout.setVisibility(View.GONE);
        }
        if (listView != null && listView.isEditMode() && adapter.groups.size() > 0) {
        	ToastHelper.makeText(getApplicationContext(),R.string.edit_fail, Toast.LENGTH_SHORT);
        	ToastHelper.show();
        }
        // The error view's retry goes back to loadData through the listener set in onCreate.
        loadingView.showNetError();
    }
}
