/*
 * Builds one OkHttp client and one Retrofit instance, then creates the company, users and train
 * service proxies from them once, in the constructor.
 */
package lorderel.wangxin.com.lorderel.http;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainRetrofit {
    /**
     * Read from the app's string resources through xUtils when the class initializes, so the
     * xUtils application must already be set up. The appended slash makes the base URL end in '/',
     * which Retrofit requires.
     */
    public static final String ENDPOINT = x.app().getString(R.string.url) + "/";
    /**
     * Body-level request logging is added only when this is true. It is an instance field that is
     * already false when the constructor reads it.
     */
    boolean debug = false;
    /**
     * Maps camelCase bean fields to underscore keys, e.g. userName to user_name, for every
     * response type that Gson decodes into a bean.
     */
    public static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    final CompanyHttpService company;
    final UsersHttpService users;
    final TrainHttpService train;

    MainRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderParamInterceptor());
        if (debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.parse(ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(client)
                .build();

        company = retrofit.create(CompanyHttpService.class);
        users = retrofit.create(UsersHttpService.class);
        train = retrofit.create(TrainHttpService.class);
    }

    CompanyHttpService getCompany() {
        return this.company;
    }

    TrainHttpService getTrains() {
        return this.train;
    }

    UsersHttpService getUsers() {
        return this.users;
    }

}
