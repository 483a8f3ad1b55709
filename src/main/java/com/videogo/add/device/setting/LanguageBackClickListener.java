/*
 * Routes a click on the view it is attached to into ChooseLanguageActivity's onBackPressed, so the
 * click acts as the back key.
 */
package com.videogo.add.device.setting;

import android.view.View;

class LanguageBackClickListener implements View.OnClickListener {
    final ChooseLanguageActivity activity;

    LanguageBackClickListener(ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
