/*
 * Abstract screen that shows comments in an endlessly loading list. The adapter wraps a plain
 * ArrayAdapter over the shared items list and asks the subclass for more through loadComments when
 * it needs remote data. Results come back through onItemsReady, which appends them and calls
 * onDataReady on the adapter. Positions past the end of the list get hidden rows.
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
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import nl.lorberix.api.types.Comment;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.EndlessListAdapter;

public abstract class CommentListActivity extends BaseActivity {
    AbsListView     mListView;
    ItemsAdapter mAdapter;
    ArrayList<Comment> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter setup so that the list view exists in the composed layout.
        setContentView(R.layout.activity_comment_list);
        mAdapter = new ItemsAdapter(items, this);
        mListView = findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comment_list, menu);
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
    /**
     * Implemented by subclasses to fetch the next batch. The adapter's onItemsReady is the path
     * that appends the results and signals onDataReady.
     */
    abstract void loadComments();
    class ItemsAdapter extends EndlessListAdapter {
        Context context;

        /**
         * The wrapped ArrayAdapter shares the items list, so entries appended in onItemsReady
         * appear in it without copying.
         */
        ItemsAdapter(ArrayList<Comment> list, Context context) {
            super(new ArrayAdapter(context, R.layout.item_comment_list, R.id.title, list));
            this.context = context;
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_comment_list, parent, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);

            // Positions at or beyond items.size() get a hidden row instead of comment data.
            if (position < items.size()) {
                Comment comment = items.get(position);
                ((TextView) row.findViewById(R.id.title)).setText(comment.commenter);
                ((TextView) row.findViewById(R.id.sub_title)).setText(comment.getTitle());
                ((TextView) row.findViewById(R.id.time)).setText(comment.createdAt.toString("dd-MM-yyyy / HH:mm /"));
                ((TextView) row.findViewById(R.id.content)).setText(comment.content);
                ((RatingBar) row.findViewById(R.id.rating_bar)).setRating(comment.rating);
                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }
            return row;
        }

        @Override
        protected void appendCachedData() {
        }

        @Override
        protected void loadRemoteData() {
            // The isLoading check keeps a second request from starting while one is still pending.
            if (!isLoading()) {
                setLoading(true);
                loadComments();
            }
        }

        public void onItemsReady(ArrayList<Comment> data) {
            items.addAll(data);
            mAdapter.onDataReady();
        }
    }
}
