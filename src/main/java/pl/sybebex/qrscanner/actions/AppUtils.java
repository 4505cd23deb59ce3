/*
 * Static helpers for the default SharedPreferences, long toasts and timestamped PNG file names.
 * Boolean preferences read false when unset and are written with commit, which saves
 * synchronously, so a read right after a write sees the new value.
 */
package pl.sybebex.qrscanner.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    private static SharedPreferences getPrefs(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static public boolean getBooleanPref(final Context context, final String key) {
            return getPrefs(context).getBoolean(key, false);
    }

    static public void setBooleanPref(final Context context, final String key, final boolean value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * A null context is skipped silently rather than passed to Toast.
     */
    public static void showToast(Context context, CharSequence charSequence) {
        if(context != null) {
            Toast.makeText(context, charSequence, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The name uses the local time to the second in the default locale, e.g. a capture at 14:05:09
     * yields qr_image_yyyyMMdd_140509.png, so two calls in the same second give the same name.
     */
    public static String createImageFileName() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return String.format("qr_image_%s.png", format.format(now));
    }
}
