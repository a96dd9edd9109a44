/*
 * Adapts a KMapFragment to two callback interfaces. Dismissing navigates to a fixed destination
 * id, and each ready item id is appended to the fragment's recordedIds.
 */
package kmap.ui;

import almetix.haze.rensator.ui.kmap.KMapFragment;

import app.ads.NavCallback;
import nav.NavUtils;
import premium.Dismissible;

public final class KMapCallbacks implements NavCallback, Dismissible {
    public final KMapFragment fragment;

    public KMapCallbacks(KMapFragment kMapFragment) {
        this.fragment = kMapFragment;
    }

    @Override
    public void dismiss() {
        KMapFragment kMapFragment = this.fragment;
        NavUtils.findNavController(kMapFragment).navigate(2131362551, null, null);
    }

    @Override
    public void onItemReady(int id) {
        KMapFragment kMapFragment = this.fragment;
        kMapFragment.recordedIds.add(Integer.valueOf(id));
    }
}
