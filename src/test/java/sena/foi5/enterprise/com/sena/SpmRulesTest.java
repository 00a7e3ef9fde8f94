/*
 * Robolectric tests of the pairing list's rules, reusing SpmJobTest's addresses and helpers, which
 * is why host runs before each launch. One test checks which QR codes are refused, one checks the
 * order and wrap-around of the three-slot list, and one checks that edits made while the headset
 * is off reach it at the next connection. The last test restarts the app twice in one method,
 * closing each AppStart before making the next.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sena.foi5.enterprise.com.sena.SpmJobTest.A;
import static sena.foi5.enterprise.com.sena.SpmJobTest.B;
import static sena.foi5.enterprise.com.sena.SpmJobTest.NONE;
import static sena.foi5.enterprise.com.sena.SpmJobTest.add;
import static sena.foi5.enterprise.com.sena.SpmJobTest.close;
import static sena.foi5.enterprise.com.sena.SpmJobTest.openPairingList;
import static sena.foi5.enterprise.com.sena.SpmJobTest.scan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class SpmRulesTest {
    /**
     * Two more addresses, so that four riders can be added to a list with three slots.
     */
    static final String C = "0001953333CC", D = "0001954444DD";
    AppStart app = new AppStart();

    @Before
    public void setUp() {
        SpmJobTest.host();
    }

    @After
    public void tearDown() {
        close(app);
        app.stop();
    }

    @Test
    public void qrCodesWithoutTheMarkersOrTheirSixFieldsOrOfThisHeadsetAreRefused() throws Exception {
        app.launch(true);
        openPairingList(app);
        // Three refused codes. The first lacks the SPM and MPS lines, the second lacks the rider's
        // name line, and the third is the headset's own code as read in SpmJobTest.
        for (String code : new String[]{"3200\n50R\nRider C\n" + C + "\n1", "SPM\n3200\n50R\n" + C + "\n1\nMPS",
                "SPM\n3100\n50S\nSENA 50S\n000195123456\n1\nMPS"}) {
            app.step("rl_spm_add_button");
            scan(app, code);
            // The scanner staying open and the result panel staying hidden mean the code was
            // refused.
            assertTrue(app.view("ll_spm_add_scanner").isShown());   // still scanning, nothing to add
            assertFalse(app.view("ll_spm_add_result").isShown());
            // Back closes the scanner so the next code starts from the list again.
            app.step("back");
        }
        assertArrayEquals(new String[]{NONE, NONE, NONE}, app.headset.pairedIntercoms);
    }

    @Test
    public void newestFirstTheOldestDropsOffUpAndDownWrapAround() throws Exception {
        app.launch(true);
        openPairingList(app);
        add(app, A, "Rider A");
        add(app, B, "Rider B");
        add(app, C, "Rider C");
        add(app, D, "Rider D");
        // The fourth rider pushes out the oldest, A. For example, after A, B, C and D the list is
        // D, C, B.
        assertArrayEquals(new String[]{D, C, B}, app.headset.pairedIntercoms);
        // Adding B again moves it up instead of adding a second copy, so C, the oldest left, now
        // sits at the bottom.
        add(app, B, "Rider B");                               // again: moved to the top
        assertArrayEquals(new String[]{B, D, C}, app.headset.pairedIntercoms);
        app.step("rl_spm_edit_button");
        app.step("ll_spm_main_list_1");
        // Up from slot 1 wraps round to slot 3, and down from slot 3 wraps round to slot 1.
        app.step("ll_spm_main_action_up");                    // up from the top: to the bottom
        assertArrayEquals(new String[]{D, C, B}, app.headset.pairedIntercoms);
        app.step("ll_spm_main_action_down");                  // down from the bottom: to the top
        assertArrayEquals(new String[]{B, D, C}, app.headset.pairedIntercoms);
    }

    @Test
    public void unchangedRecordsFollowTheHeadsetEditsMadeWhileItIsOffAreWrittenToIt() throws Exception {
        app.launch(true);
        // Put on the headset directly, not through the app, so the app's list can only show it by
        // reading the headset.
        app.headset.pairIntercom(0, A, "Rider A");              // paired on the headset itself
        openPairingList(app);
        assertEquals("Rider A", app.text("tv_spm_main_list_1"));
        close(app);
        app.stop();

        app = new AppStart();                                 // headset off: reorder the saved list
        app.launch(false);
        openPairingList(app);
        app.step("rl_spm_edit_button");
        app.step("ll_spm_main_list_1");
        // Done without a headset, so the move is only in the app's saved list.
        app.step("ll_spm_main_action_down");
        assertEquals("Rider A", app.text("tv_spm_main_list_2"));
        close(app);
        app.stop();

        app = new AppStart();                                 // headset on: it gets the edited list
        app.launch(true);
        // Three seconds lets the connected headset receive the list the app saved.
        app.settle(3000);
        // A is now in the second slot, where the offline edit put it.
        assertArrayEquals(new String[]{NONE, A, NONE}, app.headset.pairedIntercoms);
    }
}
