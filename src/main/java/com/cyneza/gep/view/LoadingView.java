package com.cyneza.gep.view;

import android.app.Dialog;
import android.content.Context;

import com.cyneza.gep.R;

/**
 * A small modal dialog with a spinning progress bar, shown while a request runs. It cannot be
 * cancelled by a tap outside; callers dismiss it when the request ends.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_loading);
        setCanceledOnTouchOutside(false);
    }
}
