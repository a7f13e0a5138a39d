package com.baidu.platform.comjni.map.cloud;

/**
 * Hands a reply received off the main thread to the center's parser on the main thread.
 */
class c implements Runnable
{
	final b a;
	final String b;

	c(b callback, String response)
	{
		a = callback;
		b = response;
	}

	public void run()
	{
		a.a_4.f(b);
	}
}
