/*
 * Base fragment that holds the shared Gson and API service and forwards hideLoading and
 * showMessage to the host BaseActivity. The refresh flag is kept in a field as well as in the
 * view. A setRefreshing call made before the view exists, or before a view is recreated, is
 * applied when onViewCreated finds swipe_refresh.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.Gson;

import nl.lorberix.api.Lorberix;
import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.tools.JsonAPIConverter;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.BaseActivity;

/**
 * Base of the app's fragments. A layout holding a swipe_refresh view gets pull-to-refresh, which
 * calls requestDataRefresh, and shows the refresh state.
 */
public class BaseFragment extends Fragment {
    static final Gson gson = JsonAPIConverter.gson;
    /**
     * Static, so the singleton is fetched once when the class loads and is shared by all
     * fragments.
     */
    static final Lorberix lorberix = LorberixFactory.GetSingleton();

    private boolean refreshing;
    private SwipeRefreshLayout swipeRefresh;

    public BaseFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
        }
    }

    /**
     * The host must be a BaseActivity. When the fragment is detached, getActivity is null and the
     * helpers below throw NullPointerException.
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * By default this stops the spinner at once; subclasses that load data override it.
     */
    protected void requestDataRefresh() {
        setRefreshing(false);
    }

    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    public void showMessage(String message) {
        getBaseActivity().showMessage(message);
    }

    public void showMessage(Throwable throwable) {
        getBaseActivity().showMessage(throwable);
    }
}
