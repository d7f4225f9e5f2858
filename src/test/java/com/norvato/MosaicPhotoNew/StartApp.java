/*
 * Stands in for the launcher. The launch intent comes from the package manager, its activity class
 * is loaded by name and brought up, and the main looper is advanced ten seconds. Every window root
 * the window manager holds is then drawn, in order, onto one bitmap the size of the lowest window.
 * printTexts walks each tree depth-first and skips any view that is not VISIBLE together with all
 * its children.
 */
package com.norvato.MosaicPhotoNew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start: plays the host's part for one first run. It launches the launcher activity that the
 * manifest names, lets the splash animation run to its end, writes target/start-screen.png and
 * prints the texts on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names its activity only as a class name in its component;
        // Class.forName turns that into the class buildActivity needs.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        // idleFor moves the paused main looper's clock forward, so posts delayed by up to ten
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        // The activity's window first, then the dialogs over it, dimmed behind and centred.
        roots.sort(Comparator.comparingInt(
                root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        View base = roots.get(0);
        // The canvas is sized to the base window, and any part of a larger window falls outside
        // it.
        Bitmap screen = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // The new bitmap starts fully transparent; white fills the spots where no view draws.
        canvas.drawColor(Color.WHITE);
        System.out.println("Texts on screen:");
        for (View root : roots) {
            if (root != base) {
                // Before each later window, a translucent black fill is laid over everything drawn
                // so far.
                canvas.drawColor(0x99000000);
            }
            canvas.save();
            // The offset centres the window, e.g. a 300 px wide dialog on a 1080 px wide base
            // starts at (1080 - 300) / 2 = 390.
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f,
                    (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            // restore undoes the translate, so the next window is centred from the canvas origin
            // again.
            canvas.restore();
            printTexts(root);
        }
        File png = new File("target/start-screen.png");
        // The path is relative, so the file is written under whatever directory the test runs in.
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels and fields print no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
