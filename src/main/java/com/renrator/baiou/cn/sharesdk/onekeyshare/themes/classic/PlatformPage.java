/*
 * Base of the share panel's grid page. show stores the activity and builds the page: every
 * platform the share library lists, followed by the custom logos, in a grid inside a dialog. The
 * grid's column count comes from the adapter a subclass supplies. A tap closes the dialog, then
 * either runs the logo's listener or hands the platform to the settings object to share.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrator.baiou.cn.sharesdk.onekeyshare.CustomerLogo;
import com.renrator.baiou.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** 平台列表页：所有平台和自定义logo，点击平台分享，点击logo执行其监听 */
public abstract class PlatformPage implements AdapterView.OnItemClickListener {
	protected OnekeyShareThemeImpl impl;
	/**
	 * Null until show runs; getContext, onCreate and both orientation helpers use it, so show must
	 * be called first.
	 */
	private Activity activity;
	private Dialog dialog;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void show(Activity activity) {
		this.activity = activity;
		onCreate();
	}

	public Activity getContext() {
		return activity;
	}

	public void onCreate() {
		ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList()));
		data.addAll(impl.getCustomerLogos());
		PlatformPageAdapter adapter = newAdapter(data);
		GridView grid = new GridView(activity);
		grid.setNumColumns(adapter.lineSize);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		dialog = new Dialog(activity);
		dialog.setContentView(grid);
		dialog.show();
	}

	protected void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void requestLandscapeOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> data);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		dialog.dismiss();
		// Anything that is not a custom logo is cast to a platform, because the grid holds only
		// those two kinds.
		if (item instanceof CustomerLogo) {
			((CustomerLogo) item).listener.onClick(view);
		} else {
			impl.share((Platform) item);
		}
	}
}
