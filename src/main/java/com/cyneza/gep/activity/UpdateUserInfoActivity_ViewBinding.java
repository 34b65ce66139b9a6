/*
 * Wires UpdateUserInfoActivity's views and click handlers. The constructor finds each view by id
 * under source, stores it in the activity's field, and sets a DebouncingOnClickListener that
 * forwards clicks to the activity's handler method. Views that only carry a click are kept in
 * fields of this class so that unbind can clear their listeners. unbind undoes everything once,
 * nulling the activity's fields and every listener; a second call throws.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * One instance ties one activity to its views. target is cleared by unbind, so it also marks
 * whether the bindings are still live.
 */
public class UpdateUserInfoActivity_ViewBinding implements Unbinder {
  public UpdateUserInfoActivity target;

  /**
   * Held only so that unbind can remove the listeners set on these views.
   */
  public View ivBoyView;
  public View ivGirlView;
  public View ivHeadView;
  public View tvBirthdayView;
  public View tvSchoolView;
  public View linBackView;
  public View tvBoyView;
  public View tvGirlView;
  public View ivUpdateView;
  public View rvSaveView;

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(UpdateUserInfoActivity target) {
    // Uses the window's decor view as the root, so every id below is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(final UpdateUserInfoActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. It is found, cast into the activity field where
    // one exists, remembered here, and then given its listener.
    View view;
    // findRequiredView throws if the id is missing under source, so a layout that lacks any of
    // these ids fails at bind time instead of later.
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_boy, "field 'iv_boy' and method 'sexChange_'");
    target.iv_boy = Utils.castView(view, R.id.iv_boy, "field 'iv_boy'", ImageView.class);
    ivBoyView = view;
    // A debouncing listener drops a click that follows right after another one, so a double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexChange_(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl, "field 'iv_girl' and method 'sexChange_'");
    target.iv_girl = Utils.castView(view, R.id.iv_girl, "field 'iv_girl'", ImageView.class);
    ivGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexChange_(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'selectHead'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHead();
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_english_name = Utils.findRequiredViewAsType(source, R.id.et_english_name, "field 'et_english_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'selectBirthday'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthday(p0);
      }
    });
    target.et_id_card = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'et_id_card'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'tv_school' and method 'selectSchool'");
    target.tv_school = Utils.castView(view, R.id.tv_school, "field 'tv_school'", TextView.class);
    tvSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSchool();
      }
    });
    // lin_back, tv_boy, tv_girl, iv_update and rv_save have no activity field; only this binding
    // keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    linBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The text labels route to sexChange(View), while the image views above route to sexChange_.
    view = Utils.findRequiredView(source, R.id.tv_boy, "method 'sexChange'");
    tvBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_girl, "method 'sexChange'");
    tvGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexChange(p0);
      }
    });
    // iv_update and iv_head both lead to selectHead and the photo dialog.
    view = Utils.findRequiredView(source, R.id.iv_update, "method 'selectHead'");
    ivUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_save, "method 'updateMessage'");
    rvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_boy = null;
    target.iv_girl = null;
    target.iv_head = null;
    target.et_name = null;
    target.et_english_name = null;
    target.tv_birthday = null;
    target.et_id_card = null;
    target.tv_school = null;

    // Removing the listener drops the reference that each anonymous listener holds to the
    // activity.
    ivBoyView.setOnClickListener(null);
    ivBoyView = null;
    ivGirlView.setOnClickListener(null);
    ivGirlView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvSchoolView.setOnClickListener(null);
    tvSchoolView = null;
    linBackView.setOnClickListener(null);
    linBackView = null;
    tvBoyView.setOnClickListener(null);
    tvBoyView = null;
    tvGirlView.setOnClickListener(null);
    tvGirlView = null;
    ivUpdateView.setOnClickListener(null);
    ivUpdateView = null;
    rvSaveView.setOnClickListener(null);
    rvSaveView = null;
  }
}
