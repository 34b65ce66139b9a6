/*
 * Finds StudyReportActivity's header views, six RecyclerViews, empty-state layout and status-bar
 * spacer by id and stores them in the activity; the back icon is the only view given a tap
 * handler, which calls back. unbind nulls all thirteen fields and removes that one listener. Every
 * id must exist in the layout with the right type, or construction throws.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds StudyReportActivity's header, calendar and report lists, and its back click.
 */
public class StudyReportActivity_ViewBinding implements Unbinder {
  public StudyReportActivity target;

  /**
   * The one tapped view, held so unbind can remove its listener.
   */
  public View view2131296850;

  @UiThread
  public StudyReportActivity_ViewBinding(StudyReportActivity target) {
    // Passing the window's decor view means all ids are looked up in the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyReportActivity_ViewBinding(final StudyReportActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once, then type-checked into iv_back and given the back listener.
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
    // Six lists are bound: mRecyclerView plus the live, video, audio, game and book lists; each
    // must be a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView_live = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_live, "field 'mRecyclerView_live'", RecyclerView.class);
    target.mRecyclerView_video = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_video, "field 'mRecyclerView_video'", RecyclerView.class);
    target.mRecyclerView_audio = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_audio, "field 'mRecyclerView_audio'", RecyclerView.class);
    target.mRecyclerView_game = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_game, "field 'mRecyclerView_game'", RecyclerView.class);
    target.mRecyclerView_book = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_book, "field 'mRecyclerView_book'", RecyclerView.class);
    // The header's name and sign labels are TextViews.
    target.tv_name_report = Utils.findRequiredViewAsType(source, R.id.tv_name_report, "field 'tv_name_report'", TextView.class);
    // Here iv_head only has to be an ImageView, unlike the avatar in the personal screen's
    // binding, which must be a CircleImageView.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    // lin_empty_study must be a LinearLayout.
    target.lin_empty_study = Utils.findRequiredViewAsType(source, R.id.lin_empty_study, "field 'lin_empty_study'", LinearLayout.class);
    // The status-bar spacer is stored as a plain View, so only its presence is checked, not its
    // type.
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyReportActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fields bound above are nulled, so the activity drops its references to these
    // views.
    target.iv_back = null;
    target.tv_title = null;
    target.mRecyclerView = null;
    target.mRecyclerView_live = null;
    target.mRecyclerView_video = null;
    target.mRecyclerView_audio = null;
    target.mRecyclerView_game = null;
    target.mRecyclerView_book = null;
    target.tv_name_report = null;
    target.iv_head = null;
    target.tv_sign = null;
    target.lin_empty_study = null;
    target.mStatusBar = null;

    // The back icon is the only view with a listener, so it is the only one cleared.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
