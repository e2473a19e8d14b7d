// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.context;

import com.emc.d2fs.models.location.NetworkLocation;
import com.emc.d2fs.models.repository.Repository;

import java.io.Serializable;

public class Context implements Serializable {

	private String uid;
	private String parentUid;
	private String login;
	private String password;
	private String domain;
	private String userName;
	private Repository repository;
	private NetworkLocation networkLocation;
	private String locale;
	private String localeSource;
	private String webAppURL;
	private String clientHostName;
	private String clientIp;
	private String clientTimeZoneId;
	private int clientTimeZoneOffset;
	private int clientMode;
	private long creationTime;
	private boolean sso;
	private String userArg1;
	private byte[] binaryCredential;
	private String widgetName;
	private String widgetType;
	private String configApplicationName;
	private String configApplicationParam;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getParentUid() {
		return parentUid;
	}

	public void setParentUid(String parentUid) {
		this.parentUid = parentUid;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}

	public NetworkLocation getNetworkLocation() {
		return networkLocation;
	}

	public void setNetworkLocation(NetworkLocation networkLocation) {
		this.networkLocation = networkLocation;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLocaleSource() {
		return localeSource;
	}

	public void setLocaleSource(String localeSource) {
		this.localeSource = localeSource;
	}

	public String getWebAppURL() {
		return webAppURL;
	}

	public void setWebAppURL(String webAppURL) {
		this.webAppURL = webAppURL;
	}

	public String getClientHostName() {
		return clientHostName;
	}

	public void setClientHostName(String clientHostName) {
		this.clientHostName = clientHostName;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getClientTimeZoneId() {
		return clientTimeZoneId;
	}

	public void setClientTimeZoneId(String clientTimeZoneId) {
		this.clientTimeZoneId = clientTimeZoneId;
	}

	public int getClientTimeZoneOffset() {
		return clientTimeZoneOffset;
	}

	public void setClientTimeZoneOffset(int clientTimeZoneOffset) {
		this.clientTimeZoneOffset = clientTimeZoneOffset;
	}

	public int getClientMode() {
		return clientMode;
	}

	public void setClientMode(int clientMode) {
		this.clientMode = clientMode;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public boolean isSso() {
		return sso;
	}

	public void setSso(boolean sso) {
		this.sso = sso;
	}

	public String getUserArg1() {
		return userArg1;
	}

	public void setUserArg1(String userArg1) {
		this.userArg1 = userArg1;
	}

	public byte[] getBinaryCredential() {
		return binaryCredential;
	}

	public void setBinaryCredential(byte[] binaryCredential) {
		this.binaryCredential = binaryCredential;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public String getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}

	public String getConfigApplicationName() {
		return configApplicationName;
	}

	public void setConfigApplicationName(String configApplicationName) {
		this.configApplicationName = configApplicationName;
	}

	public String getConfigApplicationParam() {
		return configApplicationParam;
	}

	public void setConfigApplicationParam(String configApplicationParam) {
		this.configApplicationParam = configApplicationParam;
	}
}
