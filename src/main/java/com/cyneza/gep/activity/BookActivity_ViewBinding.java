/*
 * Connects BookActivity to its layout. It looks up the status bar filler, title, tab images, tab
 * labels and pager by ID, and sends clicks on lin_back to back() and on both tab containers to
 * menuSelect. unbind clears those fields and listeners in one pass and refuses to run twice.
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
import com.cyneza.gep.fragment.MyViewPager;

public class BookActivity_ViewBinding implements Unbinder {
  public BookActivity target;

  public View linBackView;

  public View rvTab1View;

  public View rvTab3View;

  @UiThread
  public BookActivity_ViewBinding(BookActivity target) {
    // The views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookActivity_ViewBinding(final BookActivity target, View source) {
    this.target = target;

    View view;
    // The status bar filler is kept as a plain View. No cast is needed for it.
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_tab_1 = Utils.findRequiredViewAsType(source, R.id.iv_tab_1, "field 'iv_tab_1'", ImageView.class);
    target.iv_tab_3 = Utils.findRequiredViewAsType(source, R.id.iv_tab_3, "field 'iv_tab_3'", ImageView.class);
    target.tv_tab_1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tv_tab_1'", TextView.class);
    target.tv_tab_3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tv_tab_3'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", MyViewPager.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    linBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Both tab containers share menuSelect and pass the clicked view. menuSelect tells the tabs
    // apart by their IDs.
    view = Utils.findRequiredView(source, R.id.rv_tab_1, "method 'menuSelect'");
    rvTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_tab_3, "method 'menuSelect'");
    rvTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookActivity target = this.target;
    // The binding can be cleared only once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_tab_1 = null;
    target.iv_tab_3 = null;
    target.tv_tab_1 = null;
    target.tv_tab_3 = null;
    target.mViewPager = null;

    // Removing the click listeners ends the views' references to the activity through their
    // anonymous handlers.
    linBackView.setOnClickListener(null);
    linBackView = null;
    rvTab1View.setOnClickListener(null);
    rvTab1View = null;
    rvTab3View.setOnClickListener(null);
    rvTab3View = null;
  }
}
