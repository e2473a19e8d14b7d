package com.google.gwt.user.server.rpc;

import javax.servlet.http.HttpServletRequest;

/** Lets a test call an RPC servlet's methods as during a request: sets what its getThreadLocalRequest() returns. */
public final class RequestScope {

	private RequestScope() {
	}

	/**
	 * Sits in GWT's package to reach perThreadRequest; a new ThreadLocal replaces any earlier
	 * request.
	 */
	public static <T extends AbstractRemoteServiceServlet> T enter(T servlet, HttpServletRequest request) {
		servlet.perThreadRequest = new ThreadLocal<HttpServletRequest>();
		servlet.perThreadRequest.set(request);
		return servlet;
	}
}
