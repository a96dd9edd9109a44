/*
 * Implements many small callback interfaces with fixed or pass-through answers, and holds helpers
 * for error classifications, a shared token manager and expression-simplifier results. Module
 * version queries are passed to ModuleVersions, and the time comes from the system clock. The
 * default ErrorClassification and TokenManager.instance are static slots that are filled lazily
 * under a lock and then reused. The companion functions take no instance state: they build or
 * parse error-code maps and turn simplifier output into a SimplifiedResult.
 */
package app.request.errors

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.internal.measurement.zznk
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzpa
import com.google.firebase.components.ComponentRegistrar
import broadcast.BroadcastHub
import cache.TokenCache
import components.RegistrarComponent
import dynamite.ModuleVersions
import dynamite.VersionSource
import events.EventSink
import events.NameLookup
import expression.getSimplifiedResults
import functional.EntryFilter
import functional.ValueSupplier
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine.Status
import registry.RegistryEntry
import sdk.SdkConfig
import sdk.TokenManager
import settings.AppSettingsManager
import settings.ErrorClassification
import simplify.ui.SimplifiedResult
import timing.Clock
import tracing.ComponentFactoryWrapper
import java.io.Serializable
import org.json.JSONObject

/**
 * The variant only affects which getter zza calls; every other override ignores it.
 */
open class RequestErrorHelper(@JvmField val variant: Int) : RewardItem, NameLookup, Clock, EventSink,
    VersionSource, v_2, EntryFilter<RegistryEntry>, ValueSupplier {

    override fun lookup(key: String, fallback: String): String? = null

    override fun onEvent(code: Int, payload: Serializable) {}

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun getLocalVersion(context: Context, moduleName: String): Int =
        ModuleVersions.getLocalVersion(context, moduleName)

    override fun getRemoteVersion(context: Context, moduleName: String, force: Boolean): Int =
        ModuleVersions.getRemoteVersion(context, moduleName, force)

    open fun isDerived(): Boolean = this is DerivedHelper

    @Synchronized
    fun getDefaultErrorClassification(): ErrorClassification {
        // This check and the assignment run under this object's monitor, so callers that share one
        // helper create the default only once.
        if (ErrorClassification.defaultInstance == null) {
            ErrorClassification.defaultInstance = defaultClassification()
        }
        return ErrorClassification.defaultInstance as ErrorClassification
    }

    override fun getAmount(): Int = 1

    override fun getType(): String = ""

    override fun test(value: RegistryEntry): Boolean = true

    /**
     * Draws the edge as a single straight segment to (length, 0); center and interpolation are not
     * used here.
     */
    open fun buildEdgePath(length: Float, center: Float, interpolation: Float, path: PathBuilder) {
        path.lineTo(length, 0.0f)
    }

    @Synchronized
    fun getErrorClassification(): ErrorClassification {
        // When no settings are cached for the current application id, the shared default
        // classification is returned instead.
        val settings = AppSettingsManager.getCachedSettings(SdkConfig.getApplicationId())
            ?: return ErrorClassification.helper.getDefaultErrorClassification()
        return settings.errorClassification
    }

    fun getTokenManager(): TokenManager {
        // Double-checked locking: the unlocked read serves the common case, and the second read
        // under the lock makes sure that racing threads build only one TokenManager, which is
        // stored before it is returned.
        val current = TokenManager.instance
        if (current != null) return current
        return synchronized(this) {
            TokenManager.instance ?: run {
                val broadcastHub = BroadcastHub.getInstance(SdkConfig.getApplicationContext())
                TokenManager(broadcastHub, TokenCache(2)).also { TokenManager.instance = it }
            }
        }
    }

    override fun m() {}

    @Suppress("UNCHECKED_CAST")
    fun processRegistrar(registrar: ComponentRegistrar): List<RegistrarComponent> {
        val list = ArrayList<RegistrarComponent>()
        // Output order matches registrar order. Unnamed components pass through unchanged, while
        // named ones are rebuilt with every field kept except the factory, which becomes a
        // ComponentFactoryWrapper around the original component.
        for (component in registrar.components as List<RegistrarComponent>) {
            var item = component
            val name = item.name
            if (name != null) {
                // Wrap the factory so the component's creation is tagged with its name
                val factory = ComponentFactoryWrapper(0, name, item)
                item = RegistrarComponent(
                    name,
                    item.providedTypes,
                    item.dependencies,
                    item.instantiation,
                    item.kind,
                    factory,
                    item.publishedEvents
                )
            }
            list.add(item)
        }
        return list
    }

    // Supplies the measurement setting selected by [variant]
    override fun zza(): Any {
        // Values 19 to 28 each pick one getter, and any other value, 0 included, takes the else
        // branch; the toInt calls make those branches return Int.
        return when (variant) {
            19 -> zznx.zza()
            20 -> zzmz.zzay()
            21 -> zzmz.zzb()
            22 -> zznk.zzc()
            23 -> zzmz.zzs()
            24 -> zzmz.zzq()
            25 -> zzmz.zzl().toInt()
            26 -> zzpa.zzd()
            27 -> zzmz.zzd()
            28 -> zzmz.zzi().toInt()
            else -> zzmz.zzn().toInt()
        }
    }

    companion object {

        @JvmStatic
        fun defaultClassification(): ErrorClassification {
            // Each code maps to a null sub-code set, and only these two maps are passed to
            // ErrorClassification; its other four arguments are null.
            val otherErrors = hashMapOf<Int, Set<Int>?>(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null,
            )
            val retryErrors = hashMapOf<Int, Set<Int>?>(
                102 to null,
                190 to null,
                412 to null,
            )
            return ErrorClassification(null, otherErrors, retryErrors, null, null, null)
        }

        @JvmStatic
        fun parseSubcodes(subcodesJSONArray: JSONObject): HashMap<Int, HashSet<Int>?>? {
            // Returns null when "items" is missing, is not an array or is empty. For example,
            // {"items":[{"code":190,"subcodes":[0,460]},{"code":4}]} gives {190=[460], 4=null}.
            val items = subcodesJSONArray.optJSONArray("items") ?: return null
            if (items.length() == 0) return null

            val subcodesMap = HashMap<Int, HashSet<Int>?>()

            for (itemIndex in 0 until items.length()) {
                val item = items.optJSONObject(itemIndex) ?: continue
                // optInt yields 0 for a missing or non-numeric code, so such items are dropped; a
                // repeated code overwrites its earlier entry.
                val errorCode = item.optInt("code")
                if (errorCode != 0) {
                    val subcodeItems = item.optJSONArray("subcodes")
                    val subcodes = if (subcodeItems != null && subcodeItems.length() > 0) {
                        HashSet<Int>().apply {
                            for (subcodeIndex in 0 until subcodeItems.length()) {
                                val subcode = subcodeItems.optInt(subcodeIndex)
                                // Zero sub-codes are skipped, and an array holding only zeros
                                // still produces an empty set, not null.
                                if (subcode != 0) add(subcode)
                            }
                        }
                    } else null
                    subcodesMap[errorCode] = subcodes
                }
            }
            return subcodesMap
        }

        @JvmStatic
        fun parseResult(result: String): SimplifiedResult {

            return try {
                // Index 0 is the shown result, 1 the trace text and 3 is compared with the input;
                // a list shorter than four throws, and the Exception branch below turns that into
                // a failure result.
                val simplifiedResults: List<String> = getSimplifiedResults(result)
                val calculationTrace = mutableListOf<Pair<String, String>>()
                // Brackets become spaces before trimming, so "[a=>b],[c=>d]" yields the pairs (a,
                // b) and (c, d); entries without "=>" are skipped.
                for (res in simplifiedResults[1].split("],")) {
                    val simplifiedTrace = res.replace('[', ' ').replace(']', ' ').trim()
                    if (simplifiedTrace.contains("=>"))
                        simplifiedTrace.split("=>").toTypedArray()
                            .also {
                                calculationTrace.add(it[0] to it[1])
                            }
                }

                // A blank result is shown as "-", the fourth value is kept only when it differs
                // from the input with spaces ignored, and an empty trace becomes the single pair
                // ("-", "").
                SimplifiedResult(

                    simplifiedResults[0].let { s -> if (s.trim() == "") "-" else s },

                    simplifiedResults[2],

                    if (result.replace(" ", "") != simplifiedResults[3]
                            .replace(" ", "")
                    ) simplifiedResults[3] else null,

                    calculationTrace.let {
                        if (it.size == 0) listOf(Pair("-", ""))
                        else it.toList()
                    }
                )
            } catch (e: OutOfMemoryError) {

                // OutOfMemoryError is not an Exception, so it needs its own catch; its message is
                // used when present, and otherwise the out-of-memory string resource is used.
                if (e.localizedMessage != null) {
                    SimplifiedResult(Status.OUT_OF_MEMORY).apply {
                        errorMessage = e.localizedMessage ?: ""
                    }
                } else SimplifiedResult(
                    R.string.error_oom,
                    Status.OUT_OF_MEMORY
                )

            } catch (e: Exception) {
                // Any other exception gives a result built from its message, or the unknown-error
                // resource with FAILED status when there is no message.
                if (e.message != null) {
                    SimplifiedResult(e.message ?: "")
                } else SimplifiedResult(
                    R.string.error_unknown,
                    Status.FAILED
                )
            }
        }
    }
}
