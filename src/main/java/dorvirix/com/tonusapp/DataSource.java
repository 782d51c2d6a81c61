package dorvirix.com.tonusapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.Util.Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls to its web API (Constants.URL), made with Volley. Every request carries the
 * stored token as a bearer header, and "userId" names the user. A missing network and a failed
 * request are reported with Util.customDialog; the callback runs only on success.
 */
public class DataSource {

    public interface VolleyCallback {
        void onSuccess(String result);
    }

    private static RequestQueue queue;

    private final Context ctx;
    private final SecurePreferences prefs;

    public DataSource(Context ctx) {
        this.ctx = ctx;
        this.prefs = new SecurePreferences(ctx);
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
    }

    public void login(String email, String password, VolleyCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        send(Request.Method.POST, "login", params, true, callback);
    }

    public void getPrograms(boolean progress, VolleyCallback callback) {
        send(Request.Method.GET, "programs", null, progress, callback);
    }

    public void getBlogLink(boolean progress, VolleyCallback callback) {
        send(Request.Method.GET, "blog", null, progress, callback);
    }

    public void getAbout(boolean progress, VolleyCallback callback) {
        send(Request.Method.GET, "about", null, progress, callback);
    }

    public void getProgramIntro(VolleyCallback callback) {
        send(Request.Method.GET, "programIntro", null, false, callback);
    }

    public void getUser(VolleyCallback callback) {
        send(Request.Method.GET, userPath(), null, false, callback);
    }

    /**
     * Sends the user's data. A null text or a 0 measure is left out, so that the server keeps what
     * it has: MobilPay sends only the name and the address this way.
     */
    public void sendUser(String name, String lastName, String gender, String birthDay, double height, double weight,
                         double chest, double waist, double hip, double haunch, String street, String city,
                         String number, String apartment, String country, String block, String sector,
                         VolleyCallback callback) {
        Map<String, String> params = new HashMap<>();
        String[][] texts = {{"name", name}, {"last_name", lastName}, {"sex", gender}, {"date_of_birth", birthDay},
                {"street", street}, {"city", city}, {"number", number}, {"apartment", apartment},
                {"country", country}, {"block", block}, {"sector", sector}};
        for (String[] text : texts) {
            if (text[1] != null) {
                params.put(text[0], text[1]);
            }
        }
        String[] names = {"height", "weight", "chest", "waist", "hip", "haunch"};
        double[] measures = {height, weight, chest, waist, hip, haunch};
        for (int i = 0; i < names.length; i++) {
            if (measures[i] != 0) {
                params.put(names[i], String.valueOf(measures[i]));
            }
        }
        send(Request.Method.POST, userPath(), params, true, callback);
    }

    public void changePassword(String oldPassword, String newPassword, VolleyCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        send(Request.Method.POST, userPath() + "/password", params, true, callback);
    }

    public void deleteAccount(VolleyCallback callback) {
        send(Request.Method.DELETE, userPath(), null, true, callback);
    }

    public void getTrainingSchedule(int programId, VolleyCallback callback) {
        send(Request.Method.GET, "program/" + programId + "/schedule", null, false, callback);
    }

    public void getZones(VolleyCallback callback) {
        send(Request.Method.GET, "zones", null, false, callback);
    }

    public void getExercises(int programId, int trainingId, int zoneId, VolleyCallback callback) {
        send(Request.Method.GET, trainingPath(programId, trainingId) + "/zone/" + zoneId + "/exercises", null, false, callback);
    }

    public void completeTraining(int programId, int trainingId, VolleyCallback callback) {
        send(Request.Method.POST, trainingPath(programId, trainingId) + "/complete", null, false, callback);
    }

    public void sendReview(int programId, int trainingId, float rating, VolleyCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rating", String.valueOf(rating));
        send(Request.Method.POST, trainingPath(programId, trainingId) + "/review", params, false, callback);
    }

    public void getPaymentInformation(String orderId, VolleyCallback callback) {
        send(Request.Method.GET, "order/" + orderId, null, false, callback);
    }

    public void getDemoStatus(int programId, VolleyCallback callback) {
        send(Request.Method.GET, "program/" + programId + "/demo", null, false, callback);
    }

    private String userPath() {
        return "user/" + prefs.getString("userId", "");
    }

    private String trainingPath(int programId, int trainingId) {
        return "program/" + programId + "/training/" + trainingId;
    }

    private Activity activity() {
        Context context = ctx;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void send(int method, String path, final Map<String, String> params, boolean progress,
                      final VolleyCallback callback) {
        if (!Util.isNetworkAvailable(ctx)) {
            Util.customDialog("Nu exista conexiune la internet", "", activity(), false);
            return;
        }
        final ProgressDialog dialog = progress ? ProgressDialog.show(ctx, "", "Loading...") : null;
        StringRequest request = new StringRequest(method, Constants.URL + path, response -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            callback.onSuccess(response);
        }, error -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            String message = message(error);
            Util.customDialog(message, message, activity(), false);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("token", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params != null ? params : super.getParams();
            }
        };
        queue.add(request);
    }

    /**
     * The server's "message" for a refused request, or a general text when there is none.
     */
    private static String message(VolleyError error) {
        try {
            return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("message");
        } catch (Exception e) {
            return "Eroare de comunicare cu serverul";
        }
    }
}
