/* Stand-in for the unserved uni-app mini-program SDK (io.dcloud): a result callback; code 1 means success. */
package io.dcloud.common.DHInterface;

public interface ICallBack {

    Object onCallBack(int code, Object data);
}
