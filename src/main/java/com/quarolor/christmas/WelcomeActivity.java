/*
 * Shows a splash screen that opens MusicActivity with a fade after one second and then closes
 * itself. If external storage is not mounted and writable, it shows a toast and closes at once. It
 * also initialises the ad SDK and, when the Google services framework package is installed,
 * handles GCM registration. An empty registration id starts a new registration; an existing id is
 * sent to the server on a background task and unregistered if that fails. onDestroy undoes the
 * pending delayed work and the task.
 */
package com.quarolor.christmas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.inter.firesdklib.AdSdk;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

    /**
     * Created on the UI thread, so posted runnables run there; onDestroy clears its queue so
     * neither the delayed jump nor the delayed finish runs after the activity is gone.
     */
    private Handler mHandler = new Handler();

    /**
     * Non-null only while a server registration is running; onPostExecute clears it and onDestroy
     * cancels it.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        AdSdk.initSdk(this);

        setContentView(R.layout.activity_layout_main);

        if (!isExistSdcard()) {
            Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // 延时1000毫秒跳转
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    gotoMainActivity();
                }
            }, 1000);
        }

        // Any exception from the GCM calls, such as a failed manifest check, is swallowed so
        // startup continues.
        try {
            GCMRegistrar.checkManifest(this);
            if (new CheckPackage().isInstall("com.google.android.gsf", WelcomeActivity.this)) {
                final String regId = GCMRegistrar.getRegistrationId(this);
                // An empty id means the device has no stored registration yet.
                if (regId.equals("")) {
                    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                } else {
                    final Context activity = this;
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            boolean registered =
                                    ServerUtilities
                                            .register(activity, regId);
                            if (!registered) {
                                GCMRegistrar.unregister(activity);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }

                    };
                    mRegisterTask.execute(null, null, null);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AdSdk.dismissFloat(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        try {
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 跳转到音乐界面
     */
    public void gotoMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MusicActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // 延时3000毫秒为了使动画播放完整
        mHandler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * True only when external storage is mounted and its root directory can be written.
     */
    public boolean isExistSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite();
    }
}
