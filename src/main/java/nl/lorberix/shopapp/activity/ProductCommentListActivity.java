/*
 * Loads one page of product comments, using the page number held by the shared adapter. On success
 * it reports completion and hands over the returned comments; on failure it only reports an
 * unsuccessful load.
 */
package nl.lorberix.shopapp.activity;

import java.util.ArrayList;

import nl.lorberix.api.types.response.ProductCommentList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProductCommentListActivity extends CommentListActivity {

    @Override
    void loadComments() {
        lorberix.getProductComments(mAdapter.getPage())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ProductCommentList>() {
                @Override
                public void call(ProductCommentList commentList) {
                    mAdapter.onLoadComplete(true);
                    // A new list is built from the response, so the adapter does not receive the
                    // response's own list.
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
