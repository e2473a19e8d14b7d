package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.common.utils.XmlUtils;
import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utility methods to read dialog values from XML nodes.
 */
public abstract class DialogUtils 
{
	/**
	 * Comparator for {@link LabelledValueBean}
	 */
	public static final Comparator<LabelledValueBean> LABELLED_VALUE_COMP = getLabelledValueComparator();
		
	/**
	 * Creates the {@link LabelledValueBean} comparator object
	 * Compares labels case-insensitively first, then case-sensitively.
	 * 
	 * @return             The {@link LabelledValueBean} comparator object
	 */
    private static Comparator<LabelledValueBean> getLabelledValueComparator()
    {
    	// Labels are compared lower-cased first so that case does not split the alphabetical
    	// order. Only labels that are equal ignoring case fall through to a case-sensitive
    	// tie-break. For example, "apple" sorts before "Banana", and "Apple" sorts before "apple".
    	// Zero is returned only for identical labels.
    	Comparator<LabelledValueBean> comparator = new Comparator<LabelledValueBean>()
    	{
    		public int compare(LabelledValueBean o1, LabelledValueBean o2) 
    		{
    			// Both labels must be non-null, because a null label throws here.
    			String ot1 = (String) o1.getLabel();
    			String ot2 = (String) o2.getLabel();
    			String t1 = ot1.toLowerCase();
    			String t2 = ot2.toLowerCase();    			
    			if (!t1.equals(t2)) 
    			{
    				return t1.compareTo(t2);
    			} 
    			else if (!ot1.equals(ot2)) 
    			{
    				return ot1.compareTo(ot2);
    			}
    			else
    			{
    				return 0;
    			}
    		}
    	};
    	
    	return comparator;
    }
    
	/**
	 * Comparator to compare Components based on index
	 */
	public static final Comparator<Component> COMPONENT_ORDER_COMP = getComponentOrderedComparator();
		
	/**
	 * Creates the Component comparator object
	 * Compares component order by index
	 * 
	 * @return             The component comparator object
	 */
    private static Comparator<Component> getComponentOrderedComparator()
    {
    	// Components that carry "container_column_index" come first, in index order. Components
    	// without it sort after all indexed ones and compare equal to each other, so a stable sort
    	// keeps their original order.
    	Comparator<Component> comparator = new Comparator<Component>()
    	{
    		public int compare(Component o1, Component o2) 
    		{
    			Integer ot1 = (Integer) o1.getData("container_column_index");
    			Integer ot2 = (Integer) o2.getData("container_column_index");   
    			// Equal indexes fall through to the final branch and return 0.
    			if (ot1 != null && ot2 != null && !ot1.equals(ot2))
    			{
    				return ot1.compareTo(ot2);
    			}
    			else if (ot1 != null && ot2 == null)
    			{
    				return -1;
    			}
    			else if (ot2 != null && ot1 == null)
    			{
    				return 1;
    			}
    			else
    			{
    				return 0;
    			}
       		}
    	};
    	
    	return comparator;
    }
    
    /**
	 * Gets the attributes of all nodes matching the given name.
	 * 
	 * @param dataObj  The data structure document node
	 * @param nodeName The node name
	 * @param goDeep   If to go deep
	 * 
	 * @return         The list of all data attributes found
	 */
    @SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getDataAttributes(Object dataObj, String nodeName, boolean goDeep)
    {
    	// Always returns a list, which is empty when dataObj is null or not a Node. It holds one
    	// attribute map per matching node, in the order XmlUtils returns them.
    	List<Map<String, Object>> entryDataAttributes = new ArrayList<Map<String,Object>>();
    	if (dataObj != null && (dataObj instanceof Node))
    	{
	    	List<Node> entryNodes = XmlUtils.getAllNodes((Node) dataObj, nodeName, goDeep);
	        for (Node node : entryNodes) 
	        {
	        	entryDataAttributes.add(XmlUtils.getAllAttributes(node));
			}
    	}
    	return entryDataAttributes;
    }
    
	/**
	 * This is a utility method to help get the first selected label and value
	 * pair for a given parameter.  It will go through the children of the node
	 * and find the first selected child which matches the name and then retrieve
	 * the label and value.
	 * 
	 * @param nodeObj    The data structure document node
	 * @param attrName   The attribute name
	 * @param attrLabel  The attribute label
	 * @param attrValue  The attribute value
	 * @param attrSelect The attribute select
	 * @param attrClass  The attribute class
	 * 
	 * @return           The labeled value bean
	 */
    public static LabelledValueBean getSelectValue(Object nodeObj,
    		                                       String attrName, 
    							                   String attrLabel, 
    							                   String attrValue,
    							                   String attrSelect, 
    							                   String attrClass)
    {
        // Returns the first child named attrName that carries both attrSelect and attrValue.
        // Returns null if no child does, or if nodeObj is not a Node.
        if (nodeObj instanceof Node) 
        {
            Node node = (Node) nodeObj;
            
            // get all the children
            NodeList children = node.getChildNodes();
            
            // Find the value that matches attribute value.
            for (int i = 0; i < children.getLength(); i++) 
            {
                Node child = children.item(i);
                
                // Find if we should process this node
                String nodeName = child.getNodeName();
                // Text and other non-element children have DOM names such as "#text", so they are
                // skipped here before their attributes are read.
                if (!nodeName.equals(attrName)) 
                {
                    continue;
                }
                
                // Find if this is selected
                Node attributeSelected = child.getAttributes().getNamedItem(attrSelect);
                // Only the presence of the select attribute counts. Its value is never read, so
                // select="false" still marks the child as selected.
                if (attributeSelected != null)
                {
	                // Get the label and value
	                Node attributeLabel = child.getAttributes().getNamedItem(attrLabel);
	                Node attributeValue = child.getAttributes().getNamedItem(attrValue);
	                // A selected child without a value is skipped, and the scan moves on to later
	                // children.
	                if (attributeValue != null) 
	                {
	                    // The label falls back to the value node, so label and value then hold the
	                    // same text.
	                    if (attributeLabel == null) 
	                    {
	                    	attributeLabel = attributeValue;
	                    }
	                    
	                    // Get both label and value
	                    LabelledValueBean bean = new LabelledValueBean(attributeLabel.getNodeValue(), 
	                    		                                       attributeValue.getNodeValue());
	                    // The class attribute is optional; when it is absent, the bean has no
	                    // "className" key.
	                    if (child.getAttributes().getNamedItem(attrClass) != null)
	                    {
	                        bean.set("className", child.getAttributes().getNamedItem(attrClass).getNodeValue());	                        
	                    }
	                    return bean;
	                }
                }
            }
        }
        return null;
    }
	
	/**
	 * Return a list of  values and selected values list.  
	 * 
	 * @param nodeObj         The node object to search for. 
	 * @param selectedValues  The list object that will be updated with selected values. 
	 * @param attrName        The name of the attribute to get the label and values from.
	 * @param attrLabel       The attribute name for the label. 
	 * @param attrValue       The attribute name for the value.
	 * @param attrSelect      The attribute name for the selected field.
	 * @param attrClass       The attribute style as CSS class string (optional, can be set to null).
	 * @param attrPosition    The attribute position (optional, can be set to null).
	 * 
	 * @return                The combobox list
	 */
	public static List<LabelledValueBean> getAllValuesAndSelectedValues(Object nodeObj,
			                                                            List<LabelledValueBean> selectedValues, 
			                                                            String attrName, 
			                                                            String attrLabel, 
			                                                            String attrValue, 
			                                                            String attrSelect,
			                                                            String attrClass,
			                                                            String attrPosition)
	{
	    // Returns every child named attrName that has a value, selected or not, in document order.
	    // Selected ones are also appended to selectedValues as the same bean instances; that list
	    // is never cleared first. Pass null to skip selection tracking.
	    List<LabelledValueBean> values = new ArrayList<LabelledValueBean>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
            // Selected values keyed by their position
            HashMap<Integer, LabelledValueBean> positionValues = new HashMap<Integer, LabelledValueBean>();
	        // Process children nodes.
            for (int i = 0; i < children.getLength(); i++)
            {
                // Retrieve child list from super node
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                
                // Test if the node is one to be process
                if (!nodeName.equals(attrName))
                {
                    continue;
                }
                
                // Computes all values
                NamedNodeMap map = child.getAttributes();
                Node attributeLabel = map.getNamedItem(attrLabel);
                Node attributeValue = map.getNamedItem(attrValue);
                // Get only nodes with values
                if (attributeValue != null)
                {
                    // Copy label from value field if no label field
                    if (attributeLabel == null)
                    {
                        attributeLabel = attributeValue;
                    }
                    
                    // Scan position, set default to infinite (add at end).
                    int pos = -1;
                    // The position stays -1 when attrPosition is null, when the attribute is
                    // missing, or when its text is not an integer. A literal "-1" is treated the
                    // same way.
                    if (attrPosition != null)
                    {
	                    Node attributePos = child.getAttributes().getNamedItem(attrPosition);
	                    if (attributePos != null)
	                    {
		                    String position = attributePos.getNodeValue();
		                    try
		                    {
		                    	pos = Integer.parseInt(position);
		                    }
		                    catch (NumberFormatException e)
		                    {
		                    	// If exception is met, pos will be infinite (add at end)
		                    }
	                    }
                    }
                    
                    // Get both label and value
                    LabelledValueBean lvb = new LabelledValueBean(attributeLabel.getNodeValue(), 
                                                                  attributeValue.getNodeValue());
                    if (child.getAttributes().getNamedItem(attrClass) != null)
                    {
                        lvb.set("className", child.getAttributes().getNamedItem(attrClass).getNodeValue());
                    }
                    
                    // Find if there are more attributes to be copied within the resultSet
                    if (map.getLength() > 3)
                    {
                        // Extras are copied only when the child has more than three attributes.
                        // Label, value and select alone copy nothing; one more attribute causes
                        // every non-excluded one to be copied. The select and position attributes
                        // are not excluded, so they are copied as well.
                        for (int j = 0; j < map.getLength(); j++)
                        {
                            Node attribute = map.item(j);
                            if (attribute != null && attribute.getNodeName() != null)
                            {
                                String attrNameToAdd = attribute.getNodeName();
                                // Do not add standard attributes, already added of not needed
                                if (attrNameToAdd.equals(attrLabel) || attrNameToAdd.equals(attrValue) || attrNameToAdd.equals(attrClass))
                                {
                                    continue;
                                }
                                lvb.set(attrNameToAdd, attribute.getNodeValue());
                            }
                        }
                    }
                    
                    // Test now if bean is selected and add bean accordingly to position
                    if (selectedValues != null && map.getNamedItem(attrSelect) != null)
                    {
                        // Unpositioned selected beans keep document order. A positioned one is
                        // held back, and a later child with the same position replaces the earlier
                        // one in the map.
                        if (pos == -1)
                        {
                            selectedValues.add(lvb);
                        }
                        else
                        {
                            // If there is a position, put it in an intermediate list to sort later
                            positionValues.put(pos, lvb);
                        }
                    }
                    // Every valued child is returned here, whether or not it is selected.
                    values.add(lvb);
                }
            }
            // Sort selected valued according to the position if needed
            if (selectedValues != null)
            {
            	// Positioned beans are inserted at the front of selectedValues in ascending
            	// position order, with gaps collapsed. Each missing position raises skipCount and
            	// extends the loop by one. Example: positions {0: A, 2: B} with X and Y already
            	// appended. At i=0, A is inserted at 0. At i=1 the position is missing, so skip
            	// becomes 1 and top becomes 3. At i=2, B is inserted at 1, giving [A, B, X, Y].
            	// Indexes count from the start of the list, so entries the caller added before the
            	// call also shift right.
            	int skipCount = 0;
            	// The top position starts at the number of positioned values
            	int topPosition = positionValues.size();
            	// Virtual looped number of elements to integrate is the map existing values
            	for (int i = 0; i < topPosition; i++)
            	{
            		// Integrate required
            		LabelledValueBean lvb = positionValues.get(Integer.valueOf(i));
            		if (lvb != null)
            		{
		            	// The insertion index subtracts the positions skipped so far, so gaps in
		            	// the numbering leave no holes and never run past the end of the list.
		            	selectedValues.add(i - skipCount, positionValues.get(Integer.valueOf(i)));
            		}
	            	else
	            	{
	            		// No element to integrate count
	            		// and increase loop max counter.
	            		skipCount++;
	            		topPosition++;
	            	}
            	}
            }
	    }
	    return values;
	}

	/**
	 * Return a list of selected values.  This is a utility method
	 * to return all selected values.  It is assumed if a 
	 * selected field exists that the field is a selected field.
	 * 
	 * @param nodeObj    The node object to search for. 
	 * @param attrName   The name of the attribute to get the label and values from.
	 * @param attrLabel  The attribute name for the label. 
	 * @param attrValue  The attribute name for the value.
	 * @param attrSelect The attribute name for the selected field.
	 * @param attrClass  The attribute style as CSS class string (optional, can be set to null)
	 * 
	 * @return           The selected values combox list.
	 */
	public static List<LabelledValueBean> getSelectValues(Object nodeObj, 
			                                              String attrName, 
			                                              String attrLabel, 
			                                              String attrValue, 
			                                              String attrSelect,
			                                              String attrClass)
	{
		return getSelectValues(nodeObj, attrName, attrLabel, attrValue, attrSelect, attrClass, null);
	}
				
	/**
	 * Return a list of selected values.  This is a utility method to return
	 * all selected values.  It is assumed if a selected field exists then the
	 * field is a selected field.
	 * 
	 * @param nodeObj  The node object to search for. 
	 * @param attrName The name of the attribute to get the label and values from.
	 * @param attrLabel The attribute name for the label. 
	 * @param attrValue The attribute name for the value.
	 * @param attrSelect The attribute name for the selected field.
	 * @param attrClass The attribute style as CSS class string (optional, can be set to null)
	 * @param attrPosition The attribute position (optional, can be set to null)
	 * @return The selected values list
	 */
	public static List<LabelledValueBean> getSelectValues(Object nodeObj, 
			                                              String attrName, 
			                                              String attrLabel, 
			                                              String attrValue, 
			                                              String attrSelect,
			                                              String attrClass,
			                                              String attrPosition)
	{
	    // Applies the same selection and position rules as getAllValuesAndSelectedValues. Only
	    // selected children are returned, and no extra attributes are copied.
	    List<LabelledValueBean> values = new ArrayList<LabelledValueBean>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
            // Selected values keyed by their position
            HashMap<Integer, LabelledValueBean> positionValues = new HashMap<Integer, LabelledValueBean>();
            // Process children nodes.
            for (int i = 0; i < children.getLength(); i++)
            {
                // Retrieve child list from super node
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                
                // Test if the node is one to be process
                if (!nodeName.equals(attrName))
                {
                    continue;
                }
                
                // Test if this is a selected node
                Node attributeSelected = child.getAttributes().getNamedItem(attrSelect);
                // The presence of attrSelect is enough; its value is not inspected.
                if (attributeSelected != null)
                {
                    // Get the label and value
                    Node attributeLabel = child.getAttributes().getNamedItem(attrLabel);
                    Node attributeValue = child.getAttributes().getNamedItem(attrValue);
                    if (attributeValue != null)
                    {
                        if (attributeLabel == null)
                        {
                            attributeLabel = attributeValue;
                        }
                        
                        // Scan position, set default to infinite (add at end).
	                    int pos = -1;
	                    if (attrPosition != null)
	                    {
		                    Node attributePos = child.getAttributes().getNamedItem(attrPosition);
		                    if (attributePos != null)
		                    {
			                    String position = attributePos.getNodeValue();
			                    try
			                    {
			                    	pos = Integer.parseInt(position);
			                    }
			                    catch (NumberFormatException e)
			                    {
			                    	// If exception is met, pos will be infinite
			                    }
		                    }
	                    }
                        
                        // Get both label and value
                        LabelledValueBean lV = new LabelledValueBean(attributeLabel.getNodeValue(),
	                            attributeValue.getNodeValue());
                        if (child.getAttributes().getNamedItem(attrClass) != null)
                        {
                            lV.set("className", child.getAttributes().getNamedItem(attrClass).getNodeValue());
                        }
                        // A later selected child with the same position overwrites the earlier
                        // one, so at most one bean is returned per position.
                        if (pos == -1)
                        {
                            values.add(lV);
                        }
                        else
                        {
                            // If there is a position, put it in an intermediate list to sort later
                            positionValues.put(Integer.valueOf(pos), lV);
                        }
                    }
                }
            }
            
            // Sort selected valued according to the position if needed
        	int skipCount = 0;
        	// The top position starts at the number of positioned values
        	int topPosition = positionValues.size();
        	// Virtual looped number of elements to integrate is the map existing values
        	for (int i = 0; i < topPosition; i++)
        	{
        		// Integrate required
        		LabelledValueBean lV = positionValues.get(Integer.valueOf(i));
        		// Positioned beans go to the front in ascending position order, with gaps
        		// collapsed. Example: {1: A, 3: B} plus unpositioned [X] gives [A, B, X].
        		if (lV != null)
        		{
                    values.add(i - skipCount, positionValues.get(Integer.valueOf(i)));
        		}
            	else
            	{
            		// No element to integrate count
            		// and increase loop max counter.
            		skipCount++;
            		topPosition++;
            	}
        	}
	    }
		return values;
	}
	
	/**
	 *  Calculates a truncated ResultSet's size.
	 * 
	 * @param nodeObj  The node to be calculated.
	 * 
	 * @return         The size of the node's resultSet.
	 */
	public static int getTruncatedResultSetSize(Object nodeObj)
	{
	    // Returns 0 when nodeObj is not a Node, when it has fewer than two children, when the
	    // second-to-last child has another name, or when its "v" text is not an integer.
	    int value = 0;
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
            // Get second to last child value.
            int numChildren = children.getLength();
            if (numChildren > 1)
            {
	        	// The size marker is looked for only in the second-to-last child. With five
	        	// children, for example, item(3) is checked.
	        	Node child = children.item(numChildren - 2);
	        	if (child.getNodeName().equals("truncatedResultSetSize"))
	        	{
	        		String strValue = child.getAttributes().getNamedItem("v").getNodeValue();
	        		try
	        		{
	        			value = Integer.parseInt(strValue);
	        		}
	        		catch(NumberFormatException nfe)
	        		{
	        			value = 0;
	        		}
        		}
            }
	    }
		return value;
	}
	
	
	/**
	 * Return a list of selected values.  This is a utility method to return
	 * all selected values.  It is assumed if a selected field exists that the
	 * field is a selected field.
	 * 
	 * @param nodeObj   The node object to search for. 
	 * @param attrName  The name of the attribute to get the label and values from.
	 * @param attrValue The attribute name for the value.
	 * @param attrSelect The attribute name for the selected field.
	 * 
	 * @return         List of selected values
	 */
	public static List<String> getSelectStringValues(Object nodeObj, 
													 String attrName, 
													 String attrValue, 
													 String attrSelect)
	{
		return getSelectStringValues(nodeObj, attrName, attrValue, attrSelect, null);
	}
	
	/**
	 * Return a list of selected values.  This is a utility method to return
	 * all selected values.  It is assumed if a selected field exists that the
	 * field is a selected field.  Value is sorted according to the node position.
	 * 
	 * @param nodeObj   The node object to search for. 
	 * @param attrName  The name of the attribute to get the label and values from.
	 * @param attrValue The attribute name for the value.
	 * @param attrSelect The attribute name for the selected field.
	 * @param attrPosition The attribute name for the result node position.
	 * 
	 * @return List of selected values
	 */
	public static List<String> getSelectStringValues(Object nodeObj, 
			                                         String attrName, 
			                                         String attrValue, 
			                                         String attrSelect, 
			                                         String attrPosition)
	{
	    // Returns selected values only, as strings. Unpositioned values keep document order and
	    // end up after the positioned ones.
	    List<String> values = new ArrayList<String>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
            // Selected values keyed by their position
            Map<Integer, String> positionValues = new TreeMap<Integer, String>();
	        // Process children nodes.
            for (int i = 0; i < children.getLength(); i++)
            {
                // Retrieve child list from super node
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                
                // Test if the node is one to be process
                if (!nodeName.equals(attrName))
                {
                    continue;
                }
                
                // Test if this is a selected node
                Node attributeSelected = child.getAttributes().getNamedItem(attrSelect);
                if (attributeSelected != null)
                {
                    // Get the value
                    Node attributeValue = child.getAttributes().getNamedItem(attrValue);
                    if (attributeValue != null)
                    {
                        // Scan position, set default to infinite (add at end).
	                    int pos = -1;
	                    if (attrPosition != null)
	                    {
		                    Node attributePos = child.getAttributes().getNamedItem(attrPosition);
		                    if (attributePos != null)
		                    {
			                    String position = attributePos.getNodeValue();
			                    try
			                    {
			                    	pos = Integer.parseInt(position);
			                    }
			                    catch (NumberFormatException e)
			                    {
			                    	// If exception is met, pos will be infinite
			                    }
		                    }
	                    }
	                    // A later child with the same position replaces the earlier value.
	                    if (pos == -1)
	                    {
                            values.add(attributeValue.getNodeValue());
	                    }
	                    else
	                    {
	                    	// If there is a position, put it in an intermediate list to sort later
	                    	positionValues.put(pos, attributeValue.getNodeValue());
	                    }
                    }
                }
            }
            // Insert the positioned values in the order of their positions
            int index = 0;
            // The TreeMap iterates keys in ascending order, so positioned values land at the front
            // sorted by position, and sparse positions need no gap handling. Example: {5: "b", 2:
            // "a"} placed before ["x"] gives ["a", "b", "x"].
            for (String value : positionValues.values())
            {
                values.add(index++, value);
            }
	    }
		return values;		
	}
	
	/**
	 * Returns list of values corresponding to given attribute name
	 * 
	 * @param nodeObj   The node object to search for. 
	 * @param attrName  The name of the attribute to get the label and values from.
	 * @param attrValue The attribute name for the value.
	 * 
	 * @return          List of values
	 */
	public static List<String> getAllStringValues(Object nodeObj, 
			                                      String attrName, 
			                                      String attrValue)
	{
	    // Collects the value of every child named attrName in document order, ignoring selection.
	    // Children without the value attribute are skipped.
	    List<String> values = new ArrayList<String>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
	        // Process children nodes.
            for (int i = 0; i < children.getLength(); i++)
            {
                // Retrieve child list from super node
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                
                // Test if the node is one to be process
                if (!nodeName.equals(attrName))
                {
                    continue;
                }
                
                // Get the value
                Node attributeValue = child.getAttributes().getNamedItem(attrValue);
                if (attributeValue != null)
                {
                    values.add(attributeValue.getNodeValue());
                }
            }
	    }
		return values;
	}
	
	/**
	 * Return a list of all the {@link Attribute} called as "attr" from the nodeObj
	 * 
	 * @param nodeObj The {@link Node} will all the attribute nodes
	 * @return The list of all the {@link Attribute} called as "attr"
	 */
	public static List<Attribute> getAllAttributeNodes(Object nodeObj)
	{
	    // Every "attr" child must carry "n" and "t". The "t" text goes through Integer.parseInt,
	    // so non-numeric text throws NumberFormatException out of this method rather than being
	    // skipped.
	    List<Attribute> values = new ArrayList<Attribute>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
            Node node = (Node) nodeObj;
	        // Get all children
            NodeList children = node.getChildNodes();
	        // Process children nodes.
            for (int i = 0; i < children.getLength(); i++)
            {
                // Retrieve child list from super node
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                
                // Test if the node is of type attribute
                if (!nodeName.equals("attr"))
                {
                    continue;
                }
                
                // Get the attribute
                NamedNodeMap map = child.getAttributes();
                
                Node attributeName = map.getNamedItem("n");
                Node attributeType = map.getNamedItem("t");
                
                // create a new D2Fs model Attribute
                Attribute attr = new Attribute();
                attr.setName(attributeName.getNodeValue());
                attr.setType(Integer.parseInt(attributeType.getNodeValue()));
                values.add(attr);
            }
	    }
		return values;
	}
	
	/**
	 * Return a list of all values with their labels.  Extra attributes of
	 * each node are copied into the returned beans.
	 * 
	 * @param nodeObj   The node object to search for.
	 * @param attrName  The name of the attribute to get the label and values from.
	 * @param attrLabel The attribute name for the label.
	 * @param attrValue The attribute name for the value.
	 * @param attrClass The attribute style as CSS class string (optional, can be set to null)
	 * @return The list of values
	 */
	public static List<LabelledValueBean> getAllValues(Object nodeObj,
            String attrName,
            String attrLabel,
            String attrValue,
            String attrClass)
	{
	    // Works like getAllValuesAndSelectedValues, but without selection or positions.
	    List<LabelledValueBean> values = new ArrayList<LabelledValueBean>();
	    if (nodeObj instanceof Node)
	    {
	        // Get the list of properties passed down
	        Node node = (Node) nodeObj;
	        // Get all children
	        NodeList children = node.getChildNodes();
	        // Process children nodes.
	        for (int i = 0; i < children.getLength(); i++)
	        {
	            // Retrieve child list from super node
	            Node child = children.item(i);
	            String nodeName = child.getNodeName();
	            
	            // Test if the node is one to be process
	            if (!nodeName.equals(attrName))
	            {
	                continue;
	            }
	            
	            // Computes all values
                NamedNodeMap map = child.getAttributes();
                Node attributeLabel = map.getNamedItem(attrLabel);
                Node attributeValue = map.getNamedItem(attrValue);
                Node conditionEnabled = map.getNamedItem("condition_enabled");
                // Get only nodes with values
                if (attributeValue != null)
                {
                    // Copy label from value field if no label field
                    if (attributeLabel == null)
                    {
                        attributeLabel = attributeValue;
                    }
	            
                    // Get both label and value
                    LabelledValueBean lvb = null;
                    // A "condition_enabled" attribute becomes the bean's enable value. Without it,
                    // the two-argument constructor sets enable to "true".
                    if (conditionEnabled != null)
                    {
                    	lvb = new LabelledValueBean(attributeLabel.getNodeValue(), 
		                                            attributeValue.getNodeValue(),
		                                            conditionEnabled.getNodeValue());
                    }
                    else
                    { 
	                    lvb = new LabelledValueBean(attributeLabel.getNodeValue(), 
	                                                attributeValue.getNodeValue());
                    }
                    Node attributeClass = map.getNamedItem(attrClass);
                    if ( attributeClass != null)
                    {
                        lvb.set("className", attributeClass.getNodeValue());
                    }
                    
                    // Find if there are more attributes to be copied within the resultSet
                    if (map.getLength() > 3)
                    {
                        // Extras are copied only when the child has more than three attributes.
                        // "condition_enabled" is not excluded, so it is also stored under its own
                        // name.
                        for (int j = 0; j < map.getLength(); j++)
                        {
                            Node attribute = map.item(j);
                            if (attribute != null && attribute.getNodeName() != null)
                            {
                                String attrNameToAdd = attribute.getNodeName();
                                // Do not add standard attributes, already added of not needed
                                if (attrNameToAdd.equals(attrLabel) || attrNameToAdd.equals(attrValue) || attrNameToAdd.equals(attrClass))
                                {
                                    continue;
                                }
                                lvb.set(attrNameToAdd, attribute.getNodeValue());
                            }
                        }
                    }
                    values.add(lvb);
                }
		    }
		}
		return values;
	}
	
	/**
	 * Return a list of all attribute of a node
	 * 
	 * @param parentNode The parent document node  
	 * @return The attributes as name and value beans
	 */
	public static List<LabelledValueBean> getAllAttributes(Node parentNode)
	{
	    // parentNode must be non-null. Each attribute becomes a bean with its name as the label
	    // and its text as the value. A node whose attribute map is null gives an empty list.
	    List<LabelledValueBean> attributes = new ArrayList<LabelledValueBean>();
	    // Get the list of properties passed down
        NamedNodeMap map = parentNode.getAttributes();
        
        if (map != null)
        {
            for(int i =0; i < map.getLength(); i++)
            {
                Node attribute = map.item(i);
                if (attribute != null && attribute.getNodeName() != null)
                {
                    LabelledValueBean lvb = new LabelledValueBean(attribute.getNodeName(), attribute.getNodeValue());
                    attributes.add(lvb);
                }
            }
        }
        
        return attributes;
	}
}
