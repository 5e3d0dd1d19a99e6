/*
 * Carries three text fields of one record, each null until set.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;

public class TrainSignUpBean implements Serializable {

    public String chc111;
    public String num;
    public String status;
}
