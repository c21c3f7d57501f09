package nl.lorberix.shopapp.tools.preference;

import java.util.ArrayList;

/**
 * The dashboard sections in the order the user chose.
 */
public class DashboardItemFilter extends ArrayList<DashboardItemStatus> {
}
