package app.telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

/**
 * <p>Hilfsklasse, um die Kommunikation zwischen dem Client und dem Dienst zu ermöglichen.
 */
public final class TelemetryServiceProxy extends zaa {

    /**
     * Passes the binder and the string straight to the base class; this class adds no behaviour of
     * its own.
     */
    public TelemetryServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

}
