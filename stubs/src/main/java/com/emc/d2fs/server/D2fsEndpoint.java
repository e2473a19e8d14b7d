// Stand-in for the D2FS server: the one endpoint that answers every request.
package com.emc.d2fs.server;

import com.emc.d2fs.exceptions.FaultDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.MessageEndpoint;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapMessage;

/**
 * Unmarshals the request, hands it to the handler registered for its class, and marshals the answer. A request
 * without a handler gets an empty response of its own type (FooRequest: FooResponse of the same package). An error
 * is answered as a SOAP fault whose detail is a FaultDocument: reason, target, and the stack as serialized elements.
 */
class D2fsEndpoint implements MessageEndpoint {

	interface Handler<T> {
		Object handle(T request) throws Exception;
	}

	private static final int MAX_REASON = 400;

	final Docbase docbase;
	private final Jaxb2Marshaller marshaller;
	private final Map<Class<?>, Handler<Object>> handlers = new HashMap<Class<?>, Handler<Object>>();

	D2fsEndpoint(Jaxb2Marshaller marshaller, Docbase docbase) {
		this.marshaller = marshaller;
		this.docbase = docbase;
		Menus.register(this);
		Browser.register(this);
		Doclists.register(this);
		Details.register(this);
		Searches.register(this);
		Preferences.register(this);
		Exports.register(this);
		Dialogs.register(this);
	}

	@SuppressWarnings("unchecked")
	<T> void on(Class<T> requestClass, Handler<T> handler) {
		handlers.put(requestClass, (Handler<Object>) handler);
	}

	@Override
	public void invoke(MessageContext messageContext) throws Exception {
		Object response;
		try {
			Object request = marshaller.unmarshal(messageContext.getRequest().getPayloadSource());
			Handler<Object> handler = handlers.get(request.getClass());
			synchronized (docbase) {
				response = handler != null ? handler.handle(request) : emptyResponse(request);
			}
		} catch (Exception e) {
			fault(messageContext, e);
			return;
		}
		if (response != null) {
			marshaller.marshal(response, messageContext.getResponse().getPayloadResult());
		}
	}

	/** A new response of the request's type, or null when there is no such class. */
	private static Object emptyResponse(Object request) throws Exception {
		String name = request.getClass().getName();
		int at = name.lastIndexOf("Request");
		try {
			return at < 0 ? null : Class.forName(name.substring(0, at) + "Response" + name.substring(at + 7)).newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void fault(MessageContext messageContext, Exception e) throws IOException {
		String reason = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
		reason = reason.length() > MAX_REASON ? reason.substring(0, MAX_REASON) + "..." : reason;
		FaultDocument document = new FaultDocument();
		document.setReason(reason);
		document.setTarget(e instanceof D2fsFault ? ((D2fsFault) e).target : e.getClass().getSimpleName());
		for (StackTraceElement element : e.getStackTrace()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(element);
			out.close();
			document.getDetails().add(Base64.getEncoder().encodeToString(bytes.toByteArray()));
		}
		SoapFault fault = ((SoapMessage) messageContext.getResponse()).getSoapBody().addServerOrReceiverFault(reason, Locale.ENGLISH);
		marshaller.marshal(document, fault.addFaultDetail().getResult());
	}
}
