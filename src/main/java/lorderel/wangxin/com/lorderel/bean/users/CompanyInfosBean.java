/*
 * Bundles one company's details for Gson mapping. It holds a main Cd01Bean record, a list of
 * Cd01ListBean name-and-ID pairs, a list of Cd20ListBean position rows, image entries and one
 * video entry. The class has no parse method, so any Gson call naming CompanyInfosBean.class fills
 * it, and an absent key leaves its field null. Every nested type implements Serializable, which
 * Java serialization of the whole object graph needs.
 */
package lorderel.wangxin.com.lorderel.bean.users;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyInfosBean implements Serializable {


    public Cd01Bean cd01;
    @SerializedName("cd01List")
    public List<Cd01ListBean> cd01List;
    @SerializedName("cd20List")
    public List<Cd20ListBean> cd20List;
    public List<ImagesBean> images;
    public VideoBean video;



    public static class Cd01Bean implements Serializable {

        public String aab004; //公司名称
        public String ecd001; //公司ID
        public String edc325; //招工数量
        public String eab025; //是否商户
        public String aae005; //联系人电话
        public String aae004; //联系人姓名
        public String aae006; //联系人职务
        public String bus_uuid;
        public String logo_url; //公司logo
        /**
         * Coordinates are doubles, so Gson needs numeric JSON here, and non-numeric text makes the
         * parse fail.
         */
        public double gps_lon;
        public double gps_lat;
        public String aab024; //企业性质
        public String ecc106;
        public String aab019; //是否是商户 0：不是 1：是
        public String aae007; //地址
        public String aae159; //显示距离
    }

    public static class Cd01ListBean implements Serializable {

        public String aab004; //公司名称
        public String ecd001; //企业ID
    }

    public static class Cd20ListBean implements Serializable {

        public String ecd200; //职位介绍
        public String aab301;
        public String eec103;
        public String aac011;
        /**
         * This is an int, although other beans hold ecc07n as a String, so a non-numeric value
         * makes Gson throw.
         */
        public int ecc07n; //工作年限
        public String aca112;
        public String aaq001; //是否意向
        public String isApply; //是否已申请
        public String ecd210;
        public String ecd217;
        public int curpage;
        public int limit;
        public int offset;
        public String isCollect; //是否已收藏
    }

    public static class ImagesBean implements Serializable {

        public String aae013;
        public String bus_uuid;  //id
        public String file_path; //路径
    }

    public static class VideoBean implements Serializable {

        public String aae013; //类型
        public String bus_uuid; //id
        public String file_path; //视频地址
        public String file_path_jpg; //图片地址
    }
}
