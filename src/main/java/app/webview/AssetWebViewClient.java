/*
 * Connects a WebView to the app: it serves bundled assets, filters navigation and adds extra page
 * resources. Requests whose host and path prefix match a rule in the loader's list are answered
 * from the activity's AssetManager; other requests go to the network. Navigation stays in the view
 * only for asset pages. Other web links go to an external viewer, and other schemes are dropped.
 * After each page load, a stylesheet and a script are injected once.
 */
package app.webview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import assets.AssetLoader;

import ir.ravinchat.app.MainActivity;

import matchers.AssetLoaderRule;
import matchers.PathRule;

import runtime.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public final class AssetWebViewClient extends WebViewClient {
    public final AssetLoader assetLoader;
    public final MainActivity activity;

    public AssetWebViewClient(AssetLoader assetLoader, MainActivity mainActivity) {
        this.assetLoader = assetLoader;
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        Checks.checkParameterIsNotNull(webView, "view");
        Checks.checkParameterIsNotNull(str, "url");
        super.onPageFinished(webView, str);
        // The id check makes the injection idempotent, so repeated finish events on the same
        // document do not add the stylesheet and script twice.
        webView.evaluateJavascript("(() => {\n  if (document.getElementById('ravin-v2-css')) return;\n  const link=document.createElement('link'); link.id='ravin-v2-css'; link.rel='stylesheet'; link.href='app-v2.css'; document.head.appendChild(link);\n  const script=document.createElement('script'); script.src='app-v2.js'; document.body.appendChild(script);\n})();", null);
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Checks.checkParameterIsNotNull(webView, "view");
        Checks.checkParameterIsNotNull(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        // Rules are tried in list order, and the first matching rule serves the request.
        Iterator it = ((ArrayList) this.assetLoader.data).iterator();
        while (it.hasNext()) {
            PathRule pathRule = (PathRule) it.next();
            pathRule.getClass();
            // Because plain http is rejected first, only https URLs whose authority equals the
            // rule's authority and whose path starts with its prefix can match.
            AssetLoaderRule assetLoaderRule = (!url.getScheme().equals("http") && ((url.getScheme().equals("http") || url.getScheme().equals("https")) && url.getAuthority().equals(pathRule.authority) && url.getPath().startsWith(pathRule.pathPrefix))) ? pathRule.handler : null;
            if (assetLoaderRule != null) {
                // Strips the rule's prefix from the path: a path of "/assets/index.html" with
                // prefix "/assets/" becomes "index.html".
                String replaceFirst = url.getPath().replaceFirst(pathRule.pathPrefix, "");
                try {
                    AssetLoader assetLoader = assetLoaderRule.helper;
                    String assetPath = replaceFirst;
                    // A prefix without a trailing slash leaves "/index.html", so one leading slash
                    // is dropped. A lone "/" is kept as is.
                    if (assetPath.length() > 1 && assetPath.charAt(0) == '/') {
                        assetPath = assetPath.substring(1);
                    }
                    InputStream open = ((MainActivity) assetLoader.data).getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
                    // Files ending in .svgz are gzip-compressed SVG, so the stream is unzipped
                    // before WebView reads it.
                    if (assetPath.endsWith(".svgz")) {
                        open = new GZIPInputStream(open);
                    }
                    // The MIME type is guessed from the path before the leading slash was
                    // stripped; encoding is left null.
                    return new WebResourceResponse(AssetLoader.guessMimeType(replaceFirst), null, open);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + replaceFirst, e);
                    // A response with no stream stops the request from falling through to the
                    // network when the asset cannot be opened.
                    return new WebResourceResponse(null, null, null);
                }
            }
        }
        // Null tells WebView to load the request itself.
        return null;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Checks.checkParameterIsNotNull(webView, "view");
        Checks.checkParameterIsNotNull(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        boolean isAssetPath = false;
        // Returning false keeps HTTPS navigation to the asset host under /assets/ inside the
        // WebView.
        if (Checks.areEqual(url.getScheme(), "https") && Checks.areEqual(url.getHost(), "appassets.androidplatform.net")) {
            String path = url.getPath();
            if (path != null && path.startsWith("/assets/")) {
                isAssetPath = true;
            }
            if (isAssetPath) {
                return false;
            }
        }
        if (!Checks.areEqual(url.getScheme(), "https") && !Checks.areEqual(url.getScheme(), "http")) {
            // Returning true cancels loads of any scheme other than http and https, without any
            // further action.
            return true;
        }
        // Any other web link opens outside the app through a VIEW intent.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", url));
        return true;
    }
}
