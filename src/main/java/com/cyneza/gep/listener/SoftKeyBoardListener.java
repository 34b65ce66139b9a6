/*
 * Watches global layouts of the root view and compares the window's visible height with the last
 * stored height. A drop of more than 200 px reports keyBoardShow and a rise of more than 200 px
 * reports keyBoardHide, each passing the difference. Callers use setListener, which builds an
 * instance and attaches the callback.
 */
package com.cyneza.gep.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes of the visible height of the given
 * view's root. A shrink or growth of more than 200 px counts as the keyboard.
 */
public class SoftKeyBoardListener {
    public View rootView;
    public int rootViewVisibleHeight;
    public OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(View view) {
        rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout only records the height and
                // reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (listener == null || rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    // The baseline moves only after a report, so smaller changes add up. For
                    // example, 1800 then 1700 reports nothing, and a later 1000 reports show(800).
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(View view, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(view).listener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
