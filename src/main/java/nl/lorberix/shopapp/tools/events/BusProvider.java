package nl.lorberix.shopapp.tools.events;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app; it is used on the main thread only.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
