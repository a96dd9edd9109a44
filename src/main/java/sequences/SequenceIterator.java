/*
 * Lazy iterator with two modes set by its constructor. Mode 0 walks a FilterSequence's source
 * through a TransformingIterator and yields only items for which the predicate returns false. Mode
 * 1 walks a MappedSequence's inner sequence and yields items while its transformer returns true,
 * ending at the first false. hasNext and next share one look-ahead slot: state -1 makes either
 * compute the next item, and next hands it out and resets state to -1.
 */
package sequences;

import functions.UnaryFunction;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

public final class SequenceIterator implements Iterator, MappedMarker {
    /**
     * Holds the looked-ahead item while state is 1; cleared on hand-out so the iterator does not
     * keep it referenced.
     */
    public Object nextItem;
    // 0: skips items that pass the test, 1: stops at the first item that fails it.
    public final int mode;
    /**
     * Typed loosely; each compute method casts it to the type its mode's constructor stored.
     */
    public final Sequence sequence;
    public final Iterator iterator;
    // -1: not computed yet, 0: no more items, 1: nextItem is ready.
    public int state;

    public SequenceIterator(FilterSequence filterSequence) {
        mode = 0;
        sequence = filterSequence;
        MappedSequence source = (MappedSequence) filterSequence.source;
        // Items reaching the predicate have already been passed through the source's transformer.
        this.iterator = new TransformingIterator(source);
        state = -1;
    }

    public SequenceIterator(MappedSequence mappedSequence) {
        mode = 1;
        sequence = mappedSequence;
        iterator = mappedSequence.sequence.iterator();
        state = -1;
    }

    public void computeNext() {
        // Skips every matching item: with predicate "is even" over 2, 4, 5 the first item yielded
        // is 5; if the source runs out first, state becomes 0.
        while (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            FilterSequence filterSequence = (FilterSequence) this.sequence;
            boolean matches = (Boolean) ((UnaryFunction) filterSequence.predicate).invoke(next);
            if (!matches) {
                this.nextItem = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    /**
     * Pulls one item only: if the test fails that item is dropped and state 0 ends iteration, so
     * with "less than 3" over 1, 2, 5, 1 it yields 1 and 2 and never the last 1.
     */
    public void computeNextWhile() {
        if (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            if ((Boolean) ((UnaryFunction) ((MappedSequence) this.sequence).transformer).invoke(next)) {
                this.state = 1;
                this.nextItem = next;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                // Repeated hasNext calls do not advance, because the compute step only runs from
                // state -1.
                if (this.state == -1) {
                    computeNext();
                }
                return this.state == 1;
            default:
                if (this.state == -1) {
                    computeNextWhile();
                }
                return this.state == 1;
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0:
                {
                    if (this.state == -1) {
                        computeNext();
                    }
                    // State 0 means exhausted; it is never reset, so this and every later call
                    // throws.
                    if (this.state != 0) {
                        Object obj = this.nextItem;
                        this.nextItem = null;
                        this.state = -1;
                        return obj;
                    }
                    throw new NoSuchElementException();
                }
            default:
                {
                    if (this.state == -1) {
                        computeNextWhile();
                    }
                    // Same hand-out as mode 0; after state 0 no further item is pulled from the
                    // inner iterator.
                    if (this.state != 0) {
                        Object obj = this.nextItem;
                        this.nextItem = null;
                        this.state = -1;
                        return obj;
                    }
                    throw new NoSuchElementException();
                }
        }
    }

    @Override
    public final void remove() {
        // Removal is refused in both modes.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
