package com.emc.x3.client.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The base service interface; subclasses should define methods that can be 
 * accessed remotely as a web service; the base service interface extends the 
 * RemoteService interface
 */
@RemoteServiceRelativePath("baseService")
public interface BaseService extends RemoteService {}
