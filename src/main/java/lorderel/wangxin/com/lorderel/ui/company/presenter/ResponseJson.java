/*
 * Holds a decoded server reply: the syscode status, a message, a success flag and the obj payload.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import com.google.gson.annotations.SerializedName;

public class ResponseJson<E> {
    @SerializedName("syscode")
    public String resultCode;
    public String message;
    public boolean success;
    public E obj;

    public boolean isSuccess() {
        return success;
    }

}
