/*
 * Runs a given Observable's subscription and unsubscription on the IO scheduler and delivers its
 * results on the Android main thread.
 */
package com.cyneza.gep.http;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class ObjectLoader {
    public <T> Observable<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
