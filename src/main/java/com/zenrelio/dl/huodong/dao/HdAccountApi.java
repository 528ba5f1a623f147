/*
 * Builds authenticated HTTP requests for account and payment actions and hands each to the
 * supplied ApiClient to send asynchronously. Each method starts from a fresh header list carrying
 * DLApplication.sessionCookie, and most put DLApplication.userId into a relative path, so both
 * values are read at call time and need to be set beforehand. The methods return nothing; any
 * response is handled by the ApiClient. The class keeps no state beyond its lazily created shared
 * instance.
 */
package com.zenrelio.dl.huodong.dao;

import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HdAccountApi {
	/**
	 * Shared instance, created on the first getInstance call and returned by every later one.
	 */
	private static HdAccountApi instance;

	/**
	 * 单例
	 */
	public static HdAccountApi getInstance() {
		if (instance == null) {
			instance = new HdAccountApi();
		}
		return instance;
	}

	/**
	 * Posts the pay-sign bean as the request body to the host-plus-path endpoint from AppConstants
	 * rather than a userId-scoped path; the final flag is true here and in queryPay and false in
	 * every other method.
	 */
	public void requestPaySign(ApiClient client, HDDataBean.HDPaySign hdPaySign) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		client.postObjectAsync(
				AppConstants.ApiEndpoints.API_HOST + AppConstants.ApiEndpoints.PAY_SIGN_PATH, hdPaySign, headers, true);
	}

	/**
	 * Sends realName, idCard and the current DLApplication.userId as form parameters, together
	 * with the supplied files, to the user's authentDatum path.
	 */
	public void authenticate(ApiClient client, String realName, String idCard, Map<String, File> files) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("realName", realName));
		parameters.add(new BasicNameValuePair("userId", DLApplication.userId));
		parameters.add(new BasicNameValuePair("idCard", idCard));
		client.postFilesAsync(String.format(
						"/%s/userAccount/authentDatum.do", DLApplication.userId),
				parameters, headers,files, false);
	}

	public void listBills(ApiClient client, int pageNum) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// pageNum is zero-based and becomes a row offset of pageNum * 10 with a fixed page size of
		// 10, so pageNum 2 asks for rows from offset 20; listSettlements pages the same way.
		parameters.add(new BasicNameValuePair("pageStart", String.valueOf(pageNum
				* 10)));
		parameters.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
		client.getAsyncDefault(String.format(
				"/%s/userAccount/billList.do", DLApplication.userId),
				parameters, headers, false);
	}

	public void listSettlements(ApiClient client, int pageNum) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("pageStart", String.valueOf(pageNum
				* 10)));
		parameters.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
		client.getAsyncDefault(String.format(
				"/%s/userAccount/settlements.do", DLApplication.userId),
				parameters, headers, false);
	}

	public void bindPhone(ApiClient client) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		// The parameter list stays empty, so the session header and the userId in the path are all
		// this request carries.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		client.getAsyncDefault(String.format(
				"/%s/userAccount/phoneBind.do", DLApplication.userId),
				parameters, headers, false);
	}

	public void requestAuthentDetail(ApiClient client) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		client.getAsyncDefault(String.format(
				"/%s/userAccount/authentDetail.do", DLApplication.userId),
				parameters, headers, false);
	}

	public void requestCashOut(ApiClient client, HDDataBean.CashoutReqItem reqItem) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		client.postObjectAsync(String.format(
				"/%s/userAccount/cashOut.do", DLApplication.userId),
				reqItem, headers, false);
	}

	public void requestAccountDetail(ApiClient client) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		client.getAsyncDefault(String.format(
				"/%s/userAccount/detail.do", DLApplication.userId),
				parameters, headers, false);
	}

	/**
	 * Here userId is the int argument, not DLApplication.userId, and the request goes to a fixed
	 * absolute address instead of a relative path.
	 */
	public void queryPay(ApiClient client, int actionId, int userId) {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("",
				DLApplication.sessionCookie));
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("actionId", String.valueOf(actionId)));
		parameters.add(new BasicNameValuePair("userId", String.valueOf(userId)));
		client.getAsyncDefault("https://app.fitness.example/dlweb/appaction/payQuery.html",
				parameters, headers, true);
	}

}
