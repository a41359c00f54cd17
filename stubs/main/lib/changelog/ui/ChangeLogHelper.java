/*
 * Stand-in for the change-log library the app calls, which is served nowhere. It reads the app's
 * change log, resource xml/changelog (<release version="N">text</release>, newest first), and
 * remembers in preferences the versionCode of the last run.
 */
package lib.changelog.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class ChangeLogHelper {

    private final Context context;
    /** versionCode of the last run, -1 on a fresh install. */
    private final int lastVersion;
    private final int currentVersion;

    public ChangeLogHelper(Context context) {
        this.context = context;
        lastVersion = prefs().getInt("lastVersionCode", -1);
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ChangeLogHelper", "no package info", e);
        }
        currentVersion = version;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("changelog", Context.MODE_PRIVATE);
    }

    /** True when this version has not run before; from then on the version counts as run. */
    public boolean isFirstRun() {
        boolean firstRun = lastVersion != currentVersion;
        if (firstRun) {
            prefs().edit().putInt("lastVersionCode", currentVersion).commit();
        }
        return firstRun;
    }

    /** The entries newer than the last run's version. */
    public AlertDialog getRecentChangesDialog() {
        return dialog("What's new", lastVersion);
    }

    /** Every entry of the change log. */
    public AlertDialog getFullLogDialog() {
        return dialog("Change log", Integer.MIN_VALUE);
    }

    private AlertDialog dialog(String title, int sinceVersion) {
        StringBuilder text = new StringBuilder();
        int id = context.getResources().getIdentifier("changelog", "xml", context.getPackageName());
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "release".equals(parser.getName())) {
                    String version = parser.getAttributeValue(null, "version");
                    String entry = parser.nextText().trim();
                    if (Integer.parseInt(version) > sinceVersion) {
                        text.append("Version ").append(version).append('\n').append(entry).append("\n\n");
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("ChangeLogHelper", "unreadable change log", e);
        } finally {
            parser.close();
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
