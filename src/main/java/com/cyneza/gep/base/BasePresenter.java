/*
 * Presenter lifecycle: attachView binds a view of type T and detachView releases it; each
 * contract's Presenter extends it with its request methods.
 */
package com.cyneza.gep.base;

public interface BasePresenter<T> {
    void attachView(T view);
    void detachView();
}
