/*
 * Customer service screen with two tappable rows. The online-service row opens the chat web view
 * through WebUtils. The email row starts a mail app addressed to the help address. The same
 * help-email string resource is shown in the row and used to build the mailto address, so changing
 * it changes both.
 */
package com.oblatix.localmgt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 客服: 在线客服与客服邮箱.
 */
public class CustomerServiceActivity extends RootActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.customer_service_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.online_service_tv).setOnClickListener(this);
        TextView emailTv = (TextView) findViewById(R.id.service_email_tv);
        emailTv.setText(R.string.add_help_email);
        emailTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_service_tv:
                WebUtils.openYschatWebView(this);
                break;
            case R.id.service_email_tv:
                try {
                    // ACTION_SENDTO with a mailto: URI targets mail apps. If no app can take it,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.add_help_email))));
                } catch (ActivityNotFoundException e) {
                    // With no mail app to open, the address itself goes to showToast, so the user
                    // still gets it.
                    showToast(R.string.add_help_email);
                }
                break;
            default:
                break;
        }
    }
}
