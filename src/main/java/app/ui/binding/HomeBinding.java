/*
 * Inflates the home screen layout and looks up every view it needs once, exposing them as final
 * fields so listeners reach views without searching again. inflate builds the view tree first,
 * optionally attaches it, and only then runs the constructor's lookups against that root. Several
 * fields alias one view, so a change made through any alias shows through the others.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import almetix.haze.rensator.R;
import almetix.haze.views.HintView;

/**
 * View binding of the home screen. The quick input is read under two names, and the result text
 * under three, by the listeners that act on them.
 */
public final class HomeBinding {
    /**
     * Top of the inflated layout; every other field is found beneath it, and it is what callers
     * add to a parent themselves when attach is false.
     */
    public final View root;
    public final TextInputEditText inputField;
    public final TextInputEditText expressionInput;
    public final View inputTypeToggles;
    public final Button simplifyButton;
    public final Button quickKmapButton;
    public final Button quickSopposButton;
    /** Holds the hint and the result card with its actions; shown once a result or a hint is in. */
    public final View resultPanel;
    public final HintView hintView;
    public final View resultCard;
    public final View simplifiedAnswer;
    public final TextView resultText;
    public final TextView resultView;
    public final TextView simplifiedAnswerText;
    public final Button resultKmapButton;
    public final Button resultSopposButton;
    public final Button resultCircuitButton;
    public final Button resultTtableButton;
    public final Button resultSimplifyButton;
    public final Button resultStepsButton;
    public final Button resultCloseButton;
    public final View cardLearn, cardMinimize, cardKmap, cardCircuit, cardCircuitSim, cardTtable, cardCalc, cardSoppos;
    public final View progressCardLearn, progressCardMinimize, progressCardKmap, progressCardCircuit, progressCardTtable, progressCardCalc, progressCardSoppos;
    public final Button kmap2Button, kmap3Button, kmap4Button;
    public final Button calcBinButton, calcOctButton, calcHexButton, calcDecButton;
    public final Button soppos2Button, soppos3Button, soppos4Button, soppos5Button, soppos6Button;
    public final Button settingsButton, homepageButton, aboutButton, premiumButton;
    public final RatingBar ratingBar;

    /**
     * Private so every instance comes from inflate; each findViewById returns null if its id is
     * missing under root, and nothing here checks for that.
     */
    private HomeBinding(View root) {
        this.root = root;
        inputField = root.findViewById(R.id.inputField);
        // Same object as inputField, not a copy; reading or writing through either name reaches
        // one text field.
        expressionInput = inputField;
        inputTypeToggles = root.findViewById(R.id.inputTypeToggles);
        simplifyButton = root.findViewById(R.id.simplifyButton);
        quickKmapButton = root.findViewById(R.id.quickKmapButton);
        quickSopposButton = root.findViewById(R.id.quickSopposButton);
        resultPanel = root.findViewById(R.id.resultPanel);
        hintView = root.findViewById(R.id.hintView);
        resultCard = root.findViewById(R.id.resultCard);
        // simplifiedAnswer is the result card itself, so showing or hiding it does the same to
        // resultCard.
        simplifiedAnswer = resultCard;
        resultText = root.findViewById(R.id.resultText);
        // resultView and simplifiedAnswerText both point at resultText; setText through any of the
        // three replaces what all three show.
        resultView = resultText;
        simplifiedAnswerText = resultText;
        resultKmapButton = root.findViewById(R.id.resultKmapButton);
        resultSopposButton = root.findViewById(R.id.resultSopposButton);
        resultCircuitButton = root.findViewById(R.id.resultCircuitButton);
        resultTtableButton = root.findViewById(R.id.resultTtableButton);
        resultSimplifyButton = root.findViewById(R.id.resultSimplifyButton);
        resultStepsButton = root.findViewById(R.id.resultStepsButton);
        resultCloseButton = root.findViewById(R.id.resultCloseButton);
        cardLearn = root.findViewById(R.id.cardLearn);
        cardMinimize = root.findViewById(R.id.cardMinimize);
        cardKmap = root.findViewById(R.id.cardKmap);
        cardCircuit = root.findViewById(R.id.cardCircuit);
        cardCircuitSim = root.findViewById(R.id.cardCircuitSim);
        cardTtable = root.findViewById(R.id.cardTtable);
        cardCalc = root.findViewById(R.id.cardCalc);
        cardSoppos = root.findViewById(R.id.cardSoppos);
        progressCardLearn = root.findViewById(R.id.progressCardLearn);
        progressCardMinimize = root.findViewById(R.id.progressCardMinimize);
        progressCardKmap = root.findViewById(R.id.progressCardKmap);
        progressCardCircuit = root.findViewById(R.id.progressCardCircuit);
        progressCardTtable = root.findViewById(R.id.progressCardTtable);
        progressCardCalc = root.findViewById(R.id.progressCardCalc);
        progressCardSoppos = root.findViewById(R.id.progressCardSoppos);
        kmap2Button = root.findViewById(R.id.kmap2Button);
        kmap3Button = root.findViewById(R.id.kmap3Button);
        kmap4Button = root.findViewById(R.id.kmap4Button);
        calcBinButton = root.findViewById(R.id.calcBinButton);
        calcOctButton = root.findViewById(R.id.calcOctButton);
        calcHexButton = root.findViewById(R.id.calcHexButton);
        calcDecButton = root.findViewById(R.id.calcDecButton);
        soppos2Button = root.findViewById(R.id.soppos2Button);
        soppos3Button = root.findViewById(R.id.soppos3Button);
        soppos4Button = root.findViewById(R.id.soppos4Button);
        soppos5Button = root.findViewById(R.id.soppos5Button);
        soppos6Button = root.findViewById(R.id.soppos6Button);
        settingsButton = root.findViewById(R.id.settingsButton);
        homepageButton = root.findViewById(R.id.homepageButton);
        aboutButton = root.findViewById(R.id.aboutButton);
        premiumButton = root.findViewById(R.id.premiumButton);
        ratingBar = root.findViewById(R.id.ratingBar);
    }

    /**
     * With attach false the caller must add root to a parent itself, and parent may be null, since
     * inflate then uses it only for layout parameters.
     */
    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflates with attachToRoot false even when attach is true, so the returned view is
        // always the layout's own root rather than parent; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attach) {
            // Needs a non-null parent on this path; adding happens before the lookups, which work
            // either way because they search from root downward.
            parent.addView(root);
        }
        // Lookups run only now, on the finished tree, so each field is set exactly once and never
        // changes afterwards.
        return new HomeBinding(root);
    }
}
