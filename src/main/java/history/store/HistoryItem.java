/*
 * Immutable value for one history row, carrying the nine columns that HistoryInsertAdapter writes
 * and HistoryQuery reads back. Equality and hashing cover all nine fields, so two items that
 * differ only in id are unequal.
 */
package history.store;

import almetix.haze.rensator.util.HistoryType;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    public final long timestamp;
    public final HistoryType type;

    public final String title;

    public final String description;

    public final String descriptionSpecifiers;

    public final String data;

    public final boolean favourite;

    public final int version;

    public final long id;

    /**
     * title and data must be non-null, or Kotlin's check throws at construction. description and
     * descriptionSpecifiers may be null.
     */
    public HistoryItem(long timestamp, HistoryType type, String title, String description, String descriptionSpecifiers, String data, boolean favourite, int version, long id) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(data, "data");

        this.timestamp = timestamp;
        this.type = type;
        this.title = title;
        this.description = description;
        this.descriptionSpecifiers = descriptionSpecifiers;
        this.data = data;
        this.favourite = favourite;
        this.version = version;
        this.id = id;
    }

    // Bit 0x100 of flags selects id 0 (assigned by the database) instead of -1.
    public HistoryItem(long timestamp, HistoryType type, String title, String description, String descriptionSpecifiers, String data, int flags) {
        // New entries start unfavourited at version 1. Flags 256 gives id 0, flags 0 gives id -1,
        // and all other bits are ignored.
        this(timestamp, type, title, description, descriptionSpecifiers, data, false, 1, (flags & 256) != 0 ? 0L : -1L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryItem historyItem)) {
            return false;
        }
        // Fields are compared in declaration order, and strings use null-aware equality.
        if (this.timestamp != historyItem.timestamp) {
            return false;
        }
        if (type != historyItem.type) {
            return false;
        }
        if (!Intrinsics.areEqual(title, historyItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(description, historyItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(descriptionSpecifiers, historyItem.descriptionSpecifiers)) {
            return false;
        }
        if (!Intrinsics.areEqual(data, historyItem.data)) {
            return false;
        }
        if (favourite != historyItem.favourite) {
            return false;
        }
        if (version != historyItem.version) {
            return false;
        }
        return this.id == historyItem.id;
    }

    @Override
    public final int hashCode() {
        long timestamp = this.timestamp;
        // Each long is folded to an int as x ^ (x >>> 32), and the running value is multiplied by
        // 31 before the next field. title and data are hashed without a null check, which relies
        // on the constructor's check.
        int hash = ((type.hashCode() + ((int) (timestamp ^ (timestamp >>> 32))) * 31) * 31 + title.hashCode()) * 31;
        String description = this.description;
        int withDescription = (hash + (description == null ? 0 : description.hashCode())) * 31;
        String descriptionSpecifiers = this.descriptionSpecifiers;
        // Booleans add 1231 or 1237, the values Boolean.hashCode uses. A null description or
        // specifiers adds 0.
        int result = (((((withDescription + (descriptionSpecifiers != null ? descriptionSpecifiers.hashCode() : 0)) * 31 + data.hashCode()) * 31) + (favourite ? 1231 : 1237)) * 31 + version) * 31;
        long id = this.id;
        return result + (int) (id ^ (id >>> 32));
    }

    @Override
    public final String toString() {
        return "HistoryItem(timestamp=" + timestamp + ", type=" + type + ", title=" + title + ", description=" + description + ", descriptionSpecifiers=" + descriptionSpecifiers + ", data=" + data + ", favourite=" + favourite + ", version=" + version + ", id=" + id + ")";
    }
}
