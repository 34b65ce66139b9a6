/*
 * Shows one web page in a WebView. initView reads the "webUrl" extra, turns on JavaScript and DOM
 * storage, disables caching and zoom, sets a wide-viewport single-column layout and loads the URL.
 * The WebViewClient keeps link clicks inside this view, the WebChromeClient moves the progress
 * SeekBar and hides it at 100, and both refresh tv_title from the current history entry. The back
 * icon finishes the activity.
 */
package com.cyneza.gep;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.base.BaseActivity;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.htmlpay_wv)
    public WebView htmlpayWv;
    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;
    @BindView(R.id.progress)
    public SeekBar progress;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * Replaced in initView by the "webUrl" extra, which MainActivity's banner sets.
     */
    public String webUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
    }

    private void initView(){
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        webUrl = getIntent().getExtras().getString("webUrl");
        Log.d("responseUrl",webUrl);
        htmlpayWv.getSettings().setJavaScriptEnabled(true);
        htmlpayWv.getSettings().setDomStorageEnabled(true);
        // Pages loaded from file URLs may not read other file URLs.
        htmlpayWv.getSettings().setAllowFileAccessFromFileURLs(false);
        htmlpayWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        htmlpayWv.getSettings().setLoadWithOverviewMode(true);


        WebSettings webSettings = htmlpayWv.getSettings();
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);


        htmlpayWv.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                // The title read at once may still be the previous page's, but onProgressChanged
                // reads it again as the new page loads.
                webView.loadUrl(url);
                getWebTitle();
                return true;
            }

        });

        htmlpayWv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                getWebTitle();
                // At 100 the bar hides; any lower value shows it and sets it to that value.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }
        });

        htmlpayWv.loadUrl(webUrl);
    }


    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    /**
     * Takes the title from the history list's current item; with no current item, tv_title keeps
     * its old text.
     */
    private void getWebTitle(){
        // 获取当前页面的对象
        WebBackForwardList mWebBackForwardList = htmlpayWv.copyBackForwardList();
        // 通过对象获取当前页面
        WebHistoryItem item = mWebBackForwardList.getCurrentItem();
        if (item != null){
            tv_title.setText(item.getTitle());
        }
    }

}
