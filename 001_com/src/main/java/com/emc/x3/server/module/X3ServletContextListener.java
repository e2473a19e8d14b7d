/*
 * Builds the application's Guice injector from a Spring module, the widget, remote-service and
 * local modules, and a servlet module. The servlet module runs StartFilter on the host pages. It
 * also binds each GWT RPC interface to a singleton servlet and serves it under both the x3 and the
 * example base URLs, so both modules reach one instance. The optional local services URL is read
 * from settings once and handed to both local modules.
 */
package com.emc.x3.server.module;

import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.modules.commons.menu.RpcMenuService;
import com.emc.x3.client.modules.commons.toolbar.services.RpcToolbarService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.export.RpcExportService;
import com.emc.x3.client.services.labels.RpcLabelService;
import com.emc.x3.client.services.preference.RpcPreferenceService;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsService;
import com.emc.x3.client.services.search.RpcSearchManagerService;
import com.emc.x3.client.services.search.RpcSearchManagerServiceImpl;
import com.emc.x3.server.context.ContextManager;
import com.emc.x3.server.context.StartFilter;
import com.emc.x3.server.services.browse.RpcAssistanceBrowseServiceImpl;
import com.emc.x3.server.services.export.RpcExportServiceImpl;
import com.emc.x3.server.services.labels.RpcLabelServiceImpl;
import com.emc.x3.server.services.menu.RpcToolbarServiceImpl;
import com.emc.x3.server.services.preferences.RpcPreferenceServiceImpl;
import com.emc.x3.server.services.relation.RpcAssistanceRelationsServiceImpl;
import com.emc.x3.server.settings.SettingsManagerServer;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import com.google.inject.servlet.GuiceServletContextListener;
import com.google.inject.servlet.ServletModule;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Starts the x3 web application: the injector of its modules, and the RPC servlets under the GWT module's base URL.
 */
public class X3ServletContextListener extends GuiceServletContextListener {

	/** Base URL of the GWT module, where its RPC services are called. */
	public static final String MODULE_BASE = "/x3/";

	/** Base URL of the library's example module, which calls the same services. */
	public static final String EXAMPLE_BASE = "/example/";

	/**
	 * Called by GuiceServletContextListener when the web application starts.
	 */
	@Override
	protected Injector getInjector() {
		URL localServices = getLocalServicesUrl();
		return Guice.createInjector(new SpringModule(), new WidgetModule(true), new RemoteServiceModule(),
				new LocalServletModule(localServices), new LocalServiceModule(localServices), new ServletModule() {
					@Override
					protected void configureServlets() {
						// Lets Guice fill ContextManager's static injected members when the
						// injector is created. This is needed because ContextManager is made with
						// new, as StartFilter does, rather than by the injector.
						requestStaticInjection(ContextManager.class);
						// Only these host-page paths pass through StartFilter, so RPC calls create
						// no context, while each page load creates a new one.
						filter("/", "/index.html", "/example.html").through(StartFilter.class);
						serve("labelService", RpcLabelService.class, RpcLabelServiceImpl.class);
						serve("toolbarService", RpcToolbarService.class, RpcToolbarServiceImpl.class);
						// the toolbar servlet answers the menu service too: same methods
						bind(RpcMenuService.class).to(RpcToolbarServiceImpl.class);
						// Served directly instead of through the helper. The toolbarService line
						// already bound RpcToolbarServiceImpl as a singleton, as Guice's servlet
						// module requires, so the menu URLs reach that same servlet instance.
						serve(MODULE_BASE + "menuService", EXAMPLE_BASE + "menuService").with(RpcToolbarServiceImpl.class);
						serve("assistanceBrowseService", RpcAssistanceBrowseService.class, RpcAssistanceBrowseServiceImpl.class);
						serve("assistanceRelationsService", RpcAssistanceRelationsService.class, RpcAssistanceRelationsServiceImpl.class);
						serve("searchManagerService", RpcSearchManagerService.class, RpcSearchManagerServiceImpl.class);
						serve("preferenceService", RpcPreferenceService.class, RpcPreferenceServiceImpl.class);
						serve("exportService", RpcExportService.class, RpcExportServiceImpl.class);
					}

					// Binds the servlet as a singleton and points the RPC interface at it, so
					// injected users get that instance. It then maps the servlet at the name under
					// both bases; for example, exportService answers at /x3/exportService and
					// /example/exportService.
					private <T extends RemoteService> void serve(String name, Class<T> service, Class<? extends T> servlet) {
						bind(servlet).in(Scopes.SINGLETON);
						bind(service).to(servlet);
						// The raw Class is needed because T is bounded only by RemoteService,
						// which does not tell the compiler that the class is a servlet.
						serve(MODULE_BASE + name, EXAMPLE_BASE + name).with((Class) servlet);
					}
				});
	}

	/** The Spring XML of local D2FS beans (setting local.services.url), or null: off by default. */
	private static URL getLocalServicesUrl() {
		String url = SettingsManagerServer.getInstance().getSetting("local.services.url");
		try {
			// Null and empty both give null, so an unset setting and a blank one behave the same.
			return StringUtils.isNullOrEmpty(url) ? null : new URL(url);
		} catch (MalformedURLException e) {
			// The bad value becomes the exception's message, with the parse error as its cause,
			// and no injector is built.
			throw new IllegalArgumentException(url, e);
		}
	}
}
