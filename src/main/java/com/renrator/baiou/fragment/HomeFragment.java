/*
 * Shows the shop site in one WebView and wires it to MainActivity. When its view is created it
 * registers itself for menu changes, back presses and reloads, exposes itself to page scripts, and
 * loads the start page. After each page finishes it reports through onUrl which tab the URL
 * belongs to, and after the first page it also calls onUrl.loaded. setOnUrl must run before the
 * first page finishes, because the callback uses onUrl without a check.
 */
package com.renrator.baiou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrator.baiou.MainActivity;
import com.renrator.baiou.utils.OnUrl;

/** The shop's web pages (home, products, my page) in one WebView. */
public class HomeFragment extends Fragment implements MainActivity.OnChangeMenu, MainActivity.WebBack,
        MainActivity.WebReload {
    WebView webView;
    OnUrl onUrl;
    /**
     * Makes loaded() fire once per fragment, on the first finished page, and not on later
     * navigation or reloads.
     */
    boolean loaded;

    public void setOnUrl(OnUrl onUrl) {
        this.onUrl = onUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // The page calls window.app.pickPhoto() to change the user's portrait.
        webView.addJavascriptInterface(this, "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Checked in order: a URL containing /user/ is MY even if it also contains
                // product, and a URL matching neither is HOME.
                onUrl.goUrl(url.contains("/user/") ? MainActivity.Page.MY
                        : url.contains("product") ? MainActivity.Page.PRODUCT : MainActivity.Page.HOME);
                if (!loaded) {
                    loaded = true;
                    onUrl.loaded();
                }
            }
        });
        MainActivity activity = (MainActivity) getActivity();
        activity.setOnChageMenu(this);
        activity.setOnWebBack(this);
        activity.setOnWebReload(this);
        webView.loadUrl("http://app.shop.example/default.aspx");
        return webView;
    }

    @JavascriptInterface
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Started from the activity so that MainActivity.onActivityResult gets requestCode 1.
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void ChangeUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean wback(int code) {
        // Returns true only when the key was used to go back in the page history; false leaves the
        // key for the caller to handle.
        if (code == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void wreload() {
        webView.reload();
    }
}
