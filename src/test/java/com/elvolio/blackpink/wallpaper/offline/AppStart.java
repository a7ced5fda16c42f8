package com.elvolio.blackpink.wallpaper.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: `mvn -B test -Dtest=AppStart`. Not named like a test, so the
 * plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Runs the main looper, its clock and the background threads until done holds, or 30 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts the launcher activity, lets it finish its work and starts the activity it hands over to. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = start(intent);
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : start(next);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.lv);
        System.out.println("Showing: " + activity.getClass().getSimpleName()
                + ", grid items: " + (grid == null ? 0 : grid.getAdapter().getItemCount()));
    }
}
