/*
 * Contract for feature constants that expose a name and a Context-dependent description.
 */
package premium;

import android.content.Context;

public interface FeatureInfo {
    String getName();

    String toDescription(Context context);
}
