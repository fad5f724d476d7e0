// Stand-in for the phone (no device here): an empty screen that hosts a fragment no screen of the app places,
// as the screen that would place it does (Host.fragment, the run command's "fragment <class>").
package standin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class FragmentScreen extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.custom);
        setContentView(frame);
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
    }
}
