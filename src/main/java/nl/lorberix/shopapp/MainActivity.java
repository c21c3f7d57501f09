/*
 * Main screen: a navigation drawer plus a three-page ViewPager (dashboard, orders, products)
 * driven by a tab strip. MainPagerAdapter hands out the page fragments and records each one in
 * mFragments under its tab title. The activity then routes options-menu creation, menu clicks and
 * back presses to the current page's TabFragment through getCurrentFragment. A custom action-bar
 * icon opens or closes the drawer, and a DrawerListener keeps isDrawerOpened and the icon's
 * burger/arrow animation in step. Drawer selections reach pager pages by matching tab titles, and
 * onCreate also registers crash reporting and resets the notification alarm.
 */
package nl.lorberix.shopapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;

import java.util.HashMap;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

import nl.lorberix.shopapp.activity.BaseActivity;
import nl.lorberix.shopapp.fragment.DashboardFragment;
import nl.lorberix.shopapp.fragment.OrderFragment;
import nl.lorberix.shopapp.fragment.ProductFragment;
import nl.lorberix.shopapp.fragment.TabFragment;
import nl.lorberix.shopapp.tools.NotificationUtils;
import nl.lorberix.shopapp.tools.endpoint.EndpointAdapter;

import org.apache.commons.lang3.ArrayUtils;

public class MainActivity extends
		BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ActionBar.TabListener,
		TabFragment.OnFragmentInteractionListener, ViewPager.OnPageChangeListener {

	/**
	 * Created in onCreate only after the drawer is set up, so it is null until then;
	 * onNavigationDrawerItemSelected checks for that.
	 */
	private MainPagerAdapter adapter;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	public NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * The drawer's own view (same id as the NavigationDrawerFragment), passed to openDrawer and
	 * closeDrawer by the menu icon.
	 */
	View mFragmentContainerView;

	/**
	 * Filled by MainPagerAdapter.instantiateItem with the fragments the pager shows, keyed by tab
	 * title.
	 */
	private HashMap<String, Fragment> mFragments;
	private MaterialMenuView materialMenu;
	/**
	 * True while the drawer is open: seeded in onPostCreate, updated on open/close, and read by
	 * the icon click toggle and the slide animation.
	 */
	private boolean isDrawerOpened;

	DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the HockeyApp key from EndpointAdapter, which LorberixApp.onCreate has already
		// initialised because the Application is created before any activity.
		checkForCrashes();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must exist before pager.setAdapter, because the adapter's getItem and instantiateItem
		// write into it as pages are created.
		mFragments = new HashMap<>();
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		drawerLayout = findViewById(R.id.drawer_layout);

		// Set up the drawer.
		mFragmentContainerView = findViewById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

		tabs = findViewById(R.id.tabs);
		pager = findViewById(R.id.pager);

		// The Context lets the adapter read the tab titles from string resources.
		adapter = new MainPagerAdapter(getSupportFragmentManager(), this);

		pager.setAdapter(adapter);

		// Leaves a 4dp gap between pages, converted to pixels for the pager.
		pager.setPageMargin(convertDipToPx(4));

		// After setViewPager, the tab strip receives the pager's page-change events and forwards
		// them to this activity's onPageSelected.
		tabs.setViewPager(pager);
		tabs.setOnPageChangeListener(this);

		// restoreActionBar turns the title on, but initCustomActionBar runs afterwards and turns
		// it off again, so its custom view settings win.
		restoreActionBar();

		setAlarm();
		initCustomActionBar();
	}

	/**
	 * Replaces the standard action bar contents with the action_bar layout and wires its menu icon
	 * to the drawer in both directions.
	 */
	private void initCustomActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setHomeButtonEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);

		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(R.layout.action_bar);

		materialMenu = bar.getCustomView().findViewById(R.id.action_bar_menu);
		materialMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.action_bar_menu:
						// Chooses open or close from the tracked flag instead of querying the
						// drawer, so the flag must stay in step with the listener below.
						if (isDrawerOpened)
							drawerLayout.closeDrawer(mFragmentContainerView);
						else
							drawerLayout.openDrawer(mFragmentContainerView);
						break;
				}
			}
		});

		DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawer, float slideOffset) {
				// slideOffset runs from 0 (closed) to 1 (open). While opening, the flag is false
				// and the offset follows it from 0 up to 1. While closing, the flag is still true,
				// so 2 - slideOffset is used: 0.25 gives 1.75, meaning a closing drawer moves
				// through 1 to 2 rather than back down.
				materialMenu.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,
						isDrawerOpened ? 2 - slideOffset : slideOffset);
			}

			@Override
			public void onDrawerOpened(View drawer) {
				isDrawerOpened = true;
				// Rebuilds the options menu, and onCreateOptionsMenu leaves out the page menu
				// while the drawer is open.
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawerOpened = false;
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// Once the drawer settles, snaps the icon to arrow or burger to match the final
				// state, discarding any partial offset.
				if (newState == DrawerLayout.STATE_IDLE)
					if (isDrawerOpened)
						materialMenu.setState(MaterialMenuDrawable.IconState.ARROW);
					else
						materialMenu.setState(MaterialMenuDrawable.IconState.BURGER);
			}
		};
		drawerLayout.setDrawerListener(listener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Reads the drawer's actual state once the restored views are in place, so a drawer that
		// comes back open after recreation still toggles correctly.
		isDrawerOpened = drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	void setAlarm() {
		NotificationUtils.resetAlarm(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void checkForCrashes() {
		// Both callbacks post their message through runOnUiThread, so showMessage runs on the UI
		// thread whichever thread reports back.
		CrashManager.register(this, EndpointAdapter.GetInstance().getHockeyAppKey(), new CrashManagerListener() {
			@Override
			public void onCrashesSent() {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.showMessage("Crash data was sent. Thanks!");
					}
				});
			}

			@Override
			public void onCrashesNotSent() {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.showMessage("Crash data failed to sent. Please try again later.");
					}
				});
			}
		});
	}

	private void checkForUpdates() {
		UpdateManager.register(this, EndpointAdapter.GetInstance().getHockeyAppKey());
	}

	@Override
	protected boolean canBack() {
		return false;
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Lookup the menu item
		String[] tabs = NavigationDrawerFragment.TABS;

		// Ignores positions past the end of TABS, a missing TABS array, and calls arriving before
		// onCreate has created the adapter.
		if (tabs == null || position >= tabs.length || adapter == null)
			return;

		String tab = tabs[position];

		// Maps by title, not by index: if TABS[position] equals the orders tab string, getPosition
		// returns 1 and the pager shows page 1. A title missing from TITLES gives -1 and leaves
		// the pager unchanged.
		int tabIndex = adapter.getPosition(tab);
		if (tabIndex >= 0)
			pager.setCurrentItem(tabIndex);
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setElevation(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs again on every supportInvalidateOptionsMenu, from page changes and drawer
		// open/close, so the bar always shows the current page's menu resource, which that
		// fragment can then adjust.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(adapter.getMenu(), menu);
			adapter.getCurrentFragment().onMenuCreated(menu);

			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		// Hands the item to the current page's fragment, which handles its own tab menu.
		if (adapter.getCurrentFragment().onOptionsItemSelected(item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// do nothing
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Hides the keyboard whenever another page becomes current, and shows that page's menu.
		closeIME(pager);
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onBackPressed() {
		// Give the fragment in the viewpager also a chance
		if (!adapter.getCurrentFragment().onBackPressed())
			super.onBackPressed();
	}

	/**
	 * Inner class so it can read the activity's mFragments and pager. The three page fragments are
	 * built once per adapter, and the order of TITLES fixes the page order: 0 dashboard, 1 orders,
	 * 2 product.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {
		Fragment dashboard = DashboardFragment.newInstance();
		Fragment order = OrderFragment.newInstance();
		Fragment product = ProductFragment.newInstance();

		/**
		 * Read from string resources and used both as page titles and as mFragments keys, so the
		 * three strings must differ or the pages would overwrite each other's entry.
		 */
		protected final String TAB_DASHBOARD, TAB_ORDERS, TAB_PRODUCT;
		protected final String[] TITLES;

		public MainPagerAdapter(FragmentManager fm, Context context) {
			super(fm);

			TAB_DASHBOARD = context.getString(R.string.tab_dashboard);
			TAB_ORDERS = context.getString(R.string.tab_orders);
			TAB_PRODUCT = context.getString(R.string.tab_product);

			TITLES = new String[] { TAB_DASHBOARD, TAB_ORDERS, TAB_PRODUCT };
		}

		public int getPosition(String tab) {
			// ArrayUtils.indexOf returns -1 when the title is not one of TITLES, which
			// onNavigationDrawerItemSelected treats as no match.
			return ArrayUtils.indexOf(TITLES, tab);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Valid positions are 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		public int getMenu() {
			// Returns the menu resource id of the page currently shown, which onCreateOptionsMenu
			// inflates.
			return getCurrentFragment().getMenu();
		}

		/**
		 * Example: with current item 2, TITLES[2] is the product title, so the ProductFragment
		 * stored for that key is returned; before any page is instantiated the lookup yields null.
		 */
		public TabFragment getCurrentFragment() {
			// mFragments holds the fragments the pager shows, so this gives the fragment for the
			// current page. Every tab fragment must be a TabFragment.
			return (TabFragment) mFragments.get(TITLES[pager.getCurrentItem()]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the pager shows the restored fragment, which getItem never sees.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Overwrites any entry getItem made, so mFragments ends up holding the instance
			// actually attached to the pager.
			mFragments.put(TITLES[position], fragment);
			return fragment;
		}

		/**
		 * Returns one of the prebuilt field fragments by matching the position's title, so
		 * repeated calls for a page give the same instance; a title matching none of the three
		 * yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment result = null;
			String tag = TITLES[position];

			if (TAB_DASHBOARD.equals(tag)) {
				mFragments.put(tag, dashboard);
				result = dashboard;
			}

			else if (TAB_ORDERS.equals(tag)) {
				mFragments.put(tag, order);
				result = order;
			}

			else if (TAB_PRODUCT.equals(tag)) {
				mFragments.put(tag, product);
				result = product;
			}

			return result;
		}
	}
}
