/*
 * PayloadHolder keeps two untyped slots, payload and extra, and the constructor that builds it
 * decides what they hold. Each method casts those slots to the types that one constructor stores,
 * so a method only works on a holder built by its matching constructor. The billing-logger shape
 * pairs client info with a transport-backed logger that logRequest and logResponse use. The
 * attribute shape layers overrides from putExtra over a base map until getMergedMap folds them in.
 * The kind field is read only by toString.
 */
package app.billing.util

import ads.ResultFuture

import android.content.Context

import cct.CctDestination

import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.internal.ads.zzari
import com.google.android.gms.internal.ads.zzarn
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhe
import com.google.protobuf.V_2

import encoding.PayloadEncoding

import flow.FlowSink
import flow.FlowSource

import java.util.IdentityHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicInteger

import logging.TransportLogger

import measurement.Transform

import rpc.AttributeKey
import rpc.AttributeMap
import rpc.CallStatus
import rpc.ScheduledHandle

import sessions.SessionCollector

import solver.GoalRow
import solver.Variable

import store.StoreFlow

import transport.RuntimeHolder

import tree.Branch
import tree.TreeNode

class PayloadHolder : FlowSource, zzari, TreeNode {
    // Which constructor shape built this holder; decides what payload and extra hold.
    @JvmField
    val kind: Int

    /**
     * Holds a counter, client info, an AttributeMap, a CallStatus, a ScheduledHandle, an item
     * list, or whatever the general constructor was given; a cast to any other type fails.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Holds the second counter, the TransportLogger, pending attribute overrides, a value, a
     * future or a branch, depending on the constructor.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Kind 0 starts both slots as separate counters at zero.
     */
    constructor() {
        kind = 0
        payload = AtomicInteger()
        extra = AtomicInteger()
    }

    /**
     * Stores kind and both slots unchecked, so the caller must pass slot types that fit the
     * methods it will call.
     */
    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 8: the transport is set up for "PLAY_BILLING_LIBRARY" with proto encoding, and any
     * throwable during setup only marks the logger disabled, so construction still succeeds.
     */
    constructor(context: Context?, clientInfo: zzgu?) {
        kind = 8
        val logger = TransportLogger()
        try {
            RuntimeHolder.initialize(context)
            logger.transport = RuntimeHolder.getInstance().newFactory(CctDestination.DEFAULT)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), Transform(22))
        } catch (e: Throwable) {
            logger.disabled = true
        }
        extra = logger
        payload = clientInfo
    }

    /**
     * Kind 2 starts with no pending overrides, because extra stays null.
     */
    constructor(attributes: AttributeMap?) {
        kind = 2
        payload = attributes
    }

    constructor(status: CallStatus?, value: Any?) {
        kind = 3
        android.support.v4.media.session.a_2.k(status, "status")
        payload = status
        extra = value
    }

    /**
     * Kind 4 keeps the handle and its future together because cancel2 needs both.
     */
    constructor(handle: ScheduledHandle?, future: ScheduledFuture<*>?) {
        kind = 4
        payload = handle
        android.support.v4.media.session.a_2.k(future, "future")
        extra = future
    }

    /**
     * Kind 5 stores the row in extra and leaves payload null.
     */
    constructor(row: GoalRow?) {
        kind = 5
        extra = row
    }

    constructor(branch: Branch?, items: ArrayList<*>?) {
        kind = 9
        payload = items
        extra = branch
    }

    /**
     * When overrides are pending, copies in each base entry whose key is absent, so putExtra
     * values win. For example, base {a=1, b=2} with putExtra(b, 3) gives {a=1, b=3}.
     * IdentityHashMap matches keys by reference, so only the same AttributeKey instance counts as
     * a duplicate.
     */
    @Suppress("UNCHECKED_CAST")
    fun getMergedMap(): AttributeMap {
        if (extra as IdentityHashMap<Any?, Any?>? != null) {
            for (entry in (payload as AttributeMap).data.entries) {
                if (!(extra as IdentityHashMap<Any?, Any?>).containsKey(entry.key)) {
                    (extra as IdentityHashMap<Any?, Any?>).put(entry.key as AttributeKey?, entry.value)
                }
            }
            // The override map becomes the new backing map, and clearing extra makes later calls
            // return it without merging again.
            payload = AttributeMap(extra as IdentityHashMap<Any?, Any?>)
            extra = null
        }
        return payload as AttributeMap
    }

    /**
     * The handle is flagged before the future is cancelled with mayInterruptIfRunning false, so a
     * task that is already running is not interrupted.
     */
    fun cancel2() {
        (payload as ScheduledHandle).cancelled = true
        (extra as ScheduledFuture<*>).cancel(false)
    }

    /**
     * The override map is created lazily with capacity 1. After getMergedMap, a new call starts a
     * fresh layer over the merged map.
     */
    @Suppress("UNCHECKED_CAST")
    fun putExtra(key: AttributeKey?, value: Any?) {
        if (extra as IdentityHashMap<Any?, Any?>? == null) {
            extra = IdentityHashMap<Any?, Any?>(1)
        }
        (extra as IdentityHashMap<Any?, Any?>).put(key, value)
    }

    /**
     * A null request is ignored. Otherwise the record pairs the client info from payload with the
     * request, and any throwable, including a failed cast, goes to zzb.zzl under "BillingLogger"
     * instead of propagating.
     */
    fun logRequest(request: zzga?) {
        if (request == null) {
            return
        }
        try {
            val builder = zzhe.zzy()
            builder.zzn(payload as zzgu)
            builder.zzl(request)
            (extra as TransportLogger).send(builder.zzf() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * The flow in payload feeds the sink through a SessionCollector that also gets extra.
     */
    override suspend fun collect(sink: FlowSink?) {
        val collector = SessionCollector(sink, extra as com.google.firebase.sessions.c_2?)
        (payload as StoreFlow).collect(collector)
    }

    /**
     * Same steps as logRequest, but the response is added with zzm instead of zzl.
     */
    fun logResponse(response: zzge?) {
        if (response == null) {
            return
        }
        try {
            val builder = zzhe.zzy()
            builder.zzn(payload as zzgu)
            builder.zzm(response)
            (extra as TransportLogger).send(builder.zzf() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Only kind 5 builds its own text, from "[ ", the nine strengthVector entries when payload is
     * non-null, "] " and the variable; every other kind uses the default.
     */
    override fun toString(): String {
        when (kind) {
            5 -> {
                val variable = payload as Variable?
                var s = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = V_2.l(s).append((payload as Variable).strengthVector[i]).append(" ").toString()
                    }
                }
                return V_2.m(s, "] ").append(payload as Variable?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Logs the URL from payload with the error text, then passes null to zzc of the ResultFuture
     * in extra.
     */
    override fun zza(error: zzarn) {
        val s = error.toString()
        zzm.zzj("Failed to load URL: " + (payload as String?) + "\n" + s)
        (extra as ResultFuture).zzc(null)
    }
}
