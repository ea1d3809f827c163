/*
 * Starts the activity that the package manager names as the app's launcher, runs the main looper,
 * and prints the application class and the screen reached. It draws the activity's decor view into
 * a bitmap of the same size. When a dialog is showing, it paints a translucent black layer and
 * draws the dialog's decor view centred on top. The result is saved as a PNG. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.telrivik.happycast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;



import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): Robolectric, the host here, starts the
 * app as Android does - MyApplication from the manifest, then the manifest's launcher activity -
 * with the stand-in server running; it prints the screen reached and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; its class is loaded by name
        // and checked to be an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may have been dismissed already, so it counts only while isShowing is
        // true.
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen reached: " + activity.getClass().getSimpleName()
                + (dialogShown ? ", with a dialog over it" : ""));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogShown) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x99 out of 0xFF is about 60 % black over the screen.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            // Offsets of half the size difference centre the dialog; a 320-pixel-wide screen and a
            // 280-pixel-wide dialog give 20.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                    (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
