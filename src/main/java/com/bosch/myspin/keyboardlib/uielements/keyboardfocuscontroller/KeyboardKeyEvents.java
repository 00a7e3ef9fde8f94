/*
 * Defines the int constants used to express keyboard key events and platform control capabilities.
 * Each Capability value is a single bit, so a set of controls is described by OR-ing them, as in
 * KNOB | ARROW_4_WAY = 5. Capability.asString turns such a mask back into a list of readable
 * labels. ACTION_PRESS and ACTION_RELEASE are 0 and 1, while the extended actions and the knob and
 * navigation keycodes use values from 1000 up, and ACTION_ABORT uses 2000.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Container class which holds the Keyboard defined Key Events.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class KeyboardKeyEvents {

    /**
     * Represents capability of the platform controls, as a bit-mask.
     *
     * {@see KeyboardFocusProvider} for details about how to set the capability into keyboard, and
     * {@see KeyboardFocusProvider.FocusCapabilityProvider} for details about how to provide the capabilities to KeyboardFocusProvider.
     */
    public static class Capability {
        /** No capability. */
        public static final int NONE = 0;
        /** Indicates rotary control is available. */
        public static final int KNOB = 1;
        /** Indicates two-way arrow control is available. */
        public static final int ARROW_2_WAY = 1<<1;
        /** Indicates four-way arrow control is available. */
        public static final int ARROW_4_WAY = 1<<2;

        /**
         * Returns the concatenation of the provided bit-mask {@link KeyboardKeyEvents.Capability} in human-readable string.
         *
         * @param bitMask the bit-mask of the capability.
         * @return the string representation of the {@link KeyboardKeyEvents.Capability}.
         */
        public static String asString(int bitMask) {
            // Collects one label for each known bit that is set, each followed by "; ", and the
            // trailing separator is cut off at the end.
            String r = "";
            // Zero is answered before the bit tests because with no bits set r would stay empty
            // and the check below would throw.
            switch (bitMask) {
                case NONE: return "None";
                default:
                    break;
            }
            // Each known bit is tested on its own, so a combined mask yields several labels,
            // always in the order Knob, 2-Way-Arrow, 4-Way-Arrow. Bits outside these three are
            // ignored here, so a mask of 9 gives just "Knob".
            if ((bitMask & KNOB) == KNOB) {
                r += "Knob; ";
            }
            if ((bitMask & ARROW_2_WAY) == ARROW_2_WAY) {
                r += "2-Way-Arrow; ";
            }
            if ((bitMask & ARROW_4_WAY) == ARROW_4_WAY) {
                r += "4-Way-Arrow; ";
            }

            // Reached only by a non-zero mask that has none of the three known bits set, such as
            // 8, which then throws instead of returning text.
            if (r.isEmpty()) {
                throw new IllegalArgumentException("Unknown or unhandled capability provided: " + bitMask);
            }
            // Drops the "; " after the last label: a mask of 5 builds "Knob; 4-Way-Arrow; " and
            // returns "Knob; 4-Way-Arrow".
            return r.substring(0, r.length()-2);
        }
    }

    /**
     * Key action constant for key-press action. Use this as a KeyEvent.ACTION_* - like int constant for your key press event
     */
    public static final int ACTION_PRESS = 0;

    /**
     * Key action constant for key-release action. Use this as a KeyEvent.ACTION_* - like int constant for your key release event
     */
    public static final int ACTION_RELEASE = 1;

    /**
     * Extended keyboard action constant for key-long-press action. Use this as a KeyEvent.ACTION_* - like int constant for your key long press event
     */
    public static final int ACTION_LONG_PRESS = 1010;

    /**
     * Extended keyboard action constant for key-click action. Use this as a KeyEvent.ACTION_* - like int constant for your key click event
     */
    public static final int ACTION_CLICK = 1011;

    /**
     * Key action constant for aborting a key event sequence.
     */
    public static final int ACTION_ABORT = 2000;

    /**
     * Keycode for a CCW (CounterClockwise) turn of the rotary (KNOB) control.
     * Use this as a KeyEvent.KEYCODE_* - like int constant for your key CCW tick event.
     */
    public static final int KEYCODE_KNOB_TICK_CCW = 1000;

    /**
     * Keycode for a CW (Clockwise) turn of the rotary (KNOB) control.
     * Use this as a KeyEvent.KEYCODE_* - like int constant for your key CW tick event.
     */
    public static final int KEYCODE_KNOB_TICK_CW = 1001;

    /**
     * Keycode for a "previous" key event.
     * Use this as a KeyEvent.KEYCODE_* - like int constant for your key "previous" event.
     */
    public static final int KEYCODE_PREVIOUS = 1002;


    /**
     * Keycode for a "next" key event.
     * Use this as a KeyEvent.KEYCODE_* - like int constant for your key "next" event.
     */
    public static final int KEYCODE_NEXT = 1003;
}
