package com.renrator.baiou.cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的一个logo，可以显示在分享面板中 */
public class CustomerLogo{
	/** logo图标 */
	public Bitmap logo;
	/** logo的显示文本 */
	public String label;
	/** logo的点击监听 */
	public View.OnClickListener listener;
}
