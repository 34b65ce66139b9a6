package com.cyneza.gep.http;

import f.b.a0.c.a_2;
import f.b.m;

/**
 * Shared by all loaders so that every request gets the same threading.
 */
public class ObjectLoader {
    public <T> m<T> observe(m<T> observable) {
        return observable.subscribeOn(f.b.i0.a_2.b())
                .unsubscribeOn(f.b.i0.a_2.b())
                .observeOn(a_2.a());
    }
}
