package dorvirix.com.tonusapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.activity.Login;
import dorvirix.com.tonusapp.activity.MainActivity;
import dorvirix.com.tonusapp.stub.ApiServer;

import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs each test against a fresh stub API server, with Constants pointed at it, and starts screens
 * the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Android creates the manifest's content providers when the app starts; Robolectric waits
        // for a first use.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "dorvirix.com.tonusapp.FacebookInitProvider");
        server = new ApiServer();
        Constants.URL = server.url() + "api/";
        Constants.URLIMAGE = server.url();
    }

    /**
     * Lets the image and network work still under way deliver on this test's main looper, so that
     * none of it lands in the next test.
     */
    @After
    public void stopServer() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next activity that the app started, created and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title of the dialog shown last (Util.customDialog shows its text as the title). */
    protected static String dialogTitle() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected static SecurePreferences prefs() {
        return new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks for the payment page as the payment WebView does; the server opens an unpaid order, whose
     * id is returned.
     */
    protected static int openOrder(String url, String bearer) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Authorization", bearer);
        Matcher order = Pattern.compile("value=\"(\\d+)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(order.find());
        return Integer.parseInt(order.group(1));
    }

    /** Orders a program and pays the order with the billing stand-in's test call. */
    protected int orderAndPay(int programId) throws Exception {
        int orderId = openOrder(Constants.URL + "mobilpay/user/1/program/" + programId + "/",
                "Bearer " + prefs().getString("token", ""));
        server.pay(orderId);
        return orderId;
    }

    /** Signs in with the seed account through Login and the loading screen, up to MainActivity. */
    protected MainActivity signIn() throws InterruptedException {
        Login login = start(Login.class, new Intent());
        ((TextView) login.findViewById(R.id.email)).setText("ana@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        click(login, R.id.login);
        next(dorvirix.com.tonusapp.activity.IntermediateScreen.class);
        return next(MainActivity.class);
    }
}
