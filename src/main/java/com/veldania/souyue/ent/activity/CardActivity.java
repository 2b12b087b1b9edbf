/*
 * Shows a membership card for one mall, taking one of two paths chosen by the from_souyue extra.
 * The souyue path uses the mall_id extra and requests the card directly. The other path uses the
 * current mall from EntUiHelper and subscribes to it first, requesting the card only after the
 * subscription succeeds. The request reports back through the CardCallback methods, which fill the
 * views or switch the loading panel to a network error. A RESULT_OK from a started activity runs
 * the whole load again.
 */
package com.veldania.souyue.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.enterprise.api.EnterpriseApi.SubscribeCallback;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CardActivity extends BaseFragmentActivity implements
        CardCallback<Card> {

    private ImageView companyLogoView;
    private ImageView industryImage;
    private TextView cardNoView;
    private TextView endTimeView;
    private TextView srpWordView;
    private TextView titleView;
    private TextView descView;
    private View topView;
    private View centerView;
    private View bottomView;
    private View backButton;
    private ImageView circleImage;
    private ImageView centerIndustryImage;

    private BitmapLoader imageLoader;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private LoadingView loadingView;

    private boolean fromSouyue = false;// false-我的商城 true-搜遇

    /**
     * Stays 0 on the souyue path when the intent has no mall_id extra.
     */
    private long mallId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below. With from_souyue=true the screen
        // loads ent_card_souyue and takes the title from activity_bar_title and the back button
        // from goBack. With false it loads ent_card and makes btn_goback visible.
        fromSouyue = getIntent().getBooleanExtra("from_souyue", false);
        if (fromSouyue) {
            setContentView(R.layout.ent_card_souyue);
            mallId = getIntent().getLongExtra("mall_id", 0);
        } else {
            mallId = EntUiHelper.getMallId();
            setContentView(R.layout.ent_card);
        }
        if (!fromSouyue) {
            titleView = (TextView) findViewById(R.id.main_head_title);
        } else {
            titleView = (TextView) findViewById(R.id.activity_bar_title);
        }
        if (fromSouyue) {
            backButton = findViewById(R.id.goBack);
        } else {
            backButton = findViewById(R.id.btn_goback);
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(R.string.card);
        companyLogoView = (ImageView) findViewById(R.id.card_company_logo);
        industryImage = (ImageView) findViewById(R.id.card_industry_image);
        cardNoView = (TextView) findViewById(R.id.card_no);
        endTimeView = (TextView) findViewById(R.id.card_endtime);
        srpWordView = (TextView) findViewById(R.id.card_srp_word);
        topView = findViewById(R.id.card_top);
        centerView = findViewById(R.id.card_center);
        bottomView = findViewById(R.id.card_bottom);
        centerIndustryImage = (ImageView) findViewById(R.id.card_center_industry);
        descView = (TextView) findViewById(R.id.card_desc);
        circleImage = (ImageView) findViewById(R.id.card_circle_image);

        // Each card section uses a drawable resource id passed in the intent, falling back to the
        // matching part of the DEFAULT colour scheme when the caller gave none.
        topView.setBackgroundResource(getIntent().getIntExtra(
                "top", Card.CardColor.DEFAULT.getTop()));
        centerView.setBackgroundResource(getIntent().getIntExtra(
                "center", Card.CardColor.DEFAULT.getCenter()));
        bottomView.setBackgroundResource(getIntent().getIntExtra(
                "bottom", Card.CardColor.DEFAULT.getBottom()));
        circleImage.setImageResource(getIntent().getIntExtra(
                "circle", Card.CardColor.DEFAULT.getCircle()));

        loadCard();
    }

    /**
     * Each call builds a fresh LoadingView over ll_data_loading and shows it in the loading state;
     * the callbacks later hide it or show the network error.
     */
    private void loadCard() {
        if (fromSouyue) {
            EntDataService.addCard(EnterpriseApi.getUser().userId(),
                    mallId, this);
        } else {
            EnterpriseApi.getInstance().subscribe(EntUiHelper.getMallName(),
                    String.valueOf(EntUiHelper.getMallId()), new SubscribeCallback() {
                        @Override
                        public void onSubscribeSuccess(List<String> ksList,
                                ApiResponse response) {
                            // After a successful subscription, sets the update preference and
                            // clears HomeFragment.subscribeAvailable before requesting the card
                            // for the same mall.
                            PreferenceUtils.putBoolean("update", true);
                            HomeFragment.subscribeAvailable = false;
                            EntDataService.addCard(EnterpriseApi.getUser().userId(),
                                    mallId, CardActivity.this);
                        }

                        @Override
                        public void onSubscribeError(RequestStatus status) {
                            loadingView.showNetError();
                        }
                    });
        }
        loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
        loadingView.setLoadingListener(new LoadingView.LoadingListener() {

            @Override
            public void onRetry() {
                // Retry repeats only the card request, not the subscription, on both paths.
                EntDataService.addCard(EnterpriseApi.getUser().userId(),
                        mallId, CardActivity.this);
            }
        });
        loadingView.showLoading();
    }

    @Override
    public void onSuccess(Card card) {
        // Without a logo URL the default image is shown. Otherwise the loader is created lazily,
        // sized once from the logo view's current width, reused on later results and initialised
        // again on each one.
        if (card.getCompany_logo() != null) {
            if (imageLoader == null) {
                imageLoader = new BitmapLoader(this, companyLogoView.getWidth());
            }
            imageLoader.init(this, "entimg");
            imageLoader.setLoadingImage(R.drawable.ent_image_default);
            imageLoader.loadImage(card.getCompany_logo(), companyLogoView);
        } else {
            companyLogoView.setImageResource(R.drawable.ent_image_default);
        }
        cardNoView.setText(card.getCard_sn());
        srpWordView.setText(card.getSrp_word());
        // Both the small icon and the centre picture come from the industry that Card.getIndustry
        // maps the card's cate_id to.
        industryImage.setImageResource(Card.getIndustry(card.getCate_id())
                .getIcon());
        centerIndustryImage.setImageResource(Card
                .getIndustry(card.getCate_id()).getPricture());
        // A null expiry leaves the end-time text unchanged; otherwise the date is formatted as
        // year-month-day joined by dashes.
        if (card.getExpire_time() != null) {
            endTimeView.setText(dateFormat.format(card.getExpire_time()));
        }
        descView.setText(card.getRight_desc());
        // Only a newly issued card triggers the message naming the current mall.
        if (card.isIs_new()) {
            EntUiHelper.showMessage(
                    (Context) this,
                    "恭喜你获得一张"
                            + EntUiHelper.getMallName()
                            + "会员卡，请在会员中心查看");
        }

        loadingView.hideLoading();
    }

    /**
     * List results are ignored, because this screen shows a single card.
     */
    @Override
    public void onSuccess(List<Card> result) {

    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        loadingView.showNetError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            loadCard();
        }
    }
}
