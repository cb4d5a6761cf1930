/*
 * Keeps the share settings (a parameter map, extra logo entries and an optional callback) and
 * drives the share panel. show builds a landscape or portrait platform page from the activity's
 * current orientation, and that page calls share when a platform is tapped. share builds the
 * platform's parameters from the map, lets the callback change them, and then sends.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.res.Configuration;

import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/** 分享面板：分享参数、自定义logo和分享内容回调 */
public class OnekeyShareThemeImpl {
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	/**
	 * Starts as an empty list, so the platform page can append it even when setCustomerLogos is
	 * never called.
	 */
	private ArrayList<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback;

	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	public ArrayList<CustomerLogo> getCustomerLogos() {
		return customerLogos;
	}

	public void setCustomerLogos(ArrayList<CustomerLogo> customerLogos) {
		this.customerLogos = customerLogos;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	/** 按屏幕方向打开分享面板 */
	public void show(Activity activity) {
		PlatformPage page = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? new PlatformPageLand(this) : new PlatformPagePort(this);
		page.show(activity);
	}

	/** 用分享参数分享到平台，回调可先修改参数 */
	public void share(Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams(shareParamsMap);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		platform.share(sp);
	}
}
