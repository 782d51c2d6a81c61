package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;

/**
 * Changes the password: the current one and the new one go to the server. On success it says so
 * and returns to the profile; a wrong current password is reported by DataSource.
 */
public class ChangePassword extends Activity implements View.OnClickListener {

    RelativeLayout back, save;
    TextView backTxt;
    EditText oldPassword, newPassword;
    Typeface font;
    DataSource ds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        ds = new DataSource(this);
        initComponents();
        initUI();
    }

    public void initComponents() {
        back = (RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        save = (RelativeLayout) findViewById(R.id.save);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
    }

    public void initUI() {
        backTxt.setTypeface(font);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                ds.changePassword(oldPassword.getText().toString(), newPassword.getText().toString(), new DataSource.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(getApplicationContext(), "Parola a fost schimbata", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                break;
        }
    }
}
