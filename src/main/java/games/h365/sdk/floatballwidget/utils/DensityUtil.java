package games.h365.sdk.floatballwidget.utils;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10dp at scale
        // 1.5 gives 15.5 and becomes 15.
        return (int) (dpValue * findScale(context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // The same bucketed scale divides here, so converting 15px back at scale 1.5 yields 10
        // rather than exactly inverting a raw density.
        return (int) (pxValue / findScale(context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Uses the bucketed scaledDensity, so the user's font size setting counts here, not in the
        // dp conversions.
        return (int) (pxValue / getScale(context) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * getScale(context) + 0.5f);
    }

    private static float getScale(Context context) {
        // Based on scaledDensity, so the user's font size setting affects the sp conversions.
        return findScale(context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 获取刘海区域，用于判断surface显示位置，避免遮挡
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if(null != decorView && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (null != rootWindowInsets) {
                return rootWindowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * Rounds the density up to the next of 1.0, 1.5, 2.0 or 3.0, e.g. 1.3 becomes 1.5 and 2.75
     * becomes 3.0; values above 3.0 pass through unchanged.
     */
    private static float findScale(float v) {
        if(v <= 1.0f) {
            v = 1.0f;
        } else if(v <= 1.5) {
            v = 1.5f;
        } else if(v <= 2.0f) {
            v = 2.0f;
        } else if(v <= 3.0f) {
            v = 3.0f;
        }
        return v;
    }
}
