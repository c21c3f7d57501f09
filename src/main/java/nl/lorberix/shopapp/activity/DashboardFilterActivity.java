/*
 * Lets the user reorder dashboard items by dragging and turn each one on or off by tapping. The
 * display names (arrayList) and the stored per-item status (filter) are parallel lists: index i in
 * both describes the same row, so every reorder moves both together. onCreate reads the filter
 * from preferences, or builds a fresh one when none is saved. onDestroy writes it back only after
 * a change and then posts a DashboardFilterChangeEvent on the bus.
 */
package nl.lorberix.shopapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.InjectView;
import butterknife.OnItemClick;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.DashboardFilterChangeEvent;
import nl.lorberix.shopapp.tools.holders.dashboard.DashboardFilterViewHolder;
import nl.lorberix.shopapp.tools.preference.DashboardItemFilter;
import nl.lorberix.shopapp.tools.preference.DashboardItemStatus;

public class DashboardFilterActivity extends BaseActivity implements DragSortListView.DropListener {
    @InjectView(android.R.id.list)DragSortListView list;
    ArrayList<String> arrayList;
    DashboardItemFilter filter;
    /**
     * Set by a toggle or a move. It gates saving and the change event in onDestroy.
     */
    boolean changed = false;
    private ArrayAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_filter);
        String[] init = getResources().getStringArray(R.array.dashboard_items);
        // A copy of the resource names, so the loop below can reorder the copy while still reading
        // the originals from init.
        String[] array = Arrays.asList(init).toArray(new String[init.length]);
        try {
            filter = new ObjectPreferenceLoader<>(this, "sew.dashboard.item.filter", DashboardItemFilter.class).load();
            // Row i shows the item whose original index is stored at filter position i. Example:
            // names [A, B, C] with saved positions [2, 0, 1] give rows [C, A, B].
            for (int i = 0; i < filter.size(); i++) {
                array[i] = init[filter.get(i).position];
            }
        } catch (NoSuchPreferenceFoundException e) {
            // With no saved filter, every item is enabled and stays in resource order, so the
            // names copy needs no change.
            filter = make(this);
        }

        arrayList = new ArrayList<>(Arrays.asList(array));
        adapter = new FilterAdapter(this);
        list.setAdapter(adapter);
        list.setDropListener(this);
    }

    /**
     * Builds a default filter with one enabled status per dashboard item, whose position equals
     * its index.
     */
    public static DashboardItemFilter make(Context context) {
        String[] init = context.getResources().getStringArray(R.array.dashboard_items);

        DashboardItemFilter filter = new DashboardItemFilter();
        for (int i = 0; i < init.length; i++) {
            DashboardItemStatus dashboardItemStatus = new DashboardItemStatus();
            dashboardItemStatus.enabled = true;
            dashboardItemStatus.position = i;
            filter.add(dashboardItemStatus);
        }
        return filter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnItemClick(android.R.id.list)
    void onItemClick(int position) {
        changed = true;
        filter.get(position).enabled = !filter.get(position).enabled;
        adapter.notifyDataSetChanged();
    }
    @Override
    public void drop(int from, int to) {
        moveString(from, to);
        moveFilter(from, to);
        adapter.notifyDataSetChanged();
    }

    void moveString(int from, int to) {
        // The dragged row moves from "from" to "to"; the rows between shift by one.
        arrayList.add(to, arrayList.remove(from));
    }
    /**
     * Only this half of the move sets changed; drop always calls both halves.
     */
    void moveFilter(int from, int to) {
        changed = true;
        filter.add(to, filter.remove(from));
    }
    /**
     * Saves under the same preference key that onCreate loads from, so the next visit shows the
     * saved order and flags.
     */
    @Override public void onDestroy() {
        if (changed) {
            new ObjectPreferenceLoader<>(this, "sew.dashboard.item.filter", DashboardItemFilter.class).save(filter);
            BusProvider.getInstance().post(new DashboardFilterChangeEvent());
        }
        super.onDestroy();
    }
    class FilterAdapter extends ArrayAdapter<String> {
        /**
         * Backed by arrayList itself, so moves made in moveString show after notifyDataSetChanged.
         */
        public FilterAdapter(Context context) {
            super(context, R.layout.item_list_checkable, R.id.text, arrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DashboardFilterViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_checkable, parent, false);
                holder = new DashboardFilterViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DashboardFilterViewHolder) convertView.getTag();
            }
            // The check state comes from filter and the text from arrayList at the same position,
            // which relies on the two lists staying aligned.
            final DashboardItemStatus dashboardItemStatus = filter.get(position);
            holder.checkable.setChecked(dashboardItemStatus.enabled);
            holder.textView.setText(getItem(position));
            return convertView;
        }
    }
}
