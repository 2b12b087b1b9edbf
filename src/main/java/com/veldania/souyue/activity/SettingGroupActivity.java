/*
 * Lets the user edit the subscriptions of one group. Items loaded from the server can be checked,
 * dragged, deleted or moved to another group. onCreate reads the group id, title and category from
 * the intent and calls requestGroups, whose success callback fills the list that GroupMoveAdapter
 * shares. The title-bar button toggles edit mode, and leaving it with confirmed deletions or
 * reordering sends the whole remaining order in one request. Moving opens SubscriptionDialog, and
 * the chosen group comes back as a broadcast that groupChangeReceiver passes to moveToGroup.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
import java.util.ListIterator;

/**
 * "设置-订阅设置-分组编辑"页面
 *
 */
public class SettingGroupActivity extends RightSwipeActivity implements
		View.OnClickListener, RequestCallback {

	public GroupMoveAdapter adapter;
	/**
	 * The move button sets this to the same list object as adapter.movedIds, so moveToGroup reads
	 * back the ids it has just collected there; it is null until that button is pressed.
	 */
	private ArrayList<Long> selectedIds;
	private long groupId;// 当前分组id
	private String title;
	private String category;
	// isCustomCategory: "自定义"订阅特殊处理，不显示移动等按钮
	private boolean isCustomCategory;

	/**
	 * Static, so all instances share them; requestGroups replaces both on each load, and the
	 * submit and move methods reuse them.
	 */
	private static NewsRequest netRequest;
	private static User currentUser;
	private TextView titleView;
	private TextView editView;// 编辑保持按钮
	private TouchInterceptorListView listView;
	Button moveButton;
	Button deleteButton;
	Button deleteNewsButton;// 删除资讯
	/**
	 * Ids of readonly groups, each followed by a comma, e.g. 5,9,; null when the last load had
	 * none. They are sent ahead of the editable rows in every order submission.
	 */
	private StringBuilder readonlyIds;
	String deleteBtnText;
	/**
	 * Holds a d% placeholder that buildDeleteLabel replaces with the checked count.
	 */
	private String deleteBtnFormat;
	String moveBtnText;
	/**
	 * Set only for non-custom categories and null otherwise; on those pages the edit toggle keeps
	 * the move button gone.
	 */
	private String moveBtnFormat;

	/**
	 * One editable row: subscribeId is the value submitted, and checked drives batch delete and
	 * move.
	 */
	public final class SettingGroupItem {

		public long subscribeId;
		public long groupId;
		public String title;
		public boolean checked;// 是否选中，用于批量选择

		public SettingGroupItem(long id, String title, long groupId, boolean checked) {
			this.subscribeId = id;
			this.title = title;
			this.groupId = groupId;
			// Items always start unchecked, whatever the last argument says.
			this.checked = false;
		}

	}

	/**
	 * subscribeGroupListSuccess assigns this list to adapter.items, after which both names refer
	 * to the same list.
	 */
	List<SettingGroupItem> items = new ArrayList<SettingGroupItem>();

	public final class GroupMoveAdapter extends BaseAdapter {

		private Context context;
		private SettingGroupActivity activity;
		private final LayoutInflater inflater;

		/**
		 * True hides the check and drag buttons. It starts false, onCreate's toggle makes it true,
		 * and later toggles keep it equal to the activity's editing flag.
		 */
		private boolean editing = false;// 编辑订阅分组
		/**
		 * Index of the last drop target from moveItem; -1 before any move.
		 */
		public int movedTo = -1;
		public boolean dragEnabled = true;
		/**
		 * Set by moveItem and moveToGroup and cleared by submitSortedGroups; while set, leaving
		 * edit mode submits the order.
		 */
		private boolean orderChanged = false;

		public boolean isOrderChanged() {
			return orderChanged;
		}

		public void setOrderChanged(boolean orderChanged) {
			this.orderChanged = orderChanged;
		}

		public GroupMoveAdapter(SettingGroupActivity activity) {
			context = activity.getApplicationContext();
			inflater = LayoutInflater.from(context);
			this.activity = activity;
		}

		/**
		 * movedIds collects the ids removed by the last move, and deletedIds those removed by
		 * confirmed deletes.
		 */
		ArrayList<Long> movedIds = new ArrayList<Long>();
		ArrayList<Long> deletedIds = new ArrayList<Long>();
		List<SettingGroupItem> items = new ArrayList<SettingGroupItem>();

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GroupViewHolder holder;
			// Row views are recycled, so the holder built once per inflated view is reused, and
			// the branches below must reset visibility and the icon on every bind.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.setting_subscribe_move_group_item, parent,
						false);

				holder = new GroupViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.editButton = (ImageButton) convertView
						.findViewById(R.id.iv_setting_edit);
				// One image button serves as both drag handle and drag button.
				holder.dragHandle = holder.dragButton = (ImageButton) convertView
						.findViewById(R.id.iv_sublist_drag);
				holder.listType = 2;
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			// Adapter editing false is the activity's edit mode, so the controls show and the
			// check icon mirrors the item's state.
			if (!editing) {
				holder.editButton.setVisibility(View.VISIBLE);
				holder.dragButton.setVisibility(View.VISIBLE);
				holder.editButton
						.setImageDrawable(items.get(position).checked ? context
								.getResources().getDrawable(
										R.drawable.setting_sublist_selected)
								: context
										.getResources()
										.getDrawable(
												R.drawable.setting_sublist_normal));

				// A new listener on every bind captures the current position, so a recycled row
				// acts on the item it now shows.
				holder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean checked = items.get(position).checked;
						items.get(position).checked = !checked;
						notifyDataSetChanged();
						// The button's id is iv_setting_edit, which falls into onClick's default
						// branch and refreshes the move and delete labels with the new count.
						activity.onClick(v);
					}
				});

			} else {
				holder.dragButton.setVisibility(View.INVISIBLE);
				holder.editButton.setVisibility(View.INVISIBLE);
			}

			holder.nameView.setText(items.get(position).title);
			return convertView;
		}

		/**
		 * With three of five rows checked this returns 3; the labels and the delete and move
		 * guards all use it.
		 */
		public int countChecked() {
			int checked = 0;
			for (SettingGroupItem item : items) {
				checked += item.checked ? 1 : 0;
			}
			return checked;
		}

		/**
		 * 编辑只更新UI，数据请求在更新时，批量
		 * 
		 * @param showPin
		 */
		public void toggleEdit(boolean showPin) {
			// The list gets the flag before it flips, so it enters edit mode exactly when the
			// controls become visible; each call inverts the flag.
			listView.setEditMode(editing);
			editing = !editing;
			notifyDataSetChanged();
		}

		@Override
		public boolean isEnabled(int arg0) {
			// Rows are never selectable as list items; all interaction goes through the row's
			// buttons and drag handle.
			return false;
		}

		public void moveItem(int from, int to) {
			orderChanged = true;
			// The target index counts positions after removal: moving from 0 to 2 in A,B,C,D gives
			// B,C,A,D.
			SettingGroupItem moved = items.get(from);
			items.remove(from);
			items.add(to, moved);
			movedTo = to;
			notifyDataSetChanged();
		}
	}

	/**
	 * Splits the loaded groups: readonly ones only add their ids to readonlyIds, and the rest
	 * become unchecked rows carrying this page's groupId. Readonly 5, editable 7 and readonly 9
	 * give readonlyIds 5,9, and one row. readonlyIds is reset first so a reload never repeats ids,
	 * and then the adapter takes this activity's list.
	 */
	public void subscribeGroupListSuccess(List<SubscribeGroup> data) {
		loadingView.hideLoading();
		items.clear();
		readonlyIds = null;
		for (SubscribeGroup group : data) {
			if (group.getCategory() != null
					&& group.getCategory().equals("readonly")) {
				if (readonlyIds == null) {
					readonlyIds = new StringBuilder();
				}
				readonlyIds.append(group.getId() + ",");
			} else {
				items.add(new SettingGroupItem(group.getId(), group.getTitle(),
						groupId, false));
			}
		}
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}

	public void subscribeDeleteSuccess(Long response) {
		ToastHelper.makeText(getApplicationContext(), R.string.edit_succ,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
	}

	/**
	 * Clearing moveFailed here keeps a later failure from reporting a move error; the OK result
	 * tells the caller that its groups changed.
	 */
	public void subscribeMoveSuccess(RequestStatus response) {
		moveFailed = false;
		ToastHelper.makeText(getApplicationContext(), R.string.edit_succ,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
		Intent intent = new Intent(this, SettingSubListActivity.class);
		setResult(RESULT_OK, intent);
	}

	/**
	 * 显示编辑成功信息
	 */
	private void showEditSuccess() {
		ToastHelper.makeText(SettingGroupActivity.this, R.string.edit_succ,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
	}

	/**
	 * Set when a delete is confirmed and cleared after submitSortedGroups; it forces a submit on
	 * leaving edit mode and gates the edit-failure toast.
	 */
	boolean hasChanges = false;

	public void subscribeModifySrpSuccess(RequestStatus response) {
		showEditSuccess();
	}

	public void subscribeModifySubSuccess(RequestStatus response) {
		showEditSuccess();
	}

	@Override
	public final void onRequestFailed(String methodName,
			RequestStatus response) {
		// The edit toast needs pending changes and a non-empty list. The move toast fires once per
		// failed move because moveFailed is reset. Every failure shows the network error view,
		// whose retry reloads through requestGroups.
		if (hasChanges && items.size() > 0) {
			ToastHelper.makeText(getApplicationContext(), R.string.edit_fail,
					Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
		if (moveFailed) {
			ToastHelper.makeText(getApplicationContext(),
					R.string.move_group_fail, Toast.LENGTH_SHORT);
			ToastHelper.show();
			moveFailed = false;
		}
		loadingView.showNetError();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_subscribe);
		if (preferenceUtils == null) {
			preferenceUtils = PreferenceUtils.getInstance();
		}
		// 添加加载提示
		loadingView = new LoadingView(this, null);
		// Retry rebuilds the list from the server, which drops local unsubmitted deletions.
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {

			@Override
			public void onRetry() {
				requestGroups();
			}
		});

		groupId = getIntent().getLongExtra("groupID", 0);
		// The titleValue extra must be present; calling toString on a missing one throws.
		title = getIntent().getCharSequenceExtra("titleValue").toString();
		category = getIntent().getStringExtra("category");
		// 自定义订阅页面特殊处理
		isCustomCategory = StringUtils.isNotEmpty(category)
				&& !"theme".equals(category) && !"system".equals(category);
		// 除了"自定义"，其它隐藏移动到...按钮文字设置
		if (!isCustomCategory) {
			moveBtnText = getResources().getString(
					R.string.setting_sublist_move_btn_text);
			moveBtnFormat = getResources().getString(R.string.move_btn_text);
		}
		// 所有页面删除按钮都有
		deleteBtnText = getResources().getString(
				R.string.setting_sublist_delete_btn_text);
		deleteBtnFormat = getResources().getString(R.string.delete_btn_text_d);
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(title);
		editView = (TextView) findViewById(R.id.text_btn);
		editView.setText(R.string.title_bar_edit);
		editView.setOnClickListener(this);

		listView = (TouchInterceptorListView) findViewById(R.id.lv_move_group_list);
		adapter = new GroupMoveAdapter(this);
		// editing is true here, so this toggle leaves the adapter with its controls hidden and the
		// list out of edit mode.
		adapter.toggleEdit(editing);
		listView.setAdapter(adapter);
		moveButton = (Button) findViewById(R.id.bt_sub_move);
		moveButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.bt_sub_delete);
		deleteButton.setOnClickListener(this);
		deleteNewsButton = (Button) findViewById(R.id.bt_subnews_delete);
		deleteNewsButton.setOnClickListener(this);

		listView.setRefreshListener(new TouchInterceptorListView.RefreshListener() {

			public void onRefresh() {

			}
		});

		// Receives the target group picked in SubscriptionDialog; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.veldania.souyue.dialog");
		registerReceiver(groupChangeReceiver, intentFilter);

		requestGroups();
	}

	/**
	 * 初始化网络请求订阅列表
	 */
	private void requestGroups() {
		// Rereads the user on each load so later submits use the current token.
		currentUser = UserManager.getInstance().getUser();
		netRequest = new NewsRequest(this);
		// Custom categories load by category name and system loads the system source; null or any
		// other category falls back to theme.
		if (isCustomCategory) {
			netRequest.getSubscribeGroupList(category);
		} else if (category == null) {
			netRequest.getCategory(groupId, "theme");
		} else if (category.equals("system")) {
			netRequest.getCategory(groupId, "system");
		} else {
			netRequest.getCategory(groupId, "theme");
		}
	}

	private boolean editing = true;
	private static boolean moveFailed = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_subnews_delete:
		case R.id.bt_sub_delete:
			confirmDelete();
			break;
		case R.id.bt_sub_move:
			// Aliases adapter.movedIds so moveToGroup can read back the ids it collects.
			selectedIds = adapter.movedIds;
			if (adapter.countChecked() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, SubscriptionDialog.class);
				intent.putExtra("from", "SettingGroupActivtiy");
				// The chosen group comes back through groupChangeReceiver.
				startActivityForResult(intent, 0);
			} else {
				ToastHelper.makeText(getApplicationContext(),
						R.string.you_not_select_content, Toast.LENGTH_SHORT);
				ToastHelper.show();
			}
			break;

		case R.id.text_btn:
			if (adapter != null) {
				// Activity editing true means browsing. Flipping it to false enters edit mode and
				// shows the buttons that fit the category: delete-news alone for custom and system
				// pages, move and delete otherwise.
				editing = !editing;
				editView.setText(editing ? getString(R.string.title_bar_edit)
						: getString(R.string.title_bar_hold));
				if (editing) {
					moveButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					deleteNewsButton.setVisibility(View.GONE);
				} else if (isCustomCategory) {
					deleteNewsButton.setVisibility(View.VISIBLE);
					moveButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
				} else if (StringUtils.isNotEmpty(category)
						&& category.equals("system")) {
					deleteNewsButton.setVisibility(View.VISIBLE);
					moveButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
				} else {
					moveButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
					deleteNewsButton.setVisibility(View.GONE);
				}
			}
			// Leaving edit mode after a confirmed delete or a reorder sends the full remaining
			// order once.
			if (editing && (hasChanges || adapter.isOrderChanged())) {
				submitSortedGroups();
				hasChanges = false;
			}
			adapter.notifyDataSetChanged();

			// Flips the adapter in step with editing.
			adapter.toggleEdit(editing);
			break;
		default:
			// Row check clicks land here. With 2 checked, every d% in the delete format becomes 2.
			if (this.isCustomCategory) {
				deleteNewsButton.setText(buildDeleteLabel());
			} else {
				deleteNewsButton.setText(buildDeleteLabel());
				deleteButton.setText(buildDeleteLabel());
				int count = adapter.countChecked();
				// The move label uses the same d% substitution, or the plain text when nothing is
				// checked.
				moveButton
						.setText(count == 0 ? moveBtnText : moveBtnFormat
								.replaceAll("d%", String.valueOf(count)));
			}

			break;
		}
	}

	/**
	 * 提交重新设置分组顺序
	 */
	private void submitSortedGroups() {
		// Readonly ids come first, then the rows in displayed order, each with a trailing comma,
		// and the last comma is dropped. Readonly 5,9, with rows 7 and 3 sends 5,9,7,3; with no
		// ids at all it sends an empty string.
		if (readonlyIds == null) {
			readonlyIds = new StringBuilder();
		}
		StringBuilder ids = new StringBuilder(readonlyIds);
		for (SettingGroupItem item : adapter.items) {
			ids.append(item.subscribeId + ",");
		}
		// Custom categories submit by category with group 0, the others as srp with this page's
		// groupId. Without a user the token is empty.
		if (isCustomCategory) {
			netRequest.moveSubscribePublic(category,
					currentUser != null ? currentUser.token() : "",
					ids.toString().length() > 0 ? ids.toString()
							.substring(0, ids.length() - 1) : "", 0l);
		} else {
			netRequest.moveSubscribeSrp("srp",
					currentUser != null ? currentUser.token() : "",
					ids.toString().length() > 0 ? ids.toString()
							.substring(0, ids.length() - 1) : "",
					groupId);
		}

		adapter.setOrderChanged(false);
		// Stores update=true in preferences, as moveToGroup also does.
		PreferenceUtils.putBoolean("update", true);
	}

	/**
	 * 删除确认提示框
	 */
	private void confirmDelete() {
		int count = adapter.countChecked();
		if (count > 0) {
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			alertDlg.setTitle("删除");
			alertDlg.setMessage("您确定要删除吗？");
			alertDlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					hasChanges = true;
					// The ListIterator lets checked rows be removed while walking the list, and
					// their ids go to deletedIds. Removal is local only: the next
					// submitSortedGroups leaves them out of the order it sends.
					if (adapter.items != null && adapter.items.size() > 0) {
						for (ListIterator<SettingGroupItem> itr = adapter.items
								.listIterator(); itr.hasNext();) {
							SettingGroupItem groupItem = itr.next();
							if (groupItem.checked) {
								if (hasChanges) {
									adapter.deletedIds.add(groupItem.subscribeId);
								}
								itr.remove();
							}
						}
						for (SettingGroupItem groupItem : adapter.items) {
							if (groupItem.checked) {
								groupItem.checked = false;
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Labels go back to their text without a count, since no row is checked now.
					deleteNewsButton.setText(deleteBtnText);
					deleteButton.setText(deleteBtnText);
					moveButton.setText(moveBtnText);
					arg0.dismiss();
				}
			});
			alertDlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					adapter.deletedIds.clear();// 清空计划删除列表
					arg0.dismiss();
				}
			});
			alertDlg.show();
		} else {
			ToastHelper.makeText(getApplicationContext(),
					R.string.you_not_select_content, Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}

	/**
	 * 订阅分组移动
	 * 
	 * @param groupId
	 */
	public final void moveToGroup(long groupId) {
		// Picking the current group only unchecks every row and clears the collected ids, with no
		// request.
		if (this.groupId == groupId) {
			for (int i = 0; i < adapter.items.size(); i++) {
				adapter.items.get(i).checked = false;
			}
			selectedIds.clear();
			adapter.notifyDataSetChanged();
		} else {
			if (adapter != null && adapter.items != null
					&& adapter.items.size() > 0) {
				// Collects the checked ids into movedIds, which selectedIds aliases, while
				// removing those rows.
				adapter.movedIds.clear();
				for (ListIterator<SettingGroupItem> itr = adapter.items
						.listIterator(); itr.hasNext();) {
					SettingGroupItem groupItem = itr.next();
					if (groupItem.checked) {
						adapter.movedIds.add(groupItem.subscribeId);
						itr.remove();
					}
				}
				adapter.notifyDataSetChanged();
			}
			@SuppressWarnings("rawtypes")
			List selected = new ArrayList();
			for (int i = 0; i < selectedIds.size(); i++) {
				selected.add(selectedIds.get(i));
			}
			ApiRequests.getInstance().moveSubscribe(netRequest,
					currentUser != null ? currentUser.token() : "", selected,
					groupId);
			// Set after sending so a failure callback shows the move-failure toast;
			// subscribeMoveSuccess clears it. orderChanged makes leaving edit mode also resubmit
			// the remaining order.
			moveFailed = true;
			adapter.setOrderChanged(true);
			PreferenceUtils.putBoolean("update", true);
		}

		deleteButton.setText(deleteBtnText);
		moveButton.setText(moveBtnText);
	}

	/**
	 * Returns the plain delete text when no row is checked, otherwise the format with each d%
	 * replaced by the count; with 4 checked, d% becomes 4.
	 */
	private String buildDeleteLabel() {
		int count = adapter.countChecked();
		return count == 0 ? deleteBtnText : deleteBtnFormat.replaceAll("d%",
				String.valueOf(count));

	}

	/**
	 * 接收选中的目标分组
	 */
	private BroadcastReceiver groupChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 marks a broadcast without a target, which is ignored.
			long groupId = intent.getLongExtra("currentId", -1);
			if (groupId != -1) {
				moveToGroup(intent.getLongExtra("currentId", -1));
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, and the list also leaves edit mode.
		unregisterReceiver(groupChangeReceiver);
		listView.setEditMode(false);
	}

}
