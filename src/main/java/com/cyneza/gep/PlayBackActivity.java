package com.cyneza.gep;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneza.gep.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the replay page named by the "webUrl" extra (LiveDetailActivity passes a lesson's replay
 * URL) in the com.tencent.smtt.sdk WebView, with a progress bar above it.
 */
public class PlayBackActivity extends BaseActivity {

    @BindView(R.id.htmlpay_wv)
    public WebView htmlpayWv;

    @BindView(R.id.progress)
    public SeekBar progress;

    public String webUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Needs an extras bundle holding "webUrl", as FeedBackActivity does.
        webUrl = getIntent().getExtras().getString("webUrl");

        Log.d("responseUrl", webUrl);

        htmlpayWv.getSettings().setJavaScriptEnabled(true);
        htmlpayWv.getSettings().setDomStorageEnabled(true);
        htmlpayWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        WebSettings webSettings = htmlpayWv.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setUseWideViewPort(true);// 大视图模式
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // Returning true keeps every followed link inside this WebView.
        htmlpayWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        htmlpayWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and shows again for any lower value.
                if (newProgress == 100) {
                    //加载完毕
                    progress.setVisibility(View.GONE);
                } else {
                    //加载中
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }
        });
        htmlpayWv.loadUrl(webUrl);
    }
}
