/*
 * A MaterialCardView that shows a tinted hint with an icon and a message, in a small or large
 * layout picked from XML attributes. The constructor reads the styled attributes, inflates the
 * matching layout into the card and resolves theme colors. onFinishInflate then binds the child
 * views, wires the large layout's WebView to a JavaScript bridge, and replays the stored values
 * through the setters. The setters keep the fields and the bound views in step, so they only work
 * after onFinishInflate has run. The companion's loadHelpPage reuses a large hint's WebView and
 * progress bar to show a page in place of the message.
 */
package almetix.haze.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import databinding.HintBinding
import databinding.HintLargeBinding
import almetix.haze.rensator.R
import androidx.viewbinding.ViewBindings
import webclient.HintWebViewClient
import webclient.LoadCompleteRunnable

class HintView : MaterialCardView {

    private val name = "HintView"
    /**
     * These three are assigned inside the constructor's try block before anything reads them; size
     * alone decides which layout gets inflated.
     */
    private lateinit var type: Type
    private lateinit var textType: TextType
    private lateinit var size: Size
    /**
     * Raw string that may hold HTML: the TextView shows it parsed into styled text, while WEB mode
     * loads it into the WebView as a whole page.
     */
    private var message: String? = null
    private var title: String? = null

    /**
     * Filled from the theme in the constructor and then used by setType for both the icon tint and
     * the background tint.
     */
    private var primaryColor: Int = 0
    private var errorColor = 0
    private var warningColor = 0

    /**
     * These stay null with the SMALL layout, which has no such views, so every use of them goes
     * through ?. and does nothing there.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    private var titleView: TextView? = null

    /**
     * Bound in onFinishInflate; calling setMessage or setType before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iconView: ImageView
    private lateinit var backgroundView: View
    private lateinit var messageView: TextView

    enum class Type {
        INFO, WARN, ERROR
    }

    enum class Size {
        SMALL, LARGE
    }

    enum class TextType {
        TEXT, WEB
    }

    /**
     * The only constructor, so the view can be created only with an AttributeSet, as when inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.HintView, 0, 0)
        val radius: Float
        try {
            // Indices address positions in the R.styleable.HintView array. A value of 2 gives
            // ERROR and 1 gives WARN; any other value, including the default 0 when the attribute
            // is absent, gives INFO.
            val typeVal = array.getInt(5, 0)
            type = when (typeVal) {
                2 -> Type.ERROR
                1 -> Type.WARN
                else -> Type.INFO
            }
            val typeText = array.getInt(3, 0)
            // Only 1 selects WEB; anything else, absent included, means plain TEXT.
            textType = when (typeText) {
                1 -> TextType.WEB
                else -> TextType.TEXT
            }
            val sizeTyped = array.getInt(2, 0)
            // Only 1 selects LARGE; otherwise the compact layout is used.
            size = when (sizeTyped) {
                1 -> Size.LARGE
                else -> Size.SMALL
            }
            // getString returns null when the attribute is absent; the setters later show null as
            // an empty string.
            message = array.getString(1)
            title = array.getString(4)
            // Read in pixels; the default of 8 is converted by radius() as dp, about 24px at
            // density 3.0.
            radius = array.getDimension(0, radius(8F))
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; the array must
            // not be read after this.
            array.recycle()
        }
        val elevation = 0F

        // Passing this as the root attaches the layout's children straight to the card, which is
        // why the lookups in onFinishInflate search this view.
        android.view.View.inflate(
                context,
                when (size) {
                    Size.LARGE -> R.layout.view_hint_large
                    else -> R.layout.view_hint
                },
                this
        )

        // One TypedValue is reused, so each color is copied out of data right after its
        // resolveAttribute call, before the next call overwrites it.
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        primaryColor = typedValue.data
        theme.resolveAttribute(R.attr.colorError, typedValue, true)
        errorColor = typedValue.data
        theme.resolveAttribute(R.attr.colorWarning, typedValue, true)
        warningColor = typedValue.data

        // setRadius expects pixels, which is the unit getDimension and radius() both return.
        setRadius(radius)

        Log.d(name, "Radius : $radius : ${getRadius()}")

        // elevation(0) converts to 0px, giving a flat card; strokeWidth 0 removes the outline as
        // well.
        cardElevation = elevation(elevation)

        strokeWidth = 0
    }

    /**
     * Converts dp to px by scaling with the display density, for example 12dp at density 2.0
     * becomes 24px.
     */
    private fun radius(dimension: Float) = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dimension,
            resources.displayMetrics
    )

    private fun elevation(dimension: Float) = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dimension,
            resources.displayMetrics
    )

    fun getMessage() = message

    @Suppress("NAME_SHADOWING")
    private fun TextView.setHtmlText(source: String) {
        // On API 24 and up FROM_HTML_MODE_COMPACT is used, which separates block elements by a
        // single newline; older versions fall back to the legacy parser.
        text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(source)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Typed as Any because the two layouts produce unrelated binding classes. Each required
        // child is looked up in order, and the first one missing throws a NullPointerException
        // naming its resource ID. For LARGE the order is background, imageIcon,
        // progressBarLoading, textMessage, textTitle, webViewText.
        val binding: Any = when (size) {
            Size.LARGE -> {
                val rootView = this
                val rootId = R.id.background
                val background: LinearLayout? = ViewBindings.findChildViewById(rootView, rootId)
                if (background != null) {
                    val rootView = this
                    val rootId = R.id.imageIcon
                    val imageIcon: ImageView? = ViewBindings.findChildViewById(rootView, rootId)
                    if (imageIcon != null) {
                        val rootView = this
                        val rootId = R.id.progressBarLoading
                        val progressBar: ProgressBar? = ViewBindings.findChildViewById(rootView, rootId)
                        if (progressBar != null) {
                            val rootView = this
                            val rootId = R.id.textMessage
                            val textMessage: TextView? = ViewBindings.findChildViewById(rootView, rootId)
                            if (textMessage != null) {
                                val rootView = this
                                val rootId = R.id.textTitle
                                val textTitle: TextView? = ViewBindings.findChildViewById(rootView, rootId)
                                if (textTitle != null) {
                                    val rootView = this
                                    val rootId = R.id.webViewText
                                    val webViewText: WebView? = ViewBindings.findChildViewById(rootView, rootId)
                                    if (webViewText != null) {
                                        HintLargeBinding(
                                                this,
                                                background,
                                                imageIcon,
                                                progressBar,
                                                textMessage,
                                                textTitle,
                                                webViewText
                                        )
                                    } else {
                                        throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                        resources.getResourceName(rootId)
                                                )
                                        )
                                    }
                                } else {
                                    throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                    resources.getResourceName(rootId)
                                            )
                                    )
                                }
                            } else {
                                throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                                resources.getResourceName(rootId)
                                        )
                                )
                            }
                        } else {
                            throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                            resources.getResourceName(rootId)
                                    )
                            )
                        }
                    } else {
                        throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                        resources.getResourceName(rootId)
                                )
                        )
                    }
                } else {
                    throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                    resources.getResourceName(rootId)
                            )
                    )
                }
            }
            else -> {
                // this@HintView is the same object as this; the qualifier only makes the receiver
                // explicit.
                val rootView = this@HintView
                val rootId = R.id.background
                val background: LinearLayout? = ViewBindings.findChildViewById(rootView, rootId)
                if (background != null) {
                    val rootView = this@HintView
                    val rootId = R.id.imageIcon
                    val imageIcon: ImageView? = ViewBindings.findChildViewById(rootView, rootId)
                    if (imageIcon != null) {
                        val rootView = this@HintView
                        val rootId = R.id.textMessage
                        val textMessage: TextView? = ViewBindings.findChildViewById(rootView, rootId)
                        if (textMessage != null) {
                            HintBinding(
                                    this@HintView,
                                    background,
                                    imageIcon,
                                    textMessage
                            )
                        } else {
                            throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                            resources.getResourceName(rootId)
                                    )
                            )
                        }
                    } else {
                        throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                        resources.getResourceName(rootId)
                                )
                        )
                    }
                } else {
                    throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                    resources.getResourceName(rootId)
                            )
                    )
                }
            }
        }

        // Copies the bound views into fields so that the setters and loadHelpPage work the same
        // way whichever layout was bound.
        when (binding) {
            is HintBinding -> {
                iconView = binding.imageIcon
                backgroundView = binding.background
                messageView = binding.textMessage
            }
            is HintLargeBinding -> {
                iconView = binding.imageIcon
                backgroundView = binding.background
                messageView = binding.textMessage
                titleView = binding.textTitle
                webView = binding.webViewText
                progressBar = binding.progressBar
                // The page can call Android.loadComplete(). Methods marked JavascriptInterface run
                // on a WebView background thread, so the callback posts its work to the main
                // looper before anything touches the views.
                webView?.let {
                    // Enable JavaScript for the WebView
                    it.settings.javaScriptEnabled = true
                    // Add the JavaScript interface
                    it.addJavascriptInterface(JsBridge(onLoad = {
                        Handler(Looper.getMainLooper()).post(LoadCompleteRunnable(it, this))
                    }), "Android")
                    it.webViewClient = HintWebViewClient()
                }
            }
        }

        // Replays the attribute values now that views exist. setMessage runs before setTextType so
        // that WEB mode loads the stored message rather than null.
        setMessage(message)
        setTitle(title)
        setType(type)
        setSize(size)
        setTextType(textType)
    }

    /**
     * Only methods annotated with JavascriptInterface are callable from page JavaScript, so
     * loadComplete is the single entry point this object exposes.
     */
    class JsBridge(val onLoad: () -> Unit) {
        @JavascriptInterface
        fun loadComplete() = onLoad()
    }

    fun setMessage(message: String?) {
        this.message = message
        // Stores the raw value first, so a later setTextType(WEB) loads the same text into the
        // WebView.
        messageView.setHtmlText(message ?: "")
    }

    fun setSize(size: Size) {
        this.size = size
    }

    /**
     * Only WEB changes anything: the message is loaded as a full HTML page with a null base URL,
     * the WebView is shown, and the TextView is hidden. TEXT leaves the views as they are.
     */
    fun setTextType(type: TextType) {
        if (type == TextType.WEB) {
            webView?.loadDataWithBaseURL(
                    null,
                    message ?: "",
                    "text/html",
                    "utf-8",
                    null
            )

            webView?.visibility = View.VISIBLE
            // Color 0 is fully transparent, letting the card's tinted background show through the
            // page.
            webView?.setBackgroundColor(0)
            messageView.visibility = View.GONE
        }
    }

    fun setTitle(title: String?) {
        this.title = title
        // With the small layout titleView is null, so the title is stored but never shown.
        titleView?.setHtmlText(title ?: "")
    }

    /**
     * Each type picks an icon, tints it with the matching theme color, and paints the background
     * in that same color at alpha 10 of 255, about 4%. For example, a warning color of 0xFFFFA000
     * gives a background of 0x0AFFA000.
     */
    fun setType(type: Type) {
        this.type = type
        when (type) {
            Type.WARN -> {
                iconView.setImageResource(R.drawable.ic_warning_24dp)
                iconView.setColorFilter(warningColor)
                backgroundView.setBackgroundColor(Color.argb(
                        10,
                        Color.red(warningColor),
                        Color.green(warningColor),
                        Color.blue(warningColor)
                ))
            }
            Type.ERROR -> {
                iconView.setImageResource(R.drawable.ic_error_outline_24dp)
                iconView.setColorFilter(errorColor)
                backgroundView.setBackgroundColor(Color.argb(
                        10,
                        Color.red(errorColor),
                        Color.green(errorColor),
                        Color.blue(errorColor)
                ))
            }
            Type.INFO -> {
                iconView.setImageResource(R.drawable.ic_lightbulb_outline_24dp)
                iconView.setColorFilter(primaryColor)
                backgroundView.setBackgroundColor(Color.argb(
                        10,
                        Color.red(primaryColor),
                        Color.green(primaryColor),
                        Color.blue(primaryColor)
                ))
            }
        }
    }

    companion object {
        /**
         * Loads a bundled help page (a file:///android_asset URL) into the hint's WebView; the
         * loading bar shows until the page reports it has loaded. Only large hints have a WebView.
         */
        @JvmStatic
        fun loadHelpPage(hint: HintView, url: String) {
            // A small hint has no WebView, so the call returns without changing anything.
            val web = hint.webView ?: return
            hint.progressBar?.visibility = View.VISIBLE
            // Made transparent before loading so the card tint shows behind the page.
            web.setBackgroundColor(0)
            web.loadUrl(url)
            // Hides the TextView so the page takes the place of the message.
            hint.messageView.visibility = View.GONE
        }
    }
}
