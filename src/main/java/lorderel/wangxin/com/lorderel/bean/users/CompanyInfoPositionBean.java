package lorderel.wangxin.com.lorderel.bean.users;

import java.io.Serializable;

/**
 * Detail of one position. Every field is a string, including ecc07n, which Cd20ListBean declares
 * as an int, so a value moved between them needs converting.
 */
public class CompanyInfoPositionBean implements Serializable {

    public String ecd001; //岗位ID
    public String aab019; //是否是商户
    public String aab301; //国籍ID
    public String aae045; //修改时间
    public String aae159;
    public String aac011; //最高学历ID
    public String aca112; //接收生源类型ID
    public String ecc07n; //人数
    public String ecc06z; //职业名称
    public String acb21i; //其他要求
    public String eec103; //工种ID
    public String aaq001; //是否有意向
    /**
     * match is a string too, so parse it before comparing values.
     */
    public String match; //匹配度
    public String isApply; //是否申请过
    public String ecc07r; //代码（是否需要翻译）
    public String ecc07r_name; //成员否需翻译
    public String aab301_name; //国籍名称
    public String aac011_name; //最高学历名称
    public String ecd200; //职位说明
    public String ecd217; //职业资质
    public String ecd210; //薪水描述
    public String ecc06z_name; //岗位名称
    public String eec103_name; //工种名称
    public String logo_url; //图标地址
    public String isCollect; //是否已收藏
    public String aab004;

    public String acb204_name; //职业证书名称
    public String acb204; //职业证书
    public String acb216; //是否能即聘即用
    public String acb222; //住宿地址
    public String acb221; //入职条件
    public String aca112_name; //接收生源人群
    public String eac153; //户籍限制

}
