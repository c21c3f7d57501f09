/*
 * Shows pending notifications in three sections, new orders, sold-out products and feedback, each
 * a root container that is shown or hidden plus an inner list of rows. The data comes from a JSON
 * list in the launching intent, or is fetched grouped from the API by loadData. onNotificationList
 * sorts each group by the type of its first notification, rebuilds rows and hides sections that
 * got no data. Clicking a row opens the matching screen, deletes the related notifications on the
 * server and reloads, which runs onNotificationList again.
 */
package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import nl.lorberix.api.types.notification.NewOrdersPayload;
import nl.lorberix.api.types.notification.Notification;
import nl.lorberix.api.types.notification.NotificationTypes;
import nl.lorberix.api.types.response.NotificationGroupContainer;
import nl.lorberix.api.types.response.NotificationList;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.service.SchedulingService;
import nl.lorberix.shopapp.tools.holders.NotificationFeedbackViewHolder;
import nl.lorberix.shopapp.tools.holders.OrderItemViewHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class NotificationActivity extends BaseActivity implements NotificationTypes {

    @InjectView(R.id.new_orders_root)
    LinearLayout layoutNewOrdersRoot;
    @InjectView(R.id.new_orders)
    LinearLayout layoutNewOrders;
    @InjectView(R.id.product_sold_out_root)
    LinearLayout layoutProductSoldOutRoot;
    @InjectView(R.id.product_sold_out)
    LinearLayout layoutProductSoldOut;
    @InjectView(R.id.feedback_root)
    LinearLayout layoutFeedbackRoot;
    @InjectView(R.id.feedback)
    LinearLayout layoutFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        SchedulingService.resetLastCount();

        // A missing extra and an empty string both take the else branch: all sections hidden and
        // the list fetched from the server.
        String list = "";
        if (getIntent().hasExtra("extra.notification.list")) {
            list = getIntent().getExtras().getString("extra.notification.list");
        }
        if (!TextUtils.isEmpty(list)) {
            NotificationList notificationList = gson.fromJson(list, NotificationList.class);
            // firstLaunch is true only here; if the passed list yields no sections, one fetch
            // follows, and its result is handled with false so an empty server reply does not
            // trigger another fetch.
            onNotificationList(notificationList, true);
        } else {
            clearAll();
            loadData();
        }

    }

    void onNotificationList(NotificationList notificationList, boolean firstLaunch) {
        boolean hasNewOrders = false, hasProductSoldOut = false, hasFeedback = false;
        List<Notification> shopComment = new ArrayList<>();
        List<Notification> productComment = new ArrayList<>();
        for (NotificationGroupContainer notificationGroupContainer : notificationList.notifications) {
            List<Notification> notifications = notificationGroupContainer.notificationGroup.notifications;
            // Null and empty groups are skipped; the whole group is classified by its first
            // notification, and types not listed in the switch are ignored.
            if (notifications != null && notifications.size() > 0) {
                switch (notifications.get(0).notificationType) {
                    case NOTIFICATION_TYPE_NEW_ORDERS:
                        hasNewOrders = true;
                        // setUpNewOrders clears the order rows first, so a second new-orders group
                        // replaces the rows of the first.
                        setUpNewOrders(notifications);
                        break;
                    case NOTIFICATION_TYPE_NEW_SHOP_COMMENT:
                        hasFeedback = true;
                        shopComment.addAll(notifications);
                        break;
                    case NOTIFICATION_TYPE_NEW_PRODUCT_COMMENT:
                        hasFeedback = true;
                        productComment.addAll(notifications);
                        break;
                }
            }
        }

        // Feedback rows are rebuilt from scratch on each call, at most two: shop comments first,
        // then product comments.
        layoutFeedback.removeAllViews();
        boolean hasShopComment = shopComment.size() > 0;
        if (hasShopComment) {
            setUpNewFeedback(false, shopComment);
        }
        boolean hasProductComment = productComment.size() > 0;
        if (hasProductComment) {
            setUpNewFeedback(true, productComment);
        }
        if (layoutFeedback.getChildCount() > 0) {
            // Only the top row gets a transparent background; with both kinds present the shop row
            // is transparent and the product row keeps its layout background.
            layoutFeedback.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // Nothing to show: every section is hidden, and only the intent-supplied list leads to a
        // fetch.
        if (!hasNewOrders && !hasProductSoldOut && !hasFeedback) {
            clearAll();
            if (firstLaunch) {
                loadData();
            }
        } else {
            // Sections that have data were made visible by their setUp methods; the rest are
            // hidden here.
            if (!hasNewOrders) {
                clearNewOrders();
            }
            if (!hasProductSoldOut) {
                clearProductSoldOut();
            }
            if (!hasFeedback) {
                clearFeedback();
            }
        }
    }

    void setUpNewOrders(List<Notification> notifications) {
        layoutNewOrdersRoot.setVisibility(View.VISIBLE);
        layoutNewOrders.removeAllViews();
        boolean isFirst = true;
        for (final Notification notification : notifications) {
            // Inflated against the container for its layout params but not attached; addView
            // attaches it at the end of the loop.
            View view = getLayoutInflater().inflate(R.layout.item_order_notification, layoutNewOrders, false);
            if (isFirst) {
                isFirst = false;
                // Only the first order row gets the content background; later rows keep the
                // layout's own.
                view.setBackgroundResource(R.color.bg_content);
            }
            // A new-orders notification is expected to carry a NewOrdersPayload; any other payload
            // throws ClassCastException here.
            final NewOrdersPayload payload = (NewOrdersPayload) notification.payload;
            // The holder binds the payload into the row's views; the instance itself is not kept.
            new OrderItemViewHolder(view, payload);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    long orderId = payload.id, orderNumber = payload.serialNumber;

                    Bundle bundle = new Bundle();
                    bundle.putLong("extra.order.id", orderId);
                    bundle.putLong("extra.order.order_number", orderNumber);
                    // The order screen receives the order id and serial number as extras.
                    startActivity(OrderDetailActivity.class, bundle);

                    // Then this notification is deleted on the server and the list is reloaded.
                    onItemClicked(notification);
                }
            });
            layoutNewOrders.addView(view);
        }
    }

    void setUpProductSoldOut(List<Notification> notifications) {
    }

    void setUpNewShopComments(List<Notification> notifications) {
    }

    void setUpNewProductComments(List<Notification> notifications) {
    }

    /**
     * Adds one summary row per feedback kind, showing its title and the number of notifications. A
     * click opens the matching comment list and deletes every notification of that kind in
     * parallel; the reload runs only in onCompleted, which merge reaches after all deletions
     * finish, while any failure ends in onError with no reload.
     */
    void setUpNewFeedback(final boolean isProduct, final List<Notification> notifications) {
        layoutFeedbackRoot.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.item_notification_feedback, layoutFeedback, false);
        NotificationFeedbackViewHolder viewHolder = new NotificationFeedbackViewHolder(view);
        viewHolder.title.setText(isProduct ? R.string.title_product_comment : R.string.title_shop_comment);
        viewHolder.count.setText(String.valueOf(notifications.size()));
        layoutFeedback.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProduct) {
                    startActivity(ProductCommentListActivity.class);
                } else {
                    startActivity(ShopCommentListActivity.class);
                }
                ArrayList<Observable<Void>> observables = new ArrayList<>();
                for (Notification notification : notifications) {
                    observables.add(lorberix.deleteNotifications(notification.id));
                }
                Observable.merge(observables)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {

                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {

                                       }
                                   }, new Action0() {
                                       @Override
                                       public void call() {
                                           loadData();
                                       }
                                   }
                        );
            }
        });
    }

    void onItemClicked (Notification notification) {
        // One delete request; the reload runs when it emits, and errors are ignored.
        lorberix.deleteNotifications(notification.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    void loadData() {
        // The grouped list is handled on the main thread with firstLaunch false; on error the
        // current sections stay as they are.
        lorberix.getNotificationsGrouped().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NotificationList>() {
            @Override
            public void call(NotificationList notificationList) {
                onNotificationList(notificationList, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Only the root containers are hidden; their rows stay until the next rebuild.
     */
    void clearAll() {
        clearNewOrders();
        clearProductSoldOut();
        clearFeedback();
    }

    void clearNewOrders() {
        layoutNewOrdersRoot.setVisibility(View.GONE);
    }

    void clearProductSoldOut() {
        layoutProductSoldOutRoot.setVisibility(View.GONE);
    }

    void clearFeedback() {
        layoutFeedbackRoot.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
