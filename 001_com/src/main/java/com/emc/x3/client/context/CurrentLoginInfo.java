package com.emc.x3.client.context;

import com.emc.d2fs.models.repository.Repository;

/**
 * The Class CurrentLoginInfo.
 */
public class CurrentLoginInfo {

  /** The current user login. */
  private String currentUserLogin = "";

  /** The current user name. */
  private String currentUserName = "";

  /** The current repo. */
  private Repository currentRepo = null;

  /** The network location name. */
  private String networkLocationName = "";
  
  /** The application name. */
  private String applicationName = "";
  
  /** The application param. */
  private String applicationParam = "";
  
  /**
   * Instantiates a new current login info.
   */
  public CurrentLoginInfo() {
  }

  /**
   * Instantiates a new current login info.
   * 
   * @param login
   *          the login
   * @param name
   *          the current userName
   * @param repo
   *          the currentRepo
   * @param nwLocationName
   *          the network location name
   * @param appName The application Name
   * @param appParam The application Param
   */
  public CurrentLoginInfo(String login, String name, Repository repo, String nwLocationName, String appName, String appParam) {
    // Arguments go through the setters unchecked, so a null argument replaces the empty-string
    // default.
    setCurrentUserLogin(login);
    setCurrentUserName(name);
    // The repository may be null. It defaults to null even when the no-argument constructor is
    // used.
    setCurrentRepo(repo);
    setNetworkLocationName(nwLocationName);
    setApplicationName(appName);
    setApplicationParam(appParam);
  }

  /**
   * Gets the login.
   * 
   * @return the login
   */
  public String getCurrentUserLogin() {
    // This is an empty string until set, or null if null was passed in.
    return currentUserLogin;
  }

  /**
   * Sets the login.
   * 
   * @param login
   *          the new login
   */
  public void setCurrentUserLogin(String login) {
    // Stored as given, with no trimming or null check.
    this.currentUserLogin = login;
  }

  /**
   * Gets the name.
   * 
   * @return the name
   */
  public String getCurrentUserName() {
    return currentUserName;
  }

  /**
   * Sets the current user name.
   * 
   * @param userName
   *          the userName
   */
  public void setCurrentUserName(String userName) {
    this.currentUserName = userName;
  }

  /**
   * Gets the currentRepo.
   * 
   * @return the currentRepo
   */
  public Repository getCurrentRepo() {
    // This returns null until a repository has been set.
    return currentRepo;
  }

  /**
   * Sets the currentRepo.
   * 
   * @param repo
   *          the new currentRepo
   */
  public void setCurrentRepo(Repository repo) {
    this.currentRepo = repo;
  }

  /**
   * @return the networkLocationName
   */
  public String getNetworkLocationName() {
    return networkLocationName;
  }

  /**
   * @param networkLocationName the networkLocationName to set
   */
  public void setNetworkLocationName(String networkLocationName) {
    this.networkLocationName = networkLocationName;
  }

  /**
   * Get ApplicationName
   * @return String
   */
  public String getApplicationName() {
    return applicationName;
  }

  /**
   * Set ApplicationName
   * @param applicationName
   */
  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  /**
   * Get ApplicationParam
   * @return String
   */
  public String getApplicationParam() {
    return applicationParam;
  }

  /**
   * Set ApplicationParam
   * @param applicationParam
   */
  public void setApplicationParam(String applicationParam) {
    this.applicationParam = applicationParam;
  }

}
