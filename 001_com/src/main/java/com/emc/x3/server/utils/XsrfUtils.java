package com.emc.x3.server.utils;

import com.google.gwt.user.client.rpc.RpcTokenException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * XSRF token checks. The token of a session is kept in its attribute {@link #XSRF_TOKEN}, the name of the cookie the
 * client reads it from.
 */
public final class XsrfUtils {

    public static final String XSRF_TOKEN = "XSRF_TOKEN";

    private XsrfUtils() {
    }

    /**
     * @return the client address: the first one of an X-Forwarded-For header, else the address of the request.
     */
    public static String getRemoteAddr(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.trim().isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * @throws RpcTokenException if the token sent is not the one of the session.
     */
    public static void validatexsrfToken(String token, HttpServletRequest request, HttpSession session)
            throws RpcTokenException {
        Object sessionToken = session.getAttribute(XSRF_TOKEN);
        if (sessionToken == null || !sessionToken.equals(token)) {
            throw new RpcTokenException("Invalid XSRF token, client IP=" + getRemoteAddr(request));
        }
    }
}
