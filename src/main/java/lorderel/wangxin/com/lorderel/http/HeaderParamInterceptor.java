/*
 * Rewrites each outgoing OkHttp request so it carries the app key from resources and a bearer
 * token read from HttpApi.token at call time, then passes it on down the chain.
 */
package lorderel.wangxin.com.lorderel.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;

/**
 * Adds the common header parameters to every Retrofit request, the same two the upload in
 * HttpApi.getUpaPersonHead sends: the app key and the session token of HttpApi.token.
 */
public class HeaderParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value already set under the same name rather than adding a second
        // one.
        Request request = chain.request().newBuilder()
                .header("appkey", x.app().getString(R.string.appkey))
                .header("Authorization", "bearer " + HttpApi.token)
                .build();
        return chain.proceed(request);
    }
}
