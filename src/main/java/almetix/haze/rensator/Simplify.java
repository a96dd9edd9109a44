/*
 * Lets the user type a Boolean expression on an on-screen button keyboard, simplifies it in a
 * background SimplifyTask and shows the sum of products, prime implicants and result in a grid. A
 * tap on the run button calls calculate, which hides the keyboard and calls simplify. simplify
 * wraps XOR operands with addParentheses, writes that text back to the field and starts the task.
 * The task's callback renders through showResults or showError. Fields shared across these steps
 * are hasError, read by the success callback; simplifiedExp, used by the circuit button; and
 * currentExp, used by the steps button. performInput splices each key's token into the field's
 * current selection.
 */
package almetix.haze.rensator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import dialog.ui.core.MessageDialog;

import almetix.haze.rensator.ext.SmartInputHandler;
import almetix.haze.rensator.r2.AdManager;
import almetix.haze.rensator.r2.AppSession;
import almetix.haze.rensator.r2.ExitDialogHelper;
import almetix.haze.rensator.v2.SimplifyTask;
import almetix.haze.rensator.v2.TaskCallback;

import java.util.ArrayList;

public class Simplify extends AppCompatActivity {

    /**
     * Created in onCreate and shown on every onResume through the ad manager.
     */
    private InterstitialAd interstitialAd;

    private SmartInputHandler smartKeyboard;

    /**
     * Set from element 2 of the last rendered task result. While it is still empty, the circuit
     * button ends in createCircuitIntent's "Can not create circuit" dialog.
     */
    private String simplifiedExp = "";

    /**
     * Input text captured by calculate after simplify has rewritten the field, so it includes any
     * parentheses added by addParentheses; passed to the Steps screen.
     */
    private String currentExp = null;

    /**
     * Set by showError and cleared only when showResults finishes building every view; onSuccess
     * reads it to decide whether to reveal the result controls.
     */
    private boolean hasError = false;



    /**
     * Returns null after showing a dialog when the trimmed input is blank, "0" or "1", so callers
     * must null-check. Otherwise it makes implicit ANDs explicit, picks a mode and flips it when
     * every term is a single variable. For example, "A+B" gets mode 0 and, being simple, is sent
     * as 1. "AB+C" becomes "A.B+C", whose term "A.B" is longer than one character, so it stays 0.
     */
    public static Intent createCircuitIntent(Activity activity, String exp){
        if (exp.trim().equals("")||exp.trim().equals("0")||exp.trim().equals("1")){
            MessageDialog.Builder d=new MessageDialog.Builder(activity);
            d.content("Can not create circuit with " + exp.trim());
            d.show();
            return null;
        }
        exp=correctAndOperators(exp);
        int m = detectMode( exp);
        if (isSimpleExp(exp)) m = invertMode(m);

        Intent I=new Intent(activity,Circuit.class);
        I.putExtra("EXP",exp);
        I.putExtra("MODE",  m);
        return  I;
    }

    /**
     * 0 maps to 1; any other value, not only 1, maps to 0.
     */
    private static int invertMode(int m){
        if (m==0) return 1;
        else return 0;
    }

    /**
     * Later settings override earlier ones: the default is 18sp in the dark color, setSize gives
     * 21sp, and setColor switches to the primary color at 14sp even when setSize is also true.
     */
    private TextView makeTextView(String text,boolean setSize,boolean setColor){

        TextView t=new TextView(getApplicationContext());
        t.setTextSize(18);
        t.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        if (setColor) t.setTextColor(getResources().getColor(R.color.colorPrimary));
        t.setText(text);
        t.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this,R.font.roboto_light));
        if(setSize) t.setTextSize(21);
        if (setColor) t.setTextSize(14);
        return t;
    }

    /**
     * When big is true the view always ends at 16sp in the primary color, whatever the other flags
     * are. Otherwise setColor gives primary color at 14sp (winning over setSize), setSize alone
     * gives 21sp, and no flags leave 18sp.
     */
    private TextView makeStyledTextView(String text,boolean setSize,boolean setColor,boolean big){

        TextView t=new TextView(getApplicationContext());
        t.setTextSize(18);
        t.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        if (setColor) t.setTextColor(getResources().getColor(R.color.colorPrimary));
        t.setText(text);
        t.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this,R.font.roboto_light));
        if(setSize) t.setTextSize(21);
        if(setColor&&big) t.setTextSize(12);
        if(big) {
            t.setTextSize(16);
            t.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if (setColor) {
            t.setTextSize(14);
        }
        return t;
    }

    /**
     * Removes spaces, then inserts '.' wherever a letter or apostrophe is directly followed by a
     * letter. For example, "AB'C" becomes "A.B.C"? No: it becomes "A.B'.C", since inserts happen
     * after A and after the apostrophe. Nothing is inserted next to parentheses.
     */
    public static String correctAndOperators(String exp){
        System.out.println("correcting and of : "+exp);
        exp=exp.replaceAll(" ","");
        int i=0;
        // The bound is re-read each pass, so an inserted '.' lengthens the scan. After an insert,
        // i sits on the '.', whose next pair ('.' then a letter) never matches again.
        while (i<exp.length()-1){
            char ch=exp.charAt(i);
            i++;
            char n=exp.charAt(i);
            if ((Character.isLetter(ch)||ch=='\'')&&Character.isLetter(n)) exp=exp.substring(0,i)+"."+exp.substring(i);
        }
        System.out.println("and corrected : "+exp);
        return exp;
    }

    /**
     * Ignoring spaces and apostrophes, the compound test reduces to "contains '+'": "A+B.C" gives
     * 0, while "A.B", "A" and "AB" all give 1.
     */
    private static int detectMode(String exp){
        exp=exp.replaceAll(" ","");
        exp=exp.replaceAll("'","");
        if ((exp.contains("+")||exp.contains("."))&&!((exp.contains("."))&&!(exp.contains("+")))){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Removes spaces and swaps apostrophes, carets and both parentheses for percent-prefixed codes
     * for the share link; '+' and '.' pass through unchanged.
     */
    private String encodeExp(String exp){
        exp=exp.replaceAll(" ","");
        exp=exp.replaceAll("'","%01");
        exp=exp.replaceAll("\\^","%02");
        exp=exp.replaceAll("\\(","%04");
        exp=exp.replaceAll("\\)","%05");
        return exp;
    }


    /**
     * Splits on '+' in mode 0 and on '.' in mode 1, after dropping apostrophes, and fails on any
     * piece longer than one character. For example, "A'+B" becomes "A+B" and passes, "A.B+C" fails
     * on "A.B", and "AB" in mode 1 fails because it has no '.' to split on.
     */
    private static boolean isSimpleExp(String exp){ // true when every term is at most a single variable
        int mode = detectMode(exp);
        exp=exp.replaceAll(" ","");
        exp=exp.replaceAll("'","");

        if (mode==0){
            //Sum of products
            String arr[]=exp.split("\\+");
            for (String tempString:arr){
                if (tempString.length()>1){
                    return false;
                }
            }
            return true;
        }else if(mode==1){
            //Product of Sum
            String arr[]=exp.split("\\.");
            for (String tempString:arr){
                if (tempString.length()>1){
                    return false;
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Replaces whatever the grid showed with a single red line carrying the error trace; getItem
     * builds a fresh view each call.
     */
    private void showError(final String error){
        hasError=true;
        GridView list = (GridView) findViewById(R.id.list_answers);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int i) {
                return getView(i,null,null);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView tv=new TextView(getApplicationContext());
                tv.setTextSize(18);
                tv.setTextColor(Color.RED);
                tv.setText("Input error. Check equations and retry." + "\n"+"Trace: "+error);
                return tv;
            }
        });
    }

    /**
     * Expects at least three entries: 0 is the sum of products, 1 is the prime implicants text and
     * 2 is the simplified result. Any exception while building is swallowed, which leaves hasError
     * at its earlier value and the grid unchanged.
     */
    private void showResults(final ArrayList<String> result){

        GridView list = (GridView) findViewById(R.id.list_answers);
        try {


            final ArrayList<View> viewItems=new ArrayList<>();

            simplifiedExp=result.get(2);

            viewItems.add(makeTextView("Quine McClusky Method,",false,true));
            viewItems.add(makeStyledTextView("",true,true,true));

            viewItems.add(makeStyledTextView("01.Sum Of Product: ",false,true ,true));
            viewItems.add(makeStyledTextView(""+result.get(0),true,false ,true));

            viewItems.add(makeStyledTextView("",true,true ,true));
            viewItems.add(makeStyledTextView("02.Prime implicants: ",false,true ,true));
            // Splitting on "]," strips the closing bracket from every piece but the last, and the
            // remaining brackets become spaces. For example, "[0, 1]=>A'" ends up shown as "# 0, 1
            // -->A'".
            String  arr[]=(result.get(1)).split("],");

            for (String tempString:arr){
                tempString=tempString.replace('[',' ');
                tempString=tempString.replace(']',' ');
                tempString=tempString.replace("=>","-->");
                tempString=tempString.trim();

                viewItems.add(makeStyledTextView("# "+tempString,true,false,true));
            }

            viewItems.add(makeStyledTextView("",true,true ,true));
            viewItems.add(makeStyledTextView("03.Result: ",false,true ,true));
            viewItems.add(makeStyledTextView(""+result.get(2),true,false ,true));

            // Three blank rows pad the end of the grid.
            viewItems.add(makeTextView("",true,true));
            viewItems.add(makeTextView("",true,true));
            viewItems.add(makeTextView("",true,true));

            TextView t=(TextView)findViewById(R.id.textAnswerSimplify);
            t.setText("= "+result.get(2));


            // Every view is prebuilt, so getView ignores the recycled view and returns the same
            // instance for its position.
            list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return viewItems.size();
                }

                @Override
                public Object getItem(int i) {
                    return  viewItems.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    return viewItems.get(i);
                }
            });

            // Reached only when every step above succeeded.
            hasError=false;
        } catch (Exception ex) {

        }

    }

    /**
     * Returns the input unchanged unless it has both '^' and '+'. Input joined by ';' is split,
     * handled part by part recursively and rejoined. For example, "A+B^C": the left scan stops at
     * '+' (index 1), and the right scan stops at the last index (4), which is then pushed to 5.
     * The result is "A+" + "(" + "B^C" + ")", giving "A+(B^C)".
     */
    public static String addParentheses(String exp){ // adds parentheses to ^ operator expressions
        if (!exp.contains("^")||!exp.contains("+")) return exp;
        String postExp=exp;
        if (exp.contains(";")){
            String[] arr=exp.split(";");
            StringBuilder b=new StringBuilder();
            for (int i=0;i<arr.length;i++){
                arr[i]=addParentheses(arr[i]);
                b.append(arr[i]);
                b.append(";");
            }
            b.deleteCharAt(b.length()-1);
            return  b.toString();
        }
        // The bound is re-read each pass because wrapping lengthens postExp.
        for (int i=0;i<postExp.length();i++){
            char c=postExp.charAt(i);
            if (c=='^'){

                int rIndexA=i-1;
                int lIndexA=-1;

                // Stays true only while the characters just left of '^' are ')' or ")'". Each one
                // counts as an opening group, so the scan skips a whole parenthesized operand
                // instead of stopping at its first bracket.
                boolean ekushmai=true;
                int parenthesesCount=0;
                while ( rIndexA>=0  ){

                    char chk=postExp.charAt(rIndexA);
                    boolean t=false;
                    // A ")'" pair (a negated group) is treated as a single ')', and the apostrophe
                    // is stepped over.
                    if (rIndexA-1>=0&&chk=='\''&&postExp.charAt(rIndexA-1)==')') t=true;
                    if (chk!=')'&&!t) ekushmai=false;
                    else if (ekushmai==true) parenthesesCount++;
                    if (t) {
                        rIndexA--;
                        chk=')';
                    }
                    // Stops at an operator, a bracket or the start of the string. A '(' closes one
                    // counted group, and the scan continues while groups remain open.
                    if (chk=='+'||chk=='^'||chk==')'||chk=='('||rIndexA==0){

                        if (parenthesesCount>0&&chk=='(') parenthesesCount--;
                        if (parenthesesCount>0) {
                            rIndexA--;
                            continue;
                        }

                        lIndexA=rIndexA;
                        break;
                    }
                    rIndexA--;
                }
                int rIndexB=i+1;
                int lIndexB=-1;

                parenthesesCount=0;
                ekushmai=true;
                // Mirror of the left scan: leading '(' characters right of '^' are counted so a
                // parenthesized right operand is passed over whole, each ')' closes one, and the
                // end of the string also stops the scan.
                while (rIndexB<postExp.length()){
                    char chk=postExp.charAt(rIndexB);
                    if (chk!='('){
                        ekushmai=false;
                    }
                    if (ekushmai==true&&chk=='(') parenthesesCount++;
                    if (chk=='+'||chk=='^'||chk==')'||chk=='('||rIndexB==postExp.length()-1){
                        if (parenthesesCount>0 && chk==')') parenthesesCount--;
                        if (parenthesesCount>0 ) {
                            rIndexB++;
                            continue;
                        }
                        lIndexB=rIndexB;
                        break;
                    }
                    rIndexB++;
                }

                // wrap the XOR operation in parentheses unless it is already enclosed
                if (postExp.charAt(rIndexA)=='('&&postExp.charAt(rIndexB)==')'||(rIndexA==0&&rIndexB==postExp.length()-1)){
                }else {
                    // A boundary at the string's edge belongs to the operand, so the indexes move
                    // outward to put '(' at position 0 or ')' at the very end.
                    if (lIndexA==0) lIndexA--;
                    if (lIndexB==postExp.length()-1) lIndexB++;
                    postExp=postExp.substring(0,lIndexA+1)+"("+postExp.substring(lIndexA+1,lIndexB)+")"+postExp.substring(lIndexB);
                    // The inserted '(' shifted this '^' one place right; stepping i keeps the loop
                    // from handling it twice.
                    i=i+1;
                }

            }
        }

        return postExp;
    }

    /**
     * Swaps the two key panels. Listeners are reattached on every switch to the second panel. Its
     * overlay consumes all touches, blocking the keys beneath, unless the session is upgraded, in
     * which case it is hidden. The upgrade button finishes this screen before opening the upgrade
     * flow; onResume also finishes here while an upgrade is requested.
     */
    private void toggleSmartInput(){
        final View Sint1=findViewById(R.id.smartInput1);
        final View Sint2=findViewById(R.id.smartInput2);
        if (Sint1.getVisibility()==View.VISIBLE){
            Sint1.setVisibility(View.GONE);
            Sint2.setVisibility(View.VISIBLE);
            if (AppSession.getInstance().isUpgraded()){
                Sint2.findViewById(R.id.overlay_keyboard).setVisibility(View.GONE);
            }
            Sint2.findViewById(R.id.overlay_keyboard).setOnTouchListener((v,m)->true);
            Sint2.findViewById(R.id.btn_keyb_orverlay_upgrade).setOnClickListener((v)->{
                if (BTTMain.instance!=null){
                    finish();
                    BTTMain.instance.openUpgrade();
                }
            });
            Sint2.findViewById(R.id.btn_keyb_orverlay_back).setOnClickListener((v)->{
                toggleSmartInput();
            });
        }else {
            Sint2.setVisibility(View.GONE);
            Sint1.setVisibility(View.VISIBLE);
        }
    }


    /**
     * simplify() starts an asynchronous task; its success callback shows the result views once
     * the outcome is known.
     */
    void calculate(final View v){
        // Order matters: simplify() rewrites the input field before it is read back, so both
        // currentExp and the history record hold the parenthesized text. A history failure gets
        // its own message and does not stop the run.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    keyboardDown(v);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    GridView list = (GridView)findViewById(R.id.list_answers);
                    list.setVisibility(View.VISIBLE);
                    simplify();

                    String exp = ((TextView) findViewById(R.id.textInputSimplify)).getText().toString();
                    currentExp = exp;
                    try {
                        History.initialize(getApplicationContext());
                        History.instance.saveSimplifyRecord(exp);
                    }catch (Exception e){
                        Snackbar   s = Snackbar.make(v, "Cannot make history record", 0);
                        s.setAction("Action", null);
                        s.j();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("CALCULATE ERROR");
                    Snackbar   s = Snackbar.make(v, "ERROR : Calculate error. Check and retry.\nerr:" +ex.getMessage(), 0);
                    s.setAction("Action", null);
                    s.j();
                }
            }
        });
    }


    /**
     * Does nothing when the panel is already gone; otherwise plays the platform's input-method
     * exit animation, looked up by name, and hides the panel.
     */
    public void keyboardDown(View v) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.layoutSmartInput);
        if (ll.getVisibility() == View.GONE) return;

        Animation a = AnimationUtils.loadAnimation(getApplicationContext() , (Resources.getSystem().getIdentifier("input_method_exit", "anim", "android"))); ;
        ll.setAnimation(a);
        ll.animate();
        ll.setVisibility(View.GONE);
    }

    /**
     * Returns the screen to its onCreate state. It then re-runs the focus listener set in onCreate
     * so the smart keyboard reacts to the cleared field.
     */
    public void clearInput(){
        TextView t = (TextView) findViewById(R.id.textInputSimplify);
        t.setText("");

        GridView g=(GridView)findViewById(R.id.list_answers);
        g.setVisibility(View.INVISIBLE);
        g.setAdapter(null);

        FloatingActionButton fab3 =(FloatingActionButton) findViewById(R.id.fab_delete);
        fab3.b();

        findViewById(R.id.textAnswerSimplify).setVisibility(View.GONE);
        findViewById(R.id.layoutSimplifyButtons).setVisibility(View.GONE);
        findViewById(R.id.cardQuineMethod).setVisibility(View.GONE);

        EditText EI = (EditText) findViewById(R.id.textInputSimplify);
        EI.getOnFocusChangeListener().onFocusChange(EI, EI.isFocused() );
    }

    /**
     * Reveals the answer line, action buttons and method card that onCreate and clearInput hide.
     */
    public void showResultViews(){
        FloatingActionButton fab3 =(FloatingActionButton) findViewById(R.id.fab_delete);
        fab3.e();
        findViewById(R.id.textAnswerSimplify).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutSimplifyButtons).setVisibility(View.VISIBLE);
        findViewById(R.id.cardQuineMethod).setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is shown before the task starts and dismissed by either callback; exceptions
     * inside the callbacks are swallowed. onSuccess reveals the result controls only when hasError
     * is still false after showResults.
     */
    void simplify(){
        final ProgressDialog dia=new ProgressDialog(Simplify.this, R.style.DarkContentDialog);
        dia.setIndeterminate(true);
        dia.setCanceledOnTouchOutside(false);
        dia.setTitle("Simplifying");
        dia.setMessage("Many variables will take much more time!");
        AsyncTask<String,Void,ArrayList<String>> task=new SimplifyTask(new TaskCallback<ArrayList<String>>() {

            @Override
            public void onError(final String errMsg) {

                try {
                    showError(errMsg);
                    dia.dismiss();
                } catch (Exception e) {

                }

            }

            @Override
            public void onSuccess(final ArrayList<String> result) {

                try {
                    showResults(result);
                    if (!hasError) showResultViews();
                    dia.dismiss();
                } catch (Exception e) {

                }
            }
        });

        dia.show();

        // The rewritten expression is written back to the field so the user sees what was sent,
        // and it is what calculate then reads.
        EditText ET= (EditText) findViewById(R.id.textInputSimplify);
        String exp = ET.getText().toString();
        exp = addParentheses(exp);
        ET.setText(exp);

        task.execute(exp);
    }

    /**
     * A first back press closes the smart keyboard panel; only when it is already gone does the
     * screen close.
     */
    @Override
    public void onBackPressed() {

        LinearLayout ll = (LinearLayout) findViewById(R.id.layoutSmartInput);
        if (ll.getVisibility() == View.GONE) super.onBackPressed();
        else keyboardDown(ll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplify);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_run_simplify);
        FloatingActionButton fab3 =(FloatingActionButton) findViewById(R.id.fab_delete);

        fab.bringToFront();
        fab3.bringToFront();

        fab3.b();

        findViewById(R.id.textAnswerSimplify).setVisibility(View.GONE);
        findViewById(R.id.layoutSimplifyButtons).setVisibility(View.GONE);
        findViewById(R.id.cardQuineMethod).setVisibility(View.GONE);

        // A launch from history fills the field and runs at once, with the run button as the
        // snackbar anchor.
        boolean fromHistory=getIntent().getBooleanExtra("FromHistory",false);
        if (fromHistory){
            TextView t=(TextView)findViewById(R.id.textInputSimplify);
            String exp=getIntent().getStringExtra("main");
            t.setText(exp);
            calculate(fab);

        }else {
            findViewById(R.id.textInputSimplify).requestFocus();
        }

        fab.setOnClickListener((View v)->{
            calculate(v);
        });
        fab3.setOnClickListener((View v)->{
            clearInput();
        });

        findViewById(R.id.btnShowSteps).setOnClickListener((View v)->{

            // Opening steps is gated by ExitDialogHelper; when not allowed, its dialog is shown
            // instead.
            if (!ExitDialogHelper.isAllowed()) {
                ExitDialogHelper.show(Simplify.this,null);
                return;
            }

            Intent I=new Intent(Simplify.this,Steps.class);
            I.putExtra("exp",currentExp);
            startActivity(I);
        });

        findViewById(R.id.btnShowCircuit).setOnClickListener((View v)->{
            // A null intent means createCircuitIntent already told the user why.
            Intent I=Simplify.createCircuitIntent(Simplify.this,simplifiedExp);
            if (I!=null) {
                Simplify.this.startActivity(I);
            }
        });

        // Smart input init
        final EditText inputTextBox = (EditText) findViewById(R.id.textInputSimplify);

        // TYPE_NULL with KEYBOARD_NOKEYS keeps the system soft keyboard away so text arrives
        // through performInput, while being selectable keeps a visible cursor and selection.
        inputTextBox.setTextIsSelectable(true);

        inputTextBox.setInputType(InputType.TYPE_NULL);
        inputTextBox.setRawInputType(Configuration.KEYBOARD_NOKEYS);

        // A tap on an already focused field causes no focus change, so the listener is called by
        // hand to bring the smart keyboard back.
        inputTextBox.setOnClickListener((View vm)->{
            EditText EI = (EditText) vm;
            EI.getOnFocusChangeListener().onFocusChange(EI,  EI.isFocused());
        });


        final LinearLayout keyboardLayout= (LinearLayout)findViewById(R.id.layoutSmartInput);
        // Must be in place before clearInput, the menu switch or a tap, because each of them calls
        // this focus listener directly.
        smartKeyboard =  new SmartInputHandler(getApplicationContext(),inputTextBox,keyboardLayout);
        inputTextBox.setOnFocusChangeListener(smartKeyboard);


        AdView ad=(AdView)findViewById(R.id.AdView);
        AdManager.getInstance().loadBanner(ad);
        interstitialAd =new InterstitialAd(this);
        AdManager.getInstance().loadInterstitial(interstitialAd,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simplify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mnu_share_simplify) {
            shareExp(null);
            return true;
        }else if(id == R.id.switch_SmartInput){
            // The menu check state is the source of truth. When smart input is turned off, the
            // field takes normal text input from the system keyboard, and the focus listener is
            // re-run so the change shows at once.
            item.setChecked(!item.isChecked());
            smartKeyboard.smartInputEnabled = item.isChecked();

            final TextView inputTextBox = (TextView) findViewById(R.id.textInputSimplify);

            if (smartKeyboard.smartInputEnabled){
                inputTextBox.setInputType(InputType.TYPE_NULL);
                inputTextBox.setRawInputType(Configuration.KEYBOARD_NOKEYS);
            }else {
                inputTextBox.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            inputTextBox.getOnFocusChangeListener().onFocusChange(inputTextBox,inputTextBox.isFocused());

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * While an upgrade is requested from the main screen, this screen closes without showing an
     * ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BTTMain.instance!=null){
            if (BTTMain.instance.upgradeRequested){
                finish();
                return;
            }
        }
        AdManager.getInstance().showInterstitial(interstitialAd);
    }



    /**
     * The key's token comes from a Button's label or an ImageButton's tag. It acts only when the
     * input field has focus, replacing the selection from start to end with the mapped token.
     */
    public void performInput(View v){
        Button BE=null;
        ImageButton IBE=null;

        if (v instanceof Button){
            BE=(Button)v;
        }else if(v instanceof ImageButton){
            IBE=(ImageButton) v;
        }

        final EditText  input=(EditText)findViewById(R.id.textInputSimplify);


        EditText workingOn=null;
        if (input.isFocused()){
            workingOn=input;
        }

        if (workingOn==null){
            return;
        }

        int start=workingOn.getSelectionStart();
        int end=workingOn.getSelectionEnd();

        String temp="";
        if (BE!=null){
            temp= BE.getText().toString();
        }else if(IBE!=null){
            temp= IBE.getTag().toString();
        }

        String preText=workingOn.getText().toString().substring(0,start);

        String pastText=workingOn.getText().toString().substring(end);

        String result="";

        // process temp
        boolean backSpace=false;

        if (temp.equals("AND")){
            result=".";
        }else if (temp.equals("OR")){
            result="+";
        }else if(temp.equals("XOR")){
            result="^";
        }else if (temp.equals("NOT")){
            result="'";
        }else if (temp.equals("BKSPC")){
            backSpace=true;
            // With no selection, this drops the character before the cursor; at position 0 the
            // substring throws, the exception is ignored, and the text stays as it was. With a
            // selection, the empty result deletes it.
            if (end-start<=0) try{
                preText=workingOn.getText().toString().substring(0,start-1);
            }catch (Exception ex) { }
        }else if (temp.equals("PRV")){
            result=workingOn.getText().toString().substring(start,end);
            end=end-2;
        }else if (temp.equals("FWD")){
            result=workingOn.getText().toString().substring(start,end);
        }else if (temp.equals("...")){
            toggleSmartInput();
        }else {
            // The label "space", in any case, becomes a blank; any other label is inserted
            // literally.
            if (temp.toLowerCase().equals("space")){
                temp=" ";
            }
            result=temp;
        }

        workingOn.setText(preText+result+pastText);

        // Clamps end so that end+1 is a valid cursor. A negative end ends at 0, and an end past
        // the text stops at its length; for example, FWD at the end of "AB" keeps the cursor at 2.
        // After an insert the cursor lands at end+1, which follows single-character tokens.
        if (end<0) end=-2;
        if (end>=workingOn.getText().toString().length()) end=workingOn.getText().toString().length()-1;
        if (!backSpace){
            if (end+1>=0) {
                workingOn.setSelection(end+1);
            }else {
                workingOn.setSelection(0);
            }
        }else {
            if (start-1>=0){
                workingOn.setSelection(start-1);
            }else {
                workingOn.setSelection(0);
            }
        }
    }

    /**
     * Gated like the steps button. It shares plain text made of a fixed share link plus the
     * encodeExp form of the current input.
     */
    public void shareExp(View v){
        if (!ExitDialogHelper.isAllowed()) {
            ExitDialogHelper.show(Simplify.this,null);
            return;
        }

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String exp=((EditText) findViewById(R.id.textInputSimplify)).getText().toString();
        String shareBody = "http://share.example/app?tx=simplify&dt=" + encodeExp(exp);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Simplification - RensaTor");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Simplification with,"));
    }
}
