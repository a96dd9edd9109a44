/*
 * Lazily maps each item of a MappedSequence's inner sequence through its transformer as next is
 * called; hasNext only asks the inner iterator, so the transformer runs once per next and never on
 * hasNext.
 */
package sequences;

import functions.UnaryFunction;

import java.util.Iterator;

import markers.MappedMarker;

public final class TransformingIterator implements Iterator, MappedMarker {
    public final MappedSequence source;
    public final Iterator iterator;

    public TransformingIterator(MappedSequence source) {
        this.source = source;
        // The inner iterator is taken once here, so each TransformingIterator makes its own pass.
        this.iterator = source.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // Exceptions from the inner next, such as NoSuchElementException at the end, propagate
        // before the transformer runs.
        return ((UnaryFunction) this.source.transformer).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
