/*
 * Shows the outcome of a payment. It reads "orderId" from the launching intent, asks DataSource
 * for that order's payment information, and turns the reply's "purchase-status" into a message and
 * text color. The OK view and the back key both open IntermediateScreen and close the screens
 * below this one.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishedPayment extends Activity implements View.OnClickListener {
    RelativeLayout ok;
    String orderId;
    TextView txt;

    String msgTxt;

    TextView okTxt;
    Typeface font;
    DataSource ds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_payment);
        // The font must be loaded before initComponents, which applies it to okTxt.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        ds = new DataSource(this);
        initComponents();

        Bundle extras = getIntent().getExtras();

        // With no extras there is no request, and txt keeps its layout text. If extras exist but
        // lack "orderId", getString returns null and that null is still passed on.
        if (extras != null) {
            orderId = extras.getString("orderId");
            getInformation();
        }
    }

    public void initComponents() {
        txt = findViewById(R.id.txt);
        okTxt = findViewById(R.id.rightArrow);
        okTxt.setTypeface(font);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
    }

    public void getInformation() {
        ds.getPaymentInformation(orderId, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only three status values are handled. Any other value matches no case, so
                    // msgTxt keeps its previous value (null on the first reply) and the color is
                    // unchanged. A missing key throws and is caught below, leaving the text
                    // untouched.
                    switch (obj.getString("purchase-status")) {
                        case "Procesare":
                            msgTxt = "Plata este in curs de procesare. \nVa multumim!";
                            txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.new_blue));
                            break;
                        case "Anulata":
                            msgTxt = "Plata a fost anulata.";
                            txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_soft));
                            break;
                        case "Finalizata":
                            msgTxt = "Plata a fost facuta cu succes. \nVa multumim!";
                            txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_color));
                            break;
                    }
                    txt.setText(msgTxt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok:
                // Opening IntermediateScreen and then calling finishAffinity clears this screen
                // and those beneath it in the task, so back will not return to the payment flow.
                gotoActivity(this, IntermediateScreen.class);
                finishAffinity();
                break;
        }

    }

    public void gotoActivity(Context context, Class<?> gotoclass) {
        Intent intent = new Intent(context, gotoclass);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key behaves exactly like the OK view.
        gotoActivity(this, IntermediateScreen.class);
    finishAffinity();
    }
}
