/*
 * Tests the sign-in flow: a correct and a wrong password, no network, what the loading screen
 * caches, loading when the blog or about answer lacks a field, and logging out from the drawer.
 * typeIn builds a fresh Login, fills both fields and clicks without waiting, so each test waits
 * for and checks the outcome itself. Session state is read back through the same SecurePreferences
 * the app writes.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import dorvirix.com.tonusapp.activity.IntermediateScreen;
import dorvirix.com.tonusapp.activity.Login;
import dorvirix.com.tonusapp.activity.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Returns the Login right after the click; the reply arrives later on the main looper.
     */
    private Login typeIn(String email, String password) {
        Login login = start(Login.class, new Intent());
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void logInStoresTheSessionAndOpensTheLoadingScreen() throws Exception {
        Login login = typeIn("ana@example.com", "secret1");
        next(IntermediateScreen.class);
        assertTrue(login.isFinishing());
        // The seed account's user id is 1, stored as the string "1".
        assertEquals("1", prefs().getString("userId", ""));
        // Only the length is checked, since the server issues a new token for each login.
        assertEquals(36, prefs().getString("token", "").length());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        Login login = typeIn("ana@example.com", "wrong");
        assertEquals("Email sau parola gresita", dialogTitle());
        // The same text appears as both the dialog's title and its message.
        assertEquals("Email sau parola gresita", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertFalse(login.isFinishing());
        // No activity was started and no token was stored, so the session stays empty after a
        // refused login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void noNetworkIsReportedBeforeAnyRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the empty token shows that no
        // login reply was handled.
        shadowOf(cm).setActiveNetworkInfo(null);
        Login login = typeIn("ana@example.com", "secret1");
        assertEquals("Nu exista conexiune la internet", dialogTitle());
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void loadingScreenCachesWhatHomeShows() throws Exception {
        signIn();
        // After sign-in the loading screen has stored the blog link, both image paths, the
        // programs and the user for the home screen.
        assertEquals(server.url() + "pages/blog", prefs().getString("blogLink", ""));
        assertEquals("images/blog.png", prefs().getString("blogImage", ""));
        assertEquals("images/about.png", prefs().getString("imageUrl", ""));
        assertTrue(prefs().getString("programs", "").contains("\"Cardio\""));
        assertTrue(prefs().getString("user", "").contains("\"Ana\""));
    }

    @Test
    public void loadingGoesOnWhenTheBlogOrAboutAnswerLacksAField() throws Exception {
        // An empty blog list and an about answer without image_url still let signIn reach
        // MainActivity; blogLink simply stays empty.
        server.seed.put("blog", new JSONArray());
        server.seed.getJSONObject("about").remove("image_url");
        signIn();
        assertEquals("", prefs().getString("blogLink", ""));
        assertTrue(prefs().getString("user", "").contains("\"Ana\""));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = signIn();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer position 5 logs out: Login starts, MainActivity finishes, and token and userId
        // are cleared.
        drawer.performItemClick(null, 5, 5);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("token", ""));
        assertEquals("", prefs().getString("userId", ""));
    }
}
