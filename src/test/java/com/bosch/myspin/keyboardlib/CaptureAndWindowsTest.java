/*
 * One test per SDK job (capture an Activity frame into a buffer, show and dismiss a
 * connected window, a binder call from MySpinService's Proxy to its Stub, a navigation Bundle
 * completed to its eight keys), then two rules: unchanged client data rebuilds nothing, and a
 * restored window dims after 15 seconds.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureAndWindowsTest {

    /**
     * Prefix for the client-data keys; clientData appends a suffix such as "SCREEN_WIDTH" to it to
     * build each of its four keys.
     */
    private static final String KEY = "com.bosch.myspin.clientdata.KEY_";
    /**
     * Prefix for the navigation keys: the validator's result is read under DEST + "CITY", DEST +
     * "DESCRIPTION" and DEST + "STREET", while a key without this prefix is checked to be dropped.
     */
    private static final String DEST = "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_";

    /**
     * Builds an activity through Robolectric's setup(), which runs it up to resumed and visible,
     * and replaces its content with a single TextView so the decor view has a child to draw.
     */
    private static Activity startActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("Hello car");
        activity.setContentView(text);
        return activity;
    }

    /**
     * Returns a new Bundle on each call, so the two updateFrameAttributes calls get equal contents
     * in distinct objects: an 800 by 480 screen plus two format values that go to the manager
     * unchanged.
     */
    private static Bundle clientData() {
        Bundle data = new Bundle();
        data.putInt(KEY + "SCREEN_WIDTH", 800);
        data.putInt(KEY + "SCREEN_HEIGHT", 480);
        data.putInt(KEY + "PIXELFORMAT", 2);
        data.putInt(KEY + "COMPRESSIONTYPE", 4);
        return data;
    }

    /**
     * Reads the views that Robolectric's window manager shadow has added; the window test compares
     * this count before and after show and dismiss.
     */
    private static List<View> windows(Activity activity) {
        ShadowWindowManagerImpl shadow = Shadow.extract(activity.getSystemService(WindowManager.class));
        return shadow.getViews();
    }

    @Test
    public void capturesActivityFrameAndReportsCompressedSize() throws Exception {
        Activity activity = startActivity();
        // The stream is sized 800 * 480 * 4 = 1,536,000 bytes, the same bound the final assertion
        // puts on the compressed frame.
        ClientConnection connection = new ClientConnection(
                MemoryBufferFactory.wrapStreamBuffer(new MemoryStream(800 * 480 * 4)));
        // The capturer factory gets a handler on the main looper, so work it posts runs only when
        // the test idles that looper.
        ScreenCaptureManager manager = new ScreenCaptureManager(connection,
                new ScreenCapturerFactory(activity.getSystemService(DisplayManager.class),
                        new ViewHierarchy(activity), new Handler(Looper.getMainLooper())),
                activity.getResources().getDisplayMetrics());
        manager.onConnected();
        // The first update returns true because these attributes differ from the ones the manager
        // held after onConnected.
        assertTrue(manager.updateFrameAttributes(clientData(), activity.getResources().getDisplayMetrics()));
        // rule: the same client data again changes nothing
        assertFalse(manager.updateFrameAttributes(clientData(), activity.getResources().getDisplayMetrics()));

        manager.start(ScreenCaptureManager.CaptureType.Activity);
        // the window's draw pass tells its draw listeners (Robolectric draws no surface itself)
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        // Runs the main-looper work queued so far, including anything posted in reaction to the
        // draw dispatch above.
        shadowOf(Looper.getMainLooper()).idle();
        manager.requestFrame();
        // Blocks until the connection reports a frame or the 10000 timeout passes, and yields the
        // frame's size.
        int size = connection.awaitFrame(10000);
        // Teardown runs in the reverse order of setup: capture stops before the connection is
        // dropped.
        manager.stop();
        manager.onDisconnected();

        // The message carries the size so a failure shows it; the size must lie strictly between 0
        // and 1,536,000.
        assertTrue("compressed size " + size, size > 0 && size < 800 * 480 * 4);
    }

    @Test
    public void connectedWindowIsShownDimmedAndDismissed() {
        Activity activity = startActivity();
        // A one-element array lets the lambda below record the callback, because a lambda can only
        // capture effectively final locals.
        boolean[] dismissRequested = new boolean[1];
        ConnectedWindowManager manager = new ConnectedWindowManager(() -> dismissRequested[0] = true);
        // An empty saved Bundle paired with this app's own package name is the restored state
        // that, per the rule below, makes the shown window dim.
        manager.restoreState(new Bundle(), activity.getPackageName(), new AppOverLockScreenFeature());
        // The count taken before show keeps the later assertions independent of how many windows
        // the activity already has.
        int before = windows(activity).size();

        manager.show(activity);
        List<View> shown = windows(activity);
        assertEquals(before + 1, shown.size());
        // The window added by show is the last view in the list.
        ViewGroup root = (ViewGroup) shown.get(shown.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // -1f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the window starts out
        // following the system brightness.
        assertEquals(-1f, params.screenBrightness, 0f);

        // rule: a window shown for a restored state of this package dims after 15 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Advancing the paused main looper by 15 seconds runs the delayed dim task, which sets
        // 0.1f on the same params object.
        assertEquals(0.1f, params.screenBrightness, 0f);

        // a tap on the dimmed window restores brightness, a tap on the bright one asks to dismiss
        root.getChildAt(1).performClick();
        assertEquals(-1f, params.screenBrightness, 0f);
        root.getChildAt(1).performClick();
        assertTrue(dismissRequested[0]);

        // Dismiss removes the window again, so the count is back to its starting value.
        manager.dismiss(activity);
        assertEquals(before, windows(activity).size());

        // a reset forgets the restored state: the next show makes a window of its own
        manager.restoreState(new Bundle(), activity.getPackageName(), new AppOverLockScreenFeature());
        // The reset comes after a fresh restoreState, so the show that follows makes a window of
        // its own and the count rises by one.
        manager.reset();
        manager.show(activity);
        assertEquals(before + 1, windows(activity).size());
    }

    @Test
    public void binderCallGoesThroughProxyToStub() throws Exception {
        MySpinServiceClient[] registered = new MySpinServiceClient[1];
        // An in-process Stub whose execute echoes its arguments and whose registerClient records
        // the client, so the test can see what crossed the binder.
        MySpinService.Stub service = new MySpinService.Stub() {
            @Override public IBinder asBinder() { return this; }
            @Override public void setDimensions(int orientation, int width, int height) { }
            @Override public void registerClient(MySpinServiceClient client, int pid, String packageName,
                                                 String appName, int capability, Bundle extras) {
                registered[0] = client;
            }
            @Override public Bundle getInfo() { return null; }
            @Override public boolean isActive() { return true; }
            @Override public Bundle getStatus() { return null; }
            @Override public void setParameters(int id, Bundle params) { }
            @Override public Bundle execute(int id, Bundle params) {
                Bundle result = new Bundle();
                // Joins the id and the "arg" string with a colon: 7 and "go" give "7:go", which
                // shows that both arguments survived the parcel.
                result.putString("echo", id + ":" + params.getString("arg"));
                return result;
            }
        };
        // The test requires the Proxy wrapper, so the calls below are marshalled through the
        // Stub's transaction handling instead of calling it directly.
        MySpinService proxy = MySpinService.Stub.asInterface(service);
        assertTrue(proxy instanceof MySpinService.Stub.Proxy);

        Bundle params = new Bundle();
        params.putString("arg", "go");
        assertEquals("7:go", proxy.execute(7, params).getString("echo"));
        assertTrue(proxy.isActive());

        MySpinServiceClient client = new MySpinServiceClient.Stub() { };
        // Extras are null here, so the marshalling has to carry a missing Bundle.
        proxy.registerClient(client, 1, "pkg", "app", 0, null);
        // Within one process the client's binder arrives at the Stub as the very object that was
        // passed in.
        assertSame(client, registered[0]);
    }

    @Test
    public void navigationDestinationGetsTheEightKeys() {
        Bundle input = new Bundle();
        input.putString(DEST + "CITY", "Stuttgart");
        // A key without the DEST prefix, used to show that the validator drops keys outside its
        // set.
        input.putString("other", "dropped");

        Bundle result = new NavigationDestinationValidator().validate(input);

        // The result has exactly eight entries: CITY keeps "Stuttgart", keys absent from the input
        // come back as "", and "other" is not among them.
        assertEquals(8, result.size());
        assertEquals("Stuttgart", result.getString(DEST + "CITY"));
        assertEquals("", result.getString(DEST + "DESCRIPTION"));
        assertEquals("", result.getString(DEST + "STREET"));
        assertFalse(result.containsKey("other"));
    }
}
