/*
 * Finds FeedBackActivity's title views, web view, progress bar and status-bar spacer by id, stores
 * them in the activity, and sends taps on the back row to back. unbind nulls the same fields and
 * removes the back listener, after which this binding cannot be used again.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Binds FeedBackActivity's title bar, web view and progress bar, and its back click.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  public FeedBackActivity target;

  public View view2131296787;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The field is the Tencent SDK WebView, not the platform one, so the view under this id must
    // be of that class or the cast check throws.
    target.htmlpayWv = Utils.findRequiredViewAsType(source, R.id.htmlpay_wv, "field 'htmlpayWv'", WebView.class);
    // progress is typed as SeekBar, so the view under this id must be a SeekBar or a subclass of
    // it.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBar.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.htmlpayWv = null;
    target.progress = null;
    target.mStatusBar = null;

    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
