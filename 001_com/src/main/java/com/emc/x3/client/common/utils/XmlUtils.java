/*
 * Helper functions for reading and editing XML through the GWT DOM: they parse strings, get the
 * root element, search for nodes by name and optional attribute value, list or count children, and
 * read or write attributes and text. The string entry points parse with XMLParser, log any parse
 * failure and carry on with a null document, so callers get null, false or a default instead of an
 * exception. Searches walk child lists depth-first in document order. The single-result findNode
 * stops at the first match, while getAllNodes keeps collecting. No state is shared between calls
 * apart from the logger.
 */
package com.emc.x3.client.common.utils;

import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Declared abstract and holds only static methods, so it is used without an instance.
 */
public abstract class XmlUtils {
	
	private static final Logger logger = Logger.getLogger(XmlUtils.class.getName());
	
	/**
	 * Returns the named attribute of the document element, or null when the text does not parse or
	 * the attribute is absent.
	 */
	public static String getAttributeFromXmlRoot(String xmlContent, String attributeName) {
		
		String attribute = null;
		Node rootNode = getRootNode(xmlContent);
		if (rootNode == null) {
			return attribute;
		}
		attribute = getAttribute(rootNode, attributeName, null);
		return attribute;
	}
	
	/**
	 * The default is returned both when parsing fails and when the root lacks the attribute; a
	 * present value goes through Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false.
	 */
	public static boolean getBooleanAttributeFromXmlRoot(String xmlContent, String attributeName, boolean defaultValue) {
		
		Node rootNode = getRootNode(xmlContent);
		if (rootNode == null) {
			return defaultValue;
		}
		return getBooleanAttribute(rootNode, attributeName, defaultValue);
	}

	public static boolean getBooleanAttributeFromXmlRoot(String xmlContent, String attributeName) {

		return getBooleanAttributeFromXmlRoot(xmlContent, attributeName, false);
	}
	
	/**
	 * A parse error is logged at SEVERE and becomes a null result rather than a thrown exception.
	 */
	public static Node getRootNode(String xmlContent) {
		Document doc = null;
		try {
			doc = XMLParser.parse(xmlContent);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error while parsing xml", e);
		}
		if (doc == null) {
			return null;
		}
		return doc.getDocumentElement();	
	}
	
	/**
	 * False covers three cases alike: text that does not parse, no node with that name, and an
	 * attribute that is missing or not "true".
	 */
	public static boolean getBooleanAttributeFromXml(String xmlContent, String nodeName, String attributeName) {
		Node node = findNode(xmlContent, nodeName);
		if (node != null) {
			return getBooleanAttribute(node, attributeName, false); 
		} 
		return false;
	}
	
	public static Node findNode(String xmlContent, String nodeName) {
		
		Document doc = null;
		try {
			doc = XMLParser.parse(xmlContent);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error while parsing xml", e);
		}
		
		return findNode(doc, nodeName);
	}
	
	public static Node findNode(Document doc, String nodeName) {

		return findNode(doc, nodeName, null, null);
	}
	
	/**
	 * Unlike the Document overload, the given node itself is never tested; only its descendants
	 * are.
	 */
	public static Node findNode(Node node, String nodeName) {

		return findNode(node, nodeName, null, null, true);
	}
	
	public static Node findNode(String xmlContent, String nodeName, String attributeName, String attributeValue) {
		
		Document doc = null;
		try {
			doc = XMLParser.parse(xmlContent);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error while parsing xml", e);
		}
		
		return findNode(doc, nodeName, attributeName, attributeValue);
	}
	
	/**
	 * The root element is returned as soon as its name matches, before any attribute test;
	 * otherwise the search goes into the root's descendants. Example: for <a><b k="1"/></a>,
	 * asking for "b" with k=1 returns the inner b, and asking for "a" with k=2 still returns the
	 * root.
	 */
	public static Node findNode(Document doc, String nodeName, String attributeName, String attributeValue) {
		
		if (doc == null) {
			return null;
		}
		Node rootNode = doc.getDocumentElement();

		if (rootNode == null) {
			return null;
		}
		
		if (rootNode.getNodeName().equals(nodeName)) {
			return rootNode;
		}
		
		return findNode(rootNode, nodeName, attributeName, attributeValue, true);
	}
	
	/**
	 * Children are checked in order; a null nodeName matches any element, and the attribute test
	 * applies only when both attributeName and attributeValue are given. With goDeep, a child's
	 * subtree is searched before its next sibling, including a child whose name matched but whose
	 * attribute did not, so the result is the first match in document order. Any exception is
	 * logged and whatever was found so far, usually null, is returned.
	 */
	public static Node findNode(Node node, String nodeName, String attributeName, String attributeValue, boolean goDeep) {
		
		Node itemNode = null;
	    try
	    {
	    	if (node != null) {
			    
	    		NodeList list = node.getChildNodes();
		        for (int i=0; i<list.getLength(); i++)
		        {
		            Node currentNode = list.item(i);
		            
		            if ((nodeName == null && currentNode.getNodeType() == Node.ELEMENT_NODE) || (nodeName != null && nodeName.equals(currentNode.getNodeName())))
		            {
		            	if (attributeName != null && attributeValue != null) {
		            		final NamedNodeMap map = currentNode.getAttributes();
		                	if ( map != null ) {
		                		final Node attrNode = map.getNamedItem(attributeName);
		                		if ( attrNode != null ) {
		                			if (attributeValue.equals(attrNode.getNodeValue())) {
		                				itemNode = currentNode;
					                }
		                		}
		                	}
		            	} else {
		            		itemNode = currentNode;
		            	}
		            	
		            	if (itemNode != null) {
		            		break;
		            	}
	            		
	            		if (goDeep && currentNode.hasChildNodes())
	            		{
	                		itemNode = findNode(currentNode, nodeName, attributeName, attributeValue, goDeep);
	                		
	                		if (itemNode != null) {
	                			break;
	                		}
	            		}
		            } else {
		            	if (goDeep && currentNode.hasChildNodes()) {
	            			itemNode = findNode(currentNode, nodeName, attributeName, attributeValue, goDeep);
	            		
		            		if (itemNode != null) {
		            			break;
		            		}
		            	}
		            }
		        }
	        }
	    }
	    catch (Exception e)
	    {
	    	logger.log(Level.SEVERE, "Exception while finding node ", e);
	    }
	    
	    return itemNode;		
	}
	
	public static ArrayList<Node> getChildNodes(Node parentNode) {

		return getChildNodes(parentNode, null);
	}

	/**
	 * Only direct element children are kept; text, comments and other node types are dropped, and
	 * elements whose names are in excludeNodeNames are left out.
	 */
	public static ArrayList<Node> getChildNodes(Node parentNode, List<String> excludeNodeNames) {
		
		final ArrayList<Node> listNodes = new ArrayList<>();
		Node itemNode;
    	NodeList nodeList = parentNode.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++)
        {
            itemNode = nodeList.item(i);
            if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
            	if (excludeNodeNames == null || excludeNodeNames.isEmpty() || !excludeNodeNames.contains(itemNode.getNodeName())) {
            		listNodes.add(itemNode);
            	}
            }
        }		
		return listNodes;
	}

	public static int countChildNodes(Node parentNode) {

		return countChildNodes(parentNode, null);
	}

	/**
	 * Uses the same filter as getChildNodes, so for the same arguments the count equals the size
	 * of that list.
	 */
	public static int countChildNodes(Node parentNode, List<String> excludeNodeNames) {
		
		int count = 0;
		Node itemNode;
    	NodeList nodeList = parentNode.getChildNodes();
    	for (int i=0; i<nodeList.getLength(); i++)
        {
            itemNode = nodeList.item(i);
            if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
            	if (excludeNodeNames == null || excludeNodeNames.isEmpty() || !excludeNodeNames.contains(itemNode.getNodeName())) {
            		count++;
            	}
            }
        }
		return count;
	}
	
	/**
	 * Matches are collected in document order; with goDeep the search also descends into matching
	 * nodes, so nested elements of the same name are all returned.
	 */
	public static ArrayList<Node> getAllNodes(Node parentNode, String nodeName, boolean goDeep) {

		ArrayList<Node> listNodes = new ArrayList<>();
		getAllNodes(listNodes, parentNode, nodeName, null, null, goDeep);
		return listNodes;
	}
	
	public static ArrayList<Node> getAllNodes(Node parentNode, String nodeName, String attributeName, String attributeValue, boolean goDeep) {
		
		ArrayList<Node> listNodes = new ArrayList<>();
		getAllNodes(listNodes, parentNode, nodeName, attributeName, attributeValue, goDeep);
		return listNodes;
	}
		
	/**
	 * Does nothing when parentNode is null or nodeName is null or empty, leaving the caller's list
	 * unchanged.
	 */
	private static void getAllNodes(ArrayList<Node> listNodes, Node parentNode, String nodeName, String attributeName, String attributeValue, boolean goDeep) {
		
		Node itemNode = null;
	    try
	    {
	    	if (parentNode != null && nodeName != null && nodeName.length() > 0) {
			    
	    		NodeList list = parentNode.getChildNodes();
		        for (int i=0; i<list.getLength(); i++)
		        {
		            Node currentNode = list.item(i);
		            
		            if (nodeName.equals(currentNode.getNodeName()))
		            {
		            	// Cleared for each name match so that a node whose attribute differs is
		            	// not added from a previous iteration's value.
		            	itemNode = null;
		            	if (attributeName != null && attributeValue != null) {
		            		final NamedNodeMap map = currentNode.getAttributes();
		                	if ( map != null ) {
		                		final Node attrNode = map.getNamedItem(attributeName);
		                		if ( attrNode != null ) {
		                			if (attributeValue.equals(attrNode.getNodeValue())) {
		                				itemNode = currentNode;
					                }
		                		}
		                	}
		            	} else {
		            		itemNode = currentNode;
		            	}
		            	
		            	if (itemNode != null) {
		            		listNodes.add(itemNode);
		            	}
		            }
		            if (goDeep && currentNode.hasChildNodes()) {
            			getAllNodes(listNodes, currentNode, nodeName, attributeName, attributeValue, goDeep);
		            }
		        }
	        }
	    } catch (Exception e) {
	    	logger.log(Level.SEVERE, "Exception while finding node " + nodeName, e);
	    }
	}

	/**
	 * Only direct children are searched, of any node type, and the first whose name equals
	 * nodeName is returned, or null if none does.
	 */
	public static Node getNode(Node parentNode, String nodeName) {
		
		Node tmpNode;
		NodeList list = parentNode.getChildNodes();
        for (int i = 0; i < list.getLength() ; i++) {
            tmpNode = list.item(i);
            if(tmpNode.getNodeName().equals(nodeName)) {
            	return tmpNode;
            }
        }
        return null;
	}

	/**
	 * Returns null when the node has no attribute map, as with text nodes, or when the attribute
	 * is absent.
	 */
	public static String getAttribute(Node parentNode, String attributeName) {
		
		String value = null;
    	NamedNodeMap map = parentNode.getAttributes();
    	Node attribute;
    	if ( map != null ) {
    		attribute = map.getNamedItem(attributeName);
        	if ( attribute != null ) {
        		value = attribute.getNodeValue();
        	}
    	}
        return value;
	}

	/**
	 * The default applies only when the attribute is absent; a present value is returned
	 * unchanged, even if empty.
	 */
	public static String getAttribute(Node parentNode, String attributeName, String defaultValue) {
		
		final String value = getAttribute(parentNode, attributeName);
        return value != null ? value : defaultValue;
	}
	
	/**
	 * Keys are attribute names and values their string values; a new map is built on each call and
	 * is empty for nodes without attributes.
	 */
	public static Map<String, Object> getAllAttributes(Node parentNode) {
		
		final Map<String, Object> attributes = new HashMap<>();

    	final NamedNodeMap map = parentNode.getAttributes();
    	Node attribute;
    	if ( map != null ) {
    		for (int i=0; i<map.getLength(); i++) {
	    		attribute = map.item(i);
	        	if (attribute != null && attribute.getNodeName() != null) {
	        		attributes.put(attribute.getNodeName(), attribute.getNodeValue());
	        	}
    		}
    	}
        return attributes;
	}
	
	public static boolean getBooleanAttribute(Node parentNode, String attributeName) {
		return getBooleanAttribute(parentNode, attributeName, false);
	}
	/**
	 * Only a case-insensitive "true" yields true; any other present value, such as "1" or "yes",
	 * yields false rather than the default.
	 */
	public static boolean getBooleanAttribute(Node parentNode, String attributeName, boolean defaultValue) {
		
		String value = getAttribute(parentNode, attributeName);
		if (value != null) {
			return Boolean.parseBoolean(value);
		}
		return defaultValue;
	}
	
	/**
	 * Non-element nodes are ignored without error, since only Element can hold attributes.
	 */
	public static void setAttribute(Node node, String attributeName, String attributeValue) {
		
		if (node instanceof Element) {
			((Element)node).setAttribute(attributeName, attributeValue);
		}
	}

	/**
	 * Counts direct children of any node type whose name equals nodeName; deeper descendants are
	 * not counted.
	 */
	public static int countChildNodeName(Node parentNode, String nodeName) {

		int count = 0;
		Node tmpNode;
		NodeList children = parentNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
        	tmpNode = children.item(i);
        	if ( nodeName.equals(tmpNode.getNodeName()) )
            {
                count++;
            }
        }				
        return count;
	}

	/**
	 * nodeType takes the Node constants, for example Node.ELEMENT_NODE to count element children.
	 */
	public static int countChildNodeType(Node parentNode, short nodeType) {

		int count = 0;
		Node tmpNode;
		NodeList children = parentNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
        	tmpNode = children.item(i);
        	if ( nodeType == tmpNode.getNodeType() )
            {
                count++;
            }
        }
        return count;
	}
	
	/**
	 * Returns only the value of the first direct text child, or "" when there is none; for
	 * <p>a<b/>c</p> the result is "a", not "ac".
	 */
	public static String getText(Node node) {

		String text = "";
		Node childNode;

        NodeList childNodes = node.getChildNodes();

        for (int i=0; i<childNodes.getLength(); i++) {

            childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
            	text = childNode.getNodeValue();
            	break;
            }
        }

        return text;
    }
	
    /**
     * Gives the zero-based index of the node among its siblings with text nodes not counted, or -1
     * when it is not found or anything in the walk throws.
     */
    public static int getNodePosition(Node node) {
        
    	boolean found = false;
    	int position = 0;
        try {
            Node parent = node.getParentNode();
            Node child = parent.getFirstChild();
            // skip text nodes
            while (child != null && child.getNodeType() == Node.TEXT_NODE) {
                child = child.getNextSibling();
            }

            while (child != null) {
            	if (child.equals(node)) {
                    found = true;
                    break;
                }
            	
            	child = child.getNextSibling();
            	// A text sibling loops back without raising the position. Example: for children
            	// [text, A, text, B] and node B, A is position 0, the text after it is skipped,
            	// and B is reached with position 1.
            	if (child.getNodeType() == Node.TEXT_NODE) {
            		continue;
            	}
            	
                position++;
            }
        }
        catch (Exception e) {
        	logger.severe("error finding node position");
        }
        
        if (found) {
        	return position;
        }
        
        return -1;
    }
}
