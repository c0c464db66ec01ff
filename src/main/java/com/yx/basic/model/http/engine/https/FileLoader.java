/*
 * Downloads a file as a raw ResponseBody from a full URL given on each call, through the service
 * built by BaseAloneLoader. No schedulers are applied, so the caller chooses the threads.
 */
package com.yx.basic.model.http.engine.https;

import com.yx.basic.model.http.engine.base.BaseAloneLoader;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class FileLoader extends BaseAloneLoader<FileLoader.FileService> {
    interface FileService {
        @GET
        Observable<ResponseBody> downloadFile(@Url String fileUrl);
    }

    public Observable<ResponseBody> downloadFile(String fileUrl) {
        return mBaseServices.downloadFile(fileUrl);
    }
}
