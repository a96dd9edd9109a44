/*
 * Pairs one view type with the factory that creates its row holders and the binder that fills
 * them; HistoryAdapter chooses a config by matching viewType.
 */
package app.recycler;

import android.view.View;

public final class AdapterConfig {
    public final int viewType;
    public ViewHolderFactory factory;
    public ViewBinder binder;
    public View.OnClickListener listener;

    public AdapterConfig(int viewType) {
        super();
        this.viewType = viewType;
    }

    /** The history sheet's name for {@link #factory}. */
    public ViewHolderFactory getHistoryItemFactory() {
        return factory;
    }

    public void setHistoryItemFactory(ViewHolderFactory factory) {
        this.factory = factory;
    }
}
