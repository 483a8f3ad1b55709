/*
 * Holds a report's content, a reporter contact string and a square id, each tagged with an
 * @HttpParam name equal to its field.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ReportSquareInfo extends BaseInfo {
    @HttpParam(name = "content")
    private String content;

    @HttpParam(name = "reporterContact")
    private String reporterContact;

    /**
     * squareId is tagged "squareId" here; SquareFavoriteInfo has a field also named squareId but
     * tags it "videoId", so the two are not the same parameter.
     */
    @HttpParam(name = "squareId")
    private String squareId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReporterContact() {
        return reporterContact;
    }

    public void setReporterContact(String reporterContact) {
        this.reporterContact = reporterContact;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }
}
