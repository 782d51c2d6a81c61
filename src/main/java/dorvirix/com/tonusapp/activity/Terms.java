/*
 * Collects billing details before paying for a program. onCreate loads the asset font and
 * SecurePreferences, finds and wires the views, then pre-fills nine address fields from the user
 * JSON cached under "user". Back only finishes. Next refuses to go on until the accept box is
 * ticked, then copies the program id and every field, voucher included, into a Bundle that starts
 * MobilPay. Edits made here are not written back to the cache; they travel only in that Bundle.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvirix.com.tonusapp.DataModel.UserModel;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;
import dorvirix.com.tonusapp.Util.SecurePreferences;

/**
 * Sale terms and billing data for the program in the "id" extra. The fields start from the cached
 * user; once the terms are accepted, MobilPay opens with the billing data and the voucher.
 */
public class Terms extends Activity implements View.OnClickListener {

    RelativeLayout back, next;
    TextView backTxt;
    CheckBox accept;
    /**
     * The first nine of these mirror the user's address parts; voucherCode has no cached value and
     * always starts empty.
     */
    EditText name, lastName, street, number, block, sector, apartment, city, country, voucherCode;
    Typeface font;
    SecurePreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);
        // Only backTxt is drawn with this asset font.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        prefs = new SecurePreferences(this);
        // initComponents has to run first: initUI and fillBillingData use the views it finds and
        // would hit null fields otherwise.
        initComponents();
        initUI();
        fillBillingData();
    }

    public void initComponents() {
        back = (RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        next = (RelativeLayout) findViewById(R.id.next);
        accept = (CheckBox) findViewById(R.id.accept);
        name = (EditText) findViewById(R.id.name);
        lastName = (EditText) findViewById(R.id.last_name);
        street = (EditText) findViewById(R.id.street);
        number = (EditText) findViewById(R.id.number);
        block = (EditText) findViewById(R.id.block);
        sector = (EditText) findViewById(R.id.sector);
        apartment = (EditText) findViewById(R.id.apartment);
        city = (EditText) findViewById(R.id.city);
        country = (EditText) findViewById(R.id.country);
        voucherCode = (EditText) findViewById(R.id.voucherCode);
    }

    public void initUI() {
        backTxt.setTypeface(font);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * The stored user can hold the text "null" for unset parts; those fields stay empty.
     */
    public void fillBillingData() {
        // An absent "user" entry is passed on as an empty string.
        UserModel user = ParserUtility.parseUser(prefs.getString("user", ""));
        // The values and fields arrays are parallel: values[i] fills fields[i], so both must keep
        // the same order. For example, index 2 puts the street into the street field.
        String[] values = {user.getName(), user.getLastName(), user.getStreet(), user.getNumber(), user.getBlock(),
                user.getSector(), user.getApartment(), user.getCity(), user.getCountry()};
        EditText[] fields = {name, lastName, street, number, block, sector, apartment, city, country};
        for (int i = 0; i < fields.length; i++) {
            // A null part or the text "null" is skipped, so a user without a block leaves the
            // block field blank instead of showing "null".
            if (values[i] != null && !values[i].equals("null")) {
                fields[i].setText(values[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Without the tick, the toast is shown and break leaves the screen as it is, with
                // nothing sent.
                if (!accept.isChecked()) {
                    Toast.makeText(getApplicationContext(), "Accepta termenii si conditiile", Toast.LENGTH_LONG).show();
                    break;
                }
                Bundle bundle = new Bundle();
                // A missing "id" extra is forwarded as programId 0.
                bundle.putInt("programId", getIntent().getIntExtra("id", 0));
                // Empty fields are sent as empty strings, not left out of the Bundle.
                bundle.putString("name", name.getText().toString());
                bundle.putString("lastName", lastName.getText().toString());
                bundle.putString("street", street.getText().toString());
                bundle.putString("number", number.getText().toString());
                bundle.putString("block", block.getText().toString());
                bundle.putString("sector", sector.getText().toString());
                bundle.putString("apartment", apartment.getText().toString());
                bundle.putString("city", city.getText().toString());
                bundle.putString("country", country.getText().toString());
                bundle.putString("voucherCode", voucherCode.getText().toString());
                // Terms is not finished, so back from MobilPay returns here with the typed fields
                // kept.
                gotoActivity(this, MobilPay.class, bundle);
                break;
        }
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // putExtras copies every entry of the bundle into the intent's extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
