/*
 * Runs one download per start request. The file is named from the string resource given by the
 * titleId extra with .apk added, and saved in the app's external files directory. On success the
 * file is opened with the package installer. Each download ends with stopSelf for its own startId,
 * which stops the service only if no later start has arrived.
 */
package com.renrator.baiou.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/** Downloads the newest version from the "url" extra and hands the file to the installer. */
public class UpdateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        File file = new File(getExternalFilesDir(null), getString(intent.getIntExtra("titleId", 0)) + ".apk");
        new AsyncHttpClient().get(intent.getStringExtra("url"), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                Log.i("TAG", "下载失败");
                stopSelf(startId);
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Needed because the installer is started from a service, which has no task of its
                // own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
