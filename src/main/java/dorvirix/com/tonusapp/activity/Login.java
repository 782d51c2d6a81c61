/*
 * Signs a user in and hands over to the loading screen. A click on the login layout passes the raw
 * e-mail and password text to DataSource.login. Its success callback parses the reply as JSON,
 * writes the token and user_id into SecurePreferences, starts IntermediateScreen and finishes this
 * activity.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: signs in with e-mail and password, stores "token" and "userId", then opens the
 * loading screen. A refused login is reported by DataSource and the screen stays.
 */
public class Login extends Activity implements View.OnClickListener {

    EditText email, password;
    RelativeLayout login;
    DataSource ds;
    SecurePreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Both helpers are built before initComponents registers the click listener, so onClick
        // can rely on them being set.
        ds = new DataSource(this);
        prefs = new SecurePreferences(this);
        initComponents();
    }

    public void initComponents() {
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        login = (RelativeLayout) findViewById(R.id.login);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view argument is ignored because only the login layout has this listener; the texts
        // go out as typed, with no trimming or empty check here.
        ds.login(email.getText().toString(), password.getText().toString(), new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    prefs.edit().putString("token", obj.getString("token")).commit();
                    // Each key gets its own edit and commit, so if the reply has a token but no
                    // "user_id", the token is already saved when getString throws.
                    prefs.edit().putString("userId", obj.getString("user_id")).commit();
                    gotoActivity(Login.this, IntermediateScreen.class);
                    // Finishing removes Login from the back stack, so back from the next screens
                    // does not return here.
                    finish();
                } catch (JSONException e) {
                    // A malformed reply is only printed; nothing is stored beyond what was
                    // committed and the screen stays.
                    e.printStackTrace();
                }
            }
        });
    }

    public void gotoActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
