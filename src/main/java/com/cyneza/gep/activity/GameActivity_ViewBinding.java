/*
 * Connects GameActivity's fields and click handlers to the views of its layout, in the form
 * ButterKnife's Unbinder uses. The constructor looks up each required view in the source view (the
 * window's decor view by default), stores iv_back into the activity, and gives ten views a
 * DebouncingOnClickListener that forwards to the matching GameActivity method. Each clicked view
 * is kept in a field so unbind() can remove its listener later. unbind() clears the target, the
 * bound field and every listener, and a second call throws IllegalStateException.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

public class GameActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  public GameActivity target;

  /**
   * Each of these view fields holds one view that received a click listener, so unbind() can
   * detach it later.
   */
  public View view2131296787;

  public View view2131296721;

  public View view2131296735;

  public View view2131296729;

  public View view2131296737;

  public View view2131296738;

  public View view2131296739;

  public View view2131296736;

  public View view2131296751;

  public View view2131296759;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // Searching from the decor view covers the whole window, so this constructor must run after
    // setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and findRequiredViewAsType throw when the id is missing from the
    // source, and put the given description (field or method name) into the error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    view2131296787 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled, so a double tap does not launch the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_compete, "method 'colorCompete'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorCompete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_letter_abc, "method 'letterAbc'");
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.letterAbc();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye_test, "method 'eyeTest'");
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_listen_test, "method 'listenTest'");
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listenTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_abc, "method 'mapAbc'");
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapAbc();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_letter, "method 'mapLetter'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapLetter();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_letter_mstching, "method 'letterMstching'");
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.letterMstching();
      }
    });
    // Bound like the others, so a tap always reaches sceneTeach.
    view = Utils.findRequiredView(source, R.id.iv_scene_teach, "method 'sceneTeach'");
    view2131296751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sceneTeach();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_traffic_tool, "method 'trafficTool'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trafficTool();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Fails loudly instead of clearing an already released binding a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as released.
    this.target = null;

    target.iv_back = null;

    // Removing the anonymous listeners drops their reference to the activity, so the views no
    // longer keep GameActivity reachable after unbind.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
  }
}
