package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.ShadowUtil;

/**
 * A window of the class screen (not an Android window): a view made by onCreateView, hosted by GroupClassActivity
 * (see addWindow there). The view, $ and iRouter are ready before a subclass's constructor goes on.
 */
public abstract class BaseWindow {

    /** The window's own view, made by onCreateView. */
    public View view;
    /** The view the host adds: view itself, or the shadow container around it. */
    public View windowView;
    public QueryPlus $;
    public IRouter iRouter;
    public BasePresenter basePresenter;
    public boolean needShowShadow;
    public boolean allowTouch;

    public BaseWindow(Context context) {
        iRouter = context instanceof IRouter ? (IRouter) context : null;
        view = onCreateView(context);
        $ = QueryPlus.with(view);
        view.setOnTouchListener(this::onTouchEvent);
        windowView = view;
        // onCreateView may ask for a shadow; it is drawn around view from a container that holds it
        if (needShowShadow) {
            ShadowUtil.ShadowGroup group = ShadowUtil.initShadowView(context, view);
            if (group != null) {
                ShadowUtil.setViewBoundShadow(group.getShadowContainer());
                windowView = group.getContentView();
            }
        }
    }

    public abstract View onCreateView(Context context);

    public View getView() {
        return windowView;
    }

    /** Gives the presenter the router, then starts it; it is destroyed with the window. */
    public void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
        presenter.setRouter(iRouter);
        presenter.subscribe();
    }

    public void setNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    /** Whether the window takes the touches on its empty parts, so they do not reach what lies under it. */
    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        return allowTouch;
    }

    public void showToastMessage(String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public String getString(int resId) {
        return view.getContext().getString(resId);
    }

    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
    }
}
