/*
 * Lists news items under a large header picture that moves at half the scroll speed. The list can
 * start filled from a JSON NewsList passed in the intent. Pages the inner adapter fetches from the
 * API are appended to the same items list. Item clicks and the first row's button both go through
 * onItemClick(int), which passes the whole list and the chosen index to NewsDetailActivity. Scroll
 * callbacks move the picture and switch the toolbar background.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nl.lorberix.api.types.News;
import nl.lorberix.api.types.response.NewsList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.EndlessListAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {

	ItemsAdapter mAdapter;
	ArrayList<News> items = new ArrayList<News>();
	ObservableListView mListView;
	/**
	 * Header image that belongs to the activity, not to any row; row 0 loads its picture into this
	 * view.
	 */
	ImageView pictureFirst;
	private View mOverlayView;
	private int mActionBarSize;

	boolean hasListFromIntent = false;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		setContentView( R.layout.activity_news);

		pictureFirst = ButterKnife.findById( this, R.id.picture_first);
		mOverlayView = ButterKnife.findById( this, R.id.overlay);

		mActionBarSize = getActionBarSize();

		// Decodes a NewsList passed as JSON and fills items with it before the adapter is built.
		if ( getIntent().hasExtra( "extra.news.list")) {
			NewsList newsList = gson.fromJson( getIntent().getStringExtra( "extra.news.list"), NewsList.class);
			this.items.addAll( newsList.news);
			hasListFromIntent = true;
		}

		mListView = findViewById( android.R.id.list);
		mListView.setScrollViewCallbacks( this);
		mAdapter = new ItemsAdapter( items, this);
		mListView.setAdapter( mAdapter);
		mListView.setOnItemClickListener( this);

		// The adapter is told about a list from the intent at once, since no fetch delivers it.
		if ( hasListFromIntent) {
			mAdapter.onDataReady();
		}

		supportToolbar.setNavigationIcon( R.drawable.ic_activity_back_white);
	}


	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.news, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		int id = item.getItemId();

		if ( id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected( item);
	}


	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id) {
		onItemClick( position);
	}

	void onItemClick( int position) {
		final Bundle bundle = new Bundle();

		NewsList newsList = new NewsList();
		// Sends the whole current list, not just the tapped item, with the position as the index
		// into it.
		newsList.news = this.items;

		bundle.putString( "extra.news.list", gson.toJson( newsList));
		bundle.putInt( "extra.news.index", position);

		startActivity( NewsDetailActivity.class, bundle);
	}

	@Override
	public void onScrollChanged( int scrollY, boolean firstScroll, boolean dragging) {
		// Lower bound for the picture offset: with a 56px action bar and a 256px overlay, it is
		// -200.
		final int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
		// Moves the picture up by half the scroll (integer division), clamped to the range from
		// the lower bound to 0. With the bound of -200, scrollY 100 gives -50, and scrollY 600
		// gives -300, which is clamped to -200.
		ViewHelper.setTranslationY( pictureFirst, ScrollUtils.getFloat( -scrollY / 2, minOverlayTransitionY, 0));

	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent( ScrollState scrollState) {
		// UP sets the solid action bar colour and DOWN the gradient; any other state, such as
		// STOP, keeps the current background.
		if ( scrollState == ScrollState.UP) {
			supportToolbar.setBackgroundResource( R.color.bg_actionbar);
		} else if ( scrollState == ScrollState.DOWN) {
			supportToolbar.setBackgroundResource( R.drawable.bg_toolbar_gradient);
		}
	}


	class ItemsAdapter extends EndlessListAdapter {

		/**
		 * Two view types keep recycled rows apart: position 0 uses the first-item layout and every
		 * other position the standard one, so a recycled row always has the layout its position
		 * needs.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType( int position) {
			return position == 0 ? 0 : 1;
		}

		ItemsAdapter( ArrayList<News> list, Context context) {
			super( new ArrayAdapter<News>( context, R.layout.item_news_list, R.id.title, list));
		}

		@Override
		protected View getPendingView( ViewGroup parent) {
			return getLayoutInflater().inflate( R.layout.item_news_list, parent, false);
		}

		@Override
		public View getView( final int position, View row, ViewGroup parent) {

			super.getView( position, row, parent);

			// Only a null row is inflated; because of getItemViewType, a recycled row already has
			// the right layout.
			if ( row == null) {
				if ( position == 0) {
					row = getLayoutInflater().inflate( R.layout.item_news_list_first, parent, false);
				} else {
					row = getLayoutInflater().inflate( R.layout.item_news_list, parent, false);
				}
			}

			// Positions at or past items.size() have no news entry and are hidden.
			if ( position < items.size()) {
				News news = items.get( position);

				TextView title = row.findViewById( R.id.title);
				title.setText( news.title);

				TextView content = row.findViewById( R.id.content);
				content.setText( BaseActivity.replaceNbsp( news.content));

				TextView createdDate = row.findViewById( R.id.additional);
				createdDate.setText( news.publishedAt);

				View contentContainer = row.findViewById( R.id.content_container);

				// For row 0, the picture goes into the header view, fitted and center-cropped,
				// rather than into the row.
				if ( position == 0) {
					Picasso.with( pictureFirst.getContext()).load( news.image).fit().centerCrop().into( pictureFirst);
					View button = row.findViewById( R.id.button_news);

					// The button may be absent from the layout; when it is there, it opens the
					// same detail screen as tapping the first row.
					if ( button != null) {
						button.setOnClickListener( new View.OnClickListener() {
							@Override
							public void onClick( View v) {
								NewsActivity.this.onItemClick( 0);
							}
						});
					}
				} else {

					ImageView image = row.findViewById( R.id.picture);
					// Other rows get a square, center-cropped thumbnail with news_list_photo_size
					// on each side.
					int photoSize = getResources().getDimensionPixelSize( R.dimen.news_list_photo_size);
					Picasso.with( image.getContext()).load( news.image).resize( photoSize, photoSize).centerCrop().into( image);
				}

				row.setVisibility( View.VISIBLE);
			} else {
				row.setVisibility( View.GONE);
			}
			return row;
		}

		@Override
		protected void appendCachedData() {

		}

		@Override
		protected void loadRemoteData() {
			// Runs only one page request at a time; success and failure both call onLoadComplete,
			// and success then adds the new items.
			if ( !isLoading()) {
				setLoading( true);

				lorberix.getNews( getPage())
						.observeOn( AndroidSchedulers.mainThread())
						.subscribe( new Action1<NewsList>() {
							@Override
							public void call( NewsList newsList) {
								mAdapter.onLoadComplete( true);
								onItemsReady( new ArrayList<News>( newsList.news));
							}
						}, new Action1<Throwable>() {
							@Override
							public void call( Throwable throwable) {
								mAdapter.onLoadComplete( false);
							}
						});
			}
		}

		public void onItemsReady( ArrayList<News> data) {
			items.addAll( data);
			mAdapter.onDataReady();
		}
	}
}
