/*
 * Event with no fields; NavigationDrawerFragment redraws its profile header on it.
 */
package nl.lorberix.shopapp.tools.events;

public class AvatarChangeEvent {
}
