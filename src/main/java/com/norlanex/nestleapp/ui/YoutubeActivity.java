package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlanex.nestleapp.R;

/**
 * Plays the YouTube video whose id comes in the R.string.url extra, in the YouTube embed player.
 */
public class YoutubeActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The embed player wants a referrer, so the page is given the app's id as its origin.
        String html = "<html style=\"height:100%\"><body style=\"margin:0;height:100%;background:#000\"><iframe width=\"100%\" height=\"100%\" frameborder=\"0\" allowfullscreen"
                + " allow=\"autoplay; encrypted-media\" src=\"https://www.youtube.com/embed/"
                + getIntent().getStringExtra(getString(R.string.url)) + "?autoplay=1\"></iframe></body></html>";
        webView.loadDataWithBaseURL("https://" + getPackageName(), html, "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
