// Stand-in for the app-promotion store screen (a promotion service): with no server it says that
// it has no apps to show.
package aani.appstore.apps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MainActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No apps to show");
        setContentView(text);
    }
}
