/*
 * Holds one string value, eae052, taken from a response, in a class that Java serialization can
 * write.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {

    public String eae052;
}
