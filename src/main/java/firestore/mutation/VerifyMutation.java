/*
 * Mutation made only of a key and a precondition, with no field transforms. Both apply methods
 * call Logger.fail and then throw, so it can never be applied to a document. equals, hashCode and
 * toString use only the key and precondition.
 */
package firestore.mutation;

import androidx.annotation.Nullable;

import logging.Logger;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.a_2;

import model.DocumentKey;

/**
 * Verify a document's existence and version server-side without modifying the document.
 */
public final class VerifyMutation extends Mutation {

    public VerifyMutation(DocumentKey key, Precondition precondition) {
        super(key, precondition);
    }

    @Override
    public FieldMask applyToRemoteDocument(a_2 document,
                                           @Nullable FieldMask maybeDoc,
                                           Timestamp localWriteTime) {
        // If Logger.fail returns, throw null raises a NullPointerException, so the method never
        // completes normally.
        Logger.fail("VerifyMutation should only be used in Transactions.");
        throw null;
    }

    @Override
    public void applyToLocalView(a_2 document, MutationResult batch) {
        Logger.fail("VerifyMutation should only be used in Transactions.");
        throw null;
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
        VerifyMutation that = (VerifyMutation) o;
        return hasSameKeyAndPrecondition(that);
    }

    @Override
    public int hashCode() {
        return keyAndPreconditionHashCode();
    }

    @Override
    public String toString() {
        return "VerifyMutation{" + keyAndPreconditionToString() + "}";
    }
}
