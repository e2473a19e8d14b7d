package com.emc.x3.client.context;

import com.emc.x3.client.common.utils.StringUtils;

import java.util.logging.Logger;

/**
 * Context information controller.
 * 
 */
public class ContextInfoController {

	private static final Logger LOG = Logger
			.getLogger(ContextInfoController.class.getName());

	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static ContextInfoController singleton;

	/**
	 * Context information
	 */
	private String contextUid;

	private String repositoryId;

	private String userName;

	private String appParam;

	/**
	 * Get appParam
	 * 
	 * @return String
	 */
	public String getAppParam() {
		return appParam;
	}

	/**
	 * Get contextUid
	 * 
	 * @return String
	 */
	public String getContextUid() {
		return contextUid;
	}

	/**
	 * Get repositoryId
	 * 
	 * @return String
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * Get userName
	 * 
	 * @return String
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Get Singleton
	 * 
	 * @return ContextInfoController
	 */
	synchronized public static ContextInfoController getInstance() {
		// Created on the first call only. The method-level lock keeps concurrent first calls from
		// creating two instances.
		if (singleton == null) {
			synchronized (ContextInfoController.class) {
				singleton = new ContextInfoController();
			}
		}
		return singleton;
	}

	/**
	 * Update Context information
	 * 
	 * @param contextUid
	 * @param repositoryId
	 * @param userName
	 * @param appParam
	 */
	public void updateContextInfo(String contextUid, String repositoryId, String userName,
			String appParam) {
		LOG.fine("Update context info with ctx: " + contextUid + ", repo: "
				+ repositoryId + ", user: " + userName);
		// All four values are replaced every time, so passing null clears the stored value.
		this.contextUid = contextUid;
		this.repositoryId = repositoryId;
		this.userName = userName;
		this.appParam = appParam;
	}

	/**
	 * Compare the repository id with the repository id of this context.
	 * 
	 * @param id Repository id to test
	 * @return True if the repository id is identical with the repository id of
	 *          this context.
	 */
	public boolean isRepositoryId(String id) {
		LOG.fine("RepositoryId to test : " + id);
		// Null or empty never matches. Any other id matches when it equals the stored
		// repositoryId, and the literal "Repository" also matches.
		return !StringUtils.isNullOrEmpty(id)
				// TODO: To be removed...
				&& (id.equals(repositoryId) || id.equals("Repository"));
	}

}
