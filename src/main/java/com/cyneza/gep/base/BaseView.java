/*
 * Marker interface with no methods; each contract's View interface extends it.
 */
package com.cyneza.gep.base;

public interface BaseView {
}
