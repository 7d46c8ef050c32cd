// Stand-in for the app-promotion list download (a promotion service): no promotion server is
// reachable, so the result is always null.
package nikunj.paradva.jasonads;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class d extends AsyncTask<ArrayList, Void, ArrayList<HashMap<String, String>>> {
    public d(Context context, String url) {
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(ArrayList... params) {
        return null;
    }
}
