/*
 * Checks how WebViewActivity loads its url extra and handles back. A bare address opened through
 * IntentNavigator gets an http scheme, while an https address is loaded as given. The page title
 * from the WebChromeClient becomes the action bar title, and back walks the WebView's history
 * before finishing the screen.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTestBase {

    @Test
    public void bareAddressIsLoadedOverHttpAndTitled() {
        LoginActivity from = open(LoginActivity.class, new Intent());
        IntentNavigator.openWebView(from, "api.service.example/about.html");
        WebViewActivity page = openNext(from, WebViewActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.wv_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://api.service.example/about.html", shadow.getLastLoadedUrl());

        // Calls the chrome client the activity installed, as the WebView would when a page title
        // arrives.
        shadow.getWebChromeClient().onReceivedTitle(webView, "关于我们");
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_action_title)).getText().toString());

        IntentNavigator.openWebView(from, "https://api.service.example/privacy.html");
        WebViewActivity secure = openNext(from, WebViewActivity.class);
        // An address that already has a scheme is loaded unchanged.
        assertEquals("https://api.service.example/privacy.html",
                shadowOf((WebView) secure.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInHistoryFirst() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "http://api.service.example/about.html"));
        ShadowWebView shadow = shadowOf((WebView) page.findViewById(R.id.wv_webview));
        // the pages the WebView went through: the one opened, then another
        shadow.pushEntryToHistory("http://api.service.example/about.html");
        shadow.pushEntryToHistory("http://api.service.example/privacy.html");

        pressBack(page);
        assertFalse(page.isFinishing());
        // One goBack and the screen stays open: from two history entries the WebView returns to
        // the first page.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("http://api.service.example/about.html", ((WebView) page.findViewById(R.id.wv_webview)).getUrl());

        pressBack(page);
        // At the first entry there is nothing to go back to, so this press finishes the activity.
        assertTrue(page.isFinishing());
    }

    private static void pressBack(WebViewActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
