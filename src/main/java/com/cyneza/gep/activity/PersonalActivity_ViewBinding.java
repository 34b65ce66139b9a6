/*
 * Finds PersonalActivity's status-bar spacer, back icon, avatar, name and title labels and
 * membership row by id, and sends taps on eight views to the activity's matching methods. The back
 * icon is both a field and a tap target; the other seven tapped views have no field on the
 * activity and are kept here only so unbind can remove their listeners. unbind first nulls the six
 * activity fields, then clears all eight listeners, and can run only once.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds PersonalActivity's header views and the click handlers of its rows.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  public PersonalActivity target;

  /**
   * This and the seven fields below each hold one tapped view, in the same order that unbind
   * clears them.
   */
  public View view2131296850;

  public View view2131296887;

  public View view2131296888;

  public View view2131296889;

  public View view2131296886;

  public View view2131296882;

  public View view2131296890;

  public View view2131296891;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view, so every id is looked up in the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // A lookup throws if an id is missing or has the wrong type, so any layout change must keep
    // all these ids.
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    // Found once and used twice: type-checked into iv_back, then given the back listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The avatar must be a CircleImageView from the hdodenhof library, or the type check fails.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // lin_vip_state is only stored on the activity; no tap is wired to it.
    target.lin_vip_state = Utils.findRequiredViewAsType(source, R.id.lin_vip_state, "field 'lin_vip_state'", LinearLayout.class);
    // Each row from here on is wired only for taps and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.lin_study_report, "method 'studyReport'");
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_course, "method 'course'");
    view2131296888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.course();
      }
    });
    // Taps on the personal-center row go to personalOrLogin.
    view = Utils.findRequiredView(source, R.id.lin_personal_center, "method 'personalOrLogin'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalOrLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_open_vip, "method 'openVip'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    // The settings icon is a click target only; unlike iv_back it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'setting'");
    view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_live, "method 'living'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.living();
      }
    });
    // The feedback layout is the last tap target; unbind clears it last as well.
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'feedBack'");
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.iv_back = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_title = null;
    target.lin_vip_state = null;

    // Every tapped view loses its listener, so a late tap cannot reach an activity whose fields
    // are already null.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
  }
}
