// Stand-in for OkGo's PostRequest (not served): a JSON body, or a multipart body of files.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest extends Request<String, PostRequest> {
    private String json;
    private MultipartBody.Builder files;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, File file) {
        if (files == null) {
            files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        // Every file part is sent as application/octet-stream here, whereas OkGo derives each
        // part's type from the file name.
        files.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    @Override
    protected RequestBody body() {
        if (files != null) {
            return files.build();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
