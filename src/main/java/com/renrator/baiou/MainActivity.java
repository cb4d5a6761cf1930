/*
 * Hosts the app's bottom-tab shell, where five tab buttons switch one fragment container between
 * three views. The home, product and personal tabs share a single web-page fragment; the other two
 * tabs show an IM conversation list and a friend list. Tab icons and the toolbar are updated on
 * each switch. The web fragment reports back through the OnUrl callbacks goUrl and loaded, while
 * the activity pushes page addresses and forwards key presses and reload requests through
 * OnChangeMenu, WebBack and WebReload, so those listeners must be set before tabs are clicked or
 * keys pressed. On start it connects IM when a token exists and asks the server for a newer
 * version, showing a download popup that dims the window until dismissed. It also runs a
 * pick-then-crop image flow whose result is saved to external storage, uploaded, and followed by a
 * web reload.
 */
package com.renrator.baiou;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrator.baiou.fragment.FriendListFragment;
import com.renrator.baiou.fragment.HomeFragment;
import com.renrator.baiou.utils.AsyncHttpUtils;
import com.renrator.baiou.utils.Config;
import com.renrator.baiou.utils.OnUrl;
import com.renrator.baiou.utils.RongUtils;
import com.renrator.baiou.utils.UpdateService;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,OnUrl,
        PopupWindow.OnDismissListener
{
    LinearLayout home_layout;
    LinearLayout message_layout;
    LinearLayout friend_layout;
    LinearLayout product_layout;
    LinearLayout my_layout;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    /**
     * Public so the version popup, and possibly other classes, can use it as an anchor view.
     */
    public LinearLayout menu_bar;
    /**
     * Each tab fragment is created lazily on its first selection and stays null until then; HOME,
     * PRODUCT and MY all use the fragment held in home.
     */
    Fragment home;
    Fragment message;
    Fragment friend;
    Fragment product;
    Fragment my;
    Intent intent;
    /**
     * Receives the page address pushed by the HOME, PRODUCT and MY clicks in onClick, which call
     * it without a null check.
     */
    OnChangeMenu changeMenu;
    WebReload webReload;
    /**
     * Invoked after an avatar upload succeeds so the web content can refresh.
     */
    public interface WebReload{
        public void wreload();
    }
    public void setOnWebReload(WebReload webReload){
        this.webReload=webReload;
    }
    WebBack webBack;
    /**
     * wback gets the pressed key code and returns true when it handled the key, which makes
     * onKeyDown consume the event.
     */
    public interface WebBack{
        public boolean wback(int code);
    }
    public void setOnWebBack(WebBack webBack){
        this.webBack=webBack;
    }
    public interface OnChangeMenu{
        void ChangeUrl(String url);
    }

    public void setOnChageMenu(OnChangeMenu changeMenu){
        this.changeMenu=changeMenu;
    }

    FragmentManager fragmentManager;
    public enum Page{
        HOME,MESSAGE,FRIEND,PRODUCT,MY
    }
    /**
     * Current tab; it is null until the first onTabSelected, so the call in onCreate skips the
     * shortcut branch and creates the home fragment.
     */
    Page page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // IM connection and ShareSDK setup happen only for a logged-in user with a stored token.
        if(application.getToken()!=null){
            RongUtils.httpGetTokenSuccess(application.getToken());
            ShareSDK.initSDK(this);
        }
        menu_bar=(LinearLayout)findViewById(R.id.menu_bar);
        home_layout=(LinearLayout)findViewById(R.id.bottom_1);
        message_layout=(LinearLayout)findViewById(R.id.bottom_2);
        friend_layout=(LinearLayout)findViewById(R.id.bottom_3);
        product_layout=(LinearLayout)findViewById(R.id.bottom_4);
        my_layout=(LinearLayout)findViewById(R.id.bottom_5);
        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        img4=(ImageView)findViewById(R.id.img4);
        img5=(ImageView)findViewById(R.id.img5);
        fragmentManager=getSupportFragmentManager();
        onTabSelected(Page.HOME);
        // Four tabs stay disabled until the web fragment calls loaded(); my_layout is never
        // disabled here.
        home_layout.setEnabled(false);
        message_layout.setEnabled(false);
        friend_layout.setEnabled(false);
        product_layout.setEnabled(false);
        toolbar.setVisibility(View.GONE);
        setTitle(R.string.app_c_name);
        setListener();
        checkVersion();
    }
    private void checkVersion(){
        // Sends the installed versionCode, or "-1" when getVersion could not read it.
        AsyncHttpUtils.get("checkversion?platform=android&vercode="+getVersion(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("TAG","获取版本失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // A JSON null or literal "null" in data means no update is available;
                    // getString turns JSON null into the string "null", so both cases are skipped.
                    if(!jsonObject.getString("data").equals("null")){
                        final View pop=getLayoutInflater().inflate(R.layout.pop_var,null,false);
                        // Dims the whole window to 0.6 alpha behind the popup; onDismiss,
                        // registered on the popup below, restores it to 1.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.6f;
                        getWindow().setAttributes(lp);
                        final PopupWindow popupWindow=new PopupWindow(pop,
                                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
                        popupWindow.setOnDismissListener(MainActivity.this);
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        // A background drawable is set so that the outside-touch dismissal enabled
                        // above can take effect.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.showAtLocation(menu_bar, Gravity.CENTER, 0, 0);
                        ((TextView)pop.findViewById(R.id.title)).setText("检查到有版本更新！");
                        TextView button=(TextView)pop.findViewById(R.id.button);
                        button.setText("下载最新版本");
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The download address is stored globally in Config and also
                                    // passed to the service as the "url" extra.
                                    Config.Download=jsonObject.getJSONObject("data").getString("download_url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // UpdateService is started with the app name resource as "titleId"
                                // plus the download address, then the popup closes, which restores
                                // the window alpha.
                                Intent intent=new Intent(MainActivity.this, UpdateService.class);
                                intent.putExtra("titleId",R.string.app_name);
                                try {
                                    intent.putExtra("url", jsonObject.getJSONObject("data").getString("download_url"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startService(intent);
                                popupWindow.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void setListener(){
        home_layout.setOnClickListener(this);
        message_layout.setOnClickListener(this);
        friend_layout.setOnClickListener(this);
        product_layout.setOnClickListener(this);
        my_layout.setOnClickListener(this);
        icon.setOnClickListener(this);
    }
    /**
     * Hides every fragment created so far, so only the one added or shown afterwards in the same
     * transaction stays visible.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(home!=null){
            transaction.hide(home);
        }
        if(message!=null){
            transaction.hide(message);
        }
        if(friend!=null){
            transaction.hide(friend);
        }
        if(product!=null){
            transaction.hide(product);
        }
        if(my!=null){
            transaction.hide(my);
        }
    }
    /**
     * Despite its name it only updates icons: all five are reset to their _f images, then the
     * selected tab's icon is switched to its _g image.
     */
    private void hideall(Page page){
        img1.setBackgroundResource(R.mipmap.ert_home_f);
        img2.setBackgroundResource(R.mipmap.ert_message_f);
        img3.setBackgroundResource(R.mipmap.ert_firend_f);
        img4.setBackgroundResource(R.mipmap.ert_product_f);
        img5.setBackgroundResource(R.mipmap.ert_my_f);
        switch (page){
            case HOME:
                img1.setBackgroundResource(R.mipmap.ert_home_g);
                break;
            case MESSAGE:
                img2.setBackgroundResource(R.mipmap.ert_message_g);
                break;
            case FRIEND:
                img3.setBackgroundResource(R.mipmap.ert_firend_g);
                break;
            case PRODUCT:
                img4.setBackgroundResource(R.mipmap.ert_product_g);
                break;
            case MY:
                img5.setBackgroundResource(R.mipmap.ert_my_g);
                break;
            default:
                break;
        }
    }
    /**
     * Example: going from HOME to PRODUCT takes the shortcut branch, changing only page and icons,
     * with no transaction; going from MESSAGE to HOME hides the message fragment and shows or adds
     * the home fragment.
     */
    private void onTabSelected(Page index){
        // HOME, PRODUCT and MY share the same web fragment, so switching among them only updates the tab icons
        if((page==Page.HOME||page==Page.PRODUCT||page==Page.MY)&&(index==Page.HOME||index==Page.PRODUCT||index==Page.MY)){
            page=index;
            hideall(index);
            return;
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index){
            default:
                break;
            case HOME:
            case PRODUCT:
            case MY:
                if(home==null){
                    home=new HomeFragment();
                    ((HomeFragment)home).setOnUrl(this);
                    transaction.add(R.id.fragment,home);
                }else{
                    transaction.show(home);
                }
                break;
            case MESSAGE:
                // Without a token the method returns before commit, so the transaction is dropped
                // and page, icons and visible fragment stay as they were.
                if(application.getToken()==null){
                    Toast.makeText(this,"请登录后打开",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(message==null){
                    message=new ConversationListFragment();
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                            .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                            .build();
                    ((ConversationListFragment) message).setUri(uri);
                    transaction.add(R.id.fragment,message);
                }else{
                    transaction.show(message);
                }
                break;
            case FRIEND:
                if(application.getToken()==null){
                    Toast.makeText(this,"请登录后打开",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(friend==null){
                    friend=new FriendListFragment();
                    transaction.add(R.id.fragment,friend);
                }else{
                    transaction.show(friend);
                }
                break;
        }
        // Icons and page change only after a branch that did not return early, and just before the
        // commit.
        hideall(index);
        page=index;
        transaction.commit();
    }
    /**
     * The toolbar icon's action depends on the current tab: MESSAGE opens friend selection, FRIEND
     * opens adding a friend, and the other tabs do nothing.
     */
    private void clickIcon(){
        switch (page){
            default:
                break;
            case MESSAGE:
                intent=new Intent(MainActivity.this,SelectFriendActiviy.class);
                startActivity(intent);
                break;
            case FRIEND:
                intent=new Intent(MainActivity.this,AddFriendActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon:
                clickIcon();
                break;
            case R.id.bottom_1:
                setVis(false,false);
                // Web tabs hide the toolbar, while the message and friend tabs below show it with
                // a title and tab-specific icon.
                toolbar.setVisibility(View.GONE);
                onTabSelected(Page.HOME);
                // After the tab switch, the web tabs also push their page address to the
                // OnChangeMenu listener; MESSAGE and FRIEND push nothing.
                changeMenu.ChangeUrl("http://app.shop.example/default.aspx");
                break;
            case R.id.bottom_2:
                setVis(false,true);
                toolbar.setVisibility(View.VISIBLE);
                title.setText("会话");
                setIcon(R.mipmap.ic_forum_white_48dp);
                onTabSelected(Page.MESSAGE);
                break;
            case R.id.bottom_3:
                setVis(false,true);
                toolbar.setVisibility(View.VISIBLE);
                title.setText("好友");
                setIcon(R.mipmap.ic_zoom_in_white_48dp);
                onTabSelected(Page.FRIEND);
                break;
            case R.id.bottom_4:
                setVis(false,false);
                toolbar.setVisibility(View.GONE);
                onTabSelected(Page.PRODUCT);
                changeMenu.ChangeUrl("http://app.shop.example/showproductlist.aspx");
                break;
            case R.id.bottom_5:
                setVis(false,false);
                toolbar.setVisibility(View.GONE);
                onTabSelected(Page.MY);
                changeMenu.ChangeUrl("http://app.shop.example//user/userindex.aspx");
                break;
        }
    }

    @Override
    public void goUrl(Page page) {
        if(this.page!=page){
            hideall(page);
            this.page=page;
        }
    }

    @Override
    public void loaded() {
        home_layout.setEnabled(true);
        message_layout.setEnabled(true);
        friend_layout.setEnabled(true);
        product_layout.setEnabled(true);
    }
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(data!=null){
                startPhotoZoom(data.getData(), 150);
            }
        } else if (requestCode == 2) {
            if(data!=null){
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    saveMyBitmap(photo);
                }
            }
        }
    }
    /**
     * Builds the name from the quoted literal IMG, then the date and time to the second, plus
     * .jpg, so two saves within the same second produce the same name and the later file
     * overwrites the earlier one.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }


    /**
     * Writes the cropped bitmap as a quality-100 JPEG at the root of external storage, then
     * uploads that file with the user id; a successful upload triggers webReload.
     */
    public void saveMyBitmap(Bitmap mBitmap) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + getPhotoFileName());
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened for writing, nothing is compressed or uploaded.
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            String url="http://app.shop.example/user/uploadpicUser.ashx";
            RequestParams params=new RequestParams();
            params.put("uid",application.getAccount().getUserId());
            params.put("file2",f);
            // The upload is asynchronous and is queued after the flush; the stream is closed below
            // without waiting for the request.
            AsyncHttpUtils.rpost(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("TAG","上传图像失败");
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    webReload.wreload();
                    Log.i("TAG","成功"+s);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests a square 1:1 crop of i by i pixels (150 from onActivityResult) with return-data
     * set, so the bitmap comes back in the result extras under request code 2.
     */
    private void startPhotoZoom(Uri uri, int i) {
        Intent intent=new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",i);
        intent.putExtra("outputY",i);
        intent.putExtra("return-data",true);
        startActivityForResult(intent,2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(page==Page.MESSAGE||page==Page.FRIEND){
        }else{
            if(webBack.wback(keyCode)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns the package versionCode as a string, or "-1" if the package lookup throws.
     */
    public String getVersion(){
        String versionCode="-1";
        try
        {
            PackageManager pm=getPackageManager();
            PackageInfo pi=pm.getPackageInfo(getPackageName(),0);
            versionCode=pi.versionCode+"";
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }
}
