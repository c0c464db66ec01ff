package com.yx.basic.model.http.engine.https;

import com.yx.basic.model.http.engine.base.BaseAloneLoader;

import f.a.s.a.k_2;

import h.ResponseBody;

import k.b0.GET;
import k.b0.Url;

public class FileLoader extends BaseAloneLoader<FileLoader.FileService> {
    interface FileService {
        @GET
        k_2<ResponseBody> downloadFile2(@Url String fileUrl);
    }

    public k_2<ResponseBody> downloadFile(String fileUrl) {
        return mBaseServices.downloadFile2(fileUrl);
    }
}
