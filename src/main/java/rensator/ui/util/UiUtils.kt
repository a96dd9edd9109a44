/*
 * Static helpers for Android UI code: dp, sp and pixel conversion, theme attribute lookup, tinted
 * icon drawables, clipboard and keyboard handling, outline paths, and drawable or color lookups
 * from TypedArray. UiUtils itself only declares two abstract view queries, and every helper lives
 * in its companion with @JvmStatic so Java can call it as a static method. Some helpers keep
 * process-wide state in companion fields. isInstantApp remembers its last answer together with the
 * application context it was computed for. flushThemedResourceCache resolves a hidden class and
 * field by reflection once, and the matching "Checked" flags record that the lookup was tried, so
 * a failure is not retried.
 */
package rensator.ui.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.LongSparseArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.TintTypedArray
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.ContextCompat
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import almetix.haze.rensator.R
import androidx.fragment.app.FragmentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.Closeable
import java.lang.reflect.Field
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import org.json.JSONObject

abstract class UiUtils {
    abstract fun findView(id: Int): View?

    abstract fun hasView(): Boolean

    companion object {
        /**
         * cachedContext and cachedInstantApp form a pair. A stored answer is reused only while
         * cachedContext is the very same object as the caller's application context.
         */
        @JvmField var cachedContext: Context? = null
        @JvmField var cachedInstantApp: Boolean? = null
        @JvmField var cachedField: Field? = null
        @JvmField var fieldChecked = false
        /**
         * Stays null both before the lookup and after a failed one. themedCacheClassChecked tells
         * the two apart, so Class.forName runs at most once per process.
         */
        @JvmField var themedResourceCacheClass: Class<*>? = null
        @JvmField var themedCacheClassChecked = false
        /**
         * Follows the same once-only pattern as the class lookup, guarded by
         * unthemedEntriesFieldChecked.
         */
        @JvmField var unthemedEntriesField: Field? = null
        @JvmField var unthemedEntriesFieldChecked = false
        @JvmField var resourceField: Field? = null
        @JvmField var resourceFieldChecked = false

        // The result is cached per application context.
        @JvmStatic
        @Synchronized
        fun isInstantApp(context: Context): Boolean {
            // Comparing application contexts rather than the passed context lets calls from
            // different activities of the same app share one cached answer.
            val applicationContext = context.applicationContext
            val lastContext = cachedContext
            if (lastContext != null) {
                val lastResult = cachedInstantApp
                if (lastResult != null && lastContext === applicationContext) {
                    return lastResult
                }
            }
            // cachedContext is updated only after a result is stored, so a throw in between never
            // pairs the new context with an old answer.
            cachedInstantApp = null
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                cachedInstantApp = applicationContext.packageManager.isInstantApp
            } else {
                // Before API 26, the result depends on whether the instant-apps runtime class can
                // be loaded through the passed context's class loader.
                try {
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    cachedInstantApp = true
                } catch (e: ClassNotFoundException) {
                    cachedInstantApp = false
                }
            }
            cachedContext = applicationContext
            return cachedInstantApp!!
        }

        // Icon drawn over a tinted, semi-transparent background layer.
        @JvmStatic
        fun createIconWithBackground(iconId: Int, @ColorInt color: Int, context: Context): LayerDrawable {
            val background = ContextCompat.getDrawable(context, R.drawable.item_icon_background)
            if (background != null) {
                // The background uses the same color at alpha 65 of 255, about a quarter opacity,
                // behind the fully tinted icon.
                background.colorFilter = createTintColorFilter(withAlpha(color, 65))
            }
            val layers = ArrayList<Drawable>()
            if (background != null) {
                layers.add(background)
            }
            val icon = ContextCompat.getDrawable(context, iconId)
            if (icon != null) {
                icon.colorFilter = createTintColorFilter(color)
            }
            if (icon != null) {
                layers.add(icon)
            }
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            // A negative inset makes layer 0 extend 4 dp past the drawable bounds on each side. At
            // density 2.0 this is -8 px.
            val inset = (-4).dpToPx()
            layerDrawable.setLayerInset(0, inset, inset, inset, inset)
            return layerDrawable
        }

        @JvmStatic
        fun createThemedIconWithBackground(context: Context, iconId: Int): LayerDrawable =
            createIconWithBackground(iconId, resolveThemeAttribute(context, R.attr.colorHighlight), context)

        @JvmStatic
        fun createTintColorFilter(@ColorInt color: Int): ColorFilter? {
            // SRC_IN keeps the drawable's own alpha and replaces its color, so the shape survives
            // while the tint takes over.
            val blendModeCompat = BlendModeCompat.SRC_IN
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // The compat enum is matched to the platform BlendMode by its name.
                val blendMode: android.graphics.BlendMode? = android.graphics.BlendMode.valueOf(blendModeCompat.name)
                if (blendMode != null) {
                    return android.graphics.BlendModeColorFilter(color, blendMode)
                }
            } else {
                return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
            return null
        }

        @JvmStatic
        fun FragmentActivity.copyToClipboard(label: String, text: String?) {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(label, text))
            // The toast goes through the application context with a fixed English message.
            Toast.makeText(applicationContext, "Copied to clipboard", Toast.LENGTH_LONG).show()
        }

        @JvmStatic
        fun isDarkTheme(context: Context): Boolean {
            val typedValue = TypedValue()
            // The theme is dark only when themeName resolves to the exact string "dark". A missing
            // or non-string value gives false.
            context.theme.resolveAttribute(R.attr.themeName, typedValue, true)
            return typedValue.string?.toString()?.equals("dark") ?: false
        }

        /**
         * This reads system Resources metrics rather than a context's, so it follows the
         * device-wide font scale and density.
         */
        @JvmStatic
        fun spToPx(sp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)

        @JvmStatic
        fun resolveThemeAttribute(context: Context, @AttrRes attrRes: Int): Int {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(attrRes, typedValue, true)
            // Returns raw data with references resolved. For a color attribute this is the ARGB
            // int, and an unresolved attribute leaves the default 0.
            return typedValue.data
        }

        @ColorInt
        @JvmStatic
        fun withAlpha(@ColorInt baseColor: Int, alpha: Int): Int = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))

        @JvmStatic
        fun Fragment.drawCopyrightText(canvas: Canvas, y: Float) {
            val paint = Paint().apply {
                isAntiAlias = true
                textSize = spToPx(12f)
                color = resolveThemeAttribute(requireContext(), R.attr.secondaryText)
                typeface = ResourcesCompat.getFont(requireContext(), R.font.recharged)
            }
            // If the package lookup fails, the version is empty and the drawn text ends with a
            // space.
            val versionName = try {
                requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            // The x position is 16 dp from the left, and y is the text baseline.
            canvas.drawText(
                "${Typography.copyright} RensaTor $versionName",
                16.dpToPx().toFloat(),
                y,
                paint,
            )
        }

        /**
         * Keeps the fraction, while Int.dpToPx below truncates toward zero. For example, 3 dp at
         * density 2.625 is 7.875 here but 7 there.
         */
        @JvmStatic
        fun Float.dipToPxFloat(): Float = this * Resources.getSystem().displayMetrics.density

        @JvmStatic
        fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

        /**
         * Java sees the extension above as a static dpToPx(int), so this overload needs a
         * different JVM name to avoid a signature clash.
         */
        @JvmStatic
        @JvmName("dpToPxInt")
        fun dpToPx(dp: Int): Int = dp.dpToPx()

        /**
         * Accepts any Number for Java callers and converts it to a Float for the extension.
         */
        @JvmStatic
        fun drawCopyrightText(fragment: Fragment, canvas: Canvas, y: Number) = fragment.drawCopyrightText(canvas, y.toFloat())

        // True when the destination or one of its parents has the given id.
        @JvmStatic
        fun findViewById(destinationId: Int, navDestination: androidx.navigation.NavDestination): Boolean =
            generateSequence(navDestination) { it.parent }.any { it.id == destinationId }

        @JvmStatic
        fun Drawable.getColorStateListOfDrawable(): ColorStateList? =
            when {
                // Only plain ColorDrawable, and ColorStateListDrawable on API 29+, yield a list.
                // Every other drawable gives null.
                this is ColorDrawable -> ColorStateList.valueOf(color)
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
                    this is android.graphics.drawable.ColorStateListDrawable -> colorStateList
                else -> null
            }

        @JvmStatic
        fun hideKeyboard(fragment: Fragment) {
            // Does nothing when the fragment has no view or is not attached to an activity.
            fragment.view ?: return
            val activity = fragment.activity ?: return
            // A new View stands in when no view in the activity has focus.
            val view = activity.currentFocus ?: View(activity)
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
            // MainActivity also has its own input panel hidden.
            if (activity is almetix.haze.rensator.main.MainActivity) activity.hideInputPanel()
        }

        // Last value of the progression from value towards start with the given step.
        @JvmStatic
        fun alignToStep(value: Int, start: Int, step: Int): Int =
            when {
                // For a positive step with value below start, the result is the largest number not
                // above start that has value's remainder modulo step. For example, value 3, start
                // 10, step 5 gives 10 - ((0 - 3) mod 5) = 10 - 2 = 8.
                step > 0 && value < start -> start - (start.positiveMod(step) - value.positiveMod(step))
                    .positiveMod(step)
                // This mirrors the case above, giving the smallest number not below start with
                // value's remainder. For example, value 10, start 3, step -5 gives 3 + ((0 - 3)
                // mod 5) = 5.
                step < 0 && value > start -> start + (value.positiveMod(-step) - start.positiveMod(-step))
                    .positiveMod(-step)
                // A value already on the far side of start, in the step direction, returns start
                // unchanged.
                step != 0 -> start
                else -> throw IllegalArgumentException("Step is zero.")
            }

        /**
         * Shifts Kotlin's sign-following remainder into 0 until other for a positive divisor, so
         * -3 mod 5 gives 2. Callers pass only positive divisors.
         */
        private fun Int.positiveMod(other: Int): Int {
            val remainder = this % other
            return if (remainder < 0) remainder + other else remainder
        }

        /**
         * Null when the fragment is detached or hosted by a different activity type.
         */
        @JvmStatic
        val Fragment.mainActivity: almetix.haze.rensator.main.MainActivity?
            get() = this.activity.takeIf { it is almetix.haze.rensator.main.MainActivity } as? almetix.haze.rensator.main.MainActivity

        @JvmStatic
        fun getSignatureHashes(ctx: Context): String =
            try {
                val sig: Array<Signature> = ctx.packageManager
                    .getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures!!
                val builder = StringBuilder()
                val messageDigest = java.security.MessageDigest.getInstance("SHA1")
                for (each in sig) {
                    // digest() resets the digest, so each signature is hashed on its own.
                    // Base64.DEFAULT ends each encoded hash with a newline before the colon.
                    messageDigest.update(each.toByteArray())
                    builder.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)).append(":")
                }
                // Drops the trailing colon, and leaves the string empty when there are no
                // signatures.
                if (builder.isNotEmpty()) builder.setLength(builder.length - 1)
                builder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            } catch (e: java.security.NoSuchAlgorithmException) {
                ""
            }

        /**
         * A null color returns the drawable untinted, and a missing drawable passes through as
         * null.
         */
        @JvmStatic
        fun getTintedDrawable(context: Context, @DrawableRes iconId: Int, @ColorInt color: Int?): Drawable? =
            ContextCompat.getDrawable(context, iconId).also { drawable ->
                if (color != null && drawable != null) {
                    drawable.colorFilter = createTintColorFilter(color)
                }
            }

        /**
         * Spaces are removed, then the quote, caret and parentheses become %01, %02, %04 and %05.
         * For example, "(a ^ b)'" becomes "%04a%02b%05%01".
         */
        @JvmStatic
        fun encodeExpression(expr: String): String =
            expr.replace(" ".toRegex(), "")
                .replace("'".toRegex(), "%01")
                .replace("\\^".toRegex(), "%02")
                .replace("\\(".toRegex(), "%04")
                .replace("\\)".toRegex(), "%05")

        /**
         * The 1.3 threshold is inclusive, so the default scale of 1.0 gives false.
         */
        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean =
            context.resources.configuration.fontScale >= 1.3f

        @JvmStatic
        fun resolveDrawable(context: Context, typedArray: TypedArray, index: Int): Drawable? =
            if (typedArray.hasValue(index)) {
                // A non-zero resource id goes through AppCompatResources. When the id is 0 or that
                // lookup yields null, the TypedArray's own getDrawable is used, as it is when the
                // index has no value.
                typedArray.getResourceId(index, 0).takeIf { it != 0 }?.let {
                    AppCompatResources.getDrawable(
                        context,
                        it
                    )
                }
                    ?: typedArray.getDrawable(index)
            } else {
                typedArray.getDrawable(index)
            }

        @JvmStatic
        fun resolveColorStateList(
            context: Context,
            typedArray: TypedArray,
            index: Int,
        ): ColorStateList? =
            if (typedArray.hasValue(index)) {
                // Uses the same pattern as resolveDrawable, loading the resource id through
                // ContextCompat for color state lists.
                typedArray.getResourceId(index, 0).takeIf { it != 0 }
                    ?.let {
                        ContextCompat
                            .getColorStateList(context, it)
                    }
                    ?: typedArray.getColorStateList(index)
            } else {
                typedArray.getColorStateList(index)
            }

        @JvmStatic
        fun resolveColorStateListFromAttributes(
            context: Context,
            attributes: TintTypedArray,
            index: Int,
        ): ColorStateList? {
            // The raw TypedArray only supplies hasValue and the resource id. Fallbacks go through
            // the TintTypedArray wrapper.
            val typedArray = attributes.wrappedTypeArray as TypedArray
            return if (typedArray.hasValue(index)) {
                typedArray.getResourceId(index, 0).takeIf { it != 0 }
                    ?.let {
                        ContextCompat
                            .getColorStateList(context, it)
                    }
                    ?: attributes.getColorStateList(index)
            } else {
                attributes.getColorStateList(index)
            }
        }

        private val themedResourceCacheClassName get() = "android.content.res.ThemedResourceCache"

        // Clears the unthemed entries of a ThemedResourceCache through reflection.
        @JvmStatic
        fun flushThemedResourceCache(themedCache: Any?) {
            if (!themedCacheClassChecked) {
                themedResourceCacheClass =
                    try {
                        Class.forName(themedResourceCacheClassName)
                    } catch (e: ClassNotFoundException) {
                        Log.e(
                            "ResourcesFlusher",
                            "Could not find ThemedResourceCache class",
                            e,
                        )
                        null
                    }
                themedCacheClassChecked = true
            }
            // Stops here for good if the class could not be loaded.
            themedResourceCacheClass ?: return
            if (!unthemedEntriesFieldChecked) {
                unthemedEntriesField =
                    try {
                        themedResourceCacheClass!!
                            .getDeclaredField("mUnthemedEntries")
                            .apply { isAccessible = true }
                    } catch (e: NoSuchFieldException) {
                        Log.e(
                            "ResourcesFlusher",
                            "Could not retrieve ThemedResourceCache#mUnthemedEntries field",
                            e,
                        )
                        null
                    }
                unthemedEntriesFieldChecked = true
            }
            // Stops here when the field could not be found.
            val field = unthemedEntriesField ?: return
            val unthemedEntries =
                try {
                    // Reads the field from the given cache object. An access failure is logged and
                    // leaves nothing to clear.
                    field[themedCache] as LongSparseArray<*>?
                } catch (e: IllegalAccessException) {
                    Log.e(
                        "ResourcesFlusher",
                        "Could not retrieve value from ThemedResourceCache#mUnthemedEntries",
                        e,
                    )
                    null
                }
            // Clearing the unthemed entries makes later lookups load those resources again.
            unthemedEntries?.clear()
        }

        @JvmStatic
        fun setOutlineConvexPath(outline: Outline, path: Path) {
            // On API 30+ setPath accepts any path. On API 29, a path setConvexPath rejects leaves
            // the outline unchanged. Below that, only convex paths are set, and other paths do
            // nothing.
            when {
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R -> outline.setPath(path)
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q -> try {
                    outline.setConvexPath(path)
                } catch (e: IllegalArgumentException) {
                }
                path.isConvex -> outline.setConvexPath(path)
            }
        }

        // Unlike Double.compare, 0.0 and -0.0 are equal here.
        @JvmStatic
        fun compareTo(value: Double, other: Double): Int =
            when {
                value < other -> -1
                value > other -> 1
                value == other -> 0
                // Reaching this line means at least one value is NaN. NaN sorts below every
                // number, so compareTo(NaN, 1.0) is -1, compareTo(1.0, NaN) is 1, and two NaNs are
                // equal.
                !other.isNaN() -> -1
                !value.isNaN() -> 1
                else -> 0
            }

        /**
         * TimeUnit.convert truncates toward zero and saturates at Long bounds. For example, 1500
         * milliseconds converts to 1 second.
         */
        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

        @JvmStatic
        fun Closeable?.closeFinally(cause: Throwable?) {
            // A null receiver is ignored. Without a cause, a failure in close propagates. With a
            // cause, the close failure is attached to it as suppressed, so the original exception
            // stays the one thrown.
            when {
                this == null -> {}
                cause == null -> close()
                else -> try {
                    close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun createDeepDataBundle(vararg args: Pair<*, *>): Bundle {
            // The pairs become one JSON string stored under the single key "arg_deep_data". With
            // duplicate keys, mapOf keeps the last value.
            val json = JSONObject(mapOf(*args)).toString()
            return androidx.core.os.bundleOf(Pair("arg_deep_data", json))
        }

        @JvmStatic
        fun findBehavior(view: View): BottomSheetBehavior<*>? { val p = view.layoutParams
            return if (p is CoordinatorLayout.LayoutParams) p.behavior as? BottomSheetBehavior<*>
                else (view.parent as? View)?.let { findBehavior(it) } }
    }
}
