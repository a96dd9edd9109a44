/*
 * Declares a client type whose shared API descriptor, named "ClientTelemetry.API", is built once
 * at class load from a new g_2(5) and a new h_2; the constructor hands all its arguments unchanged
 * to k_2.
 */
package app.telemetry;

import G2.g_2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k_2;

public final class TelemetryClient extends k_2 {

    public static final i_2 API;

    static {
        h_2 clientKey = new h_2();
        g_2 clientBuilder = new g_2(5);
        API = new i_2("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, Activity activity, i_2 api, e_2 options, j settings) {
        super(context, activity, api, options, settings);
    }

}
