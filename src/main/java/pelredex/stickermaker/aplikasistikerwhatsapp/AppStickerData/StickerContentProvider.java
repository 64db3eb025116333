package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelredex.stickermaker.aplikasistikerwhatsapp.StickerBook;

/** Serves the packs to the sticker app; an image's file name is the last segment of its Uri. */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerContentProvider";
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};

    /** Runs at process start, before any screen. */
    @Override
    public boolean onCreate() {
        // Filling StickerBook here means a query that arrives before any screen opens still finds
        // the saved packs.
        StickerBook.init(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<StickerPack> packs = new ArrayList<>(StickerBook.getAllStickerPacks());
        // With an id segment the list is cut to that pack. An unknown id makes getStickerPackById
        // return null, retainAll then keeps nothing, and the caller gets an empty cursor rather
        // than an error.
        if (path.size() == 2) {
            packs.retainAll(Collections.singleton(StickerBook.getStickerPackById(path.get(1))));
        }
        // "metadata" accepts one or two segments and "stickers" exactly two; any other path falls
        // through to the IllegalArgumentException.
        if (path.get(0).equals("metadata") && path.size() <= 2) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            for (StickerPack pack : packs) {
                // The icon is given as the tray's file name and both store links as empty strings.
                // The image data version is "1", and the caching and animated flags are 0.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageUri.getLastPathSegment(),
                        "", "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                        pack.licenseAgreementWebsite, "1", 0, 0});
            }
            return cursor;
        } else if (path.get(0).equals("stickers") && path.size() == 2) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            for (StickerPack pack : packs) {
                for (Uri sticker : pack.getActualStickers()) {
                    // Emoji are left empty; the file name alone is what openAssetFile is later
                    // asked for.
                    cursor.addRow(new Object[]{sticker.getLastPathSegment(), ""});
                }
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        StickerPack pack = path.size() == 3 && path.get(0).equals("stickers_asset") ? StickerBook.getStickerPackById(path.get(1)) : null;
        if (pack != null) {
            // The tray is appended after the stickers, so when a sticker and the tray share a file
            // name, the sticker is the first match and wins.
            List<Uri> images = new ArrayList<>(pack.getActualStickers());
            images.add(pack.trayImageUri);
            for (Uri image : images) {
                if (path.get(2).equals(image.getLastPathSegment())) {
                    // The image is opened where it lives through the content resolver, whatever
                    // its Uri scheme, so later edits to that file are what the caller reads.
                    return getContext().getContentResolver().openAssetFileDescriptor(image, mode);
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
