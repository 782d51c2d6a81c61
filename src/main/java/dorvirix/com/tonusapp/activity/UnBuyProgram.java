/*
 * Shows a program the user hasn't bought, picked by position from HomeFragment.arrayList using the
 * "globalPosition" extra. onCreate fills in the name, description, price and any discounted price,
 * shows the image in grayscale and disables buying while the status is "Procesare". It then asks
 * DataSource whether demo access exists, and the demo button's visibility follows the JSON reply.
 * Buy opens Terms with the program id, and demo opens ProgramDetails with the same position.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.ProgramModel;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.Fragments.HomeFragment;
import dorvirix.com.tonusapp.R;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnBuyProgram extends Activity  implements View.OnClickListener{

    TextView backTxt;
    TextView rightArrow;

    TextView programName;
    TextView descriptionProgram;
    TextView name;
    TextView detailsProgram;
    TextView price;
    TextView pending;
    TextView description;
    TextView txtBuy;

    ImageView image;
    ImageView imageProgram;

    RelativeLayout back;
    RelativeLayout header;
    RelativeLayout buy;
    RelativeLayout promoContent;
    RelativeLayout demo;

    TextView demoIcon;

    Typeface font;

    Bundle extras;
    TextView promoName;
    TextView promoPrice;
    ProgramModel programModel;
    DataSource ds;
    /**
     * For example 100 minus a discount of 20.01 gives 79.99, and 79.999 rounds to "80", which
     * comes back as 80.0.
     */
    double roundTwoDecimals(double d) {

        // fixed '.' separator so Double.valueOf can parse the result in any locale
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.program_unbuy);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        initComponents();
        initUI();

        ds = new DataSource(this);


        // get data
        extras = getIntent().getExtras();

        if (extras != null) {
            // A missing position key reads as 0, which selects the first program in the shared
            // list.
            this.programModel = HomeFragment.arrayList.get(extras.getInt("globalPosition"));

            description.setText(this.programModel.getDescription());
            programName.setText(this.programModel.getName());

            if (this.programModel.getDiscount() > 0) {
                // The discount is an amount subtracted from the price, not a percentage: a price
                // of 100 and a discount of 25 show ": 75.0 RON  ".
                double discountValue = this.programModel.getPrice() - this.programModel.getDiscount();

                promoContent.setVisibility(View.VISIBLE);
                // The original price is struck through only when a promotion is shown.
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                promoPrice.setText(": " + roundTwoDecimals(discountValue) + " RON  ");
            }
            else {
                promoContent.setVisibility(View.GONE );
                // The promo block is hidden in this branch, so this text isn't visible.
                promoPrice.setText(": " + roundTwoDecimals(this.programModel.getDiscount()) + " RON");
            }
            price.setText(":" +this.programModel.getPrice() + " RON");
            name.setText(this.programModel.getName());

            // While the status is "Procesare" the buy button is disabled and shows a processing
            // label; any other status enables it.
            if(this.programModel.getStatus().equals("Procesare")){
                txtBuy.setText("Procesare...");
                buy.setEnabled(false);
            }else{
                buy.setEnabled(true);
                txtBuy.setText("Cumpara");
            }

            String imageUrl = Constants.URLIMAGE + this.programModel.getImage();
            Glide.with(this).load(imageUrl).into(imageProgram);

            // show the image in grayscale
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageProgram.setColorFilter(filter);

            // Asynchronous: until the reply arrives the demo button keeps its layout visibility,
            // and a missing or malformed "demo_access" is logged without changing it.
            ds.getDemoStatus(this.programModel.getId(), new DataSource.VolleyCallback(){
                @Override
                public void onSuccess(String result){

                    try {
                        JSONObject obj = new JSONObject(result);

                        if(obj.getBoolean("demo_access")){
                            demo.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE keeps the button's space in the layout, unlike GONE.
                            demo.setVisibility(View.INVISIBLE );
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // Here the header is 60dp tall with the status-bar height used only as a top margin, not
        // added to the height.
        setHeightHeader();
    }

    /**
     * At density 3, 60dp becomes 180px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public void setHeightHeader(){
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

        int height = dpToPx(60);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        header.setLayoutParams(layoutParams);
    }

    public void initComponents(){
        image = (ImageView) findViewById(R.id.image);
        // description and detailsProgram are both bound to the same view, R.id.detailsProgram.
        description = (TextView) findViewById(R.id.detailsProgram);
        price = (TextView) findViewById(R.id.price);
        buy = (RelativeLayout) findViewById(R.id.buy);
        back = (RelativeLayout) findViewById(R.id.back);
        header = (RelativeLayout) findViewById(R.id.header);
        backTxt = (TextView) findViewById(R.id.backTxt);
        rightArrow = (TextView) findViewById(R.id.rightArrow);
        programName = (TextView) findViewById(R.id.programName);
        descriptionProgram = (TextView) findViewById(R.id.descriptionProgram);
        name = (TextView) findViewById(R.id.name);
        detailsProgram = (TextView) findViewById(R.id.detailsProgram);
        pending = (TextView) findViewById(R.id.pendingTxt);
        txtBuy = (TextView) findViewById(R.id.textBuy);
        imageProgram = (ImageView) findViewById(R.id.imageProgram);
        promoContent = (RelativeLayout) findViewById(R.id.promoContent);
        promoName = (TextView) findViewById(R.id.namePromo);
        promoPrice = (TextView) findViewById(R.id.pricePromo);
        demo = (RelativeLayout) findViewById(R.id.demo);
        demoIcon = (TextView) findViewById(R.id.demoIcon);
    }

    public void initUI(){
        backTxt.setTypeface(font);
        rightArrow.setTypeface(font);
        demoIcon.setTypeface(font);

        back.setOnClickListener(this);
        buy.setOnClickListener(this);
        demo.setOnClickListener(this);

        programName.setTypeface(MainActivity.bold);
        descriptionProgram.setTypeface(MainActivity.bold);
        name.setTypeface(MainActivity.bold);
        promoName.setTypeface(MainActivity.bold);

        // Because of the shared id, this regular typeface applies to the program description set
        // in onCreate.
        detailsProgram.setTypeface(MainActivity.regular);
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                Bundle bundle = new Bundle();
                // Terms receives only the program id.
                bundle.putInt("id", this.programModel.getId());
                gotoActivity(UnBuyProgram.this, Terms.class, bundle);
                break;
            case R.id.demo:
                Bundle bundle2 = new Bundle();
                // The same position is forwarded under the same key.
                bundle2.putInt("globalPosition", extras.getInt("globalPosition"));
                gotoActivity(UnBuyProgram.this, ProgramDetails.class, bundle2);
                break;
        }
    }

    /**
     * The bundle is attached as the intent's extras before the activity starts.
     */
    public void gotoActivity(Context from, Class<?> to, Bundle bundle){
        Intent i = new Intent(from, to);
        i.putExtras(bundle);
        startActivity(i);
    }
}
