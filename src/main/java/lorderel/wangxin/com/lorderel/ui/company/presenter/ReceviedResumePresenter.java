/*
 * Loads the company's received resumes page by page and passes each page to the view. initNet
 * turns the id and the current page into a JSON map, then builds a request body from an
 * RSA-derived head and an MD5 hash of that JSON. load starts again at page 1 and loadMore asks for
 * the next page. Both decrypt the reply, check its success flag, read the ReceivedResumeBean from
 * "obj", and pass its list and last-page flag to the view. pageIndex and loading are shared
 * between the two calls, and isLoading exposes whether a request is still running.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

import retrofit2.Response;

public class ReceviedResumePresenter extends BasePresenter<ReceviedResumePresenter.View> {
	/**
	 * Sent as curpage. loadMore raises it before building the request and lowers it again on any
	 * failure, so a retry asks for the same page: if page 2 fails, it drops back to 1 and the next
	 * loadMore asks for 2 again.
	 */
	int pageIndex = 1;
	/**
	 * Set to true when load or loadMore starts, and cleared in doFinally once the request ends.
	 */
	boolean loading = false;

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}


	public interface View extends IBaseView {
		void onLoadResult(Items result, boolean bLastPage);

		void onLoadMoreResult(Items result, boolean bLastPage);

		void onError(String errorMsg);

		void onErrorResult(String errorMsg);
	}

	public ReceviedResumePresenter(View view) {
		super(view);
	}

	/**
	 * curpage is read from pageIndex at call time, so pageIndex must already be set. If signing or
	 * hashing throws, the stack trace is printed and the null head or body is still passed on.
	 */
	private RequestBody initNet(String ecd001) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ecd001", ecd001);
		map.put("curpage", pageIndex + "");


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
	public void load(String ecd001) {
		// Reset before initNet so the request asks for the first page.
		pageIndex = 1;
		loading = true;
		RequestBody body = initNet(ecd001);
		getView().showProgress(true);
		// Callbacks are observed on the main thread. doFinally hides the progress bar and clears
		// loading after success, after error, or when the lifecycle binding disposes the call.
		MainHttpApi.company().getReceivedResume(body).compose(getView().<Response<String>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doFinally(() -> {
			getView().showProgress(false);
			loading = false;
		}).subscribe((result) -> {
			String respBodyEn = result.body();
			String respBody = RSAUtil.decryptByAesAndRsaPublickey(respBodyEn, HttpUtils.PUBLIC_KEY_STR);
			// An exception thrown inside this success lambda, for example a JSONException from a
			// bad reply, goes to the throwable handler below and reaches onError.
			JSONObject refJo = new JSONObject(respBody);
			ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
			if (json.isSuccess()) {
				JSONObject objJo = refJo.getJSONObject("obj");
				ReceivedResumeBean value = new Gson().fromJson(objJo.toString(), ReceivedResumeBean.class);
				Items list = new Items();
				list.addAll(value.list);
				// Replaces the list in the view, unlike onLoadMoreResult, which receives only the
				// next page.
				getView().onLoadResult(list, value.isLastPage);
			}else getView().onErrorResult(json.message);
		}, throwable -> {
			getView().onError(throwable.getMessage());
		});
	}

	@SuppressLint("CheckResult")
	public void loadMore(String ecd001) {
		loading = true;
		// Raised before initNet so that curpage names the next page.
		pageIndex += 1;

		RequestBody body = initNet(ecd001);
		getView().showProgress(true);
		MainHttpApi.company().getReceivedResume(body).compose(getView().<Response<String>>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
			getView().showProgress(false);
			loading = false;
		}).subscribe((result) -> {
			String respBodyEn = result.body();
			String respBody = RSAUtil.decryptByAesAndRsaPublickey(respBodyEn, HttpUtils.PUBLIC_KEY_STR);
			JSONObject refJo = new JSONObject(respBody);
			ResponseJson json = new Gson().fromJson(refJo.toString(), ResponseJson.class);
			if (json.isSuccess()) {
				JSONObject objJo = refJo.getJSONObject("obj");
				ReceivedResumeBean value = new Gson().fromJson(objJo.toString(), ReceivedResumeBean.class);
				Items list = new Items();
				list.addAll(value.list);
				getView().onLoadMoreResult(list, value.isLastPage);
			}else{
				// Undoes the raise when the server rejects the request.
				pageIndex--;
				getView().onErrorResult(json.message);
			}
		}, throwable -> {
			// Undoes the raise on a network error, a decryption error or a parse error.
			pageIndex--;
			getView().onError(throwable.getMessage());
		});
	}
}
