// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
// The checkout screen closes at once as cancelled by the user, with no payment data.
package lk.payhere.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lk.payhere.androidsdk.model.StatusResponse;

public class PHMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PHResponse<StatusResponse> response = new PHResponse<>(StatusResponse.Status.CANCELED.value(), null);
        Intent data = new Intent();
        data.putExtra(PHConstants.INTENT_EXTRA_RESULT, response);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }
}
