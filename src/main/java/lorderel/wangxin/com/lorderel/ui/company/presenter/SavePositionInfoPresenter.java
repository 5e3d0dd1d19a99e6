/*
 * Saves an edited job position. load passes 25 String fields to initNet, which puts each one under
 * its own name, adds a fixed "h1" set to "1", and builds a signed, hashed request body for
 * savePositionInfo. The decrypted reply leads to one of three view callbacks. A successful save
 * sends the server message to onSaveResult. A rejection by the server sends its message to
 * onLoadError. Network, decryption or parse failures go to onError.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//编辑职位
public class SavePositionInfoPresenter extends BasePresenter<SavePositionInfoPresenter.View> {
	/**
	 * onLoadError receives server rejections, while onError receives thrown errors.
	 */
	public interface View extends IBaseView {
		void onError(String errorMsg);

		void onLoadError(String errorMsg);

		void onSaveResult(String result);
	}

	public SavePositionInfoPresenter(View view) {
		super(view);
	}

	private RequestBody initNet(String userid,
	String ecd001,
	String ecd200,
	String ecc06z,
	String aaq001,
	String aca112,
	String ecc07n,
	String ecc07r,
	String aac011,
	String eec103,
	String acb21i,
	String ecc072_str,
	String ecc073_str,
	String acb216,
	String ecd001_list,
	String aab301,
	String acb221,
	String acb222,
	String acb204,
	String ecc076,
	String acb20c,
	String aae045,
	String eac153,
	String aae159,
								String aac015) {
		// Each argument is stored under the key that matches its parameter name, so the key
		// spellings must match what the server expects.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("ecd001", ecd001);
		map.put("ecd200", ecd200);
		map.put("ecc06z", ecc06z);
		map.put("aaq001", aaq001);
		map.put("aca112", aca112);
		map.put("ecc07n", ecc07n);
		map.put("ecc07r", ecc07r);
		map.put("aac011", aac011);
		map.put("eec103", eec103);
		map.put("acb21i", acb21i);
		map.put("ecc072_str", ecc072_str);
		map.put("ecc073_str", ecc073_str);
		map.put("acb216", acb216);
		map.put("ecd001_list", ecd001_list);
		map.put("aab301", aab301);
		map.put("acb221", acb221);
		map.put("acb222", acb222);
		map.put("acb204", acb204);
		map.put("ecc076", ecc076);
		map.put("acb20c", acb20c);
		map.put("aae045", aae045);
		map.put("eac153", eac153);
		map.put("aae159", aae159);
		map.put("aac015", aac015);
		// Added on every call, whatever the arguments are.
		map.put("h1", "1");


		String jsonMap = HttpApi.gson.toJson(map);

		// If signing or hashing throws, the stack trace is printed and null head or body values
		// are passed to getRequestBody.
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
	public void load(String userid,
	String ecd001,
	String ecd200,
	String ecc06z,
	String aaq001,
	String aca112,
	String ecc07n,
	String ecc07r,
	String aac011,
	String eec103,
	String acb21i,
	String ecc072_str,
	String ecc073_str,
	String acb216,
	String ecd001_list,
	String aab301,
	String acb221,
	String acb222,
	String acb204,
	String ecc076,
	String acb20c,
	String aae045,
	String eac153,
	String aae159,
					 String aac015
					 ) {

		// The arguments are matched by position to initNet's 25 String parameters, so swapping two
		// of them still compiles but sends wrong values.
		RequestBody body = initNet(userid,ecd001,ecd200,ecc06z,aaq001,aca112,ecc07n,ecc07r,aac011,eec103,acb21i,ecc072_str,ecc073_str,acb216,ecd001_list,aab301,acb221,acb222,acb204,ecc076,acb20c,aae045,eac153,aae159,aac015);
		getView().showProgress(true);
		MainHttpApi.company().savePositionInfo(body)
				.compose(getView().bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(() -> {
					getView().showProgress(false);
				})
				.subscribe((result) -> {
					String respBodyEn = result.body();
					String respBody = RSAUtil.decryptByAesAndRsaPublickey(respBodyEn, HttpUtils.PUBLIC_KEY_STR);
					// If the decrypted text is not valid JSON, the exception thrown here goes to
					// the throwable handler and then to onError.
					JSONObject refJo = new JSONObject(respBody);
					ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
					if (json.isSuccess()) {
						// The save result carries only the server message, and any "obj" payload
						// is ignored.
						getView().onSaveResult(json.message);
					} else getView().onLoadError(json.message);
				}, throwable -> {
					getView().onError(throwable.getMessage());
				});
	}
}
