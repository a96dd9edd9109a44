/*
 * Hosts any content view in a Material bottom sheet that opens fully expanded, with an optional
 * title, subtitle and positive/negative button row. Callers set the callback fields before the
 * view is created: contentFactory builds the content in onCreateView, onLayoutReady (or onConfirm,
 * copied over in onViewCreated) receives the content container when the positive button is tapped,
 * and onShown runs after binding. Title and subtitle can be set at any time; they are stored and
 * applied once the binding exists. Two companion builders use the sheet for a clickable list and
 * for a premium-gated save/share sheet that also requests storage permissions.
 */
package almetix.haze.rensator.ui.views

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getSystemService
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.DialogBottomSheetBinding
import databinding.DialogSaveShareBinding
import rensator.ui.util.UiUtils.Companion.mainActivity
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.startup.PremiumFeature
import almetix.haze.rensator.util.SaveShare
import premium.LearnBinding
import kotlinx.coroutines.launch
import recycler.ItemAdapters

/**
 * The callback fields are plain properties read in onCreateView and onViewCreated, so they must be
 * assigned before the fragment's view is created and are not kept if the system recreates the
 * fragment.
 */
class CustomizableBSDialog : BottomSheetDialogFragment() {

    /**
     * Receives the content container when the positive button is tapped; if it is still null at
     * the end of onViewCreated, the button row is hidden.
     */
    var onLayoutReady: ((container: ViewGroup) -> Unit)? = null
    /** The positive button's callback under the name the variable-name sheet sets; it becomes onLayoutReady. */
    @JvmField var onConfirm: ((container: ViewGroup) -> Unit)? = null
    /**
     * Builds the sheet's content, which is added to layoutDialogContent; null leaves the content
     * area empty.
     */
    var contentFactory: ((inflater: LayoutInflater) -> View)? = null
    /**
     * Invoked at the end of onViewCreated, after the title, subtitle and button handlers are
     * bound.
     */
    var onShown: (() -> Unit)? = null

    /**
     * Points at layoutDialogContent from onCreateView on; null before that.
     */
    var container: FrameLayout? = null
        private set
    lateinit var binding: DialogBottomSheetBinding
    var bottomSheet: FrameLayout? = null

    /** Closes the sheet (the name the key-picker callback, UiCallback's default kind, uses). */
    fun close() = dismiss()

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Expand the sheet fully once it is shown
            setOnShowListener { shownDialog ->
                bottomSheet = (shownDialog as BottomSheetDialog)
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet)
                // If the dialog has no design_bottom_sheet view, bottomSheet stays null and the
                // sheet is not forced open.
                bottomSheet?.let { sheet ->
                    BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    private var title: String? = null

    /**
     * The value is stored so a title set before the view exists is applied in onViewCreated; once
     * binding exists it is also shown at once.
     */
    fun setTitle(title: String?) {
        this.title = title

        // The lateinit check avoids an UninitializedPropertyAccessException when this is called
        // before onCreateView.
        if (::binding.isInitialized) {
            bindText(title, binding.textDialogTitle)
        }
    }

    private var subtitle: String? = null

    /**
     * Same deferred pattern as setTitle; null hides the subtitle view.
     */
    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle

        if (::binding.isInitialized) {
            bindText(subtitle, binding.textDialogSubtitle)
        }
    }

    /**
     * Null sets GONE and leaves the old text in place; any non-null string, even an empty one,
     * makes the view visible with that text.
     */
    private fun bindText(str: String?, textView: TextView) {
        textView.visibility = if (str == null) View.GONE else View.VISIBLE
        str?.let {
            textView.text = str
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // When a focused edit text is clicked, the bottom sheet
        // resizes so that the edit text stays above the keyboard
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // binding is assigned before contentFactory runs, so setTitle and setSubtitle calls made
        // inside the factory update the views directly.
        binding = DialogBottomSheetBinding.inflate(inflater, container, false)
        this.container = binding.layoutDialogContent
        contentFactory?.let {
            val contentView = it(inflater)
            binding.layoutDialogContent.addView(contentView)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copying onConfirm first means a sheet configured only through onConfirm still keeps its
        // button row below.
        onConfirm?.let { onLayoutReady = it }

        binding.buttonPositive.setOnClickListener {
            // If container is null the callback is skipped, but the sheet still closes.
            onLayoutReady?.apply {
                this@CustomizableBSDialog.container?.let {
                    this(it)
                }
            }

            dismiss()
        }

        binding.buttonNegative.setOnClickListener {
            dismiss()
        }

        // With no confirm callback both buttons are hidden, so neither button can close the sheet.
        if (onLayoutReady == null) {
            binding.layoutButtons.visibility = View.GONE
        }

        bindText(title, binding.textDialogTitle)

        bindText(subtitle, binding.textDialogSubtitle)

        onShown?.let { onShown -> onShown() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        fun showListViewBottomSheet(
            fragmentManager: FragmentManager,
            context: Context,
            title: String,
            subtitle: String,
            vararg items: ListItem
        ): CustomizableBSDialog {
            // setTitle here only stores the title because binding does not exist yet; no confirm
            // callback is set, so the list sheet has no button row.
            return CustomizableBSDialog().apply {
                val dialog = this
                setTitle(title)
                // The subtitle view is hidden; bindText turns null into GONE.
                setSubtitle(null)
                contentFactory = {
                    RecyclerView(context).apply {
                        val recyclerView = this
                        // A single view type with id 0: each row is the platform
                        // simple_list_item_1 TextView showing the item text, with iconRes as its
                        // start drawable when non-null.
                        val listAdapter = ItemAdapters.Adapter<ListItem>(
                            arrayOf(
                                ItemAdapters.viewType(
                                    0,
                                    {
                                        LayoutInflater.from(context)
                                            .inflate(android.R.layout.simple_list_item_1, recyclerView, false)
                                    },
                                    { view: View, item: ListItem ->
                                        (view as TextView).text = item.text
                                        item.iconRes?.let {
                                            view.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0)
                                        }
                                    },
                                    { view: View, item: ListItem ->
                                        item.onClick.onClick(view)
                                        // The item's own listener runs first, then the sheet
                                        // closes; dismissAllowingStateLoss avoids the
                                        // IllegalStateException that dismiss can throw after the
                                        // host's state has been saved.
                                        dialog.dismissAllowingStateLoss()
                                    }
                                )
                            )
                        )
                        listAdapter.flags = 284
                        listAdapter.notifyDataSetChanged()
                        listAdapter.recyclerView?.itemAnimator = null
                        listAdapter.submit(ItemAdapters.ItemList.of(ArrayList(items.toList()), 0, null))
                        adapter = listAdapter
                    }
                }
                // show is called inside apply, so the returned instance is already queued for
                // display under this tag.
                show(fragmentManager, "list-bottom-sheet")
            }
        }

        fun showSaveShareDialog(
            fragmentManager: FragmentManager,
            title: String,
            getShareLink: (() -> String)?,
            getBitmap: (() -> Bitmap)?,
            context: Context,
            navController: NavController
        ) {
            // When access is denied, the method returns before any sheet is created.
            if (!LearnBinding.getInstance().checkAccess(
                    context,
                    PremiumFeature.SAVE_SHARE.name,
                    navController.asLoadingManager()
                )
            ) return
            CustomizableBSDialog().apply style@{
                // This runs in onCreateView after binding exists, so the title and subtitle reach
                // the views immediately.
                contentFactory = {
                    setTitle(getString(R.string.dialog_save_share_title, title))
                    setSubtitle(getString(R.string.dialog_save_share_subtitle))

                    DialogSaveShareBinding.inflate(it, null, false).apply {
                        // The bitmap is produced once here and reused by all three image buttons,
                        // while the link is read again on each click.
                        val bitmap = getBitmap?.invoke()
                        imageViewImage.setImageBitmap(bitmap)
                        textShareLink.text = getShareLink?.invoke()
                        // Each card follows its supplier: for example, a null getBitmap with a set
                        // getShareLink hides the image card and the combined button and shows only
                        // the link card.
                        cardImage.visibility = if (getBitmap == null) View.GONE else View.VISIBLE
                        cardLink.visibility = if (getShareLink == null) View.GONE else View.VISIBLE
                        buttonShareLinkImage.visibility = if (getBitmap == null || getShareLink == null) View.GONE else View.VISIBLE

                        // Spaces become hyphens for the saved name and share title, e.g. "My
                        // Table" gives "My-Table".
                        val eTitle = title.replace(" ", "-")

                        buttonShareLink.setOnClickListener {
                            // Shares the link alone; nothing happens if no main activity is
                            // reachable.
                            this@style.mainActivity?.let { activity ->
                                SaveShare.shareContent(
                                    activity = activity,
                                    title = eTitle,
                                    link = getShareLink?.invoke(),
                                    uri = null
                                )
                            }
                        }

                        buttonShareImage.setOnClickListener {
                            // The work runs in the fragment's lifecycleScope, so it is cancelled
                            // if the fragment is destroyed before it finishes.
                            this@style.lifecycleScope.launch {
                                shareSavedPhoto(eTitle, this@style, bitmap, context)
                            }
                        }

                        buttonSaveImage.setOnClickListener {
                            this@style.lifecycleScope.launch {
                                saveAndReportPhoto(eTitle, this@style, bitmap, context)
                            }
                        }

                        buttonShareLinkImage.setOnClickListener {
                            this@style.lifecycleScope.launch {
                                savePhotoAndShareLink(eTitle, this@style, bitmap, context, getShareLink)
                            }
                        }

                        buttonCopyLink.setOnClickListener {
                            // The link is read at click time and copied as plain text labelled
                            // with the unhyphenated title; with no supplier the click does
                            // nothing.
                            getShareLink?.let { share ->
                                val clipboard: ClipboardManager? =
                                    getSystemService(this@style.requireContext(), ClipboardManager::class.java)
                                val clip: ClipData = ClipData.newPlainText(title, share())
                                clipboard?.setPrimaryClip(clip)
                            }
                        }
                    }.root
                }
                onShown = {
                    getBitmap?.let {
                        // Permissions are checked only when an image can be saved and a main
                        // activity is reachable.
                        val activity = this@style.mainActivity
                        if (activity != null) {
                            val isExternalStorageReadable = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            val isExternalStorageWritable = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                            // From Android Q on, shareInProgress is forced true, so
                            // WRITE_EXTERNAL_STORAGE is never requested there; earlier versions
                            // use the actual write grant.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                SaveShare.shareInProgress = true
                            }else{
                                SaveShare.shareInProgress = isExternalStorageWritable
                            }

                            SaveShare.saveInProgress = isExternalStorageReadable

                            // Missing grants are requested together in one launch; for example, on
                            // API 28 with write granted and read denied, only
                            // READ_EXTERNAL_STORAGE is requested.
                            val requiredPermissions = mutableListOf<String>()
                            if (!SaveShare.shareInProgress) requiredPermissions.add(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            if (!SaveShare.saveInProgress) requiredPermissions.add(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            if (requiredPermissions.isNotEmpty()) activity.permissionsLauncher.launch(
                                requiredPermissions.toTypedArray()
                            )
                        }
                    }
                }

            }
                .show(fragmentManager, "save-share-dialog")
        }
    }

    /**
     * One row of the list sheet; a null iconRes means no start drawable.
     */
    data class ListItem(
        val iconRes: Int?,
        val text: String,
        val onClick: View.OnClickListener
    )
}
