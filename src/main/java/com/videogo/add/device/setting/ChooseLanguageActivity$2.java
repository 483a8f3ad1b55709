package com.videogo.add.device.setting;

import android.view.View;

class ChooseLanguageActivity$2 implements View.OnClickListener {
    final ChooseLanguageActivity activity;

    ChooseLanguageActivity$2(ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
