/*
 * Base screen for activities that share a title bar. onCreate caches the application object and
 * builds image-display options: a placeholder portrait while loading and on failure, memory and
 * disk caching, and RGB_565 bitmaps. The overridden setContentView then binds the toolbar, back,
 * title and icon views by id and routes back taps to this class's onClick, which finishes the
 * activity. Subclasses must call setContentView with a layout holding all four ids before calling
 * setVis, setTitle or setIcon, because those fields stay null until then.
 */
package com.renrator.baiou;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public RelativeLayout toolbar;
    TextView back;
    TextView title;
    TextView icon;
    MyApplication application;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.de_default_portrait)
                .showImageOnFail(R.mipmap.de_default_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();      //构建完成
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow inflation, since findViewById finds nothing before a layout is
        // set.
        addToolbar();
    }

    public void addToolbar() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        icon = (TextView) findViewById(R.id.icon);
        back.setOnClickListener(this);
    }

    /**
     * 设置标题栏的显示
     */
    public void setVis(boolean backVis, boolean iconVis) {
        // GONE rather than INVISIBLE also releases the view's space in the bar.
        back.setVisibility(backVis ? View.VISIBLE : View.GONE);
        icon.setVisibility(iconVis ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    @Override
    public void setTitle(int res) {
        title.setText(res);
    }

    public void setIcon(int res) {
        // The icon is drawn as the view's background, not as text or a compound drawable.
        icon.setBackgroundResource(res);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call this first so the back view still closes the
        // screen; other ids are ignored here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
