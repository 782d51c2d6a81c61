/*
 * The app's start here: the launcher activity (Login) under Robolectric, against the stub API
 * server. Prints what the login screen shows, signs in with the seed account and prints the home
 * screen. Run it with the README's start command; the test run leaves it out.
 */
package dorvirix.com.tonusapp.stub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.AppTest;
import dorvirix.com.tonusapp.activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        print("Login", login);
        Activity home = signIn();
        RecyclerView list = home.findViewById(dorvirix.com.tonusapp.R.id.homeRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        print("Home", home);
    }

    private static void print(String title, Activity activity) {
        System.out.println("==== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
