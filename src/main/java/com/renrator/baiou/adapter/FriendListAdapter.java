/*
 * Backs the friend list with two lists: all, which holds every friend passed in, and list, which
 * holds the ones shown and starts as the same list. setType rebuilds list from all each time, so
 * filters never stack. getView shows a letter heading on a row only when it is the first row in
 * list with that sort letter. That relies on the caller having sorted by sort letter first.
 */
package com.renrator.baiou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrator.baiou.R;
import com.renrator.baiou.bean.Friend;

import java.util.ArrayList;
import java.util.List;

/** Friends sorted by letter, a letter heading at the first friend of each letter. */
public class FriendListAdapter extends BaseAdapter {
    private Context context;
    private List<Friend> all;
    private List<Friend> list;

    public FriendListAdapter(Context context, List<Friend> list) {
        this.context = context;
        // Both fields hold the caller's list itself, not a copy, until setType gives list a new
        // one.
        this.all = list;
        this.list = list;
    }

    /** Shows friends of this type only: 1 普通, 0 医生. */
    public void setType(int type) {
        list = new ArrayList<Friend>();
        for (Friend friend : all) {
            if (friend.getType() == type) {
                list.add(friend);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Friend getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        }
        Friend friend = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        catalog.setText(friend.getSortLetters());
        // Example: with shown sort letters A, L, L, #, the second L row finds position 1 for L
        // instead of its own 2, so its heading is hidden.
        catalog.setVisibility(position == getPositionForSection(friend.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        String remark = friend.getRemarkname();
        ((TextView) convertView.findViewById(R.id.name)).setText(remark == null || remark.isEmpty() ? friend.getName() : remark);
        ImageLoader.getInstance().displayImage(friend.getPortrait(), (ImageView) convertView.findViewById(R.id.portrait));
        return convertView;
    }

    /** The position of the first friend whose sort letter is section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
