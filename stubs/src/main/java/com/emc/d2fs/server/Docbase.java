// Stand-in for the D2FS server: the in-memory repository it serves, read from d2fs/repository.xml.
package com.emc.d2fs.server;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.preference.ColumnPreference;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The objects, relations, menus, columns, preferences and dialogs of the data file, and what each user set
 * (favorites, last search and its facets, column preferences, template view).
 */
class Docbase {

	static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** A repository object: its attributes by name, in the order of the data file. */
	static class DocObject {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		String getId() {
			return attributes.get("r_object_id");
		}

		String getType() {
			return attributes.get("r_object_type");
		}

		String getParentId() {
			return attributes.get("i_folder_id");
		}

		String getName() {
			return attributes.get("object_name");
		}
	}

	/** What one user set. */
	static class UserState {
		final Set<String> favorites = new LinkedHashSet<String>();
		final List<String> lastSearch = new ArrayList<String>();
		/** The facets chosen in the last search: attribute name to value, in the order chosen. */
		final Map<String, String> facets = new LinkedHashMap<String, String>();
		final Map<String, ColumnPreference> columns = new HashMap<String, ColumnPreference>();
		String templateView;
	}

	final Element root;
	final Map<String, DocObject> objects = new LinkedHashMap<String, DocObject>();
	final List<DocObject> relations = new ArrayList<DocObject>();
	private final Map<String, UserState> users = new HashMap<String, UserState>();
	/** The context of each uid handed an export URL: the URL answers for its user. */
	final Map<String, Context> exportContexts = new HashMap<String, Context>();

	Docbase(InputStream data) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		root = factory.newDocumentBuilder().parse(data).getDocumentElement();
		for (Element element : children(root, "object")) {
			DocObject object = read(element);
			objects.put(object.getId(), object);
		}
		for (Element element : children(root, "relation")) {
			relations.add(read(element));
		}
	}

	private static DocObject read(Element element) {
		DocObject object = new DocObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			object.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		return object;
	}

	/** The object of that id; a fault naming the id when there is none. */
	DocObject get(String id) {
		DocObject object = id != null ? objects.get(id) : null;
		if (object == null) {
			throw new D2fsFault("DfIdNotFoundException", "[DM_API_E_EXIST]error:  \"Document/object specified by " + id
					+ " does not exist.\"");
		}
		return object;
	}

	/** The objects of a list of ids separated by '\u00ac' (a multiple selection); the repository itself is left out. */
	List<DocObject> getAll(String ids, Context context) {
		List<DocObject> result = new ArrayList<DocObject>();
		if (ids != null && !ids.isEmpty()) {
			for (String id : ids.split("\u00ac")) {
				if (!isRepository(id, context)) {
					result.add(get(id));
				}
			}
		}
		return result;
	}

	/** Whether the id names the repository (its id in the context or the data file, or "Repository"). */
	boolean isRepository(String id, Context context) {
		return id == null || id.equals("Repository") || id.equals(repositoryId(context)) || id.equals(root.getAttribute("id"));
	}

	String repositoryId(Context context) {
		return context != null && context.getRepository() != null && context.getRepository().getId() != null
				? context.getRepository().getId() : root.getAttribute("id");
	}

	String repositoryName(Context context) {
		return context != null && context.getRepository() != null && context.getRepository().getRepositoryName() != null
				? context.getRepository().getRepositoryName() : root.getAttribute("name");
	}

	/** The children of a folder (the cabinets for null), by name, containers first when the preference says so. */
	List<DocObject> children(String parentId, boolean containersOnly) {
		List<DocObject> result = new ArrayList<DocObject>();
		for (DocObject object : objects.values()) {
			String parent = object.getParentId();
			if ((parentId == null ? parent == null : parentId.equals(parent)) && (!containersOnly || isContainer(object))) {
				result.add(object);
			}
		}
		boolean containersFirst = Boolean.parseBoolean(preference().getAttribute("folderBefore"));
		Collections.sort(result, (a, b) -> containersFirst && isContainer(a) != isContainer(b) ? (isContainer(a) ? -1 : 1)
				: String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
		return result;
	}

	Element type(String name) {
		for (Element type : children(root, "type")) {
			if (type.getAttribute("name").equals(name)) {
				return type;
			}
		}
		return null;
	}

	boolean isContainer(DocObject object) {
		Element type = type(object.getType());
		return type != null && Boolean.parseBoolean(type.getAttribute("container"));
	}

	Element preference() {
		return children(root, "preference").get(0);
	}

	/** The state of the user of the context (by login, else by context uid). */
	UserState user(Context context) {
		String key = context == null ? "" : context.getLogin() != null ? context.getLogin() : String.valueOf(context.getUid());
		UserState state = users.get(key);
		if (state == null) {
			state = new UserState();
			for (Element favorite : children(root, "favorite")) {
				state.favorites.add(favorite.getAttribute("id"));
			}
			users.put(key, state);
		}
		return state;
	}

	Item item(DocObject object) {
		Item item = new Item();
		item.setId(object.getId());
		item.setType(object.getType());
		item.setIcon(icon(object));
		item.setVersion(object.attributes.get("r_version_label"));
		item.getAttributes().addAll(attributes(object));
		return item;
	}

	DocItems docItems(List<DocObject> list, DocObject upper) {
		DocItems docItems = new DocItems();
		for (DocObject object : list) {
			docItems.getItems().add(item(object));
		}
		docItems.setCount(docItems.getItems().size());
		if (upper != null) {
			docItems.setUpperItem(item(upper));
		}
		return docItems;
	}

	/** The tree node of an object; containersOnly tells whether only sub-folders count as children. */
	Node node(DocObject object, boolean containersOnly) {
		Node node = new Node();
		node.setId(object.getId());
		node.setLabel(object.getName());
		node.setType(object.getType());
		node.setIcon(icon(object));
		node.setVersion(object.attributes.get("r_version_label"));
		node.setPathId(pathId(object));
		node.setChildren(!children(object.getId(), containersOnly).isEmpty());
		node.getAttributes().addAll(attributes(object));
		return node;
	}

	/** The ids from the repository down to the object: /repository/cabinet/.../object. */
	String pathId(DocObject object) {
		String path = "";
		for (DocObject o = object; o != null; o = o.getParentId() != null ? objects.get(o.getParentId()) : null) {
			path = "/" + o.getId() + path;
		}
		return "/" + root.getAttribute("id") + path;
	}

	private String icon(DocObject object) {
		Element type = type(object.getType());
		return type != null ? type.getAttribute("icon") : object.getType();
	}

	static List<Attribute> attributes(DocObject object) {
		List<Attribute> result = new ArrayList<Attribute>();
		for (Map.Entry<String, String> entry : object.attributes.entrySet()) {
			result.add(attribute(entry.getKey(), entry.getValue()));
		}
		return result;
	}

	/** An attribute typed from its value: id (type 3), time (4, with its time), integer (1), else string (2). */
	static Attribute attribute(String name, String value) {
		Attribute attribute = new Attribute();
		attribute.setName(name);
		attribute.setValue(value);
		Long time = time(value);
		if (value.matches("[0-9a-f]{16}")) {
			attribute.setType(3);
		} else if (time != null) {
			attribute.setType(4);
			attribute.setTime(time);
		} else if (value.matches("-?[0-9]{1,9}")) {
			attribute.setType(1);
		} else {
			attribute.setType(2);
		}
		return attribute;
	}

	private static Long time(String value) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		try {
			return value.length() == DATE_PATTERN.length() ? format.parse(value).getTime() : null;
		} catch (ParseException e) {
			return null;
		}
	}

	static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && (name == null || nodes.item(i).getNodeName().equals(name))) {
				result.add((Element) nodes.item(i));
			}
		}
		return result;
	}

	/** Sets the bean's properties named like the element's attributes (String, int, long and boolean ones). */
	static <T> T fill(T bean, Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			String value = attributes.item(i).getNodeValue();
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (Method method : bean.getClass().getMethods()) {
				if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
					Class<?> type = method.getParameterTypes()[0];
					try {
						method.invoke(bean, type == String.class ? value
								: type == int.class || type == Integer.class ? Integer.valueOf(value)
								: type == long.class || type == Long.class ? Long.valueOf(value)
								: Boolean.valueOf(value));
					} catch (Exception e) {
						throw new IllegalArgumentException("Bad value of " + name + ": " + value, e);
					}
				}
			}
		}
		return bean;
	}
}
