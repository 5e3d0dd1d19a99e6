/*
 * Hands out the three shared service proxies, all taken from the single MainRetrofit created when
 * this class is first loaded.
 */
package lorderel.wangxin.com.lorderel.http;

public class MainHttpApi {
    static final MainRetrofit retrofit = new MainRetrofit();
    private static CompanyHttpService company;
    private static UsersHttpService users;
    private static TrainHttpService train;

    public MainHttpApi() {
    }

    /**
     * Takes the proxy under the class lock on the first call and returns the cached reference
     * afterwards. MainRetrofit already built all three proxies in its constructor, so this only
     * copies a field.
     */
    public static CompanyHttpService company() {
        if (company == null) {
            synchronized (MainHttpApi.class) {
                if (company == null) {
                    company = retrofit.getCompany();
                }
            }
        }
        return company;
    }

    public static TrainHttpService train() {
        if (train == null) {
            synchronized (MainHttpApi.class) {
                if (train == null) {
                    train = retrofit.getTrains();
                }
            }
        }
        return train;
    }

    public static UsersHttpService users() {
        if (users == null) {
            synchronized (MainHttpApi.class) {
                if (users == null) {
                    users = retrofit.getUsers();
                }
            }
        }
        return users;
    }

}
