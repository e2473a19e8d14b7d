package com.emc.x3.server.context;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.repository.Repository;
import com.emc.x3.server.settings.SettingsManagerServer;
import com.emc.x3.server.utils.XsrfUtils;
import com.emc.x3.shared.utils.Settings;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stands in for the login, which belongs to another part of the product: when the host page is asked for, puts into
 * the session a context for the repository, user and locale of the settings, under a new uid, and the session's XSRF
 * token. Both reach the page as cookies: {@link #CONTEXT_UID} and {@link XsrfUtils#XSRF_TOKEN}.
 */
@Singleton
public class StartFilter implements Filter {

	public static final String CONTEXT_UID = "X3_CONTEXT_UID";

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		HttpSession session = request.getSession(true);
		SettingsManagerServer settings = SettingsManagerServer.getInstance();

		Repository repository = new Repository();
		repository.setId(settings.getSetting(Settings.DEFAULT_REPOSITORY));
		repository.setRepositoryName(repository.getId());
		Context context = new Context();
		context.setRepository(repository);
		context.setLogin(settings.getSetting("start.user"));
		context.setUserName(context.getLogin());
		context.setLocale(settings.getSetting("start.locale"));
		// the form ContextUtils.getDocbaseIdFromContext parses: <repository>-<13 digits time>-...
		context.setUid(repository.getId() + "-" + System.currentTimeMillis() + "-" + session.getId().hashCode());
		new ContextManager(session).addContext(context.getUid(), context);

		String token = (String) session.getAttribute(XsrfUtils.XSRF_TOKEN);
		if (token == null) {
			token = UUID.randomUUID().toString();
			session.setAttribute(XsrfUtils.XSRF_TOKEN, token);
		}
		response.addCookie(new Cookie(XsrfUtils.XSRF_TOKEN, token));
		response.addCookie(new Cookie(CONTEXT_UID, context.getUid()));
		chain.doFilter(req, res);
	}

	@Override
	public void init(FilterConfig config) {
	}

	@Override
	public void destroy() {
	}
}
