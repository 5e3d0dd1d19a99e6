/*
 * Serializable response holding a list of Cd36Bean entries plus a path string. Each entry turns
 * its selected string into a label, a colour and a clickable state, and keeps a separate isChecked
 * flag with its own getter and setter.
 */
package lorderel.wangxin.com.lorderel.bean.company;

import java.io.Serializable;
import java.util.List;

public class AddTanweiBean implements Serializable{

    public List<Cd36Bean> cd36;
    public String path;

    public static class Cd36Bean implements Serializable {

        public String acb403_name;  //证件类型名称(学历、专业技术等级、技能等级、奖项)
        public String acb403;       //证件类型(字典)
        public String aae100;       //岗位编号
        public String eec358;       //职称名称
        public String acb320;       //职位信息ID
        public String ecd030;

        public boolean isChecked;  //是否被选

        /**
         * 判断选没选(1:选择；0:没选择)
         */
        public String isSelected(){
            // Only the exact string "0" gives 未选择; "1", null or any other value gives 已选择.
            return ("0".equals(selected) ? "未选择" : "已选择");
        }

        public String isColor(){
            // Follows the same rule as isSelected: grey for "0", blue for anything else, including
            // null.
            return ("0".equals(selected) ? "#757575" : "#197FEE");
        }

        /**
         * 判断能不能点(1:选择；0:没选择)
         */
        public boolean isChiose(){
            // True for every value except "0", so a null selected still counts as clickable.
            return !"0".equals(selected);
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Declared after the methods; selected is the one field all three helpers read.
         */
        public String path;
        public String selected; //是否选择过(0:否，1：是)
    }
}
