package com.brilerex.glsyouth;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as its host: builds MainActivity, creates
 * each service that it started and runs their background tasks against the samples in stubs/,
 * turns left -Dswipes=N times, then writes a screenshot into target/ and prints its path.
 * Not a test: the plain test command leaves it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String stubs = new File("stubs").getAbsoluteFile().toURI().toString();
        MailChimpService.feedUrl = stubs + "newsletter.xml";
        VimeoService.feedUrl = stubs + "videos.xml";
        NotificationService.feedUrl = stubs + "notifications.xml";

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startServices(activity);
        for (int i = Integer.getInteger("swipes", 0); i > 0; i--) {
            activity.sendBroadcast(new Intent("SWIPED_LEFT"));
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file);
        System.out.println("Newsletter link: " + MainActivity.mailChimpLink);
    }

    /** Creates and starts every service that the app asked for. */
    @SuppressWarnings("unchecked")
    static void startServices(MainActivity activity) throws Exception {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            startService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
        }
    }

    /**
     * Creates and starts a service as Android would. Its background task runs to the end before
     * this returns; then the main looper delivers what the task posted back.
     */
    static void startService(Class<? extends Service> service, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
