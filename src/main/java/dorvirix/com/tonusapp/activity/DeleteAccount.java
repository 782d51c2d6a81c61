package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;

/**
 * Deletes the account after a confirmation, clears what logging out clears and opens Login.
 */
public class DeleteAccount extends Activity implements View.OnClickListener {

    RelativeLayout back, delete;
    TextView backTxt;
    Typeface font;
    DataSource ds;
    SecurePreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        ds = new DataSource(this);
        prefs = new SecurePreferences(this);
        initComponents();
        initUI();
    }

    public void initComponents() {
        back = (RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        delete = (RelativeLayout) findViewById(R.id.delete);
    }

    public void initUI() {
        backTxt.setTypeface(font);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Contul si datele lui vor fi sterse definitiv. Continui?");
                builder.setNegativeButton("Nu", null);
                builder.setPositiveButton("Da", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount();
                    }
                });
                builder.create().show();
                break;
        }
    }

    public void deleteAccount() {
        ds.deleteAccount(new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                prefs.edit().remove("userId").apply();
                prefs.edit().remove("token").apply();
                gotoActivity(DeleteAccount.this, Login.class);
                finishAffinity();
            }
        });
    }

    public void gotoActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
