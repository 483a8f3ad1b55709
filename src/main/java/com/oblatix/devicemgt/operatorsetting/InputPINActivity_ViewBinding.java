/*
 * Connects InputPINActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id under a root view, which defaults to the window's decor view, and
 * assigns it to the activity. It also attaches click listeners that route the check image to
 * onCheckClicked and the complete button to onCompleteClick. unbind reverses all of this, and
 * calling it a second time throws.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

public class InputPINActivity_ViewBinding implements Unbinder {
    private InputPINActivity target;

    /**
     * These two views are kept so that unbind can remove the listeners attached to them.
     */
    private View checkImgView;

    private View completeBtnView;

    @UiThread
    public InputPINActivity_ViewBinding(InputPINActivity target) {
        // Using the decor view as the root lets lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputPINActivity_ViewBinding(final InputPINActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw if the id is absent or the view has the wrong
        // type, naming the quoted field in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mPinTip = Utils.findRequiredViewAsType(source, R.id.input_pin_tip1, "field 'mPinTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.no_need_uplock_sim_card_img, "field 'mCheckImg' and method 'onCheckClicked'");
        target.mCheckImg = Utils.castView(view, R.id.no_need_uplock_sim_card_img, "field 'mCheckImg'", ImageView.class);
        checkImgView = view;
        // A debouncing listener suppresses rapid repeated clicks, so a quick double tap triggers
        // onCheckClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCheckClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onCompleteClick'");
        target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
        completeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCompleteClick();
            }
        });
        target.mPinEditText = Utils.findRequiredViewAsType(source, R.id.pin_text, "field 'mPinEditText'", SingleEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPINActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so any later unbind call fails the null
        // check above.
        this.target = null;

        target.mTitleBar = null;
        target.mPinTip = null;
        target.mCheckImg = null;
        target.mCompleteBtn = null;
        target.mPinEditText = null;

        // Removing the listeners drops the anonymous listeners that hold a reference to the
        // activity.
        checkImgView.setOnClickListener(null);
        checkImgView = null;
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
    }
}
