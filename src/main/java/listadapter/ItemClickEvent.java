/*
 * Immutable value handed to a row-click handler; getItem returns the same object as the public
 * item field.
 */
package listadapter;

/** A tap on a list row: the row's payload and its position. */
public final class ItemClickEvent {
    public final Object item;
    public final int position;

    public ItemClickEvent(Object item, int position) {
        this.item = item;
        this.position = position;
    }

    public Object getItem() {
        return item;
    }
}
