/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): Rx helpers. */
package com.baijiayun.livecore.utils;

import io.reactivex.disposables.Disposable;

public class LPRxUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
