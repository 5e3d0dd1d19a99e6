package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;

/**
 * One person's training record. Every field except the paging ints is a string, so codes and their
 * *_name labels are kept as received and never converted here.
 */
public class TrainPersonInfoBean implements Serializable {

    public String aac002; //证件号码
    public String aac003; //姓名
    public String aac004; //民族
    public String aac004_name; //民族名称
    public String aac005; //性别
    public String aac005_name; //性别名称
    public String aac006_string; //出生日期
    public String aac011; //最高学历
    public String aac011_name; //最高学历名称
    public String aac026; //参加培训工作时间
    public String aae005; //联系电话
    public String aae013; //备注
    public String aae015; //邮编
    public String chc002; //院校代码
    public String chc002_name;
    public String chc003;
    public String chc008;
    public String chc008_name;
    public String chc111; //院校专业代码
    public String eec357; //院校隶属关系代码
    public String eec357_name; //院校隶属关系名称
    public String eec358; //院校类型
    public String eec358_name; //院校类型名称
    public int limit;
    public int size;
    public int offset;
    public int page;
    public int curpage;
}
