// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.search_results.SearchResults;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getSearchContentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSearchContentResponse {

	private SearchResults searchResults;

	public SearchResults getSearchResults() { return searchResults; }
	public void setSearchResults(SearchResults searchResults) { this.searchResults = searchResults; }
}
