/*
 * UI helpers for a shared loading dialog, two confirmation dialogs, a phone-number check and a
 * date-time picker. showProgress and hideDialog share the static dialog field and work as a pair:
 * showProgress creates and shows a new ProgressDialog, and hideDialog dismisses whatever the field
 * holds and clears it. The picker is likewise kept in a static field.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;

public class DialogUtils {

    public static String TAG;
    public static ProgressDialog dialog;
    //时间选择器
    public static TimePickerView pvTime;

    public static void showProgress(Context mContext, String oldIP) {
        showProgress(mContext, null, oldIP);

    }

    /***
     * 加载数据时显示弹出框
     */
    public static void showProgress(Context mContext, String titleIP, String oldIP) {
        // Each call replaces the field, so a later hideDialog reaches only the most recently shown
        // dialog.
        dialog = new ProgressDialog(mContext);
        TAG = mContext.getClass().getSimpleName();
        if (titleIP != null) {

            dialog.setTitle(titleIP);
        }
        dialog.setMessage(oldIP);
        // Touches outside the dialog do not close it. This setting alone does not block the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /***
     * 加载数据完成时结束弹出框
     */

    public static void hideDialog() {
        // The field is null after an earlier hide, so extra calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 提示完善单位信息的对话框
     *
     * @param mContext
     * @param bean
     */
    public static void cancelDialog(Context mContext, MeCompanyInfoBean bean) {
        final View dialogView = View.inflate(mContext,
                R.layout.dialog_yesorno_title, null);
        // This local dialog hides the static field, so hideDialog never reaches it. Both buttons
        // close it through the final reference their listeners capture.
        final Dialog dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen)
                .setView(dialogView)
                .create();
        Button noBtn = dialogView.findViewById(R.id.cancel);
        TextView speedMsg = dialogView.findViewById(R.id.tv_version_name);
        Button okBtn = dialogView.findViewById(R.id.sumbit);

        speedMsg.setText("您好，请先完善您单位基本信息后，等待工作人员审核，未审核情况下，您单位的其他功能不能使用。");
        okBtn.setText("前往");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the company info screen with the bean and type "1" through mContext, so
                // mContext must be able to start an activity.
                Intent intent = new Intent();
                intent.setClass(mContext, MeCompanyInfoActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
                dialog.dismiss();

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Single-button variant: the layout's submit button only closes the dialog.
     */
    public static void cancelDialog2(Context mContext) {
        final View dialogView = View.inflate(mContext,
                R.layout.dialog_sumbit_title, null);
        final Dialog dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen)
                .setView(dialogView)
                .create();
        Button okBtn = dialogView.findViewById(R.id.sumbit);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public static boolean checkFaPhoneNumber(Context mContext, EditText editText) {

        String phone = editText.getText().toString().trim();

        // An empty or blank field passes; only non-empty input is checked.
        if (!TextUtils.isEmpty(phone)) {

            // The number must be exactly 11 digits and start with 1. A 10-digit string or one with
            // a dash fails and shows the format-error toast.
            Pattern p = Pattern
                    .compile("^1[0-9]{10}$");
            Matcher m = p.matcher(phone);

            if (!m.matches()) {
                //手机号码格式不正确
                ToastUtils.getInstans(mContext).show(mContext.getString(R.string.userphone_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * 弹出时间控制器
     *
     * @param context
     */
    public static void initCustomTimePicker(Context context, TextView resumeBirthdayTextview) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);



        //时间选择器
        pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
                // Runs when the user confirms a choice. The picker has no seconds column, so the
                // format stops at minutes.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateString = formatter.format(date);
                resumeBirthdayTextview.setText(dateString + "");
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(3.0f)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(context, R.color.line))
                .build();
        // The picker is stored in pvTime, replacing any earlier one. The type array shows year,
        // month, day, hour and minute, and setLineSpacingMultiplier is called twice, ending at
        // 1.2.
        pvTime.show();
    }
}
