package com.emc.x3.server.utils;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

/**
 * HttpParameter parser helps to determine the parameter of the HttpServletRequest.
 * 
 */
public class HttpParameterParser {

    private ServletRequest m_request;

    /**
     * Constructor of {@link HttpParameterParser}.
     *
     * @param request
     */
    public HttpParameterParser(ServletRequest request) {
        m_request = request;
    }

    /**
     * Determines if a parameter exists.
     * 
     * @param name
     *        The name of the parameter.
     * @return true is parameter exists false otherwise.
     */
    public boolean hasParameter(String name) {
        boolean result = false;
        // Checks the names rather than getParameter, so a parameter that is present with an empty
        // value still counts. The match is exact and case-sensitive.
        Enumeration<String> enumeration = m_request.getParameterNames();
        while (enumeration.hasMoreElements()) {
            String paramName = enumeration.nextElement();
            if (paramName.equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
