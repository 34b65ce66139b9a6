/*
 * Shows a web page whose address comes from the "webUrl" intent extra, using the WebView from the
 * com.tencent.smtt.sdk package and a SeekBar as a loading bar. initView configures the settings,
 * installs a client that keeps every link inside this view and a chrome client that drives the bar
 * from load progress, then loads the address. The back button only finishes the activity.
 */
package com.cyneza.gep.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.htmlpay_wv)
    public WebView htmlpayWv;

    @BindView(R.id.progress)
    public SeekBar progress;

    public String webUrl="";

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.feedback);

        // Expects the launching intent to carry extras with a "webUrl" string.
        webUrl = getIntent().getExtras().getString("webUrl");

        Log.d("responseUrl",webUrl);

        htmlpayWv.getSettings().setJavaScriptEnabled(true);
        htmlpayWv.getSettings().setDomStorageEnabled(true);
        htmlpayWv.getSettings().setAllowFileAccessFromFileURLs(false);
        htmlpayWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        htmlpayWv.getSettings().setLoadWithOverviewMode(true);

        WebSettings webSettings = htmlpayWv.getSettings();

        // LOAD_NO_CACHE makes each load fetch the page from the network rather than from a stored
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setUseWideViewPort(true);// 大视图模式
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // Loading the URL itself and returning true keeps navigation inside this WebView instead
        // of handing it to another app.
        htmlpayWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有链接都在当前WebView中打开
                view.loadUrl(url);
                return true;
            }
        });
        htmlpayWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. A value of 40 shows the bar at 40; reaching 100
                // hides it with GONE, freeing its space.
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
        // Loaded only after both clients are set, so progress and link handling already apply to
        // the first page.
        htmlpayWv.loadUrl(webUrl);
    }

    @OnClick(R.id.lin_back)
    public void back(){
        finish();
    }
}
