package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Says goodbye after the list is left; its button closes it. */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_btn_close).setOnClickListener(v -> finish());
    }
}
