/*
 * Adds one keyword string, tagged "keyWord", to the fields inherited from HotVideoInfo; the
 * accessors store and return it unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class SquareSearchInfo extends HotVideoInfo {
    @HttpParam(name = "keyWord")
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
