package nl.lorberix.shopapp.fragment;

import android.view.Menu;

import nl.lorberix.shopapp.MainActivity;

/**
 * A page of the main screen's pager. It names the menu the action bar shows while it is current.
 */
public abstract class TabFragment extends BaseFragment {

    public interface OnFragmentInteractionListener {
    }

    public abstract int getMenu();

    public void onMenuCreated(Menu menu) {
    }

    /**
     * @return true when the press was consumed; false lets the activity handle it.
     */
    public boolean onBackPressed() {
        return false;
    }

    MainActivity getMainActivity() {
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
    }
}
