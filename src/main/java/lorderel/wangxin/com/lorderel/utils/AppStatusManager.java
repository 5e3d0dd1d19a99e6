/*
 * Holds process-wide state: a lazily created singleton with an app status flag, some static
 * strings, and a helper that shows a date string or a "new" label. The status starts as
 * APP_FORCE_KILLED, so a new process reports that value until setAppStatus is given APP_NORMAL.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppStatusManager {

    public static class AppStatusConstant {

        public  final static int APP_FORCE_KILLED = 0;

        /**
         * 处于正常状态
         */
        public  final static int APP_NORMAL = APP_FORCE_KILLED + 1;
    }

    private int appStatus = AppStatusConstant.APP_FORCE_KILLED;

    private static AppStatusManager mInstance;
	public static String loginUserType = "1";
    public static String loginCompanyType = "2";

    public static String CompanyStatus1 = "0";

    public static String imgUrl = "http://192.168.70.158";

    public static AppStatusManager getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AppStatusManager.class) {
                if(mInstance == null) {
                    mInstance = new AppStatusManager();
                }
            }
        }
        return mInstance;
    }

    private AppStatusManager() {

    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }

    public void TimeCompare(String strTime,TextView mTvupseauson) {
        //不足一天显示"最新"，否则显示日期
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date datatt=sd.parse(strTime);
            String nowAdd=sd.format(System.currentTimeMillis());
            Date datanow=sd.parse(nowAdd);

            // Both values are midnight, because today is formatted to yyyy-MM-dd and parsed back,
            // so days counts whole days. A string for yesterday gives 1 and is shown as is, while
            // today or a later day gives 0 or less and shows the label.
            long days = (datanow.getTime()-datatt.getTime())/(1000*60*60*24);

            if(days<1){
                mTvupseauson.setText("最新");
            }else{
                mTvupseauson.setText(strTime);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
