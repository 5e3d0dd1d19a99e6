/*
 * Groups syllabus entries under one label: date names the group and records holds its
 * TrainSyllabusInfoBean items, both reached through plain getters and setters.
 */
package lorderel.wangxin.com.lorderel.bean.train;

import java.io.Serializable;
import java.util.List;

public class TrainSyllabusBean implements Serializable {

    public String date;
    public List<TrainSyllabusInfoBean> records;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TrainSyllabusInfoBean> getRecords() {
        return records;
    }

    public void setRecords(List<TrainSyllabusInfoBean> records) {
        this.records = records;
    }


}
