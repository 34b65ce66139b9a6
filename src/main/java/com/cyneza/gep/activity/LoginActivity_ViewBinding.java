/*
 * Finds LoginActivity's scroll view, back icon, number field and delete icon by id, and wires four
 * taps: back, clearText, sendSms and agreement. Each tapped view is kept in its own field so
 * unbind can remove its listener after nulling the activity's fields. The back icon and the delete
 * icon each serve as both a field and a click target, so each is looked up once and then
 * type-checked.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds LoginActivity's scroll view and number field, and its send, agreement, clear and back
 * clicks.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View view2131296850;

  public View view2131296873;

  public View view2131296874;

  public View view2131296875;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the window's decor view, which covers the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The description names both the field and the method, so a missing view reports both uses in
    // the error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    // castView checks that the view already found is an ImageView, so the id is not looked up a
    // second time.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    // The delete icon is looked up once and used both as a field and as the clearText target.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'clearText'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // The send button and the agreement link have no field on the activity; their views are kept
    // here only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendSms'");
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSms();
      }
    });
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
    LoginActivity target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.iv_back = null;
    target.et_mobile = null;
    target.iv_delete = null;

    // Removing each listener stops a late tap from calling into an activity whose fields are
    // already null.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
  }
}
