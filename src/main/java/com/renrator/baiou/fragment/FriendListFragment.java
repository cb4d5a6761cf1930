/*
 * Shows the current account's friend list, a header of shortcut entries, and an alphabet side bar
 * for jumping through the list. getFriend and getNewFriend post the stored account name and
 * password, then update the UI from their async callbacks. getFriend sorts the parsed friends and
 * installs a fresh FriendListAdapter, while getNewFriend shows or hides a count in the header.
 * Both requests run when the view is set up, on every resume and on pull-to-refresh. Rows, header
 * entries and side-bar letters navigate onward, and the header radio buttons switch the adapter's
 * type.
 */
package com.renrator.baiou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.FriendRequestsActivity;
import com.renrator.baiou.GroupListActivity;
import com.renrator.baiou.MyApplication;
import com.renrator.baiou.R;
import com.renrator.baiou.UserInfoActivity;
import com.renrator.baiou.adapter.FriendListAdapter;
import com.renrator.baiou.bean.Friend;
import com.renrator.baiou.sbarlistview.CharacterParser;
import com.renrator.baiou.sbarlistview.PinyinComparator;
import com.renrator.baiou.sbarlistview.SideBar;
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

public class FriendListFragment extends Fragment implements AdapterView.OnItemClickListener,
        SideBar.OnTouchingLetterChangedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Pull-to-refresh container; it is disabled while a side-bar letter is touched and re-enabled
     * by any touch on the list.
     */
    private SwipeRefreshLayout mSwipeLayout;
    ListView listView;
    SideBar sideBar;
    TextView dialog;
    FriendListAdapter adapter;
    CharacterParser characterParser;
    /**
     * Replaced by the list getFriend returns on each reload; that list starts empty and is filled
     * only when the response arrives.
     */
    List<Friend> friends = new ArrayList<Friend>();
    LinearLayout customer;
    LinearLayout newFriends;
    LinearLayout group;
    /**
     * Count badge in the header, shown with the count from getNewFriend and hidden when that count
     * is zero or less.
     */
    TextView hongdian;
    PinyinComparator pinyinComparator;
    View mainView;
    /**
     * Header radio buttons choosing the adapter type: rbputong sets type 1, rbyisheng sets type 0.
     */
    RadioButton rbputong, rbyisheng;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_friend, container, false);
        return mainView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        listView = (ListView) view.findViewById(R.id.list);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        // init uses the four views found above, so it must run after they are assigned.
        init();
    }

    private void init() {

        // Starts the async friend load; the returned list is still empty at this point.
        friends = getFriend();

        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);

        View list_head = getActivity().getLayoutInflater().inflate(R.layout.list_friend_head, null);
        // Added as non-selectable; it takes list position 0, which is why onItemClick and
        // onTouchingLetterChanged offset positions by the header.
        listView.addHeaderView(list_head, null, false);
        rbputong = (RadioButton) list_head.findViewById(R.id.rbputong);
        rbyisheng = (RadioButton) list_head.findViewById(R.id.rbyisheng);
        hongdian = (TextView) list_head.findViewById(R.id.hongdian);
        newFriends = (LinearLayout) list_head.findViewById(R.id.new_friends);
        group = (LinearLayout) list_head.findViewById(R.id.group);
        customer = (LinearLayout) list_head.findViewById(R.id.customer);

        // Fills the count badge, so it must follow the hongdian lookup just above.
        getNewFriend();

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);


        group.setOnClickListener(this);
        newFriends.setOnClickListener(this);
        customer.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(this);

        rbputong.setOnCheckedChangeListener(this);
        rbyisheng.setOnCheckedChangeListener(this);
    }

    private List<Friend> getFriend() {

        // Local list filled inside onSuccess, but returned before the request completes.
        final List<Friend> friends = new ArrayList<Friend>();
        String url = "friends";
        RequestParams params = new RequestParams();
        // Name and password are read from the application's current account on every call.
        params.put("name", MyApplication.getInstance().getAccount().getName());
        params.put("password", MyApplication.getInstance().getAccount().getPassword());
        AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG", "好友列表获取失败！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.i("TAG", s);
                    JSONObject obj = new JSONObject(s);
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int num = 0; num < jsonArray.length(); num++) {
                        // Each array element is turned back into a JSON string and converted by
                        // Utils.doFriend.
                        friends.add(Utils.doFriend(jsonArray.getJSONObject(num).toString()));
                    }
                    // Sorted with pinyinComparator before the adapter is built, so rows appear in
                    // that order.
                    Collections.sort(friends, pinyinComparator);
                    Log.i("TAG", friends.toString());
                    // A new adapter is created on each successful load and replaces the list's
                    // adapter.
                    adapter = new FriendListAdapter(getActivity(), friends);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("TAG", "好友列表解析失败！");
                }
            }
        });
        return friends;
    }

    private void getNewFriend() {
        String url = "newfriends";
        RequestParams params = new RequestParams();
        params.put("name", MyApplication.getInstance().getAccount().getName());
        params.put("password", MyApplication.getInstance().getAccount().getPassword());
        AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG", "获取新的朋友失败！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("TAG", "newfriends" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    int number = object.getJSONObject("data").getInt("count");
                    // Reads data.count: for example, 3 shows the badge with the text "3", while 0
                    // or a negative value hides it.
                    if (number > 0) {
                        hongdian.setVisibility(View.VISIBLE);
                        // Appending "" turns the int into its decimal text; passing the int alone
                        // to setText would be taken as a string resource id.
                        hongdian.setText(number + "");
                    } else {
                        hongdian.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a Friend whose sort letter is the uppercased first pinyin character, or "#" when that
     * character is not A–Z. For example, pinyin starting with "z" gives "Z", and pinyin starting
     * with a digit gives "#". An empty pinyin string makes substring throw.
     */
    private Friend filledDate(String sortString, String name) {
        Friend test = new Friend(sortString, name);

        //汉字转换成拼音
        String pinyin = characterParser.getSelling(name);
        String sortString1 = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString1.matches("[A-Z]")) {
            test.setSortLetters(sortString1.toUpperCase());

        } else {
            test.setSortLetters("#");
        }
        return test;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Log.i("TAG", "点击" + position);

        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // position counts the header row, so one is subtracted to index the adapter: tapping the
        // first friend gives position 1 and getItem(0).
        intent.putExtra("UserId", adapter.getItem(position - 1).getUserId());
        intent.putExtra("UserName", adapter.getItem(position - 1).getName());
        intent.putExtra("UserNick", adapter.getItem(position - 1).getNick());
        intent.putExtra("UserImage", adapter.getItem(position - 1).getPortrait());
        intent.putExtra("remarkname", adapter.getItem(position - 1).getRemarkname());
        // Request code 1; onActivityResult reloads friends when the result code is 123.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Disabled so that dragging along the side bar does not start a pull-to-refresh; onTouch
        // turns it back on.
        mSwipeLayout.setEnabled(false);
        //该字母首次出现的位置
        int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // Adapter positions exclude the header, so the header count is added: a section
            // starting at adapter index 5, with one header, selects list row 6.
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 123 triggers a reload; the request code is not checked.
        if (123 == resultCode) {
            friends = getFriend();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the three header entries registered in init.
        switch (view.getId()) {
            case R.id.new_friends:
                Intent intent = new Intent(getActivity(), FriendRequestsActivity.class);
                startActivity(intent);
                break;
            case R.id.group:
                Intent intent1 = new Intent(getActivity(), GroupListActivity.class);
                startActivity(intent1);
                break;
            case R.id.customer:
                // Opens a RongIM private chat with the fixed target id "1" and a fixed title.
                RongIM.getInstance().startPrivateChat(getActivity(), "1", "诺耳通客服");

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume");

        // Reloads on every resume, which also refreshes the list after returning from the
        // activities started here.
        friends = getFriend();

        getNewFriend();
    }

    @Override
    public void onRefresh() {
        // Both requests are only started here; the refresh indicator is cleared right after, not
        // when the requests finish.
        friends = getFriend();

        getNewFriend();

        // 停止刷新
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any list touch re-enables pull-to-refresh after a side-bar drag disabled it; returning
        // false leaves the event to the list's own handling.
        mSwipeLayout.setEnabled(true);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // The callback's arguments are ignored; the branch reads which button is currently
        // checked.
        if (rbputong.isChecked()) {

            listView.setAdapter(adapter);
            // adapter must already exist, meaning a friend load must have succeeded before a radio
            // button is toggled.
            adapter.setType(1);
            Log.i("TAG", "选择普通");
        } else if (rbyisheng.isChecked()) {

            listView.setAdapter(adapter);
            adapter.setType(0);
            Log.i("TAG", "选择医生");
        }
    }
}
