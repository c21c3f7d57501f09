/*
 * Drives the product screens against the shop server that ShopTestBase resets before each test,
 * then checks the results in two places: in the views, and in what the server returns through the
 * API client. The static helpers are shared by the tests. serverProduct reads server state,
 * productList and openDetail wait for asynchronous loads through idleUntil, and text reads a
 * TextView inside a row. Tests that open the detail screen call signIn first, because the screens
 * need the session kept in LorberixFactory.
 */
package nl.lorberix.shopapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.api.tools.PatchGenerator;
import nl.lorberix.api.types.Price;
import nl.lorberix.api.types.Product;
import nl.lorberix.shopapp.activity.NotificationActivity;
import nl.lorberix.shopapp.activity.PictureEditActivity;
import nl.lorberix.shopapp.activity.ProductCategoryChooserActivity;
import nl.lorberix.shopapp.activity.ProductCommentListActivity;
import nl.lorberix.shopapp.activity.ProductDetailActivity;
import nl.lorberix.shopapp.activity.ProductListActivity;
import nl.lorberix.shopapp.activity.ProductSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends ShopTestBase {

    static Product serverProduct(long id) {
        // Blocks on the first emission of the API call, so assertions see what the server stores
        // rather than what a screen shows.
        return LorberixFactory.GetSingleton().getProduct(id).toBlocking().first().product;
    }

    static ListView productList(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // Waits until the adapter holds at least two entries and one row is laid out; a list with
        // fewer entries fails after idleUntil's ten-second limit.
        idleUntil(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ProductDetailActivity openDetail(long id) {
        Intent intent = new Intent().putExtra("extra.product.id", id).putExtra("extra.product.name", "");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Returns only once the prices table has more than one child, so callers can index price
        // rows from 1 onward.
        idleUntil(() -> ((TableLayout) detail.findViewById(R.id.prices)).getChildCount() > 1);
        return detail;
    }

    @Test
    public void productsTabStartsTheSearchesAndTheList() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // The page at pager index 2 builds its views later, so the query field is looked up only
        // after it exists.
        idleUntil(() -> main.findViewById(R.id.product_query) != null);
        ((EditText) main.findViewById(R.id.product_query)).setText("shirt");
        main.findViewById(R.id.button_product_search).performClick();
        // getNextStartedActivity consumes one started intent, so each button check here reads only
        // the intent its own click started.
        assertEquals("shirt", shadowOf(main).getNextStartedActivity().getStringExtra("extra.product.search.query"));
        main.findViewById(R.id.button_product_stock).performClick();
        // With the stock field still empty, the click sets an error on the field.
        assertTrue(((EditText) main.findViewById(R.id.product_stock)).getError() != null);
        ((EditText) main.findViewById(R.id.product_stock)).setText("5");
        main.findViewById(R.id.button_product_stock).performClick();
        // The extra is read with a default of 0, so a missing extra fails the comparison with 5.
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("extra.product.search.stock", 0));
        main.findViewById(R.id.button_product_list).performClick();
        assertEquals(ProductListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListSortsByTheChosenFieldAndHighlightsIt() {
        signIn();
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_nav)).setSelection(1);
        // A condition that is already true runs the main looper exactly once, flushing the re-sort
        // that the spinner selection posted.
        idleUntil(() -> true);
        ListView list = productList(activity);
        assertEquals("Black bag", text(list.getChildAt(0), R.id.name));
        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText();
        // The sorted column carries exactly one StyleSpan, while the id column keeps a non-bold
        // typeface.
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), StyleSpan.class).length);
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.id)).getTypeface().isBold());
    }

    @Test
    public void searchByTextAndByStock() {
        signIn();
        Activity byText = Robolectric.buildActivity(ProductSearchActivity.class,
                ProductSearchActivity.newIntent(RuntimeEnvironment.getApplication(), "shirt")).setup().get();
        ListView list = productList(byText);
        // The seeded data holds exactly five products whose names match "shirt".
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(text(list.getChildAt(0), R.id.name).contains("shirt"));
        assertEquals("Products matching shirt", text(byText.getWindow().getDecorView(), android.R.id.text1));

        Activity byStock = Robolectric.buildActivity(ProductSearchActivity.class,
                ProductSearchActivity.newIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        ListView stock = productList(byStock);
        // The loop stops one short of the last laid-out child, and every row it checks has a stock
        // below the query value of 5.
        for (int i = 0; i < stock.getChildCount() - 1; i++) {
            assertTrue(Integer.parseInt(text(stock.getChildAt(i), R.id.stock)) < 5);
        }
        // The background is identified by the resource id it was created from, which is the red
        // stock drawable.
        assertEquals(R.drawable.bg_product_stock_red, shadowOf(stock.getChildAt(0).findViewById(R.id.stock).getBackground()).getCreatedFromResId());
    }

    @Test
    public void detailSendsChangedNameAndPrice() {
        signIn();
        Activity search = Robolectric.buildActivity(ProductSearchActivity.class,
                ProductSearchActivity.newIntent(RuntimeEnvironment.getApplication(), "101")).setup().get();
        ListView list = productList(search);
        ProductDetailActivity detail = openDetail(101);
        assertEquals("Shirts", text(detail.getWindow().getDecorView(), R.id.categories));
        TableLayout prices = detail.findViewById(R.id.prices);
        // The price at row 1 starts as the main price; below, row 2 gets the value 7.5 and becomes
        // main, and after applying the server's product.price reads 7.5.
        assertTrue(((RadioButton) prices.getChildAt(1).findViewById(R.id.price_main)).isChecked());
        ((EditText) detail.findViewById(R.id.name_edit)).setText("Blue dress shirt");
        ((EditText) prices.getChildAt(2).findViewById(R.id.price_value)).setText("7.5");
        ((RadioButton) prices.getChildAt(2).findViewById(R.id.price_main)).setChecked(true);
        shadowOf(detail).clickMenuItem(R.id.action_apply);
        // The server is read only after the detail screen finishes, which happens after the apply
        // request completes.
        idleUntil(detail::isFinishing);
        Product product = serverProduct(101);
        assertEquals("Blue dress shirt", product.name);
        assertEquals(7.5, product.price, 0);
        idleUntil(() -> text(list.getChildAt(0), R.id.name).equals("Blue dress shirt"));
    }

    @Test
    public void emptyNameIsMarkedAndNothingSent() {
        signIn();
        ProductDetailActivity detail = openDetail(101);
        ((EditText) detail.findViewById(R.id.name_edit)).setText("");
        shadowOf(detail).clickMenuItem(R.id.action_apply);
        idleUntil(() -> true);
        assertTrue(((EditText) detail.findViewById(R.id.name_edit)).getError() != null);
        // The name is still the seeded "Blue shirt", so the empty name was never sent.
        assertEquals("Blue shirt", serverProduct(101).name);
    }

    @Test
    public void deleteAsksThenRemovesTheProduct() {
        signIn();
        ProductDetailActivity detail = openDetail(102);
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(detail::isFinishing);
        // Pages 1 and 2 of the id-sorted list together hold 25 products once product 102 is gone.
        assertEquals(25, LorberixFactory.GetSingleton().getProducts(1, "id").toBlocking().first().products.size()
                + LorberixFactory.GetSingleton().getProducts(2, "id").toBlocking().first().products.size());
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        LinearLayout feedback = notifications.findViewById(R.id.feedback);
        idleUntil(() -> feedback.getChildCount() == 2);
        assertEquals("1", text(feedback.getChildAt(1), R.id.count));
        // productList waits for the comment list to load before its rows are scanned.
        ListView comments = productList(Robolectric.buildActivity(ProductCommentListActivity.class).setup().get());
        for (int i = 0; i < comments.getChildCount() - 1; i++) {
            assertFalse(text(comments.getChildAt(i), R.id.sub_title).equals("Red trousers"));
        }
    }

    @Test
    public void patchProductReplacesNameAndWholePriceList() {
        signIn();
        List<Price> prices = serverProduct(101).prices;
        // The fetched list is edited in place: the first price becomes 6.5 and a new price without
        // an id is appended.
        prices.get(0).price = 6.5;
        Price added = new Price();
        added.amount = 5;
        added.price = 7;
        prices.add(added);
        // The patch sends the name, the main price (the edited first entry) and the whole list;
        // afterwards product.price is 6.5 and the list holds 3 entries, 2 fetched plus 1 added.
        LorberixFactory.GetSingleton().patchProduct(101, PatchGenerator.patchProduct("Blue dress shirt", prices.get(0), prices)).toBlocking().first();
        Product product = serverProduct(101);
        assertEquals("Blue dress shirt", product.name);
        assertEquals(6.5, product.price, 0);
        assertEquals(3, product.prices.size());
        // The added price had no id when sent, so a nonzero id here means the server assigned one.
        assertTrue(product.prices.get(2).id != 0);
    }

    @Test
    public void categoryChoicePatchesTheProductAndShows() {
        signIn();
        ProductDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.categories).performClick();
        // Clicking the categories field starts the chooser for a result, and its intent is reused
        // to build the chooser.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ProductCategoryChooserActivity chooser = Robolectric.buildActivity(ProductCategoryChooserActivity.class, intent).setup().get();
        ListView list = chooser.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter() != null);
        // Clicking position 2 together with the product's existing category yields the two names
        // shown below.
        list.performItemClick(list.getChildAt(2), 2, 2);
        chooser.findViewById(R.id.button_ok).performClick();
        idleUntil(chooser::isFinishing);
        assertEquals("Shirts, Shoes", text(detail.getWindow().getDecorView(), R.id.categories));
        assertEquals(2, serverProduct(101).categories.size());
        // The prices table still has three children after the category change.
        assertEquals(3, ((TableLayout) detail.findViewById(R.id.prices)).getChildCount());
    }

    @Test
    public void categoryChooserClosesWhenCategoriesFail() {
        signIn();
        ProductDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.categories).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The endpoint is switched only after the detail screen has loaded, so only the chooser's
        // category request hits the missing path; resetServer restores the endpoint before the
        // next test.
        System.setProperty("lorberix.endpoint", server.endpoint() + "/down");
        ProductCategoryChooserActivity chooser = Robolectric.buildActivity(ProductCategoryChooserActivity.class, intent).setup().get();
        idleUntil(chooser::isFinishing);
        // The toast shows the server's error text, which includes the path that failed.
        assertEquals("No such path: GET /down/categories", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureAddedSetMainAndDeleted() throws Exception {
        signIn();
        ProductDetailActivity detail = openDetail(101);
        GridView grid = detail.findViewById(R.id.fotos);
        // At each check in this test the grid holds one entry more than the server's picture list:
        // 2 against 1, 3 against 2, then 2 against 1.
        assertEquals(2, grid.getAdapter().getCount());
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 1600x1600 PNG is delivered as the picker result under request code 102, and the detail
        // screen then uploads it.
        detail.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(2, serverProduct(101).pictures.size());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ActivityController<PictureEditActivity> edit = Robolectric.buildActivity(PictureEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        PictureEditActivity picture = edit.get();
        // The edit screen loads its picture asynchronously, so the buttons are used only once the
        // title has text.
        idleUntil(() -> ((TextView) picture.findViewById(R.id.title)).length() > 0);
        picture.findViewById(R.id.set_main).performClick();
        // Polls the server until the picture at index 1 is flagged as main.
        idleUntil(() -> serverProduct(101).pictures.get(1).isMain);
        picture.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(picture::isFinishing);
        assertEquals(1, serverProduct(101).pictures.size());
        // The grid shrinks back to 2 without the detail screen being rebuilt.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
