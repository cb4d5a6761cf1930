/*
 * Shows a friend's details, passed in as intent extras: name, nick, remark and portrait. The
 * toolbar icon opens the remark screen for a result, and result code 1 makes this screen pass 123
 * to its caller and close.
 */
package com.renrator.baiou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle("详细资料");
        icon.setText("备注");
        setVis(true, true);
        icon.setOnClickListener(this);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("UserName"));
        ((TextView) findViewById(R.id.nick)).setText(intent.getStringExtra("UserNick"));
        ((TextView) findViewById(R.id.remark)).setText(intent.getStringExtra("remarkname"));
        ImageLoader.getInstance().displayImage(intent.getStringExtra("UserImage"), (ImageView) findViewById(R.id.portrait), options);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.icon) {
            Intent intent = new Intent(this, RemarkActivity.class);
            // The remark screen gets the friend's id from this screen's own UserId extra, not from
            // any view.
            intent.putExtra("id", getIntent().getStringExtra("UserId"));
            // onActivityResult does not check this request code 1; only the result code decides
            // what happens.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved remark: the friend list reloads on 123.
        if (resultCode == 1) {
            setResult(123);
            finish();
        }
    }
}
