/*
 * Fills a history row from a HistoryItem and handles taps on a row. bind formats the description,
 * date and favourite icon, then wires the favourite and action buttons to HistoryItemClickListener
 * with codes 0 and 1. onHistoryItemClick either passes the item's data to the fragment's
 * lifecycleHelper callback or navigates to a screen chosen by the item's type. It then dismisses
 * the dialog.
 */
package historylist

import almetix.haze.rensator.R
import viewholder.AppViewHolder
import androidx.core.os.bundleOf
import databinding.HistoryItemBinding
import history.store.HistoryItem
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.history.HistoryItemClickListener
import app.recycler.ViewBinder
import listadapter.ItemClickEvent
import java.text.SimpleDateFormat
import java.util.Date
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics

class HistoryItemBinder(private val fragment: HistoryDialogFragment) : ViewBinder {

    override fun bind(holder: AppViewHolder, item: Any) {
        val binding = holder as HistoryItemBinding
        val historyItem = item as HistoryItem
        
        binding.titleText.setText(historyItem.title)
        
        // The description is a format string; its arguments are stored joined by "{#brk}"
        var description = historyItem.description
        description?.let { desc ->
            historyItem.descriptionSpecifiers?.let { specifiers ->
                try {
                    // For example, a description "%s of %s" with specifiers "a{#brk}b" gives "a of
                    // b"; if formatting throws, the raw description is kept and the error is
                    // reported.
                    description = String.format(desc, *specifiers.split("{#brk}").toTypedArray())
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        
        binding.descriptionText.setText(description)
        
        // Uses the default locale, so month abbreviations follow the device language, and the
        // timestamp is read as epoch milliseconds.
        val date = SimpleDateFormat("dd MMM").format(Date(historyItem.timestamp))
        binding.dateText.setText(date)
        
        val isFavourite = historyItem.favourite
        val favouriteIcon = if (isFavourite) R.drawable.ic_favourite else R.drawable.ic_favourite_border
        
        val favouriteBtn = binding.favouriteButton
        favouriteBtn.setImageResource(favouriteIcon)
        
        val clickListener1 = HistoryItemClickListener(fragment, historyItem, 0)
        favouriteBtn.setOnClickListener(clickListener1)
        
        val clickListener2 = HistoryItemClickListener(fragment, historyItem, 1)
        binding.actionButton.setOnClickListener(clickListener2)
    }

    fun onHistoryItemClick(clickEvent: ItemClickEvent) {
        val fragment = this.fragment
        val historyItem = clickEvent.item as HistoryItem
        
        // Items with a negative id are ignored entirely, with no callback, navigation or
        // dismissal.
        if (historyItem.id < 0L) return
        
        val callback = fragment.lifecycleHelper
        val data = historyItem.data
        val type = historyItem.type
        
        // The callback is used only when it is set and the item's type matches the fragment's
        // selected type; otherwise navigation is tried.
        if (callback != null && type == fragment.selectedType) {
            callback.invoke(data)
        } else {
            // -1 means the history type has no destination to open
            val destinationId = when (type.ordinal) {
                0 -> R.id.minimizeFragment
                1 -> R.id.kmapFragment
                2 -> R.id.circuitFragment
                3 -> R.id.truthTableFragment
                4 -> R.id.soppoSopKmapFragment
                5 -> -1
                else -> throw NoWhenBranchMatchedException()
            }
            
            if (destinationId != -1) {
                // The item's data reaches the destination under the key "arg_deep_data".
                val args = bundleOf(Pair("arg_deep_data", data))
                fragment.findNavController().navigate(destinationId, args, null)
            }
        }
        
        fragment.dismiss()
    }
}
