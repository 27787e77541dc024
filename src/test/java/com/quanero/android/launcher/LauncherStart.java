package com.quanero.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.wallpaper.DeviceImages;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts the launcher in its host with a few apps installed,
 * runs the steps given in the system property "steps" (separated by ';'), and after the start and
 * each step writes a PNG of the screen to target/start/ and prints the page shown and its labels.
 * Steps: tap:TEXT, longpress:TEXT (longpress:@X,Y at a point of the screen, in pixels),
 * swipe:left|right|up|down, type:TEXT (into the field tapped; a field is tapped by its text or,
 * empty, its hint), home, back, restart,
 * open:ACTION (the system opens this app's activity for the action), drag:X1,Y1,X2,Y2 (a finger
 * moved between two points of the screen, in pixels), move:TEXT>TEXT (long-press one view, then
 * move it onto the other),
 * pref:KEY=true|false|NUMBER (before the launcher shows it, as the settings screen would write it),
 * admin:nowallpaper (an admin disallows setting the wallpaper),
 * widget:LABEL|cancel (in the system's widget picker: picks the widget or leaves the picker),
 * configure:ok|cancel (the screen that sets up the picked widget: finishes or leaves it),
 * disable:LABEL (Browser turns its shortcut LABEL off).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        LauncherHost host = new LauncherHost();
        LauncherHost.resetSingletons();
        host.installApps();
        DeviceImages.install();
        String steps = System.getProperty("steps", "");
        int index = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.startsWith("pref:")) {
                String[] keyValue = step.substring(5).split("=", 2);
                String value = keyValue[1];
                if ("true".equals(value) || "false".equals(value)) {
                    Utilities.getPrefs(host.mApp).edit().putBoolean(keyValue[0], Boolean.parseBoolean(value)).commit();
                } else {
                    Utilities.getPrefs(host.mApp).edit().putInt(keyValue[0], Integer.parseInt(value)).commit();
                }
            }
        }
        host.start();
        report(host, index++, "start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("pref:")) {
                continue;
            }
            String argument = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "tap":
                    host.tap(argument);
                    break;
                case "longpress":
                    if (argument.startsWith("@")) {
                        String[] point = argument.substring(1).split(",");
                        host.longPress(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                    } else {
                        host.longPress(argument);
                    }
                    break;
                case "move":
                    String[] ends = argument.split(">", 2);
                    host.move(LauncherHost.find(ends[0]), LauncherHost.find(ends[1]));
                    break;
                case "disable":
                    host.disableShortcut(argument);
                    break;
                case "swipe":
                    host.swipe(argument);
                    break;
                case "type":
                    host.type(argument);
                    break;
                case "home":
                    host.home();
                    break;
                case "back":
                    host.back();
                    break;
                case "restart":
                    host.restart();
                    break;
                case "open":
                    host.open(argument);
                    break;
                case "drag":
                    String[] p = argument.split(",");
                    host.touch(Float.parseFloat(p[0]), Float.parseFloat(p[1]),
                            Float.parseFloat(p[2]), Float.parseFloat(p[3]), 300);
                    break;
                case "admin":
                    shadowOf(WallpaperManager.getInstance(host.mApp))
                            .setIsSetWallpaperAllowed(!"nowallpaper".equals(argument));
                    break;
                case "widget":
                    host.pickWidget("cancel".equals(argument) ? null : argument);
                    break;
                case "configure":
                    host.configureWidget("ok".equals(argument));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step: " + step);
            }
            report(host, index++, step);
        }
    }

    private static Toast sLastToast;
    private static Dialog sLastDialog;

    private static void report(LauncherHost host, int index, String step) throws Exception {
        File png = new File("target/start/step-" + index + ".png");
        host.writePng(png);
        System.out.println("[" + index + "] " + step + " -> " + host.pageShown() + "  (" + png + ")");
        System.out.println("    shows: " + String.join(" | ", host.labels()));
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != sLastToast) {
            sLastToast = ShadowToast.getLatestToast();
            // AndroidUtilCode's toasts show their text in a view of their own.
            TextView text = sLastToast.getView() == null ? null
                    : LauncherHost.findType(sLastToast.getView(), TextView.class);
            System.out.println("    message: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != sLastDialog) {
            // A dialog opened during the step, also one that closed again (a restart's progress).
            sLastDialog = dialog;
            System.out.println("    dialog: " + firstText(dialog.getWindow().getDecorView()));
        }
        if (HostStatusBarManager.sNotificationsExpanded) {
            // The person looks at the notifications and pushes the panel back up.
            HostStatusBarManager.sNotificationsExpanded = false;
            System.out.println("    status bar: notification panel pulled down");
        }
        while (!host.mStartedIntents.isEmpty()) {
            System.out.println("    started: " + host.mStartedIntents.remove(0));
        }
    }

    /** The first text that the view, or a view inside it, holds. */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
