/*
 * Boots the app under Robolectric with native graphics, lets it run, then records what it shows in
 * target/start. It saves the visible texts as text, the launcher's window as a PNG, and one
 * numbered PNG per dialog still showing. It prints a summary when done.
 */
package com.nornezo.nongken;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command (not part of the test run): starts the replacement server, boots the
 * app from the manifest (MyApplication, then the launcher) and writes what is on screen under
 * target/start/: texts.txt with the visible texts, screen.png of the launcher's window and
 * dialog-N.png of each dialog that is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity launcher = AppHost.launch();
        // The wait comes from the system property start.seconds, in seconds, default 5. For
        // example, -Dstart.seconds=12 idles for 12000 ms.
        AppHost.idle(Long.getLong("start.seconds", 5) * 1000);
        File dir = new File("target/start");
        // Files already in the folder from an earlier run are overwritten.
        dir.mkdirs();
        String texts = AppHost.screenTexts(launcher);
        Files.write(new File(dir, "texts.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        save(launcher.getWindow().getDecorView(), new File(dir, "screen.png"));
        int n = 0;
        // The shadow's list can still hold dialogs that have been dismissed, so only those showing
        // are saved. n counts saved ones only, so the names run dialog-1, dialog-2 with no gaps.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), new File(dir, "dialog-" + (++n) + ".png"));
            }
        }
        System.out.println(launcher.getClass().getName() + " is up; on screen:\n" + texts
                + "Written: " + dir.getAbsolutePath() + " (texts.txt, screen.png, " + n + " dialog PNGs)");
    }

    private static void save(View view, File file) throws IOException {
        // The bitmap takes the view's laid-out size, so the view must have been measured and laid
        // out before this is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
