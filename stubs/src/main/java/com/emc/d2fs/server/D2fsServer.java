// Stand-in for the D2FS server: a small SOAP 1.1 endpoint on this machine that answers the x3 requests.
package com.emc.d2fs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.FaultAwareWebServiceMessage;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.DefaultMessageContext;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.EndpointInvocationChain;
import org.springframework.ws.server.EndpointMapping;
import org.springframework.ws.server.endpoint.adapter.MessageEndpointAdapter;
import org.springframework.ws.soap.saaj.SaajSoapMessageFactory;
import org.springframework.ws.soap.server.SoapMessageDispatcher;
import org.springframework.ws.transport.TransportInputStream;
import org.springframework.ws.transport.TransportOutputStream;

/**
 * Serves http://127.0.0.1:PORT/D2FS/ws, and the export lists under /D2FS/servlet/ExportList. Start it with
 * {@link #main} (port from the first argument or the system property d2fs.port, 8081 by default) or in-process with
 * {@link #start(int)} (0 takes a free port).
 */
public class D2fsServer {

	public static final int DEFAULT_PORT = 8081;
	public static final String PATH = "/D2FS/ws";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final SaajSoapMessageFactory messageFactory = new SaajSoapMessageFactory();
	private final SoapMessageDispatcher dispatcher = new SoapMessageDispatcher();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("d2fs.port", DEFAULT_PORT);
		System.out.println("D2FS stand-in listening on " + start(port).getUrl());
	}

	public static D2fsServer start(int port) throws Exception {
		return new D2fsServer(port);
	}

	private D2fsServer(int port) throws Exception {
		Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		marshaller.setPackagesToScan("com.emc.d2fs");
		marshaller.afterPropertiesSet();
		messageFactory.afterPropertiesSet();
		Docbase docbase;
		// The repository comes from the bundled /d2fs/repository.xml resource rather than from a
		// Documentum repository, and it is read only here, when the server is built. The stream
		// closes as soon as the Docbase is constructed, so an edit to that file takes effect only
		// in a new server.
		try (InputStream data = D2fsServer.class.getResourceAsStream("/d2fs/repository.xml")) {
			docbase = new Docbase(data);
		}
		final D2fsEndpoint endpoint = new D2fsEndpoint(marshaller, docbase);
		dispatcher.setEndpointMappings(Collections.<EndpointMapping>singletonList(context -> new EndpointInvocationChain(endpoint)));
		dispatcher.setEndpointAdapters(Collections.singletonList(new MessageEndpointAdapter()));
		// Binds to the loopback address, so unlike a deployed D2FS server it answers only clients
		// on this machine.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.createContext("/D2FS" + Exports.LIST_PATH, exchange -> Exports.list(docbase, exchange));
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(final HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			WebServiceMessage request = messageFactory.createWebServiceMessage(new TransportInputStream() {
				@Override
				protected InputStream createInputStream() {
					return exchange.getRequestBody();
				}

				@Override
				public Iterator<String> getHeaderNames() {
					return exchange.getRequestHeaders().keySet().iterator();
				}

				@Override
				public Iterator<String> getHeaders(String name) {
					List<String> values = exchange.getRequestHeaders().get(name);
					return values != null ? values.iterator() : Collections.<String>emptyIterator();
				}
			});
			MessageContext context = new DefaultMessageContext(request, messageFactory);
			dispatcher.receive(context);
			if (!context.hasResponse()) {
				exchange.sendResponseHeaders(202, -1);
				return;
			}
			final WebServiceMessage response = context.getResponse();
			response.writeTo(new TransportOutputStream() {
				@Override
				public void addHeader(String name, String value) {
					exchange.getResponseHeaders().add(name, value);
				}

				@Override
				protected OutputStream createOutputStream() throws IOException {
					boolean fault = response instanceof FaultAwareWebServiceMessage && ((FaultAwareWebServiceMessage) response).hasFault();
					exchange.sendResponseHeaders(fault ? 500 : 200, 0);
					return exchange.getResponseBody();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}
}
