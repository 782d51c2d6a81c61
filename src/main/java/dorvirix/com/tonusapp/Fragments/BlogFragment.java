/*
 * Shows the blog in a WebView with JavaScript enabled, behind a loading dialog that stays up until
 * a page finishes. The address comes from the blogLink preference when that is non-empty;
 * otherwise DataSource fetches it, and the source_url of the first array element is loaded.
 * myWebClient keeps each followed link inside this WebView and closes the dialog in
 * onPageFinished. setFullScreen forces the window out of full screen and colours the status bar.
 */
package dorvirix.com.tonusapp.Fragments;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogFragment extends Fragment {
    WebView web;
    DataSource ds;
    private ProgressDialog progressBar;
    SecurePreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        View view = inflater.inflate(R.layout.blog, container, false);

        prefs = new SecurePreferences(this.getContext());
        initComponents(view);
        MainActivity.toolbar.setLogo(null);
        // Shown before any load starts, so onPageFinished always finds it assigned; when the
        // server answer cannot be used, getBlog dismisses it instead.
        progressBar = ProgressDialog.show(this.getContext(), "", "Loading...");
        MainActivity.toolbar.setTitle("Blog");
        web.setWebViewClient(new myWebClient());
        // Set before getBlog so the very first page already runs its scripts.
        web.getSettings().setJavaScriptEnabled(true);
        ds = new DataSource(view.getContext());
        getBlog();
        return view;
    }


    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = this.getActivity().getWindow();

            w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The status bar takes the test_toolbar colour while the window is held out of full
            // screen.
            w.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.test_toolbar));
        }
    }

    public void initComponents(View view) {
        web = (WebView) view.findViewById(R.id.webview);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same WebView and returning true keeps navigation inside the
            // fragment instead of handing the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once the dialog has been dismissed, later page finishes find it hidden and do
            // nothing.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    public void getBlog() {
        // use the cached blog link if there is one, otherwise ask the server
        if (prefs.getString("blogLink", "").length() == 0) {
            ds.getBlogLink(true, new DataSource.VolleyCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The response must be a JSON array. An empty array or a missing
                        // "source_url" throws; no page loads then, so the loading dialog is
                        // closed here.
                        JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                        web.loadUrl(jsonObject.getString("source_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.dismiss();
                    }
                }
            });
        } else {
            Log.w("meniuui", "blog prefs:" + prefs.getString("blogLink", ""));
            // The cached link is loaded directly, with no request to DataSource.
            web.loadUrl(prefs.getString("blogLink", ""));
        }

    }
}
