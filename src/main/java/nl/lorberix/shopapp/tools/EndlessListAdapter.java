/*
 * Wraps a list adapter for endless scrolling and derives the next page number from the item count.
 * canLoad blocks a request when offline, while a load is flagged, or when the current page was the
 * last one loaded successfully. cacheInBackground starts loadRemoteData when allowed, and callers
 * report back through onLoadComplete.
 */
package nl.lorberix.shopapp.tools;

import android.content.Context;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import nl.lorberix.api.LorberixFactory;

public abstract class EndlessListAdapter extends EndlessAdapter {

    boolean isLoading = false;
    int lastPage = 0;

    public EndlessListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    public EndlessListAdapter(ListAdapter wrapped, boolean cacheInBackground) {
        super(wrapped, cacheInBackground);
    }

    public EndlessListAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        super(context, wrapped, pendingResource);
    }

    public EndlessListAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean cacheInBackground) {
        super(context, wrapped, pendingResource, cacheInBackground);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * A null context skips the network check, and lastPage 0 means nothing has loaded yet.
     */
    boolean canLoad() {
        return (getContext() == null || AndroidUtils.isNetworkAvailable(getContext()))
                && (lastPage == 0 || lastPage != getPage()) && !isLoading;
    }

    // pages hold 20 items each
    public int getPage() {
        // Integer division: with a page size of 20, 40 items give page 3 and 0 items give page 1.
        return getCount() / LorberixFactory.pageSize + 1;
    }

    @Override
    protected boolean cacheInBackground() throws Exception {

        if (canLoad()) {
            loadRemoteData();
        }

        // Reports true to the wrapper even when no load was started.
        return true;
    }

    public void onLoadComplete(boolean success) {
        if (success) {
            // Callers mark completion before adding items, so lastPage becomes the page just
            // requested. Added items advance getPage and allow the next load, while an empty
            // result keeps the page equal to lastPage and stops further loads.
            lastPage = getPage();
        }
        isLoading = false;
    }

    /**
     * method Load more data.
     */
    protected abstract void loadRemoteData();
}
