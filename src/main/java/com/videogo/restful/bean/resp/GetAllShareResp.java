/*
 * Bundles a share-listing response: a list of InviteInfo entries, one SquareCameraInfo, and a list
 * of ShareCameraItem entries under the key weixinShares. The getters return the stored lists and
 * object as they are, with null for anything never set.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class GetAllShareResp {
    @Serializable(key = "inviteInfos")
    private List<InviteInfo> inviteInfos;

    @Serializable(key = "squareCamera")
    private SquareCameraInfo squareCamera;

    @Serializable(key = "weixinShares")
    private List<ShareCameraItem> weixinShares;

    public List<InviteInfo> getInviteInfos() {
        return inviteInfos;
    }

    public void setInviteInfos(List<InviteInfo> inviteInfos) {
        this.inviteInfos = inviteInfos;
    }

    public SquareCameraInfo getSquareCamera() {
        return squareCamera;
    }

    public void setSquareCamera(SquareCameraInfo squareCamera) {
        this.squareCamera = squareCamera;
    }

    public List<ShareCameraItem> getWeixinShares() {
        return weixinShares;
    }

    public void setWeixinShares(List<ShareCameraItem> weixinShares) {
        this.weixinShares = weixinShares;
    }
}
