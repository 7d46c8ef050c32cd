// Stand-in for the app-promotion grid adapter (a promotion service): one line of text per app.
package nikunj.paradva.jasonads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class b extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> apps;

    public b(Context context, ArrayList<HashMap<String, String>> apps) {
        this.context = context;
        this.apps = apps;
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setText(String.valueOf(apps.get(position).values()));
        return text;
    }
}
