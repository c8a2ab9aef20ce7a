/*
 * Uploads one image file to the upload endpoint of the book service.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;

/**
 * 单张图片上传 api
 */
public class ImageApi implements IRequestApi, IRequestType, IRequestServer {

    private File file;

    @Override
    public String getApi() {
        return "v1.Upload/upload";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // The FORM body type makes the library send a form body instead of JSON, which is what
        // lets the File field go out as an uploaded file.
        return BodyType.FORM;
    }

    public ImageApi setFile(File file) {
        this.file = file;
        return this;
    }
}
