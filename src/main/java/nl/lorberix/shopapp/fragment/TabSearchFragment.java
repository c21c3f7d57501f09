/*
 * Base for tab fragments with a search action in the options menu. When the menu is created, it
 * finds the search item, configures its SearchView and builds a hint with an inline search icon
 * from the subclass's getHintSearch. The SearchView is kept in a field so a back press first
 * collapses an expanded search and only otherwise falls through to the superclass.
 */
package nl.lorberix.shopapp.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import nl.lorberix.shopapp.R;

public abstract class TabSearchFragment extends TabFragment {

    String searching = "";

    /**
     * Null until onSearchViewCreated runs, which is why onBackPressed checks it.
     */
    SearchView searchView = null;

    /**
     * Called when the Options Menu is actually created and construct search
     */
    @Override
    public void onMenuCreated(Menu menu) {
        onSearchViewCreated(menu);
    }

    protected abstract String getHintSearch();

    /**
     * The menu must contain an item with id action_search whose action view is a SearchView.
     */
    void onSearchViewCreated(Menu menu) {

        // ------------------------------------------------------- Prepare
        // Get menu item
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setIcon(R.drawable.ic_search);

        // Search view
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Customize the icon of SearchView
        ImageView searchIconImgView = searchView.findViewById(R.id.search_button);
        searchIconImgView.setImageResource(R.drawable.ic_search);

        // -------------------------------------- Customize the hint text
        String hintSearch = getHintSearch();
        SearchView.SearchAutoComplete searchTextEditor = searchView.findViewById(R.id.search_src_text);
        searchTextEditor.setHintTextColor(getResources().getColor(R.color.actionbar_text));
        searchTextEditor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Set hint icon
        boolean useIcon = true;

        if (useIcon) {
            // The three leading spaces make room for the icon; the span covers index 1, so the
            // icon sits between spaces before the hint text.
            SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
            ssb.append(hintSearch);

            Drawable searchIcon = getActivity().getResources().getDrawable(R.drawable.ic_search);

            // The icon is 25% larger than the text, so 40px text gives a 50px square icon.
            int textSizeSearchText = (int) ((searchTextEditor.getTextSize()) * 1.25);
            searchIcon.setBounds(0, 0, textSizeSearchText, textSizeSearchText);
            ImageSpan span = new ImageSpan(searchIcon);
            ssb.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            searchTextEditor.setHint(ssb);

        } else {
            searchTextEditor.setHint(hintSearch);
        }

        searchView.findViewById(R.id.search_plate);
    }

    @Override
    public boolean onBackPressed() {

        // An expanded search is collapsed, the menu refreshed and the keyboard hidden, and the
        // back event is consumed.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            getMainActivity().supportInvalidateOptionsMenu();
            getBaseActivity().closeIME(searchView);
            return true;
        }
        else {
            return super.onBackPressed();
        }
    }
}
