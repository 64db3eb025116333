/*
 * Shows only the app name and a fixed version line in a padded TextView built in code.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("Sticker Maker\nVersion 1.0");
        setContentView(text);
    }
}
