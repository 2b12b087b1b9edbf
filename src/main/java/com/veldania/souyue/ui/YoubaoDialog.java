/*
 * Shows a title-less promotion dialog built from the user's drink activity. onCreate fills in the
 * product image, an exchange text and a start-to-end month range, all taken from the first
 * promotion of that activity. Either button opens the exchange web page and dismisses the dialog;
 * when the host is a PhoneValidatorActivity, it finishes that activity too. showAtTop pins the
 * window to the top at full width before showing it.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.ActivityHelper;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.PhoneValidatorActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class YoubaoDialog extends Dialog implements View.OnClickListener {

    private ActivityHelper dialogHelper;
    private Context context;
    private User user;
    private Button btnNow;
    private Button btnLater;
    private ImageView ivGood;
    private TextView tvTime;
    private TextView tvExchange;

    /**
     * The context must be an Activity, because openExchangePage casts it. The user must carry an
     * activity with at least one promotion, or the get(0) calls in onCreate throw.
     */
    public YoubaoDialog(Context context, User user) {
        super(context);
        this.context = context;
        this.user = user;
        dialogHelper = new ActivityHelper(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.youbao_dialog);
        btnNow = (Button) findViewById(R.id.btn_now);
        btnLater = (Button) findViewById(R.id.btn_later);
        btnNow.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        ivGood = (ImageView) findViewById(R.id.iv_good);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvExchange = (TextView) findViewById(R.id.tv_duihuan);
        // 设置商品图片
        PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, user.getActivityDrink().getPromotions().get(0).getProductImage(), ivGood, ImageOptions.DEFAULT_OPTIONS);
        tvExchange.setText("选择任一友宝便利机免费兑换一瓶" + user.getActivityDrink().getPromotions().get(0).getShortName());
        tvTime.setText("(活动日期：" + formatActivityDate(user, 0) + "-" + formatActivityDate(user, 1) + ")");
    }

    public void showAtTop(int mHeight) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 152;
        window.setAttributes(wl);
        window.setGravity(Gravity.TOP); // 置顶
        onWindowAttributesChanged(wl);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the dialog spans the
        // screen width and is as tall as its content.
        getWindow().setLayout(-1, -2);
        show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons run the same three steps: start the exchange page, dismiss this dialog, and
        // finish the host only when it is a PhoneValidatorActivity.
        switch (v.getId()) {
        case R.id.btn_later:
            openExchangePage();
            this.dismiss();
            if (context instanceof PhoneValidatorActivity) {
                ((PhoneValidatorActivity) context).finish();
            }
            break;
        case R.id.btn_now:
            openExchangePage();
            this.dismiss();
            if (context instanceof PhoneValidatorActivity) {
                ((PhoneValidatorActivity) context).finish();
            }
            break;
        }
    }

    /**
     * Turns the first promotion's start date (t == 0) or end date (any other t) into a
     * year-and-month string. The stored value is a decimal string of seconds, parsed with
     * Long.valueOf and multiplied by 1000 because Date expects milliseconds, e.g. 60 becomes
     * 60000. A non-numeric value throws NumberFormatException.
     */
    private static String formatActivityDate(User newUs, int t) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年M月");
        if (t == 0) {
            return df.format(new Date(Long.valueOf(newUs.getActivityDrink().getPromotions().get(0).getStartDate()) * 1000L));
        } else {
            return df.format(new Date(Long.valueOf(newUs.getActivityDrink().getPromotions().get(0).getEndedDate()) * 1000L));
        }
    }

    /**
     * 跳转到友宝换领页
     */
    private void openExchangePage() {
        // The app version goes in as the version query parameter, and the URL and page type reach
        // WebSrcViewActivity as intent extras.
        String url = UrlConfig.youbaoDuihuan + "?version=" + ClientInfo.getAppVersion();
        Intent i = new Intent(context, WebSrcViewActivity.class);
        i.putExtra("source_url", url);
        i.putExtra("page_type", "youbao");
        i.putExtra("gotoIfragment", true);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
