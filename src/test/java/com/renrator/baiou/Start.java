/*
 * Launches the app the way Host does, waits for the update popup, then lays out the window's decor
 * view at 480 by 800, draws it with native graphics into a PNG and prints the page URL and every
 * visible text. The popup lives in its own window, so its texts are printed separately. share
 * builds the example panel, and panel() hands its grid to ShareTest and to the share test here.
 */
package com.renrator.baiou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renrator.baiou.cn.sharesdk.onekeyshare.CustomerLogo;
import com.renrator.baiou.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would (mvn -B test -Dtest=Start#start): the app server replacement, the
 * signed-in account, MainActivity launched and its first page loaded; prints what the screen shows
 * and writes target/start.png. Start#share runs the README's share panel example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.signIn();
        MainActivity main = Host.launch();
        // Waiting for the popup means the version check answer has been handled, so the printout
        // includes the popup's text.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View screen = main.getWindow().getDecorView();
        // EXACTLY specs fix the size at 480 by 800 whatever the emulated display is; measure and
        // then layout must both run before draw gives a sized picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved against the working directory, so the target folder must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("web page: " + Host.web(main).getUrl());
        print(screen);
        System.out.println("popup:");
        print(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Walks the tree depth first. An invisible view ends its whole subtree, and each TextView with
     * text, buttons included, prints on its own indented line.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The README's example: the share panel with its parameters, a custom logo and a callback. */
    public static void share(Activity activity, View.OnClickListener onLogo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // These parameters are the defaults for every platform; the callback below can override
        // them per platform.
        params.put("title", "商城");
        params.put("text", "好物推荐");
        CustomerLogo logo = new CustomerLogo();
        logo.logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ert_home_g);
        logo.label = "复制链接";
        // onLogo may be null, as in the landscape test.
        logo.listener = onLogo;
        ArrayList<CustomerLogo> logos = new ArrayList<CustomerLogo>();
        logos.add(logo);
        OnekeyShareThemeImpl share = new OnekeyShareThemeImpl();
        share.setShareParamsMap(params);
        share.setCustomerLogos(logos);
        // Runs for the chosen platform before it shares; for QQ the text becomes "QQ：好物推荐".
        share.setShareContentCustomizeCallback((platform, paramsToShare) -> paramsToShare.set("text", platform.getName() + "：好物推荐"));
        share.show(activity);
    }

    /**
     * Needs a share panel shown last: it idles the looper so the panel's dialog is built, then
     * takes the first child of the dialog's content view as the grid.
     */
    static GridView panel() {
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void share() throws Exception {
        Host.signIn();
        // The logo listener only prints, so tapping the custom cell is visible in the output.
        share(Host.launch(), v -> System.out.println("logo tapped"));
        print(panel());
    }
}
