/*
 * Submits a job fair application. load passes six fields to initNet, which puts each one under its
 * parameter name in a JSON map. initNet then signs the JSON and hashes it into a request body for
 * saveJobFairApplyNotInfo. The decrypted reply's message goes to onLoadResult when the success
 * flag is set, and to onError otherwise. Progress is shown before the request and hidden in
 * doFinally.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class SaveJobFairApplyPresenter extends BasePresenter<SaveJobFairApplyPresenter.View> {
	public interface View extends IBaseView {
		void onError(String errorMsg);

		void onLoadResult(String result);
	}

	public SaveJobFairApplyPresenter(View view) {
		super(view);
	}

	/**
	 * All six arguments are Strings placed under keys with the same names, so passing them in the
	 * wrong order still compiles but sends the wrong fields. If signing throws, the stack trace is
	 * printed and null is passed on.
	 */
	private RequestBody initNet(String ecd001,
								String ecd031,
								String ecd030,
								String aae011,
								String floor,
								String acb320
	) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ecd001", ecd001);
		map.put("ecd031", ecd031);
		map.put("ecd030", ecd030);
		map.put("aae011", aae011);
		map.put("floor", floor);
		map.put("acb320", acb320);


		String jsonMap = HttpApi.gson.toJson(map);

		String netHead = null, netBody = null;
		try {
			netHead = RSAUtil.getNetHead(jsonMap);
			netBody = MD5Util.MD5Encode(jsonMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpUtils.getRequestBody(netBody, netHead);
	}

	@SuppressLint("CheckResult")
	public void load(String ecd001,
					 String ecd031,
					 String ecd030,
					 String aae011,
					 String floor,
					 String acb320
					 ) {

		RequestBody body = initNet(ecd001,ecd031,ecd030,aae011,floor,acb320);
		// Progress is turned on before the call and turned off again in doFinally after success,
		// error or dispose.
		getView().showProgress(true);
		MainHttpApi.company().saveJobFairApplyNotInfo(body)
				.compose(getView().bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doFinally(() -> {
					getView().showProgress(false);
				})
				.subscribe((result) -> {
					String respBodyEn = result.body();
					String respBody = RSAUtil.decryptByAesAndRsaPublickey(respBodyEn, HttpUtils.PUBLIC_KEY_STR);
					JSONObject refJo = new JSONObject(respBody);
					// The parsed ResponseJson is only used for its flag and message, and "obj" is
					// never read.
					ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
					if (json.isSuccess()) {
						// On success the view receives the server's message text, because there is
						// no payload to pass.
						getView().onLoadResult(json.message);
					} else getView().onError(json.message);
				}, throwable -> {
					// This handles network errors as well as exceptions thrown in the success
					// lambda, such as a decryption or JSON error.
					getView().onError(throwable.getMessage());
				});
	}
}
