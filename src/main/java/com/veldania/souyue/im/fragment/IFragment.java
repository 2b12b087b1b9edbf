/*
 * Runs the account page: it builds the profile screen, hides or shows its feature rows from stored
 * boolean settings, opens a screen or web page for each tapped row, and handles logout, phone
 * binding and password reset. onCreate must run first, because it creates the request helper, the
 * progress dialog and the cache file that later callbacks use. Each onResume reloads the cached
 * user into currentUser and fetches the bound phone into phone; click handlers read both. A new
 * avatar goes through pick or camera, then crop, then a JPEG in the cache file, then upload,
 * uploadSuccess, updateProfile and finally updateProfileSuccess.
 */
package com.veldania.souyue.im.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.activity.BindPhoneActivity;
import com.veldania.souyue.activity.BindPhoneOutsideActivity;
import com.veldania.souyue.activity.BindPhoneSuccessActivity;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.FindPasswordByMobileActivity;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.activity.MyCommerceStreetActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SettingActivity;
import com.veldania.souyue.activity.SignatureActivity;
import com.veldania.souyue.circle.activity.MyDownLoadActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.platform.ResourceResolver;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.TencentWeiboShareManager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.uikit.ListDialog;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.ColorUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.NameFormatter;
import com.veldania.souyue.utils.NumberFormatter;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.TaskExecutor;
import com.veldania.souyue.utils.UserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心页面
 * 
 */
public class IFragment extends ImBaseFragment implements View.OnClickListener, RequestCallback {

    /**
     * 用户头像相关变量
     */
	private User currentUser;
	private TextView usernameView; // 用户名TextView
	private TextView signatureView; // 签名TextView
	private TextView zsbView;
	private TextView jfView;
	private TextView levelTipView;
	/**
	 * Filled with the bound mobile number once the asynchronous lookup started in onResume
	 * returns.
	 */
	TextView	phoneNumView;
	/**
	 * Created in onCreate with this fragment as its callback; it carries the points request and
	 * the profile update.
	 */
	private NewsRequest requester;
	String phone; //绑定手机号

	/**
	 * Built once in onCreate and shown only while an avatar is being saved and uploaded; several
	 * callbacks dismiss it.
	 */
	private ProgressDialog progressDialog;

	private File headPhotoFile; // 上传的头像文件
	private BitmapDrawable headDrawable; // 上传的头像

	/**
	 * The media-store entry made before the camera is launched, so the camera writes its full
	 * image there; the camera result reads it back.
	 */
	Uri cameraUri;
	private ImageView headImageView; // 显示头像
	private ActivityHelper photoHelper;
	private TextView inquiryCountView;
	private BroadcastReceiver updateReceiver;

	private LocalBroadcastManager broadcastManager;

	/**
	 * Set in onCreateView outside simple mode only; each flag decides whether one row is shown.
	 */
	private boolean showGrade; 	// 等级
	private boolean showMoney;	// 资生币
	private boolean showScore;	// 积分
	private boolean showMoneyShop;	//资生币商城
	private boolean showExchange; 	//积分兑换
	private boolean showMyCoupon;	//充值
	private boolean showMyConsult;	//我的创造
	private boolean showEvaluate;	//我的评论
	private boolean showMyComment;	//咨询
	private boolean showStreet;		// 手机商城
	private boolean showPayment;	//支付密码
	private boolean showMyMovement;	//我的活动
	private boolean showDownload;	//下载功能
	protected PreferenceUtils prefs= PreferenceUtils.getInstance();
	/**
	 * Filled by each onCreateView and emptied in onDestroyView, so a recreated view does not keep
	 * references to the old view's rows.
	 */
	private List<View> clickViews = new ArrayList<View>();

    /**
     * These row references are looked up only outside simple mode and stay null in simple mode.
     */
    private View levelView;  // 等级
	private View zsBalanceView;	// 资生币
	private View jfBalanceView;	// 积分
	private View zsbMallView;   // 资生币商城
	private View exchangeView;  // 积分兑换
	private View chargeView; // 充值
	private View selfCreateView; // 我的创造
	private View commentView; // 我的评论
	private View mobileStreetView; // 手机商城
	private View payPasswordView; // 支付密码
	private View balanceView; // 资生币   积分  父窗口
	private View zsbAboveLine; // 资生币上方分隔线
	private View streetPwdAboveLine; // 手机商城  支付密码上方分隔线
	private View inquiryView; // 咨询
	private View movementView; // 我的活动
	private View downloadView; // 我的下载

	/**
	 * Without this clear, the next onCreateView would append to the old list and keep the
	 * destroyed views alive.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clickViews.clear();
	}

	/**
	 * The cache file always has the same name, so each avatar save overwrites the previous one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requester = new NewsRequest(this);
		photoHelper = new ActivityHelper(activity);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.data_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		headPhotoFile = new File(activity.getCacheDir(), "headphoto_");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout id goes through ResourceResolver first, so the inflated layout may differ
		// from R.layout.im_i.
		View root = inflater.inflate(ResourceResolver.getLayout(R.layout.im_i), container, false);
		if (!LoginUtils.isSimpleMode()) {
			((TextView)root.findViewById(R.id.activity_bar_title)).setText(getResString(R.string.user_account));
		}
		headImageView = (ImageView) root.findViewById(R.id.im_user_info_head);

		signatureView = (TextView) root.findViewById(R.id.tv_my_info_signatrue);
		usernameView = (TextView) root.findViewById(R.id.tv_my_info_username);
		signatureView = (TextView) root.findViewById(R.id.tv_my_info_signatrue);
		zsbView = (TextView) root.findViewById(R.id.tv_info_zsb);
		jfView = (TextView) root.findViewById(R.id.tv_info_jf);
		levelTipView = (TextView) root.findViewById(R.id.my_info_levelTip);
		phoneNumView = (TextView) root.findViewById(R.id.phone_num);

		// Simple mode skips these lookups and also the visibility block below, so the null fields
		// are never touched there.
		if (!LoginUtils.isSimpleMode()) {
			levelView =  root.findViewById(R.id.my_info_level);
			zsBalanceView = root.findViewById(R.id.my_info_zsbalance);
			jfBalanceView = root.findViewById(R.id.my_info_jfbalance);
			zsbMallView = root.findViewById(R.id.im_user_info_zsbmall);
			exchangeView = root.findViewById(R.id.rv_info_godh);
			chargeView = root.findViewById(R.id.rv_info_gocz);
			selfCreateView =  root.findViewById(R.id.im_user_info_selfcreate);
			commentView = root.findViewById(R.id.im_user_info_comment);
			mobileStreetView = root.findViewById(R.id.my_info_mobilestreet);
			payPasswordView = root.findViewById(R.id.reset_pay_password);
			balanceView = root.findViewById(R.id.user_info_balance);
			zsbAboveLine = root.findViewById(R.id.zsb_above_line);
			streetPwdAboveLine = root.findViewById(R.id.street_pwd_above_line);
			inquiryCountView = (TextView) root.findViewById(R.id.trade_inquiryCount);
			inquiryView = root.findViewById(R.id.im_user_info_inquery);
			movementView = root.findViewById(R.id.im_user_info_movement);
			downloadView = root.findViewById(R.id.my_download);
		}
		// 我的头像上传
		clickViews.add(root.findViewById(R.id.rv_my_info_update_photo));
		// 修改昵称
		clickViews.add(root.findViewById(R.id.rv_my_info_update_username));
		// 修改签名
		clickViews.add(root.findViewById(R.id.rv_my_info_update_signatrue));
		// 我的资生币
		clickViews.add(root.findViewById(R.id.my_info_zsbalance));
		// 我的积分
		clickViews.add(root.findViewById(R.id.my_info_jfbalance));
		// 充值
		clickViews.add(root.findViewById(R.id.rv_info_gocz));

		// 我的手机街
		clickViews.add(root.findViewById(R.id.my_info_mobilestreet));
		// 账号安全
		clickViews.add(root.findViewById(R.id.im_user_info_settingsecurity));

		// 设置支付密码
		clickViews.add(root.findViewById(R.id.reset_pay_password));
		// 绑定手机号
		clickViews.add(root.findViewById(R.id.bind_phone));
		// 修改登录密码
		clickViews.add(root.findViewById(R.id.reset_login_password));
		// 资生币商城
		clickViews.add(root.findViewById(R.id.im_user_info_zsbmall));
		// 积分兑换
		clickViews.add(root.findViewById(R.id.rv_info_godh));
		// 等级
		clickViews.add(root.findViewById(R.id.my_info_level));
		// 我的创造
		clickViews.add(root.findViewById(R.id.im_user_info_selfcreate));
		// 我的收藏
		clickViews.add(root.findViewById(R.id.im_user_info_favorite));
		// 我的评论
		clickViews.add(root.findViewById(R.id.im_user_info_comment));
		// 设置
		clickViews.add(root.findViewById(R.id.im_user_info_setting));
		// 退出登录
		clickViews.add(root.findViewById(R.id.im_btn_logout));
		//我的活动
		clickViews.add(root.findViewById(R.id.im_user_info_movement));
		//我的下载
		clickViews.add(root.findViewById(R.id.my_download));

		// Every id collected above must exist in the inflated layout, because a null entry would
		// throw when its listener is set.
		for (View view : clickViews) {
			view.setOnClickListener(this);
		}

		// Most flags default to hidden when unset; the activity and download rows default to
		// shown.
		if (!LoginUtils.isSimpleMode()) {
			showGrade = PreferenceUtils.getBoolean("mygradeisshow", false);
			showMoney = PreferenceUtils.getBoolean("mymoneyisshow", false);
			showScore = PreferenceUtils.getBoolean("myscoreisshow", false);
			showMoneyShop = PreferenceUtils.getBoolean("moneyshopisshow", false);
			showExchange = PreferenceUtils.getBoolean("exchangeisshow", false);
			showMyCoupon = PreferenceUtils.getBoolean("chargeisshow", false);
			showMyConsult = PreferenceUtils.getBoolean("mycreateisshow", false);
			showEvaluate = PreferenceUtils.getBoolean("mycommentisshow", false);
			showMyComment = PreferenceUtils.getBoolean("myaskisshow", false);
			showStreet = PreferenceUtils.getBoolean("mystreetisshow", false);
			showPayment = PreferenceUtils.getBoolean("paymentisshow", false);
			showMyMovement = PreferenceUtils.getBoolean("mymovement", true);
			showDownload = PreferenceUtils.getBoolean("mydownload", true);

			// The parent row of both balances disappears only when neither the coin balance nor
			// the points balance is enabled.
			if (!showMoney && !showScore) {
				balanceView.setVisibility(View.GONE);
			}
			if (showGrade) {
				levelView.setVisibility(View.VISIBLE);
			}else{
				levelView.setVisibility(View.GONE);
			}
			// If only points are enabled, the coin cell is made INVISIBLE rather than GONE, so it
			// still takes up its space in the layout. For example, showMoney false and showScore
			// true gives coin INVISIBLE and points VISIBLE.
			if (showMoney) {
				zsBalanceView.setVisibility(View.VISIBLE);
			} else if (showScore) {
				zsBalanceView.setVisibility(View.INVISIBLE);
			} else {
				zsBalanceView.setVisibility(View.GONE);
			}
			if (showScore) {
				jfBalanceView.setVisibility(View.VISIBLE);
			} else {
				jfBalanceView.setVisibility(View.GONE);
			}
			if (showMoneyShop) {
				zsbMallView.setVisibility(View.VISIBLE);
			} else {
				zsbMallView.setVisibility(View.GONE);
			}
			if (showExchange) {
				exchangeView.setVisibility(View.VISIBLE);
			} else {
				exchangeView.setVisibility(View.GONE);
			}
			if (showMyCoupon) {
				chargeView.setVisibility(View.VISIBLE);
			}else{
				chargeView.setVisibility(View.GONE);
			}
			if (showMyConsult) {
				selfCreateView.setVisibility(View.VISIBLE);
			}else{
				selfCreateView.setVisibility(View.GONE);
			}
			if (showEvaluate) {
				commentView.setVisibility(View.VISIBLE);
			}else {
				commentView.setVisibility(View.GONE);
			}
			if (showMyMovement) {
				movementView.setVisibility(View.VISIBLE);
			}else {
				movementView.setVisibility(View.GONE);
			}
			if (showMyComment) {
				inquiryView.setVisibility(View.VISIBLE);
			}else{
				inquiryView.setVisibility(View.GONE);
			}
			if (showStreet) {
				mobileStreetView.setVisibility(View.VISIBLE);
			}else{
				mobileStreetView.setVisibility(View.GONE);
			}
			if (showPayment) {
				payPasswordView.setVisibility(View.VISIBLE);
			}else{
				payPasswordView.setVisibility(View.GONE);
			}
			if (showDownload) {
				downloadView.setVisibility(View.VISIBLE);
			}else{
				downloadView.setVisibility(View.GONE);
			}
			// The divider stays as long as any of the five money-related rows is on. For example,
			// only showMyCoupon true still shows it.
			if (!showMoney&&!showScore&&!showMoneyShop&&!showExchange&&!showMyCoupon) {
				zsbAboveLine.setVisibility(View.GONE);
			}else{
				zsbAboveLine.setVisibility(View.VISIBLE);
			}
			// The second divider follows the street and pay-password rows in the same way.
			if (!showStreet && !showPayment) {
				streetPwdAboveLine.setVisibility(View.GONE);
			}else{
				streetPwdAboveLine.setVisibility(View.VISIBLE);
			}
		}

		return root;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// This Intent is shared by the branches that only need a target class; other branches
		// build their own Intent.
		Intent i = new Intent();
		switch (v.getId()) {
			// 查看个人信息
			case R.id.im_user_info:
				i.setClass(activity, MyInfoActivity.class);
				startWithAnim(i);
				break;

			// 我的收藏
			case R.id.im_user_info_favorite:
				i.setClass(activity, MyFavoriteActivity.class);
				startWithAnim(i);
				break;

			// 我的创造
			case R.id.im_user_info_selfcreate:
				i.setClass(activity, SelfCreateActivity.class);
				startWithAnim(i);
				break;
			case R.id.im_user_info_comment:
				i.setClass(activity, ICommentaryActivity.class);
				startWithAnim(i);
				break;
			// Opens a web page with the "interactWeb" mode string instead of a native screen.
			case R.id.im_user_info_movement:
                // 我的活动
                ActivityLauncher.openWebPage(activity, UrlConfig.VELDANIA_HD, "interactWeb");
				break;
			// The helper starts the screen, and the slide animation is applied afterwards on the
			// hosting activity.
			case R.id.im_user_info_selfcard:
				EntUiHelper.openMemberCard(activity);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			// 他的优惠券
			case R.id.im_user_info_selfcoupon:
				i.setClass(activity, MyCouponActivity.class);
				startWithAnim(i);
				break;

			// 账号安全
			case R.id.im_user_info_settingsecurity:
				i.setClass(activity, AccountSecurity.class);
				startWithAnim(i);
				break;

			// 设置
			case R.id.im_user_info_setting:
				i.setClass(activity, SettingActivity.class);
				startWithAnim(i);
				break;

			// 消费记录
			case R.id.ent_user_self_consume:
				EntUiHelper.openConsumeRecord(getActivity());
				break;

			// 评论
			case R.id.im_user_info_selfentcomment:
				EntUiHelper.openMyComments(activity);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			// 资生币商城
			case R.id.im_user_info_zsbmall:
				// The gift URL opens with no user parameters appended.
				String urlChange = UrlConfig.gift;
				ActivityLauncher.openWebPage(activity, urlChange, "interactWeb");
				break;
			// 退出登录
			case R.id.im_btn_logout:
				// 用户确认窗口
				new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.systemwarning).setMessage(R.string.userAccountActivity_islogout)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// The confirmed logout runs in this order: a logout broadcast,
								// logout of the current user, removal of the stored third-party
								// login, then closing the activity.
								Intent intent = new Intent();
								intent.setAction("ACTION_LOGOUT_TO_HOME");
								activity.sendBroadcast(intent);

								// currentUser is whatever the last onResume loaded, so it may be
								// null if no user was cached.
								UserManager.getInstance().logout(currentUser);
								/**
								 * 退出后清空第三方登录信息， 以防再次进入应用显示上次登录账号的第三方登录信息
								 */
								String type = AccountInfo.removeLoginToken();
								// An empty type means the account was not a third-party login. A
								// non-empty type must match an enum constant name, because valueOf
								// throws otherwise.
								if (!TextUtils.isEmpty(type)) {
									switch (AccountInfo.THIRDTYPE.valueOf(type)) {
										case SINA_WEIBO:
											SinaWeiboShareManager.getInstance();
											SinaWeiboShareManager.clearAccount(activity);
											break;
										case TECENT_WEIBO:
											TencentWeiboShareManager.getInstance();
											com.tencent.weibo.sdk.android.a.b.g.a((Context) activity);
											break;
										default:
											break;
									}

								}
								TaskExecutor.getInstance().execute(new Runnable() {
									@Override
									public final void run() {
									}
								});

								// The right-side animation is the reverse of the left_in/left_out
								// pair used when screens are opened.
								activity.finish();
								activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							// Cancel only closes the dialog.
							@Override
							public final void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				break;

				//绑定手机号
				case R.id.bind_phone:
					// phone is set only by the asynchronous lookup, so a tap before that reply, or
					// with no bound number, goes to the binding screen.
					if (StringUtils.isNotEmpty(phone)){
						i.setClass(activity, BindPhoneSuccessActivity.class);
						i.putExtra("phone",phone);
						startActivity(i);
						activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}else{
						i.setClass(activity, BindPhoneActivity.class);
						i.putExtra("from", "bind_phone");
						startActivity(i);
						activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}
					break;
				//重置登录密码
				case R.id.reset_login_password:
					// The branches are checked in order: a bound phone leads to password reset by
					// SMS. With no phone, a third-party username gives a non-zero type and leads
					// to binding with that type. An ordinary account with no phone leads to plain
					// binding. For example, phone empty and username "<<uid:ab1@2>>" opens
					// BindPhoneOutsideActivity with login_type 2.
					int type = getLoginType();
					if(StringUtils.isNotEmpty(phone)){
						i.setClass(activity, FindPasswordByMobileActivity.class);
						i.putExtra("phone", phone);
						if(StringUtils.isNotEmpty(phone)) { // 是否已经绑定手机
							i.putExtra("has_bind_phone", true);
						}
						startActivity(i);
						activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}else if(type != 0){
						i.setClass(activity, BindPhoneOutsideActivity.class);
						i.putExtra("login_type", getLoginType());
						startActivity(i);
						activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}else if (StringUtils.isEmpty(phone)) {
						i.setClass(activity, BindPhoneActivity.class);
						i.putExtra("from", "reset_login_password");
						startActivity(i);
						activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					} 
					break;
				//设置支付密码
				case R.id.reset_pay_password:
					// Opens the pay-password screen, with no transition override.
					EntUiHelper.openPayPassword(activity);
					break;

				// 修改头像
				case R.id.rv_my_info_update_photo:
					// Option index 0 takes a new photo and index 1 picks from the gallery; any
					// other index does nothing.
					String string = getString(R.string.pick_dialog_title);
					ListDialog.show(activity, string, getResources().getStringArray(R.array.picks_item), null, new ListDialog.ListDialogListener() {

						@Override
						public final void onClick(int whichButton) {
							switch (whichButton) {
								case 0:
									// 去相机拍照
									try {
										// An empty media-store row is inserted so the camera has a
										// URI to write into. Both a null result and an exception
										// end in the same toast.
										cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
										Logger.log("JORDAN", String.valueOf(cameraUri)+"");
										if (cameraUri != null) {
											Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
											i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
											// The capture intent starts only if some app can
											// handle it; otherwise the "no camera app" toast is
											// shown.
											if(CacheCleaner.isIntentAvailable(activity, i)) {
												// Request code 2 sends the result to the camera
												// branch of onActivityResult.
												startActivityForResult(i, 2);
											}else {
												ToastHelper.makeText(activity, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
												ToastHelper.show();
											}
										} else {
											ToastHelper.makeText(activity, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
											ToastHelper.show();
										}
									} catch (Exception e) {
										ToastHelper.makeText(activity, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
										ToastHelper.show();
									}
									break;
								case 1:
									Intent intent = new Intent(Intent.ACTION_PICK);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									// Request code 1 sends the picked image to the gallery branch.
									startActivityForResult(intent, 1);
									break;
							}
						}
					});
					break;

				// 修改昵称
				case R.id.rv_my_info_update_username:
					// With no cached user the tap does nothing; the user object goes to the editor
					// as an extra.
					if (currentUser != null) {
						Intent editNickNameIntent = new Intent();
						editNickNameIntent.setClass(activity, EditNickNameActivity.class);
						editNickNameIntent.putExtra("EditNickNameActivity.USER", currentUser);
						startWithAnim(editNickNameIntent);
					}
					break;

				// 修改签名
				case R.id.rv_my_info_update_signatrue:
					Intent signatrueInt = new Intent();
					// 签名更新
					signatrueInt.setClass(activity, SignatureActivity.class);
					startWithAnim(signatrueInt);
					break;


				// 等级
				case R.id.my_info_level:
					// 跳转个人等级详情页
					if (currentUser != null) {
						// The null check matters, because appendUserParams reads the user name and
						// token from currentUser.
						ActivityLauncher.openWebPage((Context) activity, appendUserParams(UrlConfig.HOST_VELDANIA_JF + "index"), (String) null);
					}
					break;

				// 我的资生币余额
				case R.id.my_info_zsbalance:
					// 跳转个人资生币收支列表页
					if (currentUser != null) {
						ActivityLauncher.openWebPage((Context) activity, appendUserParams(UrlConfig.HOST_VELDANIA_COINS_BLANCE), (String) null);
					}
					break;

				// 我的积分余额
				case R.id.my_info_jfbalance:
					// 跳转个人积分收支列表页
					if (currentUser != null) {
						ActivityLauncher.openWebPage((Context) activity, appendUserParams(UrlConfig.HOST_VELDANIA_JF_BLANCE), (String) null);
					}
					break;
				// 我的积分兑换
				case R.id.rv_info_godh:
					// The token is appended directly after the constant, so credits_exchange must
					// already end with a query separator.
					String urls = UrlConfig.credits_exchange + "token=" + currentUser.token();
					ActivityLauncher.openWebPage(activity, urls, "interactWeb");
					break;
				// 我的充值
				case R.id.rv_info_gocz:
					EntUiHelper.openRecharge(activity);
					break;
				// 跳转到我的手机街
				case R.id.my_info_mobilestreet:
					// Started with an empty Bundle array, so no extras are passed.
					ActivityLauncher.start(activity, MyCommerceStreetActivity.class, new Bundle[0]);
					break;
				//我的下载
				case R.id.my_download:
					// This row opens its screen without the slide animation used elsewhere.
					Intent itnent =new Intent();
					itnent.setClass(activity,MyDownLoadActivity.class);
					startActivity(itnent);
					break;
			}
	}

	/**
	 * Always adds "?", so the given URL must not already have a query string. For example, "base"
	 * with user u1 and token t becomes "base?username=u1&token=t&r=" followed by the current
	 * milliseconds. The changing r value makes each request URL different.
	 */
	private String appendUserParams(String url) {
		StringBuilder sb = new StringBuilder(url);
		sb.append("?username=").append(currentUser.userName()).append("&token=").append(currentUser.token()).append("&r=").append(System.currentTimeMillis());
		// 日志中不输出token
		Logger.log("URL APPEND=====>>", url);
		return sb.toString();
	}

	/**
	 * Every native screen opened through here slides in from the left.
	 */
	private void startWithAnim(Intent intent) {
		startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * A null result leaves the fields unchanged. For example, level 3 with title "T" sets "LV3 T".
	 * Each entry can fill the coin field, the points field or both, and a later entry of the same
	 * kind overwrites an earlier one. The deprecation warning is suppressed for Html.fromHtml.
	 */
	@SuppressWarnings("deprecation")
	public void integralSuccess( MyPoints points) {
		if (points!=null){
			List<JiFen> jifens = points.getScore();
			levelTipView.setText("LV" + points.getUserlevel() + " " + points.getUserleveltitle());
			for (JiFen jf:jifens) {
				if (jf.isZSB())  {
					String cfj = "<font color='#6eb8f8'>" + NumberFormatter.format(jf.getNum()) + "</font>";
					zsbView.setText(Html.fromHtml(cfj));
				}
				if (jf.isJF()) {
					String cfj = "<font color='#6eb8f8'>" + NumberFormatter.format(jf.getNum()) + "</font>";
					jfView.setText(Html.fromHtml(cfj));
				}
			}
		}
	}

	/**
	 * Only a username of the exact form "<<uid:" + letters or digits + "@" + one digit + ">>"
	 * yields that digit. For example, "<<uid:x9@3>>" returns 3, while a plain name, an empty name
	 * or null returns 0.
	 */
	private static int getLoginType() {
		int type = 0;
		String username = UserManager.getInstance().getUserName();

		if(!StringUtils.isEmpty(username)) {
			Matcher matcher = Pattern.compile("<<uid:[0-9a-zA-Z]+@(\\d)>>").matcher(username);
			if (matcher.matches()) {
				try {
					type = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException ignore) {
				}
			}
		}
		return type;
	}

		/**
		 * Runs on every return to the page, so changes made on other screens (name, signature,
		 * avatar) show up. The default head image is set first so the previous picture is not left
		 * showing while the new one loads.
		 */
		@Override
		public void onResume() {
			super.onResume();

			currentUser = UserManager.getInstance().getUser();
			headImageView.setImageResource(R.drawable.default_head);
			if(currentUser != null) {

				usernameView.setText(NameFormatter.formatName(currentUser.name()));

				if (signatureView != null) {
					signatureView.setText(currentUser.signature());
				}
				//获取积分
				requester.getIntegral(currentUser.userName());

				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, currentUser.image(), headImageView, ImageOptions.DEFAULT_OPTIONS);

			}
			/**
			 * 获取绑定手机号
			 */
			if (EnterpriseApi.getUser()!=null) {
				// Only reached when the enterprise API has a user. A null or empty reply leaves
				// phone and its TextView unchanged.
				EntDataService.getUserMobile(EnterpriseApi.getUser().userId(), new ResponseCallback() {
					@Override
					public final void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (response!=null && response.size()!=0){
							phone = response.getString("mobile");
							phoneNumView.setText(phone);
						}
					}
				});
			}
		}

	/**
	 * The receiver is unregistered only outside simple mode and only when one has been set.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (!LoginUtils.isSimpleMode()) {
			if (updateReceiver != null) {
				broadcastManager.unregisterReceiver(updateReceiver);
			}
		}
	}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Cancelled or failed picks, shots and crops are ignored. Request code 1 is the gallery, 2 the camera and 3 the crop; 1 and
			// 2 both lead into startPhotoCrop, which comes back here as 3.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
					case 1:// 相册返回
						if (data != null) {
							Uri uri = data.getData();
							startPhotoCrop(uri);
						}
						break;
					case 2:// 相机返回
						// The camera result is read from cameraUri rather than from the returned
						// data. If no file path can be resolved, the rotation stays 0 and the
						// content URI itself is cropped.
						if (cameraUri != null) {
							String picPath = CacheCleaner.getPath(cameraUri, activity);
							int degree = 0;
							if (!StringUtils.isEmpty(picPath)){
								degree = ColorUtils.readPictureDegree(picPath);
							}
							Matrix matrix = new Matrix();
							if (degree != 0) {
								matrix.preRotate(degree);
							}
							Logger.log("MORGAN", "imageFileUri != null--picPath=" + picPath);
							// A resolved file path is cropped as a file URI; otherwise the
							// original media-store URI is used.
							Uri uri = StringUtils.isEmpty(picPath) ? cameraUri : Uri.fromFile(new File(picPath));
							startPhotoCrop(uri);
						}else {
							ToastHelper.makeText(activity, "图片获取异常", Toast.LENGTH_SHORT);
							ToastHelper.show();
						}
						break;
					case 3: // 设置头像
						if (data != null) {
							// The dialog shown here is dismissed by a failure below, by
							// onUploadFailed, by an empty upload URL or by
							// updateProfileSuccess.
							progressDialog.show();
							Bundle extras = data.getExtras();
							if (extras != null) {
								// The cropped bitmap arrives in the "data" extra because
								// startPhotoCrop asks for return-data.
								Bitmap bitmap = extras.getParcelable("data");
								headDrawable = new BitmapDrawable(bitmap);
								FileOutputStream outputStream = null;
								try {
									// The bitmap is written as JPEG at quality 100 over the fixed
									// cache file, replacing any earlier avatar.
									outputStream = new FileOutputStream(headPhotoFile);
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								// Upload starts only if the file is on disk; otherwise the dialog
								// closes with the failure toast.
								boolean exists = headPhotoFile.exists();
								Logger.log("JORDAN", "setPicToView URL: " + headPhotoFile.getAbsolutePath());
								if(!exists) {
									progressDialog.dismiss();
									showToast(R.string.upload_photo_fail);
								}
								else{
									// 设置完毕上传图片
									if(currentUser != null) {
										// The upload reports back to this fragment, which is the
										// callback.
										NewsRequest.uploadPhotoByUid(this, Long.valueOf(currentUser.userId()), headPhotoFile);
									}else {
										progressDialog.dismiss();
										showToast(R.string.token_error);
									}
								}
							}
						}
						break;
				}
			}
		}

		/**
		 * 截图
		 * 
		 * @param uri
		 */
	private void startPhotoCrop(Uri uri) {
		Logger.log("JORDAN", "startPhotoZoom URL: " + uri);
		// Uses the crop action with a 1:1 box scaled to 100 by 100 pixels. The bitmap comes back
		// inline, and request code 3 sends it to the avatar branch of onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

		@Override
		public final void onRequestFailed(String methodName, RequestStatus status) {
			// Any failed request closes the progress dialog without a message, including ones that
			// never opened it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	/**
	 * The second step of the avatar change: the uploaded URL is stored on the cached user and sent
	 * with the profile update. An empty URL shows the failure toast, closes the progress dialog
	 * and leaves the user untouched.
	 */
	public void uploadSuccess(String url) {
		// The local JPEG is no longer needed once the upload has answered, so it is deleted
		// whether or not a URL came back.
		if (headPhotoFile.exists()) {
			headPhotoFile.delete();
		}

		Logger.log("JORDAN", "onFinish URL: " + url);
		if(!TextUtils.isEmpty(url)) {
			if (currentUser != null) {
				// The new URL is stored on currentUser before updateProfile, so
				// updateProfileSuccess saves the user with the new image.
				currentUser.image_$eq(url);
				requester.updateProfile(currentUser.token(), url, currentUser.name(), null, null);
			}
		}else{
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			showToast(R.string.upload_photo_fail);
		}
	}

	/**
	 * Shows the drawable kept from the crop instead of loading the URL again, then saves the
	 * updated user. The new image URL is sent to IMService on a background executor. The success
	 * toast and the dialog dismissal come last.
	 */
	public void updateProfileSuccess(RequestStatus status) {
		Logger.log("JORDAN", "drawable=" + headDrawable);
		headImageView.setImageDrawable(headDrawable);
		UserManager.getInstance().saveUser(currentUser);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public final void run() {
				IMService.getInstance().updateUserInfo(4, 0L, currentUser.image());
			}
		});
		showToast(R.string.upload_photo_success);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

}
