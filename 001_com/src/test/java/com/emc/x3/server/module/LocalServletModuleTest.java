package com.emc.x3.server.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.Guice;
import com.google.inject.Singleton;
import com.google.inject.servlet.GuiceFilter;
import com.google.inject.servlet.ServletModule;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class LocalServletModuleTest {

	/**
	 * Guice's servlet module requires servlets to be bound as singletons, and it fails at startup
	 * otherwise.
	 */
	@Singleton
	public static class LargeServlet extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// The servlet writes a 4096-character body of 'x' for every path, so each response has
			// content to compress and only the path differs between requests.
			char[] text = new char[4096];
			Arrays.fill(text, 'x');
			resp.getWriter().write(text);
		}
	}

	/** The Download and Export servlets' responses are compressed, other servlets' not. */
	@Test
	public void downloadAndExportResponsesAreCompressed() throws Exception {
		GuiceFilter filter = Guice.createInjector(new LocalServletModule(new URL("file:local.xml")), new ServletModule() {
			@Override
			protected void configureServlets() {
				serve("/servlet/*").with(LargeServlet.class);
			}
		}).getInstance(GuiceFilter.class);
		// The filter must be initialized before doFilter and is destroyed at the end of the test.
		filter.init(new MockFilterConfig());
		assertEquals("gzip", get(filter, "/servlet/ExportList"));
		assertEquals("gzip", get(filter, "/servlet/Download"));
		assertNull(get(filter, "/servlet/Other"));
		filter.destroy();
	}

	private static String get(GuiceFilter filter, String path) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
		// The request offers gzip, so a path without compression is told apart by the missing
		// header and not by what the client accepts.
		request.addHeader("Accept-Encoding", "gzip");
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new MockFilterChain());
		// MockHttpServletResponse gives null for a header that was never set, which is what the
		// assertion on the other path expects.
		return response.getHeader("Content-Encoding");
	}
}
