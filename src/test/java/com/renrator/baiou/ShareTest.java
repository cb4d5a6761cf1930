/*
 * Tests the share panel that Start.share opens, once in portrait and once with the "land"
 * qualifier, reading the panel's grid through Start.panel. The portrait test checks the column
 * count and the cell order, then checks that a platform cell starts an ACTION_SEND carrying the
 * customised text and that the last cell runs the custom logo's listener instead.
 */
package com.renrator.baiou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void portraitPanelSharesCustomisedParametersOrRunsTheLogo() throws Exception {
        Host.signIn();
        MainActivity main = Host.launch();
        // A one-element array, so that the lambda can record the tap.
        boolean[] logoTapped = {false};
        Start.share(main, v -> logoTapped[0] = true);
        GridView grid = Start.panel();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(4, grid.getNumColumns());
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with a null convertView builds each cell anew; each cell is a TextView
            // showing its label.
            cells.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        // The five platforms come in the ShareSDK stub's list order, followed by the custom logo's
        // label.
        assertEquals(List.of("Wechat", "WechatMoments", "QQ", "SinaWeibo", "ShortMessage", "复制链接"), cells);

        // Position 2 is the QQ cell.
        grid.performItemClick(null, 2, 2);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("QQ", shared.getStringExtra("platform"));
        // The text comes from the customise callback in Start.share, the platform's name followed
        // by "：好物推荐", while the title keeps the value from the parameter map.
        assertEquals("QQ：好物推荐", shared.getStringExtra("text"));
        assertEquals("商城", shared.getStringExtra("title"));
        assertFalse(logoTapped[0]);

        // A fresh panel is opened for the logo click.
        Start.share(main, v -> logoTapped[0] = true);
        // Position 5 is the sixth cell, the custom logo, whose listener must run.
        Start.panel().performItemClick(null, 5, 5);
        assertTrue(logoTapped[0]);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeOpensTheLandPage() throws Exception {
        Host.signIn();
        MainActivity main = Host.launch();
        Start.share(main, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(6, Start.panel().getNumColumns());
    }
}
