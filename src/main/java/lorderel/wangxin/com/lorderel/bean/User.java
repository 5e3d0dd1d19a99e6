/*
 * Holds one user account's values as public strings, with the counts and flags kept as text rather
 * than numbers. Nothing here checks or converts a value, so null is possible for any field.
 */
package lorderel.wangxin.com.lorderel.bean;

public class User {
    public String nickname;      //用户昵称
    public String usertype;             //用户类型
    public String tel;     //手机号
    public String email;
    public String userid;
    public String lastlogintime;
    public String isblacklist;
    public String logintimes;

    public String baseinfoid;
    public String token;

    /**
     * Prints all ten fields in declaration order as name='value' pairs, so a field added later is
     * left out until it is added here too; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "User{" +
                "nickname='" + nickname + '\'' +
                ", usertype='" + usertype + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", userid='" + userid + '\'' +
                ", lastlogintime='" + lastlogintime + '\'' +
                ", isblacklist='" + isblacklist + '\'' +
                ", logintimes='" + logintimes + '\'' +
                ", baseinfoid='" + baseinfoid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
