package nl.lorberix.shopapp.tools.preference;

/**
 * One dashboard section: its index into the dashboard arrays, and whether it is shown.
 */
public class DashboardItemStatus {
    public boolean enabled;
    public int position;
}
