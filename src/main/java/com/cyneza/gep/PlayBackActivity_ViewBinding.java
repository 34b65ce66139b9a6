/*
 * Binds PlayBackActivity's htmlpayWv WebView and progress SeekBar by id from the source view,
 * failing if either is missing or of the wrong type; unbind nulls both and throws
 * IllegalStateException if called a second time.
 */
package com.cyneza.gep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

public class PlayBackActivity_ViewBinding implements Unbinder {
  public PlayBackActivity target;

  @UiThread
  public PlayBackActivity_ViewBinding(PlayBackActivity target) {
    // Defaults the source to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayBackActivity_ViewBinding(PlayBackActivity target, View source) {
    this.target = target;

    target.htmlpayWv = Utils.findRequiredViewAsType(source, R.id.htmlpay_wv, "field 'htmlpayWv'", WebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.htmlpayWv = null;
    target.progress = null;
  }
}
