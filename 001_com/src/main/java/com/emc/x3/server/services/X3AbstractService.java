/*
 * Base for service clients that send requests through the injected web service support. getBaseUrl
 * resolves the URL once: it reads the settings first, then falls back to the template's default
 * URI cut before its last "/ws", then drops one trailing slash; setBaseUrl replaces the cached
 * value directly.
 */
package com.emc.x3.server.services;

import com.emc.d2fs.interfaces.ID2fsService;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.server.WebServiceSupport;
import com.emc.x3.server.settings.SettingsManagerServer;
import com.emc.x3.shared.utils.Settings;
import com.google.inject.Inject;

public abstract class X3AbstractService implements ID2fsService {

	@Inject
	protected WebServiceSupport webServiceSupport;

	private String baseUrl = null;

	@Override
	public String getBaseUrl() {
		
		// Only null starts resolution, so a null outcome is retried on the next call, while an
		// empty string stays cached.
		if (baseUrl == null) {
			// Try getting this from the settings
			try {
				SettingsManagerServer sm = SettingsManagerServer.getInstance();
				baseUrl = sm.getSetting(Settings.CONX_REMOTE_URL);
			} catch (Exception e) {}
		
			if (StringUtils.isNullOrEmpty(baseUrl)) {
				// Try getting the default marshaller (ws) URI from the Spring config
				String defaultURL = this.webServiceSupport.getWebServiceTemplate().getDefaultUri();
				if (!StringUtils.isNullOrEmpty(defaultURL)) {
					
					int indexSlash = defaultURL.lastIndexOf("/ws");
					baseUrl = (indexSlash != (-1)) ? defaultURL.substring(0, indexSlash) : defaultURL;
				}
			}
			if (!StringUtils.isNullOrEmpty(baseUrl) && baseUrl.endsWith("/")) {
				// Base URL should not have a trailing /
				baseUrl = baseUrl.substring(0,baseUrl.length()-1);
			}
		}
		
		return baseUrl;
	}

	@Override
	public void setBaseUrl(String url) {
		baseUrl = url;
	}

	@Override
	public boolean isRemote() {
		return false;
	}

	@Override
	public void setRemote(boolean remote) {
	}
	
}
