/*
 * Shows one product picture and lets the user mark it as main, rotate it by 90 degrees or delete
 * it. onCreate parses the picture from JSON in the intent and then fetches it again by id. Either
 * way, setUp loads the image with Picasso, shows the id and sets the state of the main button. A
 * successful action posts PictureEditEvent or PictureDeletedEvent on the bus, and a failed one
 * enables its button again and shows a message. The picture field is replaced by each fresh copy
 * the server returns.
 */
package nl.lorberix.shopapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.lorberix.api.types.Picture;
import nl.lorberix.api.types.response.PictureElement;
import nl.lorberix.api.types.response.ProductElement;
import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.events.BusProvider;
import nl.lorberix.shopapp.tools.events.PictureDeletedEvent;
import nl.lorberix.shopapp.tools.events.PictureEditEvent;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PictureEditActivity extends RawPopupActivity {

  @InjectView(R.id.photo) ImageView photo;
  @InjectView(R.id.title) TextView title;
  @InjectView(R.id.set_main) View setMain;
  @InjectView(R.id.ic_set_main) View setMainIcon;
  @InjectView(R.id.title_set_main) TextView titleMain;
  @InjectView(R.id.rotating) View rotating;
  @InjectView(R.id.rotate) View rotate;
  @InjectView(R.id.delete) View delete;

  private Picture picture;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Parsed before anything else; picture must be non-null here, because its id drives the fetch
    // below.
    picture = gson.fromJson(getIntent().getStringExtra("extra.product.picture"), Picture.class);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_edit);

    // On error the intent's copy is kept and shown, so setUp runs in both branches.
    lorberix.getPictures(picture.id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<PictureElement>() {
          @Override
          public void call(PictureElement element) {
            picture = element.picture;
            setUp();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            setUp();
          }
        });
  }

  @Override protected boolean shouldLoad() {
    return true;
  }

  void setUp(){
    // A successful load hides the loading state and enables rotate; a load error closes the
    // screen.
    Picasso.with(this).load(picture.getOriginal()).placeholder(R.drawable.ic_status_small).into(photo, new com.squareup.picasso.Callback() {
      @Override public void onSuccess() {
        hideLoadingOnUi();
      }

      @Override public void onError() {
        finish();
      }

    });
    title.setText(String.valueOf(picture.id));

    // A picture that is already main gets a disabled button.
    setMainEnable(!picture.isMain);
  }

  void setMainEnable(boolean value){
    setMain.setEnabled(value);
    // With value true (not main) the button is enabled and shows the set-main icon and text; with
    // false it is disabled and shows the is-main icon and the "already" text.
    setMainIcon.setBackgroundResource(value ? R.drawable.ic_picture_set_main : R.drawable.ic_picture_is_main);
    titleMain.setEnabled(value);
    if(value){
      titleMain.setText(R.string.picture_edit_set_main);
    }else{
      titleMain.setText(R.string.picture_edit_set_main_already);
    }
  }

  void hideLoadingOnUi(){
    // hideLoading should be called on UI thread if it comes directly from Picasso
    runOnUiThread(new Runnable() {
      @Override public void run() {
        hideLoading();
        setRotateEnable(true);
      }
    });
  }

  /**
   * The button is disabled and the icon switched before the request, so a second tap sends
   * nothing; on failure setMainEnable(true) restores both.
   */
  @OnClick(R.id.set_main) void setMain(){
    setMain.setEnabled(false);
    setMainIcon.setBackgroundResource(R.drawable.ic_picture_is_main);

    lorberix.putPicturesMain(picture.id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ProductElement>() {
          @Override
          public void call(ProductElement productElement) {
            setMainEnable(false);
            // Updates the local copy so the posted event carries isMain set to true.
            picture.isMain = true;
            BusProvider.getInstance().post(new PictureEditEvent(picture));
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            showMessage(throwable);
            setMainEnable(true);
          }
        });
  }

  void setRotateEnable(boolean value){
    rotate.setEnabled(value);
    rotating.setVisibility(value ? View.GONE : View.VISIBLE);
  }

  /**
   * Rotate stays disabled until the upload succeeds or fails, or the rotated file cannot be
   * written. On success setUp reloads the image, and hideLoadingOnUi enables rotate again.
   */
  @OnClick(R.id.rotate) void rotate(){
    setRotateEnable(false);

    // Rotates the shown bitmap 90 degrees clockwise into a new bitmap; the cast requires the
    // ImageView's drawable to be a BitmapDrawable.
    Bitmap bmp = rotateBitmap(((BitmapDrawable) photo.getDrawable()).getBitmap(), 90);

    try {
      // create a file to write bitmap data
      File file = File.createTempFile("rotated", ".jpg");

      // write the bitmap as JPEG
      FileOutputStream fos = new FileOutputStream(file);
      // 100 is the highest JPEG quality.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100 /*ignored for PNG*/, fos);
      fos.flush();
      fos.close();

      // The MIME type sent along with the file.
      TypedFile upload = new TypedFile("image/jpg", file);

      lorberix.putPictures(picture.id, upload)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<PictureElement>() {
            @Override
            public void call(PictureElement element) {
              file.delete();
              picture = element.picture;
              setUp();
              BusProvider.getInstance().post(new PictureEditEvent(picture));
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              file.delete();
              setRotateEnable(true);
              showMessage(throwable);
            }
          });

    } catch (IOException e) {
      e.printStackTrace();
      setRotateEnable(true);
      showMessage(e);
    } finally {
      // Runs as soon as the file is written or writing fails, before any upload result arrives;
      // the upload reads from the file, not from this bitmap.
      bmp.recycle();
    }
  }

  /**
   * With the matrix, createBitmap returns a new bitmap whose sides swap for 90 degrees, e.g.
   * 800x600 becomes 600x800; filter set to true smooths the result.
   */
  public static Bitmap rotateBitmap(Bitmap source, float angle)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  /**
   * The button stays disabled while the dialog is open. "No" or dismissing the dialog enables it
   * again and "yes" starts the delete.
   */
  @OnClick(R.id.delete) void delete(){
    delete.setEnabled(false);
    new AlertDialog.Builder(this)
        .setMessage(R.string.title_delete_confirm)
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            delete.setEnabled(true);
          }
        })
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            doDelete();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            delete.setEnabled(true);
          }
        })
        .show();
  }

  void doDelete() {
    // On success the picture is reported as deleted and the screen closes; on failure the delete
    // button is enabled again and the error is shown.
    lorberix.deletePictures(picture.id)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<Void>() {
        @Override
        public void call(Void v) {
          BusProvider.getInstance().post(new PictureDeletedEvent(picture));
          finish();
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          delete.setEnabled(true);
          showMessage(throwable);
        }
      });
  }

  @OnClick(R.id.close) void close(){
    finish();
  }

}
