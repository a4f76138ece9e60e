/*
 * Collects page-load metrics from an X5 WebView by injecting two monitoring scripts when a page
 * title arrives, then reading values those scripts send back as JavaScript prompts.
 * onReceivedTitle injects only for http and https pages, and only while MaaMonitor has an instance
 * and is enabled, turning JavaScript on if needed. onJsPrompt parses "key\tvalue" prompts into
 * shared fields: timings go through parseTiming and error text is appended. A maa_result prompt
 * bundles everything into a PageLoadResult for MaaMonitor.reportResult and clears the error text.
 * Unrecognized prompts get the default handling.
 */
package com.zalsario.sdk.monitor;

import android.net.Uri;

import com.albetor.sdk.util.Logger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Monitor X5 WebChromeClient for X5 WebView-based monitoring
 */
public class MonitorX5WebChromeClient extends WebChromeClient {

    /**
     * Gathers msg_JSerror values between reports. It is emptied only after a maa_result report, so
     * errors belong to the next result.
     */
    private String jsErrorLog = "";
    /**
     * Timings survive across reports; a result sent without fresh timing prompts carries the
     * earlier values.
     */
    private long firstScreenTime = 0;
    private long whiteScreenTime = 0;
    private String monitorScript;
    private String performanceScript;

    public MonitorX5WebChromeClient() {
        super();
        // The scripts are fetched once per instance, so injections use the strings current at
        // construction.
        this.monitorScript = MaaMonitor.getMonitorScript();
        this.performanceScript = MaaMonitor.getPerformanceScript();
    }

    /**
     * Guarded injection matching onReceivedTitle: it requires an instance, monitoring enabled and
     * an http or https scheme. Any Throwable is logged rather than thrown.
     */
    private void injectMonitorScripts(WebView view) {
        try {
            if (MaaMonitor.getInstance() == null) {
                return;
            }
            if (MaaMonitor.isEnabled()) {
                String scheme = Uri.parse(view.getUrl()).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    if (!view.getSettings().getJavaScriptEnabled()) {
                        view.getSettings().setJavaScriptEnabled(true);
                    }
                    // Each script is loaded before its entry call: monitor script, first_screen(),
                    // performance script, then getperformance().
                    view.loadUrl("javascript:" + this.monitorScript);
                    view.loadUrl("javascript:first_screen()");
                    view.loadUrl("javascript:" + this.performanceScript);
                    view.loadUrl("javascript:getperformance()");
                }
            }
        } catch (Throwable th) {
            Logger.error("MAA", th);
        }
    }

    /**
     * Runs no instance, enabled or scheme check and catches nothing, so those checks fall to the
     * caller.
     */
    private void injectScripts(WebView view) {
        if (!view.getSettings().getJavaScriptEnabled()) {
            view.getSettings().setJavaScriptEnabled(true);
        }
        view.loadUrl("javascript:" + this.monitorScript);
        view.loadUrl("javascript:first_screen()");
        view.loadUrl("javascript:" + this.performanceScript);
        view.loadUrl("javascript:getperformance()");
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        String pageUrl = webView.getUrl();
        boolean handled = false;

        // The injected scripts report values as tab-separated "key\tvalue" prompts
        if (message != null) {
            // split discards trailing empty strings: "whiteScreen\t" gives one part and is not
            // handled, and "a\tb\tc" gives three.
            String[] parts = message.split("\t");
            if (2 == parts.length) {
                // Assumed handled; the final else undoes this for unknown keys, so only the four
                // listed keys are consumed here.
                handled = true;
                String key = parts[0];
                String value = parts[1];

                if ("firstscreen".equals(key)) {
                    // "firstscreen\t850" sets 850. For "abc", parseTiming returns the current
                    // value, so the field is unchanged.
                    this.firstScreenTime = parseTiming(value, this.firstScreenTime);
                } else if ("whiteScreen".equals(key)) {
                    this.whiteScreenTime = parseTiming(value, this.whiteScreenTime);
                } else if ("msg_JSerror".equals(key)) {
                    this.jsErrorLog += value;
                } else if ("maa_result".equals(key)) {
                    // pageUrl is taken when the prompt arrives, tying the result to the view's URL
                    // at that point.
                    MaaMonitor.reportResult(new PageLoadResult(value, pageUrl, this.firstScreenTime, this.whiteScreenTime, this.jsErrorLog));
                    this.jsErrorLog = "";
                } else {
                    handled = false;
                }
            }
        }

        if (handled) {
            // Confirming and returning true marks the prompt as answered, so no dialog is shown
            // for these messages.
            result.confirm(defaultValue);
            return true;
        }
        // Unhandled prompts, including a null message, fall back to the parent's handling.
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            // Both checks must pass; the injection repeats on every title received for the page.
            if (MaaMonitor.getInstance() != null && MaaMonitor.isEnabled()) {
                String scheme = Uri.parse(view.getUrl()).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    if (!view.getSettings().getJavaScriptEnabled()) {
                        view.getSettings().setJavaScriptEnabled(true);
                    }
                    view.loadUrl("javascript:" + this.monitorScript);
                    view.loadUrl("javascript:first_screen()");
                    view.loadUrl("javascript:" + this.performanceScript);
                    view.loadUrl("javascript:getperformance()");
                }
            }
        } catch (Throwable th) {
            Logger.error("MAA", th);
        }
        // Outside the try block, so the parent's title handling always runs, even after a logged
        // failure.
        super.onReceivedTitle(view, title);
    }

    /**
     * Calls the parent's onReceivedTitle without the injection added by the override.
     */
    private void superOnReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * Returns the parsed value, or current when value is not a valid long. For example,
     * parseTiming("12x", 300) returns 300.
     */
    private static long parseTiming(String value, long current) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Calls the parent's onJsPrompt without the key parsing added by the override.
     */
    private boolean superOnJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    /**
     * Handle a tab-separated JS message
     * @param message The JS message
     * @param pageUrl Current page URL
     * @return true if message was handled
     */
    private boolean handleJsMessage(String message, String pageUrl) {
        // Matches onJsPrompt's parsing but uses Long.parseLong directly. A non-numeric timing
        // throws NumberFormatException out of this method instead of keeping the old value.
        if (message == null) {
            return false;
        }

        String[] parts = message.split("\t");
        if (2 != parts.length) {
            return false;
        }

        String key = parts[0];
        String value = parts[1];

        if ("firstscreen".equals(key)) {
            this.firstScreenTime = Long.parseLong(value);
            return true;
        } else if ("whiteScreen".equals(key)) {
            this.whiteScreenTime = Long.parseLong(value);
            return true;
        } else if ("msg_JSerror".equals(key)) {
            this.jsErrorLog += value;
            return true;
        } else if ("maa_result".equals(key)) {
            MaaMonitor.reportResult(new PageLoadResult(value, pageUrl, this.firstScreenTime, this.whiteScreenTime, this.jsErrorLog));
            this.jsErrorLog = "";
            return true;
        }
        return false;
    }
}
