package com.oblatix.playback;

import com.videogo.ui.BaseContract;

/** MVP contract shared by the playback screens. */
public class ComPlaybackContract {

    public interface Presenter extends BaseContract.Presenter {
    }

    public interface View extends BaseContract.View<Presenter> {
    }
}
