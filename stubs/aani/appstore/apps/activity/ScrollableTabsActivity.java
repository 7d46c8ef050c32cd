// Stand-in for the app-promotion service's start-up task: with no server there is nothing to fetch.
package aani.appstore.apps.activity;

import android.content.Context;
import android.os.AsyncTask;

public class ScrollableTabsActivity {
    public static class a extends AsyncTask<Void, Void, Void> {
        public a(Context context) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
