package com.dalrevik.profile;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

/**
 * Rules for profile names and the ids derived from them.
 *
 * <p>A name is always judged in the trimmed form it will be stored in. Ids are generated once from the name
 * and never change afterwards, so a rename keeps the id.</p>
 */
public final class ProfileNameValidator {

    /** Longest allowed name; kept below the name field's 40 character limit so TOO_LONG can be reported.*/
    public static final int MAX_LENGTH = 32;

    /** The game's formatting sign, which would restyle the rest of the name when drawn.*/
    private static final char FORMATTING_SIGN = '\u00A7';

    /** Id used when a name holds no ASCII letter or digit.*/
    private static final String FALLBACK_ID = "profile";

    /** Outcome of {@link #validate}, in the order the checks are made.*/
    public enum Result {
        OK,
        EMPTY,
        TOO_LONG,
        INVALID_CHARACTERS,
        DUPLICATE
    }

    private ProfileNameValidator() {
    }

    /**
     * Checks a name as it will be stored (trimmed; {@code null} counts as empty). Taken names are compared
     * trimmed and ignoring case; {@code null} entries are skipped.
     */
    public static Result validate(String text, Collection<String> takenNames) {
        final String name = text == null ? "" : text.trim();
        if (name.isEmpty()) return Result.EMPTY;
        if (name.length() > MAX_LENGTH) return Result.TOO_LONG;
        if (name.chars().anyMatch(c -> Character.isISOControl(c) || c == FORMATTING_SIGN)) {
            return Result.INVALID_CHARACTERS;
        }
        for (String taken : takenNames) {
            if (taken != null && taken.trim().equalsIgnoreCase(name)) return Result.DUPLICATE;
        }
        return Result.OK;
    }

    /**
     * Derives a stable id from a name: lower case ASCII letters and digits, with every run of other characters
     * turned into one {@code _}. The id never equals an existing id or {@link Profile#DEFAULT_ID}; a clash
     * gets the first free suffix {@code _2}, {@code _3}, ... (so "Default" gives {@code default_2}).
     */
    public static String generateId(String name, Set<String> existingIds) {
        final StringBuilder base = new StringBuilder();
        boolean pendingSeparator = false;
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                // A separator is only written between kept characters, so none leads or trails.
                if (pendingSeparator && base.length() > 0) base.append('_');
                pendingSeparator = false;
                base.append(c);
            } else {
                pendingSeparator = true;
            }
        }
        final String id = base.length() > 0 ? base.toString() : FALLBACK_ID;

        if (!isTaken(id, existingIds)) return id;
        int suffix = 2;
        while (isTaken(id + "_" + suffix, existingIds)) suffix++;
        return id + "_" + suffix;
    }

    /** The default profile's id counts as taken even when it is missing from the set.*/
    private static boolean isTaken(String id, Set<String> existingIds) {
        return Profile.DEFAULT_ID.equals(id) || existingIds.contains(id);
    }
}
