/*
 * Shows the program introduction video. initWebView asks DataSource for the intro data and, in the
 * callback, reads source_url from the JSON reply. It then loads an HTML page whose iframe embeds
 * that YouTube video with autoplay. The back glyph opens MainActivity and finishes this screen.
 * initComponents must run first, since initUI and the callback use the views it binds.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramIntro extends Activity {

    private WebView webView;
    private TextView backText;
    private Typeface font;
    /**
     * Hold this activity for the back listener, where this would refer to the listener itself.
     */
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_intro);

        initComponents();
        initUI();
        initWebView();
    }

    private void initComponents() {
        webView = findViewById(R.id.programIntroWebView);
        backText = findViewById(R.id.backTxt);
    }

    private void initUI(){
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        backText.setTypeface(font);
        context = this;
        activity =this;
        setHeightHeader();

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, MainActivity.class);
                startActivity(intent);
                activity.finish();

            }
        });
    }
    private void setHeightHeader() {
        RelativeLayout relativeLayout = findViewById(R.id.header);
        int height = dpToPx(60) + getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The reply arrives later through the callback. If it is not JSON or lacks source_url, the
     * error is printed and the web view stays empty.
     */
    private void initWebView() {
        DataSource dataSource = new DataSource(this);
        dataSource.getProgramIntro(new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject =  new JSONObject(result);
                    // Settings are applied before loadData. Turning off the gesture requirement
                    // lets the autoplay parameter start the video.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    webView.loadData(getYoutubeIframe(jsonObject.getString("source_url")), "text/html", "UTF-8");
                    Log.w("html", getYoutubeIframe(jsonObject.getString("source_url")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getYoutubeIframe(String url) {
        Log.w("url", url);
        url = url.replaceAll("(https://www.youtube.com/)(watch\\?v=|embed/)([^&]+)(.*)","$3");
        url = "https://www.youtube.com/embed/"+url;
        // The iframe fills the page with no margin. The query enables the JS API, inline playback
        // and autoplay, and passes rel=0 and showinfo=0 as player options.
        return "<html>" +
                "<head>" +
                "</head>" +
                "<body style=\"padding:0;margin:0;\">" +
                "<iframe type=\"text/html\" src=\"" + url +"?enablejsapi=1&rel=0&playsinline=1&autoplay=1&showinfo=0\" width=\"100%\" height=\"100%\" frameborder=0>" +
                "</iframe>" +
                "</body>" +
                "</html>";
    }
}
