package almetix.haze.rensator.ui.calculator

import app.ads.AdManager
import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.binding.KeypadScreenBinding
import almetix.haze.rensator.R
import java.math.BigInteger
import java.util.Locale
import listeners.BaseToggleListener
import listeners.ClickHandler
import android.transition.TransitionInflater

class CalculatorFragment : Fragment() {

    lateinit var binding: KeypadScreenBinding

    var pendingOperation: Operation? = null
    var lastValue: String? = null
    var hasFormula = false
    var currentBase: Base = Base.BIN

    lateinit var calcButtons: List<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_calculator, container, false)
        binding = KeypadScreenBinding.bind(view)

        // The postponed enter transition is started once onViewCreated has laid out the views.
        postponeEnterTransition()

        return binding.root    // Return the binding's root view
    }

    /**
     * Called when the fragment's view is created, typically ran right
     * after [onCreateView(LayoutInflater, ViewGroup, Bundle)].
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val calculatorClickListener = ClickHandler(1, binding, this)

        val buttons = listOf(
            binding.btn0, binding.btn1, binding.btn2, binding.btn3,
            binding.btn4, binding.btn5, binding.btn6, binding.btn7,
            binding.btn8, binding.btn9, binding.btnA, binding.btnB,
            binding.btnC, binding.btnD, binding.btnE, binding.btnF,
            binding.btnAc, binding.btnCl, binding.btnBksp, binding.btnAnd,
            binding.btnOr, binding.btnXor, binding.btnDivide, binding.btnMultiply,
            binding.btnPlus, binding.btnMinus, binding.btnPm, binding.btnEquals
        )

        calcButtons = buttons

        // Route the clicks of every calculator button to the shared calculator listener
        for (button in calcButtons) {
            button.setOnClickListener(calculatorClickListener)
        }

        // This animates the container's resize when textConvertTo is shown or hidden by the
        // watcher below.
        binding.layoutBaseContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        val textChangeWatcher = ConvertVisibilityWatcher(binding)
        binding.result.addTextChangedListener(textChangeWatcher)

        val baseToggleListener = BaseToggleListener(
            fragment = this,
            binding = binding
        )
        binding.baseToggles.addOnButtonCheckedListener(baseToggleListener)
        currentBase = arguments?.get("initBase") as? Base ?: currentBase
        // Here the current and target bases are the same, so this only syncs the toggle and the
        // digit buttons.
        switchBase(currentBase)

        // Set the enter transition now that the views in the fragment have been laid out.
        startPostponedEnterTransition()

        // Load an ad into the banner container.
        AdManager.showBannerAd(requireActivity(), binding.layoutAdview, "ca-app-pub-0000000000000000~0000000000")
    }

    /**
     * Convert a value from one number base to another.
     * For example, `convertRadix("E5", 16, 2)` will return `"11100101"`,
     * which is a the binary form of `"E5"`, a hex number.
     *
     * @param num The value in [from] number base, to be converted.
     * @param from The value's number base.
     * @param to The number base to convert the value to.
     * @return The value in [to] number base.
     */
    fun convertRadix(num: String, from: Int, to: Int): String {
        // Blank input maps to an empty string instead of reaching BigInteger, which would throw on
        // it. A leading minus sign carries over, so "-101" from radix 2 to radix 10 gives "-5".
        // Digits that are invalid in the source radix throw NumberFormatException.
        return if (num.trim().isNotEmpty()) BigInteger(num, from).toString(to).uppercase(Locale.ROOT) else ""
    }

    /**
     * This function parse and perform math operation on internal distinguished operation variable
     * (shown by the result text field) and return the operation result.
     */
    fun computeResult(): String {
        try {
            // Ignore no distinguished operation, just return current result text
            if (pendingOperation == null)
                return binding.result.text.toString()

            // Any failure here is caught and shown as a toast, and the current text is returned
            // unchanged. This covers division by zero (ArithmeticException), a null lastValue, or
            // digits that are invalid in currentBase.
            when (pendingOperation) {
                Operation.ADD ->
                    return formatResult(parseInt(lastValue!!).add(parseInt(binding.result.text.toString())))
                Operation.SUBTRACT ->
                    return formatResult(parseInt(lastValue!!).subtract(parseInt(binding.result.text.toString())))
                Operation.MULTIPLY ->
                    return formatResult(parseInt(lastValue!!).multiply(parseInt(binding.result.text.toString())))
                // BigInteger.divide truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3.
                Operation.DIVIDE ->
                    return formatResult(parseInt(lastValue!!).divide(parseInt(binding.result.text.toString())))
                Operation.AND ->
                    return formatResult(parseInt(lastValue!!).and(parseInt(binding.result.text.toString())))
                Operation.OR ->
                    return formatResult(parseInt(lastValue!!).or(parseInt(binding.result.text.toString())))
                Operation.XOR ->
                    return formatResult(parseInt(lastValue!!).xor(parseInt(binding.result.text.toString())))
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.calc_msg_invalid_op, Toast.LENGTH_LONG).show()
        }

        return binding.result.text.toString()
    }

    /**
     * Parse a [String] value encoded in the current number base,
     * into a [BigInteger] value suitable for doing calculations.
     *
     * @param value The encoded number to parse.
     * @return The [BigInteger] result.
     */
    fun parseInt(value: String): BigInteger {
        // This throws NumberFormatException on empty text or on digits outside currentBase.
        // Callers rely on catching that.
        return BigInteger(value, currentBase.toRadix())
    }

    /**
     * Perform binary/arthmetic operation when the user input operation buttons.
     *
     * @param operation Current operation type.
     */
    fun performOperation(operation: Operation) {
        try {
            when (operation) {
                Operation.SUM -> {
                    if (lastValue == null) return

                    // When a formula is already shown, "=" only clears it and does not compute
                    // again.
                    if (hasFormula)
                        binding.formula.text = ""
                    else {
                        // The formula has to be built before the result is overwritten, because it
                        // quotes the right operand that is still in the field.
                        binding.formula.text = "$lastValue ${pendingOperation?.getSymbol()} ${binding.result.text}"
                        binding.result.text = computeResult()
                    }

                    // Clearing both fields ends the pending operation. A later "=" then returns
                    // early because lastValue is null.
                    pendingOperation = null
                    lastValue = null
                }
                Operation.NOT -> {
                    binding.formula.text = "not (${binding.result.text})"
                    // BigInteger.not is two's-complement, giving -x-1. In binary, not (101) shows
                    // -110.
                    binding.result.text =
                        BigInteger(binding.result.text.toString(), currentBase.toRadix())
                            .not().toString(currentBase.toRadix()).uppercase()
                    // Unary operations return early, so they leave hasFormula, pendingOperation
                    // and lastValue untouched.
                    return
                }
                Operation.NEGATE -> {
                    // Ignore if the result is empty
                    val resText = binding.result.text.toString()
                    if (resText.trim() == "") return

                    binding.formula.text = "negate ($resText)"
                    binding.result.text =
                        BigInteger(resText, currentBase.toRadix())
                            .negate().toString(currentBase.toRadix()).uppercase()
                    return
                }
                else -> {
                    // While a formula is shown, pressing another operator only replaces the
                    // symbol. The previous result is not computed again.
                    if (hasFormula)
                        binding.formula.text = "${binding.result.text} ${operation.getSymbol()}"
                    else {
                        binding.result.text = computeResult()
                        binding.formula.text = "${binding.result.text} ${operation.getSymbol()}"
                    }
                    pendingOperation = operation
                    // The shown result becomes the left operand of the next computation.
                    lastValue = binding.result.text.toString()
                }
            }

            hasFormula = true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), getString(R.string.calc_msg_invalid_op) + e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    fun switchBase(base: Base) {
        // The toggle that gets checked follows currentBase, not the parameter. Callers must set
        // currentBase to the target base first and pass the base the shown text is still written
        // in.
        binding.baseToggles.check(when(currentBase) {
            Base.BIN -> binding.toggleBaseBin
            Base.OCT -> binding.toggleBaseOct
            Base.DEC -> binding.toggleBaseDec
            Base.HEX -> binding.toggleBaseHex
        }.id)

        val textColor = binding.btn0.currentTextColor

        // This counts up through the first 16 buttons, so calcButtons must keep the digits 0 to F
        // first and in order.
        var enable = 0

        // Enable only the buttons which specified in the supported digits in the number base being entered here
        // (the first 16 calculator buttons are the digits 0 to F)
        while (true) {
            // First every digit button is disabled and dimmed to alpha 100. The loop below then
            // re-enables them from 0 upward.
            if (enable < 16) {
                calcButtons[enable++].apply {
                    isEnabled = false
                    (this as Button).setTextColor(Color.argb(100, Color.red(textColor), Color.green(textColor), Color.blue(textColor)))
                }
            } else {
                for (i in 0 until 16) {

                    calcButtons[i].apply {
                        isEnabled = true
                        (this as Button).setTextColor(textColor)
                    }

                    // The loop stops after 1 for BIN, 7 for OCT and 9 for DEC. HEX never breaks,
                    // so all 16 digits stay enabled.
                    if ((i == 1 && currentBase == Base.BIN) ||
                        (i == 7 && currentBase == Base.OCT) ||
                        (i == 9 && currentBase == Base.DEC)
                    ) break
                }
                break
            }
        }


        // Update the result text to represent the same target value between different base systems,
        // then convert the numbers shown in the space separated formula text as well.
        binding.result.text = convertRadix(binding.result.text.toString(), base.toRadix(), currentBase.toRadix())
        if (lastValue != null)
            lastValue = convertRadix(lastValue!!, base.toRadix(), currentBase.toRadix())

        // The formula has the form "value op value" or "not (value)" / "negate (value)", with
        // single spaces between the parts.
        val chunked = binding.formula.text.toString().split(Regex(" ")).toTypedArray()

        // The chunk after a value is the operator symbol, which is kept as it is. Unary formulas
        // are skipped because their first chunk is a word, not a number.
        if (chunked.size >= 2 && chunked[0] != "not" && chunked[0] != "negate") {
            chunked[0] = convertRadix(chunked[0], base.toRadix(), currentBase.toRadix())

            binding.formula.text = "${chunked[0]} ${chunked[1]}"

            if (chunked.size >= 3) {
                chunked[2] = convertRadix(chunked[2], base.toRadix(), currentBase.toRadix())

                binding.formula.text = binding.formula.text.toString() + " ${chunked[2]}"
            }
        }

        // Unary formulas keep their operand in parentheses, for example "(101)" becomes "(5)" when
        // going from binary to decimal.
        if (chunked.size >= 2 && chunked[1].contains("(")) {
            val tmp = chunked[1].substring(1, chunked[1].length - 1)    // Drop parentheses
            chunked[1] = "(${convertRadix(tmp, base.toRadix(), currentBase.toRadix())})"     // Add back parentheses

            binding.formula.text = "${chunked[0]} ${chunked[1]}"

        }
    }

    fun formatResult(num: BigInteger) : String {
        return num.toString(currentBase.toRadix()).uppercase(Locale.ROOT)
    }

    class ConvertVisibilityWatcher(val binding: KeypadScreenBinding): TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The conversion label is visible only while the result text contains non-whitespace
            // characters.
            binding.textConvertTo.visibility = if(s?.isNotBlank() == true)
                View.VISIBLE
            else View.GONE
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    enum class Operation {
        ADD, SUBTRACT, MULTIPLY, DIVIDE, AND, OR, NOT, NAND, NOR, XOR, SUM, NEGATE;

        fun getSymbol() : String {
            return when(this) {
                ADD -> "+"
                SUBTRACT -> "-"
                MULTIPLY -> "x"
                DIVIDE -> "/"
                else -> toString().lowercase()
            }
        }
    }

    enum class Base {
        BIN, OCT, DEC, HEX;

        fun toRadix(): Int {
            return when(this) {
                BIN -> 2
                OCT -> 8
                HEX -> 16
                else -> 10
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0x0000
    }
}
