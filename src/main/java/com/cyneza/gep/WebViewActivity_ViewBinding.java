/*
 * Binds WebViewActivity's views in ButterKnife's way. The constructor finds each required view
 * under source and stores it in the activity's fields, failing if a view is missing. It also
 * routes taps on the back icon to target.back() through a debouncing listener. unbind clears those
 * fields and the listener, and a second unbind throws because target is already null.
 */
package com.cyneza.gep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

/**
 * Binds WebViewActivity's web view, progress bar and title bar, and its back click.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity target;

  /**
   * Kept so unbind can remove the back icon's listener.
   */
  public View view2131296850;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Without a given root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.htmlpayWv = Utils.findRequiredViewAsType(source, R.id.htmlpay_wv, "field 'htmlpayWv'", WebView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBar.class);
    // The back icon is looked up once and used both for the field and for the click.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.htmlpayWv = null;
    target.mStatusBar = null;
    target.progress = null;
    target.iv_back = null;
    target.tv_title = null;

    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
