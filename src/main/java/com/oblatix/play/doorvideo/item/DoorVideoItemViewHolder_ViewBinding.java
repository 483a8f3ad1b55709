/*
 * Connects DoorVideoItemViewHolder's fields to the views in its item layout. Each required view is
 * found by id and cast to the field's type. The decrypt, play and retry views get debounced click
 * listeners that call the holder's onClick. unbind reverses this once: it nulls the fields and
 * removes the three listeners. playLayout is not touched here.
 */
package com.oblatix.play.doorvideo.item;

import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.loading.RealPlayLoadingTextView;

/**
 * @description 门视频播放持有者绑定
 **/
public final class DoorVideoItemViewHolder_ViewBinding implements Unbinder {
    private DoorVideoItemViewHolder target;

    /**
     * Kept so unbind can still remove the click listeners after the holder's fields are nulled.
     */
    private View decryptView;
    private View playView;
    private View retryView;

    @UiThread
    public DoorVideoItemViewHolder_ViewBinding(DoorVideoItemViewHolder target, View view) {
        this.target = target;
        // A required lookup throws an exception naming the field when the id is missing or the
        // view has another type.
        target.surfaceCover = Utils.findRequiredViewAsType(view, R.id.call_cover, "field 'surfaceCover'", ImageView.class);
        View decrypt = Utils.findRequiredView(view, R.id.decrypt, "field 'decrypt' and method 'onClick'");
        target.decrypt = Utils.castView(decrypt, R.id.decrypt, "field 'decrypt'", ImageView.class);
        decryptView = decrypt;
        // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to
        // the main thread has run, so a quick double tap reaches onClick once.
        decrypt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View play = Utils.findRequiredView(view, R.id.play, "field 'play' and method 'onClick'");
        target.play = Utils.castView(play, R.id.play, "field 'play'", ImageView.class);
        playView = play;
        play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.loading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", RealPlayLoadingTextView.class);
        target.textureView = Utils.findRequiredViewAsType(view, R.id.play_texture, "field 'textureView'", TextureView.class);
        target.fecTextureView = Utils.findRequiredViewAsType(view, R.id.fec_texture, "field 'fecTextureView'", TextureView.class);
        target.failure = Utils.findRequiredViewAsType(view, R.id.failure, "field 'failure'", LinearLayout.class);
        View retry = Utils.findRequiredView(view, R.id.retry, "field 'retry' and method 'onClick'");
        target.retry = Utils.castView(retry, R.id.retry, "field 'retry'", TextView.class);
        retryView = retry;
        retry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public final void unbind() {
        DoorVideoItemViewHolder target = this.target;
        // A second unbind throws, because target is cleared just below before anything else
        // happens.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.surfaceCover = null;
        target.decrypt = null;
        target.play = null;
        target.loading = null;
        target.textureView = null;
        target.fecTextureView = null;
        target.failure = null;
        target.retry = null;

        // Listeners are removed through the saved views, since the holder's fields were nulled
        // above.
        decryptView.setOnClickListener(null);
        decryptView = null;
        playView.setOnClickListener(null);
        playView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }

}
