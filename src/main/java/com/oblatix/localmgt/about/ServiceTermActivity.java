/*
 * Shows the terms of service in a WebViewEx, choosing the page URL from string resources by the
 * current language code, with a close button that finishes the activity.
 */
package com.oblatix.localmgt.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LanguageMode;
import com.videogo.widget.WebViewEx;

public class ServiceTermActivity extends RootActivity implements View.OnClickListener{

    private Button mCancelBtn = null;
    private WebViewEx mProvisiontWv = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_term_page);
        findViews();
        initUI();
    }

    private void initUI(){
        // JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
        mProvisiontWv.getSettings().setJavaScriptEnabled(true);

        LanguageMode mode = new LanguageMode(this);
        String language = mode.getLanguage();
        // The codes zh, fr, it and es each get their own URL; any other code, e.g. de, falls back
        // to the English page.
        if(language.equals("zh")){
            mProvisiontWv.loadUrl(getString(R.string.china_provisiont_url));
        }else if(language.equals("fr")){
            mProvisiontWv.loadUrl(getString(R.string.french_provisiont_url));
        }else if(language.equals("it")){
            mProvisiontWv.loadUrl(getString(R.string.italy_provisiont_url));
        }else if(language.equals("es")){
            mProvisiontWv.loadUrl(getString(R.string.spain_provisiont_url));
        }else{
            mProvisiontWv.loadUrl(getString(R.string.english_provisiont_url));
        }
    }

    private void findViews(){
        mCancelBtn = (Button) findViewById(R.id.close_btn);
        mCancelBtn.setOnClickListener(this);
        mProvisiontWv = (WebViewEx) findViewById(R.id.provisiont_wv);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_btn){
            finish();
        }
    }

}
