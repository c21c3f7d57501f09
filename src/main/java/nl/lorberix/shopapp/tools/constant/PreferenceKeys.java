/*
 * Empty interface in the constants package; it declares no members.
 */
package nl.lorberix.shopapp.tools.constant;

public interface PreferenceKeys {
}
