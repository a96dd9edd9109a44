package app.recycler;

import navigation.NavActionWrapper;

/**
 * Binding for one view type. The factory makes holders, the binder fills them, and the listener is
 * optional.
 */
public final class AdapterConfig {
    public final int viewType;
    public ViewHolderFactory factory;
    public ViewBinder binder;
    public NavActionWrapper listener;

    public AdapterConfig(int viewType) {
        super();
        this.viewType = viewType;
    }
}
