package com.baijiayun.groupclassui.base;

/**
 * The view side of a presenter contract.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
