/*
 * Finds GiraffeLiveActivity's views in a source view, stores them in its fields, and attaches
 * debounced click listeners that call back() and loginButtonClicked(). unbind reverses this and
 * can run only once.
 */
package com.cyneza.gep.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds GiraffeLiveActivity's two entry fields, and its back and enter-room clicks.
 */
public class GiraffeLiveActivity_ViewBinding implements Unbinder {
  public GiraffeLiveActivity target;

  public View view2131296850;

  public View view2131296881;

  @UiThread
  public GiraffeLiveActivity_ViewBinding(GiraffeLiveActivity target) {
    // Uses the window's decor view as the source, so the activity's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiraffeLiveActivity_ViewBinding(final GiraffeLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the string names the field in
    // that error message.
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.EnterCodeField = Utils.findRequiredViewAsType(source, R.id.EnterCodeField, "field 'EnterCodeField'", EditText.class);
    target.EnglishNameField = Utils.findRequiredViewAsType(source, R.id.EnglishNameField, "field 'EnglishNameField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Kept so that unbind can remove the listener from the same view.
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Only the click is bound here; the login button view goes into no target field.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonClicked'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiraffeLiveActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.EnterCodeField = null;
    target.EnglishNameField = null;
    target.iv_back = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
