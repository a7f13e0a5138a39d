/*
 * HTTP callback for one request from a: failures become status codes through a(int), and
 * successful bodies are parsed on the main thread, posted through its handler when needed.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback
{
	final a a_4;

	b(a center)
	{
		super();
		a_4 = center;
	}

	public void onFailed(HttpClient.HttpStateError paramHttpStateError)
	{
		if (paramHttpStateError == HttpClient.HttpStateError.NETWORK_ERROR)
			a_4.a(-3);
		else
			a_4.a(1);
		return;
	}

	public void onSuccess(String response) {
		a_4.g = response;

		if (a_4.a()) {
			a_4.f(response);
		} else {
			a_4.f.post(new c(this, response));
		}

	}
}
