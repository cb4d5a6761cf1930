/*
 * Landscape classic platform page: onCreate requests landscape orientation before the base page's
 * creation runs, and newAdapter returns a PlatformPageAdapterLand bound to this page and the given
 * data list.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.land;

import com.renrator.baiou.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
		return new PlatformPageAdapterLand(this, data);
	}
	
}
