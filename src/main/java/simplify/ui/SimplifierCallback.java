/*
 * Handles the simplifier screen's one-argument callbacks, choosing the behaviour by the int given
 * at construction. Action 0 applies deep-link data, and action 1 attaches the step-by-step premium
 * feature to a layout with a SimplifierListener. Action 2 renders a finished simplification result
 * or its error card. Action 3 opens the result panel, and any other value shows or hides the
 * progress bar for a simplify status. Each branch reads the fragment's binding and throws an
 * uninitialized-property exception when it is not set.
 */
package simplify.ui;

import almetix.haze.rensator.R;
import android.content.Context;
import android.view.View;

import premium.LearnBinding;

import app.ui.binding.HintListScreenBinding;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine.Status;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import almetix.haze.rensator.ui.startup.PremiumFeature;

import java.util.List;

public final class SimplifierCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Values 0 to 3 pick their own branch; any other value is treated as the simplify-status
     * handler.
     */
    public final int action;
    public final SimplifierFragment fragment;

    public SimplifierCallback(SimplifierFragment simplifierFragment, int i) {
        this.action = i;
        this.fragment = simplifierFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                String str = (String) obj;
                SimplifierFragment simplifierFragment = this.fragment;
                // A null deep-link string is rejected before the fragment sees it.
                Intrinsics.checkNotNullParameter(str, "it");
                simplifierFragment.applyDeepLinkData(str);
                return unit;
            case 1:
                SimplifierFragment simplifierFragment2 = this.fragment;
                // The listener lets the feature binding open the upgrade screen on dismiss and
                // record ready ad ids in the fragment.
                SimplifierListener simplifierListener = new SimplifierListener(simplifierFragment2);
                LearnBinding learnBinding = LearnBinding.getInstance();
                HintListScreenBinding hintListScreenBinding = simplifierFragment2.binding;
                if (hintListScreenBinding != null) {
                    // The feature is bound to linearEight, so this must run after the binding
                    // exists.
                    learnBinding.bindFeature(hintListScreenBinding.linearEight, PremiumFeature.STEP_BY_STEP_SOLVING, simplifierListener);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                SimplifiedResultQuine simplifiedResult = (SimplifiedResultQuine) obj;
                SimplifierFragment simplifierFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(simplifiedResult, "res");
                // The same panel flags are applied before either outcome fills its views.
                simplifierFragment3.setPanelVisibility(false, false, true);
                // Only SUCCESS shows the result; FAILED and every other status go to the error
                // card.
                if (simplifiedResult.getStatus() == Status.SUCCESS) {
                    HintListScreenBinding hintListScreenBinding2 = simplifierFragment3.binding;
                    if (hintListScreenBinding2 != null) {
                        // A successful result must carry a result string; it is shown in both the
                        // subtitle and the result text, and a missing one throws.
                        String str2 = simplifiedResult.getResult();
                        if (str2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("result");
                            throw null;
                        }
                        hintListScreenBinding2.subtitleText.setText(str2);
                        String str3 = simplifiedResult.getAlternateForm();
                        // The alternate form is optional, and a missing one clears the body text.
                        if (str3 == null) {
                            str3 = "";
                        }
                        hintListScreenBinding2.bodyText.setText(str3);
                        hintListScreenBinding2.titleText.setText(simplifiedResult.getExpression());
                        String str4 = simplifiedResult.getResult();
                        if (str4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("result");
                            throw null;
                        }
                        hintListScreenBinding2.resultText.setText(str4);
                        // The result views are shown and the placeholder hidden; the error branch
                        // does the opposite with the placeholder.
                        hintListScreenBinding2.resultLayout.setVisibility(View.VISIBLE);
                        hintListScreenBinding2.resultHeader.setVisibility(View.VISIBLE);
                        hintListScreenBinding2.tableLayout.setVisibility(View.VISIBLE);
                        hintListScreenBinding2.actionsLayout.setVisibility(View.VISIBLE);
                        hintListScreenBinding2.placeholderLayout.setVisibility(View.GONE);
                        com.afollestad.recyclical.datasource.DataSource dataSource = simplifierFragment3.mcCluskyDataSource;
                        if (dataSource != null) {
                            // Clearing before addAll makes the list hold only this result's prime
                            // implicants, not those of earlier runs.
                            dataSource.clear();
                            dataSource.invalidate();
                            com.afollestad.recyclical.datasource.DataSource dataSource2 = simplifierFragment3.mcCluskyDataSource;
                            if (dataSource2 != null) {
                                // A successful result without a prime implicant list throws after
                                // the list has already been cleared.
                                List list = simplifiedResult.getPrimeImplicants();
                                if (list != null) {
                                    dataSource2.addAll(list);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("primeImp");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mcCluskyDataSource");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mcCluskyDataSource");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    HintListScreenBinding hintListScreenBinding3 = simplifierFragment3.binding;
                    if (hintListScreenBinding3 != null) {
                        Status status = simplifiedResult.getStatus();
                        // FAILED gets the failed-attempt title; any other non-success status gets
                        // the out-of-memory title.
                        String string = status == Status.FAILED ? simplifierFragment3.getString(R.string.simplify_attempt_failed) : simplifierFragment3.getString(R.string.common_title_oom);
                        hintListScreenBinding3.errorCard.setTitle(string);
                        HintListScreenBinding hintListScreenBinding4 = simplifierFragment3.binding;
                        if (hintListScreenBinding4 != null) {
                            Context requireContext = simplifierFragment3.requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                            // The message comes from the result itself and needs a context to
                            // resolve.
                            hintListScreenBinding4.errorCard.setMessage(simplifiedResult.errorMessage(requireContext));
                            HintListScreenBinding hintListScreenBinding5 = simplifierFragment3.binding;
                            if (hintListScreenBinding5 != null) {
                                hintListScreenBinding5.placeholderLayout.setVisibility(View.VISIBLE);
                                // The binding is read again before each step, and each read throws
                                // if it is not set.
                                HintListScreenBinding hintListScreenBinding6 = simplifierFragment3.binding;
                                if (hintListScreenBinding6 != null) {
                                    hintListScreenBinding6.errorLayout.setVisibility(View.VISIBLE);
                                    HintListScreenBinding hintListScreenBinding7 = simplifierFragment3.binding;
                                    if (hintListScreenBinding7 != null) {
                                        hintListScreenBinding7.errorCard.setVisibility(View.VISIBLE);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return unit;
            case 3:
                // The argument must be an Integer; any other type fails the cast.
                int intValue = ((Integer) obj).intValue();
                SimplifierFragment simplifierFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(simplifierFragment4, "this$0");
                // For example, 0 gives toggleResultPanel(true, true, false) and 2 gives
                // toggleResultPanel(true, false, false).
                simplifierFragment4.toggleResultPanel(true, intValue == 0, false);
                return unit;
            default:
                SimplifierViewModel.SimplifyStatus simplifyStatus = (SimplifierViewModel.SimplifyStatus) obj;
                SimplifierFragment simplifierFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(simplifierFragment5, "this$0");
                Intrinsics.checkNotNullParameter(simplifyStatus, "it");
                // SIMPLIFYING also changes the panels; every other status only hides the progress
                // bar and leaves the panels as they are.
                if (simplifyStatus == SimplifierViewModel.SimplifyStatus.SIMPLIFYING) {
                    simplifierFragment5.setPanelVisibility(true, false, false);
                    HintListScreenBinding hintListScreenBinding8 = simplifierFragment5.binding;
                    if (hintListScreenBinding8 != null) {
                        hintListScreenBinding8.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    HintListScreenBinding hintListScreenBinding9 = simplifierFragment5.binding;
                    if (hintListScreenBinding9 != null) {
                        hintListScreenBinding9.progressBar.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return unit;
        }
    }
}
