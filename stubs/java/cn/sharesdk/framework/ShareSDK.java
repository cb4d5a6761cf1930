/* Stand-in for ShareSDK (not the real library): a fixed list of platforms that share through the system. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Platform[] platforms;

    public static void initSDK(Context context) {
        Context app = context.getApplicationContext();
        platforms = new Platform[] {new Platform(app, "Wechat"), new Platform(app, "WechatMoments"),
                new Platform(app, "QQ"), new Platform(app, "SinaWeibo"), new Platform(app, "ShortMessage")};
    }

    public static Platform[] getPlatformList() {
        return platforms;
    }
}
