/*
 * Connects AudioActivity to its layout: it looks up each view field by ID and wires click views to
 * audioPlay, prev, next and back. Both iv_play and iv_cd_control call audioPlay. unbind reverses
 * all of it, clearing the fields and listeners so the views no longer hold the activity.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

public class AudioActivity_ViewBinding implements Unbinder {
  public AudioActivity target;

  public View ivCdControlView;

  public View ivPrevView;

  public View ivPlayView;

  public View ivNextView;

  public View linBackView;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    // With only the activity, the search starts at its window's decor view, which covers the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_cd = Utils.findRequiredViewAsType(source, R.id.iv_cd, "field 'iv_cd'", ImageView.class);
    // Views that are both fields and click targets are found once as plain Views. They are then
    // cast for the field and kept so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_cd_control, "field 'iv_cd_control' and method 'audioPlay'");
    target.iv_cd_control = Utils.castView(view, R.id.iv_cd_control, "field 'iv_cd_control'", ImageView.class);
    ivCdControlView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it. A double
    // tap therefore calls audioPlay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'iv_prev' and method 'prev'");
    target.iv_prev = Utils.castView(view, R.id.iv_prev, "field 'iv_prev'", ImageView.class);
    ivPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prev();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'audioPlay'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'next'");
    target.iv_next = Utils.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBar.class);
    // lin_back is only a click target for back(). No activity field receives it.
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    linBackView = view;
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
    AudioActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_cd = null;
    target.iv_cd_control = null;
    target.iv_prev = null;
    target.iv_play = null;
    target.iv_next = null;
    target.progress = null;

    // Removing each listener drops the anonymous class that refers to the activity.
    ivCdControlView.setOnClickListener(null);
    ivCdControlView = null;
    ivPrevView.setOnClickListener(null);
    ivPrevView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    linBackView.setOnClickListener(null);
    linBackView = null;
  }
}
