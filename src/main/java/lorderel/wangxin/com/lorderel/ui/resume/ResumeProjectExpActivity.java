/*
 * Shows the language-ability entries of a resume, starting from a YuYanExpBean list passed as an
 * extra. Tapping an entry or the add row opens ResumeAddYuYanExpActivity with request code 15.
 * When that returns, the whole personal resume is fetched again and its "list_ce05" array replaces
 * the list and rebuilds the adapter. The title's right button toggles an edit mode that rebuilds
 * the adapter with mode 1 and disables item clicks, and mode 0 when toggled back.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.ResumeYuYanExpListAdapter;
import lorderel.wangxin.com.lorderel.bean.YuYanExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/*
 * 简历填写 语言能力
 * */
@ContentView(R.layout.activity_resume_job_exp)
public class ResumeProjectExpActivity extends BaseActivity {
	private String userId = null;
	private String baseinfoid = null;
	@ViewInject(R.id.lv_add_job_listView)
	private ListView listView;
	@ViewInject(R.id.tv_change)
	private TextView tv_change;

	private List<YuYanExpBean> bean = null;

	private JSONObject obj = null;
	/**
	 * True while the list is in normal mode; the title button reads it to pick the next mode and
	 * then inverts it.
	 */
	private boolean flag = true;//切换listView If(flag)true:可以点击 反之不能点击
	/*
	 * 成员变量赋值的刷新
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case HttpApi.PERSON_RESUME_INFO_SUCCESSFUL:
					//个人信息返回之后对显示的基本信息赋值
					obj = (JSONObject) msg.obj;
					try {
						// A missing "list_ce05" array throws JSONException, which is caught here,
						// so the list stays as it was.
						initBasicInfo(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case HttpApi.PERSON_RESUME_INFO_FAIL:
					ToastUtils.getInstans(ResumeProjectExpActivity.this).show(msg.obj.toString());
					break;
			}
		}
	};

	/*
	 * 头部以及保存按钮
	 * */
	private void headBarShow() {
		tv_change.setText("添加语言能力");
		titleLefttv.setOnClickListener(v -> {
			finish();
		});
		titleCentertv.setText(getString(R.string.resume_project_exp));
		titleRighttv.setText("编辑");
		titleRighttv.setVisibility(View.VISIBLE);
		titleRighttv.setOnClickListener(v -> {
			// Each toggle builds a new adapter over the same bean list instead of changing the
			// current one.
			if (flag) {
				listView.setEnabled(false);
				titleRighttv.setText("完成");
				listView.setAdapter(new ResumeYuYanExpListAdapter(bean, null, ResumeProjectExpActivity.this, 1, listView));
			} else {
				listView.setEnabled(true);
				titleRighttv.setText("编辑");
				listView.setAdapter(new ResumeYuYanExpListAdapter(bean, null, ResumeProjectExpActivity.this, 0, listView));
			}
			flag = !flag;
		});
		titleRightivCommunity.setVisibility(View.GONE);
	}

	/*
	 * 个人基本信息基本信息
	 * */
	private void initBasicInfo(JSONObject obj) throws JSONException {
		bean = new ArrayList<>();
		Type type = new TypeToken<List<YuYanExpBean>>() {
		}.getType();
		bean = HttpApi.gson.fromJson(obj.getJSONArray("list_ce05").toString(), type);
		initView();
	}

	private void initData() {
		userId = sp.getString(getString(R.string.sp_save_userId), "");
		baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
		// The list comes from the "yuExpBean" extra and may be null when the caller sends none; it
		// is handed to the adapter as is.
		bean = (List<YuYanExpBean>) getIntent().getSerializableExtra("yuExpBean");
	}

	private void initView() {
		ResumeYuYanExpListAdapter adapter = new ResumeYuYanExpListAdapter(bean, null, this, 0, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击具体条目之后
				Intent intent = new Intent();
				intent.setClass(ResumeProjectExpActivity.this, ResumeAddYuYanExpActivity.class);
				// Passing the tapped bean opens that entry, while the add row passes a null bean
				// instead.
				intent.putExtra("bean", bean.get(position));
				startActivityForResult(intent, 15);
			}
		});
		adapter.setOnItemDeleteClickListener(new ResumeYuYanExpListAdapter.onItemDeleteListener() {
			@Override
			public void onDeleteClick(int i) {
			}
		});
	}

	@Event(value = {R.id.ll_add_job_exp}, type = View.OnClickListener.class)
	private void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.ll_add_job_exp:
				intent.setClass(this, ResumeAddYuYanExpActivity.class);
				// The explicit Serializable cast picks the Serializable overload of putExtra for
				// the null value.
				intent.putExtra("bean", (Serializable) null);
				startActivityForResult(intent, 15);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The refresh runs whenever request 15 returns, whatever the result code, so the list is
		// fetched again even after a cancel.
		if (requestCode == 15) {
			//刷新数据
			Map<String, String> map = new HashMap<>();
			map.put("userid", userId);
			map.put("baseinfoid", baseinfoid);
			String json = HttpApi.gson.toJson(map);
			String sign = null;
			try {
				sign = RSAUtil.getNetHead(json);
				HttpApi.getResumePersonInfo(ResumeProjectExpActivity.this, MD5Util.MD5Encode(json), sign, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headBarShow();
		initData();
		initView();
	}
}
