package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loading screen that fetches and stores data in a fixed chain: programs, blog link, about, user,
 * then MainActivity. Each request starts only from the previous success callback. A blog or about
 * answer that can't be read leaves its entries unstored, and the chain goes on.
 */
public class IntermediateScreen extends Activity{


    DataSource ds;
    SecurePreferences prefs;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intermediate_screen);
        ds=new DataSource(this);
        prefs=new SecurePreferences(this);
        text=(TextView)findViewById(R.id.text);
        getPrograms();
        setHeightHeader();
    }
    public void setHeightHeader(){
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        // Header height is 60 dp plus the status bar, with top padding so the content sits below
        // the bar.
        int h = dpToPx(60) + getStatusBarHeight();
        header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
        header.setPadding(0,getStatusBarHeight(),0,0);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the display density. Example: density 2 turns 60 dp into 120 px.
        return Math.round(dp * displayMetrics.density);
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Falls back to 0 when the platform dimension is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void getPrograms(){
        text.setText("Se incarca programele");
        ds.getPrograms(false, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw response is stored unparsed under "programs".
                prefs.edit().putString("programs", result).commit();
                getBlogLink();
            }
        });
    }

    public void getBlogLink(){
        ds.getBlogLink(false, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray obj=new JSONArray(result);
                    // Only the first entry is used. An empty array throws here, and the blog
                    // screen then asks the server itself.
                    JSONObject jSlide=obj.getJSONObject(0);

                    prefs.edit().putString("blogLink", jSlide.getString("source_url")).commit();
                    prefs.edit().putString("blogImage", jSlide.getString("image_url")).commit();
                }catch(Exception e){
                    e.printStackTrace();
                }
                getAbout();
            }
        });
    }

    public void getAbout(){
        text.setText("Se incarca datele generale");
        ds.getAbout(false, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj=new JSONObject(result);
                    prefs.edit().putString("imageUrl", obj.getString("image_url")).commit();
                    // The content entry holds the response's content, or an empty string without
                    // one.
                    prefs.edit().putString("content", obj.optString("content")).commit();
                }catch(Exception e){
                    e.printStackTrace();
                }
                getUserProfile();
            }
        });
    }

    public void getUserProfile(){
        ds.getUser( new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                prefs.edit().putString("user", result).commit();
                gotoActivity(IntermediateScreen.this, MainActivity.class);
                // Clears this screen and those below it from the task, so back does not return to
                // the loading screen.
                finishAffinity();
            }
        });
    }

    public void gotoActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }
}
