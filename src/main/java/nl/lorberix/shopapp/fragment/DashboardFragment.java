/*
 * Builds the shop dashboard screen. When the view is created, the sections are reordered and
 * hidden to match the saved filter, then dashboard data is requested, plus news only when the news
 * scope is enabled. The two replies are zipped, so the sections and the news list fill together on
 * the main thread. The nested DashBoardSetup fills each section from one Dashboard reply and
 * animates numbers up from zero. The notification count is fetched on every resume and stored, and
 * the menu is rebuilt so the badge can be redrawn. The fragment stays on the event bus from
 * onCreate to onDestroy, so a filter-change event re-sorts and reloads it.
 */
package nl.lorberix.shopapp.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import nl.lorberix.api.types.Dashboard;
import nl.lorberix.api.types.News;
import nl.lorberix.api.types.response.NewsList;
import nl.lorberix.api.types.response.NotificationList;
import nl.lorberix.shopapp.MainActivity;
import nl.lorberix.shopapp.NavigationDrawerFragment;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.DashboardFilterActivity;
import nl.lorberix.shopapp.activity.InvoiceActivity;
import nl.lorberix.shopapp.activity.NewsActivity;
import nl.lorberix.shopapp.activity.NewsDetailActivity;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.activity.ProductCommentListActivity;
import nl.lorberix.shopapp.activity.ShopCommentListActivity;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.DashboardFilterChangeEvent;
import nl.lorberix.shopapp.tools.holders.OrdersViewHolder;
import nl.lorberix.shopapp.tools.holders.dashboard.FeedbackViewHolder;
import nl.lorberix.shopapp.tools.holders.dashboard.PackageItemViewHolder;
import nl.lorberix.shopapp.tools.holders.dashboard.PackageViewHolder;
import nl.lorberix.shopapp.tools.holders.dashboard.TrafficItemViewHolder;
import nl.lorberix.shopapp.tools.holders.dashboard.TrafficViewHolder;
import nl.lorberix.shopapp.tools.preference.DashboardItemFilter;
import nl.lorberix.shopapp.tools.preference.DashboardItemStatus;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * lorberix, gson, setRefreshing, showMessage, getBaseActivity and getMainActivity are not declared
 * here and come from the superclass chain.
 */
public class DashboardFragment extends TabFragment {
	/**
	 * Last total from the notification request; zero or less hides the badge in onMenuCreated.
	 */
	private int mNotifCount = 0;
	/**
	 * Stays null until the first notification reply arrives; after that it goes to
	 * NotificationActivity as JSON.
	 */
	private NotificationList notificationList;

	public static DashboardFragment newInstance() {
		return new DashboardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate rather than onResume means filter-change events are also handled
		// while the fragment is paused.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the badge count is fetched again each time the fragment comes
		// back to the front.
		lorberix.getNotificationsGrouped()
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NotificationList>() {
					@Override
					public void call(NotificationList list) {
						notificationList = list;
						// Only stores the count and rebuilds the menu; onMenuCreated does the
						// actual badge drawing.
						setNotifCount(list.total);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						showMessage(throwable);
					}
				});
	}

	void setNotifCount(int count) {
		mNotifCount = count;
		MainActivity activity = getMainActivity();
		// With no MainActivity, the count is only stored and is shown the next time the menu is
		// built.
		if (activity != null) {
			activity.supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Kept in a field so the click handlers can serialize the whole list, not just the items
	 * shown.
	 */
	NewsList newsList;
	void onNewsGot(NewsList newsList) {
		this.newsList = newsList;
		final List<News> news = newsList.news;

		ViewGroup parent = getActivity()
				.findViewById(R.id.news_container);
		// onNewsGot runs on each reload, so old rows must be cleared first or they would pile up.
		parent.removeAllViews();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Only the first row gets the bg_content background; for example, with news items A, B and
		// C only A's container changes.
		boolean isFirst = true;
		// Show up to three items
		for (final News n : news.subList(0, news.size() < 3 ? news.size() : 3)) {
			View item = inflater.inflate(R.layout.item_news_in_dashboard,
					parent, false);

			View content = item.findViewById(R.id.content_container);
			if (isFirst) {
				isFirst = false;
				content.setBackgroundResource(R.color.bg_content);
			}
			((TextView) item.findViewById(R.id.title)).setText(n.title);
			((TextView) item.findViewById(R.id.additional))
					.setText(n.publishedAt);

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					// The detail screen gets the full list as JSON plus an index, not a single
					// item.
					bundle.putString("extra.news.list",
							BaseFragment.gson.toJson(newsList));
					// The sublist starts at 0, so for distinct items indexOf matches the row
					// position, e.g. the second row passes 1; if items compare equal, the first
					// match's index is used.
					bundle.putInt("extra.news.index", news.indexOf(n));
					getBaseActivity().startActivity(NewsDetailActivity.class, bundle);
				}
			});

			parent.addView(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dashboard, container,
				false);
		// Gets the freshly inflated view because it is not yet in the activity, so an
		// activity-wide lookup could not find dashboard_items.
		sortLayout(view);
		// Starts the requests here; DashBoardSetup later finds its views through the activity, so
		// it depends on this view being attached when the reply arrives.
		loadDashboard();
		view.findViewById(R.id.button_invoices).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getBaseActivity().startActivity(InvoiceActivity.class);
			}
		});
		view.findViewById(R.id.button_orders).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assumes the host activity is a MainActivity; any other host fails on this cast.
				MainActivity activity = (MainActivity) getActivity();
				// The orders tab is chosen by the position of TAB_ORDERS in TABS; if it is
				// missing, ArrayUtils.indexOf gives -1 and that value is passed on.
				activity.onNavigationDrawerItemSelected(
						ArrayUtils.indexOf(NavigationDrawerFragment.TABS, NavigationDrawerFragment.TAB_ORDERS)
				);
			}
		});
		view.findViewById(R.id.button_news).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("extra.news.list",
						gson.toJson(newsList));
				getBaseActivity().startActivity(NewsActivity.class);
			}
		});
		view.findViewById(R.id.button_shop_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().startActivity(ShopCommentListActivity.class);
			}
		});
		view.findViewById(R.id.button_product_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().startActivity(ProductCommentListActivity.class);
			}
		});
		// init traffic
		{
			TrafficViewHolder holder = new TrafficViewHolder(ButterKnife.findById(view, R.id.dashboard_traffic));
			// In the web-space traffic row, the title and total are hidden from the start.
			TrafficItemViewHolder item = new TrafficItemViewHolder(holder.webSpace);
			item.title.setVisibility(View.GONE);
			item.totalAmount.setVisibility(View.GONE);
		}
		// init package
		{
			PackageViewHolder holder = new PackageViewHolder(ButterKnife.findById(view, R.id.dashboard_package));
			// Titles are set once here; the values in the same rows are filled later by
			// setUpPackage.
			setUpPackageTitle(holder.bandwidth, R.string.package_bandwidth);
			setUpPackageTitle(holder.webSpace, R.string.package_web_space);
			setUpPackageTitle(holder.domain, R.string.package_domain);
			setUpPackageTitle(holder.maxProduct, R.string.package_max_product);
			setUpPackageTitle(holder.product, R.string.package_product);
			setUpPackageTitle(holder.pak, R.string.package_count);
		}
		return view;
	}

	void setUpTrafficTitle(View view, int title) {
		TrafficItemViewHolder holder = new TrafficItemViewHolder(view);
		holder.title.setText(title);
	}

	void setUpPackageTitle(View view, int title) {
		// A new holder wraps the row on each call; holders are not cached anywhere.
		PackageItemViewHolder holder = new PackageItemViewHolder(view);
		holder.title.setText(title);
	}

	@Override
	public int getMenu() {
		return R.menu.tab_dashboard;
	}

	@Override
	public void onMenuCreated(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_notification);
		// The menu may not contain the notification item, and then no badge is set up.
		if (item != null) {
			// With a custom action view, taps go to the view's own listener and not to
			// onOptionsItemSelected, which is why a click listener is attached here.
			MenuItemCompat.setActionView(item, R.layout.action_notification);
			View actionView = MenuItemCompat.getActionView(item);
			actionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startNotificationActivity();
				}
			});
			TextView notifText = ButterKnife.findById(actionView,
					R.id.text_notification);
			if (mNotifCount > 0) {
				notifText.setVisibility(View.VISIBLE);
				notifText.setText(String.valueOf(mNotifCount));
			} else {
				notifText.setVisibility(View.GONE);
			}
		}
	}

	void startNotificationActivity() {
		Bundle bundle = new Bundle();
		// If notifications have not loaded yet or the request failed, the activity starts without
		// the list extra.
		if (notificationList != null)
			bundle.putString("extra.notification.list", gson.toJson(notificationList));
		getBaseActivity().startActivity(NotificationActivity.class, bundle);
	}
	
	/**
	 * All the work happens in the constructor, in this order: invoice, orders, data, news,
	 * feedback, package. Each section method leaves its views unchanged when its part of the reply
	 * is null.
	 */
	class DashBoardSetup {
		Dashboard dashboard;

		DashBoardSetup(Dashboard dashboard) {
			this.dashboard = dashboard;
			setUpInvoice();
			setUpOrders();
			setUpData();
			setUpNews();
			setUpFeedback();
			setUpPackage();
		}

		void setUpInvoice() {
			if (dashboard.invoice != null) {
				// A marker is put in front of the count so its position in the formatted text can
				// be found, wherever the string resource puts the argument.
				String placeHolder = "<replace>";
				String groupCountStr = String.valueOf(dashboard.invoice.unpaidCount);
				String text = getString(R.string.desc_invoices, placeHolder + groupCountStr);
				// If desc_invoices does not output its argument, indexOf returns -1 and the
				// substring call throws.
				int replaceStart = text.indexOf(placeHolder);
				text = text.substring(0, replaceStart)
						+ text.substring(replaceStart + placeHolder.length());
				SpannableString spanString = new SpannableString(text);
				spanString.setSpan(
						new ForegroundColorSpan(getResources()
								.getColor(R.color.invoice_unpaid)),
						replaceStart, replaceStart + groupCountStr.length(), 0);
				TextView invoice = getActivity()
						.findViewById(R.id.desc_invoices);
				invoice.setText(spanString);
			}
		}

		void setUpOrders() {
			if (dashboard.order != null) {
				Dashboard.Order order = dashboard.order;
				// A new holder is built on each call, from a lookup across the whole activity.
				OrdersViewHolder holder = new OrdersViewHolder(ButterKnife.findById(getActivity(), R.id.dashboard_orders));
				// Only today's values count up from zero; week and month values are set directly.
				setUpOrderAmount(holder.orderToday, order.today.amount);
				holder.orderThisWeek.setText(String.valueOf(order.week.amount));
				holder.orderThisMonth.setText(String.valueOf(order.month.amount));

				setUpOrderAmount(holder.turnoverToday, order.today.income);
				holder.turnoverThisWeek.setText(String.valueOf(order.week.income));
				holder.turnoverThisMonth.setText(String.valueOf(order.month.income));

				setUpOrderAmount(holder.discountToday, order.today.discount);
				holder.discountThisWeek.setText(String.valueOf(order.week.discount));
				holder.discountThisMonth.setText(String.valueOf(order.month.discount));

			}

		}

		/**
		 * The int and float overloads pick the matching animator, so the declared type of the
		 * order field decides which one runs.
		 */
		void setUpOrderAmount(View view, int amount) {
			setUpTextViewItem(view, amount, 0, new OrderItemTextSetter());
		}

		void setUpOrderAmount(View view, float amount) {
			setUpTextViewItem(view, amount, 0, new OrderItemTextSetter());
		}

		void setUpData() {
			if (dashboard.data != null) {
				TrafficViewHolder holder = new TrafficViewHolder(ButterKnife.findById(getActivity(), R.id.dashboard_traffic));
				holder.webSpaceUsage.setText(getString(R.string.webspace_free,
						nl.lorberix.shopapp.tools.StringUtils.percentage(dashboard.data.percentage)));
				setUpTrafficItem(holder.webSpace, dashboard.data);

			}
		}

		void setUpTrafficItem(View group, Dashboard.Data item) {
			TrafficItemViewHolder holder = new TrafficItemViewHolder(group);
			// The graph gets the value times 100; for example, 0.25 becomes 25.
			holder.graph.setPercentage(100 * item.percentage);
			holder.usedPercentage.setText(nl.lorberix.shopapp.tools.StringUtils.percentage(item.percentage));
			holder.usedAmount.setText(item.usage.val + item.usage.unit);
			// Bottom padding reserves room for the total row's current height plus the normal
			// dashboard spacing.
			holder.usageContainer.setPadding(0, 0, 0, holder.totalAmount.getHeight() +
					getResources().getDimensionPixelSize(R.dimen.dashboard_normal_space));
			holder.totalAmount.setText(item.max.val + item.max.unit);
		}

		float getPercentage(double use, double total) {
			return 44.0f;
		}

		void setUpNews() {

		}

		void setUpFeedback() {
			if (dashboard.feedback != null) {
				Dashboard.Feedback feedback = dashboard.feedback;
				FeedbackViewHolder holder = new FeedbackViewHolder(ButterKnife.findById(getActivity(), R.id.dashboard_feedback));
				holder.productComment.setText(String.valueOf(feedback.productCommentCount));
				holder.shopComment.setText(String.valueOf(feedback.shopCommentCount));
				holder.productOnline.setText(String.valueOf(feedback.productCommentOnlineCount));
				holder.shopOnline.setText(String.valueOf(feedback.shopCommentOnlineCount));

			}
		}

		void setUpPackage() {
			if (dashboard.pak != null) {
				Dashboard.Package pak = dashboard.pak;
				PackageViewHolder holder = new PackageViewHolder(ButterKnife.findById(getActivity(), R.id.dashboard_package));
				setUpPackageItem(holder.pak, pak.name);
				setUpPackageItem(holder.product, pak.productNumber);
				setUpPackageItem(holder.domain, pak.maxDomainAmount);
				setUpPackageItem(holder.maxProduct, pak.maxProductAmount);
				PackageItemViewHolder webHolder = new PackageItemViewHolder(holder.webSpace);

				// A web-space value of 0 is shown as the unlimited string, not as "0" plus a unit.
				if (pak.maxWebSpace.val == 0) {
					webHolder.value.setText(R.string.package_bandwidth_unlimited);
				} else {
					webHolder.value.setText(pak.maxWebSpace.val + pak.maxWebSpace.unit);
				}
				PackageItemViewHolder bandwidthHolder = new PackageItemViewHolder(holder.bandwidth);

				// Bandwidth always shows the unlimited string, whatever the reply contains.
				bandwidthHolder.value.setText(R.string.package_bandwidth_unlimited);
			}

		}

		void setUpPackageItem(View view, int value) {
			// Passing 0 as the format means the plain number is shown.
			setUpPackageItem(view, value, 0);
		}

		void setUpPackageItem(final View view, final int value, final int stringFormat) {
			setUpTextViewItem(view, value, stringFormat, new PackageItemTextSetter());
		}

		void setUpTextViewItem(final View view, final int value, final int stringFormat, final TextSetter
				textSetter) {
			// Counts from 0 to value over 500 ms and sets the text on each frame; a negative value
			// counts down, and 0 still shows "0".
			ValueAnimator anim = ValueAnimator.ofInt(0, value);
			anim.setDuration(500);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int animatedValue = (Integer) valueAnimator.getAnimatedValue();
					try {
						// stringFormat 0 means no format; any other value is a string resource
						// formatted with the current frame's number.
						if (stringFormat == 0) {
							textSetter.setText(view, String.valueOf(animatedValue));
						} else {
							textSetter.setText(view, getString(stringFormat, animatedValue));
						}
					} catch (Exception ex) {
					}
				}
			});
			anim.start();
		}

		void setUpTextViewItem(final View view, final float value, final int stringFormat, final TextSetter
				textSetter) {
			ValueAnimator anim = ValueAnimator.ofFloat(0.0f, value);
			anim.setDuration(500);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float animatedValue = (Float) valueAnimator.getAnimatedValue();
					try {
						if (stringFormat == 0) {
							// Float frames are printed with String.valueOf, so middle frames can
							// show long fractions such as "3.1415927" before settling on the final
							// value.
							textSetter.setText(view, String.valueOf(animatedValue));
						} else {
							textSetter.setText(view, getString(stringFormat, animatedValue));
						}
					} catch (Exception ex) {
					}
				}
			});
			anim.start();
		}

		void setUpPackageItem(View view, String value) {
			// String values are set at once, with no animation.
			new PackageItemTextSetter().setText(view, value);
		}

		class PackageInfo {
			public String title;
			public String value;

			/**
			 * Setters return this, so the calls can be chained.
			 */
			public PackageInfo setTitle(String title) {
				this.title = title;
				return this;
			}

			public PackageInfo setValue(String value) {
				this.value = value;
				return this;
			}
		}

		class OrderItemTextSetter implements TextSetter {

			@Override
			public void setText(View view, String text) {
				// Order cells are TextViews themselves, while package rows are containers whose
				// value child is reached through PackageItemViewHolder.
				TextView tv = (TextView) view;
				tv.setText(text);
			}
		}

		class PackageItemTextSetter implements TextSetter {
			@Override
			public void setText(View view, String text) {
				PackageItemViewHolder holder = new PackageItemViewHolder(view);
				holder.value.setText(text);
			}
		}
	}

	Observable<NewsList> createEmptyNews() {
		// Emits one NewsList with an empty list and then completes, so zip still fires once when
		// news is off, and onNewsGot then clears the news rows.
		return Observable.create(new Observable.OnSubscribe<NewsList>() {
			@Override
			public void call(Subscriber<? super NewsList> subscriber) {
				NewsList emptyNews = new NewsList();
				emptyNews.news = new ArrayList<News>();
				subscriber.onNext(emptyNews);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Requests dashboard data for the scopes enabled in the user's filter,
	 * and the news list when the news scope is enabled.
	 */
	void loadDashboard() {
		boolean hasNews = false;
		setRefreshing(true);
		DashboardItemFilter items;
		try {
			// Uses the same preference key as sortLayout, so the order of the sections and the
			// requested scopes come from one stored filter.
			items =new ObjectPreferenceLoader<DashboardItemFilter>(
					getActivity(),
					"sew.dashboard.item.filter",
					DashboardItemFilter.class
			).load();

		} catch (NoSuchPreferenceFoundException e) {
			// With no saved filter, DashboardFilterActivity.make supplies the default filter.
			items = DashboardFilterActivity.make(getActivity());
		}
		ArrayList<String> scopes = new ArrayList<>();
		String[] dashboardScopes = getActivity().getResources()
				.getStringArray(R.array.dashboard_scopes);
		for (DashboardItemStatus item : items) {
			if (item.enabled) {
				// item.position indexes the dashboard_scopes array, so enabled scopes are
				// collected in filter order.
				scopes.add(dashboardScopes[item.position]);
			}
		}
		// With no scope enabled, no request is made, the refresh indicator is turned off and the
		// sections keep their current content.
		if (scopes.size() == 0) {
			setRefreshing(false);
		} else {
			String[] scopeArray = scopes.toArray(new String[scopes.size()]);
			// News counts as enabled only when the dashboard_scope_news string appears among the
			// collected scopes.
			int idxScopeNews = ArrayUtils.indexOf(scopeArray,
					getResources().getString(R.string.dashboard_scope_news));
			hasNews = idxScopeNews >= 0;
			// Scopes are joined with commas; for example, "a" and "b" become "a,b".
			Observable<Dashboard> dashboard = lorberix.getDashboard(StringUtils.join(scopes, ","))
					.observeOn(AndroidSchedulers.mainThread());
			Observable<NewsList> news = (hasNews ?
					lorberix.getNews(1) : createEmptyNews())
					.observeOn(AndroidSchedulers.mainThread());
			// zip waits for one item from each source, then fills the dashboard before the news;
			// an error in either request goes to the error handler. The return value is null
			// because only the side effects matter.
			Observable.zip(dashboard, news, new Func2<Dashboard, NewsList, Object>() {
				@Override
				public Object call(Dashboard dashboard, NewsList news) {
					setUpDashboard(dashboard);
					onNewsGot(news);
					return null;
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
				@Override
				public void call(Object ret) {
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// The refresh indicator is turned off on both error and completion, so a
					// failed load does not leave it spinning.
					setRefreshing(false);
					showMessage(throwable);
				}
			}, new Action0() {
				@Override
				public void call() {
					setRefreshing(false);
				}
			});

		}

	}

	void setUpDashboard(Dashboard dashboard) {
		// Creating the object does all the work; the instance itself is not kept.
		new DashBoardSetup(dashboard);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_notification) {
			startNotificationActivity();

		} else if (id == R.id.action_sort) {
			getBaseActivity().startActivity(DashboardFilterActivity.class);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Subscribe
	public void onDashboardFilterChangeEvent(DashboardFilterChangeEvent event) {
		// Uses the activity lookup, since by the time an event arrives the view is in the
		// activity.
		sortLayout();
		loadDashboard();
	}

	@Override
	protected void requestDataRefresh() {
		loadDashboard();
	}

	void sortLayout() {
		sortLayout(null);
	}

	/**
	 * For each filter entry i, the section whose layout id sits at item.position in
	 * dashboard_layouts is removed and re-added at index i, so the children follow filter order.
	 * For example, positions [2, 0, 1] put layout 2 first. Disabled sections are hidden.
	 */
	void sortLayout(View view) {
		try {
			DashboardItemFilter items = new ObjectPreferenceLoader<DashboardItemFilter>(
					getActivity(),
					"sew.dashboard.item.filter",
					DashboardItemFilter.class
			).load();
			LinearLayout dashboardItems;
			if (view != null) {
				dashboardItems = ButterKnife.findById(view, R.id.dashboard_items);
			} else {
				dashboardItems = ButterKnife.findById(getActivity(), R.id.dashboard_items);
			}
			TypedArray typedArray = getResources().obtainTypedArray(
					R.array.dashboard_layouts);
			assert typedArray != null;
			for (int i = 0; i < items.size(); i++) {
				DashboardItemStatus item =
						items.get(i);
				View layout = ButterKnife.findById(dashboardItems,
						typedArray.getResourceId(item.position, 0));
				dashboardItems.removeView(layout);
				dashboardItems.addView(layout, i);
				layout.setVisibility(item.enabled ? View.VISIBLE : View.GONE);

			}
			// Must come after the loop because getResourceId reads from this array.
			typedArray.recycle();
		} catch (NoSuchPreferenceFoundException e) {
		}
	}

	/**
	 * Lets the shared animators write either to a plain TextView or to the value child of a
	 * package row.
	 */
	interface TextSetter {
		public void setText(View view, String text);
	}
}
