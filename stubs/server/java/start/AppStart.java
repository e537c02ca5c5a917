// Start command (not a unit test): starts the backend stand-in server, then launches the app under
// Robolectric the way Android would and writes a PNG of each screen reached to target/screens/.
// Run: mvn -B test -Dtest=AppStart   (settings: -Dlaunches=3 -Dscreen.millis=6000 -Dstub.port=0)
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each launch starts the app's launcher activity as the launcher does, then follows every activity
 * the app itself starts (pausing, stopping and destroying the ones left or finished, as the system
 * does), letting the main looper run in real time. A screen is left when it starts the next one, or
 * after screen.millis. Between launches the system closes the task; the process (its memory and
 * preferences) stays, so a later launch sees what an earlier one stored (a registered guest, a login).
 */
@RunWith(WithStubServer.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    /** An activity of the task, with the lifecycle state the runner drove it to. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        boolean resumed = true;
        boolean stopped;
        boolean destroyed;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    private final File screens = new File(System.getProperty("basedir", "."), "target/screens");
    private final long screenMillis = Long.getLong("screen.millis", 6000);
    private Application app;

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        app = RuntimeEnvironment.getApplication();
        int launches = Integer.getInteger("launches", 3);
        List<String> reached = new ArrayList<>();
        for (int launch = 1; launch <= launches; launch++) {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            System.out.println("[start] launch " + launch);
            while (shadowOf(app).getNextStartedActivity() != null) {
                // started after the last launch was watched: the closed task's, not this launch's
            }
            List<Screen> task = new ArrayList<>();
            for (int step = 1; intent != null; step++) {
                Screen screen = show(intent, task);
                if (screen == null) break;
                intent = watch(screen);
                String name = screen.controller.get().getClass().getSimpleName();
                File png = new File(screens, launch + "-" + step + "-" + name + ".png");
                draw(screen.controller.get(), png);
                System.out.println("[start] launch " + launch + " screen " + step + ": " + name + " -> " + png);
                reached.add(name);
                finishDone(task);
            }
            for (Screen screen : task) {
                close(screen);
            }
        }
        System.out.println("[start] screens reached: " + reached);
        if (reached.isEmpty()) throw new IllegalStateException("the launcher activity did not start");
    }

    /** Starts the activity the intent names on top of the task; null when it is not the app's or fails. */
    private Screen show(Intent intent, List<Screen> task) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("[start] leaves the app: " + intent);
            return null;
        }
        Screen top = task.isEmpty() ? null : task.get(task.size() - 1);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            intent.setComponent(component);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (top != null && top.resumed && !top.destroyed) {
                top.controller.pause();
                top.resumed = false;
            }
            controller.setup();
            if (top != null && !top.stopped) {
                top.controller.stop();
                top.stopped = true;
            }
            Screen screen = new Screen(controller);
            task.add(screen);
            return screen;
        } catch (Throwable e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            System.out.println("[start] " + component.getShortClassName() + " can't start: " + cause);
            e.printStackTrace(System.out);
            return null;
        }
    }

    /** Runs the main looper in real time until the app starts another activity (returned) or screen.millis pass. */
    private Intent watch(Screen screen) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long last = start;
        while (System.currentTimeMillis() - start < screenMillis) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            if (screen.controller.get().isFinishing()) return null;
        }
        return null;
    }

    /** Destroys the activities that finished, as the system does. */
    private void finishDone(List<Screen> task) {
        for (Screen screen : task) {
            if (!screen.destroyed && screen.controller.get().isFinishing()) close(screen);
        }
    }

    private void close(Screen screen) {
        if (screen.destroyed) return;
        if (screen.resumed) screen.controller.pause();
        if (!screen.stopped) screen.controller.stop();
        screen.controller.destroy();
        screen.resumed = false;
        screen.stopped = true;
        screen.destroyed = true;
    }

    private static void draw(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
