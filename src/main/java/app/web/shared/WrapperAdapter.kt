/*
 * WrapperAdapter adapts one delegate object to many callback, provider and view interfaces. Each
 * override casts delegate to the one type it expects and forwards the call, so an instance only
 * serves the interfaces that fit its delegate. The int constructor creates the stock delegates
 * that addMigrations, addChange and getAll rely on. The companion holds a shared volatile instance
 * and caches the GhostView class lookup behind a done flag.
 */
package app.web.shared

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.d_2

import appbar.ActionBarImpl

import arch.Provider

import boundary.BoundaryReflection

import call.CallHandler
import call.Channel
import call.Client
import call.DispatchTask
import call.Event
import call.Payload
import call.Scope
import call.Transformer

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.q_2
import com.google.android.gms.common.internal.z_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.firestore.core.DocumentViewChange

import common.TaskSupport

import docs.DocumentChange

import event.EventSource

import exec.ExecutorBundle

import flow.FlowSink
import flow.FlowSource

import java.io.IOException
import java.lang.reflect.Method
import java.util.Collections
import java.util.TreeMap

import listen.ChangeListener
import listen.SerialExecutor

import measurement.EventListener
import measurement.EventRecorder
import measurement.NetworkCallback
import measurement.ValueHolder

import menu.MenuCallback
import menu.MenuModel

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import room.Migration

import sdk.FacebookSdk

import state.StateSnapshot

import toolbar.ToolbarMenuListener

import transition.GhostViewHandle

import view.VisibilityTarget

import webkit.ProviderFactory

import widget.SizeSpec

class WrapperAdapter : SizeSpec, ProviderFactory, ChangeListener, Transformer, GhostViewHandle, VisibilityTarget,
    com.google.android.gms.common.internal.c_2, FlowSource, EventListener, NetworkCallback, Continuation<Any?, Any?>,
    MenuCallback, Provider {

    /**
     * Every method casts this to its own expected type, so a method called on the wrong kind of
     * delegate fails at the cast.
     */
    @JvmField
    var delegate: Any? = null

    // The kind selects which backing object this adapter wraps.
    constructor(kind: Int) {
        // Kind 2 opens the named preferences file in mode 0 (private). Kind 4 gives a main-thread
        // Handler, 10 the LinkedHashMap for addMigrations, 12 null, and 18 the TreeMap for
        // addChange. Any other value gives the HashSet read by getAll.
        when (kind) {
            2 -> {
                val sharedPreferences: SharedPreferences = FacebookSdk.getApplicationContext()
                    .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
                delegate = sharedPreferences
            }
            4 -> delegate = Handler(Looper.getMainLooper())
            10 -> delegate = LinkedHashMap<Any?, Any?>()
            12 -> delegate = null
            18 -> delegate = TreeMap<Any?, Any?>()
            else -> delegate = HashSet<Any?>()
        }
    }

    /**
     * Wraps an already built object as is.
     */
    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * Leaves delegate null until it is assigned.
     */
    constructor()

    /**
     * Only an empty or null origin is accepted; any other throws. The recorder cast happens first,
     * so a wrong delegate fails even for rejected calls. Accepted events are logged as "_err" from
     * "auto" with the current time.
     */
    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val recorder = delegate as EventRecorder
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        recorder.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    override fun getWebViewFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun reserveEndViewTransition(view: View?, group: ViewGroup?) {
    }

    /**
     * The raw object from the factory goes through BoundaryReflection.castTo to obtain the
     * boundary interface.
     */
    override fun createWebView(view: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryReflection.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Uses J's activity when J is set, and requireActivity() otherwise.
     */
    override fun provide(): Any? {
        val fragment = delegate as d_2
        val host = fragment.J
        if (host != null) {
            return host.activity.activityResultRegistry
        }
        return fragment.requireActivity().activityResultRegistry
    }

    override suspend fun collect(sink: FlowSink?) {
        (delegate as kotlinx.coroutines.flow.e_2).e(sink)
    }

    /**
     * Only status, error and body are passed on; url and headers are dropped.
     */
    override fun onResponse(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (delegate as com.google.android.gms.measurement.internal.b_2).w(true, status, error, body)
    }

    // Merges a new change for a document with the change already recorded for it.
    @Suppress("UNCHECKED_CAST")
    fun addChange(change: DocumentChange) {
        // Keys on document.a, so each document has at most one pending change, and the TreeMap
        // keeps keys sorted.
        val document = change.document
        val key = document.a
        val changes = delegate as TreeMap<Any?, DocumentChange>
        val previous = changes[key] as DocumentChange?
        if (previous == null) {
            changes[key] = change
            return
        }
        // The rules below are tried in order and the first match wins.
        val added = DocumentViewChange.Type.ADDED
        val metadata = DocumentViewChange.Type.METADATA
        val oldType = previous.type
        val newType = change.type
        // A pending METADATA change gives way to any new type except ADDED; for example, METADATA
        // then MODIFIED leaves MODIFIED.
        if (newType != added && oldType == metadata) {
            changes[key] = change
            return
        }
        val removed = DocumentViewChange.Type.REMOVED
        // A new METADATA keeps the old type but takes the newer document; for example, ADDED then
        // METADATA stays ADDED.
        if (newType == metadata && oldType != removed) {
            changes[key] = DocumentChange(oldType, document)
            return
        }
        val modified = DocumentViewChange.Type.MODIFIED
        // Two MODIFIED changes collapse into one carrying the newest document.
        if (newType == modified && oldType == modified) {
            changes[key] = DocumentChange(modified, document)
            return
        }
        // ADDED then MODIFIED stays ADDED, carrying the newest document.
        if (newType == modified && oldType == added) {
            changes[key] = DocumentChange(added, document)
            return
        }
        // ADDED then REMOVED cancel out, so nothing is left for this key.
        if (newType == removed && oldType == added) {
            changes.remove(key)
            return
        }
        // MODIFIED then REMOVED keeps the earlier document rather than the new one.
        if (newType == removed && oldType == modified) {
            changes[key] = DocumentChange(removed, previous.document)
            return
        }
        // The only pair left that is accepted is REMOVED then ADDED, which becomes MODIFIED. Pairs
        // such as ADDED after ADDED, or METADATA after REMOVED, go to TaskSupport.fail.
        if (newType != added || oldType != removed) {
            TaskSupport.fail("Unsupported combination of changes %s after %s", newType, oldType)
            throw NullPointerException()
        }
        changes[key] = DocumentChange(modified, document)
    }

    /**
     * Height, width and layout params all use collapsedSize, so the reported shape is the
     * collapsed square.
     */
    override fun getHeight(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedSize
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = delegate as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(button.collapsedSize, button.collapsedSize)
    }

    /**
     * Start and end padding are both the collapsed padding.
     */
    override fun getPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getPaddingStart(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedPadding
    }

    /**
     * Goes through the same castTo conversion as createWebView.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWidth(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedSize
    }

    /**
     * Builds a two-level index: start version, in insertion order, maps to a TreeMap of end
     * version to migration. For example, 1→2 and 1→3 give {1: {2: m12, 3: m13}}. A repeated start
     * and end pair replaces the earlier migration after a "ROOM" warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val byStart = delegate as LinkedHashMap<Any?, Any?>
            var targets = byStart[start]
            if (targets == null) {
                targets = TreeMap<Any?, Any?>()
                byStart[start] = targets
            }
            val map = targets as TreeMap<Any?, Any?>
            val end = migration.endVersion
            if (map.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + map[end] + " with " + migration)
            }
            map[end] = migration
        }
    }

    /**
     * Returns false when O is null. Otherwise toolbar.U is tried first, then the callback behind W
     * with id 0, and true is returned only if one of them reports it handled.
     */
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).O
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuListener).toolbar as Toolbar
            val handled: Boolean
            if (toolbar.U.onMenuItemSelected(item)) {
                handled = true
            } else {
                val callback = toolbar.W
                handled = if (callback != null) {
                    ((callback as ValueHolder).value as ActionBarImpl).callbackWrapper.callback.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    /**
     * Mode changes are dropped when J is null.
     */
    override fun onMenuModeChange(menu: MenuModel?) {
        val callback = (delegate as ActionMenuView).J
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Collections.unmodifiableSet returns a read-only view, not a copy, so later additions to the
     * set show through it.
     */
    fun getAll(): Set<*> {
        synchronized(delegate as HashSet<*>) {
            return Collections.unmodifiableSet(delegate as HashSet<*>)
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        (delegate as q_2).onConnectionFailed(result)
    }

    /**
     * The delegate scope is combined with the given one, and the result goes to the handler
     * together with the state snapshot.
     */
    override fun apply(scope: Scope?, state: Any?, handler: Any?): Any? {
        val snapshot = state as StateSnapshot?
        return (handler as CallHandler).handle((delegate as Scope).combine(scope), snapshot)
    }

    override fun setVisibility(visibility: Int) {
        (delegate as View).visibility = visibility
    }

    /**
     * Does nothing when started.
     */
    override fun onStart(source: EventSource?) {
    }

    /**
     * On failure, the exception message is logged and the call continues with the "NO_RECAPTCHA"
     * token instead of failing. On success, the task result continues as the token.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val support = delegate as TaskSupport
        if (!successful) {
            val exception = task.exception
            z_2.i(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception!!.message +
                    "\n\n Failing open with a fake token."
            )
            return support.continueWithToken("NO_RECAPTCHA")
        }
        return support.continueWithToken(task.result as String?)
    }

    /**
     * Ignores event and previous; a DispatchTask holding this, source and current is handed to the
     * executor reached through the channel's client.
     */
    override fun onChange(source: EventSource?, event: Event?, previous: Payload?, current: Payload?) {
        val task = DispatchTask(this, source, current)
        ((((delegate as Channel).client as Client).executors as ExecutorBundle).executor as SerialExecutor).execute(task)
    }

    companion object {
        /**
         * Volatile, so a write from one thread is seen by other threads that read it.
         */
        @JvmField
        @Volatile
        var instance: WrapperAdapter? = null

        /**
         * Stays null when the lookup finds no such class.
         */
        @JvmField
        var ghostViewClass: Class<*>? = null

        /**
         * Set after the first attempt whether or not it found the class, so the lookup runs at
         * most once.
         */
        @JvmField
        var ghostViewLookupDone = false

        @JvmField
        var addGhostMethod: Method? = null

        /**
         * Pairs with addGhostMethod in the same fetched-once pattern.
         */
        @JvmField
        var addGhostMethodFetched = false

        @JvmField
        var removeGhostMethod: Method? = null

        /**
         * Pairs with removeGhostMethod in the same fetched-once pattern.
         */
        @JvmField
        var removeGhostMethodFetched = false

        /**
         * Loads android.view.GhostView by name. A missing class is logged at info level and leaves
         * ghostViewClass null.
         */
        @JvmStatic
        fun retrieveGhostViewClass() {
            if (!ghostViewLookupDone) {
                try {
                    ghostViewClass = Class.forName("android.view.GhostView")
                } catch (e: ClassNotFoundException) {
                    Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e)
                }
                ghostViewLookupDone = true
            }
        }
    }
}
