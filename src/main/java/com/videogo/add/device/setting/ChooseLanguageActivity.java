/*
 * Shows the comma-separated language list passed in the EXTRA_LANGUAGE extra and returns the
 * tapped entry in the same extra with result code 0, then finishes. The back button is handled by
 * LanguageBackClickListener.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

@Route(path = "/adddevice/_ChooseLanguageActivity", extras = 0x0005)
public class ChooseLanguageActivity extends RootActivity
{

    private ListView listView;
    String[] languages;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_activity);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.language);
        mTitleBar.addBackButton(new LanguageBackClickListener(this));
        Intent intent = getIntent();
        String languageString = intent.getStringExtra("com.mculaviewone.EXTRA_LANGUAGE");
        // The extra must be present; "a,b" gives two rows, while an empty string gives one empty
        // row.
        languages = languageString.split(",");
        listView = (ListView) findViewById(R.id.listView);
        ChooseLanguageAdapter adapter = new ChooseLanguageAdapter(this, languages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // Position indexes the same array the adapter shows, so the row tapped and the
                // value returned always match.
                intent.putExtra("com.mculaviewone.EXTRA_LANGUAGE", languages[position]);
                setResult(0, intent);
                finish();
            }
        });
        
    }
    
}
