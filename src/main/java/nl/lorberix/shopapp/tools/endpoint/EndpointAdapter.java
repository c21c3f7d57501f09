/*
 * Holds the build flavor in a lazily created singleton and derives the flavor-dependent answers
 * from it.
 */
package nl.lorberix.shopapp.tools.endpoint;

import android.content.Context;

import nl.lorberix.shopapp.BuildConfig;

/**
 * Per-flavor settings: which API endpoint and which crash-reporting key the build uses.
 */
public class EndpointAdapter {
    static final String FLAVOR_SEW = "sew";
    static EndpointAdapter instance;

    final String flavor;

    EndpointAdapter(String flavor) {
        this.flavor = flavor;
    }

    /**
     * Replaces any existing instance with a new one; the context is unused.
     */
    public static void Init(Context context) {
        instance = new EndpointAdapter(BuildConfig.FLAVOR);
    }

    public static EndpointAdapter GetInstance() {
        if (instance == null) {
            instance = new EndpointAdapter(BuildConfig.FLAVOR);
        }
        return instance;
    }

    /**
     * True for every flavor other than "sew"; the context is unused.
     */
    public static boolean isWebshoq(Context context) {
        return !FLAVOR_SEW.equals(GetInstance().flavor);
    }

    public String getHockeyAppKey() {
        // Picks one of two fixed keys by flavor.
        return FLAVOR_SEW.equals(flavor) ? "5e3a1c0b8d2f4a6e9b7c1d3f5a7e9c0b" : "a1b2c3d4e5f60718293a4b5c6d7e8f90";
    }
}
