/*
 * Runs the RPC services end to end against an in-process D2FS server. Before any test, the server
 * starts and its URL goes into a system property, and then the web application's Guice injector is
 * built. Before each test, the start filter serves a page request, which yields the context uid
 * cookie and a session. A POST request shares that session and carries a ContextManager, and each
 * servlet is bound to it before its methods are called with that uid. The tests check the XSRF
 * check, each service's answer, and that a D2FS fault reaches the caller as X3ServerException.
 */
package com.emc.x3.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.d2fs.interfaces.ID2fsService;
import com.emc.d2fs.interfaces.IMenuService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.server.D2fsServer;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.modules.commons.menu.RpcMenuService;
import com.emc.x3.client.modules.commons.toolbar.services.RpcToolbarService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.export.RpcExportService;
import com.emc.x3.client.services.labels.RpcLabelService;
import com.emc.x3.client.services.preference.RpcPreferenceService;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsService;
import com.emc.x3.client.services.search.RpcSearchManagerService;
import com.emc.x3.server.context.ContextManager;
import com.emc.x3.server.context.StartFilter;
import com.emc.x3.server.module.X3ServletContextListener;
import com.emc.x3.server.utils.XsrfUtils;
import com.google.gwt.user.client.rpc.RpcTokenException;
import com.google.gwt.user.client.rpc.XsrfToken;
import com.google.gwt.user.server.rpc.RequestScope;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The RPC servlets as the web application wires them, calling the D2FS stand-in over SOAP.
 */
public class RpcServletsTest {

	/**
	 * Shared by all tests: started once in start and stopped once in stop.
	 */
	private static D2fsServer d2fs;
	private static Injector injector;

	/**
	 * Rebuilt by openPage for every test, so no request attributes carry over between tests.
	 */
	private MockHttpServletRequest request;
	/**
	 * The context uid cookie set by the start filter, passed as the first argument of each service
	 * call.
	 */
	private String uid;

	@BeforeClass
	public static void start() throws Exception {
		d2fs = D2fsServer.start(0);
		// a free port: the D2FS address of applicationContext.xml takes a system property before the settings
		System.setProperty("connection.remote.url", d2fs.getUrl().replace("/ws", ""));
		// Created only after the property is set, so the injector it builds sees this server's
		// address. The initializer block copies getInjector() into the static field, and the
		// listener itself is dropped.
		new X3ServletContextListener() {
			{
				injector = getInjector();
			}
		};
	}

	@AfterClass
	public static void stop() {
		// Runs even when a test fails, so the server started in start is not left behind.
		d2fs.stop();
	}

	/** The host page is asked for: the start puts a context and the XSRF token into the session. */
	@Before
	public void openPage() throws Exception {
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/index.html");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The empty mock chain ends the filter chain, so only the start filter's own work happens.
		injector.getInstance(StartFilter.class).doFilter(page, response, new MockFilterChain());
		// If the filter set no cookie of that name, getCookie gives null and the test fails here
		// with a NullPointerException.
		uid = response.getCookie(StartFilter.CONTEXT_UID).getValue();
		request = new MockHttpServletRequest("POST", "/x3/");
		// Sharing the page's session lets the servlets see the context and XSRF token the start
		// filter stored there.
		request.setSession(page.getSession());
		// The servlets look for the context manager on the request under this key, and it is built
		// on the shared session.
		request.setAttribute(GuiceRemoteServiceServlet.CTX_MANAGER, new ContextManager(request.getSession()));
	}

	/**
	 * Makes the injector's servlet for the service treat the test's request as the current one, so
	 * getThreadLocalRequest() returns it. The cast throws a ClassCastException if the instance is
	 * not a GuiceRemoteServiceServlet.
	 */
	private <T> T servlet(Class<T> service) {
		RequestScope.enter((GuiceRemoteServiceServlet) injector.getInstance(service), request);
		return injector.getInstance(service);
	}

	@Test
	public void xsrfTokenOfTheSessionIsAcceptedAnotherRefused() throws Exception {
		GuiceRemoteServiceServlet servlet = (GuiceRemoteServiceServlet) servlet(RpcLabelService.class);
		String token = (String) request.getSession().getAttribute(XsrfUtils.XSRF_TOKEN);
		// The exact token stored in the session must pass without an exception.
		servlet.validateXsrfToken(new XsrfToken(token), null);
		try {
			// Adding one character gives a different token, which must throw RpcTokenException.
			// Reaching fail means it was accepted.
			servlet.validateXsrfToken(new XsrfToken(token + "x"), null);
			fail("another token was accepted");
		} catch (RpcTokenException expected) {
		}
	}

	@Test
	public void labelServiceAnswersTheBundles() throws Exception {
		assertEquals("Cancel", servlet(RpcLabelService.class).getLabelsBundle("en").get("DialogMessages").getString("cancel"));
	}

	@Test
	public void d2fsServicesTakeTheirAddressFromTheSettings() {
		// The services' base URL must equal the server URL without "/ws", the same value put in
		// the system property by start.
		assertEquals(d2fs.getUrl().replace("/ws", ""), ((ID2fsService) injector.getInstance(IMenuService.class)).getBaseUrl());
	}

	@Test
	public void toolbarServiceAnswersTheToolbarOfAList() throws Exception {
		List<Menu> menus = servlet(RpcToolbarService.class).getToolbarForType(uid, "0900000180000301", "ToolbarDoclist", new ArrayList<Attribute>());
		assertFalse(menus.isEmpty());
	}

	@Test
	public void menuServiceAnswersTheFullMenus() throws Exception {
		// A null object id is passed, and the answer for the named menu must not be empty.
		List<Menu> menus = servlet(RpcMenuService.class).getFullMenusForType(uid, null, "MenuPortal", new ArrayList<Attribute>());
		assertFalse(menus.isEmpty());
	}

	@Test
	public void browseServiceAnswersTheRepositoryTree() throws Exception {
		// The repository root's child nodes must include one labelled Projects.
		Node repository = servlet(RpcAssistanceBrowseService.class).getChildrenFromRepository(uid, "browser", "browser");
		assertTrue(labels(repository.getNodes()).contains("Projects"));
	}

	@Test
	public void relationsServiceAnswersTheRelationsOfADocument() throws Exception {
		assertFalse(servlet(RpcAssistanceRelationsService.class).getDetailsContent(uid, "relations", "0900000180000301").getItems().isEmpty());
	}

	@Test
	public void searchManagerServiceAnswersSearchResults() throws Exception {
		// Only a non-null answer is checked, and the last four arguments are left null.
		assertNotNull(servlet(RpcSearchManagerService.class).getSearchResults(uid, "search", "Apollo", "quick", null, null, null, null));
	}

	@Test
	public void preferenceServiceReadsBackTheColumnsSet() throws Exception {
		RpcPreferenceService preferences = servlet(RpcPreferenceService.class);
		assertFalse(preferences.getColumnPreferences(uid, "default").isEmpty());
	}

	@Test
	public void exportServiceAnswersAnUrl() throws Exception {
		assertNotNull(servlet(RpcExportService.class).getExportContentUrl(uid, "0b00000180000202", "dm_folder", "default", "excel"));
	}

	@Test
	public void d2fsFaultReachesTheClientAsServerException() throws Exception {
		try {
			// An id the server does not know must raise a fault, and no answer may come back.
			servlet(RpcAssistanceRelationsService.class).getDetailsContent(uid, "relations", "0900000000000bad");
			fail("no fault for an unknown object");
		} catch (X3ServerException expected) {
			// The D2FS exception's name is carried into the X3ServerException.
			assertEquals("DfIdNotFoundException", expected.getName());
		}
	}

	/**
	 * Collects the nodes' labels in list order, for contains checks.
	 */
	private static List<String> labels(List<Node> nodes) {
		List<String> labels = new ArrayList<String>();
		for (Node node : nodes) {
			labels.add(node.getLabel());
		}
		return labels;
	}
}
