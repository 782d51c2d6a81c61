package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.R;

/**
 * Shows the "title" extra and the document at the "URL" extra.
 */
public class DisplayPdf extends Activity {

    RelativeLayout back;
    TextView backTxt, title;
    WebView webView;
    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_pdf);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back = (RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);

        backTxt.setTypeface(font);
        title.setTypeface(MainActivity.bold);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
