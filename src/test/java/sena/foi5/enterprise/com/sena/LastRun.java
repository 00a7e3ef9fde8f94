package sena.foi5.enterprise.com.sena;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;

import org.robolectric.shadows.ShadowInstrumentation;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;

// Ends the main screen a run leaves behind (AppStart.stop keeps it): the fragments it holds are kept in statics
// and would not join the next run's screen.
final class LastRun {
    static void end() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        Fragment shown = data == null ? null : data.getFragmentPrev();
        Activity screen = shown == null ? null : shown.getActivity();
        if (screen == null || screen.isDestroyed()) return;
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(screen);
        phone.callActivityOnStop(screen);
        phone.callActivityOnDestroy(screen);
    }
}
