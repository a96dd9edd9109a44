/*
 * Failure callback for both config downloads in RemoteFetchTask's chain; it takes no further
 * action.
 */
package billing;

import com.google.android.gms.tasks.OnFailureListener;

public final class ConfigFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        int configKind = RemoteFetchTask.KIND_CONFIG;
    }
}
