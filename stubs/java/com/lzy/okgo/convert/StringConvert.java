// Stand-in for the OkGo 3 library's StringConvert (not served by any registry): the reply body as text.
package com.lzy.okgo.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
