// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

/**
 * A D2FS service: reached at a base URL, locally or remotely.
 */
public interface ID2fsService {

	String getBaseUrl();

	void setBaseUrl(String url);

	boolean isRemote();

	void setRemote(boolean remote);
}
