/*
 * Finds SettingActivity's back icon, title, cache and version labels and status-bar spacer by id,
 * and sends taps on five views to back, clear, update, exit and agreement. The back icon is both a
 * field and a tap target; the other four tapped views are kept here only so unbind can take their
 * listeners off. unbind nulls the five activity fields first, then clears the five listeners, and
 * a second call throws.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds SettingActivity's title bar, cache and version labels, and the click handlers of its rows.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  public View view2131296850;

  public View view2131296892;

  public View view2131296894;

  public View view2131296895;

  public View view2131296875;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once, then type-checked into iv_back and given the back listener, so one view
    // serves both roles.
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
    // tv_lru and tv_version_desc are only stored on the activity; none of these labels gets a
    // listener.
    target.tv_lru = Utils.findRequiredViewAsType(source, R.id.tv_lru, "field 'tv_lru'", TextView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.tv_version_desc = Utils.findRequiredViewAsType(source, R.id.tv_version_desc, "field 'tv_version_desc'", TextView.class);
    // A missing id throws here, so the clear, update, exit and agreement rows must all be present
    // in the layout.
    view = Utils.findRequiredView(source, R.id.lin_clear, "method 'clear'");
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_update, "method 'update'");
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // Taps on the exit text go to the activity's exit method.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'exit'");
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    // Wired the same way as the agreement link in the login screen's binding, calling the target's
    // agreement method.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target becomes null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_lru = null;
    target.mStatusBar = null;
    target.tv_version_desc = null;

    // Listeners are removed after the fields are nulled, so no tap can call back into an activity
    // that has been unbound.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
  }
}
