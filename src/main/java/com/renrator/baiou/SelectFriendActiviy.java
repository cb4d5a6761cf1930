/*
 * Lets the user pick a friend to chat with. On creation it posts the account's name and password
 * to the friends endpoint and turns each entry of the data array into a Friend with its sort
 * letter. It then sorts the friends A to Z with # last and shows them. A tap opens a private chat
 * through the IM library with that friend's user id and name, then closes this screen.
 */
package com.renrator.baiou;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.adapter.FriendListAdapter;
import com.renrator.baiou.bean.Friend;
import com.renrator.baiou.sbarlistview.PinyinComparator;
import com.renrator.baiou.utils.AsyncHttpUtils;
import com.renrator.baiou.utils.Utils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFriendActiviy extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Null until the first successful response sets it; the list has no rows before then, so
     * onItemClick only runs once it exists.
     */
    FriendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qeuests);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        setTitle("选择好友");
        setVis(true, false);
        RequestParams params = new RequestParams();
        params.put("name", application.getAccount().getName());
        params.put("password", application.getAccount().getPassword());
        AsyncHttpUtils.post("friends", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG", "好友列表获取失败！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    List<Friend> friends = new ArrayList<Friend>();
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                    for (int num = 0; num < jsonArray.length(); num++) {
                        // Each entry is turned back into a string because doFriend parses its own
                        // JSON. A single entry that lacks a required field throws and leaves the
                        // whole list empty.
                        friends.add(Utils.doFriend(jsonArray.getJSONObject(num).toString()));
                    }
                    Collections.sort(friends, new PinyinComparator());
                    adapter = new FriendListAdapter(SelectFriendActiviy.this, friends);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes the full sorted list, since this screen never filters the adapter.
        Friend friend = adapter.getItem(position);
        RongIM.getInstance().startPrivateChat(this, friend.getUserId(), friend.getName());
        finish();
    }
}
