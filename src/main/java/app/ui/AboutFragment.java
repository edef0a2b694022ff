/*
 * Shows a bundled HTML about page in a web view. Any http or https link the page follows goes to
 * an outside app through a view intent, and other URLs stay inside the web view. The client's two
 * override methods both pass the URL to one shared handler.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.velterix.mousing.R;

public class AboutFragment extends Fragment {
    public AboutFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.about_fragment, container, false);

            WebView webView = (WebView) view.findViewById(R.id.webAbout);

            if(webView != null)
            {
                final WebViewClient webViewClient = new WebViewClient()
                {
                    // Returns true on both paths, so the web view never loads the URL by itself. A
                    // web link goes out as an intent, and any other scheme, such as a file URL, is
                    // loaded into this same view.
                    private boolean handleUrl(WebView view, String url)
                    {
                        if (url.startsWith("http://") || url.startsWith("https://"))
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            AboutFragment.this.startActivity(intent);
                            return true;
                        }

                        view.loadUrl(url);
                        return true;
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading( WebView view, String url )
                    {
                        return handleUrl(view, url);
                    }

                    // Newer platforms call this request-based overload instead of the string one
                    // above, so both are needed to cover old and new devices.
                    @TargetApi (Build.VERSION_CODES.N)
                    @Override
                    public boolean shouldOverrideUrlLoading (WebView view,
                                                             WebResourceRequest request)
                    {
                        return handleUrl(view, request.getUrl().toString() );
                    }
                };

                webView.setWebViewClient(webViewClient);
                webView.loadUrl("file:///android_asset/about.html");
            }

        }
        catch (Exception e) {
            String text = e.getMessage();
            text = e.toString();
        }

        // Null when inflation throws, since the catch leaves view unset.
        return view;
    }
}
