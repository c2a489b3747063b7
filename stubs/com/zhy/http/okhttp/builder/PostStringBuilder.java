// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder: builds a POST with a string body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String url;
    private String content;
    private MediaType mediaType;
    private Object tag;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        // A null content posts an empty body here, whereas the library rejects a null content with
        // an exception.
        RequestBody body = RequestBody.create(mediaType == null ? TEXT_PLAIN : mediaType,
                content == null ? "" : content);
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        return new RequestCall(request, 0);
    }
}
