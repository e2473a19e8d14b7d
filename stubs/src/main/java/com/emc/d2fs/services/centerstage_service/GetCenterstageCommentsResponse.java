// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.centerstage_service;

import com.emc.d2fs.models.getcomments_result.GetCommentsResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getCenterstageCommentsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetCenterstageCommentsResponse {

	private GetCommentsResult getCommentsResult;

	public GetCommentsResult getGetCommentsResult() { return getCommentsResult; }
	public void setGetCommentsResult(GetCommentsResult getCommentsResult) { this.getCommentsResult = getCommentsResult; }
}
