/*
 * Keeps the sticker book in one private file, sticker_book.json, as a JSON array with one object
 * per pack. writeStickerBookJSON replaces the file from a list, and readStickerBookJSON rebuilds
 * StickerPack objects from it. importZipFileToStickerPack copies a zip's images into a new folder
 * and adds a pack to StickerBook. I/O and JSON errors are logged rather than thrown.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPack;

/** Saves the packs as JSON in the app's files, reads them back, and imports shared zips. */
public class DataArchiver {
    private static final String TAG = "DataArchiver";
    private static final String STICKER_BOOK_FILE = "sticker_book.json";
    /**
     * The key order must match the texts arrays below and StickerPack's constructor, because
     * reading passes texts[0] to texts[7] by position.
     */
    private static final String[] TEXT_KEYS = {"identifier", "name", "publisher", "trayImageUri", "publisherEmail",
            "publisherWebsite", "privacyPolicyWebsite", "licenseAgreementWebsite"};

    public static void writeStickerBookJSON(List<StickerPack> stickerPacks, Context context) {
        try (OutputStream out = context.openFileOutput(STICKER_BOOK_FILE, Context.MODE_PRIVATE)) {
            JSONArray packs = new JSONArray();
            for (StickerPack pack : stickerPacks) {
                String[] texts = {pack.identifier, pack.name, pack.publisher, pack.trayImageUri.toString(), pack.publisherEmail,
                        pack.publisherWebsite, pack.privacyPolicyWebsite, pack.licenseAgreementWebsite};
                JSONObject json = new JSONObject();
                for (int i = 0; i < TEXT_KEYS.length; i++) {
                    json.put(TEXT_KEYS[i], texts[i]);
                }
                JSONArray stickers = new JSONArray();
                for (Uri sticker : pack.getActualStickers()) {
                    stickers.put(sticker.toString());
                }
                packs.put(json.put("stickers", stickers));
            }
            out.write(packs.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Could not save", e);
        }
    }

    static List<StickerPack> readStickerBookJSON(Context context) {
        List<StickerPack> stickerPacks = new ArrayList<>();
        // A missing file means an empty book, not an error.
        if (!context.getFileStreamPath(STICKER_BOOK_FILE).exists()) {
            return stickerPacks;
        }
        try (Scanner scanner = new Scanner(context.openFileInput(STICKER_BOOK_FILE), "UTF-8")) {
            // The "\\A" delimiter makes the whole file the Scanner's first token.
            JSONArray packs = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < packs.length(); i++) {
                JSONObject json = packs.getJSONObject(i);
                String[] texts = new String[TEXT_KEYS.length];
                for (int k = 0; k < TEXT_KEYS.length; k++) {
                    // getString throws for a missing key; the catch then ends the read, and the
                    // packs already added are still returned.
                    texts[k] = json.getString(TEXT_KEYS[k]);
                }
                StickerPack pack = new StickerPack(texts[0], texts[1], texts[2], Uri.parse(texts[3]), texts[4],
                        texts[5], texts[6], texts[7], context);
                JSONArray stickers = json.getJSONArray("stickers");
                for (int s = 0; s < stickers.length(); s++) {
                    pack.getActualStickers().add(Uri.parse(stickers.getString(s)));
                }
                stickerPacks.add(pack);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Could not read", e);
        }
        return stickerPacks;
    }

    /** A new pack of the zip's images, saved in the app's files; the first is also its tray. */
    public static void importZipFileToStickerPack(Uri uri, Context context) {
        // The random UUID is both the new pack's identifier and the name of its folder under the
        // files directory.
        String identifier = UUID.randomUUID().toString();
        File folder = new File(context.getFilesDir(), identifier);
        List<Uri> stickers = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(context.getContentResolver().openInputStream(uri))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Only the last path part is kept, so "more/b.webp" is stored as b.webp directly
                // in the pack folder. Two entries with the same last part write the same file and
                // list its Uri twice.
                String fileName = new File(entry.getName()).getName();
                // The match runs on the lower-cased name, so ".PNG" and ".Jpeg" pass, and ".+"
                // needs at least one character before the dot. Entry contents are not checked.
                if (entry.isDirectory() || !fileName.toLowerCase(Locale.ROOT).matches(".+\\.(png|webp|jpe?g)")) {
                    continue;
                }
                File file = new File(folder, fileName);
                folder.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Reading stops at the end of the current entry, so each file gets only its
                    // own bytes.
                    for (int read; (read = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
                stickers.add(Uri.fromFile(file));
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not import " + uri, e);
            // On a read error no pack is added, even if some images were already copied.
            return;
        }
        if (stickers.isEmpty()) {
            return;
        }
        // The pack name is the shared Uri's last segment with a trailing ".zip" removed in any
        // case, so "Funny Cats.zip" becomes "Funny Cats".
        String name = uri.getLastPathSegment().replaceFirst("(?i)\\.zip$", "");
        StickerPack pack = new StickerPack(identifier, name, context.getString(R.string.app_name), stickers.get(0),
                "", "", "", "", context);
        pack.getActualStickers().addAll(stickers);
        // The pack goes only into the in-memory StickerBook; it lasts past a restart only once
        // writeStickerBookJSON is run with the book.
        StickerBook.addStickerPackExisting(pack);
    }
}
