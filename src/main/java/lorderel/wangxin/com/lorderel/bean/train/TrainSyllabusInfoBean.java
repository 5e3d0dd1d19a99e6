/*
 * Describes one syllabus entry as flat public fields with no logic.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;

public class TrainSyllabusInfoBean implements Serializable {

    public String chb158;
    public String chb103_name;
    public String chb064;
    public String chb186;
    public String chb167; //0:专业课（蓝色） 1：实操课 2：继续教育
    /**
     * These codes are stored as String, so compare them with text such as "29", not with int
     * literals.
     */
    public String flag; //标志（29：完成 30：没有开始 31：到课 35：请假）
    public int curpage;
    public String qjnum; //请假次数
    public String chb100; //到课时间
    public String rownum;
    public int size;
    public int limit;
    public int offset;
    public int page;
    public String total;  //经历节数
    public String status;
}
