/*
 * Wraps one string given at construction; the field stays public and can be changed later.
 */
package lorderel.wangxin.com.lorderel.bean.company;

public class Footer {
    public String value;

    public Footer(String value) {
        this.value = value;
    }
}
