/*
 * Lets the user pick which order statuses make up a filter and stores that choice as a preference.
 * checkedList holds one flag per status and is seeded in onCreate from the saved filter when one
 * exists. Each list click flips a flag and redraws the list through StatusAdapter. onPopupConfirm
 * turns the flags into a new OrderStatusFilter, saves it under the key onCreate reads, posts
 * OrderStatusFilterChangeEvent on the bus and finishes; onDestroy calls it, so the choice is saved
 * when the screen goes away.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.OrderStatusFilterChangeEvent;
import nl.lorberix.shopapp.tools.holders.OrderStatusFilterViewHolder;
import nl.lorberix.shopapp.tools.preference.OrderStatusFilter;

public class OrderStatusChooserActivity extends BaseActivity {

  /**
   * Field initializers run when the object is built, so checkedList has one slot per status
   * string, all starting false.
   */
  String[] statusList = LorberixFactory.GetOrderStatus();
  boolean[] checkedList = new boolean[statusList.length];

  @InjectView(android.R.id.list) ListView listView;
  StatusAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_status_chooser);

    try {
      // Same key as in onPopupConfirm; if nothing is stored yet, the exception is swallowed below
      // and every status stays unchecked.
      ObjectPreferenceLoader<OrderStatusFilter> loader = new ObjectPreferenceLoader<OrderStatusFilter>(this, "sew.order.status.filter", OrderStatusFilter.class);
      OrderStatusFilter filter = loader.load();
      for(int i = 0, l = checkedList.length; i < l; i++){
        // Index i of checkedList is tied to GetStatusAtIndex(i), the same mapping onPopupConfirm
        // uses to rebuild the filter.
        checkedList[i] = filter.contains(LorberixFactory.GetStatusAtIndex(i));
      }

    } catch (NoSuchPreferenceFoundException e) {
      // do nothing
    }

    adapter = new StatusAdapter(this);
    listView.setAdapter(adapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.order_status_chooser, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so the filter is saved and the event posted each time the
    // activity is destroyed.
    onPopupConfirm();
  }

  public void onPopupConfirm(){
    // Built fresh, so unchecked statuses are absent from the saved filter.
    OrderStatusFilter filter = new OrderStatusFilter();

    for(int i = 0, l = checkedList.length; i < l; i++){
      if(checkedList[i]){
        filter.add(LorberixFactory.GetStatusAtIndex(i));
      }
    }

    ObjectPreferenceLoader<OrderStatusFilter> loader = new ObjectPreferenceLoader<OrderStatusFilter>(this, "sew.order.status.filter", OrderStatusFilter.class);
    loader.save(filter);

    BusProvider.getInstance().post(new OrderStatusFilterChangeEvent());
    finish();
  }

  /**
   * Reached through the injector's click listener; position indexes checkedList directly.
   */
  @OnItemClick(android.R.id.list) void onItemClick(int position){
    checkedList[position] = !checkedList[position];
    // Redraws the rows so that getView sets each check box from the flipped flag.
    adapter.notifyDataSetChanged();
  }

  class StatusAdapter extends ArrayAdapter<String>{

    public StatusAdapter(Context context) {
      super(context, R.layout.item_check_list, R.id.check_title, statusList);
    }

    /**
     * Reuses the holder stored in a recycled row's tag, or inflates and tags a new row; the check
     * box state is set from checkedList each time rather than kept from the recycled view.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      OrderStatusFilterViewHolder holder;
      if (convertView != null) {
        holder = (OrderStatusFilterViewHolder) convertView.getTag();
      } else {
        convertView = getLayoutInflater().inflate(R.layout.item_check_list, parent, false);
        holder = new OrderStatusFilterViewHolder(convertView);
        convertView.setTag(holder);
      }

      holder.status.setText(getItem(position));
      holder.checkBox.setChecked(checkedList[position]);

      return convertView;
    }

  }


}
