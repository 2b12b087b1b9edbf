/*
 * Shows one membership card for a mall and, when needed, subscribes the user to that mall before
 * fetching the card. The static isMallMode flag picks the layout, where the mall id comes from
 * (the launching intent or EntUiHelper) and whether a subscription step runs first. onCreateView
 * must inflate the layout before onActivityCreated binds the views, colours the card from intent
 * extras and calls loadCard. The result arrives in onSuccess(Card), which fills the views and
 * hides the loading view, or in onFailure, which shows the network error.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CardFragment extends BaseFragment implements CardCallback<Card> {

	private TextView mallNameView;
	private ImageView companyLogo;
	private ImageView industryImage;
	private ImageView centerIndustryImage;
	private TextView cardNo;
	private TextView endTime;
	private TextView srpWord;
	private TextView descView;
	private View toHomeLayout, splitLine;

	private View topView;
	private View centerView;
	private View bottomView;
	private ImageView circleImage;
	/**
	 * Static, so the value set before this fragment is created decides both the layout inflated in
	 * onCreateView and every later branch, and it stays set for later instances in the same
	 * process.
	 */
	public static boolean isMallMode = false;
	private View goBackView;
	private BitmapLoader imageLoader;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private long mallId = 0;
	private String from;
	/**
	 * Value of the "isFrom" extra that makes the go-to-home row and split line visible and
	 * clickable.
	 */
	public static String fromSquareValue = "isFromSquare";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (isMallMode) {
			rootView = inflater.inflate(R.layout.ent_card_souyue, container,
					false);
		} else {
			rootView = inflater.inflate(R.layout.ent_card, container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// In mall mode the id comes from the "mall_id" extra, defaulting to 0, and from is never
		// read from the intent, so it ends up as an empty string below.
		if (isMallMode) {
			mallId = activity.getIntent()
					.getLongExtra("mall_id", 0);
		} else {
			mallId = EntUiHelper.getMallId();
			from = activity.getIntent().getStringExtra("isFrom");
		}
		// Turning null into "" lets the later from.equals calls run without a null check.
		from = from == null ? "" : from;
		// Only the mall-mode layout has its own title bar, so its title view is looked up here;
		// otherwise the base class title is kept unless it is empty.
		if (isMallMode) {
			titleView = (TextView) rootView.findViewById(R.id.activity_bar_title);
			titleView.setText(R.string.card);
		} else {
			if (StringUtils.isEmpty(titleView.getText())) {
				titleView.setText(R.string.card);
			}
		}
		toHomeLayout = rootView.findViewById(R.id.ent_layout_to_home);
		splitLine = rootView.findViewById(R.id.ent_split_line);
		mallNameView = (TextView) rootView.findViewById(R.id.ent_text_mall_name);
		if (from.equals(fromSquareValue)) {
			toHomeLayout.setVisibility(View.VISIBLE);
			splitLine.setVisibility(View.VISIBLE);
		}

		if (isMallMode) {
			goBackView = rootView.findViewById(R.id.goBack);
			goBackView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			});
		} else {
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		companyLogo = (ImageView) rootView.findViewById(R.id.card_company_logo);
		industryImage = (ImageView) rootView
				.findViewById(R.id.card_industry_image);
		cardNo = (TextView) rootView.findViewById(R.id.card_no);
		endTime = (TextView) rootView.findViewById(R.id.card_endtime);
		srpWord = (TextView) rootView.findViewById(R.id.card_srp_word);
		topView = rootView.findViewById(R.id.card_top);
		centerView = rootView.findViewById(R.id.card_center);
		bottomView = rootView.findViewById(R.id.card_bottom);
		centerIndustryImage = (ImageView) rootView
				.findViewById(R.id.card_center_industry);
		descView = (TextView) rootView.findViewById(R.id.card_desc);
		circleImage = (ImageView) rootView.findViewById(R.id.card_circle_image);

		// Each of the four card parts takes a resource id from an extra, falling back to the
		// matching part of Card.CardColor.DEFAULT when that extra is absent.
		Intent intent = activity.getIntent();
		topView.setBackgroundResource(intent.getIntExtra("top",
				Card.CardColor.DEFAULT.getTop()));
		centerView.setBackgroundResource(intent.getIntExtra("center",
				Card.CardColor.DEFAULT.getCenter()));
		bottomView.setBackgroundResource(intent.getIntExtra("bottom",
				Card.CardColor.DEFAULT.getBottom()));
		circleImage.setImageResource(intent.getIntExtra("circle",
				Card.CardColor.DEFAULT.getCircle()));

		loadCard();
	}

	/**
	 * In mall mode the card is requested at once; otherwise the user is first subscribed to the
	 * mall named by EntUiHelper, and only a successful subscription leads to the card request,
	 * with this fragment as its callback.
	 */
	private void loadCard() {
		if (isMallMode) {
			EntDataService.addCard(EnterpriseApi.getUser().userId(),
					mallId, this);
		} else {
			EnterpriseApi
					.getInstance()
					.subscribe(EntUiHelper.getMallName(),
							String.valueOf(EntUiHelper.getMallId()),
							new EnterpriseApi.SubscribeCallback() {

								@Override
								public void onSubscribeSuccess(
										List<String> accounts,
										ApiResponse response) {
									// Sets the stored "update" flag and clears
									// HomeFragment.subscribeAvailable before the card is
									// requested.
									PreferenceUtils.putBoolean("update", true);
									HomeFragment.subscribeAvailable = false;
									EntDataService.addCard(EnterpriseApi.getUser()
											.userId(), mallId,
											CardFragment.this);
								}

								@Override
								public void onSubscribeError(RequestStatus as) {
									loadingView.showNetError();
								}
							});
		}
	}

	@Override
	public void onSuccess(final Card response) {
		if (null != response.getCompany_logo()) {
			try {
				if (imageLoader == null) {
					imageLoader = new BitmapLoader(activity, companyLogo
							.getWidth());
				}
				imageLoader.init(activity, "entimg");
				imageLoader.setLoadingImage(R.drawable.ent_image_default);
				imageLoader.loadImage(response.getCompany_logo(),
						companyLogo);
			} catch (Exception e) {
			}
		} else {
			companyLogo.setImageResource(R.drawable.ent_image_default);
		}
		cardNo.setText(response.getCard_sn());
		srpWord.setText(response.getSrp_word());
		// The category id picks one industry entry that supplies both the small icon and the
		// larger centre picture.
		industryImage.setImageResource(Card.getIndustry(response.getCate_id())
				.getIcon());
		centerIndustryImage.setImageResource(Card.getIndustry(
				response.getCate_id()).getPricture());
		// With no expiry time the end-time view keeps whatever text the layout gave it.
		if (response.getExpire_time() != null) {
			endTime.setText(dateFormat.format(response.getExpire_time()));
		}

		descView.setText(response.getRight_desc());
		// The go-to-home row opens the mall from the response's search word and mall id; it is
		// wired only in mall mode or when opened from the square.
		if (isMallMode || from.equals(fromSquareValue)) {
			toHomeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EntUiHelper.openMall(activity,
							response.getSrp_word(),
							response.getMall_id(), false, false);
				}
			});
			mallNameView.setText(response.getSrp_word());
		}
		// The message names the mall from EntUiHelper, not the one in the response.
		if (response.isIs_new()) {
			EntUiHelper.showMessage(activity, "恭喜你获得一张"
					+ EntUiHelper.getMallName() + "会员卡，请在会员中心查看");

		}
		loadingView.hideLoading();
	}

	@Override
	public void onSuccess(List<Card> response) {

	}

	@Override
	public void onFailure(Throwable e, String content) {
		loadingView.showNetError();
	}

	/**
	 * Requests the card directly, without the subscription step that loadCard takes outside mall
	 * mode.
	 */
	@Override
	protected void loadData() {
		EntDataService.addCard(
					EnterpriseApi.getUser().userId(), mallId, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the current card as it is; a success reloads through
		// loadCard, so outside mall mode the subscription runs again.
		if (resultCode == Activity.RESULT_OK) {
			loadCard();
		}
	}
}
