/*
 * Home-screen controller that keeps the pack list in a RecyclerView in step with StickerBook and
 * routes every way of making a pack into createNewStickerPackAndOpenIt. onCreate loads the packs
 * and wires the buttons, and a share intent's stream is imported as a zip. Each onResume rebuilds
 * the adapter and starts a fresh whitelist check, while onPause saves the book to JSON and cancels
 * that check. Pack creation runs in steps: the create dialog fills the static newName and
 * newCreator, and those values are read later by onActivityResult and onRequestPermissionsResult
 * when a URI comes back from another screen.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.theartofdev.edmodo.cropper.CropImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.CreateOwnStickerActivity;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPack;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPackDetailsActivity;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPackListAdapter;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPackListItemViewHolder;
import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.WhitelistCheck;

/**
 * Home screen listing the user's sticker packs. From here the user creates packs, imports a shared
 * zip, deletes packs, and sends a pack to the external sticker app. The context is static, so the
 * static WhiteListCheckAsyncTask can reach it.
 */
public class MainActivity extends Activity {
    /**
     * Upper bound on preview columns per row; recalculateColumnCount never passes more than this
     * to the adapter.
     */
    private static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;
    /**
     * Set only when the create dialog is confirmed, and read by the result and permission
     * callbacks that create packs afterwards; null until the dialog has been confirmed at least
     * once.
     */
    public static String newCreator;
    public static String newName;
    /**
     * Application context set in onCreate; WhiteListCheckAsyncTask reads it on its background
     * thread and the ad code builds interstitials with it, so onCreate must run before either.
     */
    public static Context context;
    private RecyclerView packRecyclerView;
    private StickerPackListAdapter allStickerPacksListAdapter;
    /**
     * Replaced in onCreate by the list from StickerBook; the same list is redisplayed on resume
     * and handed to the whitelist task.
     */
    ArrayList<StickerPack> stickerPackList = new ArrayList<>();
    WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    FloatingActionButton fabCreatePack;
    RelativeLayout emptyLayout;
    TextView tv_1_title;
    TextView tv_yourpacks;
    ImageView iv_nopack, ivhowtouse, ivmainsetting;
    RelativeLayout playstore_rel;
    /**
     * Holds the URI returned for request 1000 while storage permission is being asked, so
     * onRequestPermissionsResult can create the pack from it.
     */
    Uri uri;
    private LinearLayoutManager packLayoutManager;
    /**
     * Tapping a pack row opens its detail screen, sometimes after an interstitial (see
     * openPackDetailScreen).
     */
    private final StickerPackListAdapter.OnContainerLayoutClickedListener onContainerLayoutClickedListener = stickerPack -> {
        try {
            openPackDetailScreen(stickerPack);
        } catch (Exception e) {
            openPackDetailScreen(stickerPack);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // StickerBook must be initialised before getAllStickerPacks is called further down.
        StickerBook.init(this);
        context = getApplicationContext();

        // Mobile Ads is initialised here, before the settings button or a pack tap builds an
        // InterstitialAd.
        MobileAds.initialize(context, getString(R.string.admob_app_id));
        packRecyclerView = findViewById(R.id.sticker_pack_list);
        emptyLayout = findViewById(R.id.emptyLayout);
        fabCreatePack = findViewById(R.id.fabCreatePack);
        tv_1_title = findViewById(R.id.tv_1_title);
        iv_nopack = findViewById(R.id.iv_nopack);
        tv_yourpacks = findViewById(R.id.tv_yourpacks);
        ivhowtouse = findViewById(R.id.ivhowtouse);
        ivmainsetting = findViewById(R.id.ivmainsetting);
        playstore_rel = findViewById(R.id.playstore_rel);
        ivhowtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, HowtouseActivity.class));

            }
        });

        ivmainsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new interstitial is requested on every settings tap. If it loads, it is shown,
                // and SettingActivity opens when it closes; if it fails, SettingActivity opens at
                // once, so settings is reached either way.
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });


            }
        });

        playstore_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a store listing by package id with ACTION_VIEW; the flags start it in a
                // separate task that stays out of the history.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "wastickerjawa.stickerbahasajawa.stickerbosojowo");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "wastickerjawa.stickerbahasajawa.stickerbosojowo")));

                }
            }
        });

        // The list is read once here; onResume redisplays this same list object.
        stickerPackList = StickerBook.getAllStickerPacks();
        showStickerPackList(stickerPackList);


        fabCreatePack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                addNewStickerPack();
            }
        });

        // For a share (ACTION_SEND) launch, the shared stream URI is imported as a zip sticker
        // pack; the extras bundle is assumed present.
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            Bundle bundle = getIntent().getExtras();
            //noinspection ConstantConditions
            if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                Uri fileUri = bundle.getParcelable(Intent.EXTRA_STREAM);
                if (fileUri != null) {
                    DataArchiver.importZipFileToStickerPack(fileUri, getApplicationContext());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume, so changes made in other screens show up. A new
        // task is created each time because an AsyncTask instance can be executed only once.
        showStickerPackList(stickerPackList);
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPackList);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the whole sticker book to JSON on every pause, then cancels a running whitelist
        // check so it does not keep working after the screen is left.
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), getApplicationContext());
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // Saves again when the activity is destroyed.
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), getApplicationContext());
        super.onDestroy();
    }

    /**
     * Shows either the empty-state views or the list, based only on the list size. It then builds
     * a new adapter wired to the add, delete and open listeners, sets a vertical layout manager,
     * and registers a global-layout listener that keeps the preview column count matched to the
     * row width.
     */
    public void showStickerPackList(List<StickerPack> stickerPackList) {
        if (stickerPackList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            packRecyclerView.setVisibility(View.GONE);
            tv_yourpacks.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            packRecyclerView.setVisibility(View.VISIBLE);
            tv_yourpacks.setVisibility(View.VISIBLE);
        }
        allStickerPacksListAdapter = new StickerPackListAdapter(stickerPackList, onAddButtonClickedListener, onDeleteButtonClickedListener, onContainerLayoutClickedListener, this);
        packRecyclerView.setAdapter(allStickerPacksListAdapter);
        packLayoutManager = new LinearLayoutManager(this);
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        packRecyclerView.setLayoutManager(packLayoutManager);
        packRecyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(this::recalculateColumnCount);
    }

    /**
     * Column count is the first visible row's image-strip width divided by the preview size, at
     * least 1 and at most 5. For example, 700 px / 160 px gives 4, 1000 px / 160 px gives 6 and is
     * capped at 5, and 100 px / 160 px gives 0 and is raised to 1. When no row is bound yet, as
     * with an empty list, the adapter is left unchanged.
     */
    private void recalculateColumnCount() {
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        StickerPackListItemViewHolder viewHolder = (StickerPackListItemViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        if (viewHolder != null) {
            final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
            final int numColumns = Math.min(STICKER_PREVIEW_DISPLAY_LIMIT, max);
            allStickerPacksListAdapter.setMaxNumberOfStickersInARow(numColumns);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the enable-pack intent sent from onAddButtonClickedListener; a cancelled
        // result may carry a "validation_error" extra.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                final String validationError = data.getStringExtra("validation_error");
            }

        } else if (data != null && requestCode == 2319) {

            // Single picked URI: a persistable read grant is taken so the URI stays readable after
            // this result, and it becomes the new pack's URI argument. requireNonNull throws if
            // the result held no data URI.
            Uri treeUri = data.getData();

            int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            getContentResolver().takePersistableUriPermission(Objects.requireNonNull(treeUri), takeFlags);

            createNewStickerPackAndOpenIt(newName, newCreator, treeUri);
        } else if (requestCode == 3000) {

            if (data != null) {
                // A multi-select result arrives as ClipData; each item becomes a separate pack
                // with the same name and creator but its own UUID. A single pick arrives in
                // getData instead.
                if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();

                        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(Objects.requireNonNull(uri), takeFlags);

                        createNewStickerPackAndOpenIt(newName, newCreator, uri);

                    }
                } else {
                    Uri treeUri = data.getData();

                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(Objects.requireNonNull(treeUri), takeFlags);

                    createNewStickerPackAndOpenIt(newName, newCreator, treeUri);
                }


            }
        } else if (requestCode == 203) {
            // Request 203 is the CropImage result. On success, the cropped URI and chosen crop
            // shape go to CreateOwnStickerActivity, whose reply comes back under request 1000.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Intent i = new Intent(MainActivity.this, CreateOwnStickerActivity.class);
                i.putExtra("resultUri", resultUri.toString());
                i.putExtra("Shape", result.getCropImageShape());
                startActivityForResult(i, 1000);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == 1000) {
            // When READ_EXTERNAL_STORAGE is missing, the URI is parked in the field and permission
            // is requested; the pack is then created in onRequestPermissionsResult once permission
            // is granted.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    this.uri = uri;
                    verifyStoragePermissions(MainActivity.this);
                } else {
                    createNewStickerPackAndOpenIt(newName, newCreator, uri);
                }
            }
        }
    }

    /**
     * Requests read and write storage together under request code 2, but only when write
     * permission is not already held; when it is held, no request or callback follows.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    2
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same request code as used in verifyStoragePermissions
        if (requestCode == 2) {
            // grantResults[0] is READ_EXTERNAL_STORAGE, the first entry in the array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the URI parked in the field by the request-1000 branch, with the name and
                // creator last set by the create dialog.
                createNewStickerPackAndOpenIt(newName, newCreator, uri);
            }
        }
    }

    /**
     * Dialog that collects a pack title and publisher name. Confirming with both filled stores
     * them in the static fields and creates a pack whose URI points at the bundled default_tray
     * raw resource.
     */
    private void addNewStickerPack() {
        final Dialog dialogcp = new Dialog(MainActivity.this);
        dialogcp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogcp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogcp.setContentView(R.layout.dl_createpack_cp);
        TextView tvdlalert1 = dialogcp.findViewById(R.id.create_tv1);
        TextView tvdlalert2 = dialogcp.findViewById(R.id.create_tv2);
        tvdlalert1.setText("Create Sticker Pack");
        tvdlalert2.setText("Please specify title for the pack.");
        final EditText nameBox = dialogcp.findViewById(R.id.create_edit_cp);
        nameBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameBox.requestFocus();
        final EditText edt_creatername = dialogcp.findViewById(R.id.edt_creatername);
        // Toggles the soft keyboard open so the focused title box can be typed into straight away.
        showKeyboard();
        TextView tvdl_btn_cancel = dialogcp.findViewById(R.id.dlcp_tv_cancel);
        tvdl_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcp.dismiss();
                closeKeyboard();
            }
        });
        Button confirm = dialogcp.findViewById(R.id.dlcp_btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field gets its own error, so both errors can show at once; the dialog
                // closes only when both fields have text.
                if (TextUtils.isEmpty(nameBox.getText())) {
                    nameBox.setError("Package name is required!");
                }
                if (TextUtils.isEmpty(edt_creatername.getText())) {
                    edt_creatername.setError("Publisher name is required!");
                }
                if (!TextUtils.isEmpty(nameBox.getText()) && !TextUtils.isEmpty(edt_creatername.getText())) {
                    dialogcp.dismiss();
                    closeKeyboard();
                    MainActivity.newName = nameBox.getText().toString();
                    MainActivity.newCreator = edt_creatername.getText().toString();
                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" + getPackageName() + "/" + R.raw.default_tray);
                    createNewStickerPackAndOpenIt(MainActivity.newName, newCreator, uri);
                }
            }
        });
        dialogcp.show();

    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void createNewStickerPackAndOpenIt(String newName, String newCreator, Uri uri) {
        // The random UUID is both the pack's identifier and the "sticker_pack" extra that the
        // details screen uses to find it; "isNewlyCreated" marks the pack as just made.
        String id = UUID.randomUUID().toString();
        StickerBook.addStickerPackExisting(new StickerPack(id, newName, newCreator, uri, "", "", "", "", this));

        Intent i = new Intent(MainActivity.this, StickerPackDetailsActivity.class);
        i.putExtra("show_up_button", true);
        i.putExtra("sticker_pack", id);
        i.putExtra("isNewlyCreated", true);
        startActivity(i);

    }

    /**
     * Sending a pack needs at least 3 actual stickers: with 2 the invalid-action dialog is shown,
     * and with 3 or more the enable intent is sent. The intent carries the pack id, the
     * content-provider authority and the name, and request code 200 matches onActivityResult. When
     * no app handles the action, a toast is shown instead.
     */
    private final StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = new StickerPackListAdapter.OnAddButtonClickedListener() {
        @SuppressLint("InflateParams")
        @Override
        public void onAddButtonClicked(StickerPack stickerPack) {
            if (stickerPack.getActualStickers().size() >= 3) {
                Intent intent = new Intent();
                intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                intent.putExtra("sticker_pack_id", stickerPack.identifier);
                intent.putExtra("sticker_pack_authority", "pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerContentProvider");
                intent.putExtra("sticker_pack_name", stickerPack.name);
                try {
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
                }
            } else {
                final Dialog dialogInvalid = new Dialog(MainActivity.this);
                dialogInvalid.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogInvalid.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancellable, so only the OK button closes the notice.
                dialogInvalid.setCancelable(false);
                dialogInvalid.setContentView(R.layout.dl_invalid);
                TextView tvdl1 = dialogInvalid.findViewById(R.id.dl_invalid_tv1);
                TextView tvdl2 = dialogInvalid.findViewById(R.id.dl_invalid_tv2);
                tvdl1.setText("Invalid Action");
                tvdl2.setText("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
                Button btn_yes = dialogInvalid.findViewById(R.id.dl_invalid_btn_ok);
                btn_yes.setText("OK");
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInvalid.dismiss();
                    }
                });
                dialogInvalid.show();
            }
        }
    };

    /**
     * Asks for confirmation first. On confirm it deletes the pack from StickerBook by identifier,
     * refreshes the adapter, then re-derives the empty-state views from the size of
     * stickerPackList.
     */
    private final StickerPackListAdapter.OnDeleteButtonClickedListener onDeleteButtonClickedListener = new StickerPackListAdapter.OnDeleteButtonClickedListener() {

        @SuppressLint("InflateParams")
        @Override
        public void onDeleteButtonClicked(final StickerPack stickerPack) {

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dl_delete);
            TextView tvdl1 = dialog.findViewById(R.id.delete_tv1);
            TextView tvdl2 = dialog.findViewById(R.id.delete_tv2);
            tvdl1.setText("Are you sure?");
            tvdl2.setText("Deleting this package will also remove it from your WhatsApp app.");
            Button btn_yes = dialog.findViewById(R.id.dl_btn_confirm);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    StickerBook.deleteStickerPackById(stickerPack.getIdentifier());
                    allStickerPacksListAdapter.notifyDataSetChanged();
                    if (stickerPackList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        packRecyclerView.setVisibility(View.GONE);
                        tv_yourpacks.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        packRecyclerView.setVisibility(View.VISIBLE);
                        tv_yourpacks.setVisibility(View.VISIBLE);
                    }
                }
            });
            TextView btn_cancel = dialog.findViewById(R.id.dl_btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };
    /**
     * Shared by the settings button and openPackDetailScreen; each builds a new ad and replaces
     * this field, and the listener callbacks read the field, not the ad they were attached to.
     */
    private InterstitialAd interstitialAd;

    private void openPackDetailScreen(StickerPack stickerPack) {
        // nextFloat is in [0, 1), so about 30% of taps request an interstitial and open the
        // details after it closes or fails to load; all other taps open the details at once. Both
        // paths pass the same identifier and up-button extras.
        if (new Random().nextFloat() <= 0.30f) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Intent intent = new Intent(MainActivity.this, StickerPackDetailsActivity.class);
                    intent.putExtra("show_up_button", true);
                    intent.putExtra("sticker_pack", stickerPack.getIdentifier());
                    startActivity(intent);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(MainActivity.this, StickerPackDetailsActivity.class);
                    intent.putExtra("show_up_button", true);
                    intent.putExtra("sticker_pack", stickerPack.getIdentifier());
                    startActivity(intent);
                }
            });

        } else {
            Intent intent = new Intent(this, StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", stickerPack.getIdentifier());
            startActivity(intent);
        }


    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; ExitActivity is then started in a new task with CLEAR_TOP,
        // and finish is called again.
        super.onBackPressed();

        Intent i = new Intent(this, ExitActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        finish();

    }

    /**
     * Background check of each pack's whitelist state. A weak reference keeps a pending task from
     * holding the activity. Flags are set in place on the same pack objects the adapter shows, so
     * onPostExecute only has to notify the adapter, and does so only while the activity is still
     * reachable.
     */
    static class WhiteListCheckAsyncTask extends AsyncTask<List<StickerPack>, Void, List<StickerPack>> {
        private final WeakReference<MainActivity> stickerPackListActivityWeakReference;

        WhiteListCheckAsyncTask(MainActivity stickerPackListActivity) {
            this.stickerPackListActivityWeakReference = new WeakReference<>(stickerPackListActivity);
        }

        @SafeVarargs
        @Override
        protected final List<StickerPack> doInBackground(List<StickerPack>... lists) {
            List<StickerPack> stickerPackList = lists[0];
            MainActivity stickerPackListActivity = stickerPackListActivityWeakReference.get();
            // If the activity is already gone, the list comes back unchanged and no pack is
            // checked.
            if (stickerPackListActivity == null) {
                return stickerPackList;
            }
            for (StickerPack stickerPack : stickerPackList) {
                // Uses the static context rather than the referenced activity, so it works only
                // after MainActivity.onCreate has set it.
                stickerPack.setIsWhitelisted(WhitelistCheck.isWhitelisted(context, stickerPack.identifier));
            }
            return stickerPackList;
        }

        @Override
        protected void onPostExecute(List<StickerPack> stickerPackList) {
            MainActivity stickerPackListActivity = stickerPackListActivityWeakReference.get();
            if (stickerPackListActivity != null) {
                stickerPackListActivity.allStickerPacksListAdapter.notifyDataSetChanged();
            }
        }
    }
}
