/*
 * Holds one process-wide FocusCapabilityProvider in a static field and answers capability queries
 * by handing them to it. Callers register a provider with setProvider, which may be called at any
 * time and any number of times. Each getCapability call asks whichever provider is current at that
 * moment, so nothing is cached and the result may change between calls. Before any provider is
 * set, or after it is cleared with null, queries return 0, the NONE bit-mask.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * The class which provides information about the capability of keyboard focus controller and availability of this controller.
 *
 * <p>The capabilities are supplied by a
 *   {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider.FocusCapabilityProvider}.
 *   <p>For this purpose {@link #setProvider(FocusCapabilityProvider)} shall be called externally.</p>
 *   <p>{@link #getCapability()} returns the capability reported by the provider set with {@link #setProvider(FocusCapabilityProvider)},
 *   or NONE if no provider was set.</p>
 * </p>
 */
public final class KeyboardFocusProvider {

    /**
     * Interface definition for a callback to be invoked when {@link #getCapability()} is called.
     */
    public interface FocusCapabilityProvider {
        /**
         * Get the keyboard focus traversal capability of the platform controls.
         * <p>The returned value is an OR combination of values of {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents.Capability},
         * or {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents.Capability#NONE}.</p>
         * @return the capabilities the platform supports. See: {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents.Capability}.
         */
        int getCapability();
    }

    /**
     * Shared by all callers through the static methods; null until setProvider is first called,
     * and replaced as a whole on each later call.
     */
    private static FocusCapabilityProvider capabilityProvider = null;

    /**
     * Set the provider which provides the capabilities. See {@link FocusCapabilityProvider} for the information
     * what the provider provides.
     *
     * @param provider the provider which provides the capabilities. Allowed to be <code>null</code>,
     *                 in which case {@link #getCapability()} returns NONE.
     */
    public static void setProvider(FocusCapabilityProvider provider) { capabilityProvider = provider; }

    /**
     * Get the keyboard focus traversal capability of the platform controls.
     * @return the capabilities the platform supports. See: {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents.Capability}.
     */
    public static int getCapability() {
        // Reads the field once into a local so the null test and the call below use the same
        // reference, even if setProvider swaps or clears the field in between.
        FocusCapabilityProvider provider = capabilityProvider;
        // 0 is Capability.NONE; a provider's value is passed through unchanged, with no check that
        // only known bits are set.
        return (provider != null) ? provider.getCapability() : 0;
    }

}
