/*
 * Holds a favorite id, a second id and an int type; both ids are tagged with @HttpParam names that
 * differ from their field names.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class SquareFavoriteInfo extends BaseInfo {
    /**
     * favoriteId is tagged "favoritesId" and squareId is tagged "videoId"; the accessors keep the
     * Java field names.
     */
    @HttpParam(name = "favoritesId")
    private String favoriteId;

    @HttpParam(name = "videoId")
    private String squareId;

    @HttpParam(name = "type")
    private int type;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
