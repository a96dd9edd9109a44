/*
 * Shows a help page in a full-height bottom sheet built around a WebView. The index passed to
 * show() is stored in the fragment arguments and read back in onCreateView, which adds it and an
 * optional dark-theme flag to the page URL. The page can close the sheet through a JavaScript
 * bridge named "Android". Load errors hide the progress bar and show either a no-internet layout
 * or an error hint, and the back key steps through the page history before it reaches the dialog.
 */
package almetix.haze.rensator.ui.help

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.FragmentHelpBinding

import db.HelpJsInterface

import almetix.haze.rensator.R

class HelpFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentHelpBinding

    /**
     * Stays empty until onCreateView builds the URL from the arguments.
     */
    private var helpUrl = ""


    /**
     * Only show() uses this constructor; the index goes into the arguments, which the system
     * hands back when it recreates the fragment through the no-argument constructor.
     */
    private constructor(helpIndex: String?) : this() {
        // The "help-index" key must match the key onCreateView reads; a null index still gets
        // stored and ends up in the URL as the text "null".
        arguments = Bundle().apply { putString("help-index", helpIndex) }
    }

    companion object {
        @JvmStatic
        fun show(helpIndex: String?, manager: FragmentManager?) {
            val help = HelpFragment(helpIndex)
            // A null manager fails here at the !! check, before any fragment is created.
            help.S(manager!!, "help-fragment")
        }

        const val DEFAULT_INDEX = 0
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        /* Expand the sheet once the dialog is shown */
        dialog.setOnShowListener {
            // The lookup runs in the show listener so the dialog's content is already in place; if
            // the sheet view is not found, the behavior stays null and the sheet keeps its default
            // state.
            bottomSheetLayout = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheetLayout?.let {
                bottomSheetBehavior = BottomSheetBehavior.from(it)
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    /**
     * Both fields are set only by the show listener and stay null until the dialog is first shown.
     */
    private var bottomSheetLayout: FrameLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpBinding.inflate(inflater, container, false)

        // Appends the theme query to the base URL of the argument's index; any failure to
        // resolve the attribute leaves the URL unchanged.
        helpUrl = "https://docs.example/help/main.html?help-index=${arguments?.getString("help-index")}${
            try {
                val typedValue = TypedValue()
                requireContext().theme.resolveAttribute(
                    R.attr.themeName, typedValue, true
                )
                if (
                    typedValue.string == "dark"
                ) "&theme=dark" else ""
            } catch (e: Exception) {
                ""
            }
        }"


        /* Load help page in webView */
        binding.webViewHelp.settings.javaScriptEnabled = true
        binding.webViewHelp.loadUrl(helpUrl)
        /* On return event in web page */
        binding.webViewHelp.addJavascriptInterface(HelpJsInterface {
            // Calls from the JavaScript bridge do not arrive on the main thread, so dismiss is
            // posted to the UI thread.
            requireActivity().runOnUiThread { dismiss() }
        }, "Android")

        /* On broken web page */
        binding.webViewHelp.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            )
                    : Boolean {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest, error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                binding.progressBarLoading.visibility = View.GONE
                // WebResourceError's code and description are only available from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    when (error.errorCode) {
                        WebViewClient.ERROR_HOST_LOOKUP -> {
                            // A host lookup failure is shown only as the no-internet layout; the
                            // return skips the generic hint.
                            binding.layoutNoInternet.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                binding.hintViewError.visibility = View.VISIBLE

                // Below API 23 the hint reads only "Error while loading help". From API 23 the
                // error description and "Code : <n>" are added on the following lines.
                binding.hintViewError.setMessage(
                    "Error while loading help" + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        """
         
         ${error.description}
         Code : ${error.errorCode}
         """.trimIndent() else ""
                )
            }
        }
        /* Navigate back inside the help pages */
        binding.webViewHelp.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
                binding.webViewHelp.canGoBack()
            ) {
                // Back is handled here only on key-up and only while history remains. Otherwise it
                // returns false, so the dialog gets the key.
                binding.webViewHelp.goBack()
                true
            } else false
        }
        binding.buttonCloseHelp.setOnClickListener { dismiss() }

        return binding.root
    }
}
