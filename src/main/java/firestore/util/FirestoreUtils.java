/*
 * Static helpers for Firestore-style values: unsigned lexicographic comparison of byte arrays and
 * ByteStrings, an int comparison, a double-to-long comparison that handles the ends of the long
 * range, conversion of a gRPC Status into a FirebaseFirestoreException, string repetition and
 * lowercase hex encoding. The methods keep no state, and the two byte comparators return only -1,
 * 0 or 1 through compareInts.
 */
package firestore.util;

import common.ItemFactory;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.protobuf.ByteString;

import io.grpc.Status;
import io.grpc.StatusException;

import rensator.ui.util.UiUtils;

import java.security.SecureRandom;
import java.util.Iterator;

public abstract class FirestoreUtils {
    public static final SecureRandom random = new SecureRandom();
    public static final ItemFactory idGenerator = new ItemFactory(22);

    /**
     * Consumes one element when one exists. An empty iterator gives null, so a null element and an
     * empty iterator look the same.
     */
    public static Object firstOrNull(Iterator iterator) {
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * Bytes compare as unsigned values, so 0x80 (128) sorts after 0x7F (127) even though it is
     * negative as a Java byte. When one array is a prefix of the other, the shorter sorts first:
     * {1,2} against {1,2,3} gives -1.
     */
    public static int compareBytes(byte[] left, byte[] right) {
        int minLength = Math.min(left.length, right.length);
        for (int i = 0; i < minLength; i++) {
            int result = compareInts(left[i] & 0xff, right[i] & 0xff);
            if (result != 0) {
                return result;
            }
        }
        return compareInts(left.length, right.length);
    }

    public static int compareByteStrings(ByteString left, ByteString right) {
        int minLength = Math.min(left.size(), right.size());
        for (int i = 0; i < minLength; i++) {
            int result = compareInts(left.i(i) & 0xff, right.i(i) & 0xff);
            if (result != 0) {
                return result;
            }
        }
        return compareInts(left.size(), right.size());
    }

    public static int compareInts(int left, int right) {
        if (left < right) {
            return -1;
        } else {
            return left > right ? 1 : 0;
        }
    }

    /**
     * Values outside the long range are settled before the cast, which would otherwise clamp them,
     * and NaN sorts below every long. Only a tie on the truncated value reaches the double
     * comparison: 2.5 against 2 truncates to 2 and ties, and -2.5 against -2 also ties because the
     * cast rounds toward zero.
     */
    public static int compareDoubleToLong(double left, long right) {
        if (Double.isNaN(left) || left < Long.MIN_VALUE) {
            return -1;
        }
        if (left >= Long.MAX_VALUE) {
            return 1;
        }
        long result = Long.compare((long) left, right);
        if (result != 0) return (int) result;
        return UiUtils.compareDoubles(left, right);
    }

    public static FirebaseFirestoreException toFirestoreException(Status status) {
        // Throws NullPointerException at once if status is null.
        status.getClass();
        StatusException statusException = new StatusException(status);
        String msg = statusException.getMessage();
        FirebaseFirestoreException.Code code = (FirebaseFirestoreException.Code) FirebaseFirestoreException.Code.f.get(status.a_3.a, FirebaseFirestoreException.Code.UNKNOWN);
        return new FirebaseFirestoreException(msg, code, statusException);
    }

    /**
     * Puts str between count copies: count 3 with "a" and "," gives "a,a,a". Count 0 gives an
     * empty builder, and a negative count still appends one copy.
     */
    public static StringBuilder joinRepeated(int count, CharSequence charSequence, String str) {
        StringBuilder builder = new StringBuilder();
        if (count != 0) {
            builder.append(charSequence);
            for (int i = 1; i < count; i++) {
                builder.append(str);
                builder.append(charSequence);
            }
        }
        return builder;
    }

    public static String toHexString(ByteString byteString) {
        int size = byteString.size();
        StringBuilder sb = new StringBuilder(size * 2);
        for (int i = 0; i < size; i++) {
            byte value = byteString.i(i);
            // Masking before the shift keeps sign bits out. Each byte becomes two lowercase
            // digits, high nibble first, so 0xAB becomes "ab".
            sb.append(Character.forDigit((value & 0xFF) >>> 4, 16));
            sb.append(Character.forDigit(value & 15, 16));
        }
        return sb.toString();
    }
}
