/*
 * Mutation that replaces a document's whole content with value, overlaid with field-transform
 * results. applyToRemoteDocument checks the key, then stops and returns maybeDoc if the
 * precondition fails. Otherwise it writes the content and returns null. applyToLocalView skips the
 * precondition check and uses the batch version and server transform results.
 */
package firestore.mutation;

import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.a_2;

import model.DocumentKey;
import model.ObjectValue;

import java.util.HashMap;
import java.util.List;

/**
 * Represents a Set mutation.
 */
public final class SetMutation extends Mutation {

    public final ObjectValue value;

    public SetMutation(DocumentKey key, ObjectValue value, Precondition precondition, List fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
    }

    @Nullable
    @Override
    public FieldMask applyToRemoteDocument(a_2 document,
                                           @Nullable FieldMask maybeDoc,
                                           Timestamp localWriteTime) {
        verifyKeyMatches(document);

        if (!precondition.isValidFor(document)) {
            return maybeDoc;
        }

        // Transform results for localWriteTime are laid over a new ObjectValue built from value's
        // proto, and setAll is called on that object rather than the field.
        HashMap hashMap = localTransformResults(localWriteTime, document);
        ObjectValue newData = new ObjectValue(value.buildProto());
        newData.setAll(hashMap);
        document.a(document.c, newData);
        document.m();

        return null;
    }

    @Override
    public void applyToLocalView(a_2 document, MutationResult batch) {
        verifyKeyMatches(document);

        ObjectValue newData = new ObjectValue(value.buildProto());
        newData.setAll(serverTransformResults(document, batch.transformResults));
        document.a(batch.version, newData);
        document.l();
    }

    @Nullable
    @Override
    public FieldMask getFallbackBaseValue() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetMutation that = (SetMutation) o;
        return hasSameKeyAndPrecondition(that) && value.equals(that.value) && fieldTransforms.equals(that.fieldTransforms);
    }

    /**
     * Leaves fieldTransforms out, which still keeps equal mutations hashing equally because equals
     * compares them too.
     */
    @Override
    public int hashCode() {
        int result = keyAndPreconditionHashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SetMutation{" + keyAndPreconditionToString() + ", value=" + value + "}";
    }
}
