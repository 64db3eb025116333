/*
 * Robolectric tests that drive the app through its screens, dialogs, activity results, the sticker
 * provider and the whitelist check. Helpers build packs by copying a bundled raw image into the
 * files directory. Others save packs as the book file before MainActivity starts, and read started
 * intents and list rows after idling the main looper. StickerBook is static, so tests check its
 * list directly.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.CreateOwnStickerActivity;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerContentProvider;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPack;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPackDetailsActivity;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPackListItemViewHolder;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.WhitelistCheck;

@RunWith(RobolectricTestRunner.class)
public class StickerMakerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Copies the raw default_tray image to a new file. Files.copy fails if the file already
     * exists, so callers pass unique names.
     */
    private Uri image(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (InputStream png = app.getResources().openRawResource(R.raw.default_tray)) {
            Files.copy(png, file.toPath());
        }
        return Uri.fromFile(file);
    }

    /**
     * Makes a pack with a random identifier and the publisher "<name> maker". Its tray and each of
     * its stickerCount stickers are separate copies of the image.
     */
    private StickerPack pack(String name, int stickerCount) throws Exception {
        String id = UUID.randomUUID().toString();
        StickerPack pack = new StickerPack(id, name, name + " maker", image(id + ".png"), "", "", "", "", app);
        for (int i = 0; i < stickerCount; i++) {
            pack.getActualStickers().add(image(id + "_" + i + ".png"));
        }
        return pack;
    }

    /**
     * Writes the given packs, or none, as the saved book before MainActivity is built and set up.
     */
    private MainActivity start(StickerPack... saved) {
        DataArchiver.writeStickerBookJSON(Arrays.asList(saved), app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent opened(Activity activity) {
        // Idling the main looper runs posted work first, so starts made in a posted step are seen.
        // A null result means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static StickerPackListItemViewHolder row(MainActivity main, int position) {
        // The RecyclerView binds rows only after layout runs, which the idle allows; a position
        // that is not bound gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerPackListItemViewHolder) ((RecyclerView) main.findViewById(R.id.sticker_pack_list)).findViewHolderForAdapterPosition(position);
    }

    private static <T extends Activity> T assertOpens(Intent started, Class<T> screen) {
        // The started intent then builds the screen, so that screen's onCreate reads the same
        // extras the app sent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private Intent tap(int viewId) {
        // An empty book is enough for the icon and banner checks.
        MainActivity main = start();
        main.findViewById(viewId).performClick();
        return opened(main);
    }

    private static StickerPack assertOpensDetailsOf(MainActivity main, int position) {
        // The expected pack comes from StickerBook at the given position, and the next detail
        // screen opened must show its name.
        StickerPack pack = StickerBook.getAllStickerPacks().get(position);
        assertEquals(pack.name, text(assertOpens(opened(main), StickerPackDetailsActivity.class).findViewById(R.id.pack_name)));
        return pack;
    }

    @Test
    public void splashShowsVersionThenOpensMainActivity500msAfterTheAdFails() {
        // The first splash is left with back before its timer runs out; the final assertion shows
        // it starts no MainActivity when the time passes.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v1.0", text(splash.findViewById(R.id.tv_version)));
        // At 499 ms nothing has started, and one more millisecond brings the start at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpens(shadowOf(splash.getApplication()).getNextStartedActivity(), MainActivity.class);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void howToUseIconOpensHowtouseActivity() {
        assertOpens(tap(R.id.ivhowtouse), HowtouseActivity.class);
    }

    @Test
    public void settingsIconOpensSettingActivityOnceTheAdFails() {
        assertOpens(tap(R.id.ivmainsetting), SettingActivity.class);
    }

    @Test
    public void storeBannerSendsAViewIntentForTheStorePage() {
        // The banner sends a view intent whose data is the store page address.
        Intent store = tap(R.id.playstore_rel);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=wastickerjawa.stickerbahasajawa.stickerbosojowo", store.getDataString());
    }

    @Test
    public void backOpensExitActivityAndClosesTheList() {
        MainActivity main = start();
        main.onBackPressed();
        // Back finishes the list and opens the exit screen, whose close button finishes that
        // screen in turn.
        assertTrue(main.isFinishing());
        ExitActivity exit = assertOpens(opened(main), ExitActivity.class);
        exit.findViewById(R.id.exit_btn_close).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void listShowsEachPackWithAtMostFivePreviewsOrTheEmptyLayout() throws Exception {
        // An empty book shows the empty layout.
        assertEquals(View.VISIBLE, start().emptyLayout.getVisibility());
        MainActivity main = start(pack("Cats", 7), pack("Dogs", 2));
        StickerPackListItemViewHolder cats = row(main, 0);
        assertEquals("Cats" + "Cats maker", text(cats.titleView) + text(cats.publisherView));
        // Seven stickers are capped at five previews, while a pack of two shows both.
        assertEquals(5, cats.imageRowView.getChildCount());
        assertEquals(2, row(main, 1).imageRowView.getChildCount());
    }

    @Test
    public void rowTapOpensTheDetailScreenOfThatPack() throws Exception {
        MainActivity main = start(pack("Cats", 3), pack("Dogs", 3));
        row(main, 1).itemView.performClick();
        assertOpensDetailsOf(main, 1);
    }

    @Test
    public void createDialogNeedsBothFieldsThenMakesAPackWithTheDefaultTray() throws Exception {
        MainActivity main = start();
        main.fabCreatePack.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.create_edit_cp), publisher = dialog.findViewById(R.id.edt_creatername);
        title.setText("Cats");
        dialog.findViewById(R.id.dlcp_btn_confirm).performClick();
        // With only the title filled in, the publisher error appears and the title has none. The
        // dialog stays open and no pack is made.
        assertEquals("Publisher name is required!", publisher.getError().toString());
        assertNull(title.getError());
        assertTrue(dialog.isShowing() && StickerBook.getAllStickerPacks().isEmpty());

        publisher.setText("Ann");
        dialog.findViewById(R.id.dlcp_btn_confirm).performClick();
        StickerPack pack = assertOpensDetailsOf(main, 0);
        assertEquals("Ann", pack.publisher);
        // The default tray is an android.resource Uri inside the app's own package, and it must
        // decode as a bitmap.
        assertEquals("android.resource://" + app.getPackageName() + "/2131755008", pack.trayImageUri.toString());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(pack.trayImageUri)));
    }

    @Test
    public void deleteRemovesThePackOnlyOnConfirm() throws Exception {
        MainActivity main = start(pack("Cats", 1));
        row(main, 0).deleteButton.performClick();
        // Cancel leaves the pack in place; only confirm removes it and brings back the empty
        // layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_cancel).performClick();
        assertEquals(1, StickerBook.getAllStickerPacks().size());
        row(main, 0).deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_confirm).performClick();
        assertTrue(main.stickerPackList.isEmpty());
        assertEquals(View.VISIBLE, main.emptyLayout.getVisibility());
    }

    private Uri zip(String name, String... entries) throws Exception {
        File zip = new File(app.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry holds only its own name as bytes, which is enough because the
                // importer looks only at names.
                out.write(entry.getBytes());
            }
        }
        return Uri.fromFile(zip);
    }

    @Test
    public void sharedZipBecomesAPackOfItsImagesAndOneWithoutImagesOfNothing() throws Exception {
        // Of the four entries, notes.txt is skipped. That leaves a.png, b.webp from a subfolder
        // and c.jpg, in zip order.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, zip("Funny Cats.zip", "a.png", "notes.txt", "more/b.webp", "c.jpg"));
        StickerPack pack = Robolectric.buildActivity(MainActivity.class, share).setup().get().stickerPackList.get(0);
        // The pack name is the zip's name without ".zip", and the publisher is the app name.
        assertEquals("Funny Cats" + "Sticker Maker", pack.name + pack.publisher);
        List<Uri> stickers = pack.getActualStickers();
        assertEquals(3, stickers.size());
        assertEquals(stickers.get(0), pack.trayImageUri);
        assertEquals("b.webp", stickers.get(1).getLastPathSegment());
        // A zip with no image entries adds nothing, so the book still has one pack.
        DataArchiver.importZipFileToStickerPack(zip("text.zip", "notes.txt"), app);
        assertEquals(1, StickerBook.getAllStickerPacks().size());
    }

    @Test
    public void packsSavedOnPauseAreReadBackAtTheNextStart() throws Exception {
        var first = Robolectric.buildActivity(MainActivity.class).setup();
        StickerPack saved = pack("Cats", 2);
        StickerBook.addStickerPackExisting(saved);
        // Pausing saves the book. The pack is then removed from memory, so the next MainActivity
        // can get it only by reading the file.
        first.pause();
        StickerBook.deleteStickerPackById(saved.identifier);
        StickerPack read = Robolectric.buildActivity(MainActivity.class).setup().get().stickerPackList.get(0);
        assertEquals(saved.identifier + saved.publisher + saved.trayImageUri, read.identifier + read.publisher + read.trayImageUri);
        // Uri equality compares the strings, so the stickers read back must match in both order
        // and text.
        assertEquals(saved.getActualStickers(), read.getActualStickers());
    }

    @Test
    public void pickedImagesEachMakeAPackWithTheLastNameTyped() throws Exception {
        MainActivity main = start();
        // The static fields hold the last typed name and creator, which each picked image reuses.
        MainActivity.newName = "Cats";
        MainActivity.newCreator = "Ann";
        Uri first = image("first.png"), second = image("second.png");
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Request 3000 with two clip items makes one pack per image, each using its own image as
        // the tray.
        main.onActivityResult(3000, Activity.RESULT_OK, picked);
        assertEquals(second, assertOpensDetailsOf(main, 1).trayImageUri);
        assertEquals(first, assertOpensDetailsOf(main, 0).trayImageUri);
        // Request 2319 carries one image as plain data and makes a third pack with the same
        // creator.
        main.onActivityResult(2319, Activity.RESULT_OK, new Intent().setData(second));
        assertEquals("Ann", assertOpensDetailsOf(main, 2).publisher);
    }

    private Cursor query(String path) {
        return app.getContentResolver().query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path), null, null, null, null);
    }

    @Test
    public void addButtonSendsPacksOfThreeStickersAndTheProviderServesThem() throws Exception {
        StickerPack three = pack("Three", 3);
        MainActivity main = start(pack("Two", 2), three);
        row(main, 0).addButton.performClick();
        // A pack with two stickers is refused with the Invalid Action dialog, and nothing is
        // started.
        assertEquals("Invalid Action", text(ShadowDialog.getLatestDialog().findViewById(R.id.dl_invalid_tv1)));
        assertNull(shadowOf(main).getNextStartedActivity());

        row(main, 1).addButton.performClick();
        // Three stickers are enough. The intent goes out for result with code 200 and names the
        // pack, this provider's authority and the pack name.
        var sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, sent.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals(three.identifier + StickerContentProvider.AUTHORITY + "Three", sent.intent.getStringExtra("sticker_pack_id")
                + sent.intent.getStringExtra("sticker_pack_authority") + sent.intent.getStringExtra("sticker_pack_name"));

        try (Cursor all = query("metadata"); Cursor one = query("metadata/" + three.identifier); Cursor stickers = query("stickers/" + three.identifier)) {
            // The provider returns both saved packs, the one pack asked for by identifier, and
            // three sticker rows for it.
            assertEquals(2, all.getCount());
            assertTrue(one.moveToFirst());
            assertEquals("Three maker", one.getString(one.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals(three.trayImageUri.getLastPathSegment(), one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            Uri asset = Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/stickers_asset/" + three.identifier + "/" + stickers.getString(0));
            // The sticker file is overwritten before it is opened through the provider, so reading
            // "third" shows the provider opens the file in place.
            Files.write(new File(three.getActualStickers().get(2).getPath()).toPath(), "third".getBytes());
            try (InputStream in = app.getContentResolver().openInputStream(asset)) {
                assertEquals("third", new String(in.readAllBytes()));
            }
        }
    }

    /**
     * Test double for the sticker app's whitelist provider. It answers 1 only for this app's
     * authority together with the identifier in addedIdentifier.
     */
    public static class WhitelistProvider extends ContentProvider {
        static String addedIdentifier;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean added = StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority")) && uri.getQueryParameter("identifier").equals(addedIdentifier);
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{added ? 1 : 0});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private void install(String stickerApp, boolean answers) {
        PackageInfo info = new PackageInfo();
        info.packageName = stickerApp;
        // Installing into the shadow package manager makes getPackageInfo succeed. The provider is
        // registered only when the app should answer.
        shadowOf(app.getPackageManager()).installPackage(info);
        if (answers) {
            Robolectric.setupContentProvider(WhitelistProvider.class, stickerApp + ".provider.sticker_whitelist_check");
        }
    }

    @Test
    public void rowsShowWhichPacksTheStickerAppHasAdded() throws Exception {
        StickerPack added = pack("Added", 3);
        WhitelistProvider.addedIdentifier = added.identifier;
        // With no sticker app installed, the check is false.
        assertFalse(WhitelistCheck.isWhitelisted(app, added.identifier));
        install("com.whatsapp", true);
        MainActivity main = start(pack("Other", 3), added);
        // Waiting on the task lets the rows show the whitelist result before they are read.
        main.whiteListCheckAsyncTask.get();
        assertEquals("Add to WhatsApp" + "Added", text(row(main, 0).addButton) + text(row(main, 1).addButton));
        install("com.whatsapp.w4b", false);
        // A second installed app with no provider gives no answer, so the check turns false even
        // though the first app answered yes.
        assertFalse(WhitelistCheck.isWhitelisted(app, added.identifier));
    }

    @Test
    public void croppedImageBecomesAnOvalStickerPackOnceStorageIsGranted() throws Exception {
        Uri cropped = image("cropped.png");
        MainActivity main = start();
        CropImage.ActivityResult crop = new CropImage.ActivityResult(cropped, null, CropImageView.CropShape.OVAL);
        // Request 203 with an OVAL crop result starts CreateOwnStickerActivity for result 1000,
        // passing the cropped Uri and the shape.
        main.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, crop));
        var started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(cropped.toString(), started.intent.getStringExtra("resultUri"));
        assertEquals(CropImageView.CropShape.OVAL, started.intent.getSerializableExtra("Shape"));

        // create() alone runs the whole conversion, since the activity does all its work in
        // onCreate and then finishes.
        var own = shadowOf(Robolectric.buildActivity(CreateOwnStickerActivity.class, started.intent).create().get());
        assertEquals(Activity.RESULT_OK, own.getResultCode());
        main.onActivityResult(1000, Activity.RESULT_OK, own.getResultIntent());
        // The sticker's result first asks for storage permission with code 2 and adds no pack yet.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(StickerBook.getAllStickerPacks().isEmpty());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(storage);
        // Once both storage permissions are granted, the saved sticker becomes a pack's tray.
        main.onRequestPermissionsResult(2, storage, new int[]{0, 0});
        Uri sticker = StickerBook.getAllStickerPacks().get(0).trayImageUri;
        assertEquals(own.getResultIntent().getData(), sticker);
        Bitmap image = BitmapFactory.decodeFile(sticker.getPath());
        // The corner lies outside the inscribed oval and stays transparent, while the centre pixel
        // must equal the fixed ARGB value.
        assertEquals(Color.TRANSPARENT, image.getPixel(0, 0));
        assertEquals(0xFF009688, image.getPixel(256, 256));
    }
}
