/*
 * Landscape share grid adapter: PlatformPageAdapter with six columns per row, and every other
 * behaviour, including the cells, left to the base class.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.land;

import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏：一行6个 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> data) {
		super(page, data, 6);
	}

}
