/*
 * Builds the English keyboard through KeyboardController over an EditText, types "café" with knob
 * key events (the "é" from the prediction list) and hides it with BACK; then checks how the knob
 * and the arrow keys move the focus: wrapping around the keys, stepping rows, and stopping at the
 * ends of the prediction list.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusHost;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardJobTest {

    private static final int CW = KeyboardKeyEvents.KEYCODE_KNOB_TICK_CW;
    private static final int CCW = KeyboardKeyEvents.KEYCODE_KNOB_TICK_CCW;

    private EditText editText;
    private View view;
    private KeyboardFocusHost host;
    private boolean hidden;

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        KeyboardFocusProvider.setProvider(() -> KeyboardKeyEvents.Capability.KNOB);
        // the delegate: one English keyboard, the test's context, and a flag for onHide
        final KeyboardController.KeyboardDelegate delegate = (KeyboardController.KeyboardDelegate)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {KeyboardController.KeyboardDelegate.class}, (proxy, method, args) -> {
                            switch (method.getName()) {
                                case "getSupportedKeyboards": return new String[] {"com.bosch.myspin.keyboard.en"};
                                case "getContext": return context;
                                case "onHide": hidden = true; return null;
                                default: return null;
                            }
                        });
        editText = new EditText(context);
        final KeyboardExtension keyboard = new KeyboardController(delegate, 480, 300).getKeyboardExtension();
        keyboard.setEditText(editText);
        view = keyboard.getKeyboardView();
        host = (KeyboardFocusHost) view;
    }

    private void key(final int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private String selected() {
        final List<MySpinKeyboardButton> buttons = host.isShowingPrediction() ? host.getPredictionButtons() : host.getButtons();
        for (MySpinKeyboardButton button : buttons) {
            if (button.isButtonSelected()) {
                return button.getText();
            }
        }
        return null;
    }

    /** Turns the knob clockwise until the button with the given text has the focus, then presses it. */
    private void press(final String text) {
        for (int i = 0; i < 100 && !text.equals(selected()); i++) {
            key(CW);
        }
        assertEquals(text, selected());
        key(KeyEvent.KEYCODE_ENTER);
    }

    @Test
    public void typesAWordWithTheKnobAndThePredictionListThenHides() {
        press("c");
        press("a");
        press("f");
        press("e");
        assertEquals("cafe", editText.getText().toString());
        press("*expand");
        assertTrue(host.isShowingPrediction());
        press("é");
        assertFalse(host.isShowingPrediction());
        assertEquals("café", editText.getText().toString());

        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(hidden);
    }

    @Test
    public void knobWrapsAroundTheButtons() {
        key(CW); // the first turn only sets the focus, on the first key
        assertEquals("q", selected());
        key(CCW);
        assertEquals("*hide", selected());
        key(CCW);
        assertEquals("*enter", selected());
        key(CW);
        assertEquals("*hide", selected());
    }

    @Test
    public void arrowsStepRowsAndStopAtTheEnds() {
        key(CW);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("a", selected());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("*123", selected());
        key(KeyEvent.KEYCODE_DPAD_DOWN); // no row below the last
        assertEquals("*123", selected());
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP); // no flyin shown: the top row is the hide button
        assertEquals("*hide", selected());

        press("e");
        press("*expand");
        key(CW); // focuses the first prediction
        key(CCW); // nothing before the first one on the first page
        assertEquals("é", selected());
        for (int i = 0; i < 6; i++) {
            key(CW);
        }
        assertEquals("ë", selected()); // the last prediction, no further page
    }
}
