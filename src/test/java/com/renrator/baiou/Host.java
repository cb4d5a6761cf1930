package com.renrator.baiou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import appserver.AppServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part, for the start and the tests: the server replacement, the signed-in account, the launch. */
public class Host {
    public static void signIn() throws Exception {
        AppServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("name", "zhangsan")
                .putString("password", "123456").putString("userId", "100").putString("token", "token100").commit();
    }

    /** MainActivity as the launcher starts it, its first web page loaded as a WebView would. */
    public static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishLoad(web(main));
        return main;
    }

    /** Ends the page's load as a WebView would; from then on each page loaded ends too. */
    public static void finishLoad(WebView web) {
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    public static WebView web(MainActivity main) {
        return (WebView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView()).getChildAt(0);
    }

    /** Runs the main looper until the server's answers have come back, ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
