/*
 * Lets the user type a Boolean expression on an on-screen key panel, then draws a circuit for it
 * and for a simplified form. Pressing the make button parenthesizes the field text and passes it
 * to CircuitExporter for the original diagram. It also starts a SimplifyTask whose
 * CircuitResultTask fills the simplified image. The gate-type chips redraw the simplified diagram
 * from simplifiedExpr, which every generation clears. Larger circuits and the NAND-only and
 * NOR-only views need the feature unlock, and key presses reach the field through performInput,
 * which splices each key's code around the current selection.
 */
package almetix.haze.rensator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import almetix.haze.rensator.circuit.CircuitCanvas;
import almetix.haze.rensator.circuit.CircuitDrawer;
import almetix.haze.rensator.circuit.CircuitExporter;
import almetix.haze.rensator.ext.SmartInputHandler;
import almetix.haze.rensator.r2.AdManager;
import almetix.haze.rensator.r2.AppSession;
import almetix.haze.rensator.r2.ExitDialogHelper;
import almetix.haze.rensator.v2.SimplifyTask;

public class ObraVio extends AppCompatActivity
{
    /**
     * Installed as the expression field's focus listener; its enabled flag is flipped from the
     * options menu.
     */
    private SmartInputHandler smartInput;
    String simplifiedExpr;

    /**
     * Draws the expression into a full-width bitmap for the given render mode; the NAND chip
     * passes 1 and the NOR chip passes 2. It writes static fields on CircuitDrawer, so colors,
     * spacing and the highlight flag are shared by every drawer that reads them.
     */
    private Bitmap renderCircuit(String expression, int renderMode) {
        CircuitDrawer.primaryColor = getResources().getColor(R.color.colorPrimary);
        // The overlay is the primary color at alpha 180 of 255, about 70% opaque.
        CircuitDrawer.overlayColor = Color.argb(180,
                Color.red(CircuitDrawer.primaryColor),
                Color.green(CircuitDrawer.primaryColor),
                Color.blue(CircuitDrawer.primaryColor)
        );

        // The transparency check's result goes to the drawer both as an int and as a boolean flag.
        int transparent = CircuitCanvas.isTransparent(expression, 0) ? 1 : 0;
        CircuitDrawer drawer = new CircuitDrawer(expression, transparent, renderMode, transparent != 0);

        // Falls back to 400 pixels wide if the display metrics can't be read.
        int bitmapWidth = 400;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bitmapWidth = metrics.widthPixels;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // rowHeight is 56dp in pixels, which is 112 at density 2.0.
        float rowHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()
        );
        // Height grows with rows and depth: 2 rows at depth 1 with 112px rows give 2 * 2 * 112 =
        // 448. A row count of zero gives height 0, which createBitmap rejects with an exception,
        // and the chip handlers catch it.
        int bitmapHeight = (int) (drawer.rowCount() * (drawer.depth() + 1) * rowHeight);

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // gap is a quarter of the width left beside the inputs: a 1080px screen with drawWidth 480
        // gives gap 150 and spacing 50.
        int gap = (bitmapWidth - drawer.drawWidth()) / 4;
        CircuitDrawer.setSpacing(gap / 3);

        // background
        canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, drawer.backgroundPaint);

        // inputs
        drawer.drawInputs(canvas, bitmapHeight);

        // gates
        int gateX = drawer.drawWidth() + gap;
        // Continuing the example, the gate sits at x 630 and is 75 wide and 336 tall (three
        // quarters of 448).
        int gateWidth = gap / 2;
        int gateHeight = bitmapHeight * 3 / 4;
        drawer.drawGate(canvas, gateX, drawer.baseline, gateWidth, gateHeight);

        // output
        CircuitDrawer.highlight = true;
        // The static highlight flag is set only around drawOutput and cleared afterwards, so later
        // drawings don't inherit it. With gap 150 the output sits at x 780, and its height is
        // max(112, 448*3/5 = 268) = 268, using integer division before the max.
        int outputX = drawer.drawWidth() + gap * 2;
        int outputHeight = (int) Math.max(rowHeight, bitmapHeight * 3 / 5);
        drawer.drawOutput(canvas, outputX, drawer.baseline, gap, outputHeight);
        CircuitDrawer.highlight = false;

        return bitmap;
    }




    /**
     * Swaps between the compact key panel and the full keyboard. The full keyboard's overlay is
     * hidden only for premium sessions; otherwise it stays over the keys, swallows touches and
     * offers upgrade and back buttons. Its listeners are set again on each switch to the full
     * keyboard, replacing the earlier ones.
     */
    private void toggleSmartInput() {
        View view_Smart = findViewById(R.id.smartInput1);
        View view_fullKeyb = findViewById(R.id.smartInput2);
        if (view_Smart.getVisibility() == View.VISIBLE)
        {
            // show full keyb
            view_Smart.setVisibility(View.GONE);
            view_fullKeyb.setVisibility(View.VISIBLE);

            // blur if not pro
            if (AppSession.getInstance().isPremium())
                view_fullKeyb.findViewById(R.id.overlay_keyboard).setVisibility(View.GONE);

            view_fullKeyb.findViewById(R.id.overlay_keyboard).setOnTouchListener((view, motionEvent) -> true); // consume events to prevent passthrough

            // upgrade btn
            view_fullKeyb.findViewById(R.id.btn_keyb_orverlay_upgrade).setOnClickListener(view -> {
                // Finishes this screen and opens the upgrade page only when the main activity
                // instance exists; otherwise the tap does nothing.
                if (BTTMain.instance != null) {
                    finish();
                    BTTMain.instance.openUpgrade();
                }
            });

            // back btn
            view_fullKeyb.findViewById(R.id.btn_keyb_orverlay_back).setOnClickListener(view -> toggleSmartInput());
        }
        else
        {
            // The overlay's back button comes here on its second call, because the compact panel
            // is then hidden.
            view_fullKeyb.setVisibility(View.GONE);
            view_Smart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the key panel out with the platform's own input-method exit animation, looked up by
     * name in the android package; a panel that is already hidden is left alone.
     */
    public void keyboardDown(View view)
    {
        LinearLayout layoutSmartInput = (LinearLayout)findViewById(R.id.layoutSmartInput);
        if (layoutSmartInput.getVisibility() == View.GONE)
            return;
	
        Animation keyboardDownAnim = AnimationUtils
                .loadAnimation(getApplicationContext(), Resources.getSystem()
                        .getIdentifier("input_method_exit", "anim", "android"));
        layoutSmartInput.setAnimation(keyboardDownAnim);
        layoutSmartInput.animate();
        layoutSmartInput.setVisibility(View.GONE);
    }
	
    /**
     * While the key panel shows, back only hides it; a second press leaves the activity.
     */
    @Override
    public void onBackPressed()
    {
        LinearLayout layoutSmartInput = (LinearLayout)findViewById(R.id.layoutSmartInput);
        if (layoutSmartInput.getVisibility() == View.GONE)
            super.onBackPressed();
        else 
            keyboardDown(layoutSmartInput);
    }


    /**
     * Wires the field, key panel, option chips and make button; the result cards and the options
     * group stay hidden until the first generation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuit_gen);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // ads
        AdManager.getInstance().loadBanner((AdView) findViewById(R.id.AdView));

        int primaryColor = getResources().getColor(R.color.colorPrimary);

        ImageView imageCircuitExp = findViewById(R.id.imageCircuitExp);
        ImageView imageCircuitSimplified = findViewById(R.id.imageCircuitSimplified);
        TextView editTextExp = findViewById(R.id.editTextExp);
        Chip chipCombinedGates = findViewById(R.id.chipUseCombinedGates);
        Chip chipLabels = findViewById(R.id.chipShowLabels);
        Button btnMake = findViewById(R.id.btnMake);
        ChipGroup chipGroupOptions = findViewById(R.id.chipGroupOptions);

        // SMART INPUT

        // select to set field focus when double click
        editTextExp.setTextIsSelectable(true);

        // remove default keyboard
        editTextExp.setInputType(InputType.TYPE_NULL);
        // Setting the raw type after TYPE_NULL keeps the content classed as text without bringing
        // the system keyboard back.
        editTextExp.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // set custom keyboard
        editTextExp.setOnClickListener(view -> editTextExp.getOnFocusChangeListener().onFocusChange(view, editTextExp.isFocused()));

        // focus listener
        smartInput = new SmartInputHandler(
                getApplicationContext(),
                editTextExp,
                findViewById(R.id.layoutSmartInput)
        );
        // The click listener above calls this focus listener, so it must be set before any click.
        // A tap on a field that already has focus then reopens the key panel.
        editTextExp.setOnFocusChangeListener(smartInput);

        // focus the field
        editTextExp.requestFocus();


        // CHIP LISTENERS TO GEN FN ACCORDINGLY 
        chipCombinedGates.setOnClickListener(view -> {
            btnMake.performClick(); // option changes must be applied immediately
        });
        chipLabels.setOnClickListener(view -> {
            btnMake.performClick(); // option changes must be applied immediately
        });

        // hide card when opened first time
        findViewById(R.id.cardOriginalExp).setVisibility(View.GONE);
        findViewById(R.id.cardSimplifiedExp).setVisibility(View.GONE);
        findViewById(R.id.layoutNotAvailable).setVisibility(View.GONE);

        // hide options group
        chipGroupOptions.setVisibility(View.GONE);

        // show hide options
        findViewById(R.id.btnOptions).setOnClickListener(view -> {
            // Toggle visibility
            chipGroupOptions.setVisibility(chipGroupOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        // upgrade button
        findViewById(R.id.btnUpgrade).setOnClickListener(view -> {
            finish();
            if (BTTMain.instance != null) {
                BTTMain.instance.openUpgrade();
            }
        });

        // generate button
        btnMake.setOnClickListener(view -> {

            // Any exception in these steps ends in the error snackbar below instead of crashing.
            try
            {
                // abort if field is blank
                if (editTextExp.getText().toString().trim().equals(""))
                    return;

                // add paranties to expression
                editTextExp.setText(Simplify.addParentheses(editTextExp.getText().toString()));

                // reset simplified
                simplifiedExpr = null;

                keyboardDown(btnMake);

                // Options are read from the chips at press time, so a chip click, which performs
                // this click, redraws with the new setting.
                CircuitExporter.RenderOptions options = new CircuitExporter.RenderOptions(
                        getResources().getDisplayMetrics(),
                        primaryColor,
                        chipCombinedGates.isChecked(),
                        chipLabels.isChecked(),
                        CircuitExporter.RenderMode.COMMON);

                findViewById(R.id.cardOriginalExp).setVisibility(View.VISIBLE);
                findViewById(R.id.cardSimplifiedExp).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutNotAvailable).setVisibility(View.GONE);
                // The original image stays hidden until the exporter's callback decides whether to
                // show it.
                imageCircuitExp.setVisibility(View.GONE);

                CircuitExporter.exportCircuit(
                        editTextExp.getText().toString(),
                        options,
                        result -> {
                            // A null result is reported as invalid input, and both cards are
                            // hidden again.
                            if (result == null) {
                                Snackbar.make(
                                        btnMake,
                                        "Invalid input", Snackbar.LENGTH_SHORT).j();
                                findViewById(R.id.cardOriginalExp).setVisibility(View.GONE);
                                findViewById(R.id.cardSimplifiedExp).setVisibility(View.GONE);
                            } else {
                                // Without the unlock, only circuits under 4 gates are shown: 3
                                // gates show the image, while 4 or more show the not-available
                                // panel and leave the image hidden.
                                if (ExitDialogHelper.isFeatureUnlocked() ||  result.gateCount < 4) {
                                    findViewById(R.id.layoutNotAvailable).setVisibility(View.GONE);
                                    imageCircuitExp.setVisibility(View.VISIBLE);
                                    imageCircuitExp.setImageBitmap(result.bitmap);
                                } else {
                                    findViewById(R.id.layoutNotAvailable).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                );

                // text
                ((TextView)findViewById(R.id.textOriginalFn)).setText("Fn = " + editTextExp.getText());
                ((TextView)findViewById(R.id.textSimplifiedFn)).setText("Simplifying...");
                // Clears the old simplified image so it doesn't sit beside the new expression
                // while SimplifyTask runs.
                imageCircuitSimplified.setImageBitmap(null);

                // simplify
                new SimplifyTask(new CircuitResultTask(this, options, imageCircuitSimplified, btnMake))
                        .execute(editTextExp.getText().toString());
            }
            catch (Exception e)
            {
                Snackbar.make(btnMake, "Error generating circuit", Snackbar.LENGTH_SHORT).j();
                e.printStackTrace();
            }
        });


        // set logic gate type chip clicks
        findViewById(R.id.chipCommon).setOnClickListener(v -> {

            // simplifiedExpr is cleared on each generation, so these chips do nothing until a
            // simplified expression is stored there again.
            if (simplifiedExpr == null)
                return;

            CircuitExporter.RenderOptions options = new CircuitExporter.RenderOptions(
                    getResources().getDisplayMetrics(),
                    primaryColor,
                    chipCombinedGates.isChecked(),
                    chipLabels.isChecked(),
                    CircuitExporter.RenderMode.COMMON);


            CircuitExporter.exportCircuit(
                    simplifiedExpr,
                    options,
                    result -> {
                        // A null result means the expression could not be drawn, so the image is
                        // left as it is.
                        if (result == null)
                            return;
                        imageCircuitSimplified.setImageBitmap(result.bitmap);
                    }
            );
        });
        findViewById(R.id.chipNandOnly).setOnClickListener(v -> {

            // Locked sessions get the upgrade dialog, and the checked chip moves back to the
            // common view.
            if (!ExitDialogHelper.isFeatureUnlocked()) {
                ExitDialogHelper.showUpgradeDialog(this, null);
                ((Chip)findViewById(R.id.chipCommon)).setChecked(true);
                return;
            }

            if (simplifiedExpr == null)
                return;

            // Rendering errors are only logged, and the previous image stays.
            try {
                // render
                Bitmap bitmap = renderCircuit(simplifiedExpr, 1);
                imageCircuitSimplified.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Works like the NAND chip but uses render mode 2.
        findViewById(R.id.chipNorOnly).setOnClickListener(v -> {

            if (!ExitDialogHelper.isFeatureUnlocked()) {
                ExitDialogHelper.showUpgradeDialog(this, null);
                ((Chip)findViewById(R.id.chipCommon)).setChecked(true);
                return;
            }

            if (simplifiedExpr == null)
                return;

            try {
                // render
                Bitmap bitmap = renderCircuit(simplifiedExpr, 2);
                imageCircuitSimplified.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
	    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.obravio, menu);
		return true;
    }
	

    /**
     * The smart-input item flips its checked state and copies it into smartInput.enabled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		int id = item.getItemId();
        if (id == R.id.switch_SmartInput)
		{
            item.setChecked(!item.isChecked());
            smartInput.enabled = item.isChecked();
            
			TextView editTextExp = (TextView)findViewById(R.id.editTextExp);
            
			// When enabled, the system keyboard is suppressed as in onCreate; when disabled, the
			// plain text type lets it appear again.
			if (smartInput.enabled)
			{
                // prevent system keyboard apearance
                editTextExp.setInputType(InputType.TYPE_NULL);
                editTextExp.setRawInputType(InputType.TYPE_CLASS_TEXT);
            }
			else editTextExp.setInputType(InputType.TYPE_CLASS_TEXT);
            
			// trigger focus change	event
            editTextExp.getOnFocusChangeListener()
                .onFocusChange(editTextExp, editTextExp.isFocused());
			
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a key from the custom panel: a Button supplies its label and an ImageButton its tag.
     * The key's code replaces the current selection in the expression field, and nothing happens
     * unless that field has focus.
     */
    public void performInput(View view)
    {
        Button mainButton = null;
        ImageButton specialButton = null;
        if (view instanceof Button)
            mainButton = (Button)view;
        else if (view instanceof ImageButton)
            specialButton = (ImageButton)view;

        // Text field
        EditText editText = null;
        EditText editTextExp = (EditText)findViewById(R.id.editTextExp);

        // select from ony edittxt
        if (editTextExp.isFocused()) editText = editTextExp;

        if (editText == null)
            return;

        // With no selection, start and end both equal the cursor position.
        int
            start=editText.getSelectionStart(),
            end=editText.getSelectionEnd();

        boolean isBksp = false;
        String value;
        String code = "";

        // button text
        if (mainButton != null)
            value = mainButton.getText().toString();
        else if (specialButton != null)
            value = specialButton.getTag().toString();
        else
            value = "";

        // text before and after the selection
        String before = editText.getText().toString().substring(0, start);
        // before and after leave out the selection, so the inserted code replaces it. AND maps to
        // '.', OR to '+', XOR to '^' and NOT to an apostrophe. Other keys insert their label,
        // except a key labelled space in any case, which inserts a single space.
        String after = editText.getText().toString().substring(end);

        // map codes
        if (value.equals("AND"))
            code = ".";
        else if (value.equals("OR"))
            code = "+";
        else if (value.equals("XOR"))
            code = "^";
        else if (value.equals("NOT"))
            code = "'";
        else if (value.equals("BKSPC"))
        {
            // With no selection, backspace drops the last character before the cursor; at position
            // 0 the substring throws and is ignored, so nothing is removed. With a selection, code
            // stays empty and only the selection is deleted.
            if (end - start <= 0)
            {
                try
                {
                    before = before.substring(0, before.length() - 1);
                }
                catch (Exception ignored) { }
            }

            // isBksp makes the cursor land at start - 1 instead of one past end.
            isBksp = true;
        }
        else if (value.equals("PRV"))
        {
            // get selection
            code = editText.getText().toString().substring(start, end);

            // sub one char
            end -= 2;
        }
        else if (value.equals("FWD"))
        {
            // PRV and FWD insert the selected text again unchanged and only move the cursor. PRV
            // lowers end by 2, so the +1 below lands one place back; FWD keeps end, so it lands
            // one place forward.
            code = editText.getText().toString().substring(start, end);
        }
        else if (value.equals("..."))
        {
            // The "..." key only switches keyboards; code stays empty, so the text is rewritten
            // with any selection removed.
            toggleSmartInput();
        }
        else code = value;

        // space key
        if (value.toLowerCase().equals("space"))
            code = " ";

        // modify
        editText.setText(before + code + after);

        // clamp
        if (end < 0)
            end = -2;

        // end is clamped to the last index of the new text before the one-step move below. In "AB"
        // with the cursor at 2, AND gives "AB.", and end 2 becomes 3, just after the dot; FWD at
        // the end of "AB" clamps 2 to 1 and lands back at 2.
        if (end >= editText.getText().toString().length())
            end = editText.getText().toString().length() - 1;

        // revert curser position
        end = isBksp == false ? end + 1 : start - 1;
        // Backspace in "AB" at 2 leaves "A" and start - 1 = 1. PRV at 0 gives end -2, then -1, and
        // this floor puts the cursor at 0.
        if (end < 0)
            end = 0;

        // set pos
        editText.setSelection(end);
    }
}
