package com.oblatix.playback;

/** MVP contract for the playback screen that hosts the plugins. */
public class PlaybackContract {

    public interface Presenter extends ComPlaybackContract.Presenter {
    }

    public interface View extends ComPlaybackContract.View {
    }
}
