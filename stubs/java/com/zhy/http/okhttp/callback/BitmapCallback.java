// Stand-in for the okhttputils library's BitmapCallback (not served by any registry): the reply body
// decoded as an image; a body that is not an image goes to onError.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) throw new IOException("reply is not an image");
        return bitmap;
    }
}
