/*
 * Every method works on the one static list. Lookups by identifier are a linear scan that returns
 * the first match, or null.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp;

import android.content.Context;

import java.util.ArrayList;

import pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData.StickerPack;

/** The app's packs in one list for the whole process; init refills that same list from the saved JSON. */
public class StickerBook {
    private static final ArrayList<StickerPack> allStickerPacks = new ArrayList<>();

    public static void init(Context context) {
        // Clearing and refilling, rather than replacing, keeps lists obtained from
        // getAllStickerPacks pointing at the current packs.
        allStickerPacks.clear();
        allStickerPacks.addAll(DataArchiver.readStickerBookJSON(context));
    }

    public static ArrayList<StickerPack> getAllStickerPacks() {
        return allStickerPacks;
    }

    public static void addStickerPackExisting(StickerPack stickerPack) {
        allStickerPacks.add(stickerPack);
    }

    public static void deleteStickerPackById(String identifier) {
        // An unknown identifier passes null to remove, which changes nothing.
        allStickerPacks.remove(getStickerPackById(identifier));
    }

    public static StickerPack getStickerPackById(String identifier) {
        for (StickerPack stickerPack : allStickerPacks) {
            if (stickerPack.identifier.equals(identifier)) {
                return stickerPack;
            }
        }
        return null;
    }
}
