package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

/**
 * A window's presenter. BaseWindow.setBasePresenter gives it the router, then subscribes it; the window's destroy
 * destroys it.
 */
public interface BasePresenter {

    void setRouter(IRouter iRouter);

    void subscribe();

    void destroy();
}
