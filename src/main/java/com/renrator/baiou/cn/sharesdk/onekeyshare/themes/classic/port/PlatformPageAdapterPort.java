/*
 * Portrait share grid adapter: PlatformPageAdapter with four columns per row, and every other
 * behaviour, including the cells, left to the base class.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.port;

import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏：一行4个 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> data) {
		super(page, data, 4);
	}

}
