/*
 * Sends a friend request from the toolbar icon, which is relabelled as a send button. The request
 * carries the signed-in account's name and password along with the typed user ID and intro. An
 * empty user ID is refused with a toast before any request is sent. If the response's success
 * field is true the screen closes; otherwise a failure toast shows and the screen stays open for
 * another try.
 */
package com.renrator.baiou;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.utils.AsyncHttpUtils;
import com.renrator.baiou.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;

public class AddFriendActivity extends BaseActivity {
    EditText userId;
    EditText intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        userId = (EditText) findViewById(R.id.user_id);
        intro = (EditText) findViewById(R.id.intro);
        setTitle("添加好友");
        icon.setText("发送");
        setVis(true, true);
        icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees every click first; only the toolbar icon goes on to build a request.
        if (v.getId() != R.id.icon) {
            return;
        }
        if (userId.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入用户ID", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", application.getAccount().getName());
        params.put("password", application.getAccount().getPassword());
        params.put("userId", userId.getText().toString());
        params.put("intro", intro.getText().toString());
        AsyncHttpUtils.post("addfriend", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG", "添加好友失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    if (Utils.isSuccess(s)) {
                        Toast.makeText(AddFriendActivity.this, "好友请求已发送", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AddFriendActivity.this, "添加好友失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
