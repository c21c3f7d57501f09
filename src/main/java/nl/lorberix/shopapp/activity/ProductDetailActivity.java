/*
 * Shows one product for editing. It loads the product by the id passed in the intent, fills in the
 * name, summary, categories, prices and a photo grid, and turns the user's edits into a list of
 * patches sent in one request. The loaded Product is shared state: setUp stores it, and the price
 * rows, grid adapter and bus handlers all read or mutate it, so they rely on the load having
 * succeeded. Photos picked through onActivityResult are shrunk and uploaded, and picture and
 * category events update the product in place. A successful delete or patch posts a bus event and
 * finishes.
 */
package nl.lorberix.shopapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import nl.lorberix.api.tools.PatchGenerator;
import nl.lorberix.api.types.Category;
import nl.lorberix.api.types.Picture;
import nl.lorberix.api.types.Price;
import nl.lorberix.api.types.Product;
import nl.lorberix.api.types.parameters.Patch;
import nl.lorberix.api.types.parameters.PricePatchValue;
import nl.lorberix.api.types.response.PictureElement;
import nl.lorberix.api.types.response.ProductElement;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.ImageMIME;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.CategoryChangedEvent;
import nl.lorberix.shopapp.tools.events.PictureDeletedEvent;
import nl.lorberix.shopapp.tools.events.PictureEditEvent;
import nl.lorberix.shopapp.tools.events.ProductChangedEvent;
import nl.lorberix.shopapp.tools.events.ProductDeletedEvent;
import nl.lorberix.shopapp.tools.holders.ProductPriceItemViewHolder;
import nl.lorberix.shopapp.widget.ExpandableHeightGridView;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the checked-change listener of every price radio button, so that at most one row stays
 * checked.
 */
public class ProductDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.fotos)
    ExpandableHeightGridView gridView;
    @InjectView(R.id.name_edit)
    EditText nameEdit;
    @InjectView(R.id.category_layout)
    View categoryLayout;
    @InjectView(R.id.category_content)
    LinearLayout categoryContent;
    @InjectView(R.id.categories)
    TextView categories;
    @InjectView(R.id.prices)
    TableLayout prices;
    @InjectView(R.id.summary)
    TextView summary;

    @InjectView(R.id.bar_title)
    TextView barTitle;
    @InjectView(R.id.top_form)
    LinearLayout topForm;

    /**
     * Stays 0 if the intent carries no product id; this is the id used for loading, deleting and
     * patching.
     */
    private long productID = 0;
    /**
     * Null until the load in onCreate succeeds; setUpPrices, the grid adapter, the bus handlers
     * and onSubmit all dereference it.
     */
    private Product product = null;

    /**
     * Null means the category chooser has not returned a result, and patchCategories then yields
     * no category patches. It is set from the chooser's result with request code 103.
     */
    List<Category> selectedCategories = null;

    private int lastRadioId = -1;

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        supportToolbar.setNavigationIcon(R.drawable.ic_activity_back);

        summary.setMovementMethod(LinkMovementMethod.getInstance());

        // The current value 0 is passed as the default, so a missing extra leaves productID at 0.
        productID = getIntent().getLongExtra("extra.product.id", productID);
        // The name from the intent is shown at once, so the title is filled in while the full
        // product loads.
        setProductName(getIntent().getStringExtra("extra.product.name"));

        // Results are delivered on the main thread because both callbacks touch views. On success
        // the views are filled before the loading state is hidden; on failure the error is shown
        // and the screen closes.
        lorberix.getProduct(productID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProductElement>() {
                    @Override
                    public void call(ProductElement productElement) {
                        setUp(productElement.product);
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(getThrowableMessage(throwable));
                        finish();
                    }
                });

        // Registering lets the @Subscribe methods below receive picture and category events;
        // onDestroy unregisters.
        BusProvider.getInstance().register(this);

        barTitle.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // is left attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            barTitle.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    protected boolean shouldLoad() {
        return true;
    }

    @Override
    public int getRootID() {
        return R.id.product_root;
    }

    void setProductName(String productName) {
        nameEdit.setText(productName);
        setTitle(productName);
        getSupportActionBar().setTitle(productName);
        barTitle.setText(productName);
    }

    // Aligns the form's left padding with the on-screen position of the bar title
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Suppose the bar title sits 72 px from the screen's left edge. The form then gets a
            // left padding of 72 while its other paddings are kept, which lines its content up
            // with the title. This runs on every layout pass, so the padding follows the title if
            // it moves.
            int[] location = new int[2];
            barTitle.getLocationOnScreen(location);
            topForm.setPadding(location[0], topForm.getPaddingTop(), topForm.getPaddingRight(), topForm.getPaddingBottom());
        }
    };

    /**
     * Populates the views with information.
     */
    void setUp(Product product) {
        // Stored first because setUpPrices, the category click listener and the grid adapter read
        // this.product rather than the parameter.
        this.product = product;
        setProductName(product.name);
        // Parsed as HTML so that links in the summary are clickable through the movement method
        // set in onCreate.
        summary.setText(Html.fromHtml(product.summary));
        // The list must not be null, since setUpCategories calls size() on it.
        setUpCategories(product.categories);
        setUpPrices();
        setUpPhotos(product);
    }

    void setUpPrices() {
        // Runs again after a category change: the rows of the last set-up go first.
        prices.removeViews(1, prices.getChildCount() - 1);
        for (Price price : product.prices) {
            View view = getLayoutInflater().inflate(R.layout.item_product_price, prices, false);
            ProductPriceItemViewHolder holder = new ProductPriceItemViewHolder(view);

            holder.amount.setText(String.valueOf(price.amount));
            holder.price.setText(String.valueOf(price.price));

            RadioButton radioButton = holder.radio;
            // The tag ties the radio to its Price, so onCheckedChanged and patchPrices can read
            // the row's original values back.
            radioButton.setTag(price);

            // Checked states are set before the listener is attached below, so building the rows
            // does not fire onCheckedChanged.
            radioButton.setChecked(false);

            if (price.isMain) {
                radioButton.setChecked(true);
            }

            radioButton.setOnCheckedChangeListener(this);

            prices.addView(view);
        }
    }

    void setUpCategories(List<Category> list) {
        // Names are joined with a comma and a space, so categories Food and Drinks show as "Food,
        // Drinks". An empty list shows a fixed string instead.
        if (list.size() > 0) {
            ArrayList<String> categoryNames = new ArrayList<>();
            for (Category category : list) {
                categoryNames.add(category.name);
            }
            categories.setText(StringUtils.join(categoryNames.iterator(), ", "));
        } else {
            categories.setText(R.string.product_category_empty);
        }

        categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser starts from the pending selection if the user already picked one,
                // and otherwise from the product's saved categories. Its answer comes back with
                // request code 103.
                startActivityForResult(ProductCategoryChooserActivity.newIntent(ProductDetailActivity.this, product, selectedCategories == null ? product.categories : selectedCategories), 103);
            }
        });
    }

    void setUpPhotos(final Product product) {
        gridView.setExpanded(true);
        final ImageAdapter adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter adds one tile after the pictures. With 3 pictures, positions 0 to 2
                // open a picture and position 3 starts picking a new one.
                if (position == product.pictures.size()) {
                    getPicture();
                } else {
                    final Picture picture = product.pictures.get(position);
                    Bundle extras = new Bundle();
                    // The picture is handed to the edit screen as a JSON string extra.
                    extras.putString("extra.product.picture", gson.toJson(picture));
                    startActivity(PictureEditActivity.class, extras);
                }
            }
        });
    }

    @Subscribe
    public void onPictureDeletedEvent(PictureDeletedEvent event) {
        // Removes only the first picture whose id matches and refreshes the grid; if no id
        // matches, nothing changes.
        for (Iterator<Picture> iterator = product.pictures.iterator(); iterator.hasNext(); ) {
            Picture picture = iterator.next();
            if (picture.id == event.data.id) {
                iterator.remove();
                ((ImageAdapter) gridView.getAdapter()).notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void onPictureEditEvent(PictureEditEvent event) {
        // isFinished: the edited picture has been replaced; isMainFinished: the previous main picture has been unset
        boolean isFinished = false, isMainFinished = false;
        // Replaces the picture with the matching id. When the edited picture is now main, it also
        // clears isMain on the picture that held it, and stops once both are done. Example: with A
        // (main) then B, editing B to main clears A first, then replaces B and breaks because
        // isMainFinished is already true. An edit that is not main breaks right after the
        // replacement.
        for (ListIterator<Picture> iterator = product.pictures.listIterator(); iterator.hasNext(); ) {
            Picture picture = iterator.next();

            if (picture.id == event.data.id) {
                iterator.set(event.data);
                if (!event.data.isMain || isMainFinished) {
                    break;
                }
                isFinished = true;
            } else if (event.data.isMain && picture.isMain) {
                picture.isMain = false;
                isMainFinished = true;
                if (isFinished) {
                    break;
                }
            }
        }
        ((ImageAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe
    public void onCategoryChangedEvent(CategoryChangedEvent event) {
        // Rebuilds every view from the product carried by the event, including the price rows,
        // which setUpPrices clears first.
        setUp(event.data);
    }

    void getPicture() {
        // Before KitKat, the content picker is offered through a chooser with request code 101.
        // From KitKat on, the document picker is used with code 102. onActivityResult handles both
        // codes the same way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.product_fotos_get_from)), 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so no photo is uploaded and the category selection stays
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 || requestCode == 102) {
                onImageUri(data.getData());
            } else if (requestCode == 103) {
                // The TypeToken keeps the generic List<Category> type so that Gson builds Category
                // objects. The selection is only stored here; it reaches the server when onSubmit
                // builds the patches.
                selectedCategories = gson.fromJson(data.getStringExtra("extra.product.categories"), new TypeToken<List<Category>>() {
                }.getType());
            }
        }
    }

    /**
     * Uploads the picked image unchanged. The stream is copied to a temp file, the MIME type is
     * taken from that file, and a successful upload appends the returned picture to the grid.
     */
    void onImageUriWithFile(Uri selectedImageUri) {
        try {
            InputStream is = getContentResolver().openInputStream(selectedImageUri);

            File file = File.createTempFile("temp_foto", ".image", null);
            FileOutputStream fos = new FileOutputStream(file);
            IOUtils.copy(is, fos);
            is.close();
            fos.close();

            String type = ImageMIME.getMimeType(file);
            TypedFile typedFile = new TypedFile(type, file);

            lorberix.postProductsPictures(product.id, typedFile).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PictureElement>() {
                        @Override
                        public void call(PictureElement pictureElement) {
                            product.pictures.add(pictureElement.picture);
                            ((ImageAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showMessage(throwable);
                        }
                    });

            showMessage(getString(R.string.product_fotos_uploading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the picked image as JPEG, shrinking large ones first. A bounds-only decode gives the
     * size and a power-of-two sample size is chosen. The image is then decoded again from a fresh
     * stream and written to a temp file, which is deleted when the upload succeeds or fails.
     */
    void onImageUri(Uri selectedImageUri) {
        try {
            InputStream is = getContentResolver().openInputStream(selectedImageUri);

            //Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are loaded. This consumes the stream, which is why a second stream is opened below.
            BitmapFactory.decodeStream(is, null, options);
            options.inJustDecodeBounds = false;

            if (options.outWidth > 1280 || options.outHeight > 1280) {
                final int requiredWidth = 1280;
                final int requiredHeight = 1280;

                int width = options.outWidth, height = options.outHeight;
                int scale = 1;
                // Halves as long as both sides stay at least 1280 after halving. Example: 5000 x
                // 3000 halves once to 2500 x 1500 with scale 2, then stops because 1250 < 1280. An
                // image of 2000 x 500 enters this branch but keeps scale 1, since its height is
                // already below the limit.
                while (true) {
                    if (width / 2 < requiredWidth || height / 2 < requiredHeight) {
                        break;
                    }
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }
                options.inSampleSize = scale;
            }
            InputStream scaledInputStream = getContentResolver().openInputStream(selectedImageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(scaledInputStream, null, options);
            scaledInputStream.close();
            is.close();

            // A null directory puts the file in the default temporary directory.
            File file = File.createTempFile("temp_foto", ".jpg", null);
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps the most detail. The bitmap is recycled right after because its
            // pixels are no longer needed once written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            bitmap.recycle();

            fos.flush();
            fos.close();

            TypedFile typedFile = new TypedFile("image/jpeg", file);

            lorberix.postProductsPictures(product.id, typedFile).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PictureElement>() {
                        @Override
                        public void call(PictureElement pictureElement) {
                            // The temp file is removed in both callbacks, so it lives only until
                            // the upload finishes.
                            file.delete();
                            product.pictures.add(pictureElement.picture);
                            ((ImageAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            file.delete();
                            showMessage(throwable);
                        }
                    });

            // Shown right after subscribing, before the upload has finished.
            showMessage(getString(R.string.product_fotos_uploading));

        } catch (Exception e) {
            e.printStackTrace();
            // Failures while reading, decoding or writing the image are logged and also shown to
            // the user.
            showMessage(e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Works as a radio group spread across table rows. When one button becomes checked, every
        // other row's button is unchecked by comparing Price ids. Those uncheck calls come back
        // here with checked false and are ignored.
        if (checked) {
            final Price checkedPrice = (Price) compoundButton.getTag();
            final long checkedId = checkedPrice.id;

            for (int i = 1; i < prices.getChildCount(); ++i) {
                View view = prices.getChildAt(i);
                // The new holder only wraps the existing row view to reach its radio; no view is
                // inflated.
                ProductPriceItemViewHolder holder = new ProductPriceItemViewHolder(view);
                Price price = (Price) holder.radio.getTag();
                if (checkedId != price.id) {
                    holder.radio.setChecked(false);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Items not listed here go to the base class, whose result is returned.
        boolean handled = true;
        switch (id) {
            case R.id.action_delete:
                onDelete();
                break;
            case R.id.action_apply:
                onSubmit();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    void onDelete() {
        // Deletion happens only after the user confirms; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.title_delete_confirm)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doDelete();
                    }
                })
                .show();
    }

    void doDelete() {
        // On success, the deleted product is announced on the bus before the screen closes. On
        // failure, the error is shown and the screen stays open.
        lorberix.deleteProduct(productID).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void s) {
                        BusProvider.getInstance().post(new ProductDeletedEvent(product));
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(getThrowableMessage(throwable));
                    }
                });
    }

    boolean hasNameChanged() {
        String name = nameEdit.getText().toString();
        // An empty field never counts as a change, so it cannot produce a name patch.
        return !TextUtils.isEmpty(name) && !name.equals(product.name);
    }

    boolean isInvalidName() {
        String name = nameEdit.getText().toString();
        return (TextUtils.isEmpty(name));
    }

    /**
     * Compare the old categories (product.categories) with the new one (selectedCategories)
     */
    List<Patch> patchCategories(List<Category> originalList, List<Category> changedList) {
        // Computes two set differences with removeAll, which relies on Category equality. Original
        // A, B and changed B, C give a remove patch for A followed by an add patch for C. A null
        // changedList means nothing was chosen and yields no patches.
        List<Patch> patches = new ArrayList<>();

        if (changedList != null) {
            List<Category> toAdd = new ArrayList<>(changedList);
            toAdd.removeAll(originalList);
            List<Category> toRemove = new ArrayList<>(originalList);
            toRemove.removeAll(changedList);

            for (Category remove : toRemove) {
                patches.add(PatchGenerator.patchProductCategoryRemove(remove));
            }
            for (Category add : toAdd) {
                patches.add(PatchGenerator.patchProductCategoryAdd(add));
            }
        }
        return patches;
    }

    List<Patch> patchPrices() {
        List<Patch> patches = new ArrayList<>();

        // Adds a patch for each row whose checked state or typed price differs from its original
        // Price. The patch carries both the current checked state and the current price; unchanged
        // rows add nothing.
        for (int i = 1; i < prices.getChildCount(); ++i) {
            View view = prices.getChildAt(i);
            ProductPriceItemViewHolder holder = new ProductPriceItemViewHolder(view);

            Price price = (Price) holder.radio.getTag();

            boolean needSetMain = (price.isMain != holder.radio.isChecked());
            Double textPrice = Double.parseDouble(holder.price.getText().toString());
            boolean priceChanged = (textPrice != price.price);

            if (needSetMain || priceChanged) {
                PricePatchValue value = new PricePatchValue();
                value.isMain = holder.radio.isChecked();
                value.price = textPrice;
                patches.add(PatchGenerator.patchProductPrice(price, value));
            }
        }

        return patches;
    }

    boolean isInvalidPrice() {
        // Stops at the first row with an empty price, marks that field with an error and reports
        // the form invalid; later rows are not checked.
        for (int i = 1; i < prices.getChildCount(); ++i) {
            View view = prices.getChildAt(i);
            ProductPriceItemViewHolder holder = new ProductPriceItemViewHolder(view);

            if (TextUtils.isEmpty(holder.price.getText())) {
                holder.price.setError(getString(R.string.error_field_required));
                return true;
            }
        }
        return false;
    }

    void onSubmit() {
        // Validation comes first: an empty name or an empty price stops the save and shows an
        // error on that field. Patches are then collected in the order name, categories, prices.
        // With none to send, the screen simply closes without a request.
        if (isInvalidName()) {
            nameEdit.setError(getString(R.string.error_field_required));
        } else {
            if (!isInvalidPrice()) {
                closeIME(nameEdit);

                List<Patch> patches = new ArrayList<>();

                if (hasNameChanged()) {
                    String name = nameEdit.getText().toString();
                    patches.add(PatchGenerator.patchProductName(name));
                }

                patches.addAll(patchCategories(product.categories, selectedCategories));
                patches.addAll(patchPrices());

                if (patches.size() > 0) {
                    lorberix.patchProduct(productID, patches).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ProductElement>() {
                                @Override
                                public void call(ProductElement productElement) {
                                    finish();
                                    // finish is called before the event is posted. The event
                                    // carries the updated product returned by the server.
                                    BusProvider.getInstance().post(new ProductChangedEvent(productElement.product));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showMessage(getThrowableMessage(throwable));
                                }
                            });
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Feeds the photo grid from product.pictures plus one trailing add tile, so its count is
     * always one more than the number of pictures. Two view types keep recycled views matched to
     * their layout.
     */
    class ImageAdapter extends BaseAdapter {
        public static final int TYPE_ADD = 0;
        public static final int TYPE_NORMAL = 1;

        Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The add tile is the position equal to the picture count, which is the last position.
            return isAdd(position) ? TYPE_ADD : TYPE_NORMAL;
        }

        @Override
        public int getCount() {
            return product.pictures.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // For the add tile, the item is the TYPE_ADD constant rather than a Picture.
            return isAdd(position) ? TYPE_ADD : product.pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The add tile gets id 0; pictures use their own id.
            return isAdd(position) ? 0 : product.pictures.get(position).id;
        }

        boolean isAdd(int position) {
            return (position == product.pictures.size());
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled view is reused as it is. Because getItemViewType separates the two
            // layouts, it already has the layout this position needs.
            if (view == null) {
                view = getLayoutInflater().inflate(isAdd(position) ? R.layout.item_photo_edit_add : R.layout.item_photo_edit, viewGroup, false);
            }

            if (!isAdd(position)) {
                // Thumbnails are resized to a square of this size and center-cropped, so every
                // tile has the same size.
                final int size = context.getResources().getDimensionPixelSize(R.dimen.product_detail_foto_size);

                ImageView imageView = view.findViewById(R.id.photo);
                final Picture picture = product.pictures.get(position);
                Picasso.with(context)
                        .load(picture.getThumbnail())
                        .resize(size, size)
                        .centerCrop()
                        .into(imageView);
            }

            return view;
        }
    }
}
