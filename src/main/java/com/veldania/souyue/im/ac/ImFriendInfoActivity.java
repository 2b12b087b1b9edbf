/*
 * Shows a person's IM profile: avatar, display name and nickname, the first item of their
 * self-created content list, and one action button whose label and behavior follow a relationship
 * state of "CHAT", "ADD" or "PASS". onCreate resolves a Contact in one of three ways: from a
 * Contact extra, from a NewFriend extra copied into a Contact, or from a "uid" extra looked up in
 * IMService. It then picks the state, calls initViews to bind the views, and calls
 * requestFriendInfo, whose list reaches friendCreateListSuccess. When only an unknown uid is
 * given, a member request goes out and memberReceiver builds the contact once the matching
 * broadcast arrives. onClick routes every click, including those from the "more" dialog, and
 * friend operations go through IMService, with a broadcast sent when they succeed.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.ActivityHelper;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.MemberInfo;
import com.tuita.sdk.im.db.module.NewFriend;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SelfCreateDetailActivity;
import com.veldania.souyue.im.dialog.DialogHelper;
import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.im.util.ImUtils;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.TaskExecutor;
import com.veldania.souyue.utils.UserManager;

import java.io.Serializable;

public class ImFriendInfoActivity extends IMBaseActivity implements
		OnClickListener {
	private View selfCreateLayout;
	private TextView itemTitle, itemContent, nameView, nicknameView, moreButton,
			titleText;
	private ImageView headImage, itemImage;
	private Button actionButton;
	private View progressView, emptyView, itemLayout;;

	/**
	 * The profile being shown; every view, listener and closure reads this field when it runs, so
	 * a replacement by memberReceiver is seen by later clicks.
	 */
	Contact contact;
	private NewFriend newFriend;
	private ActivityHelper friendHelper;
	/**
	 * Holds "CHAT", "ADD" or "PASS" and must be set before initViews, which calls equals on it and
	 * would throw on null.
	 */
	private String friendStatus;

	/**
	 * When true, the chat button only finishes this screen instead of starting another chat
	 * screen.
	 */
	private boolean fromChat = false;
	/**
	 * Set only on the uid fallback path and stays 0 otherwise; memberReceiver ignores members
	 * whose uid differs from it.
	 */
	private long userId;
	private NewsRequest netListener;
	private Dialog moreDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_friend_info);

		// The receiver is registered before the uid path can send its member request, so the reply
		// is not missed; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(
				com.tuita.sdk.Constants.ACTION_MEMBER_INFO);
		registerReceiver(memberReceiver, intentFilter);
		if (getIntent() != null) {
			fromChat = getIntent().getBooleanExtra(
					"is_from_chat", false);
		}
		netListener = new NewsRequest(this);
		friendHelper = new ActivityHelper(this);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serizlz = intent.getSerializableExtra("contact");
			if (serizlz instanceof Contact) {
				contact = (Contact) serizlz;
			} else if (serizlz instanceof NewFriend) {
				newFriend = (NewFriend) serizlz;
			}
			// A NewFriend is copied field by field into a Contact so that the rest of the screen
			// reads a single type; local order and phone are blanked.
			if (newFriend != null && contact == null) {
				contact = new Contact();
				contact.setAvatar(newFriend.getAvatar());
				contact.setChat_id(newFriend.getChat_id());
				contact.setMyid(newFriend.getMyid());
				contact.setChat_type(newFriend.getChat_type());
				contact.setComment_name(newFriend.getComment_name());
				contact.setNick_name(newFriend.getNick_name());
				contact.setLocal_order("");
				contact.setPhone("");
				contact.setStatus(newFriend.getStatus());
			}
		}
		// True only when the intent carried neither a Contact nor a NewFriend, so the numeric uid
		// extra is tried instead.
		boolean isError = newFriend == null && contact == null;
		if (!isError) {
			if (contact != null) {
				// A contact found in local storage counts as a friend (CHAT). Otherwise the passed
				// status decides: 2 gives PASS, and 0, 1 or any other value gives ADD. For
				// example, a NewFriend with status 2 that is not stored locally shows the PASS
				// button.
				Contact newContact = IMService.getInstance().getContact(
						contact.getChat_id());
				if (newContact != null) {
					contact = newContact;
					String commentName = contact.getComment_name();
					contact.setComment_name(commentName);
					contact.setNick_name(contact.getNick_name());
					friendStatus = "CHAT";
				} else if (contact.getStatus() == 1
						|| contact.getStatus() == 0) {
					friendStatus = "ADD";
				} else if (contact.getStatus() == 2) {
					friendStatus = "PASS";
				} else {
					friendStatus = "ADD";
				}
			} else {
				friendStatus = "ADD";
			}
			initViews();
			requestFriendInfo();
		} else {
			// With a uid of 0 nothing is initialised, and the screen keeps only its layout.
			userId = getIntent().getLongExtra("uid", 0);
			if (userId != 0) {
				Contact newContact = IMService.getInstance().getContact(userId);
				if (newContact != null) {
					contact = newContact;
					String commentName = contact.getComment_name();
					contact.setComment_name(commentName);
					contact.setNick_name(contact.getNick_name());
					friendStatus = "CHAT";
					initViews();
					requestFriendInfo();
				} else {
					// unknown contact: request the user's info from the server
					IMService.getInstance().sendRequest(10, userId);
				}
			}
		}
		// The progress indicator is shown only when the network is up; otherwise a network error
		// toast is shown instead.
		if (!NewsRequest.isNetworkConnected()) {
			ToastHelper.makeText(getApplicationContext(),
					getString(R.string.user_login_networkerror),
					Toast.LENGTH_SHORT);
			ToastHelper.show();
		} else {
			showProgress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(memberReceiver);
	}

	/**
	 * Needs contact to be set, and runs only after initViews so that the response handler can use
	 * the bound views.
	 */
	private void requestFriendInfo() {
		ApiRequests.getInstance().getFriendCreateList(netListener,
				UserManager.getInstance().getUserId(), "0", "",
				contact.getChat_id(), 3L, 1);
	}

	/**
	 * Uses only the first list item. With a title, the column-type prefix goes on the title line
	 * and the content is shown plainly; without one, the prefix goes on the content and the title
	 * is made INVISIBLE, keeping its space. A null or empty list shows emptyView instead.
	 */
	public void friendCreateListSuccess(SelfCreate self) {
		dismissProgress();
		if (self != null && self.items().size() > 0) {
			progressView.setVisibility(View.GONE);
			final SelfCreateItem item = (SelfCreateItem) self.items().get(0);
			if (StringUtils.isNotEmpty(item.title())) {
				itemTitle.setVisibility(View.VISIBLE);
				itemTitle.setText(String.format(
						getString(R.string.im_friend_yuan_contents),
						columnTypeLabel(item.column_type()))
						+ item.title());
				itemContent.setText(item.content());
			} else {
				itemContent.setText(String.format(
						getString(R.string.im_friend_yuan_contents),
						columnTypeLabel(item.column_type()))
						+ item.content());
				itemTitle.setVisibility(View.INVISIBLE);
			}
			if (StringUtils.isNotEmpty(item.conpic())
					&& item.conpic().startsWith("http://")) {
				itemImage.setVisibility(View.VISIBLE);
				String imgUrl = item.conpic().split("!andr")[0];
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, imgUrl, itemImage,
						ImageOptions.DEFAULT_OPTIONS);
			} else {
				itemImage.setVisibility(View.INVISIBLE);
			}
			if (itemLayout != null) {
				// The detail screen receives the captured item and the contact field as it stands
				// when clicked.
				itemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("selfCreateItem", item);
						bundle.putSerializable("contact", contact);
						intent.setClass(ImFriendInfoActivity.this,
								SelfCreateDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A value of 4 gives the create_org_blog label, 12 gives create_org_forun, and any other value
	 * gives create_org_weibo.
	 */
	private String columnTypeLabel(long column_type) {
		return column_type == 4 ? getString(R.string.create_org_blog)
				: (column_type == 12 ? getString(R.string.create_org_forun)
						: getString(R.string.create_org_weibo));
	}

	/**
	 * Can run a second time when memberReceiver delivers the contact, which finds the views again
	 * and rebinds every listener.
	 */
	private void initViews() {
		progressView = findViewById(R.id.im_friend_progress);
		emptyView = findViewById(R.id.im_friend_null);
		itemLayout = findViewById(R.id.im_friend_yuan_item);
		itemTitle = (TextView) findViewById(R.id.im_friend_item_title);
		itemContent = (TextView) findViewById(R.id.im_friend_item_content);
		itemImage = (ImageView) findViewById(R.id.im_friend_item_image);

		titleText = (TextView) findViewById(R.id.activity_bar_title);
		titleText.setText(getString(R.string.im_friend_info_title));
		nameView = (TextView) findViewById(R.id.im_friend_item_name);
		nicknameView = (TextView) findViewById(R.id.im_friend_item_nickname);
		headImage = (ImageView) findViewById(R.id.im_friend_item_head);
		headImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ImFriendInfoActivity.this, HeadImgActivity.class);
				i.putExtra("HeadImgActivity",
						contact.getAvatar());
				startActivity(i);
			}
		});
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, contact.getAvatar(),
				headImage, ImageOptions.DEFAULT_OPTIONS);
		selfCreateLayout = findViewById(R.id.layout_self_create);
		// Only friends can open the self-created list; for other states the arrow image is hidden
		// and the layout gets no click listener.
		if (friendStatus.equals("CHAT")) {
			selfCreateLayout.setOnClickListener(this);
		} else {
			findViewById(R.id.im_friend_yuan_img).setVisibility(View.GONE);
		}
		actionButton = (Button) findViewById(R.id.im_friend_item_btn);
		moreButton = (TextView) findViewById(R.id.text_btn);
		moreButton.setVisibility(View.GONE);

		actionButton.setOnClickListener(this);
		updateNameViews();

		if ("CHAT".equals(friendStatus)) {
			moreButton.setVisibility(View.GONE);
			// The tag carries the state into onClick, which branches on it rather than on
			// friendStatus.
			actionButton.setTag("CHAT");
			actionButton.setText(getString(R.string.im_friend_info_lt));
		} else if ("ADD".equals(friendStatus)) {
			actionButton.setText(getString(R.string.im_friend_info_add));
			moreButton.setVisibility(View.GONE);
			actionButton.setTag("ADD");
		} else if ("PASS".equals(friendStatus)) {
			actionButton.setText(getString(R.string.im_friend_info_pass));
			moreButton.setVisibility(View.GONE);
			actionButton.setTag("PASS");
		}
	}

	/**
	 * A non-empty comment name becomes the main name, and the nickname moves to a second line. For
	 * example, comment "Bob" with nick "bb" shows "Bob" and "昵称：bb". Otherwise the nick is the
	 * main name and nicknameView is left as it was.
	 */
	private void updateNameViews() {
		String text = contact.getComment_name();
		text = text != null && text.length() > 0 ? text : null;
		if (text != null) {
			nameView.setText(contact.getComment_name() != null
					&& contact.getComment_name().length() > 0 ? contact
					.getComment_name() : contact.getNick_name());
			nicknameView.setText("昵称：" + contact.getNick_name());
		} else {
			nameView.setText(contact.getNick_name());
		}
	}
	/**
	 * Replaces contact with the requested member (uid equal to userId) and forces "ADD"; initViews may
	 * then run a second time and rebind every listener.
	 */
	private BroadcastReceiver memberReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The JSON payload in "data" is parsed into a MemberInfo; a broadcast without it is
            // ignored.
            final String data = intent.getStringExtra("data");
            if (data != null) {
            	MemberInfo member = new Gson().fromJson(data	, new TypeToken<MemberInfo>() {
                }.getType());
            	if (member.getUid() != userId) {
            		return;
            	}
            	contact = new Contact();
            	contact.setAvatar(member.getAvatar());
            	contact.setChat_id(member.getUid());
            	contact.setNick_name(member.getNick());
            	friendStatus = "ADD";
            	initViews();
            	requestFriendInfo();
            }
        }
    };

	@Override
	public void onClick(View v) {
		Intent inetnt = new Intent();
		// Dismissing first means that choosing an entry in the "more" dialog closes that dialog
		// before the action runs.
		if (moreDialog != null) {
			moreDialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.im_friend_item_btn:
			String tag = (String) v.getTag();
			if (tag != null) {
				Intent intent = new Intent();
				if ("ADD".equals(tag)) {
					// The confirm listener passes its view to sendFriendOperation(1, ...), whose
					// tag supplies the request text.
					DialogHelper.Builder builder = new DialogHelper.Builder(
							this);
					builder.setMessage("我是"
							+ UserManager.getInstance().getNickName());
					builder.setTitle(R.string.im_dialog_title);
					builder.setPositiveButton(R.string.im_dialog_send,
							new DialogHelper.Builder.ConfirmListener() {

								@Override
								public void onClick(DialogInterface dialog,
										View v) {
									sendFriendOperation(1, contact, v);
								}
							}).create().show();
				} else if ("CHAT".equals(tag)) {
					if (!fromChat) {
						IMChatActivity.start(ImFriendInfoActivity.this,
								0, contact.getChat_id());
					}
					finish();
				} else if ("PASS".equals(tag)) {
					// Switches the button to CHAT and reveals "更多" at once, before the accept
					// operation returns, whether or not it succeeds.
					moreButton.setVisibility(View.VISIBLE);
					moreButton.setText("更多");
					moreButton.setOnClickListener(this);
					actionButton.setTag("CHAT");
					actionButton.setText(getString(R.string.im_friend_info_lt));
					sendFriendOperation(2, contact, null);
				}
			}
			break;
		case R.id.text_btn:
			// "更多" offers the friend's actions below, which come back to this onClick.
			moreDialog = new Dialog(this);
			moreDialog.setContentView(R.layout.im_friend_more);
			for (int id : new int[] { R.id.im_alert_ids_send, R.id.im_alert_ids_del, R.id.im_alert_ids_bz }) {
				moreDialog.findViewById(id).setOnClickListener(this);
			}
			moreDialog.show();
			break;
		case R.id.im_alert_ids_send:
			// Opens the contact list with this contact attached as the one to send.
			Intent intent = new Intent(this, ContactsListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("start_type", false);
			bundle.putSerializable("contact", contact);
			bundle.putBoolean("fromfriendactivity", true);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.im_alert_ids_del:// 删除
			DialogHelper.Builder builder = new DialogHelper.Builder(this);
			builder.setContent("确认与 " + contact.getNick_name() + " 一刀两断吗？");
			builder.setPositiveButton(R.string.im_dialog_ok,
					new DialogHelper.Builder.ConfirmListener() {
						@Override
						public void onClick(DialogInterface dialog, View v) {
							// The delete operation (code 4) runs on a background executor while
							// the local contact is marked status 1, its comment name is cleared,
							// and the screen closes without waiting for the result.
							TaskExecutor.getInstance().execute(
									new Runnable() {
										public void run() {
											IMService.getInstance()
													.operateFriend(
															4,
															contact.getChat_id(),
															contact.getNick_name(),
															contact.getAvatar(),
															"");
										}
									});
							contact.setStatus(1);
							contact.setComment_name(null);
							finish();
						}
					}).create().show();
			break;
		case R.id.layout_self_create:
			inetnt.setClass(this, SelfCreateActivity.class);
			// Reachable only in the CHAT state, because only initViews wires this layout's
			// listener.
			inetnt.putExtra("uid", contact.getChat_id());
			startActivity(inetnt);
			break;
		case R.id.im_alert_ids_bz:// 备注
			inetnt.setClass(this, ImModifyNoteName.class);
			// Pre-fills the editor with the comment name or, when that is empty, the nickname;
			// request code 1 is matched in onActivityResult.
			inetnt.putExtra(
					"ImModifyNoteName",
					TextUtils.isEmpty(contact.getComment_name()) ? contact
							.getNick_name() : contact.getComment_name());
			inetnt.putExtra("user_id", contact.getChat_id());
			startActivityForResult(inetnt, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Operation 2 sends an empty text, while operation 1 needs a non-null v whose tag holds the
	 * request text and adds a trailing argument of 2. Any other code does nothing. On success, an
	 * IM_ALLOW_ADD_ME_ACTION broadcast carries the contact and the operation code.
	 */
	final void sendFriendOperation(int operate, Contact contact, View v) {
		boolean success = false;
		if (operate == 2) {
			success = IMService.getInstance().operateFriend(operate,
					contact.getChat_id(), contact.getNick_name(),
					contact.getAvatar(), "");
		} else if (operate == 1) {
			success = IMService.getInstance().operateFriend(operate,
					contact.getChat_id(), contact.getNick_name(),
					contact.getAvatar(), v.getTag().toString(), 2);
		}
		if (success) {
			Intent intent = new Intent();
			intent.setAction("IM_ALLOW_ADD_ME_ACTION");
			intent.putExtra("IM_ALLOW_ADD_ME_DATA", contact);
			intent.putExtra("IM_ALLOW_ADD_ME_STATUS", operate);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1 with data updates the comment name and refreshes
		// both name views.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			String name = data.getStringExtra("ImModifyNoteName");
			contact.setComment_name(name);
			updateNameViews();
		}
	}

	/**
	 * Casts context to Activity, so callers must pass an Activity; ImUtils.openFriendInfo receives
	 * the serializable and the value 2.
	 */
	public static void start(Context context, Serializable serializable) {
		ImUtils.openFriendInfo((Activity) context, serializable, 2);
	}
}
