/*
 * Shows the pack named by the "sticker_pack" extra. Its name, publisher and tray come from the
 * StickerBook entry with that identifier, and each sticker Uri gets its own square ImageView in
 * the grid.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pelredex.stickermaker.aplikasistikerwhatsapp.R;
import pelredex.stickermaker.aplikasistikerwhatsapp.StickerBook;

public class StickerPackDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        // The up arrow shows only when the caller sets "show_up_button" to true.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        StickerPack stickerPack = StickerBook.getStickerPackById(getIntent().getStringExtra("sticker_pack"));
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.pack_publisher)).setText(stickerPack.publisher);
        ((ImageView) findViewById(R.id.tray_image)).setImageURI(stickerPack.trayImageUri);
        GridLayout stickerGrid = findViewById(R.id.sticker_grid);
        // Every grid image uses the same pixel size the list rows use for their previews.
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        for (Uri sticker : stickerPack.getActualStickers()) {
            ImageView image = new ImageView(this);
            image.setImageURI(sticker);
            stickerGrid.addView(image, size, size);
        }
    }
}
