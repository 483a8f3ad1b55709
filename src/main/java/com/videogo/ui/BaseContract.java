package com.videogo.ui;

/** The two sides of a screen: the view that shows and the presenter that does the work. */
public interface BaseContract {

    interface View<T extends Presenter> {

        void showWaitingDialog(String message);

        void dismissWaitingDialog();

        void showToast(String text);

        void showToast(int resId);
    }

    interface Presenter {

        /** Stops the presenter's running work; the view is going away. */
        void release();
    }
}
