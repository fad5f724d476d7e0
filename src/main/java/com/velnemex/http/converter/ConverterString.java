/*
 * Returns the whole response body as a String through OkGo's StringConvert, keeps the loading
 * dialog behaviour inherited from ConverterDialog, and closes the response after conversion.
 */
package com.velnemex.http.converter;

import android.content.Context;

import com.lzy.okgo.convert.StringConvert;
import com.velnemex.tools.L;

import okhttp3.Response;

public abstract class ConverterString extends ConverterDialog<String> {
    private StringConvert convert = new StringConvert();

    public ConverterString(Context context) {
        super(context);
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        L.e("convertResponse() called with: response = [" + response + "]");
        String s = convert.convertResponse(response);
        response.close();
        return s;
    }
}
