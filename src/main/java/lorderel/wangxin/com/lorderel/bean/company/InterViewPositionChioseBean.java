/*
 * Flat Serializable record whose nine string fields include all six of Ce34Bean's, under the same
 * names.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import java.io.Serializable;

public class InterViewPositionChioseBean implements Serializable {

    public String eec033;
    public String aaq001;
    public String ecd200;
    public String aae004;
    public String eec001;
    public String aae005;
    public String eec002;
    public String aae006;
    public String ecd001;
}
