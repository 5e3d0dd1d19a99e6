package lorderel.wangxin.com.lorderel.bean.company;

import java.io.Serializable;
import java.util.List;

public class CompanyPositionInfoBean implements Serializable {
    public Cd20Bean cd20;
    public List<Ecd001ListBean> ecd001_list;

    /**
     * The int fields (ecc07n, curpage, acb221, acb222, acb21k, acb21j, limit, offset) read 0 when
     * their key is absent, which looks the same as a real 0. String fields read null instead.
     */
    public static class Cd20Bean implements Serializable {
        /**
         * aaq001 : 企业ID
         * eec103 : 定向残疾人
         * acb20c : 企业是否远程存档，1是，0否
         * aae100 : 岗位编号
         * ecc076 : 在职或离职标识（0在职，1离职）
         * isCollect : 是否收藏职位
         * aac024 : 其他有效证件
         * aae036 : 创建时间
         * ecc066 : 年龄下限
         * ecc06z : 工作方式
         * aac011 : 行业门类
         * ecc065 : 年龄要求
         * ecd200 : 岗位申请ID
         * ecc073_str : 每天上班时长
         * ecc07n : 薪资要求：薪资上限（最大）
         * ecc07r : 薪资要求：薪资上限（最小）
         * curpage : 当前页
         * acb21i : 企业投递简历方式
         * eac153 : 审核状态 0审核中 1审核未通过 2 审核通过
         * h1 : 是否有照片
         * eae052 : 是否同步市场
         * aac136 : 工作年限(1到10,标示1年到10年,11标示10年以上)
         * aca112 : 学历要求
         * acb221 : 工作经验下限
         * acb222 : 工作经验上限
         * aae100_name : 岗位名称
         * aac015 : 户口所在地（字典表）
         * ecd001 : 岗位分工ID
         * ecc079 : 是否市区户籍（0非市区户籍，1是市区户籍）
         * ecc078 : 其他要求
         * isApply : 是否申请职位
         * ecc073 : 每周休息天数
         * ecc070 : 工作时间是否工作制（字典）
         * aae101 : 招聘人数
         * aca112_name : 学历要求
         * aab301 : 单位住所地（字典列表）
         * ecc072 : 每天休息时长
         * aab004 : 单位名称
         * acb204 : 所需专业
         */

        public String aaq001;
        public String eec103;
        public String ecd200;
        public String acb20c;
        public String aae100;
        public String ecc076;
        public String isCollect;
        public String aac024;
        public String aae036;
        public String ecc066;
        public String ecc06z;
        public String aac011;
        public String ecc065;
        public String ecc073_str;
        /**
         * ecc07n is an int but ecc07r is a String, so the two salary bounds cannot be compared
         * until ecc07r is parsed.
         */
        public int ecc07n;
        public String ecc07r;
        public int curpage;
        public String acb21i;
        public String eac153;
        public String h1;
        public String eae052;
        public String aac136;
        public String aca112;
        /**
         * The experience bounds are ints, while aac136 is a String code, so convert aac136 before
         * comparing it with them.
         */
        public int acb221;
        public int acb222;
        public String aae100_name;  //岗位名称
        public String aac015;
        public String aac015_name;  //户籍
        public String ecd001;
        public String ecc079;
        public String ecc078;   //其他要求
        public String isApply;  //是否申请过
        public String ecc073;
        public String ecc070;
        public String aae101;
        public String aca112_name;  //学历
        public String aab301;
        public String ecc072;
        public String aab004;   //单位名称
        public String acb204;
        public String floag;
        public String aab301_name;
        public String aae101_name;
        public String aab301_name_all;
        public String aac0j3;
        public String aac036;
        public String acb216;
        public String ecc072_str;
        public String acb21k_Str;
        public String aac183_name;  //专业
        public String eec103_name;  //用工性质
        public String ecc07r_name;
        public String ecc077;   //任职要求
        public int acb21k;
        public int acb21j;
        public String acb21j_Str;
        public String aae045;   //邮编
        public String aac011_name;
        public String ecc06z_name;
        public String aae013;
        public String aae159;
        public int limit;
        public int offset;
        /**
         * This ecd001_list is a plain String, while the outer class keeps a parsed list under the
         * same name.
         */
        public String ecd001_list;
        public String ecd201;
        public String ecd217;
    }

    /**
     * selected arrives as "0" or "1". isChecked is separate local state, and no code here derives
     * it from selected.
     */
    public static class Ecd001ListBean implements Serializable {
        /**
         * selected : 是否有权限 0否，1是
         */

        public String code_value;
        public String code_name;
        public String selected;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
