/*
 * Builds a screen that shows a generated truth table as two grids and lets the user mark each
 * row's output with a check box. onCreateView checks that every required child view exists and
 * wraps them in a binding. onViewCreated wires click handlers, a text watcher and LiveData
 * observers from SopPosViewModel, then either starts generation from an argument count or restores
 * saved JSON through loadFromData. makeTableGrid turns the generated 2D string table into views: a
 * label grid with a header check box, and a cell grid where each row ends in a check box holding
 * that term's state. Native ad ids reported by a callback are collected in pendingIds and
 * destroyed before each new load and in onDestroy.
 */
package almetix.haze.rensator.ui.soppos

import almetix.haze.rensator.R
import app.ads.NavCallback
import androidx.viewbinding.ViewBindings
import app.ui.binding.ExpandableGridScreenBinding
import listeners.ClickHandler
import androidx.transition.TransitionInflater
import handlers.InputTextWatcher
import prefs.PrefsHelper
import app.ui.callbacks.CheckedChangeListener
import handlers.DelayedAction
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elconfidencial.bubbleshowcase.BubbleShowCase
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import handlers.GeneratingStatusObserver
import handlers.SoPPoSClickHandler
import handlers.SoPPoSTask
import handlers.TableGridObserver
import handlers.TermCheckListener
import handlers.TermGridAdapter
import handlers.ShareLinkProvider
import handlers.VariableChangeObserver
import handlers.ViewsGridAdapter
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.views.ExpandableHeightGridView
import almetix.haze.rensator.util.HistoryType
import almetix.haze.views.HintView
import rensator.ui.util.UiUtils
import rensator.ui.util.UiUtils.Companion.dpToPx
import rensator.ui.util.UiUtils.Companion.mainActivity
import showcase.ShowcaseHelper
import history.store.ShowcaseBubble
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.AdManager
import org.json.JSONObject

class SoPPoSFragment : Fragment() {
	/**
	 * Scoped to this fragment, so the same view model survives view recreation while the fragment
	 * lives.
	 */
	val viewModel: SopPosViewModel by viewModels()
	/**
	 * Assigned only in onCreateView; any method that reads it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: ExpandableGridScreenBinding
	/**
	 * Holds one check box per table row, in row order. It is null until makeTableGrid first
	 * finishes, and startTourSeq2 reads entries 0 and 2.
	 */
	var checkBoxes: ArrayList<View?>? = null
	/**
	 * Collects every ad id passed to the NavCallback in onViewCreated, so those ads can be
	 * destroyed later.
	 */
	var pendingIds: ArrayList<Int> = ArrayList()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		exitTransition = TransitionInflater.from(requireContext())
			.inflateTransition(R.transition.fragment_transition_circuits)
	}

	/**
	 * The menu appears only because onViewCreated calls setHasOptionsMenu(true). Its items are
	 * handled in onOptionsItemSelected.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_history_tour, menu)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Each lookup below runs only if the previous view was found, and `id` always holds the id
		// last looked up. If any lookup returns null, control falls through to the throw at the
		// end, which names that view.
		val view = inflater.inflate(R.layout.fragment_sop_pos, container, false)
		var id = R.id.button_copy_answer
		var materialButton = ViewBindings.findChildViewById(view, id) as MaterialButton?
		if (materialButton != null) {
			id = R.id.button_variables
			val viewOne = ViewBindings.findChildViewById(view, id) as MaterialButton?
			if (viewOne != null) {
				id = R.id.card_ad
				val cardOne = ViewBindings.findChildViewById(view, id) as MaterialCardView?
				if (cardOne != null) {
					id = R.id.card_extra
					val cardTwo = ViewBindings.findChildViewById(view, id) as MaterialCardView?
					if (cardTwo != null) {
						id = R.id.card_main
						val cardThree = ViewBindings.findChildViewById(view, id) as MaterialCardView?
						if (cardThree != null) {
							id = R.id.card_variables
							val viewGroup = ViewBindings.findChildViewById(view, id) as MaterialCardView?
							if (viewGroup != null) {
								id = R.id.editTextInputCount
								val inputField = ViewBindings.findChildViewById(view, id) as TextInputEditText?
								if (inputField != null) {
									id = R.id.fab_generate
									val extendedFab = ViewBindings.findChildViewById(view, id) as ExtendedFloatingActionButton?
									if (extendedFab != null) {
										id = R.id.fab_open_menu
										val fab = ViewBindings.findChildViewById(view, id) as FloatingActionButton?
										if (fab != null) {
											id = R.id.fab_pos
											val viewTwo = ViewBindings.findChildViewById(view, id) as ExtendedFloatingActionButton?
											if (viewTwo != null) {
												id = R.id.fab_sop
												val viewThree = ViewBindings.findChildViewById(view, id) as ExtendedFloatingActionButton?
												if (viewThree != null) {
													id = R.id.grid_expandable
													val expandableGrid = ViewBindings.findChildViewById(view, id) as ExpandableHeightGridView?
													if (expandableGrid != null) {
														id = R.id.grid_view
														val gridView = ViewBindings.findChildViewById(view, id) as GridView?
														if (gridView != null) {
															id = R.id.hint_sop_pos
															val hintView = ViewBindings.findChildViewById(view, id) as HintView?
															if (hintView != null) {
																id = R.id.input_layout_count
																// input_layout_count, layout_result and textView15
																// are only checked for presence. They are never
																// passed to the binding.
																if ((ViewBindings.findChildViewById(view, id) as TextInputLayout?) != null) {
																	id = R.id.layout_sop_ad
																	val frameContainer = ViewBindings.findChildViewById(view, id) as FrameLayout?
																	if (frameContainer != null) {
																		id = R.id.layout_sop_container
																		val variantKind = ViewBindings.findChildViewById(view, id) as LinearLayout?
																		if (variantKind != null) {
																			id = R.id.layout_result
																			if ((ViewBindings.findChildViewById(view, id) as LinearLayout?) != null) {
																				id = R.id.progress_generating
																				val progressBar = ViewBindings.findChildViewById(view, id) as ProgressBar?
																				if (progressBar != null) {
																					id = R.id.scroll_container
																					val scrollContainer = ViewBindings.findChildViewById(view, id) as NestedScrollView?
																					if (scrollContainer != null) {
																						id = R.id.text_answer_line1
																						val labelOne = ViewBindings.findChildViewById(view, id) as TextView?
																						if (labelOne != null) {
																							id = R.id.text_answer_line2
																							val labelTwo = ViewBindings.findChildViewById(view, id) as TextView?
																							if (labelTwo != null) {
																								id = R.id.textView15
																								if ((ViewBindings.findChildViewById(view, id) as TextView?) != null) {
																									// Arguments are positional and must follow the
																									// constructor's order. A swap between two views of
																									// the same type would still compile.
																									binding = ExpandableGridScreenBinding(
																										view as ConstraintLayout,
																										materialButton,
																										viewOne,
																										cardOne,
																										cardTwo,
																										cardThree,
																										viewGroup,
																										inputField,
																										extendedFab,
																										fab,
																										viewTwo,
																										viewThree,
																										expandableGrid,
																										gridView,
																										hintView,
																										frameContainer,
																										variantKind,
																										progressBar,
																										scrollContainer,
																										labelOne,
																										labelTwo
																									)
																									// The enter transition is held until onViewCreated
																									// calls startPostponedEnterTransition, after
																									// observers and data loading are set up.
																									postponeEnterTransition()
																									return binding.getRoot()
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. `id` then names the missing view, and its
		// resource name goes into the exception message.
		val resourceName = view.getResources().getResourceName(id)
		throw NullPointerException("Missing required view with ID: ".plus(resourceName))
	}

	override fun onDestroy() {
		super.onDestroy()
		// Ads loaded by the latest onViewCreated are released only here or at the next reload.
		for (id in pendingIds) {
			AdManager.getInstance().destroyNativeAd(id)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val itemId = item.getItemId()
		if (itemId == R.id.action_history) {
			val manager = getChildFragmentManager()
			// The dialog is limited to SOP_POS entries and gets a callback bound to this fragment.
			// The tag lets the child fragment manager find the dialog.
			val callback = LoadFromDataCallback(this)
			val fragment = HistoryDialogFragment()
			fragment.selectedType = HistoryType.SOP_POS
			fragment.lifecycleHelper = callback
			fragment.show(manager, "manual-history-dialog")
			return true
		} else if (itemId == R.id.action_tour) {
			startTour()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setHasOptionsMenu(true)
		// getInt returns -1 when the key is absent, and the elvis gives -1 when there are no
		// arguments, so the null branch below is not taken in practice. For example, arguments
		// {inputCount: 4} generate a 4-variable table and put "4" in the field.
		val inputCount: Int? = getArguments()?.getInt("inputCount", -1) ?: -1
		val inputField = binding.inputField
		val viewThree = binding.viewThree as ExtendedFloatingActionButton
		val viewTwo = binding.viewTwo as ExtendedFloatingActionButton
		val extendedFab = binding.extendedFab
		// A non-default count starts generation immediately. When there are no arguments, the
		// count is -1.
		if (inputCount == null || inputCount != -1) {
			viewModel.generateTable(inputCount!!, null)
			inputField.setText(inputCount.toString())
		} else {
			// With no count, only the generate button stays extended, and the other two buttons
			// shrink to icons.
			extendedFab.extend()
			viewTwo.shrink()
			viewThree.shrink()
		}
		extendedFab.setOnClickListener(
			ClickHandler(7, this, binding)
		)
		inputField.addTextChangedListener(
			InputTextWatcher(this, 2)
		)
		val viewOne = binding.viewOne as MaterialButton
		viewOne.setOnClickListener(SoPPoSClickHandler(this, 5))
		viewTwo.setOnClickListener(SoPPoSClickHandler(this, 6))
		viewThree.setOnClickListener(SoPPoSClickHandler(this, 7))
		binding.materialButton
			.setOnClickListener(SoPPoSClickHandler(this, 8))
		binding.fab.setOnClickListener(
			SoPPoSClickHandler(this, 0)
		)
		// Every observer is tied to the view lifecycle. It stops when the view is destroyed and is
		// not duplicated when onViewCreated runs again.
		viewModel.inputCount.observe(
			getViewLifecycleOwner(),
			Observer(GeneratingStatusObserver(binding, 0))
		)
		// Each new tableData value creates a fresh TableGridObserver and invokes it with that
		// value.
		viewModel.tableData.observe(
			getViewLifecycleOwner(),
			Observer { TableGridObserver(this, 0).invoke(it) }
		)
		viewModel.variableListStart.observe(
			getViewLifecycleOwner(),
			Observer(
				VariableChangeObserver(
					binding,
					this, 0
				)
			)
		)
		viewModel.errorMessage.observe(
			getViewLifecycleOwner(),
			Observer(
				VariableChangeObserver(
					binding,
					this, 1
				)
			)
		)
		viewModel.answerString.observe(
			getViewLifecycleOwner(),
			Observer(GeneratingStatusObserver(binding, 1))
		)
		viewModel.modeString.observe(
			getViewLifecycleOwner(),
			Observer(GeneratingStatusObserver(binding, 2))
		)
		viewModel.tableGeneratingStatus.observe(
			getViewLifecycleOwner(),
			Observer(GeneratingStatusObserver(binding, 3))
		)
		// Stays true only when deep data is present. The delayed action below uses it.
		var gotDeepData = true
		val deepData = getArguments()?.getString("arg_deep_data")
		if (deepData != null) {
			loadFromData(deepData)
		} else {
			gotDeepData = false
		}
		// loadFromData only launches a coroutine, so the transition can start before the table is
		// regenerated.
		startPostponedEnterTransition()
		// Runs only on a plain open with no count and no deep data. It posts to the main looper
		// 100 ms later, after the first layout pass.
		if (inputCount != null && inputCount == -1 && !gotDeepData) {
			Handler(Looper.getMainLooper()).postDelayed(
				DelayedAction(
					binding,
					27
				), 100
			)
		}
		// The first-open tour is skipped on a deep-linked open. The flag is set only when the tour
		// actually runs, so a deep-linked first visit still shows the tour on a later open.
		if (!PrefsHelper.isFlagSet(
				requireActivity(),
				"SoPPoS-OPENED"
			)
		) {
			if (getArguments()?.getString("arg_deep_data") == null) {
				startTour()
				PrefsHelper.setFlag(requireActivity(), "SoPPoS-OPENED")
			}
		}
		// onViewCreated can run again for the same fragment, so ads from the previous view are
		// destroyed and the id list is replaced before a new load.
		for (id in pendingIds) {
			AdManager.getInstance().destroyNativeAd(id)
		}
		pendingIds = ArrayList<Int>()
		// The ad is shown inside cardOne and frameContainer. Every id the loader reports is
		// appended to pendingIds for later cleanup.
		AdManager.getInstance().loadNativeAd(
			requireActivity(),
			binding.cardOne,
			binding.frameContainer,
			"ca-app-pub-0000000000000000~0000000000",
			false,
			NavCallback { pendingIds.add(it) },
			0
		)
	}

	/**
	 * Applies saved data (inputCount, varStart, checkedTerms) from a deep link or the history:
	 * sets the start variable, generates the table and then checks the saved terms.
	 */
	fun loadFromData(deepData: String) = viewModel.viewModelScope.launch {
		// The JSON must contain an int "inputCount" and a string "varStart". A missing key makes
		// getInt or getString throw JSONException, and an empty varStart makes string[0] throw
		// StringIndexOutOfBoundsException.
		val task = JSONObject(deepData)
		val inputCount = task.getInt("inputCount")
		val fragment = this@SoPPoSFragment
		val variableStart = fragment.viewModel.variableListStart
		val string = task.getString("varStart")
		val charAt = string[0]
		// Only the first character is used. It is set before generateTable, so generation sees the
		// restored start variable.
		variableStart.setValue(charAt)
		// The lambda runs SoPPoSTask with the parsed JSON after generation, which is when the
		// saved term states are applied.
		fragment.viewModel.generateTable(inputCount) { SoPPoSTask(0, task, fragment).invoke() }
	}

	private fun startTour() {
		// launchWhenStarted delays the sequence until the fragment is at least STARTED. The object
		// returned by showSequence is stored on mainActivity, if there is one.
		lifecycleScope.launchWhenStarted {
			ShowcaseHelper.showSequence(
				requireActivity(),
				UiUtils.resolveThemeAttribute(
					requireContext(),
					R.attr.colorHighlight
				), binding.scrollContainer, arrayOf<ShowcaseBubble?>(
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_7_title),
						getString(R.string.sop_pos_tour_7_text),
						binding.cardThree,
						ShareLinkProvider(this@SoPPoSFragment, 1),
						null
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_8_title),
						getString(R.string.sop_pos_tour_8_text),
						binding.viewGroup,
						StartTourAction(this@SoPPoSFragment),
						null
					)
				)
			).let {
				this@SoPPoSFragment.mainActivity?.adController = it
			}
		}
	}

	/**
	 * This second tour targets check boxes 0 and 2, so it needs a grid with at least three rows.
	 * If no grid exists, those bubbles get null targets. If the list is shorter, get(2) throws
	 * IndexOutOfBoundsException.
	 */
	fun startTourSeq2() {
		lifecycleScope.launchWhenStarted {
			ShowcaseHelper.showSequence(
				requireActivity(),
				UiUtils.resolveThemeAttribute(
					requireContext(),
					R.attr.colorHighlight
				), binding.scrollContainer, arrayOf<ShowcaseBubble?>(
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_1_title),
						getString(R.string.sop_pos_tour_1_text),
						(checkBoxes?.get(0)) as CheckBox?,
						null,
						null
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_2_title),
						getString(R.string.sop_pos_tour_2_text),
						(checkBoxes?.get(2)) as CheckBox?,
						null,
						null
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_3_title),
						getString(R.string.sop_pos_tour_3_text),
						binding.viewThree,
						null,
						BubbleShowCase.ArrowPosition.RIGHT
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_4_title),
						getString(R.string.sop_pos_tour_4_text),
						binding.cardTwo,
						null,
						null
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_5_title),
						getString(R.string.sop_pos_tour_5_text),
						binding.fab,
						null,
						BubbleShowCase.ArrowPosition.LEFT
					),
					ShowcaseBubble(
						getString(R.string.sop_pos_tour_6_title),
						getString(R.string.sop_pos_tour_6_text),
						null,
						null,
						null
					)
				)
			).let {
				this@SoPPoSFragment.mainActivity?.adController = it
			}
		}
	}

	fun makeTableGrid(table: kotlin.Array<kotlin.Array<kotlin.String?>>, termStates: BooleanArray?)
	= viewModel.viewModelScope.launch {
		// GENERATING is set first. Every path then ends in DONE_GENERATING or ERROR, so observers
		// of the status always see the build finish.
		viewModel.tableGeneratingStatus.setValue(SopPosViewModel.GeneratingStatus.GENERATING)
        withContext(Dispatchers.Main) {
            Log.d("SoPPoS", "makeTableGrid: with " + Arrays.toString(termStates))
            try {
                // A null count throws here. Like every failure inside the try, it is caught below
                // and reported as ERROR.
                val varCount = viewModel.inputCount.getValue()!!.toInt()

                val gridView2 = binding.expandableGrid
                val gridView1 = binding.gridView
                // Both grids use one column per variable plus one output column. This assumes each
                // table row has exactly varCount cells.
                gridView2.setNumColumns(varCount + 1)
                gridView1.setNumColumns(varCount + 1)

                // Flatten the 2D table into a 1D views array
                val arraySize = table.size * table[0].size
                // Example: 2 variables give 4 rows × 2 columns, so arraySize is 8. Cell i=5 maps
                // to row 5/2=2, column 5%2=1. An empty table throws on table[0] and is reported as
                // ERROR.
                val views = kotlin.arrayOfNulls<android.view.View?>(arraySize)
                for (i in views.indices) {
                    val textView = TextView(requireContext())
                    textView.setTextSize(16f)
                    textView.setText(table[i / table[0].size][i % table[0].size])
                    textView.setPadding(4, 4, 4, 4)
                    textView.setMinimumWidth(50)
                    textView.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER)
                    // The 36dp height is converted to pixels for each cell, matching the check box
                    // rows below.
                    val height = 36.dpToPx()
                    textView.setLayoutParams(
                        android.view.ViewGroup.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            height
                        )
                    )
                    views[i] = textView
                }

                val checkBoxes: java.util.ArrayList<android.view.View?> =
                    java.util.ArrayList<android.view.View?>()

                // Interleave the table cells with a checkbox at the end of each row
                val secondArraySize = arraySize + table.size
                // For the 2-variable example this is 8+4=12 slots, laid out in 3 columns.
                val secondViews = kotlin.arrayOfNulls<android.view.View?>(secondArraySize)
                // isCol flips after each row, so rows alternate between unshaded and shaded,
                // starting unshaded.
                var isCol = false
                var c2 = 0
                for (i in secondViews.indices) {
                    // Slots where (i+1) is a multiple of varCount+1 are the last column. With 3
                    // columns these are 2, 5, 8 and 11. All other slots take the next cell from
                    // views in order through c2.
                    if ((i + 1) % (varCount + 1) != 0) {
                        val textView: android.view.View?
                        if (isCol) {
                            textView = views[c2]
                            textView!!.setBackgroundColor(
                                UiUtils.resolveThemeAttribute(
                                    requireContext(),
                                    R.attr.colorRowShade
                                )
                            )
                        } else {
                            textView = views[c2]
                        }
                        c2++
                        secondViews[i] = textView
                        continue
                    } else {
                        // The row number of this check box. For example, slot 5 gives 5/3=1, the
                        // second row.
                        val index = i / (varCount + 1)
                        val checkBox = android.widget.CheckBox(requireContext())
                        checkBox.setTextSize(16f)
                        // termStates must have at least one entry per table row. A null array
                        // shows "0" and leaves every row unchecked.
                        checkBox.setText(
                            if (termStates != null && termStates[index]) "1" else "0"
                        )
                        checkBox.setPadding(4, 4, 4, 4)
                        checkBox.setMinimumWidth(50)
                        checkBox.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER)
                        val h = 36.dpToPx()
                        checkBox.setLayoutParams(
                            android.view.ViewGroup.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                h
                            )
                        )
                        // The listener is attached before setChecked. Restoring a true state is a
                        // change, so it fires TermCheckListener, but leaving a box unchecked does
                        // not.
                        checkBox.setOnCheckedChangeListener(TermCheckListener(checkBox, this@SoPPoSFragment, index))

                        if (termStates != null) {
                            checkBox.setChecked(termStates[index])
                        } else {
                            checkBox.setChecked(false)
                        }
                        Log.d(
                            "SoPPoS",
                            "makeTableGrid: term " + index + " = " + (termStates != null && termStates[index])
                        )
                        checkBoxes.add(checkBox)
                        if (isCol) {
                            checkBox.setBackgroundColor(
                                UiUtils.resolveThemeAttribute(
                                    requireContext(),
                                    R.attr.colorRowShade
                                )
                            )
                        }
                        isCol = !isCol
                        secondViews[i] = checkBox
                    }
                }
                // Publishes the row check boxes for the tour and for the header listener.
                this@SoPPoSFragment.checkBoxes = checkBoxes
                // Header for Fn column
                val fuckingHeader = android.widget.CheckBox(requireContext())
                fuckingHeader.setTextSize(16f)
                fuckingHeader.setText("Fn")
                fuckingHeader.setPadding(4, 4, 4, 4)
                fuckingHeader.setMinimumWidth(50)
                fuckingHeader.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER)
                val h = 36.dpToPx()
                fuckingHeader.setLayoutParams(
                    android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        h
                    )
                )
                fuckingHeader.setOnCheckedChangeListener(CheckedChangeListener(checkBoxes, 2))

                // gridView2 shows the cells and row check boxes. gridView1 shows the variable
                // names with the header check box through TermGridAdapter.
                withContext(Dispatchers.Main) {
                    gridView1.setVisibility(android.view.View.VISIBLE)
                    gridView2.setVisibility(android.view.View.VISIBLE)

                    gridView2.setAdapter(ViewsGridAdapter(secondArraySize, secondViews))
                    val labels: kotlin.Array<String>? = viewModel.getVariableNames()
                    gridView1.setAdapter(TermGridAdapter(labels, fuckingHeader, this@SoPPoSFragment, 0))

                    // DONE_GENERATING is set only after both adapters are attached.
                    viewModel.tableGeneratingStatus.setValue(SopPosViewModel.GeneratingStatus.DONE_GENERATING)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // The exception itself is posted as the error value. The
                    // VariableChangeObserver registered with code 1 receives it.
                    viewModel.errorMessage.setValue(e)
                    viewModel.tableGeneratingStatus.setValue(SopPosViewModel.GeneratingStatus.ERROR)
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    viewModel.errorMessage.setValue(e)
                    viewModel.tableGeneratingStatus.setValue(SopPosViewModel.GeneratingStatus.ERROR)
                }
            }
        }
	}
}
