/*
 * Loads a StudyReportEntity through the ReportContract Retrofit service, which the constructor
 * creates from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.ReportContract;
import com.cyneza.gep.entity.StudyReportEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class ReportLoader extends ObjectLoader {
    public ReportContract.Service service;

    public ReportLoader() {
        service = RetrofitManager.getRetofitManager().create(ReportContract.Service.class);
    }

    /**
     * The map and token pass through unchanged. The request runs on IO, and BaseLoader converts
     * the result on the main thread.
     */
    public Observable<StudyReportEntity> getReport(Map<String, Object> map, String token) {
        return observe(service.getReport(map, token)).map(new BaseLoader<StudyReportEntity>());
    }
}
