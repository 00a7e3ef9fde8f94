package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Factory for creation of a valid Keyboard Focus Controller depending on the provided features:
 * <ul>
 * <li>The keyboard capabilities
 * <li>The prediction candidates visibility</li>
 * </ul>
 */
public class KeyboardFocusControllerFactory {

    /**
     * @param capabilities bit set for the allowed edit capabilities
     * @param predictionEnabled flag to enable prediction or not
     * @param host the host implementation for the controller
     * @return a valid instance for the provided capabilities and prediction mode
     */
    public static KeyboardFocusController create(final int capabilities, final boolean predictionEnabled,
            final KeyboardFocusHost host) {
        if (capabilities == 0) {
            return new NullFocusController(host);
        } else {
            // any of the supported capability bits must be set
            if ((capabilities & 1) == 1
                    || (capabilities & 2) == 2
                    || (capabilities & 4) == 4) {
                if (predictionEnabled) {
                    return new CommonKeySetPredictionFocusController(host);
                } else {
                    return new CommonKeySetFocusController(host);
                }
            } else {
                throw new IllegalArgumentException("Unknown or unhandled capability provided: " + capabilities);
            }
        }
    }
}
