/*
 * Shows one order fetched by its ID and lets the user change its status through a spinner.
 * onCreate reads the order ID and number from the intent, binds the views, fills the spinner with
 * the status names and then requests the order. A result is stored in order, shown by
 * setOrderInfo, and the loading state is hidden; a failure shows a message and closes the screen.
 * The spinner's selection listener compares the picked status with order.status and, when they
 * differ, updates the field and calls onPopupConfirm, which sends a status patch for the spinner's
 * current position.
 */
package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.tools.PatchGenerator;
import nl.lorberix.api.types.Order;
import nl.lorberix.api.types.OrderItem;
import nl.lorberix.api.types.response.OrderElement;
import nl.lorberix.shopapp.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailActivity extends BaseActivity {

  /**
   * Both default to 0 when the intent lacks the extra; orderNumber is used only for the title.
   */
  private long orderID, orderNumber;

  @InjectView(R.id.form_status) Spinner spinner;
  @InjectView(R.id.total) TextView total;

  /**
   * Null until the fetch in onCreate succeeds; setOrderInfo dereferences it without checks, so it
   * may only run after that.
   */
  private Order order;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    orderID = getIntent().getLongExtra("extra.order.id", 0);
    orderNumber = getIntent().getLongExtra("extra.order.order_number", 0);

    // Uses orderNumber, so it must come after the intent extras are read above.
    setTitle(getPopupTitle());
    setContentView(R.layout.activity_order_detail);
    // Must follow setContentView, because the injector looks the views up in that content and
    // throws if spinner or total is missing.
    ButterKnife.inject(this);

    String[] status = LorberixFactory.GetOrderStatus();
    // Spinner positions are turned back into statuses with GetStatusAtIndex, so the order of this
    // array decides which status each row stands for.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, status);
    spinner.setAdapter(adapter);

    // This fires on any change of selection, including the first layout and the one made from code
    // in setOrderInfo; only a status other than the order's own is sent.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (order != null && LorberixFactory.GetStatusAtIndex(position) != order.status) {
          order.status = LorberixFactory.GetStatusAtIndex(position);
          onPopupConfirm();
        }
      }
      @Override public void onNothingSelected(AdapterView<?> parent) { }
    });

    lorberix.getOrder(orderID)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<OrderElement>() {
        @Override public void call(OrderElement orderElement) {
          order = orderElement.order;
          setOrderInfo();
          hideLoading();
        }
      }, new Action1<Throwable>() {
        @Override public void call(Throwable throwable) {
          showMessage(getThrowableMessage(throwable));
          finish();
        }
      });
  }

  /**
   * Inserts the plain String.valueOf text into the R.string.price resource with no rounding, e.g.
   * 12.5 becomes "12.5" inside that string.
   */
  String showPrice(double price) {
    return getString(R.string.price, String.valueOf(price));
  }

  void setOrderInfo() {
    // header
    total.setText(showPrice(order.price));

    ((TextView) findViewById(R.id.form_paid_via)).setText(order.paymentMethod);
    ((TextView) findViewById(R.id.form_address)).setText(order.address);
    ((TextView) findViewById(R.id.form_email)).setText(order.buyer.email);
    ((TextView) findViewById(R.id.form_date)).setText(order.createdAt.toString("dd-MM-yyyy/HH:mm:ss"));
    ((TextView) findViewById(R.id.form_last_name)).setText(order.buyer.lastName);

    // A negative index means the order's status is not among the spinner entries, so the spinner
    // keeps its current selection.
    int index = LorberixFactory.GetIndexOfOrderStatus(order.status);
    if(index >= 0) {
      spinner.setSelection(index);
    }

    // product items
    LinearLayout orderItems = findViewById(R.id.order_items);
    // The first row keeps the layout's own background, and every later row gets
    // bg_form_order_item.
    boolean first = true;
    for(OrderItem item : order.orderItems) {
      View view = LayoutInflater.from(this).inflate(R.layout.item_order_items, orderItems, false);
      ((TextView) view.findViewById(R.id.name)).setText(item.name);
      ((TextView) view.findViewById(R.id.amount)).setText(String.valueOf(item.quantity));
      ((TextView) view.findViewById(R.id.price)).setText(showPrice(item.subtotal));
      if(!first){
        view.setBackgroundResource(R.drawable.bg_form_order_item);
      }
      // 5dp converted to pixels for the device density, applied to the top and the bottom of each
      // row.
      int margin = convertDipToPx(5);
      view.setPadding(0, margin, 0, margin);

      // Rows are appended to whatever the container already holds.
      orderItems.addView(view);
      first = false;
    }
  }

  protected String getPopupTitle() {
    return getString(R.string.title_order_detail, orderNumber);
  }

  @Override protected boolean shouldLoad() {
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.order_detail, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public void onPopupConfirm() {
    // Reads the status from the spinner position rather than from order.status; the listener sets
    // order.status from that same position just before calling this, so the two agree.
    int status = LorberixFactory.GetStatusAtIndex(spinner.getSelectedItemPosition());

    // The success result is ignored; on failure only a message is shown, and order.status keeps
    // the new value.
    lorberix.patchOrder(orderID, PatchGenerator.patchOrderStatus(status))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<OrderElement>() {
      @Override public void call(OrderElement orderElement) {
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        showMessage(getThrowableMessage(throwable));
      }
    });
  }

}
