/*
 * Serves the widgets' preference RPC calls by pairing each one with a method of an injected
 * service. IPreferenceService handles stored preferences and column settings; IX3ConfigService
 * handles the portal's row height, menu position and menu width. Each method logs the uid,
 * resolves the Context outside the try, and then logs any service exception before converting it
 * into X3ServerException. The two setters that return String turn the service's boolean into the
 * uid or null, so the client gets a non-null echo only on success.
 */
package com.emc.x3.server.services.preferences;

import com.emc.d2fs.interfaces.IPreferenceService;
import com.emc.d2fs.interfaces.IX3ConfigService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.services.preference.RpcPreferenceService;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RpcPreferenceServiceImpl reads and saves the user preferences of the widgets (columns, template view) and the
 * portal layout settings.
 */
public class RpcPreferenceServiceImpl extends GuiceRemoteServiceServlet implements RpcPreferenceService {
	/**
	 * Injected by Guice into the servlet; it serves every call except the portal layout values.
	 */
	@Inject
	private IPreferenceService service;
	/**
	 * Portal layout values come from this configuration service, not from the preference service.
	 */
	@Inject
	private IX3ConfigService configService;
	private static final Logger LOG = LoggerFactory.getLogger(RpcPreferenceServiceImpl.class);

	@Override
	public Preference getPreference(String uid) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return service.getPreference(context);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public String getPortalRowHeight(String uid) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return configService.getPortalRowHeight(context);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public String getPortalMenuPosition(String uid) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return configService.getPortalMenuPosition(context);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public int getPortalMenuWidth(String uid) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return configService.getPortalMenuWidth(context);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<Column> getColumnPreferences(String uid, String colType) throws X3ServerException {
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try {
			return service.getColumnPreferences(context, colType);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<Option> getColumnSelectSettings(String uid, String colType) throws X3ServerException {
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try {
			// The trailing flag is fixed to false, as in setColumnSelectSettings and
			// setColumnPreference below, so clients cannot choose it.
			return service.getColumnSelectSettings(context, colType, false);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<Option> getColumnSourceSettings(String uid, String colType, String typeName) throws X3ServerException {
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try {
			// The service method is named getColumnSrcSettings and also takes typeName, which only
			// this call sends.
			return service.getColumnSrcSettings(context, colType, typeName);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<Option> getColumnTypeSettings(String uid) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return service.getColumnTypeSettings(context);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public boolean setColumnSelectSettings(String uid, String colType, List<Option> options) throws X3ServerException {
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try {
			// The service takes options before colType, the reverse of this method's parameters. A
			// false result is returned as is, unlike the String setters below, which map it to
			// null.
			return service.setColumnSelectSettings(context, options, colType, false);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * @return the uid if the preference was saved, else null.
	 */
	@Override
	public String setColumnPreference(String uid, ColumnPreference columnPreference) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			// For example, uid abc with a saved preference returns abc; if the service answers
			// false, the client receives null.
			return service.setColumnPreference(context, columnPreference, false) ? uid : null;
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * @return the uid if the preference was saved, else null.
	 */
	@Override
	public String setTemplateViewPreference(String uid, String templateView) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			// Same uid-or-null mapping as setColumnPreference; the templateView string is passed
			// to the service as is.
			return service.setTemplateViewPreference(context, templateView) ? uid : null;
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

}
