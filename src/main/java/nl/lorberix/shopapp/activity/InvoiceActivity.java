/*
 * Shows the user's invoices in a list that loads more pages from the server. The inner adapter
 * wraps an ArrayAdapter over the activity's items list. loadRemoteData asks the API for the
 * adapter's current page, then on the main thread appends the returned invoices to that same list
 * and signals the adapter through onDataReady. getView fills each row from items and styles it by
 * payment status.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.lorberix.api.types.Invoice;
import nl.lorberix.api.types.response.InvoiceList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.EndlessListAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InvoiceActivity extends BaseActivity {

	private ItemsAdapter mAdapter;
	/**
	 * The wrapped ArrayAdapter holds this same list, so appending here changes what the adapter
	 * sees without building a new one.
	 */
	private ArrayList<Invoice> items = new ArrayList<Invoice>();
	private AbsListView mListView;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.activity_invoice);

		mAdapter = new ItemsAdapter( items);
		mListView = findViewById( android.R.id.list);
		mListView.setAdapter( mAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.invoice, menu);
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


	class ItemsAdapter extends EndlessListAdapter {

		ItemsAdapter( ArrayList<Invoice> list) {
			// Rows use the item_invoice layout, with invoice_number as the ArrayAdapter's text
			// view; getView below sets that text itself and fills the other fields.
			super( new ArrayAdapter<Invoice>( InvoiceActivity.this, R.layout.item_invoice, R.id.invoice_number, list));
		}

		@Override
		protected View getPendingView( ViewGroup parent) {

			// Row shown while a page is loading; it reuses the order list item layout.
			return getLayoutInflater().inflate( R.layout.item_order_list, parent, false);
		}

		@Override
		public View getView( final int position, View row, ViewGroup parent) {
			row = super.getView( position, row, parent);

			// Positions at or past items.size() have no invoice to bind, so the row is hidden
			// rather than left showing a recycled row's old data.
			if ( position < items.size()) {
				final Invoice invoice = items.get( position);

				TextView invoiceNumber = row.findViewById( R.id.invoice_number);
				invoiceNumber.setText( String.valueOf( invoice.invoiceNumber));

				TextView total = row.findViewById( R.id.invoice_amount);
				total.setText( String.valueOf( invoice.total));

				TextView month = row.findViewById( R.id.invoice_period);
				month.setText( String.valueOf( invoice.month));

				Context context = invoiceNumber.getContext();

				// Only status 6 gets the unpaid text style. Every other value, 4 included, gets
				// the standard style, so status 5 shows normal text with the unknown icon below.
				if ( invoice.paymentStatus == 6) { // unpaid
					invoiceNumber.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice_Unpaid);
					total.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice_Unpaid);
					month.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice_Unpaid);
				} else { // normal (4) or unknown
					invoiceNumber.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice);
					total.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice);
					month.setTextAppearance( context, R.style.AppTheme_Dashboard_Invoice);
				}


				ImageView image = row.findViewById( R.id.invoice_payment_status);
				// Unlike the text style, the icon tells 4 apart from other values, so only
				// statuses 6 and 4 get their own drawable.
				if ( invoice.paymentStatus == 6) { // unpaid
					image.setImageResource( R.drawable.ic_invoice_unpaid);

				} else if ( invoice.paymentStatus == 4) { // normal
					image.setImageResource( R.drawable.ic_invoice_normal);
				} else { // unknown
					image.setImageResource( R.drawable.ic_invoice_unknown);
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
			// Skips the request while one is already running; both callbacks report back through
			// onLoadComplete, with true or false.
			if ( !isLoading()) {
				setLoading( true);

				lorberix.getInvoices( getPage())
					.observeOn( AndroidSchedulers.mainThread())
					.subscribe( new Action1<InvoiceList>() {
						@Override
						public void call( InvoiceList invoiceList) {
							mAdapter.onLoadComplete( true);
							// Copies the response list before onItemsReady appends it to items and
							// notifies the adapter.
							final ArrayList<Invoice> list = new ArrayList<Invoice>( invoiceList.invoices);
							mAdapter.onItemsReady( list);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call( Throwable throwable) {
							mAdapter.onLoadComplete( false);
						}
					});
			}
		}

		public void onItemsReady( ArrayList<Invoice> data) {
			items.addAll( data);
			mAdapter.onDataReady();
		}
	}
}
