// Stand-in for the cwac-endless library, which no package registry serves: written from this
// app's calls only.
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a ListAdapter and adds a pending row after its last row. Showing that row calls
 * cacheInBackground(), which answers whether more rows may follow; onDataReady() redraws the list
 * and lets the pending row ask again.
 */
public abstract class EndlessAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private final Context context;
    private final int pendingResource;
    private boolean keepOnAppending = true;
    private boolean pending = false;

    public EndlessAdapter(ListAdapter wrapped) {
        this(null, wrapped, -1, true);
    }

    public EndlessAdapter(ListAdapter wrapped, boolean keepOnAppending) {
        this(null, wrapped, -1, keepOnAppending);
    }

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        this(context, wrapped, pendingResource, true);
    }

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean keepOnAppending) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        this.keepOnAppending = keepOnAppending;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    protected abstract boolean cacheInBackground() throws Exception;

    protected abstract void appendCachedData();

    protected Context getContext() {
        return context;
    }

    protected View getPendingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(pendingResource, parent, false);
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        View pendingView = getPendingView(parent);
        if (!pending) {
            pending = true;
            try {
                keepOnAppending = cacheInBackground();
            } catch (Exception e) {
                keepOnAppending = false;
            }
            appendCachedData();
        }
        return pendingView;
    }

    /**
     * Redraws the list with the rows that arrived; the pending row may then load again.
     */
    public void onDataReady() {
        pending = false;
        notifyDataSetChanged();
    }
}
