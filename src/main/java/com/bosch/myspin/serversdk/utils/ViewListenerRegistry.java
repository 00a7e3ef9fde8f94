/*
 * Keeps one process-wide set of per-view touch, focus-change and hierarchy-change listeners in
 * weak-keyed maps, so an entry can go once its view is no longer reachable elsewhere. Setters
 * reject null arguments and replace any earlier listener for the same view. Getters return null
 * when nothing is stored. Callers reach the shared object through getInstance, which creates it on
 * first use. Only getInstance is synchronized; the maps have no locking of their own.
 */
package com.bosch.myspin.serversdk.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * This class allows to register certain listeners for Views.
 */
public final class ViewListenerRegistry {

    /** The only instance of this class. */
    private static ViewListenerRegistry instance;
    /**
     * Stores the touch listeners to each view.
     */
    private WeakHashMap<View, View.OnTouchListener> touchListeners = new WeakHashMap<View, View.OnTouchListener>();
    /**
     * Stores the focus change listeners to each view.
     */
    private WeakHashMap<View, View.OnFocusChangeListener> focusListeners = new WeakHashMap<View, View.OnFocusChangeListener>();
    /**
     * Stores the hierarchy change listeners to each view.
     */
    private WeakHashMap<View, ViewGroup.OnHierarchyChangeListener> hierarchyListeners = new WeakHashMap<View, ViewGroup.OnHierarchyChangeListener>();

    /**
     * Private constructor.
     */
    private ViewListenerRegistry() {
    }

    /**
     * This method create or return the only instance of this class.
     * @return instance of {@link ViewListenerRegistry}
     */
    public static synchronized ViewListenerRegistry getInstance() {
        // The class lock makes the null check and the creation one step, so two threads calling at
        // once still get the same instance.
        if (instance == null) {
            instance = new ViewListenerRegistry();
        }
        return instance;
    }

    /**
     * Set or replaces an {@link View.OnTouchListener} for a view.
     * 
     * @param view
     *            The view that is affected, can not be null.
     * @param listener
     *            The listener to be added or replaced, can not be null.
     */
    public void setTouchListener(View view, View.OnTouchListener listener) {
        // Both checks run before the put, so a rejected call leaves any earlier listener for the
        // view in place.
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // View keeps identity-based equals, so each view object gets its own entry. The listener
        // is held strongly, so a listener that references its view keeps the entry alive.
        touchListeners.put(view, listener);
    }

    /**
     * Get the touch listener registered on the given view.
     * 
     * @param view
     *            The view the listener was registered on.
     * @return The touch listener or null.
     */
    public View.OnTouchListener getTouchListener(View view) {
        // Returns null both for a view never registered and for an entry already cleared; a null
        // view also yields null, because WeakHashMap accepts null keys.
        return touchListeners.get(view);
    }

    /**
     * Set or replaces an {@link View.OnFocusChangeListener} for a view.
     * 
     * @param view
     *            The view that is affected, can not be null.
     * @param listener
     *            The listener to be added or replaced, can not be null.
     */
    public void setFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // Same rules as the touch setter: both checks run first, then any earlier focus listener
        // for this view is replaced.
        focusListeners.put(view, listener);
    }

    /**
     * Get the focus change listener registered on the given view.
     * 
     * @param view
     *            The view the listener was registered on.
     * @return The focus change listener or null.
     */
    public View.OnFocusChangeListener getFocusChangeListener(View view) {
        // Returns null when no focus listener is stored for the view.
        return focusListeners.get(view);
    }

    /**
     * Set or replaces an {@link ViewGroup.OnHierarchyChangeListener} for a view.
     * 
     * @param view
     *            The view that is affected, can not be null.
     * @param listener
     *            The listener to be added or replaced, can not be null.
     */
    public void setHierarchyChangeListener(View view, ViewGroup.OnHierarchyChangeListener listener) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        // The key type is View, not ViewGroup, so a listener can be stored for any view.
        hierarchyListeners.put(view, listener);
    }

    /**
     * Get the hierarchy listener registered on the given view.
     * 
     * @param view
     *            The view the listener was registered on.
     * @return The hierarchy listener or null.
     */
    public ViewGroup.OnHierarchyChangeListener getHierarchyChangeListener(View view) {
        // Returns null when no hierarchy listener is stored for the view.
        return hierarchyListeners.get(view);
    }
}
