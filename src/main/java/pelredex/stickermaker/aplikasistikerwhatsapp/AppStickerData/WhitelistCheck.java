package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public class WhitelistCheck {
    private static final String[] STICKER_APPS = {"com.whatsapp", "com.whatsapp.w4b"};

    /** True when every installed sticker app reports the pack as added; false when none is installed. */
    public static boolean isWhitelisted(Context context, String identifier) {
        boolean installed = false;
        for (String app : STICKER_APPS) {
            try {
                context.getPackageManager().getPackageInfo(app, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            installed = true;
            // The query goes to the path "is_whitelisted" on that app's authority and passes this
            // app's provider authority and the pack identifier as query parameters.
            Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(app + ".provider.sticker_whitelist_check").appendPath("is_whitelisted")
                    .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                    .appendQueryParameter("identifier", identifier).build();
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // A null cursor, an empty cursor or a result other than 1 ends the check at once
                // with false. A missing "result" column throws instead.
                if (cursor == null || !cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndexOrThrow("result")) != 1) {
                    return false;
                }
            }
        }
        return installed;
    }
}
