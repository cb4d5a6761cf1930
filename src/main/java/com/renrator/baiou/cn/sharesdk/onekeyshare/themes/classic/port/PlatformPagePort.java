/*
 * Portrait classic platform page: onCreate requests portrait orientation before the base page's
 * creation runs, and newAdapter returns a PlatformPageAdapterPort bound to this page and the given
 * data list.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.port;

import com.renrator.baiou.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
	
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
		return new PlatformPageAdapterPort(this, data);
	}
	
}
