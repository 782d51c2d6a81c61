/*
 * Screen that asks DataSource for about-page data, reads the url field of the returned JSON object
 * and loads that page into a WebView. onCreateView runs initComponents and creates ds before
 * calling getAbout, since the request needs ds and the callback writes into webView. The shared
 * MainActivity toolbar has its logo cleared and its title set both on creation and on every
 * resume, so coming back from another screen restores them. A malformed response, or one without a
 * url field, is only printed and leaves the WebView empty.
 */
package dorvirix.com.tonusapp.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {
    WebView webView;
    DataSource ds;
    Context ctx;
    SecurePreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        View view = inflater.inflate(R.layout.about, container, false);
        ctx = view.getContext();
        initComponents(view);
        ds = new DataSource(view.getContext());
        prefs = new SecurePreferences(view.getContext());
        getAbout();
        MainActivity.toolbar.setLogo(null);
        MainActivity.toolbar.setTitle("Despre noi");
        return view;
    }

    public void setFullScreen() {
    }

    /**
     * On API 24 and later the flags overload is used with FROM_HTML_MODE_LEGACY. Older versions
     * have only the one-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public void onResume() {
        MainActivity.toolbar.setLogo(null);
        MainActivity.toolbar.setTitle("Despre noi");
        super.onResume();
    }

    public void initComponents(View view) {

        webView = (WebView) view.findViewById(R.id.aboutWebView);

    }

    public void getAbout() {
        ds.getAbout(true, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when url is absent; the catch below only
                    // prints it, so nothing loads and the user sees a blank page.
                    webView.loadUrl(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
