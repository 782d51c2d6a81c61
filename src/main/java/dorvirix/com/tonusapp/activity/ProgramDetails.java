/*
 * Shows one training program, picked by the index passed as the globalPosition extra into
 * HomeFragment.arrayList, and offers three entries. Introduction and nutrition open DisplayPdf
 * with that program's document URL and its name as title. Training opens CalendarActivity with the
 * program id. Back closes the screen, and the header is sized to cover the status bar.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.Fragments.HomeFragment;
import dorvirix.com.tonusapp.R;

public class ProgramDetails extends Activity implements View.OnClickListener {
    /**
     * Index into HomeFragment.arrayList; every click handler reads the program at this index.
     */
    RelativeLayout back, introduction, nutrition, training;
    int position;
    Typeface font;
    TextView backTxt, programName, introductionTxt, nutritionTxt, trainingTxt,introductionText, nutritionText,trainingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_details);
        font=Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        initComponents();
        initUI();
        // Without extras, position stays 0, the name is not set, and the entries open program 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            position = bundle.getInt("globalPosition");
            programName.setText(HomeFragment.arrayList.get(position).getName());
        }
        setHeightHeader();

    }

    public void initComponents(){
        back=(RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        programName = (TextView) findViewById(R.id.programName);
        introduction = (RelativeLayout) findViewById(R.id.linear_introduction);
        nutrition = (RelativeLayout) findViewById(R.id.linear_nutrition);
        training = (RelativeLayout) findViewById(R.id.linear_training);
        introductionTxt = (TextView) findViewById(R.id.introduction);
        nutritionTxt = (TextView) findViewById(R.id.nutrition);
        trainingTxt = (TextView) findViewById(R.id.training);
        introductionText =(TextView) findViewById(R.id.introductionTxt);
        nutritionText = (TextView) findViewById(R.id.nutritionTxt);
        trainingText = (TextView) findViewById(R.id.trainingTxt);


    }

    /**
     * Entries are clickable through their layouts. The text views inside them only carry the icon
     * font or the bold labels from MainActivity.
     */
    public void initUI(){
        back.setOnClickListener(this);
        introduction.setOnClickListener(this);
        nutrition.setOnClickListener(this);
        training.setOnClickListener(this);
        backTxt.setTypeface(font);
        introductionTxt.setTypeface(font);
        nutritionTxt.setTypeface(font);
        trainingTxt.setTypeface(font);
        introductionText.setTypeface(MainActivity.extraBold);
        nutritionText.setTypeface(MainActivity.extraBold);
        trainingText.setTypeface(MainActivity.extraBold);
        programName.setTypeface(MainActivity.bold);
    }
    /**
     * Header height is 60 dp plus the status bar, with matching top padding; for example, 180 px
     * plus a 72 px bar gives 252 px.
     */
    public void setHeightHeader(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.header);
        int height = dpToPx(60) + getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setPadding(0, getStatusBarHeight(),0,0);

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // dp times the display density, rounded; for example, 60 dp at density 3 gives 180 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Reads the platform status_bar_height dimension in pixels, or returns 0 when it is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The bundle declared in the introduction case is in scope for the whole switch, so the later
     * cases assign it rather than declare a new one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.linear_introduction:
                Bundle bundle = new Bundle();
                // DisplayPdf gets the document under "URL" and the program name under "title".
                bundle.putString("URL",HomeFragment.arrayList.get(position).getIntroductionUrl());
                bundle.putString("title",HomeFragment.arrayList.get(position).getName());
                gotoActivity(this,DisplayPdf.class, bundle);
                break;
            case R.id.linear_nutrition:
                bundle =new Bundle();
                bundle.putString("URL",HomeFragment.arrayList.get(position).getNutritionUrl());
                bundle.putString("title",HomeFragment.arrayList.get(position).getName());
                gotoActivity(this,DisplayPdf.class, bundle);
                break;
            case R.id.linear_training:
                bundle=new Bundle();
                // CalendarActivity gets the program id under "programId", the same key the pause
                // screen's quit prompt uses.
                bundle.putInt("programId",HomeFragment.arrayList.get(position).getId());
                gotoActivity(this,CalendarActivity.class,bundle);
                break;
        }
    }

    /**
     * Starts cls without extras; the overload below attaches bundle.
     */
    public void gotoActivity(Context packageContext, Class <?> cls){
        Intent intent = new Intent(packageContext,cls);
        startActivity(intent);
    }
    public void gotoActivity(Context packageContext, Class <?> cls, Bundle bundle){
        Intent intent = new Intent(packageContext,cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
