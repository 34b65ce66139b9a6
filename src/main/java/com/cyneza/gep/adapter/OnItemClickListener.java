/*
 * Receives taps and long presses on a list row, with the row's item and position.
 */
package com.cyneza.gep.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);

}
