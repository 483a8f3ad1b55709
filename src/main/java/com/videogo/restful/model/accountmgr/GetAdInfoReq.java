/*
 * Builds the parameters for the advertisement request at URL from an AdvertisementRequestInfo.
 * After addPublicParams it appends thirteen pairs in a fixed order: adType first, then the short
 * keys from pt to tm, and finally myFeatureCode and andid.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AdvertisementRequestInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetAdInfoReq extends BaseRequest {
    /**
     * The constants below are sent verbatim as parameter keys, so changing a value changes what
     * the request carries.
     */
    public static final String URL = "/api/ads/";
    private static final String PT = "pt";
    private static final String W = "w";
    private static final String H = "h";
    private static final String SW = "sw";
    private static final String SH = "sh";
    private static final String TP = "tp";
    private static final String BRD = "brd";
    private static final String SN = "sn";
    private static final String NOP = "nop";
    private static final String TM = "tm";
    private static final String AD_TYPE = "adType";
    private static final String MY_FEATURE_CODE = "myFeatureCode";
    private static final String AND_ID = "andid";

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseRequestInfo) {
        addPublicParams(baseRequestInfo);
        if (baseRequestInfo instanceof AdvertisementRequestInfo) {
            AdvertisementRequestInfo adInfoRequest = (AdvertisementRequestInfo) baseRequestInfo;
            // Each value from here through tm is turned into text by concatenation with an empty
            // string, which accepts a getter of any type.
            nvps.add(new NameValuePair(AD_TYPE, "" + adInfoRequest.getAdType()));
            nvps.add(new NameValuePair(PT, "" + adInfoRequest.getPt()));
            nvps.add(new NameValuePair(W, "" + adInfoRequest.getW()));
            nvps.add(new NameValuePair(H, "" + adInfoRequest.getH()));
            nvps.add(new NameValuePair(SW, "" + adInfoRequest.getSw()));
            nvps.add(new NameValuePair(SH, "" + adInfoRequest.getSh()));
            nvps.add(new NameValuePair(TP, "" + adInfoRequest.getTp()));
            nvps.add(new NameValuePair(BRD, "" + adInfoRequest.getBrd()));
            nvps.add(new NameValuePair(SN, "" + adInfoRequest.getSn()));
            nvps.add(new NameValuePair(NOP, "" + adInfoRequest.getNop()));
            nvps.add(new NameValuePair(TM, "" + adInfoRequest.getTm()));
            // These last two values are passed exactly as their getters return them, with no
            // conversion.
            nvps.add(new NameValuePair(MY_FEATURE_CODE, adInfoRequest.getMyFeatureCode()));
            nvps.add(new NameValuePair(AND_ID, adInfoRequest.getAndid()));
            return nvps;
        } else {
            return null;
        }
    }

}
