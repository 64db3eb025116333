/*
 * Holds one pack's display texts, its tray image Uri and a list of sticker Uris. The texts and
 * tray are fixed at construction, while callers fill the sticker list afterwards through
 * getActualStickers. The whitelist flag starts false and changes only through its setter.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A sticker pack; its images are Uris, read where they are. */
public class StickerPack {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final Uri trayImageUri;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * getActualStickers hands out this list itself, so adding to the returned list is how stickers
     * get into the pack, and every reader sees those additions.
     */
    private final List<Uri> stickers = new ArrayList<>();
    private boolean isWhitelisted;

    public StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageUri = trayImageUri;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<Uri> getActualStickers() {
        return stickers;
    }

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }
}
