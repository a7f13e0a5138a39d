/*
 * Sends cloud search, detail search and reverse geocoding requests over HTTP and reports the
 * parsed results to one registered listener. Each request method stores a request-type code in a
 * and a token flag in c, then e builds the URL and d issues an asynchronous GET with a b callback.
 * Results return through f on success or a(int) on failure, and both switch on the same stored
 * code. Starting a second request before the first returns therefore changes which listener method
 * the first response reaches.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter
{
	/**
	 * Listener for every result. It must be set through a(CloudListener) before any response or
	 * failure arrives, because the callbacks call it directly.
	 */
	private CloudListener b;
	/**
	 * Type code of the most recent request: 10001 cloud search, 10002 detail search, 10003 reverse
	 * geocoding. Both f and a(int) read it.
	 */
	private int a;
	/**
	 * Raw body of the last successful response, written by b.onSuccess.
	 */
	String g;
	/**
	 * When true, e appends the auth token; only the reverse geocoding request sets it.
	 */
	private boolean c = true;
	/**
	 * When true, e appends a signature; nothing in this class changes it.
	 */
	private boolean d = true;
	private AsyncHttpClient e = new AsyncHttpClient();
	Handler f = new Handler(Looper.getMainLooper());

	@Override
	public void a(CloudListener cloudListener)
	{
		b = cloudListener;
	}

	@Override
	public boolean a(String cloudSearchUrl)
	{
		a = 10001;
		c = false;
		return d(e(cloudSearchUrl));
	}

	@Override
	public boolean b(String detailSearchUrl)
	{
		a = 10002;
		c = false;
		return d(e(detailSearchUrl));
	}

	@Override
	public boolean c(String rgcSearchUrl)
	{
		a = 10003;
		c = true;
		return d(e(rgcSearchUrl));
	}

	/**
	 * Reports a failure to the listener as an empty result of the stored request type with the
	 * given code: -4 for no auth token, -3 for a network error and 1 for other HTTP failures.
	 */
	void a(int type)
	{
		switch (a) {
		case 10001:
			CloudSearchResult searchResult = new CloudSearchResult();
			b.onGetSearchResult(searchResult, type);
			break;
		case 10002:
			DetailSearchResult detailResult = new DetailSearchResult();
			b.onGetDetailSearchResult(detailResult, type);
			break;
		case 10003:
			CloudRgcResult rgcResult = new CloudRgcResult();
			b.onGetCloudRgcResult(rgcResult, type);
			break;
		default:
			break;
		}
	}

	final boolean a()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Returns true once a GET is issued. It returns false for a null URL, which e produces for
	 * null or empty input or a missing token.
	 */
	private boolean d(String url)
	{
		boolean error = false;
		if (url == null)
			error = false;
		else {
			e.get(url, new b(this));
			error = true;
		}
		return error;
	}

	/**
	 * Builds the URL in a fixed order: base, optional token, phone info, then the optional sign.
	 * The sign is computed over the encoded query of everything before it, so it has to be
	 * appended last, e.g. "u?x=1" becomes "u?x=1&token=T" plus phone info plus "&sign=S".
	 */
	private String e(String s)
	{
		String map = null;
		if((s != null) && (!s.equals(""))){
			String authToken = HttpClient.getAuthToken();
			if (authToken == null) {
				// With no token, -4 is reported and map stays null, so d sends nothing.
				a(-4);
			} else {
				map = s;
				if (c) {
					map = map + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
				}
				map = map + HttpClient.getPhoneInfo();
				if (d) {
					map = map + "&sign=" + AppMD5.getSignMD5String(Uri.parse(map).buildUpon().build().getEncodedQuery());
				}
			}

		}
		return map;
	}

	/**
	 * Malformed JSON is logged and dropped without any listener call. A parse error inside a
	 * result object still delivers the partly filled result with its status.
	 */
	final void f(String response)
	{
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException ex) {
			ex.printStackTrace();
			return;
		}
		switch (a) {
		case 10001:

			CloudSearchResult csr = new CloudSearchResult();
			try {
				csr.parseFromJSON(json);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			b.onGetSearchResult(csr, csr.status);

			break;
		case 10002:
			DetailSearchResult dsr = new DetailSearchResult();
			try {
				dsr.parseFromJSON(json);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			b.onGetDetailSearchResult(dsr, dsr.status);
			break;
		case 10003:
			CloudRgcResult crr = new CloudRgcResult();
			try {
				crr.parseFromJSON(json);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			b.onGetCloudRgcResult(crr, crr.status);
			break;
		default:
			break;
		}
	}
}
