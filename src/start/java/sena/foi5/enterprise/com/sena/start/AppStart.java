/*
 * The start: runs the app from its launcher activity under Robolectric (its host here) with the
 * stand-ins of stubs/host (web server, headset, Wi-Fi accessory, contacts), taps and types as it is told,
 * then prints the visible texts of the screen it reaches and writes a PNG of it.
 *   -Dsteps=bt_tupp_accept,et_x=Hello,back  views to tap (by id name), text to type, back presses
 *                    (a view that a finger could not reach, not shown or 0 pixels wide or high, is refused)
 *   -Dheadset=none   no headset paired          -Dpng=target/screen.png   where the PNG goes
 *   -Dcar=true       the car start, with knob steps: knob=next, knob=previous, knob=enter, knob=back, knob=dpad_up
 */
package sena.foi5.enterprise.com.sena.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bosch.myspin.serversdk.MySpinServerSDK;

import sena.foi5.enterprise.com.sena.MySpinMainActivity;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.Sena50xUtilActivity;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.standin.ContactsStandIn;
import sena.foi5.enterprise.com.sena.standin.HeadsetStandIn;
import sena.foi5.enterprise.com.sena.standin.WebStandIn;
import sena.foi5.enterprise.com.sena.standin.WifiAccessoryStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static final String HEADSET_NAME = "SENA 50S", HEADSET_ADDRESS = "00:01:95:12:34:56";

    public Activity activity;
    public ActivityController<? extends Activity> controller;
    public WebStandIn web;
    public HeadsetStandIn headset;
    public WifiAccessoryStandIn accessory;
    static AppStart last;

    /** Starts the stand-ins and the launcher activity, as the phone would, with every permission granted. */
    public Activity launch(boolean withHeadset) throws Exception {
        // a new run of the app ends what an earlier run left on (its stand-ins hold this machine's ports)
        if (last != null) last.stop();
        last = this;
        System.setProperty("sena.wa.ip", "127.0.0.1");
        System.setProperty("sena.wa.broadcast", "127.0.0.1");
        web = WebStandIn.start();
        accessory = new WifiAccessoryStandIn().start();
        if (withHeadset) {
            headset = HeadsetStandIn.install(HEADSET_NAME, HEADSET_ADDRESS);
        } else {
            HeadsetStandIn.installNone();
        }
        Application application = RuntimeEnvironment.getApplication();
        if (application.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY) == null) {
            ContactsStandIn.install();
        }
        resetScreens();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(application).grantPermissions(info.requestedPermissions);
        controller = Robolectric.buildActivity(Sena50xUtilActivity.class).setup();
        activity = controller.get();
        settle(3000);
        return activity;
    }

    /** The car start: the phone app has run once, then the head unit connects and starts MySpinMainActivity. */
    public ActivityController<MySpinMainActivity> launchCar(boolean withHeadset) throws Exception {
        if (last != null) last.stop();
        last = this;
        resetScreens();
        if (withHeadset) {
            headset = HeadsetStandIn.install(HEADSET_NAME, HEADSET_ADDRESS);
        } else {
            HeadsetStandIn.installNone();
        }
        Sena50xUtilData phone = new Sena50xUtilData(RuntimeEnvironment.getApplication());
        phone.readXML(1, phone.getContext().getString(R.string.xml_file_name), "en");
        phone.savePreferences();
        MySpinServerSDK.sharedInstance().setConnected(true);
        ActivityController<MySpinMainActivity> car = Robolectric.buildActivity(MySpinMainActivity.class).setup();
        activity = car.get();
        settle(4000);
        return car;
    }

    /** Each screen keeps its one instance in a static field; a new run of the app starts without them. */
    static void resetScreens() throws Exception {
        for (String name : new File("target/classes/sena/foi5/enterprise/com/sena").list()) {
            if (!name.startsWith("Fragment") || name.contains("$")) continue;
            Class<?> c = Class.forName("sena.foi5.enterprise.com.sena." + name.replace(".class", ""));
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    public void stop() {
        if (headset != null) headset.stop();
        if (accessory != null) accessory.stop();
        if (web != null) web.stop();
        web = null;
    }

    /** Lets the app's clock and its threads run for about the given time, following started activities. */
    public void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                controller = Robolectric.buildActivity(cls, next).setup();
                activity = controller.get();
            }
        }
    }

    public View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        return view;
    }

    /** The view, refused unless a finger could reach it: shown, and not 0 pixels wide or high after layout. */
    public View reachable(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException(activity.getResources().getResourceEntryName(view.getId()) + " on "
                    + activity.getClass().getSimpleName() + " cannot be reached: "
                    + (view.isShown() ? view.getWidth() + "x" + view.getHeight() + " pixels" : "not shown"));
        }
        return view;
    }

    /** Taps a view (a list's row, say) as a finger would, then lets the app answer as step does. */
    public void tap(View view) throws Exception {
        reachable(view).performClick();
        answer();
    }

    /** The text a TextView by that id name shows. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** One step: an id name to tap, "id=text" to type, or "back". */
    public void step(String step) throws Exception {
        if (step.startsWith("knob=")) {
            int key = Arrays.asList("previous", "next").indexOf(step.substring(5));
            MySpinServerSDK.sharedInstance().sendFocusControlEvent(key >= 0 ? 1000 + key
                    : KeyEvent.class.getField("KEYCODE_" + step.substring(5).toUpperCase()).getInt(null));
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.contains("=")) {
            ((EditText) reachable(view(step.substring(0, step.indexOf('=')))))
                    .setText(step.substring(step.indexOf('=') + 1));
        } else {
            reachable(view(step)).performClick();
        }
        answer();
    }

    void answer() throws Exception {
        settle(3000);
        // a page in a WebView reports it is loaded, as the phone's WebView would
        finishPageLoads(activity.getWindow().getDecorView());
        // as a person would, wait while the app shows its progress bar (at most 20 s)
        for (int t = 0; t < 20000 && busy(); t += 500) settle(500);
    }

    static void finishPageLoads(View view) {
        if (view instanceof WebView && view.isShown() && shadowOf((WebView) view).getWebChromeClient() != null) {
            shadowOf((WebView) view).getWebChromeClient().onProgressChanged((WebView) view, 100);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishPageLoads(((ViewGroup) view).getChildAt(i));
        }
    }

    boolean busy() {
        for (String id : new String[]{"ll_intro_progress_bar", "main_ll_progress"}) {
            View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            if (view != null && view.isShown()) return true;
        }
        return false;
    }

    /** The texts a person sees on the screen now. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public void png(String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("car")) {
            launchCar(!"none".equals(System.getProperty("headset")));
        } else {
            launch(!"none".equals(System.getProperty("headset")));
        }
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            if (!step.isEmpty()) step(step.trim());
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts()) System.out.println("  " + text);
        String path = System.getProperty("png", "target/screen.png");
        png(path);
        System.out.println("PNG: " + path);
        stop();
    }
}
