package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.widgets.IWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;

import java.util.List;

public abstract class GXTUtils
{
	public static String getValueFromBeanModel(BeanModel model, String key)
	{
		String value = null;
		if (model != null)
		{
			// The stored value must be a String, otherwise the cast throws.
			value = (String)model.get(key);
		}
		
		return value;
	}

	/**
	 * A null list gives null, an empty list "". A separator is added only once something is
	 * written, so empty values before the first non-empty one leave no trace: [null, "b"] gives
	 * "b", while ["a", null, "c"] gives "a¬¬c".
	 */
	public static String getValuesFromBeanModels(List<BeanModel> models, String key)
	{
		String ids = null;
		if (models != null)
		{
			StringBuilder stringBuilder = new StringBuilder(models.size() * 17);
			for (BeanModel beanModel : models)
			{
				if (stringBuilder.length() > 0)
				{
					stringBuilder.append("\u00ac");
				}
				
				String value = getValueFromBeanModel(beanModel, key);
				if (value != null)
				{
					stringBuilder.append(value);
				}
			}
			ids = stringBuilder.toString();
		}
		return ids;
	}

	/**
	 * Get the Id from an Item or a Node
	 * @param model the model wrapping an Item or a Node
	 * @return the id, or null if none could be found
	 */
	public static String getIdFromBeanModel(BeanModel model)
	{
		String id = null;
		if (model != null)
		{
			Object bean = model.getBean();
			if (bean instanceof Item)
			{
				Item item = (Item)bean;
				id = item.getId();
			}
			else if (bean instanceof Node)
			{
				Node node = (Node)bean;
				id = node.getId();
			}
		}
		
		return id;
	}
	
	/**
	 * Same joining rule as getValuesFromBeanModels; beans that are neither Item nor Node count as
	 * empty.
	 */
	public static String getIdsFromBeanModels(List<BeanModel> models)
	{
		String ids = null;
		if (models != null)
		{
			StringBuilder stringBuilder = new StringBuilder(models.size() * 17);
			for (BeanModel beanModel : models)
			{
				if (stringBuilder.length() > 0)
				{
					stringBuilder.append("\u00ac");
				}
				
				String id = getIdFromBeanModel(beanModel);
				if (id != null)
				{
					stringBuilder.append(id);
				}
			}
			ids = stringBuilder.toString();
		}
		return ids;
	}
	
	
	/**
	 * Same length and order as models, with null for unrecognised beans. A null list gives an
	 * empty array.
	 */
	public static String[] getIdListFromBeanModels(List<BeanModel> models)
	{
		String[] ids = new String[models != null ? models.size() : 0];
		
		if (models != null)
		{
			for (int i = 0; i < models.size(); i++)
			{
				ids[i] = getIdFromBeanModel(models.get(i));
			}
		}
		
		return ids;
	}

	/**
	 * loop through all the children of the container and activate each child that is an instance of IWidget
	 * @param activate defines the new state for the widgets
	 * @param recursive whether to go recursively all the children children
	 */
	@SuppressWarnings("unchecked")
	public static void activateWidgetChildren (Container<Component> widgetContainer, boolean activate, boolean recursive)
	{
		// The state is set on a child before descending, so a container that is also an IWidget is
		// set and then searched.
		List<Component> children = widgetContainer.getItems();
		
		for (Component component : children)
		{
			if (component instanceof IWidget)
			{
				((IWidget)component).setActive(activate);
			}
			
			if (recursive && component instanceof Container)
			{
				activateWidgetChildren((Container<Component>)component, activate, recursive);
			}
		}
	}

	/**
	 * Get the attribute value from a Node
	 * @param model the model wrapping a Node
	 * @param key the attribute name
	 * @return the attribute value, or null if not present
	 */
	public static String getValueFromNodeAttributes (BeanModel model, String key)
	{
		String value = null;
		// Only Node beans are read; an Item or any other bean gives null.
		if ((model != null) && (model.getBean() != null) && (model.getBean() instanceof Node))
		{
			Node node = (Node)model.getBean();
			if (AttributeUtils.hasAttributeInList(node.getAttributes(), key))
				value = AttributeUtils.getValueFromList(node.getAttributes(), key);
		}
		
		return value;
	}

	public static String getValuesFromNodesAttributes(List<BeanModel> models, String key)
	{
		String values = null;
		if (models != null)
		{
			StringBuilder stringBuilder = new StringBuilder(models.size() * 17);
			for (BeanModel beanModel : models)
			{
				if (stringBuilder.length() > 0)
				{
					stringBuilder.append("\u00ac");
				}
				
				String value = getValueFromNodeAttributes(beanModel, key);
				if (value != null)
				{
					stringBuilder.append(value);
				}
			}
			values = stringBuilder.toString();
		}
		return values;
	}
}
