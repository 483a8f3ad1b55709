/*
 * Event whose three flags say which of notices, ads and banners changed; any mix may be set,
 * including none.
 */
package com.videogo.eventbus;

/** Notices or ads changed; says which kinds. */
public class NoticeAdsUpdateEvent {

    public boolean noticeUpdated;
    public boolean adsUpdated;
    public boolean bannerUpdated;

    public NoticeAdsUpdateEvent(boolean noticeUpdated, boolean adsUpdated, boolean bannerUpdated) {
        this.noticeUpdated = noticeUpdated;
        this.adsUpdated = adsUpdated;
        this.bannerUpdated = bannerUpdated;
    }
}
