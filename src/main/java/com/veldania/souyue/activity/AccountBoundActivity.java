/*
 * Lists the third-party weibo accounts from AccountInfo.getAccounts and lets the user bind or
 * unbind each one. Each row's button carries an AccountAction tag that onClick reads: a BOUND
 * action starts the Tencent or Sina share flow, and any other action unbinds. Unbinding the
 * account whose token equals the stored login_token goes through a LogoutDialog, which logs the
 * user out and returns to the login screen; other unbinds just clear that account. The Sina flow's
 * object is kept in sinaApi so onActivityResult can pass it the result, and onBoundSuccess
 * refreshes the list.
 */
package com.veldania.souyue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.a.b.g;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.AccountInfo.ACTION;
import com.veldania.souyue.module.AccountInfo.THIRDTYPE;
import com.veldania.souyue.module.LoginState;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.TencentWeiboShareManager;
import com.veldania.souyue.ui.LogoutDialog;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import com.sina.weibo.sdk.net.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 账号绑定
 *
 */
public class AccountBoundActivity extends RightSwipeActivity implements
		View.OnClickListener, AccountInfo.OnBoundListener {

	private List<AccountInfo> accounts;

	private AccountAdapter accountAdapter;

	private ListView listView;

	private LayoutInflater inflater;

	private TextView titleView;

	/**
	 * Created when the activity is constructed, so runnables posted to it run on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Read once in onCreate; onClick compares it with each row's token to tell whether unbinding
	 * would remove the account the user logged in with.
	 */
	private String loginToken;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// preferences is inherited and is only filled here when the superclass left it null.
		if (preferences == null) {
			preferences = PreferenceUtils.getPreferences();
		}
		setContentView(R.layout.account_bound);
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(getResources().getString(R.string.account_bound));
		setCanRightSwipe(true);

		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.listView_accounts);
		accounts = AccountInfo.getAccounts(this);
		accountAdapter = new AccountAdapter();
		listView.setAdapter(accountAdapter);

		loginToken = PreferenceUtils.getString("login_token", (String) null);
	}

	/**
	 * The adapter reads the accounts field on every getCount and getView call, so replacing the
	 * list and notifying is enough to redraw all rows.
	 */
	private void refreshAccounts() {
		accounts.clear();
		accounts = AccountInfo.getAccounts(this);
		accountAdapter.notifyDataSetChanged();
	}

	/**
	 * 绑定，解除绑定
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof AccountAction) {
			final AccountAction action = (AccountAction) v.getTag();
			// A BOUND action sits on rows drawn with the faded logo and starts binding; every
			// other action means the account can be unbound.
			if (action.action == ACTION.BOUND) {
				if (NewsRequest.isNetworkConnected()) {
					switch (action.thirdType) {
					case TECENT_WEIBO:
						TencentWeiboShareManager.getInstance()
								.shareToTencentWeibo(this, null);
						break;
					case SINA_WEIBO:
						// Only the Sina call's return value is kept, because onActivityResult
						// forwards results to it.
						sinaApi = SinaWeiboShareManager.getInstance()
								.shareToSinaWeibo(this, null);
						break;
					default:
						break;
					}
					// The list is redrawn as soon as the share call returns; onBoundSuccess
					// redraws it again when binding reports success.
					refreshAccounts();// 手动刷新列表
				} else {
					ToastHelper.makeText(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
					ToastHelper.show();
				}
			} else {
				// Plain unbinding happens when either token is empty or the two differ, e.g.
				// stored token "t1" and row token "t2"; only equal, non-empty tokens lead to the
				// logout dialog.
				if (TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(action.loginToken)
						|| !loginToken.equals(action.loginToken)) {
					switch (action.thirdType) {
					case TECENT_WEIBO:
						TencentWeiboShareManager.getInstance();
						g.a((Context) this);
						ToastHelper.makeText(this, R.string.unbound_success, Toast.LENGTH_SHORT);
						ToastHelper.show();
						break;
					case SINA_WEIBO:
						SinaWeiboShareManager.getInstance().clearAccount(this);
						ToastHelper.makeText(this, R.string.unbound_success, Toast.LENGTH_SHORT);
						ToastHelper.show();
						break;
					default:
						break;
					}
					refreshAccounts();
				} else {
					final THIRDTYPE thirdType = action.thirdType;
					// The dialog is built the first time it is needed and reused on later clicks.
					if (unbindDialog == null) {
						unbindDialog = new LogoutDialog(this,
								R.style.Account_Dialog,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 设置登录状态，以及用户信息
										User u = UserManager.getInstance().getUser();
										// Order: log out the user, remove the stored login token,
										// clear the chosen third-party account, close the dialog
										// and this screen, then open the login activity.
										UserManager.getInstance().logout(u);
										AccountInfo.removeLoginToken();
										switch (thirdType) {
										case TECENT_WEIBO:
											TencentWeiboShareManager
													.getInstance();
											g.a((Context) AccountBoundActivity.this);
											break;
										case SINA_WEIBO:
											SinaWeiboShareManager
													.getInstance()
													.clearAccount(
															AccountBoundActivity.this);
											break;
										default:
											break;
										}
										unbindDialog.dismiss();
										AccountBoundActivity.this.finish();
										Intent intent = new Intent(
												AccountBoundActivity.this,
												AppInfoHelper.getLoginActivityClass());
										// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
										// existing login activity in the task instead of stacking
										// a second one.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										overridePendingTransition(0,
												R.anim.right_out);
									}
								});
					}
					unbindDialog.show();
				}
			}

		}

	}

	/**
	 * 绑定成功
	 */
	@Override
	public void onBoundSuccess() {
		// User points are requested only for a logged-in user, using the current account id and
		// token.
		if (LoginState.isLogin()) {
			NewsRequest mRequest = new NewsRequest(this);
			String accountId = LoginState.accountId;
			String token = LoginState.getToken();
			ApiRequests.getInstance().userPoint(mRequest, accountId, token);
		}
		ToastHelper.makeText(this, R.string.bound_suc, Toast.LENGTH_SHORT);
		ToastHelper.show();
		refreshAccounts();
	}

	LogoutDialog unbindDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only after a Sina bind has been started in this instance; until
		// then they are dropped.
		if (sinaApi != null) {
			sinaApi.a(requestCode, resultCode, data);
		}
	}

	private com.sina.weibo.sdk.a.a.a_2 sinaApi;

	public final class AccountViewHolder {
		ImageView logoView;
		TextView thirdNameView;
		TextView nameView;
		Button bindButton;
	}

	/**
	 * The tag object on each row's button; onClick reads its action, type and token to decide what
	 * to do.
	 */
	public final class AccountAction {
		ACTION action;
		THIRDTYPE thirdType;
		String loginToken;
	}

	public final class AccountAdapter extends BaseAdapter {
		
		@Override
		public final Object getItem(int position) {
			return getAccount(position);
		}

		@Override
		public final int getCount() {
			return accounts.size();
		}

		private AccountInfo getAccount(int position) {
			return accounts.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so every row gets its own
			// holder and AccountAction.
			View view = inflater.inflate(R.layout.account_item, parent, false);
			final AccountViewHolder holder = new AccountViewHolder();
			view.setTag(holder);

			holder.logoView = (ImageView) view.findViewById(R.id.account_iv_logo);
			holder.thirdNameView = (TextView) view.findViewById(R.id.tv_thirdName);
			holder.nameView = (TextView) view.findViewById(R.id.tv_thirdAccountName);
			holder.bindButton = (Button) view.findViewById(R.id.btn_bound);
			// 动作
			AccountAction action = new AccountAction();
			// The action is attached before its fields are filled; thirdType is set only at the
			// end of getView, which still comes before any click can read it.
			holder.bindButton.setTag(action);
			holder.bindButton.setOnClickListener(AccountBoundActivity.this);

			AccountInfo account = getAccount(position);
			action.action = account.action;
			action.loginToken = account.loginToken;
			holder.nameView.setText("");
			LevelListDrawable btn_back = (LevelListDrawable) holder.bindButton.getBackground();
			// Rows with a BOUND action are drawn faded (logo alpha 100 of 255, title alpha 102)
			// with background level 1; other rows use full opacity, level 0 and the account's
			// name.
			if (account.action == ACTION.BOUND) {
				holder.logoView.setAlpha(100);
				holder.thirdNameView.setTextColor(Color.argb(102, 0, 0, 0));
				btn_back.setLevel(1);
				holder.bindButton.setTextColor(Color.BLACK);
				holder.bindButton.setText(R.string.bound);
			} else {
				holder.logoView.setAlpha(255);
				holder.thirdNameView.setTextColor(Color.BLACK);
				btn_back.setLevel(0);
				holder.bindButton.setTextColor(Color.WHITE);
				holder.bindButton.setText(R.string.unbound);

				// 显示第三方用户名
				if (!TextUtils.isEmpty(account.thirdAccountName)) {
					holder.nameView.setText(account.thirdAccountName);
				} else {
					// The tag records which account type this view is waiting for; the async
					// callbacks write the name only if the tag still holds that type, and they
					// reach the view through a WeakReference so it is not kept alive.
					holder.nameView.setTag(account.type);
					// 异步
					final WeakReference<TextView> reference = new WeakReference<TextView>(
							holder.nameView);
					Logger.log("TAG", account.type.toString());
					switch (account.type) {
					case TECENT_WEIBO:
						// Posted to the UI-thread handler, so the lookup runs after this row has
						// been returned.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Logger.log("TAG", "getTecentWeiboUserInfo");
								try {
									String id = g.a(AccountBoundActivity.this, "OPEN_ID");
									String name = g.a(AccountBoundActivity.this, "NAME");
									// The name's UTF-8 bytes are re-decoded as GBK before the name
									// is saved and shown; any exception here is only printed.
									name = new String(name.getBytes("UTF-8"), "GBK");

									AccountInfo.saveThirdLogin(
											AccountInfo.THIRDTYPE.TECENT_WEIBO.toString(),
											id, name);

									if (reference.get() != null
											&& reference.get().getTag() == THIRDTYPE.TECENT_WEIBO) {
										reference.get().setText(name);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case SINA_WEIBO:
						if (account != null && StringUtils.isNotEmpty(account.loginToken)) {
							// The row's loginToken is used as the Sina user id; e.g. "12345"
							// becomes 12345L, while a non-numeric value leaves userId at 0.
							final String uid = account.loginToken;
							com.sina.weibo.sdk.openapi.legacy.b_2 usersAPI = new com.sina.weibo.sdk.openapi.legacy.b_2(
									AccountManager.readAccessToken(AccountBoundActivity.this));
							long userId = 0L;
							try {
								userId = Long.parseLong(uid);
							} catch (Exception e) {
							}
							usersAPI.a(userId, new c() {
								@Override
								public void a(ByteArrayOutputStream responseOS) {

								}

								@Override
								public void a(String response) {
									try {
										JSONObject json = new JSONObject(response);
										final String id = json.getString("id");
										final String name = json.getString("name");

										AccountInfo.saveThirdLogin(
												AccountInfo.THIRDTYPE.SINA_WEIBO.toString(), id,
												name);

										if (reference.get() != null
												&& reference.get().getTag() == THIRDTYPE.SINA_WEIBO) {
											reference.get().post(new Runnable() {
												@Override
												public void run() {
													if (reference.get() != null) {
														reference.get().setText(name);
													}
												}
											});
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// The error callbacks are empty, so on failure the name field
								// stays blank.
								@Override
								public void a(com.sina.weibo.sdk.b.c e) {
									
								}

								@Override
								public void a(IOException e) {
								}
							});
						}
						break;
					default:
						break;
					}
				}
			}

			// Logo, title and action type are set for every row, whatever its bind state.
			holder.logoView.setImageResource(account.logo);
			holder.thirdNameView.setText(account.thirdName);
			action.thirdType = account.type;

			return view;

		}

	}

}
