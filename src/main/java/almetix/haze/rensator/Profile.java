/*
 * Profile screen activity; it only inflates the activity_profile layout and holds no logic of its
 * own.
 */
package almetix.haze.rensator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Profile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }
}
