/*
 * Adapts a SourceSequence to Iterable so it can be used in for-each loops; each iterator call
 * builds a new SourceIterator over the same sequence.
 */
package sequences;

import java.util.Iterator;

import markers.MappedMarker;

import sources.SourceIterator;
import sources.SourceSequence;

public final class SequenceIterable implements Iterable<Object>, MappedMarker {
    public final SourceSequence sequence;

    public SequenceIterable(SourceSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this.sequence);
    }
}
