/*
 * Lets the user set a remark name for a friend whose id arrives in the "id" intent extra. The
 * toolbar icon, relabelled as a save button, posts the entered name together with the stored
 * account name and password to the updatefriend endpoint. On a successful response it sets result
 * 1 and finishes; otherwise it logs, shows a failure toast and stays open.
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

public class RemarkActivity extends BaseActivity {
    EditText bz_name;
    private static final String TAG="TAG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        bz_name=(EditText)findViewById(R.id.bz_name);
        setTitle("备注信息");
        icon.setText("保存");
        setVis(true,true);
        icon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.icon:
                // Only a completely empty field is rejected here; whitespace-only text is still
                // sent.
                if(bz_name.getText().toString().isEmpty()){
                    Toast.makeText(this,"备注名称不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url="updatefriend";
                RequestParams params=new RequestParams();
                // Account credentials are sent with every update rather than relying on a session.
                params.put("name", MyApplication.getInstance().getAccount().getName());
                params.put("password", MyApplication.getInstance().getAccount().getPassword());
                params.put("userId",getIntent().getStringExtra("id"));
                params.put("uname",bz_name.getText().toString());
                AsyncHttpUtils.post(url, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Log.i(TAG,"修改备注失败");
                        Toast.makeText(RemarkActivity.this, "修改备注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            // When Utils.isSuccess accepts the response, the caller gets result
                            // code 1 and this screen closes.
                            if (Utils.isSuccess(s)) {
                                Toast.makeText(RemarkActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                setResult(1);
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A rejected or unparsable response is routed to onFailure with a null
                        // throwable, so the user sees the same log entry and toast as for a
                        // network failure.
                        onFailure(i, headers, s, null);
                    }
                });
                break;
        }
    }
}
