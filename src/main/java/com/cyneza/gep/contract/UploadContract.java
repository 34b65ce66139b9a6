/*
 * File upload: a multipart POST to gep/common/file/upload with one MultipartBody.Part and the
 * token. The response data is a String, and uploadSuccess takes a URL string.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class UploadContract {
    public interface View extends BaseView {
        void uploadSuccess(String url);

        void uploadFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @Multipart
        @POST("gep/common/file/upload")
        Observable<Response<String>> upload(@Part MultipartBody.Part multipart, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void upload(MultipartBody.Part multipart);
    }
}
