/*
 * Converts a cropped image into a sticker for the activity that started it, all inside onCreate.
 * The "resultUri" extra is decoded and drawn onto a transparent 512 px bitmap. That bitmap is
 * written as a PNG in the app's files, and the file's Uri becomes the result before the activity
 * finishes.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Scales the cropped image resultUri to a 512 px square PNG sticker, cut to an oval for the Shape OVAL, and returns its Uri. */
public class CreateOwnStickerActivity extends Activity {
    private static final int STICKER_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropImageView.CropShape shape = (CropImageView.CropShape) getIntent().getSerializableExtra("Shape");
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("resultUri")))) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // A failed decode goes to the same catch as a Uri that cannot be opened. The activity
            // then finishes with no result set, which the caller receives as canceled.
            if (image == null) {
                throw new IOException("Not an image");
            }
            RectF bounds = new RectF(0, 0, STICKER_SIZE, STICKER_SIZE);
            Bitmap sticker = Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sticker);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // The oval, inscribed in the 512 square, is painted first as a mask, and SRC_IN then
            // keeps image pixels only inside it. So the corner (0, 0) stays transparent while the
            // centre (256, 256) shows the image; other shapes fill the whole square.
            if (shape == CropImageView.CropShape.OVAL) {
                canvas.drawOval(bounds, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(image, null, bounds, paint);
            File file = new File(getFilesDir(), "sticker_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            Log.e("CreateOwnSticker", "Could not make the sticker", e);
        }
        finish();
    }
}
