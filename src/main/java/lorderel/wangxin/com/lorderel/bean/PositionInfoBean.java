/*
 * Serializable job record with xUtils @Column mappings. The id column, named ecd200 in the
 * database, is bound to the field ecd220, while the field ecd200 has no annotation and maps to no
 * column.
 */
package lorderel.wangxin.com.lorderel.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

public class PositionInfoBean implements Serializable {
    /**
     * 职位编号
     */
    @Column(isId = true, property = "UNIQUE", name = "ecd200")
    public String ecd220;
    @Column(name = "ecd210")
    public String ecd210;
    @Column(name = "aab301")
    public String aab301;//工作地址
    @Column(name = "aac011")
    public String aac011;//学历
    @Column(name = "eec103")
    public String eec103;//工作年限
    @Column(name = "aaq001")
    public String aaq001;//职位名称
    @Column(name = "acb204")
    public String acb204;
    @Column(name = "acb216")
    public String acb216;
    @Column(name = "ecd217")
    public String ecd217;//薪资
    public String ecd200;
}
