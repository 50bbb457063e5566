/*
 * Tracks device rotation through an OrientationEventListener and reports it to subscribers,
 * snapped to 0, 90, 180 or 270. It also reads screen size, status bar height, package presence and
 * external storage state. startListen creates the system listener, and each raw angle it delivers
 * passes through onDeviceOrientationChanged, which notifies subscribers only when the snapped
 * value changes. All orientation state is static and shared by every caller. stopListen resets the
 * orientation to 0 and drops every subscriber, so subscribers must register again after listening
 * restarts.
 */
package com.nordetix.doubleexposurelib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {


    //设备方向改变事件监听器
    public interface OnDeviceOrientationChangedListener {
        void onDeviceOrientationChanged(int orientation);
    }

    private static OrientationEventListener listener;

    /**
     * Last snapped orientation; it starts at 0 and returns to 0 in stopListen.
     */
    private static int sCurrentDeviceOrientation = 0;
    private static int sScreenHeight;
    private static int sScreenWidth;
    private static int mOrientationSource;
    private static List<OnDeviceOrientationChangedListener> mListeners = new ArrayList<>();

    /**
     * The created listener is kept in a static field so that stopListen can disable it later.
     */
    public synchronized static void startListen(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                DeviceUtils.onDeviceOrientationChanged(orientation);
            }

        };
        listener.enable();
    }

    //屏幕宽
    public final static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        sScreenWidth = p.x;
        return sScreenWidth;
    }

    //获取屏幕高
    public final static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        sScreenHeight = p.y;
        return sScreenHeight;
    }

    //获取状态栏高度
    public final static int getStatusBarHeight(@NonNull final Context context) {
        // Looks up the platform "status_bar_height" dimension by name; when it is not found the id
        // is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    private static synchronized void onDeviceOrientationChanged(int orientation) {
        mOrientationSource = orientation;
        // Ranges around 90 report 270 and ranges around 270 report 90: for example 100 gives 270,
        // 200 gives 180 and 300 gives 90, while 20, 330 and the unknown value -1 fall through to
        // 0.
        int currentOrientation = 0;
        if (orientation > 45 && orientation <= 135) {
            currentOrientation = 270;
        } else if (orientation > 135 && orientation <= 225) {
            currentOrientation = 180;
        } else if (orientation > 225 && orientation <= 315) {
            currentOrientation = 90;
        }
        // Subscribers hear only about a change of range, so wobbles within one range send nothing.
        if (sCurrentDeviceOrientation != currentOrientation) {
            sCurrentDeviceOrientation = currentOrientation;
            for (OnDeviceOrientationChangedListener listener : mListeners) {
                listener.onDeviceOrientationChanged(sCurrentDeviceOrientation);
            }
        }
    }

    public synchronized static void stopListen() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
        sCurrentDeviceOrientation = 0;
        mListeners.clear();
    }

    public static int getDeviceOrientation() {
        return sCurrentDeviceOrientation;
    }


    public synchronized static void addOnDeviceOrientationChangedListener(OnDeviceOrientationChangedListener listener) {
        // The new subscriber is told the current orientation at once, before it is added, so it
        // does not wait for the next change.
        listener.onDeviceOrientationChanged(sCurrentDeviceOrientation);
        mListeners.add(listener);
    }

    public synchronized static void removeOnDeviceOrientationChangedListener(OnDeviceOrientationChangedListener listener) {
        mListeners.remove(listener);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package raises NameNotFoundException, which leaves packageInfo null and makes
        // the result false.
        return packageInfo != null;
    }

    public static boolean hasEnoughSpace(long kb) {
        long space = AvailableSpaceHandler.getExternalAvailableSpaceInBytes();
        // The argument is in kilobytes and is scaled to bytes before the comparison, so 500
        // becomes 512000.
        return space >= kb * 1024;
    }

    public static boolean checkSdcardState() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED; read-only mounts and every other state give false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
