/*
 * Loads one page of shop comments into the list inherited from CommentListActivity. It asks the
 * adapter which page to fetch, then on the main thread reports whether the load succeeded and, on
 * success, hands over a copy of the returned comments.
 */
package nl.lorberix.shopapp.activity;

import java.util.ArrayList;

import nl.lorberix.api.types.response.ShopCommentList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShopCommentListActivity extends CommentListActivity {

    @Override
    void loadComments() {
        lorberix.getShopComments(mAdapter.getPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopCommentList>() {
                    @Override
                    public void call(ShopCommentList commentList) {
                        // Completion is reported to the adapter before the items are passed in.
                        mAdapter.onLoadComplete(true);
                        mAdapter.onItemsReady(new ArrayList<>(commentList.comments));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAdapter.onLoadComplete(false);
                    }
                });
    }
}
