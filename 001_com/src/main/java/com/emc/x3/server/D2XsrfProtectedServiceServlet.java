/*
 * Guards GWT RPC calls with an XSRF token check and changes which serialization policy the default
 * lookup finds. The GWT base class calls validateXsrfToken before it invokes a service method.
 * That method rejects a missing token, makes sure an HTTP session exists and passes the token
 * string to XsrfUtils. doGetSerializationPolicy shortens a long module base path taken from a
 * request header so that the default lookup sees only its last two segments.
 */
package com.emc.x3.server;

import com.emc.x3.server.utils.XsrfUtils;
import com.google.gwt.user.client.rpc.RpcToken;
import com.google.gwt.user.client.rpc.RpcTokenException;
import com.google.gwt.user.client.rpc.XsrfToken;
import com.google.gwt.user.server.rpc.AbstractXsrfProtectedServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class D2XsrfProtectedServiceServlet
        extends AbstractXsrfProtectedServiceServlet
{
    private static final Logger         LOG = LoggerFactory.getLogger(D2XsrfProtectedServiceServlet.class);


    @Override
    protected void validateXsrfToken(RpcToken token, Method method)
            throws RpcTokenException
    {
        HttpServletRequest request = getThreadLocalRequest();

        // A null token fails at once, before any session is touched, and the message includes the
        // client address.
        if (token == null) {
            throw new RpcTokenException(
                    "Missing XSRF token: not on request, client IP=" +
                            XsrfUtils.getRemoteAddr(request));
        }

        // Only XsrfToken is accepted; any other RpcToken type fails here with a
        // ClassCastException.
        XsrfToken xsrfToken = (XsrfToken) token;
        String tokenOnRequest = xsrfToken.getToken();

        // Reuses an existing session or creates one, so XsrfUtils never receives a null session.
        HttpSession session = request.getSession(false);
        if (session == null) {
            session = request.getSession(true);
        }

        XsrfUtils.validatexsrfToken(tokenOnRequest, request, session);
    }

    /**
     * Determines which serialization policy to use. When the request carries
     * an X-GWT-Module-Base header with more than five path components, the
     * module base URL is rebuilt from its scheme, host and last two path
     * segments before delegating to the default lookup.
     */
    @Override
    protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request, String moduleBaseURL, String strongName)
    {
        String moduleBaseURLHdr = request.getHeader("X-GWT-Module-Base");
        String moduleBaseURLToUse = moduleBaseURL;
        if (moduleBaseURLHdr != null) {
            String[] components = moduleBaseURLHdr.split("/");
            int componentCount = components.length;
            if (componentCount > 5) {
                StringBuilder sb = new StringBuilder(moduleBaseURLHdr.length());
                sb.append(components[0]).append("//");
                sb.append(components[2]).append("/");
                sb.append(components[componentCount - 2]).append("/");
                sb.append(components[componentCount - 1]).append("/");
                moduleBaseURLToUse = sb.toString();
            }
        }
        return super.doGetSerializationPolicy(request, moduleBaseURLToUse, strongName);
    }

}
