/*
 * Shows the help pages bundled as HTML in the app's assets in a WebView, with JavaScript, file
 * access and zoom turned on. The intent extra "specific" picks the page: "csim" opens
 * HelpCSim.html, and any other value, or no extra, opens HELP.html.
 */
package almetix.haze.rensator;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Help extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        WebView webView = (WebView)findViewById(R.id.webView2);

        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);


        // These two file-URL settings exist only from API level 16, so older platforms skip them.
        if (Build.VERSION.SDK_INT >= 16)
        {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls (true);


        // Returning false keeps clicked links loading inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return false;
            }
        });


        // readData stays false unless the CSim page was loaded, which makes HELP.html the
        // fallback. For example, an extra of " CSim " trims and matches, while "sim" falls through
        // to HELP.html.
        boolean readData = false;
        String extraVal = getIntent().getStringExtra("specific");

        if (extraVal != null)
        {
            if (extraVal.trim().equalsIgnoreCase("csim")) {
                webView.loadUrl("file:///android_asset/LEARN/HelpCSim.html");
                readData = true;
            }
        }

        if (readData == false)
            webView.loadUrl("file:///android_asset/LEARN/HELP.html");
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
