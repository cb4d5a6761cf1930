/* Stand-in for a ShareSDK platform (not the real library): sharing sends the parameters to the system. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final Context context;
    private final String name;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** An ACTION_SEND with the platform's name and every parameter as an extra. */
    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("platform", name);
        for (Map.Entry<String, Object> entry : params.params.entrySet()) {
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class ShareParams {
        final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<String, Object>(params);
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }
    }
}
