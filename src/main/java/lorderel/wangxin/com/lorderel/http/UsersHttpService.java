/*
 * Declares the Retrofit endpoints that the app calls on its backend. Every call is a POST under
 * the shared PROJECT prefix and returns an RxJava Observable of the raw Response with a String
 * body, so callers check the status and parse the JSON text themselves. Most calls carry a
 * caller-built RequestBody with a JSON Content-Type header. getBanner and getAboutWe send no body.
 */
package lorderel.wangxin.com.lorderel.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UsersHttpService {

	/**
	 * Annotation values must be compile-time constants, so this constant is folded into each path
	 * below; changing it moves every endpoint at once.
	 */
	String PROJECT = "/wxjy-api";

	/**
	 * Takes no parameters and sets no Content-Type header, so the request goes out with an empty
	 * body.
	 */
	@POST(PROJECT + "/common/index/banner") Observable<Response<String>> getBanner();

	/**
	 * The header only labels the body as JSON; the caller must serialize the payload into the
	 * RequestBody, since Retrofit sends it unchanged.
	 */
	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/article/getList") Observable<Response<String>> getInformationSearchList( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/login/mobile") Observable<Response<String>> getMobileLogin( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/verifyCode/getMobileLoginCord") Observable<Response<String>> getMobileRegCord(
			@Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/person/whoreadresume/getInfo") Observable<Response<String>> getResumeLookInfo(
			@Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/jobSearchList") Observable<Response<String>> getSeachJobInfo( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/person/interviewnotice/getInfo") Observable<Response<String>> getMianShiInvitionInfo(
			@Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/person/jobfavorites/getInfo") Observable<Response<String>> getJobCollectionInfo(
			@Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/person/feedback/getInfo") Observable<Response<String>> getGoToJianLiInfo( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/company") Observable<Response<String>> getCompanyInfo( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/saveSecretaryMailIphone") Observable<Response<String>> saveSecretaryMailIphone(
			@Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/SecretaryMailList/getSecretaryMailListIphone")
	Observable<Response<String>> getSecretaryMailListIphone( @Body RequestBody requestBody );

	@Headers( "Content-Type: application/json" )
	@POST(PROJECT + "/common/jobSearchAvg") Observable<Response<String>> getJobSearchAvg( @Body RequestBody requestBody );

	/**
	 * Like getBanner, this sends no body and no JSON header.
	 */
	@POST(PROJECT + "/common/app/info") Observable<Response<String>> getAboutWe();

}
