/*
 * Restarts the app. Once created, the service waits 10 ms, launches SplashActivity as a launcher
 * entry in a new task, and stops itself. Its onDestroy then schedules System.exit(0) one second
 * later on the same Handler, so the process ends after the activity start has been requested.
 * launchMainActivity is static, so it can be called without the service and given optional extras.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;

import com.bririrex.app.ui.activity.SplashActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 重启
 *
 */
public class RebootService extends Service {

    /**
     * Created in onCreate, which runs on the main thread, so both the relaunch and the delayed
     * exit run on the main looper.
     */
    Handler handler;

    private void relaunchApp() {
        launchMainActivity(this, null);
        stopSelf();
    }

    public static void launchMainActivity(
            Context context, Map<String,Object> extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Required because the context may be a Service, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(
                new ComponentName(context.getPackageName(),
                        SplashActivity.class.getName()));

        // Only the listed types are copied. A null value or any other type, such as Float or
        // Double, is skipped without error. Parcelable is tested before Serializable, so an object
        // that is both is sent as Parcelable.
        if(extras != null) {
            for(Map.Entry<String,Object> entry : extras.entrySet()) {
                Object val = entry.getValue();
                if(val instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer)val);
                }else if(val instanceof Short){
                    intent.putExtra(entry.getKey(), (Short)val);
                } else if(val instanceof Long) {
                intent.putExtra(entry.getKey(),(Long)val);
            } else if(val instanceof Byte) {
                    intent.putExtra(entry.getKey(),(Byte)val);
                }  else if(val instanceof Boolean) {
                    intent.putExtra(entry.getKey(),(Boolean)val);
                } else  if(val instanceof String){
                    intent.putExtra(entry.getKey(),(String)val);
                } else   if(val instanceof Parcelable){
                    intent.putExtra(entry.getKey(),(Parcelable)val);
                } else if(val instanceof Serializable) {
                    intent.putExtra(entry.getKey(),(Serializable)val);
                }
            }
        }
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                relaunchApp();
            }
        },10L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reached through stopSelf in relaunchApp, so the exit comes about one second after the
        // activity start request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },1000L);
    }
}
