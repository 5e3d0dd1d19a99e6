/*
 * Edits a resume's job-seeking preferences: six fields (nature, work type, address, industry,
 * expected nature, arrival time), each kept as display text in a TextView and as a code string in
 * a field. Nature, expected nature and arrival time come from code lists fetched through HttpApi;
 * the handler receives each list and opens an option picker that writes back the chosen name and
 * code. Work type, industry and address are chosen in separate activities started for result,
 * which return comma-prefixed name and value strings that onActivityResult splits into display and
 * submit forms. initData pre-fills every field from a LookJobIntention extra, and Save validates
 * all six codes, sends a signed JSON map and disables the button until the handler reports the
 * outcome.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.LookJobIntention;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeHangYeAllActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeProvinceAndCityActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeTypeWorkActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/*
 * 求职意向
 * */
@ContentView(R.layout.activity_resume_job_wanted)
public class ResumeJobWantedActivity extends BaseActivity {
	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult to tell the
	 * three picker screens apart.
	 */
	public final static int RESUME_GZ = 20;
	public final static int RESUME_HY = 21;
	public final static int RESUME_ADDRESS = 22;

	@ViewInject(R.id.job_wanted_xz)
	TextView job_wanted_xz;
	@ViewInject(R.id.job_wanted_gz)
	TextView job_wanted_gz;
	@ViewInject(R.id.job_wanted_dz)
	TextView job_wanted_dz;
	@ViewInject(R.id.job_wanted_hy)
	TextView job_wanted_hy;
	@ViewInject(R.id.job_wanted_qwxz)
	TextView job_wanted_qwxz;
	@ViewInject(R.id.resume_jobwanted_totime)
	TextView resume_jobwanted_totime;

	/**
	 * Stays null when the caller passes no "lookJobIntention" extra; initData then leaves every
	 * field empty.
	 */
	private LookJobIntention lookJobIntention = null;//筛选数据

	private String xzStr = null;//性质
	private String gzStr = null;//工种
	private String dzStr = null;//地址
	private String hyStr = null;//行业
	/**
	 * Holds the comma-prefixed industry value list that is passed back to the industry screen,
	 * while hyStr holds the same list with its first character dropped, which is what is
	 * submitted.
	 */
	private String hyallStr = null;//行业传值的（，）
	private String qwxzStr = null;//求职性质
	private String gotoStr = null;//到岗时间

	private String hangye = null;//行业名称
	private String hangyeStr = null;//显示行业名称

	private String addressAll = null;
	private String flagAdr = null;
	private String dzflagStr = null;//(,)操作的地址值

	private String gzAll = null;
	private String flagGZ = null;//标识符（，）
	private String gzflagStr = null;//工种值（，）


	private List<CodeNameAndCodeValueBean> xz = null;//性质
	private List<CodeNameAndCodeValueBean> qwxz = null;//求职性质
	private List<CodeNameAndCodeValueBean> gotime = null;//到岗时间


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HttpApi.QIUZHI_SUCCESSFUL:
					//获取代码返回
					xz = (List<CodeNameAndCodeValueBean>) msg.obj;
					showPickerView(xz, job_wanted_xz, 0);

					break;
				case HttpApi.DGSJ_SUCCESSFUL:
					//获取代码返回
					gotime = (List<CodeNameAndCodeValueBean>) msg.obj;
					showPickerView(gotime, resume_jobwanted_totime, 5);

					break;
				case HttpApi.QWXZ_SUCCESSFUL:
					//获取代码返回
					qwxz = (List<CodeNameAndCodeValueBean>) msg.obj;
					showPickerView(qwxz, job_wanted_qwxz, 4);

					break;
				case HttpApi.SAVE_RESUME_WANT_SUCCESSFUL:
					//保存求职意向
					ToastUtils.getInstans(ResumeJobWantedActivity.this).show(msg.obj.toString());

					titleRighttv.setEnabled(true);
					Intent intent = new Intent();
					// The caller receives result code 13 together with an empty intent, and only
					// after a successful save.
					setResult(13, intent);
					finish();
					break;
				case HttpApi.SAVE_RESUME_WANT_FAIL:
					//保存求职意向
					ToastUtils.getInstans(ResumeJobWantedActivity.this).show(msg.obj.toString());

					titleRighttv.setEnabled(true);
					break;
			}
		}
	};

	/*
	 * 如果没保存数据或者保存数据后 点击左上角返回或者提示框中点击确定 否则啥也不干
	 * */
	private void cancelDialog() {
		View view = View.inflate(this, R.layout.dialog_yesorno_title, null);
		final Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).setView(view).create();
		Button cancel = view.findViewById(R.id.cancel);
		Button sumbit = view.findViewById(R.id.sumbit);
		sumbit.setOnClickListener(v -> {
			finish();
			dialog.dismiss();
		});
		cancel.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/*
	 * 头部以及保存按钮
	 * */
	private void headBarShow() {
		// Leaves at once only when the nature, industry, work type, expected nature and arrival
		// time texts are all empty; any filled one brings up the confirm dialog.
		titleLefttv.setOnClickListener(v -> {
			String xzText = job_wanted_xz.getText().toString();
			String hyText = job_wanted_hy.getText().toString();
			String gzText = job_wanted_gz.getText().toString();
			String qwxzText = job_wanted_qwxz.getText().toString();
			String gotoText = resume_jobwanted_totime.getText().toString();

			if (TextUtils.isEmpty(xzText) && TextUtils.isEmpty(hyText) && TextUtils.isEmpty(gzText) && TextUtils.isEmpty(qwxzText) && TextUtils.isEmpty(gotoText)) {
				finish();
			} else cancelDialog();
		});
		titleCentertv.setText(getString(R.string.job_wanted_title));
		titleRighttv.setVisibility(View.VISIBLE);
		titleRighttv.setText("保存");
		// Save goes through initNet, which returns early with a toast when a required code is
		// missing.
		titleRighttv.setOnClickListener(v -> initNet());
		titleRightivCommunity.setVisibility(View.GONE);
	}

	private void initData() {
		lookJobIntention = (LookJobIntention) getIntent().getSerializableExtra("lookJobIntention");
		// A missing extra skips all pre-filling, so the code fields stay null and initNet will
		// reject a save until each is chosen.
		if (lookJobIntention == null) return;
		//显示数据
		job_wanted_xz.setText("" + lookJobIntention.ecc06z_name);
		job_wanted_dz.setText("" + lookJobIntention.ecc060_name_all);
		job_wanted_hy.setText("" + lookJobIntention.acc343_name);
		job_wanted_gz.setText("" + lookJobIntention.ecc621_name);
		job_wanted_qwxz.setText("" + lookJobIntention.acb21i_name);
		resume_jobwanted_totime.setText("" + lookJobIntention.acc345_name);
		//获取值
		xzStr = lookJobIntention.ecc06z;
		dzStr = lookJobIntention.ecc060;
		//行业 的 赋值
		hyStr = lookJobIntention.acc343;
		// The leading comma reproduces the format the picker screens return, where the first
		// character is a separator; onActivityResult drops it with substring(1), so ",X" is sent
		// to the screen and "X" is submitted.
		hyallStr = "," + lookJobIntention.acc343;
		hangye = lookJobIntention.acc343_name;
		hangyeStr = "," + lookJobIntention.acc343_name;
		gzStr = lookJobIntention.ecc621;
		qwxzStr = lookJobIntention.acb21i;
		gotoStr = lookJobIntention.acc345;
		//地址
		addressAll = lookJobIntention.ecc060_name;//地址名称
		flagAdr = "," + lookJobIntention.ecc060_name;//拼接地址名称
		dzflagStr = "," + lookJobIntention.ecc060;//拼接地址数值
		//工种拼接
		flagGZ = "," + lookJobIntention.ecc621_name;//拼接工种名称
		gzflagStr = "," + lookJobIntention.ecc621;//拼接工种数值
		gzAll = lookJobIntention.ecc621_name;//工种名称

	}

	/*
	 * 网络请求
	 * */
	private void initNet() {
		if (TextUtils.isEmpty(xzStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_xz));
			return;
		}
		if (TextUtils.isEmpty(gzStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_gz));
			return;
		}
		if (TextUtils.isEmpty(dzStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_dz));
			return;
		}
		if (TextUtils.isEmpty(hyStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_hy));
			return;
		}
		if (TextUtils.isEmpty(qwxzStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_qwxz));
			return;
		}
		if (TextUtils.isEmpty(gotoStr)) {
			ToastUtils.getInstans(ResumeJobWantedActivity.this).show(getString(R.string.toast_self_goto));
			return;
		}
		// Both ids are read from shared preferences and default to an empty string when not
		// stored.
		String userId = sp.getString(getString(R.string.sp_save_userId), "");
		String baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
		Map<String, String> map = new HashMap<>();
		map.put("userid", userId);
		map.put("baseinfoid", baseinfoid);
		map.put("ecc06z", xzStr);
		map.put("ecc621", gzStr);
		map.put("ecc060", dzStr);
		map.put("acc343", hyStr);
		map.put("acb21i", qwxzStr);
		map.put("acc345", gotoStr);
		String json = HttpApi.gson.toJson(map);
		String sign = null;
		try {
			sign = RSAUtil.getNetHead(json);
			// Sends the MD5 of the JSON body plus the signature from RSAUtil; the reply comes back
			// to the handler as SAVE_RESUME_WANT_SUCCESSFUL or SAVE_RESUME_WANT_FAIL.
			HttpApi.saveResumeWant(ResumeJobWantedActivity.this, MD5Util.MD5Encode(json), sign, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Disabling prevents a second submit while the request is in flight; the handler
		// re-enables the button on either reply.
		titleRighttv.setEnabled(false);
	}

	@Event(value = {R.id.ll_et_job_wanted_qwxz, R.id.ll_resume_jobwanted_totime, R.id.ll_job_wanted_gz, R.id.ll_job_wanted_dz, R.id.ll_job_wanted_hy, R.id.ll_job_wanted_xz},
			type = View.OnClickListener.class)
	private void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ll_job_wanted_xz://性质
				HttpApi.getInitCodeValueList(this, "ECC06Z", handler);
				break;
			case R.id.ll_job_wanted_gz://工种的跳转
				intent.setClass(this, ResumeTypeWorkActivity.class);
				intent.putExtra("gzStr", flagGZ);
				intent.putExtra("typeWorkAll", gzflagStr);
				intent.putExtra("countNum", 3);
				startActivityForResult(intent, RESUME_GZ);//返回工种的值
				break;
			case R.id.ll_job_wanted_hy:
				intent.setClass(this, ResumeHangYeAllActivity.class);
				intent.putExtra("hyStr", hyallStr);
				intent.putExtra("hangye", hangyeStr);
				startActivityForResult(intent, RESUME_HY);//行业
				break;
			case R.id.ll_job_wanted_dz:
				intent.setClass(this, ResumeProvinceAndCityActivity.class);
				intent.putExtra("dzStr", dzflagStr);
				intent.putExtra("addressAll", flagAdr);//地址
				intent.putExtra("countNum", 3);
				startActivityForResult(intent, RESUME_ADDRESS);//地址
				break;
			case R.id.ll_et_job_wanted_qwxz:
				HttpApi.getInitCodeValueList(this, "ACB21I", handler);
				break;
			case R.id.ll_resume_jobwanted_totime:
				HttpApi.getInitCodeValueList(this, "ACC345", handler);
				break;
		}
	}

	/**
	 * 初始化列表选择器
	 * flag:为了区别选择显示那一种
	 */
	private void showPickerView(final List<CodeNameAndCodeValueBean> options, final TextView textView, final int flag) {
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Only the first column index is read, since setPicker is given a single list.
				String code_name = options.get(options1).code_name;//获取中文名称
				String code_value = options.get(options1).code_value;//获取值
				textView.setText(code_name);//赋值
				switch (flag) {
					case 0:
						xzStr = code_value;
						break;
					case 1:
						gzStr = code_value;
						break;
					case 2:
						dzStr = code_value;
						break;
					case 3:
						hyStr = code_value;
						break;
					case 4:
						qwxzStr = code_value;
						break;
					case 5:
						gotoStr = code_value;
						break;
				}
			}
		}).setTitleText("").
				setDividerColor(getResources().getColor(R.color.halftrans))
				.setTextColorCenter(getResources().getColor(R.color.halftrans))
				.setCancelColor(getResources().getColor(R.color.blue_shen))
				.setSubmitColor(getResources().getColor(R.color.blue_shen))
				.setContentTextSize(20) 	.setOutSideCancelable(false).build();
		pvOptions.setPicker(options);
		pvOptions.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESUME_GZ) {
			//工种传过来的数据
			if (data == null) return;
			String code_name = data.getStringExtra("code_name");
			String code_value = data.getStringExtra("code_value");
			if (!TextUtils.isEmpty(code_name)) {
				// substring(1) drops exactly one leading character, which relies on the returned
				// string starting with the separator.
				gzAll = code_name.substring(1);
				flagGZ = code_name;
			} else {
				gzAll = null;
				flagGZ = null;
			}
			if (!TextUtils.isEmpty(code_name)) {
				gzStr = code_value.substring(1);
				gzflagStr = code_value;
			} else {
				gzStr = null;
				gzflagStr = null;
			}
			// Setting a null text empties the view after the selection is cleared.
			job_wanted_gz.setText(gzAll);
		} else if (requestCode == RESUME_HY) {
			//行业 传过来的数据
			if (data == null) return;
			String code_name = data.getStringExtra("code_name");
			String code_value = data.getStringExtra("code_value");
			if (!TextUtils.isEmpty(code_name)) {
				hangye = code_name.substring(1);
				hangyeStr = code_name;
			} else {
				hangye = null;
				hangyeStr = null;
			}
			if (!TextUtils.isEmpty(code_name)) {
				hyStr = code_value.substring(1);
				hyallStr = code_value;
			} else {
				hyStr = null;
				hyallStr = null;
			}
			job_wanted_hy.setText(hangye);
		} else if (requestCode == RESUME_ADDRESS) {
			//地址传过来的数据
			if (data == null) return;
			String code_name = data.getStringExtra("code_name");
			String code_value = data.getStringExtra("code_value");
			if (!TextUtils.isEmpty(code_name)) {
				addressAll = code_name.substring(1);
				flagAdr = code_name;
			} else {
				addressAll = null;
				flagAdr = null;
			}
			if (!TextUtils.isEmpty(code_name)) {
				dzStr = code_value.substring(1);
				dzflagStr = code_value;
			} else {
				dzStr = null;
				dzflagStr = null;
			}
			job_wanted_dz.setText(addressAll);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headBarShow();//头部显示
		initData();//初始化数据
	}
}
