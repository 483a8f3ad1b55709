/*
 * Builds the form parameters for saving a report against a square entry at URL. It sends the
 * parameters from addPublicParams, then squareId, content and reporterContact from a
 * ReportSquareInfo, or returns null for any other BaseInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ReportSquareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class ReportSquareReq
  extends BaseRequest
{
  public static final String CONTENT = "content";
  public static final String REPORTER_CONTACT = "reporterContact";
  public static final String SQUARE_ID = "squareId";
  public static final String URL = "/api/square/report/save";
  ReportSquareInfo reportSquareInfo;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    addPublicParams(baseInfo);
    if ((baseInfo instanceof ReportSquareInfo))
    {
      this.reportSquareInfo = ((ReportSquareInfo)baseInfo);
      // squareId goes through string concatenation, so it is sent as the text form of whatever the
      // getter returns.
      this.nvps.add(new NameValuePair("squareId", "" + this.reportSquareInfo.getSquareId()));
      this.nvps.add(new NameValuePair("content", this.reportSquareInfo.getContent()));
      this.nvps.add(new NameValuePair("reporterContact", this.reportSquareInfo.getReporterContact()));
      return this.nvps;
    }
    return null;
  }
}
