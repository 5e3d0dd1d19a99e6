package lorderel.wangxin.com.lorderel.http;

import b.a.m.a_2;

import com.google.gson.d;
import com.google.gson.f;
import com.google.gson.g;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainRetrofit {
    public static final String ENDPOINT = "http://203.0.113.10/";
    boolean debug = false;
    public static final f GSON = new g()
            .a("yyyy-MM-dd'T'HH:mm:ssZ")
            .a(d.LOWER_CASE_WITH_UNDERSCORES)
            .j();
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
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(a_2.b()))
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
