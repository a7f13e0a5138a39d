package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Cloud search center: a listener and the three request kinds (search, detail, reverse geocode).
 */
public interface ICloudCenter
{
	void a(CloudListener cloudListener);

	boolean a(String cloudSearchUrl);

	boolean b(String detailSearchUrl);

	boolean c(String rgcSearchUrl);
}
