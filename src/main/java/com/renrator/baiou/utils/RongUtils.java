/*
 * Connects the IM client with a token. The result is only logged, so callers get no signal of
 * success or failure.
 */
package com.renrator.baiou.utils;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongUtils {
    /** Connects the IM with the signed-in user's token. */
    public static void httpGetTokenSuccess(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.i("TAG", "融云连接成功" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("TAG", "融云连接失败" + errorCode);
            }
        });
    }
}
