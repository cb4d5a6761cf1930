/*
 * Shows the signed-in account's friend requests and lets the user accept pending ones. onCreate
 * sets up the shared title bar, with back shown and icon hidden, then posts the stored account
 * name and password to "friendreqs". The success handler parses the "data" array into one string
 * map per request and only then attaches the adapter, so the adapter never reads the list before
 * it is filled. Each row shows the sender's name, the request message and a button whose state
 * follows the request's status. Tapping a pending row's button posts to "addfriend", and on a true
 * success flag the row's map is marked accepted.
 */
package com.renrator.baiou;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.utils.AsyncHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestsActivity extends BaseActivity {
    ListView listView;
    /**
     * One map per request, keyed by the six JSON field names; null until the first successful
     * response.
     */
    List<Map<String, String>> requests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qeuests);
        listView = (ListView) findViewById(R.id.list);
        setTitle("好友请求列表");
        setVis(true, false);
        init();
    }

    private void init() {
        doListData();
    }

    private void doListData() {
        String url = "friendreqs";
        RequestParams params = new RequestParams();
        params.put("name", application.getAccount().getName());
        params.put("password", application.getAccount().getPassword());
        AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only a log line is written, no adapter is attached and the list shows no rows.
                Log.i("TAG", "获取请求列表失败");
            }

            @Override
            public void onSuccess(int j, Header[] headers, String s) {
                try {
                    // A new list is built on every response instead of appending to an earlier
                    // one.
                    requests = new ArrayList<Map<String, String>>();
                    JSONObject object = new JSONObject(s);
                    // A missing "data" key throws here and lands in the catch, so no rows are
                    // shown.
                    JSONArray requestObject = object.getJSONArray("data");
                    for (int i = 0; i < requestObject.length(); i++) {
                        JSONObject data = requestObject.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        // getString throws if any of these six keys is absent from any entry,
                        // which abandons the whole parse and leaves the adapter unattached.
                        map.put("to_id", data.getString("to_id"));
                        map.put("from_id", data.getString("from_id"));
                        map.put("from_name", data.getString("from_name"));
                        map.put("status", data.getString("status"));
                        map.put("req_msg", data.getString("req_msg"));
                        map.put("add_time", data.getString("add_time"));
                        requests.add(map);
                    }
                    // The adapter reads requests on every call, so later in-place edits to a map
                    // show up when a row is rebuilt.
                    listView.setAdapter(listAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter needs requests to be non-null, which holds because it is only attached after the
     * list is built.
     */
    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int position) {
            return requests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in requests.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view keeps its old text, background and listener, and
            // each of these must be set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(FriendRequestsActivity.this).inflate(R.layout.item_list_request, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView info = (TextView) convertView.findViewById(R.id.info);
            final TextView decide = (TextView) convertView.findViewById(R.id.decide);
            name.setText(requests.get(position).get("from_name"));
            info.setText(requests.get(position).get("req_msg"));
            // Clearing the listener stops a recycled row that once held a pending request from
            // sending addfriend for this row's position.
            decide.setOnClickListener(null);
            // Status "0" gets a clickable accept button, while "1" and "2" get fixed grey labels
            // with no listener.
            if (requests.get(position).get("status").equals("0")) {
                decide.setText("同意");
                decide.setBackgroundResource(R.color.select_button);
                decide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "addfriend";
                        RequestParams params = new RequestParams();
                        params.put("name", application.getAccount().getName());
                        params.put("password", application.getAccount().getPassword());
                        // The friend being added is the request's sender (from_id); "intro" is
                        // always sent as "1".
                        params.put("userId", requests.get(position).get("from_id"));
                        params.put("intro", "1");
                        AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                // Only a log line is written; the button keeps its accept label
                                // and listener, so it can be tapped again.
                                Log.i("TAG", "添加好友失败");
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    // Only a true success flag changes the button and marks the
                                    // request accepted, so a rebuilt row shows it as accepted.
                                    if (object.getBoolean("success")) {
                                        requests.get(position).put("status", "1");
                                        decide.setText("已添加");
                                        decide.setBackgroundResource(R.color.hint_text);
                                    }
                                } catch (JSONException e) {
                                    // A missing or non-boolean "success" key ends up here, and the
                                    // row stays unchanged.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            } else if (requests.get(position).get("status").equals("1")) {
                decide.setText("已同意");
                decide.setBackgroundResource(R.color.hint_text);
            } else if (requests.get(position).get("status").equals("2")) {
                decide.setText("已拒绝");
                decide.setBackgroundResource(R.color.hint_text);
            }
            return convertView;
        }
    };

}
