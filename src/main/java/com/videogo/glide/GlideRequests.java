/*
 * RequestManager that stores its options as GlideOptions and creates GlideRequest builders.
 */
package com.videogo.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options of any other RequestOptions type are copied into a new GlideOptions by
        // applyOptions, so the stored options are always GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public final <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every load started from this manager, whatever the resource class, goes through a
        // GlideRequest.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

}
