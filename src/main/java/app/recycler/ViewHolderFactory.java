/*
 * Creates the row holder for one view type inside a parent.
 */
package app.recycler;

import android.view.ViewGroup;

import viewholder.AppViewHolder;

public interface ViewHolderFactory {
    AppViewHolder createViewHolder(ViewGroup parent);
}
