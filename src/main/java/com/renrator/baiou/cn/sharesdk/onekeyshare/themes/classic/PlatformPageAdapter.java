/*
 * Grid adapter for the share panel. Each cell is a centred text view that shows either a custom
 * logo's label with its bitmap above it, or a platform's name. lineSize is the number of columns:
 * each orientation's subclass sets it, and PlatformPage reads it to size the grid.
 */
package com.renrator.baiou.cn.sharesdk.onekeyshare.themes.classic;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrator.baiou.cn.sharesdk.onekeyshare.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/** 平台和logo的格子，lineSize个一行 */
public class PlatformPageAdapter extends BaseAdapter {
	protected PlatformPage page;
	private ArrayList<Object> data;
	int lineSize;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> data, int lineSize) {
		this.page = page;
		this.data = data;
		this.lineSize = lineSize;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Creates a new view for every cell; convertView is ignored, so scrolling builds cells
		// again instead of reusing them.
		TextView cell = new TextView(page.getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 24, 8, 24);
		Object item = data.get(position);
		if (item instanceof CustomerLogo) {
			CustomerLogo logo = (CustomerLogo) item;
			cell.setText(logo.label);
			cell.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(page.getContext().getResources(), logo.logo), null, null);
		} else {
			cell.setText(((Platform) item).getName());
		}
		return cell;
	}
}
