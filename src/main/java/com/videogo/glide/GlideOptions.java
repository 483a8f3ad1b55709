/*
 * RequestOptions subclass whose apply and clone cast the parent's results back to GlideOptions, so
 * chained calls keep the subtype.
 */
package com.videogo.glide;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {
    @CheckResult
    @NonNull
    @Override
    public final RequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return applyOptions(other);
    }

    @CheckResult
    @NonNull
    public final GlideOptions applyOptions(@NonNull BaseRequestOptions<?> other) {
        // The cast holds because the parent applies the options to this instance and returns its
        // result.
        return (GlideOptions) super.apply(other);
    }

    @CheckResult
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
