/*
 * Shows the registration terms in a WebViewEx, loading a terms URL string resource chosen by the
 * language that LanguageMode reports; the cancel button closes the screen.
 */
package com.oblatix.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LanguageMode;
import com.videogo.widget.WebViewEx;

import java.util.Locale;

public class RegisterDealActivity extends RootActivity implements View.OnClickListener{
    private Button mBack = null;
    private WebViewEx mProvisiontWv= null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_deal);
        findViews();
        initUI();
    }

    private void initUI(){
        // JavaScript is turned on before any page is loaded.
        mProvisiontWv.getSettings().setJavaScriptEnabled(true);

        String language = new LanguageMode(RegisterDealActivity.this).getLanguage();

        // Chinese, French, Italian and Spanish each have their own URL, and any other code, such
        // as "de", falls through to the English version. "zh" and "es" are literals, while French
        // and Italian come from Locale constants ("fr" and "it").
        if(language.equals("zh"))                                   //简体中文协议
        {
            mProvisiontWv.loadUrl(getString(R.string.china_provisiont_url));

        }else if(language.equals(Locale.FRENCH.getLanguage()))      //法语
        {
            mProvisiontWv.loadUrl(getString(R.string.french_provisiont_url));

        }else if(language.equals(Locale.ITALIAN.getLanguage()))     //意大利语
        {
            mProvisiontWv.loadUrl(getString(R.string.italy_provisiont_url));

        }else if(language.equals("es"))                             //西班牙语
        {
            mProvisiontWv.loadUrl(getString(R.string.spain_provisiont_url));

        }else                                                       //英文协议作为标准版协议
        {
            mProvisiontWv.loadUrl(getString(R.string.english_provisiont_url));
        }
    }

    /**
     * findViews must run before initUI, which uses mProvisiontWv.
     */
    private void findViews(){
        mBack = (Button) findViewById(R.id.cancel_btn);
        mBack.setOnClickListener(this);
        mProvisiontWv = (WebViewEx) findViewById(R.id.provisiont_wv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                finish();
                break;

            default:
                break;
        }
    }
}
