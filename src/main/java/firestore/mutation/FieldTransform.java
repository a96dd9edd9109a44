/*
 * Contract for field transforms: a value resolved from a supplied Value, a local value from a
 * write time, and an optional base value.
 */
package firestore.mutation;

import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;

import proto.Value;

/**
 * Represents a transform of a field value.
 */
public interface FieldTransform {
    Value resolveValue(@Nullable Value previousValue, Value localWriteTime);

    @Nullable
    Value computeLocalValue(@Nullable Value previousValue, Timestamp localWriteTime);

    @Nullable
    Value getBaseValue(@Nullable Value previousValue);
}
