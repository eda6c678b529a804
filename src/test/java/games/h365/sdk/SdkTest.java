/*
 * Base for the SDK tests: runs each under Robolectric with a fresh Activity and a callback that
 * appends every success and failure to lists the tests inspect, last() giving the newest success.
 * Before each test it resets DeepLinkManager's static fields by reflection. The helpers find the
 * floating ball among the content view's children and tap it with synthetic touches, and waitFor
 * polls the main looper so that work handed on from background threads can finish before
 * assertions.
 */
package games.h365.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's part in each test: an Activity and a DeepLinkCallback that records what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected Activity activity;
    protected final List<String> successes = new ArrayList<>();
    protected final List<String> failures = new ArrayList<>();
    /**
     * Both lists keep call order, so last() and failures.get(n) follow the order in which the SDK
     * called back.
     */
    protected final DeepLinkCallback cb = new DeepLinkCallback() {
        @Override
        public void onSuccess(String result) {
            successes.add(result);
        }

        @Override
        public void onFailure(String error) {
            failures.add(error);
        }
    };

    /**
     * DeepLinkManager keeps state for the life of the process, which here outlives each test's
     * application: the profile storage bound to an earlier application, the cached channel and
     * the hidden logo.
     */
    @Before
    public void startGame() throws Exception {
        setStatic(DeepLinkManager.class, "userProfileManager", null);
        setStatic(DeepLinkManager.class, "channel", "");
        setStatic(DeepLinkManager.class, "hideLogo", false);
        // setup() takes the Activity through create, start, resume and visible, so its content
        // view exists before the ball is added to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the given class, private ones included,
        // not inherited ones; set with a null target works because these fields are static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * With no success recorded yet this throws IndexOutOfBoundsException, so a waitFor condition
     * calling it needs an earlier result in the list.
     */
    protected String last() {
        return successes.get(successes.size() - 1);
    }

    /** The game's manifest meta-data, which the host holds. */
    protected void putMetaData(String key, String value) {
        // Edits the package info Robolectric holds for the app, which the SDK reads as manifest
        // meta-data; after a test sets the Bundle to null this throws NullPointerException.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Takes the first ImageView directly under the content view; before startBall there is none
     * and it returns null, so touch would then throw.
     */
    protected ImageView ball() {
        ViewGroup content = content();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                return (ImageView) content.getChildAt(i);
            }
        }
        return null;
    }

    protected void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        ball().dispatchTouchEvent(event);
        // The event is recycled only after dispatch has returned, since the view handles it
        // synchronously.
        event.recycle();
    }

    protected void tapBall() {
        // Both events use the same point, (10, 400), with no move in between, so the ball sees a
        // press and release in place.
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        touch(MotionEvent.ACTION_UP, 10, 400);
    }

    protected void startBall() {
        H365UnitySDK.initFloatBall(activity, true, cb);
        H365UnitySDK.showFloatingBall(activity, cb);
        // Idling runs whatever the two calls posted to the main thread before any test looks for
        // the ball.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that background threads hand on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for at most 10 s; the final idle and assert run even after a timeout,
        // so a condition that never holds fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
