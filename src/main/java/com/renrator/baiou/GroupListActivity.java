/*
 * Lists the signed-in user's groups and opens a group's settings when a row is tapped. The groups
 * request is sent from onResume, so the list reloads each time the screen comes back to the front,
 * for example after returning from the settings screen. Each successful response rebuilds the ids
 * field and the adapter's names from the data array in the same order. onItemClick relies on that
 * shared order to turn a row position into a group id.
 */
package com.renrator.baiou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.utils.AsyncHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Parallel to the adapter's names, index for index, and replaced in full on each successful
     * load.
     */
    List<String> ids = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qeuests);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        setTitle("我的群组");
        setVis(true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        params.put("name", application.getAccount().getName());
        params.put("password", application.getAccount().getPassword());
        AsyncHttpUtils.post("groups", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG", "获取群组失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONArray data = new JSONObject(s).getJSONArray("data");
                    List<String> names = new ArrayList<String>();
                    // Cleared only after the data array has parsed, so a body without it leaves
                    // the old ids matching the old rows.
                    ids.clear();
                    for (int num = 0; num < data.length(); num++) {
                        ids.add(data.getJSONObject(num).getString("id"));
                        names.add(data.getJSONObject(num).getString("name"));
                    }
                    listView.setAdapter(new ArrayAdapter<String>(GroupListActivity.this,
                            android.R.layout.simple_list_item_1, names));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, GroupSettingActivity.class);
        intent.putExtra("gid", ids.get(position));
        startActivity(intent);
    }
}
