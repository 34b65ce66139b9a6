/* Stand-in for the unserved network library of the live-class SDK (com.baijiahulian.common): a failed request. */
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
