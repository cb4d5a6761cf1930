/*
 * Lets the user leave a discussion group whose id arrives as the "gid" intent extra. Tapping exit
 * first removes the current user from the RongIM discussion. Only after that succeeds does the
 * screen post the account credentials and group id to "quitgroup". If Utils.isSuccess accepts the
 * reply, a success toast appears and the screen closes; a rejected reply or an IM error shows a
 * failure toast.
 */
package com.renrator.baiou;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.utils.AsyncHttpUtils;
import com.renrator.baiou.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.apache.http.Header;
import org.json.JSONException;

public class GroupSettingActivity extends BaseActivity {
    Button exitGroup;
    String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        exitGroup = (Button) findViewById(R.id.exit);
        setTitle("群组设置");
        setVis(true, false);
        init();
    }

    private void init() {
        // getStringExtra returns null when the extra is absent, and the value is passed on
        // unchanged to both calls.
        gid = getIntent().getStringExtra("gid");
        // The same onClick handles this button and the inherited back view.
        exitGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps the back view closing the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exit:
                // The id removed is the signed-in account's own user id, so only the current user
                // leaves.
                RongIM.getInstance().getRongIMClient().removeMemberFromDiscussion(gid, application.getAccount().getUserId(), new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        String url = "quitgroup";
                        RequestParams params = new RequestParams();
                        params.put("name", application.getAccount().getName());
                        params.put("password", application.getAccount().getPassword());
                        params.put("groupid", gid);
                        AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                // The IM removal has already succeeded by this point, and a
                                // network failure here is only logged, with no toast.
                                Log.i("TAG", "退出讨论组失败");
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                try {
                                    // A JSONException thrown while checking the reply goes to the
                                    // catch below, which shows no toast and leaves the screen
                                    // open.
                                    if (Utils.isSuccess(s)) {
                                        Toast.makeText(GroupSettingActivity.this, "退出讨论组成功", Toast.LENGTH_SHORT).show();
                                        GroupSettingActivity.this.finish();
                                    } else {
                                        Toast.makeText(GroupSettingActivity.this, "退出讨论组失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // On an IM error no server call is made; a toast tells of the failure.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(GroupSettingActivity.this, "退出讨论组失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }
}
