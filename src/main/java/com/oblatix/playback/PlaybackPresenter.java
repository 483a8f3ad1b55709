package com.oblatix.playback;

import com.videogo.ui.BasePresenter;

/** Presenter of the playback screen; the plugins do the screen's work with their own presenters. */
public class PlaybackPresenter extends BasePresenter implements PlaybackContract.Presenter {
    private final PlaybackContract.View mView;

    public PlaybackPresenter(PlaybackContract.View view) {
        mView = view;
    }
}
