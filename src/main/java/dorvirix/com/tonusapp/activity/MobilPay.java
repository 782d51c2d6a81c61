/*
 * Shows a payment page in a WebView after saving the buyer's name and address. onCreate reads
 * userId from SecurePreferences, looks up views, places webView below the status bar, copies the
 * extras with initData, and calls sendUser; on success it refreshes the stored user and calls
 * toMobilePay. toMobilePay builds the payment URL, sends the stored token as a Bearer header, and
 * watches page starts. A URL containing "programs" ends the flow by opening FinishedPayment with
 * the text after the last "=" as orderId.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.HashMap;
import java.util.Map;

public class MobilPay extends Activity {

    Typeface font;
    WebView webView;
    SharedPreferences prefs;
    RelativeLayout background;
    DataSource ds;
    ImageView image;
    /**
     * Built in toMobilePay; empty until then.
     */
    String url="";
    int userId, programId;
    String voucherCode, name, lastName, street, city, number, country, apartment, block, sector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobil_pay_webview);

        font = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        ds = new DataSource(this);


        prefs = new SecurePreferences(this);
        // 0 when nothing is stored, and placed in the URL as it is.
        userId = prefs.getInt("userId", 0);

        initComponents();
        Bundle extras = this.getIntent().getExtras();
        // Needs webView, so it must follow initComponents.
        setHeightHeader();

        // Without extras no request is sent, no page loads and the loading overlay stays visible.
        if (extras != null) {
            initData(extras);
            // The payment page opens only after sendUser succeeds, and only while this screen is
            // still open. The user refresh runs alongside it and is not awaited by toMobilePay.
            ds.sendUser(name, lastName, null, null, 0, 0, 0, 0, 0, 0, street, city, number, apartment, country, block, sector, new DataSource.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    ds.getUser(new DataSource.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Stores the result under the "user" key that
                            // MainActivity.fillDrawerHeader parses.
                            prefs.edit().putString("user", result).commit();

                        }
                    });

                    if (webView != null) {
                        toMobilePay();
                    }
                }
            });
        }
    }

    public void setHeightHeader() {

        // Fills the parent but starts below the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        params.setMargins(0, getStatusBarHeight(), 0, 0);
        webView.setLayoutParams(params);

    }
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public void initComponents(){

        background=(RelativeLayout)findViewById(R.id.background);
        webView=(WebView)findViewById(R.id.webview);
        image=(ImageView)findViewById(R.id.image);

        // Loads gif1 into the loading image, resized to 300 by 300.
        Glide.with(this)
                .load(R.drawable.gif1)
                .override(300, 300)
                .into(new GlideDrawableImageViewTarget(image));
    }



    public void gotoActivity(Context ct, Class<?> classIntent,Bundle bundle) {
        Intent intent = new Intent(ct, classIntent);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    public void gotoActivity(Context ct, Class<?> classIntent) {
        Intent intent = new Intent(ct, classIntent);
        startActivity(intent);

    }




    /**
     * A missing key leaves its string null and programId 0.
     */
    private void initData(Bundle bundle) {

        programId = bundle.getInt("programId");
        name = bundle.getString("name");
        lastName = bundle.getString("lastName");
        street = bundle.getString("street");
        number = bundle.getString("number");
        block = bundle.getString("block");
        sector = bundle.getString("sector");
        apartment = bundle.getString("apartment");
        city = bundle.getString("city");
        country = bundle.getString("country");
        voucherCode = bundle.getString("voucherCode");


    }

    private void toMobilePay() {
        // A null voucherCode becomes the text "null" in the path. For example, user 12, program 3
        // and code ABC give Constants.URL + "mobilpay/user/12/program/3/ABC".
        url = Constants.URL+"mobilpay/user/" + userId + "/program/" + programId + "/" + voucherCode;
        webView.getSettings().setJavaScriptEnabled(true);
        Map<String, String> headers = new HashMap<>();
        // Sent only with the first load; pages loaded through shouldOverrideUrlLoading use loadUrl
        // without headers.
        headers.put("Authorization", "Bearer " + prefs.getString("token", ""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For "…/programs?orderId=987" the orderId is "987"; with no "=" in the URL,
                // lastIndexOf returns -1 and the whole URL becomes the orderId.
                if (url.contains("programs")) {
                    view.stopLoading();
                    webView.stopLoading();
                    webView.destroy();
                    String orderId = url.substring(url.lastIndexOf("=")+1);


                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    gotoActivity(MobilPay.this, FinishedPayment.class,bundle);
                    // Closes this screen so Back does not return to the payment page.
                    finish();



                } else {
                    super.onPageStarted(view, url, favicon);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w("meniuu", "url in finish:" + url);
                // Hides the loading overlay after any page finishes, including redirects.
                background.setVisibility(View.GONE);
            }

        });




        webView.loadUrl(url, headers);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field makes the sendUser callback skip toMobilePay once the screen is gone.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
