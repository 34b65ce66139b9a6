/* Stand-in for the unserved network library of the live-class SDK (com.baijiahulian.common): an upload's callbacks. */
package com.baijiahulian.common.networkv2;

public interface BJProgressCallback {

    void onProgress(long progress, long max);

    void onFailure(HttpException e);

    void onResponse(BJResponse response);
}
