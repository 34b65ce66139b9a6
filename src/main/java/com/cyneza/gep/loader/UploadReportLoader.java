/*
 * Sends report parameters through the UploadReportContract Retrofit service, created in the
 * constructor from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.UploadReportContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class UploadReportLoader extends ObjectLoader {
    public UploadReportContract.Service service;

    public UploadReportLoader() {
        service = RetrofitManager.getRetofitManager().create(UploadReportContract.Service.class);
    }

    /**
     * The map and token pass through unchanged. The request runs on IO, and BaseLoader returns a
     * String on the main thread.
     */
    public Observable<String> uploadReport(Map<String, Object> map, String token) {
        return observe(service.uploadReport(map, token)).map(new BaseLoader<String>());
    }
}
