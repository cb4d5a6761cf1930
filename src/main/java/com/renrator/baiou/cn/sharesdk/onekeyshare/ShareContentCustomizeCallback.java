/*
 * Callback that onShare hands a Platform together with the Platform.ShareParams prepared for it.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 快捷分享项目类型的回调 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
