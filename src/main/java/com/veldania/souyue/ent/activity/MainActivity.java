/*
 * Hosts the five-tab bottom bar of the enterprise section and swaps one fragment per tab into a
 * shared container. onCreate builds the tab list, wires each RadioButton to switchTab and opens
 * the home tab at once. It then requests the "model.bottom" menu, which can replace the fragment,
 * icon and label of tabs 1 and 3 before the footer is revealed. switchTab and onActivityResult
 * share currentIndex and pendingIndex, so a tab whose menu action is "clubCard" can wait for a
 * login result before it opens.
 */
package com.veldania.souyue.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldania.fightvison.R;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.bitmap.ImageCache;
import com.veldania.souyue.ent.util.IconMapper;
import com.veldania.souyue.ent.model.EnumIcons;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.ui.EntUiHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity {
    private RadioButton homeButton;
    RadioButton categoryButton;
    private RadioButton newsButton;
    RadioButton shopButton;
    private RadioButton settingButton;

    private TextView homeText;
    TextView categoryText;
    private TextView commentText;
    TextView mapText;
    private TextView moreText;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;


    private List<Fragment> fragments;
    /**
     * Index of the visible tab, or -1 for none; static, so it outlives this instance and has to be
     * reset in onCreate.
     */
    public static int currentIndex = -1;
    /**
     * Tab that asked for login (request code 3); onActivityResult opens it after a successful
     * login and then clears it to -1.
     */
    public static int pendingIndex = -1;
    List<Menu> menus;
    private BitmapLoader imageLoader;

    /**
     * Default tab fragments; cateFragment and mendianListFragment may be replaced by
     * createFragment once the menu arrives, which is why initFragments is called again after the
     * swap.
     */
    HomeFragment homeFragment = new HomeFragment();
    Fragment cateFragment = new CateFragment();
    private CommentFragment commentFragment = new CommentFragment();
    Fragment mendianListFragment = new MenDianListFragment();
    private MorePagerFragment morePagerFragment = new MorePagerFragment();

    LinearLayout footerLayout;
    Animation slideAnimation;

    /**
     * Set from the "fromPush" intent extra; changes Back handling in onKeyDown.
     */
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_main);

        fragmentManager = getSupportFragmentManager();

        // Memory cache gets a quarter of the available ratio under the "entimg" cache name; the
        // loader is shared with fragments through getImageLoader.
        ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(this, "entimg");
        cacheParams.setMemoryCacheRatio(0.25f);

        imageLoader = new BitmapLoader(this, 100);
        imageLoader.init(cacheParams);
        /**
         *  是否从推送进入
         */
        fromPush = getIntent().getBooleanExtra("fromPush",false);
        /**
         * 生成fragment
         */
        currentIndex = -1;
        // currentIndex was just reset to -1 so the home click below is not dropped by switchTab's
        // same-index check; the list has to exist before that click, because showHideFragments
        // walks it.
        initFragments();

        footerLayout = (LinearLayout) findViewById(R.id.main_linearlayout_footer);
        homeButton = (RadioButton) findViewById(R.id.main_footbar_home);
        categoryButton = (RadioButton) findViewById(R.id.main_footbar_category);
        newsButton = (RadioButton) findViewById(R.id.main_footbar_news);
        shopButton = (RadioButton) findViewById(R.id.main_footbar_shop);
        settingButton = (RadioButton) findViewById(R.id.main_footbar_setting);


        homeText = (TextView) findViewById(R.id.footer_textview_home);
        categoryText = (TextView) findViewById(R.id.footer_textview_cate);
        commentText = (TextView) findViewById(R.id.footer_textview_comment);
        mapText = (TextView) findViewById(R.id.footer_textview_map);
        moreText = (TextView) findViewById(R.id.footer_textview_more);


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(0);
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(1);
            }
        });
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(2);
            }
        });
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(3);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(4);
            }
        });
        // Opens tab 0 before the menu request returns, so home is added with default arguments and
        // only later receives the logo URL.
        homeButton.performClick();


        // All offsets are zero, so over the 1000 ms the footer stays in place while it is made
        // visible.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        slideAnimation.setDuration(1000);

        /**
         * 底部菜单
         */
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntUiHelper.getMallId());
        // Menu entry 0 drives tab 1 (category) and entry 1 drives tab 3 (shop); an empty or
        // missing list leaves the default tabs.
        EntApi.sendRequestWithParams("model.bottom", params, new ResponseCallback() {

            @Override
            public void onSuccess(JSONArray response) {
                menus = com.alibaba.fastjson.JSON.parseArray(response.toString(), Menu.class);
                // getArguments is non-null only if home was already added by switchTab, which
                // creates its Bundle; the logo is then written into that same Bundle.
                if (menus != null && menus.size() > 0 && homeFragment.getArguments() != null) {
                    /**
                     * 把顶部图片地址传给首页
                     */
                    homeFragment.getArguments().putString("COMPANY_LOGO_URL", menus.get(0).getParam()
                            .getLogo());
                }
                // The footer update runs 500 ms later on the UI thread; until then the footer
                // stays as the layout defines it.
                footerLayout.postDelayed(new Runnable() {
                    public void run() {
                        if (menus == null || menus.size() == 0) {
                            footerLayout.startAnimation(slideAnimation);
                            footerLayout.setVisibility(View.VISIBLE);
                        } else {
                            int size = menus.size();

                            Menu cateMenu = menus.get(0);
                            // The img field is parsed with Integer.valueOf, so it has to be a
                            // decimal string or this throws NumberFormatException; the number
                            // picks normal/pressed icons for a state selector.
                            EnumIcons cateIcons = IconMapper.getIcons(Integer.valueOf(cateMenu.getImg()));
                            cateFragment = createFragment(cateMenu);
                            categoryButton.setBackgroundDrawable(EntUiHelper.createSelector(MainActivity.this,
                                    cateIcons.getNormalId(),cateIcons.getPressedId()));
                            // Label keeps at most 4 GBK bytes, e.g. two CJK characters or four
                            // ASCII letters.
                            categoryText.setText(truncateByBytes(cateMenu.getName(), 4));

                            if (size > 1) {
                                Menu shopMenu = menus.get(1);
                                EnumIcons shopIcons = IconMapper.getIcons(Integer.valueOf(shopMenu.getImg()));
                                mendianListFragment = createFragment(shopMenu);
                                shopButton.setBackgroundDrawable(EntUiHelper.createSelector(MainActivity.this,
                                        shopIcons.getNormalId(),shopIcons.getPressedId()));
                                mapText.setText(truncateByBytes(shopMenu.getName(), 4));
                            }

                            footerLayout.startAnimation(slideAnimation);
                            footerLayout.setVisibility(View.VISIBLE);
                            // Rebuilds the list so showHideFragments and later switches see the
                            // newly created fragments rather than the defaults.
                            initFragments();
                        }
                    }

                }, 500);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Repeats the success path with whatever menus already holds; when it is null or
                // empty, only the footer is revealed.
                super.onFailure(error, content);
                /**
                 * 出现错误的话， 还是继续把底部菜单显示出来
                 */
                footerLayout.postDelayed(new Runnable() {
                    public void run() {
                        if (menus == null || menus.size() == 0) {
                            footerLayout.startAnimation(slideAnimation);
                            footerLayout.setVisibility(View.VISIBLE);
                        } else {
                            int size = menus.size();

                            Menu cateMenu = menus.get(0);
                            EnumIcons cateIcons = IconMapper.getIcons(Integer.valueOf(cateMenu.getImg()));
                            cateFragment = createFragment(cateMenu);
                            categoryButton.setBackgroundDrawable(EntUiHelper.createSelector(MainActivity.this,
                                   cateIcons.getNormalId(),cateIcons.getPressedId()));
                            categoryText.setText(truncateByBytes(cateMenu.getName(), 4));

                            if (size > 1) {
                                Menu shopMenu = menus.get(1);
                                EnumIcons shopIcons = IconMapper.getIcons(Integer.valueOf(shopMenu.getImg()));
                                mendianListFragment = createFragment(shopMenu);
                                shopButton.setBackgroundDrawable(EntUiHelper.createSelector(MainActivity.this,
                                        shopIcons.getNormalId(),shopIcons.getPressedId()));
                                mapText.setText(truncateByBytes(shopMenu.getName(), 4));
                            }

                            footerLayout.startAnimation(slideAnimation);
                            footerLayout.setVisibility(View.VISIBLE);
                            initFragments();
                        }
                    }

                }, 500);
            }
        });


    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 is the same request code passed to startLogin in switchTab.
        if (requestCode == 3) {
            if (EnterpriseApi.getInstance().isLoggedIn()) {
                clickTab(pendingIndex);
                pendingIndex = -1;
            } else {
                // The click already checked the RadioButton of the refused tab; this resets the
                // checks to currentIndex.
                updateTabStates();
            }
        } else {
            // Other results go to the visible tab's fragment; this needs currentIndex to be 0–4,
            // which holds after onCreate's home click.
            Fragment fragment = fragments.get(currentIndex);
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Order of adds must match the tab indices 0–4 used by switchTab, updateTabStates and
     * showHideFragments.
     */
    final void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(cateFragment);
        fragments.add(commentFragment);
        fragments.add(mendianListFragment);
        fragments.add(morePagerFragment);
    }

    public final void switchTab(int index) {

        // Clicking the already visible tab does nothing; this is also why onCreate resets the
        // static index first.
        if (currentIndex == index) {
            return;
        }
        boolean needVipLogin = false;

        // Login gating applies only once menus is loaded and only to tab 1 (menus[0]) or tab 3
        // (menus[1]) whose action is "clubCard"; the tab stays unchanged until the result returns.
        if (menus != null && menus.size() != 0) {
            if (!EnterpriseApi.getInstance().isLoggedIn()) {
                if (index == 1 && menus.get(0).getAction().equals("clubCard")) {
                    EnterpriseApi.getInstance().startLogin(this, 3);
                    pendingIndex = index;
                    needVipLogin = true;
                } else if (menus.size() > 1 && index == 3 && menus.get(1).getAction().equals("clubCard")) {
                    EnterpriseApi.getInstance().startLogin(this, 3);
                    pendingIndex = index;
                    needVipLogin = true;
                }
            }
        }
        // Each tab's fragment is added once and then only shown or hidden, so arguments are set
        // only on that first add and later switches leave them untouched.
        if (!needVipLogin) {
            currentIndex = index;
            Bundle extras = new Bundle();
            extras.putBoolean("isShowBackBtn", false);
            fragmentTransaction = fragmentManager.beginTransaction();
            if (currentIndex == 0) {
                if (!homeFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, homeFragment);
                    extras.putString("title", EntUiHelper.getHomeTitle());
                    // Logo is included only when menus arrived before home's first add; otherwise
                    // the success callback adds it later.
                    if (menus != null && menus.size() > 0) {
                        extras.putString("COMPANY_LOGO_URL", menus.get(0).getParam().getLogo());
                    }
                    homeFragment.setArguments(extras);
                }
            } else if (currentIndex == 1) {

                if (!cateFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, cateFragment);
                    if (menus != null && menus.size() > 0) {
                        extras.putString("title", menus.get(0).getName());
                    } else {
                        extras.putString("title", getString(R.string.main_navigation_category));
                    }
                    cateFragment.setArguments(extras);
                }
            } else if (currentIndex == 2) {
                if (!commentFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, commentFragment);
                    extras.putString("title", getString(R.string.main_navigation_comment));
                    commentFragment.setArguments(extras);
                }
            } else if (currentIndex == 3) {
                if (!mendianListFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, mendianListFragment);
                    // Tab 3 takes its title from menus[1], so it needs at least two entries;
                    // otherwise the string resource is used.
                    if (menus != null && menus.size() > 1) {
                        extras.putString("title", menus.get(1).getName());
                    } else {
                        extras.putString("title", getString(R.string.main_navigation_map));
                    }
                    mendianListFragment.setArguments(extras);
                }
            } else if (currentIndex == 4) {
                if (!morePagerFragment.isAdded()) {
                    fragmentTransaction.add(R.id.fragment_container, morePagerFragment);
                    extras.putString("title", getString(R.string.main_navigation_more));
                    morePagerFragment.setArguments(extras);
                }
            }

            // Shows the fragment at currentIndex and hides every other visible one in the same
            // transaction as the add.
            showHideFragments(fragmentTransaction);
            // Commits even after state was saved, since this can run from posted clicks and
            // activity results.
            fragmentTransaction.commitAllowingStateLoss();
            updateTabStates();
        }
    }

    /**
     * Keeps the checked RadioButton and the selected label both in step with currentIndex; called
     * after each switch and after a refused login.
     */
    private void updateTabStates() {
        homeButton.setChecked(currentIndex == 0);
        categoryButton.setChecked(currentIndex == 1);
        newsButton.setChecked(currentIndex == 2);
        shopButton.setChecked(currentIndex == 3);
        settingButton.setChecked(currentIndex == 4);

        homeText.setSelected(currentIndex == 0);
        categoryText.setSelected(currentIndex == 1);
        commentText.setSelected(currentIndex == 2);
        mapText.setSelected(currentIndex == 3);
        moreText.setSelected(currentIndex == 4);
    }


    /**
     * Walks the list built by initFragments, so a fragment replaced after the last rebuild would
     * not be shown or hidden here.
     */
    private void showHideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == currentIndex && f.isAdded()) {
                transaction.show(f);
            } else if (f != null && f.isAdded() && f.isVisible()) {
                transaction.hide(f);
            }
        }
    }


    /**
     * Null until the menu request succeeds.
     */
    public final List<Menu> getMenus() {
        return menus;
    }


    public final BitmapLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Presses the tab's button so the switch goes through switchTab and its login check; most
     * branches post the click to run later on the UI thread.
     */
    public final void clickTab(int index) {

        // Tab 0 is clicked at once and again in a posted run.
        if (index == 0) {
            homeButton.performClick();
            homeButton.post(new Runnable() {
                @Override
                public void run() {
                    homeButton.performClick();
                }
            });
        } else if (index == 1) {
            categoryButton.post(new Runnable() {
                @Override
                public void run() {
                    categoryButton.performClick();
                }
            });
        } else if (index == 2) {
            newsButton.post(new Runnable() {
                @Override
                public void run() {
                    newsButton.performClick();
                }
            });
            // Besides the posted click, an already added comment fragment has onResume called
            // directly.
            if (commentFragment.isAdded()) {
                commentFragment.onResume();
            }
        } else if (index == 3) {
            shopButton.post(new Runnable() {
                @Override
                public void run() {
                    shopButton.performClick();
                }
            });

        } else if (index == 4) {
            settingButton.post(new Runnable() {
                @Override
                public void run() {
                    settingButton.performClick();
                }
            });
        }
    }

    public final void setCommentType(int type) {
        this.commentFragment.setType(type);
    }

    /**
     * "cProduct" and "cInfo" build list fragments from the menu's cate_id and name, with "cInfo"
     * also given the shared image loader; any other action goes to EntFragmentFactory.
     */
    private Fragment createFragment(Menu menu) {
        String action = menu.getAction();
        Fragment fragment = null;
        if ("cProduct".equals(action)) {
            fragment =
                    ProductListFragment.newInstance(menu.getParam().getCate_id(), menu.getName());
        } else if ("cInfo".equals(action)) {
            fragment =
                    EntNewsFragment.newInstance(menu.getParam().getCate_id(), menu.getName(),imageLoader);
        } else {
            fragment = EntFragmentFactory.createFragment(action);
        }
        return fragment;
    }

    /**
     * Adds characters one at a time while the running GBK byte count stays within 4; ASCII counts
     * 1 and CJK 2, e.g. "ab中文" gives a=1, b=2, 中=4, then 文=6 stops, so the result is "ab中".
     */
    static String truncateByBytes(String src, int maxBytes) {
        try {
            char[] chs = src.toCharArray();

            int length = 0;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chs.length; i++) {
                String s = String.valueOf(chs[i]);
                int len = s.getBytes("GBK").length;
                length += len;
                // The break comes after adding the length, so the character that crosses the limit
                // is left out.
                if (length > 4) {
                    break;
                }
                sb.append(chs[i]);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if GBK encoding is unavailable; it takes the first two characters, so src
        // must have at least two.
        return   src.substring(0, 2);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opened from a push, Back starts a fresh MainActivity and finishes this one, consuming
        // the key; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromPush) {
            Intent intent = new Intent(MainActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
