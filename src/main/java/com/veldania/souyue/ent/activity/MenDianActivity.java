/*
 * Shows the detail page of one store whose id comes from the "mendian_id" intent extra. onCreate
 * binds the views, hides the WebView's built-in zoom buttons and starts loadMenDian, which sends
 * "mendian.get" with the mall id and store id. A LoadingView covers the screen until the callback
 * fills in the title, image, name, phone, address and a description page, and its retry runs
 * loadMenDian again. The map and phone buttons stay inert until menDian is set by a successful
 * load.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.MenDian;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ui.LoadingView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：进入门店详情
 */
public class MenDianActivity extends BaseFragmentActivity {
    private Button backButton;
    private TextView titleText;
    private ImageView imageView;
    private WebView descWebView;
    private Button phoneButton;
    private TextView nameText, addressText;
    private Button locationButton;
    private BitmapLoader imageLoader;
    private LoadingView loadingDialog;
    MenDian menDian;
    /**
     * Defaults to 0 when the extra is missing; it is still sent as the request's mendian_id.
     */
    private long menDianId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_mendian);

        menDianId = getIntent().getLongExtra("mendian_id", 0);

        loadingDialog = new LoadingView(this, null);
        // Retry repeats the whole request, which shows the loading state again.
        loadingDialog.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                loadMenDian();
            }
        });


        loadingDialog.showLoading();

        titleText = (TextView) findViewById(R.id.main_head_title);
        titleText.setVisibility(View.GONE);

        backButton = (Button) findViewById(R.id.btn_goback);
        backButton.setVisibility(View.VISIBLE);

        imageView = (ImageView) findViewById(R.id.mendian_img);
        phoneButton = (Button) findViewById(R.id.mendian_phone);
        addressText = (TextView) findViewById(R.id.mendian_address);
        locationButton = (Button) findViewById(R.id.mendian_location);
        nameText = (TextView) findViewById(R.id.mendian_name);
        descWebView = (WebView) findViewById(R.id.mendian_desc);

        descWebView.getSettings().setSupportZoom(true);
        descWebView.getSettings().setBuiltInZoomControls(true);
        descWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebView mWebView = descWebView;
        // 隐藏内置缩放按钮
        try {
            // Puts a ZoomButtonsController with hidden controls into WebView's private field
            // through reflection; when the field is absent, the exception is only printed and the
            // default zoom buttons remain.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(mWebView);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(mWebView, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menDian is null until the first successful load, so taps before then are
                // ignored.
                if (menDian == null) {
                    return;
                }
                EntUiHelper.openMap(MenDianActivity.this, "", menDian.getName(),
                        menDian.getLng(), menDian.getLat(), menDian.getAddress());
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menDian == null) {
                    return;
                }
                EntUiHelper.callPhone(MenDianActivity.this, menDian.getPhone());
            }
        });
        loadMenDian();
    }

    /**
     * Can run more than once (initial load and each retry); each success overwrites menDian and
     * refills every view.
     */
    private void loadMenDian() {

        loadingDialog.showLoading();

        ListCallback<MenDian> callback = new ListCallback<MenDian>(MenDian.class) {
            @Override
            public void onSuccess(MenDian md) {

                loadingDialog.hideLoading();
                menDian = md;

                // 设置标题名称，按显示宽度截断（单字节字符算1，其他算2，最多16）
                titleText.setText(truncateByLength(menDian.getName(), 16));
                titleText.setVisibility(View.VISIBLE);
                // A new loader is created on each successful load, using the same "entimg" cache
                // name as MainActivity.
                imageLoader = new BitmapLoader(MenDianActivity.this, 160);
                imageLoader.init(MenDianActivity.this, "entimg");
                imageLoader.loadImage(menDian.getImg(), imageView);
                phoneButton.setText(menDian.getPhone());
                nameText.setText(menDian.getName());
                addressText.setText(menDian.getAddress());
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // JavaScript is enabled before the page loads.
                descWebView.getSettings().setJavaScriptEnabled(true);
                // Store id 0 loads the shared enterprise info page; otherwise the id is appended
                // as the "id" query parameter.
                if (menDian.getMendian_id() == 0) { // 无门店id时加载默认页面
                    descWebView.loadUrl(EntDataService.buildEntInfoUrl());
                } else {
                    descWebView.loadUrl(EntApi.mendianUrl + "?id=" + menDian.getMendian_id());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure keeps the content covered and shows the network error state, whose retry
                // calls loadMenDian.
                loadingDialog.showNetError();
            }

            @Override
            public void onSuccess(List<MenDian> result) {

            }


        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntUiHelper.getMallId());
        params.put("mendian_id", menDianId);
        EntApi.sendRequestWithParams("mendian.get", params, callback);

    }

    /**
     * Returns the longest prefix whose width stays within maxLength, where chars below 128 count 1
     * and all others count 2; null or empty gives "".
     */
    private static String truncateByLength(String text, int maxLength) {
        if (text == null || "".equals(text)) {
            return "";
        }
        char[] chars = text.toCharArray();
        if (chars.length >= 0) {
            int count = 0;
            int width = 0;
            for (int i = 0; i < chars.length; i++) {
                int charWidth;
                // chars[i] / 128 is 0 only for values 0–127.
                if (chars[i] / 128 == 0) {
                    charWidth = 1;
                } else {
                    charWidth = 2;
                }
                // Stops before a char that would push the width past maxLength, e.g. with 16 and
                // fifteen ASCII chars (width 15) a following CJK char needs 15 > 14 and is left
                // out.
                if (width > maxLength - charWidth) {
                    break;
                }
                width += charWidth;
                count++;
            }
            return new String(chars, 0, count);
        }
        return "";
    }
}
