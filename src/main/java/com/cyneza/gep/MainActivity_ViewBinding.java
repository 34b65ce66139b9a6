/*
 * Connects MainActivity's bound fields and click methods to views found in the source view. Each
 * required view is looked up by id, cast to the field's type where needed and assigned, and five
 * views get DebouncingOnClickListeners that call personal, foregin, book, game and cd while
 * dropping clicks that follow too closely. The view fields keep those clicked views so unbind can
 * remove their listeners. unbind works once: it nulls target first, clears every field and
 * listener, and a second call throws IllegalStateException.
 */
package com.cyneza.gep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhouwei.mzbanner.MZBannerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View view2131296745;

  public View view2131296796;

  public View view2131296788;

  public View view2131296797;

  public View view2131296714;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the source, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    target.mRecyclerView_book = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_book, "field 'mRecyclerView_book'", RecyclerView.class);
    target.mRecyclerView_game = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_game, "field 'mRecyclerView_game'", RecyclerView.class);
    // iv_personal and lin_foreign are both a field and a click target, so one lookup serves the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.iv_personal, "field 'iv_personal' and method 'personal'");
    target.iv_personal = Utils.castView(view, R.id.iv_personal, "field 'iv_personal'", CircleImageView.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personal();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_foreign, "field 'lin_foreign' and method 'foregin'");
    target.lin_foreign = Utils.castView(view, R.id.lin_foreign, "field 'lin_foreign'", LinearLayout.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.foregin();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_book, "method 'book'");
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.book();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_game, "method 'game'");
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.game();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cd, "method 'cd'");
    view2131296714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mMZBanner = null;
    target.mRecyclerView_book = null;
    target.mRecyclerView_game = null;
    target.iv_personal = null;
    target.lin_foreign = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer reference it.
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296714.setOnClickListener(null);
    view2131296714 = null;
  }
}
