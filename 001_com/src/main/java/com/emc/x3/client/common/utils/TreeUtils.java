/*
 * Serializes tree data into GWT XML documents from two sources: lists of Node beans, and lists of
 * GXT ModelData such as a TreeStore's root items. The public entry points create a document, add a
 * "nodes" root element in some cases, and hand off to one of two recursive helpers. Each helper
 * builds one element per item, writes the item's data as XML attributes, recurses into its
 * children, and then appends the element to its parent. When a tree panel is given and saveState
 * is set, the ModelData path also records each item's expanded state, both in the XML and in the
 * item's underlying Node attributes.
 */
package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.XMLParser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TreeUtils {

    /**
     * Tag of the wrapping root element. It is always used for ModelData documents, but for Node
     * lists only when there is more than one node.
     */
    private static final String ROOT_NODE_NAME = "nodes";

    /**
     * Default element tag for each item, used by the overloads that take no nodeName.
     */
    private static final String NODE_NAME = "node";

    public static Document convertNodesToDocument(List<Node> nodes) {
        return convertNodesToDocument(nodes, NODE_NAME);
    }

    /**
     * The root element is only created for two or more nodes, because an XML document holds a
     * single document element. Two nodes give <nodes><node/><node/></nodes>, while one node
     * becomes the document element itself. An empty list leaves the document empty, and a null
     * list throws at size().
     */
    public static Document convertNodesToDocument(List<Node> nodes, String nodeName) {
        Document doc = XMLParser.createDocument();
        Element root = nodes.size() > 1 ? doc.createElement(ROOT_NODE_NAME) : null;
        if (root != null) {
            doc.appendChild(root);
        }
        convertNodesToXmlNode(doc, root, nodes, nodeName);
        return doc;
    }

    /**
     * Passes a null document through as null instead of throwing.
     */
    public static String documentToString(Document doc) {
        return doc != null ? doc.toString() : null;
    }

    /**
     * Depth-first conversion. Each node's fixed fields become attributes, then its Attribute list
     * becomes child "attr" elements, and then its nested nodes become child elements in a
     * recursive call with nodeEl as parent. The element is attached to its parent only after its
     * subtree is complete. A null nodeParentEl attaches it straight to the document.
     */
    public static void convertNodesToXmlNode(Document doc, Element nodeParentEl, List<Node> nodes, String nodeName) {
        Element nodeEl;
        for (Iterator<Node> it = nodes.iterator(); it.hasNext();) {
            Node node = it.next();
            nodeEl = doc.createElement(nodeName);
            XmlUtils.setAttribute(nodeEl, "id", node.getId());
            XmlUtils.setAttribute(nodeEl, "label", node.getLabel());
            XmlUtils.setAttribute(nodeEl, "type", node.getType());
            XmlUtils.setAttribute(nodeEl, "version", node.getVersion());
            XmlUtils.setAttribute(nodeEl, "icon", node.getIcon());
            XmlUtils.setAttribute(nodeEl, "version", node.getVersion());
            XmlUtils.setAttribute(nodeEl, "locked", node.getLocked());
            // Concatenating with "" turns the booleans into "true" or "false".
            XmlUtils.setAttribute(nodeEl, "immutable", node.isImmutable() + "");
            XmlUtils.setAttribute(nodeEl, "children", node.isChildren() + "");
            XmlUtils.setAttribute(nodeEl, "pathId", node.getPathId());

            List<Attribute> attributes = node.getAttributes();
            if (attributes != null && !attributes.isEmpty()) {
                for (Iterator<Attribute> it2 = attributes.iterator(); it2.hasNext();) {
                    Attribute attribute = it2.next();
                    Element attrEl = doc.createElement("attr");
                    XmlUtils.setAttribute(attrEl, "id", attribute.getName());
                    XmlUtils.setAttribute(attrEl, "value", attribute.getValue());
                    XmlUtils.setAttribute(attrEl, "format", attribute.getFormat());
                    XmlUtils.setAttribute(attrEl, "type", attribute.getType() + "");
                    XmlUtils.setAttribute(attrEl, "time", attribute.getTime() + "");
                    nodeEl.appendChild(attrEl);
                }
            }

            // The nested node elements come after the "attr" children, so within a node element
            // all attr elements precede its child nodes.
            if (node.getNodes() != null && !node.getNodes().isEmpty()) {
                convertNodesToXmlNode(doc, nodeEl, node.getNodes(), nodeName);
            }

            if (nodeParentEl != null) {
                nodeParentEl.appendChild(nodeEl);
            } else {
                doc.appendChild(nodeEl);
            }
        }
    }

    /**
     * Same as convertTreeStoreToDocument, but returns the serialized text.
     */
    public static String convertTreeStoreToString(TreeStore<BeanModel> treeStore, CustomTreePanel<BeanModel> treePanel, boolean saveState) {
        return TreeUtils.documentToString(convertTreeStoreToDocument(treeStore, treePanel, saveState));
    }

    public static Document convertTreeStoreToDocument(TreeStore<BeanModel> treeStore, CustomTreePanel<BeanModel> treePanel, boolean saveState) {
        return convertTreeStoreToDocument(treeStore, NODE_NAME, treePanel, saveState);
    }

    /**
     * Unlike the Node path, this always wraps the output in a "nodes" root, even for zero or one
     * item.
     */
    public static Document convertTreeStoreToDocument(TreeStore<BeanModel> treeStore, String nodeName, CustomTreePanel<BeanModel> treePanel,
            boolean saveState) {
        Document doc = XMLParser.createDocument();

        Element root = doc.createElement(ROOT_NODE_NAME);
        doc.appendChild(root);

        // Only the store's root items are passed here. Deeper levels are reached through the
        // recursion in convertModelDatasToXmlNode.
        convertModelDatasToXmlNode(doc, root, treeStore.getRootItems(), nodeName, treePanel, saveState);

        return doc;
    }

    public static Document convertModelDatasToDocument(List<? extends ModelData> models) {
        return convertModelDatasToDocument(models, NODE_NAME);
    }

    /**
     * Passes no tree panel, so no "Open" state is written.
     */
    @SuppressWarnings("rawtypes")
    public static Document convertModelDatasToDocument(List<? extends ModelData> models, String nodeName) {
        Document doc = XMLParser.createDocument();
        Element root = doc.createElement(ROOT_NODE_NAME);
        doc.appendChild(root);
        convertModelDatasToXmlNode(doc, root, models, nodeName, null, false);
        return doc;
    }

    /**
     * Every non-null, non-List property becomes an XML attribute named after its key. A List under
     * the key "attributes" is flattened, so each Attribute's name and value is set directly on the
     * node element rather than as child "attr" elements. Other List properties are skipped here;
     * "nodes" is handled below as children. nodeParentEl must not be null, because appendChild is
     * called on it at the end.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void convertModelDatasToXmlNode(Document doc, Element nodeParentEl, List<? extends ModelData> models,
            String nodeName, CustomTreePanel<BeanModel> treePanel, boolean saveState) {
        Iterator<? extends ModelData> it = models.iterator();
        while (it.hasNext()) {
            ModelData model = it.next();
            Element nodeEl = doc.createElement(nodeName);

            Map<String, Object> properties = model.getProperties();
            for (Iterator<Map.Entry<String, Object>> it2 = properties.entrySet().iterator(); it2.hasNext();) {
                Map.Entry<String, Object> entry = it2.next();
                String name = entry.getKey();
                Object value = entry.getValue();
                if ("attributes".equals(name) && value instanceof List) {
                    List<Attribute> attributes = (List<Attribute>) value;
                    for (Iterator<Attribute> it3 = attributes.iterator(); it3.hasNext();) {
                        Attribute attribute = it3.next();
                        XmlUtils.setAttribute(nodeEl, attribute.getName(), attribute.getValue());
                    }
                } else if (value != null && !(value instanceof List)) {
                    XmlUtils.setAttribute(nodeEl, name, value.toString());
                }
            }

            // This branch also changes the model. It writes "Open" into the backing Node's
            // attribute list as well as the XML. The casts require each model to be a BeanModel
            // wrapping a Node; anything else throws ClassCastException.
            if (treePanel != null && saveState) {
                boolean isExpanded = treePanel.isExpanded((BeanModel) model);
                XmlUtils.setAttribute(nodeEl, "Open", String.valueOf(isExpanded));
                List<Attribute> attributes = ((Node) ((BeanModel) model).getBean()).getAttributes();
                AttributeUtils.updateListWithAttribute(attributes, AttributeUtils.createAttribute("Open", isExpanded));
            }

            // TreeModel children take precedence. A BeanModel without them is expanded through its
            // "nodes" property, which is the List that the property loop skipped.
            if (model instanceof TreeModel && ((TreeModel) model).getChildCount() != 0) {
                convertModelDatasToXmlNode(doc, nodeEl, (List<? extends ModelData>) ((TreeModel) model).getChildren(), nodeName, treePanel, saveState);
            } else if (model instanceof BeanModel && model.getProperties().get("nodes") != null) {
                convertModelDatasToXmlNode(doc, nodeEl, (List<? extends ModelData>) model.getProperties().get("nodes"), nodeName, treePanel, saveState);
            }

            nodeParentEl.appendChild(nodeEl);
        }
    }

}
