/*
 * Runs two company registration requests. load sends username, password and a fixed fromaddr "02"
 * to getCompanyRegister and passes the User parsed from "obj" to the view. loadCard sends only a
 * userid to createCardSave and passes back just the baseinfoid of the returned User. Both use the
 * same steps: build a JSON map, create a signed head and an MD5 body, decrypt the reply and check
 * its success flag. Neither call shows the progress bar, but both hide it when they finish.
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

import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class RegisterPresenter extends BasePresenter<RegisterPresenter.View> {
	public interface View extends IBaseView {
		void onError(String errorMsg);

		void onLoadResult(User result);

		void onLoadCard(String cardId);
	}

	public RegisterPresenter(View view) {
		super(view);
	}

	/**
	 * Builds the request body for loadCard, which contains only the userid key.
	 */
	private RequestBody initNet(String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);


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

	/**
	 * Builds the request body for load. The username and password go in as given, next to the
	 * constant fromaddr. If signing fails, null values are passed to getRequestBody.
	 */
	private RequestBody initNetRig(String userId, String pwd) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", userId);
		map.put("password", pwd);
		map.put("fromaddr", "02");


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
	public void load(String userId,String pwd) {

		RequestBody body = initNetRig(userId,pwd);

		// This call never turns progress on, yet doFinally still turns it off after success, error
		// or dispose.
		MainHttpApi.company().getCompanyRegister(body)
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
					ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
					// Server rejections and network or parse failures both go to onError, so the
					// view cannot tell them apart.
					if (json.isSuccess()) {
						JSONObject objJo = refJo.getJSONObject("obj");
						User value = new Gson().fromJson(objJo.toString(), User.class);
						getView().onLoadResult(value);
					} else getView().onError(json.message);
				}, throwable -> {
					getView().onError(throwable.getMessage());
				});
	}

	@SuppressLint("CheckResult")
	public void loadCard(String userId) {

		RequestBody body = initNet(userId);

		MainHttpApi.company().createCardSave(body)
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
					ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
					if (json.isSuccess()) {
						JSONObject objJo = refJo.getJSONObject("obj");
						User value = new Gson().fromJson(objJo.toString(), User.class);
						// Only baseinfoid is sent to the view, and the rest of the parsed User is
						// dropped.
						getView().onLoadCard(value.baseinfoid);
					} else getView().onError(json.message);
				}, throwable -> {
					// This also catches exceptions thrown in the success lambda, such as a missing
					// "obj" key.
					getView().onError(throwable.getMessage());
				});
	}
}
