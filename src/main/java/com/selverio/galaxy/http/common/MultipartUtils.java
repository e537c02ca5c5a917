/*
 * Static helpers for building OkHttp upload bodies from local files, plus small conversions and
 * cookie logging. toFiles turns paths into File objects. The file list then goes either into
 * separate parts or into one finished multipart form body.
 */
package com.selverio.galaxy.http.common;

import com.selverio.base.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Cookie;

public class MultipartUtils {

    /**
     * Form field name given to every part that buildPartList builds; buildMultipartBody uses
     * "file" instead.
     */
    public static final String FILE_ARRAY_FIELD = "file[]";

    public static List<File> toFiles(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths)
            files.add(new File(path));
        return files;
    }

    /**
     * A null or empty collection logs nothing; otherwise each cookie is logged in its toString
     * form.
     */
    public static void logAll(Collection<Cookie> cookies) {
        if (cookies != null && cookies.size() > 0)
            for (Cookie cookie : cookies)
                LogUtils.debug(cookie.toString());
    }

    /**
     * Wraps plain text as a request body whose content type is multipart/form-data.
     */
    public static RequestBody createFormBody(String content) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), content);
    }

    public static List<MultipartBody.Part> buildPartList(List<File> files, String mediaType) {
        final List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
            parts.add(MultipartBody.Part.createFormData(FILE_ARRAY_FIELD, file.getName(), fileBody));
        }
        return parts;
    }

    public static MultipartBody buildMultipartBody(List<File> files, String mediaType) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
            multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
        }
        multipartBuilder.setType(MultipartBody.FORM);
        return multipartBuilder.build();
    }


}
