package com.emc.x3.server.context;

import com.emc.d2fs.interfaces.IRepositoryService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.utils.TimeZoneUtil;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the contexts of one HTTP session in a map keyed by uid, kept as the session attribute
 * CONTEXT.
 */
public class ContextManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(ContextManager.class);
	private static final String CONTEXT = "CONTEXT";

	/**
	 * The entry under this uid survives clearContext; every other entry is removed and released.
	 */
	public static final String SSO_UID = "sso";
	
	/**
	 * Guice fills a static field only when static injection is requested for this class.
	 */
	@Inject
	private static IRepositoryService s_repositoryService;
	
	private HttpSession m_httpSession = null;
	
	public ContextManager(HttpSession httpSession) {
		this.m_httpSession = httpSession;
	}

	public void setHttpSession(HttpSession m_httpSession) {
		this.m_httpSession = m_httpSession;
	}
	
	/**
	 * Get a context for the requested uid parameter. If a clone is asked, the returned context is clone from the existing one.
	 * Else, a direct reference to the current context in session is returned.
	 * 
	 * If no context is found for the requested uid parameter an exception is thrown to the caller.
	 * 
	 * @param uid the uid of the requested context
	 * @param doClone whether a copy of the stored context is returned
	 * @return the context for the uid
	 * @throws X3MissingContextException
	 */
	public Context getContext(String uid, boolean doClone) throws X3MissingContextException {
		Map<String, Context> contexts = getContextsCache();
		// containsKey rather than a null check, so a uid mapped to null returns null instead of
		// throwing.
		if (contexts.containsKey(uid)) {
			Context context = contexts.get(uid);
			if (doClone) {
				context = cloneContext(context);
			}
			return context;
		} else {
			throw new X3MissingContextException();
		}
	}
	
	/**
	 * Returns a new copy of context. Any modification made on the context returned won't reflect on the context stored in the current HTTP
	 * session.
	 * 
	 * @param uid the uid of the requested context
	 * @return a copy of the context for the uid
	 */
	public Context getContext(String uid) throws X3MissingContextException {
		return getContext(uid, true);
	}
	
	/**
	 * Get a set of unique contexts for a DocBase and a user login.
	 * @return one context per DocBase and user login of the current HTTP session
	 */
	public Set<Context> getUniqueContextsForUserAndDocbase() throws X3MissingContextException {
		// Keeps the first context met for each repository name plus login; HashSet order decides
		// which one that is. Throws when the session holds no context.
		Set<Context> contexts = new HashSet<Context>(getContextsCache().values());
		Set<Context> contextsUnique = new HashSet<Context>();
		Set<String> keyInUse = new HashSet<String>();
		Iterator<Context> it = contexts.iterator();
		
		while (it.hasNext()) {
			Context context = it.next();
			StringBuilder sb = new StringBuilder();
			sb.append(context.getRepository().getRepositoryName());
			sb.append(context.getLogin());
			if (keyInUse.add(sb.toString())) {
				contextsUnique.add(context);
			}
		}
		
		if (!contextsUnique.isEmpty()) {
			return contextsUnique;
		} else {
			if (!contexts.isEmpty()) {
				return contexts;
			}
		}
		throw new X3MissingContextException();
	}
	
	/**
	 * Get a list of all contexts for a specified user and a specified DocBase.
	 * 
	 * @param uid the uid of the current context
	 * @return all contexts of the current HTTP session with the same DocBase and login as the current context
	 */
	public List<Context> getAllContextsForUserAndDocbase(String uid) throws X3MissingContextException {
		// Each getContext(uid) call makes a copy and throws if uid is unknown. The returned list
		// holds the stored contexts themselves, not copies.
		String repository = getContext(uid).getRepository().getId();
		String login = getContext(uid).getLogin();
		Set<Context> contexts = getAllContexts();
		List<Context> contextsFiltered = new ArrayList<Context>();
		
		for (Context context : contexts) {
			if (context.getRepository().getId().equals(repository) && context.getLogin().equals(login)) {
				contextsFiltered.add(context);
			}
		}
		return contextsFiltered;
	}
	
	/**
	 * Get a list of all contexts for the current HTTP session.
	 * @return a list of all contexts for the current HTTP session
	 */
	public Set<Context> getAllContexts() throws X3MissingContextException {
		Set<Context> contexts = new HashSet<Context>(getContextsCache().values());
		if (!contexts.isEmpty()) {
			return contexts;
		}
		throw new X3MissingContextException();
	}
	
	public void addContext(String uid, Context context) {
		Map<String, Context> contexts = getContextsCache();
		contexts.put(uid, context);
	}
	
	/**
	 * Shallow copy: repository, credentials and other objects are shared with the source, and
	 * fields not listed here are not copied.
	 */
	public Context cloneContext(Context context) {
		if (context == null) {
			return null;
		} else {
			Context newContext = new Context();
			newContext.setParentUid(context.getParentUid());
			newContext.setClientHostName(context.getClientHostName());
			newContext.setClientIp(context.getClientIp());
			newContext.setClientTimeZoneId(context.getClientTimeZoneId());
			newContext.setClientTimeZoneOffset(context.getClientTimeZoneOffset());
			// Runs only after both the time zone id and offset have been copied onto the new
			// context.
			TimeZoneUtil.updateClientTimeZoneIdForOlderBrowsers(newContext);
			newContext.setClientMode(context.getClientMode());
			newContext.setDomain(context.getDomain());
			newContext.setLocale(context.getLocale());
			newContext.setLocaleSource(context.getLocaleSource());
			newContext.setLogin(context.getLogin());
			newContext.setPassword(context.getPassword());
			newContext.setRepository(context.getRepository());
			newContext.setNetworkLocation(context.getNetworkLocation());
			newContext.setUserName(context.getUserName());
			newContext.setWebAppURL(context.getWebAppURL());
			newContext.setCreationTime(context.getCreationTime());
			newContext.setSso(context.isSso());
			newContext.setUserArg1(context.getUserArg1());
			newContext.setBinaryCredential(context.getBinaryCredential());
			newContext.setUid(context.getUid());
			newContext.setWidgetName(context.getWidgetName());
			newContext.setWidgetType(context.getWidgetType());
			newContext.setConfigApplicationName(context.getConfigApplicationName());
			newContext.setConfigApplicationParam(context.getConfigApplicationParam());
			
			return newContext;
		}
	}
	
	public void removeContext(String uid) {
		Map<String, Context> contexts = getContextsCache();
		if (contexts.containsKey(uid)) {
			try {
				List<Context> contextsToRelease = new ArrayList<Context>();
				contextsToRelease.add(contexts.get(uid));
				// A failed release is only logged; the entry is still removed.
				s_repositoryService.release(contextsToRelease);
			} catch (Exception e) {
				LOG.error("{}", e);
			}
			contexts.remove(uid);
		}
	}
	
	public void clearContext() {
		Map<String, Context> contexts = getContextsCache();
		Map<String, List<Context>> repoContexts = new HashMap<String, List<Context>>();
		List<Context> contextsToRelease = new ArrayList<Context>();
		// Removal goes through the iterator so the map can change during the loop without a
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, Context>> iterator = contexts.entrySet().iterator();
		while(iterator.hasNext()){
			
			Map.Entry<String, Context> e = iterator.next();
			if(!e.getKey().equals(SSO_UID)){
				contextsToRelease.add(e.getValue());
				// Contexts are grouped by repository id so search data is cleaned once per
				// repository.
				List<Context> ctxList = repoContexts.get(e.getValue().getRepository().getId());
				if(ctxList==null){
					ctxList = new ArrayList<Context>();
					repoContexts.put(e.getValue().getRepository().getId(), ctxList);
				}
				ctxList.add(e.getValue());
				iterator.remove();
			}
			
		}
		
		// Entries are already gone from the session at this point, so a failing cleanup or release
		// leaves them removed.
		try {
			
			if(contextsToRelease.size()!=0){
				
				//Clear search data per repository.
				for(List<Context> repoContext : repoContexts.values()){
					// The first context of each group is used to reach that repository.
					s_repositoryService.cleanupSearchData(repoContext.get(0), repoContext);
				}
				
				//Release the sessions of the removed contexts
				s_repositoryService.release(contextsToRelease);
			}
		} catch (Exception e) {
			LOG.error("{}", e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Context> getContextsCache() {
		Map<String, Context> result = null;
		// The map is shared through the session, so changes to it change the session state
		// directly.
		result = (Map<String, Context>) m_httpSession.getAttribute(CONTEXT);//cast non typesafe

		// Created on first use so callers always get a map, never null.
		if (result == null) {
			LOG.debug("Create a new context manager");
			result = new HashMap<String, Context>();
			m_httpSession.setAttribute(CONTEXT, result);
		}

		return result;
	}
}
