/*
 * Holds the outcome of one simplification, keyed by a status. The success constructor stores the
 * expression text, prime implicants, result and details. The failed constructor stores an error
 * message, and the int constructor stores a string resource id under a status the caller chooses.
 * resolveMessage turns either one into text. Equality and hashing use only the status.
 */
package simplify.ui;

import android.content.Context;

import almetix.haze.rensator.ui.simplify.SimplifierViewModel$SimplifiedResultQuine$Status;

import java.util.List;

public final class SimplifiedResultQuine {
    public String details;
    public String errorMessage;
    public List primeImp;
    public String result;

    /**
     * Used only when errorMessage is null; resolveMessage then looks it up in the context.
     */
    public Integer stringResId;
    public final SimplifierViewModel$SimplifiedResultQuine$Status status;
    public String text;

    public SimplifiedResultQuine(SimplifierViewModel$SimplifiedResultQuine$Status status) {
        U6.g_2.f(status, "status");
        this.status = status;
        // Text starts empty, so results that are not successes still carry a non-null text.
        this.text = "";
    }

    /**
     * Prefers the stored message, then the resource id, then "". For example, a failed result
     * built with "bad input" returns it without using the context.
     */
    public final String resolveMessage(Context context) {
        String string;
        String str = this.errorMessage;
        if (str != null) {
            return str;
        }
        Integer num = this.stringResId;
        if (num == null) {
            return "";
        }
        string = context.getString(num.intValue());
        U6.g_2.e(string, "getString(...)");
        return string;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimplifiedResultQuine)) {
            return false;
        }
        SimplifiedResultQuine simplifiedResult = (SimplifiedResultQuine) o;
        // Only the status is compared, so two successes with different results are equal; sets or
        // maps of these keep one per status.
        return this.status == simplifiedResult.status;
    }

    @Override
    public final int hashCode() {
        return this.status.hashCode();
    }

    @Override
    public final String toString() {
        return "SimplifiedResultQuine(status=" + this.status + ")";
    }

    public SimplifiedResultQuine(int i, SimplifierViewModel$SimplifiedResultQuine$Status status) {
        this(status);
        // The status is whatever the caller passes, so the message id can pair with any status.
        this.stringResId = Integer.valueOf(i);
    }

    public SimplifiedResultQuine(String str, String str2, String str3, List list) {
        // This constructor always produces SUCCESS and rejects a null implicant list.
        this(SimplifierViewModel$SimplifiedResultQuine$Status.SUCCESS);
        U6.g_2.f(list, "primeImp");
        this.text = str;
        this.primeImp = list;
        this.result = str2;
        this.details = str3;
    }

    public SimplifiedResultQuine(String str) {
        // This constructor always produces FAILED.
        this(SimplifierViewModel$SimplifiedResultQuine$Status.FAILED);
        this.errorMessage = str;
    }
}
