/*
 * Fills an already created row holder with one item's payload.
 */
package app.recycler;

import viewholder.AppViewHolder;

public interface ViewBinder {
    void bind(AppViewHolder holder, Object payload);
}
