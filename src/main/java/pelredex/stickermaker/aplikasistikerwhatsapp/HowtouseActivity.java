/*
 * Shows fixed usage steps in a TextView built in code, with no layout file. The padding of 40 is
 * in pixels, so its size on screen varies with density.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class HowtouseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("1. Tap + and give your pack a title and a publisher.\n2. Add at least 3 stickers to it.\n"
                + "3. Tap Add to WhatsApp on the pack.\n\nA sticker pack zip shared with this app becomes a new pack.");
        setContentView(text);
    }
}
