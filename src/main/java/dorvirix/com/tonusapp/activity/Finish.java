/*
 * Shows the end-of-workout screen. On creation it reports the finished training for the shared
 * Training.programId and Training.trainingId through DataSource, fills the message view from the
 * reply's "finish_msg", and resets Training.globalPosition. Leaving through the back key or the
 * back view sends the star rating and opens MainActivity. The back key always sends it; the back
 * view sends it only when nonzero. The header is sized at runtime to the status bar height plus a
 * 60 dp toolbar.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Finish extends Activity implements View.OnClickListener {

    RelativeLayout back, actionBar, relativeHeader;
    TextView backTxt, like;
    Typeface font;
    TextView calories, finishTrainingTxt;
    RatingBar ratingBar;
    DataSource ds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish);

        // The data source must exist before the request below and before either back path sends a
        // review.
        ds = new DataSource(this);
        setFullScreen();

        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // Order matters: initUI and setHeightHeader use the views that initComponents looks up,
        // and initUI needs font, which is loaded above.
        initComponents();
        initUI();
        setHeightHeader();

        Log.w("meniuu", "ProgramId:" + Training.programId);
        // The message arrives asynchronously. If the reply is not JSON or lacks "finish_msg", the
        // exception is only printed and the view keeps its layout text.
        ds.completeTraining(Training.programId, Training.trainingId, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    finishTrainingTxt.setText(obj.getString("finish_msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w("meniuu", "rezultat la finish:" + result);
            }
        });

        // Runs right after the request is started, without waiting for its reply, so the next
        // workout starts from position 0.
        Training.globalPosition = 0;
    }

    public void initComponents(){
        back = findViewById(R.id.back);
        backTxt = findViewById(R.id.backTxt);
        like = findViewById(R.id.like);
        finishTrainingTxt = findViewById(R.id.finishTrainingTxt);
        calories = findViewById(R.id.calories);
        ratingBar = findViewById(R.id.ratingBar);
        actionBar = findViewById(R.id.relativeStatusBar);
        relativeHeader = findViewById(R.id.relativeHeader);
    }

    public void initUI(){
        backTxt.setTypeface(font);
        like.setTypeface(font);
        back.setOnClickListener(this);
        // The rating bar's progress drawable is a layer list of background, secondary progress and
        // progress. This tints filled stars blue, empty stars gray and partly filled stars white.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(this, R.color.new_blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

        // Uses the bold typeface held in MainActivity's static field.
        finishTrainingTxt.setTypeface(MainActivity.bold);
    }

    @Override
    public void onBackPressed() {
        // The back key sends the rating even when it is 0. It navigates at once rather than
        // waiting for the reply.
        ds.sendReview(Training.programId, Training.trainingId, ratingBar.getRating(), new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.w("meniuu", "resultta send review:" + result);
            }
        });
        gotoActivity(this, MainActivity.class);
        // Finishes this activity and the ones below it in the task, so back from the new
        // MainActivity does not return to the workout screens.
        finishAffinity();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // The back view submits a review only for a nonzero rating. Both branches then end
                // up in MainActivity with the same cleanup.
                if(ratingBar.getRating() != 0)  {
                    ds.sendReview(Training.programId, Training.trainingId, ratingBar.getRating(), new DataSource.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.w("meniuu", "resultta send review:" + result);
                        }
                    });
                    gotoActivity(this, MainActivity.class);
                    finishAffinity();
                }else{
                    gotoActivity(this, MainActivity.class);
                    finishAffinity();
                }
                break;
        }
    }

    /**
     * Header height is the status bar height plus 60 dp in pixels. For example, a 48 px status bar
     * at density 2 gives 48 + 120 = 168 px. The status bar strip gets only the 48 px.
     */
    public void setHeightHeader(){
        int statusHeight = getStatusBarHeight();
        int toolbarHeight = dpToPx(60);


        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + toolbarHeight);
        relativeHeader.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsStatusBar =
                new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        actionBar.setLayoutParams(paramsStatusBar);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name. If it is not found, the id is 0
        // and the height stays 0, so the header is just the toolbar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the display density. For example, density 2 turns 60 into 120 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Starts the given class with a plain explicit intent that has no extras or flags.
     */
    public void gotoActivity(Context context, Class<?> gotoclass) {
        Intent intent = new Intent(context, gotoclass);
        startActivity(intent);
    }

    public void setFullScreen() {

    }
}
