/*
 * Opens a JavaScript-enabled WebView on a page URL built from the intent's "level" extra and the
 * SIM subscriber id.
 */
package com.easefun.starcrash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebActivity extends Activity {
    private WebView webview;
    /**
     * Static and set in onCreate, and GetIMSI depends on it.
     */
    public static TelephonyManager s_tm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        // Defaults to 0, giving "...level=0&imsi=" followed by the IMSI.
        int level=getIntent().getIntExtra("level",0);
        String url=String.format("https://toast.example/webapp/toast.php?level=%d&imsi=",level);
        Log.e("Web url",url);
        webview.loadUrl(url+GetIMSI());
        //java代码实现缩放按钮
        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(true);

        setContentView(webview);

        
    }
    @Override  
    protected void onResume() {  
        super.onResume();  
    }  
    @Override
    public void onPause(){
        super.onPause();
    }
    public static String GetIMSI(){
        String imsi="";
        try {
            // If s_tm is still null, the exception is caught before assignment, so the result is
            // "" rather than the default below.
            imsi = s_tm.getSubscriberId();
        } catch (Exception e) {

            e.printStackTrace();
        }
        //无SIM卡时使用默认值
        if(imsi==null) imsi="000000000000001";
        return imsi;
    }

}
