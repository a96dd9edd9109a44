package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import container.AppContainer;

import persistence.PersistenceLayer;

import store.LocalDataStore;

import sync.SyncCoordinator;

import util.Checks;

import java.util.ArrayList;

/**
 * Fields are typed Object because each constructor stores different kinds of values in them, so
 * their meaning depends on layoutKind.
 */
public final class MultiLayoutHolder implements ViewBinding {
    // Tells which constructor filled the fields; 0 means the root is a LinearLayout.
    public final int layoutKind;
    public Object persistence;
    public Object firstButton;
    public Object secondButton;
    public Object localStore;
    public Object firstLayout;
    public Object syncEngine;
    public Object secondLayout;
    public Object thirdLayout;

    /**
     * This constructor leaves every field null; the getters then fail their null checks until
     * values are assigned.
     */
    public MultiLayoutHolder(int layoutKind) {
        this.layoutKind = layoutKind;
    }

    public MultiLayoutHolder(LinearLayout persistence, Button firstButton, Button secondButton, LinearLayout localStore, ConstraintLayout firstLayout, LinearLayout syncEngine, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
        this.layoutKind = 0;
        this.persistence = persistence;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.localStore = localStore;
        this.firstLayout = firstLayout;
        this.syncEngine = syncEngine;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    /**
     * Kind 3 stores strings, a list and an AppContainer, so getRoot's ConstraintLayout cast on
     * firstLayout throws ClassCastException for this kind.
     */
    public MultiLayoutHolder(String persistence, String localStore, ArrayList syncEngine, String firstButton, String secondButton, String firstLayout, String secondLayout, AppContainer thirdLayout) {
        this.layoutKind = 3;
        this.persistence = persistence;
        this.localStore = localStore;
        this.syncEngine = syncEngine;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    public MultiLayoutHolder(ConstraintLayout firstLayout, Button firstButton, View persistence, TextView localStore, TextView syncEngine, TextView secondButton, TextView secondLayout, TextView thirdLayout) {
        this.layoutKind = 2;
        this.firstLayout = firstLayout;
        this.firstButton = firstButton;
        this.persistence = persistence;
        this.localStore = localStore;
        this.syncEngine = syncEngine;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    /**
     * Casts first, then checks null: a null field fails with the message, while a field holding
     * another type throws ClassCastException before the check.
     */
    public PersistenceLayer getPersistence() {
        PersistenceLayer persistenceLayer = (PersistenceLayer)this.persistence;
        Checks.checkNotNull(persistenceLayer, "persistence not initialized yet");
        return persistenceLayer;
    }

    public LocalDataStore getLocalStore() {
        LocalDataStore dataStore = (LocalDataStore)this.localStore;
        Checks.checkNotNull(dataStore, "localStore not initialized yet");
        return dataStore;
    }

    public SyncCoordinator getSyncEngine() {
        SyncCoordinator coordinator = (SyncCoordinator)this.syncEngine;
        Checks.checkNotNull(coordinator, "syncEngine not initialized yet");
        return coordinator;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Kind 0 keeps its root in persistence as a LinearLayout; every other kind is read from
        // firstLayout as a ConstraintLayout.
        switch (this.layoutKind) {
            case 0:
                return (LinearLayout)this.persistence;
            default:
                return (ConstraintLayout)this.firstLayout;
        }
    }
}
