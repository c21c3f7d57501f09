/*
 * Shows the questions of one FAQ category as a list that grows page by page, and opens a detail
 * screen for a tapped question. newInstance stores the category as JSON in the arguments.
 * onCreateView reads it back and gives it to the adapter, so arguments must be set before the view
 * is built. The adapter's loadRemoteData asks the API for a page of that category and appends the
 * answers to the items list, which the wrapped ArrayAdapter and onItemClick also read. onItemClick
 * passes the tapped question and the category name on as extras.
 */
package nl.lorberix.shopapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.lorberix.api.types.Faq;
import nl.lorberix.api.types.FaqCategory;
import nl.lorberix.api.types.response.FaqList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.activity.FaqDetailActivity;
import nl.lorberix.shopapp.tools.EndlessListAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FaqFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AbsListView mListView;

    private ItemsAdapter mAdapter;

    /**
     * Shared by the wrapped ArrayAdapter, getView and onItemClick. The ArrayAdapter holds this
     * same list object, so rows appear once pages are appended here and onDataReady is called.
     */
    ArrayList<Faq> items = new ArrayList<>();

    public static FaqFragment newInstance(FaqCategory faqCategory) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        // The category travels as a JSON string under this key. onCreateView parses it back with
        // the same key, so the two keys must stay in step.
        args.putString("extra.faq.category", gson.toJson(faqCategory));
        fragment.setArguments(args);
        return fragment;
    }

    public FaqFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        // Rebuilds the category from the JSON that newInstance stored. The adapter keeps it for
        // its page requests and for the detail screen's title.
        mAdapter = new ItemsAdapter(items, gson.fromJson(getArguments().getString("extra.faq.category"), FaqCategory.class));
        mListView = view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);

        // Inflate the layout for this fragment
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, which matches the rows because the adapter reads the
        // same list.
        final Faq item = items.get(position);

            FaqCategory faqCategory = mAdapter.faqCategory;
            final Bundle extras = new Bundle();
            // The detail screen gets the whole question as JSON, with the category name as its
            // title.
            extras.putString("extra.faq", gson.toJson(item));
            extras.putString("extra.activity.title", faqCategory.name);
            getBaseActivity().startActivity(FaqDetailActivity.class, extras);
    }

    /**
     * Wraps an ArrayAdapter over the shared items in the endless-list base. This class fills the
     * rows and fetches further pages for its one category.
     */
    class ItemsAdapter extends EndlessListAdapter {

        public FaqCategory faqCategory = null;

        ItemsAdapter(ArrayList<Faq> items, FaqCategory faqCategory) {
            super(new ArrayAdapter<Faq>(getActivity(), R.layout.item_faq_list, R.id.question, items));
            this.faqCategory = faqCategory;
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            // The loading placeholder reuses the question row layout.
            return getActivity().getLayoutInflater().inflate(R.layout.item_faq_list, parent,
                    false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);

            // A position beyond items has no question to show, so its row is hidden instead of
            // filled.
            if (position < items.size()) {
                Faq item = items.get(position);

                TextView question = row.findViewById(R.id.question);
                question.setText(item.question);

                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }

            return row;
        }

        /**
         * Appends a page and lets the base adapter refresh. items only grows here, so an earlier
         * page is never replaced.
         */
        public void onItemsReady(ArrayList<Faq> newItems) {
            items.addAll(newItems);
            mAdapter.onDataReady();
        }

        @Override
        protected void appendCachedData() {

        }

        @Override
        protected void loadRemoteData() {
            // The loading flag stops a second request from starting before the first one answers.
            // getPage() chooses which page of the category is asked for.
            if (!isLoading()) {
                setLoading(true);
                    lorberix.getFaqsOfCategory(faqCategory.id, getPage())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<FaqList>() {
                                @Override
                                public void call(FaqList faqList) {
                                    // The load is closed as successful before the items are added
                                    // and onDataReady runs.
                                    mAdapter.onLoadComplete(true);
                                    onItemsReady(new ArrayList<>(faqList.faqs));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure nothing is added; the load is only closed with
                                    // false.
                                    mAdapter.onLoadComplete(false);
                                }
                            });
            }

        }
    }
}
