package com.veldania.souyue.activity;

/**
 * Writing a weibo for a keyword page's weibo column; the same screen as SendBlogActivity.
 */
public class SendWeiboActivity extends SendBlogActivity {
}
