/* Stand-in for the unserved network library of the live-class SDK (com.baijiahulian.common): a response. */
package com.baijiahulian.common.networkv2;

import okhttp3.Response;

public class BJResponse {

    public Response response;

    public BJResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
