/*
 * ArrayAdapter over a MenuModel array that builds one row per position. Each row shows the entry's
 * name in MainActivity's regular typeface on one of two alternating background colours. The font
 * asset is read once, when the adapter is constructed.
 */
package dorvirix.com.tonusapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dorvirix.com.tonusapp.DataModel.MenuModel;
import dorvirix.com.tonusapp.activity.MainActivity;

public class DrawerItemCustomAdapter extends ArrayAdapter<MenuModel> {

    Context mContext;
    int layoutResourceId;
    MenuModel data[] = null;
    Typeface font;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, MenuModel[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.font = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is taken from mContext cast to Activity, so the adapter must be built with
        // an Activity context or this cast throws.
        View row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);

        LinearLayout groupBackground = (LinearLayout) row.findViewById(R.id.group_background);
        TextView name = (TextView) row.findViewById(R.id.lblListHeader);
        name.setTypeface(MainActivity.regular);
        MenuModel menuModel = data[position];
        name.setText(menuModel.name);
        // alternate row colours
        if (position % 2 == 0) {
            // Parity picks the colour: positions 0, 2 and 4 get green_gray, while 1 and 3 get
            // toolbar_color.
            groupBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_gray));
        } else {
            groupBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toolbar_color));
        }


        return row;
    }

}
