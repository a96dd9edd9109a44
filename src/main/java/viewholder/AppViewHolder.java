/*
 * The contract of a row holder: it exposes the root View of its row.
 */
package viewholder;

import android.view.View;

/** A row's views, made by a ViewHolderFactory and filled by a ViewBinder. */
public interface AppViewHolder {
    View getView();
}
