// Stand-in for the D2FS server: the dialogs.
package com.emc.d2fs.server;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.services.dialog_service.GetDialogRequest;
import com.emc.d2fs.services.dialog_service.GetDialogResponse;
import com.emc.d2fs.services.dialog_service.ValidDialogRequest;
import com.emc.d2fs.services.dialog_service.ValidDialogResponse;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * The XML of a dialog: its fields from the data file (or, for a dialog not there, every attribute of the object as a
 * label), each valued with the object's attribute of the field id, then OK and Cancel buttons. The XML is sent gzipped,
 * as the client expects. Validating the dialog stores the values of its text fields into the object.
 */
final class Dialogs {

	private Dialogs() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetDialogRequest.class, request -> {
			String xml = xml(docbase, object(docbase, request.getId()), request.getDialogName());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
				out.write(xml.getBytes(StandardCharsets.UTF_8));
			}
			Dialog dialog = new Dialog();
			dialog.setXmlData(bytes.toByteArray());
			GetDialogResponse response = new GetDialogResponse();
			response.setDialog(dialog);
			return response;
		});
		endpoint.on(ValidDialogRequest.class, request -> {
			Docbase.DocObject object = object(docbase, request.getId());
			Element definition = definition(docbase, request.getDialogName());
			if (object != null && definition != null) {
				for (Element field : Docbase.children(definition, "text")) {
					for (Attribute attribute : request.getAttributes()) {
						if (attribute.getName().equals(field.getAttribute("id")) && attribute.getValue() != null) {
							object.attributes.put(attribute.getName(), attribute.getValue());
						}
					}
				}
			}
			Dialog dialog = new Dialog();
			dialog.setXmlContent(xml(docbase, object, request.getDialogName()));
			ValidDialogResponse response = new ValidDialogResponse();
			response.setDialog(dialog);
			return response;
		});
	}

	private static Docbase.DocObject object(Docbase docbase, String id) {
		return id != null && !id.isEmpty() ? docbase.get(id) : null;
	}

	private static Element definition(Docbase docbase, String name) {
		for (Element dialog : Docbase.children(docbase.root, "dialog")) {
			if (dialog.getAttribute("name").equals(name)) {
				return dialog;
			}
		}
		return null;
	}

	private static String xml(Docbase docbase, Docbase.DocObject object, String name) throws Exception {
		Element definition = definition(docbase, name);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element dialog = (Element) document.appendChild(document.createElement("dialog"));
		dialog.setAttribute("id", name);
		String label = definition != null ? definition.getAttribute("label") : name;
		dialog.setAttribute("label", object != null ? label + " - " + object.getName() : label);
		if (definition != null && definition.hasAttribute("width")) {
			dialog.setAttribute("width", definition.getAttribute("width"));
		}
		Element content = (Element) dialog.appendChild(document.createElement("content"));
		if (definition != null) {
			for (Element field : Docbase.children(definition, null)) {
				Element copy = (Element) content.appendChild(document.createElement(field.getNodeName()));
				NamedNodeMap attributes = field.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					copy.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
				}
				String value = object != null ? object.attributes.get(field.getAttribute("id")) : null;
				copy.setAttribute("value", value != null ? value : "");
			}
		} else if (object != null) {
			List<Attribute> attributes = Docbase.attributes(object);
			for (Attribute attribute : attributes) {
				Element field = (Element) content.appendChild(document.createElement("label"));
				field.setAttribute("id", attribute.getName());
				field.setAttribute("label", attribute.getName());
				field.setAttribute("value", attribute.getValue());
			}
		}
		Element buttons = (Element) dialog.appendChild(document.createElement("buttons"));
		for (String button : new String[] { "ok:OK", "cancel:Cancel" }) {
			Element element = (Element) buttons.appendChild(document.createElement("button"));
			element.setAttribute("id", button.substring(0, button.indexOf(':')));
			element.setAttribute("label", button.substring(button.indexOf(':') + 1));
		}
		StringWriter xml = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
		return xml.toString();
	}
}
