/*
 * Drawer fragment whose list joins the main screen's tab titles with the fixed entries from
 * drawer_entries. onAttach fills the static TABS before onCreateView builds the list. selectItem
 * maps a clicked row back: rows inside TABS go to the host's callback, and later rows open a
 * screen or log out. The profile header is drawn from LorberixFactory.profile when the view is
 * made and again on each AvatarChangeEvent from the bus, which is registered from onCreate to
 * onDestroy. setUp hands in the DrawerLayout that selectItem closes and isDrawerOpen asks about.
 */
package nl.lorberix.shopapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.ArrayUtils;

import butterknife.ButterKnife;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.types.Profile;
import nl.lorberix.shopapp.activity.BaseActivity;
import nl.lorberix.shopapp.activity.FaqActivity;
import nl.lorberix.shopapp.activity.NotificationSettingsActivity;
import nl.lorberix.shopapp.activity.ProfileActivity;
import nl.lorberix.shopapp.tools.events.AvatarChangeEvent;
import nl.lorberix.shopapp.tools.events.BusProvider;

/**
 * The drawer: the profile's name and avatar, the main screen's tabs by their pager titles, then
 * the profile, FAQ, settings and log out entries.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Filled on each attach from string resources, so the titles follow the current locale.
     * onCreateView and selectItem rely on it being set.
     */
    public static String[] TABS;
    public static String TAB_ORDERS;

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private TextView name;
    private ImageView avatar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationDrawerCallbacks, or this cast throws
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
        TAB_ORDERS = context.getString(R.string.tab_orders);
        TABS = new String[] { context.getString(R.string.tab_dashboard), TAB_ORDERS, context.getString(R.string.tab_product) };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        name = ButterKnife.findById(view, R.id.drawer_name);
        avatar = ButterKnife.findById(view, R.id.drawer_avatar);
        // Rows 0 to TABS.length - 1 are the tabs; the array entries follow them in order.
        String[] entries = ArrayUtils.addAll(TABS, getResources().getStringArray(R.array.drawer_entries));
        ListView list = ButterKnife.findById(view, R.id.drawer_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        showProfile();
        return view;
    }

    void selectItem(int position) {
        // Null until setUp runs; once set, the drawer is closed before acting.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        BaseActivity activity = (BaseActivity) getActivity();
        // Offsets the row past the tabs. With three tabs, row 3 gives 0 and opens the profile, and
        // row 6 gives 3 and logs out. Rows 0 to 2 give negatives that fall to default and pass the
        // row itself as the tab index.
        switch (position - TABS.length) {
            case 0:
                activity.startActivity(ProfileActivity.class);
                break;
            case 1:
                activity.startActivity(FaqActivity.class);
                break;
            case 2:
                activity.startActivity(NotificationSettingsActivity.class);
                break;
            case 3:
                activity.logout();
                break;
            default:
                mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    void showProfile() {
        if (LorberixFactory.profile != null && LorberixFactory.profile.profile != null) {
            Profile profile = LorberixFactory.profile.profile;
            name.setText(profile.firstName + " " + profile.lastName);
            // With no thumbnail, the avatar view keeps whatever it showed before.
            if (profile.avatarThumbnail != null) {
                Picasso.with(getActivity()).load(profile.getAvatarThumbnail()).into(avatar);
            }
        }
    }

    @Subscribe
    public void onAvatarChangeEvent(AvatarChangeEvent event) {
        // The bus is registered in onCreate, before onCreateView sets the views, so an event can
        // arrive while name is still null.
        if (name != null) {
            showProfile();
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }
}
