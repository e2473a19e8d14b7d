package com.emc.x3.client.dialog.builder;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Components utilities.
 * 
 */
public abstract class ComponentUtils
{

	/**
	 * Get a {@link Component} for a data value.
	 * 
	 * @param components {@link Component} collection
	 * @param dataKey data key
	 * @param dataValue data value
	 * @param gridId the grid id
	 * @param rowIndex the grid current row index
	 * @return found component, <code>null</code> otherwise
	 */
	public static Component getComponentHavingDataValue(List<Component> components, String dataKey, String dataValue, String gridId,
		int rowIndex)
	{
		// dataValue must not be null. The first component in list order wins.
		for (Component component : components)
		{
			if (dataValue.equals(component.getData(dataKey)))
			{
				return component;
			}
			else if (rowIndex != -1 && component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid)
			{
				SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
				if (!grid.getId().equals(gridId))
				{
					continue;
				}

				List<Component> gridCompos = GridUtils.getGridComponentsByRow(grid, rowIndex);
				return getComponentHavingDataValue(gridCompos, dataKey, dataValue, gridId, rowIndex);
			}
		}

		return null;
	}

	/**
	 * Get a {@link Component} by id.
	 * 
	 * @param components components collection
	 * @param componentId component id
	 * @return found component, <code>null</code> otherwise
	 */
	public static Component getComponent(List<Component> components, String componentId)
	{
		if (componentId == null || componentId.length() == 0)
		{
			return null;
		}

		for (Component component : components)
		{
			// Lookup order is: the component's own id, then the grid's own id (which returns the
			// grid widget, not its adapter field), then a column attribute id (which returns the
			// adapter field), then the grid's cell components.
			if (component.getId().equals(componentId))
			{
				return component;
			}
			else if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid)
			{
				SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

				if (grid.getId().equals(componentId))
				{
					return grid;
				}

				List<String> datas = (List<String>) grid.getData("colAttrIds");
				if (datas != null && datas.contains(componentId))
				{					
					return component;
				}

				Map<String, Component> gridCompos = GridUtils.getGridComponents(grid);
				if (gridCompos.containsKey(componentId))
				{
					return gridCompos.get(componentId);
				}
			}
		}

		return null;
	}

	/**
	 * Get a {@link Component} by id.
	 * 
	 * @param c {@link Container}
	 * @param componentId component id
	 * @return found component, <code>null</code> otherwise
	 */
	public static Component getComponent(Container<Component> c, String componentId)
	{
		if (componentId == null || componentId.length() == 0)
		{
			return null;
		}

		// The container is flattened first, so this also finds nested children and button bar
		// items.
		List<Component> components = ComponentUtils.getComponents(c);
		for (Component component : components)
		{
			if (component.getId().equals(componentId))
			{
				return component;
			}
			else if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid)
			{
				SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

				if (grid.getId().equals(componentId))
				{
					return grid;
				}

				List<String> datas = (List<String>) grid.getData("colAttrIds");
				if (datas != null && datas.contains(componentId))
				{					
					return component;
				}

				// Unlike the list overload, this one passes true to getGridComponents.
				Map<String, Component> gridCompos = GridUtils.getGridComponents(grid, true);
				if (gridCompos.containsKey(componentId))
				{
					return gridCompos.get(componentId);
				}
			}
		}

		return null;
	}

	/**
	 * Get a list of {@link Component} having attributes with 'taxo_name' data or grid attribute with
	 * 'assistance_taxonomy' option.
	 * 
	 * @param c container
	 * @return list of components
	 */
	public static List<Component> getTaxoComponents(Container<Component> c)
	{
		List<Component> componentsRetained = new ArrayList<Component>();

		// Column order matters here, so components inside column containers come first and in
		// sorted order.
		List<Component> components = getComponents(c, true);
		for (Component component : components)
		{
			if (component.getData("taxo_name") != null)
			{
				componentsRetained.add(component);
			}
			else if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid)
			{
				SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
				Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");

				if (colOptions == null)
				{
					continue;
				}

				// A grid is added once, on the first column whose options contain
				// assistance_taxonomy.
				int colCount = grid.getColumnModel().getColumnCount();
				for (int colIndex = 0; colIndex < colCount; colIndex++)
				{
					String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
					Map<String, Object> currentColOptions = colOptions.get(colName);

					if (currentColOptions != null && currentColOptions.containsKey("assistance_taxonomy"))
					{
						componentsRetained.add(component);
						break;
					}
				}
			}
		}

		return componentsRetained;
	}

	/**
	 * Get a list of {@link Component} having a data key.
	 * 
	 * @param c container
	 * @param dataKey data key
	 * @return list of components
	 */
	public static List<Component> getComponentsHavingDataKey(Container<Component> c, String dataKey)
	{
		List<Component> componentsRetained = new ArrayList<Component>();

		List<Component> components = getComponents(c);
		for (Component component : components)
		{
			if (component.getData(dataKey) != null)
			{
				componentsRetained.add(component);
			}
			else if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid)
			{
				SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
				Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");

				if (colOptions == null)
				{
					continue;
				}

				// Any column option map holding the key is enough to keep the grid, and the grid
				// is added only once.
				for (Iterator<Map<String, Object>> it = colOptions.values().iterator(); it.hasNext();)
				{
					Map<String, Object> map = it.next();
					if (map.containsKey(dataKey))
					{
						componentsRetained.add(component);
						break;
					}
				}
			}
		}

		return componentsRetained;
	}

	/**
	 * Get a collection of {@link Component} contained in a {@link Container}.
	 * 
	 * @param c container
	 * @return list of components
	 */
	public static List<Component> getComponents(Container<Component> c)
	{
		return getComponents(c, false);
	}

	/**
	 * Get a collection of {@link Component} contained in a {@link Container}.
	 * 
	 * @param c container
	 * @param orderColumns order column components
	 * @return list of components
	 */
	public static List<Component> getComponents(Container<Component> c, boolean orderColumns)
	{
		List<Component> components = new ArrayList<Component>();
		addChildComponents(c, components, orderColumns);

		// Button bar items are added after all children, so they always come last.
		if (c instanceof ContentPanel)
		{
			ButtonBar bb = ((ContentPanel) c).getButtonBar();
			if (bb != null)
				components.addAll(bb.getItems());
		}

		return components;
	}

	/**
	 * Depth-first traversal that adds each item before its own children. A null container adds
	 * nothing.
	 */
	private static void addChildComponents(Container<Component> c, List<Component> components, boolean orderColumns)
	{
		if (c == null)
		{
			return;
		}

		List<Component> colComponents = null, otherComponents = null;

		if (orderColumns)
		{
			for (Component comp : c.getItems())
			{
				// The container_column flag must hold a Boolean, or the cast throws. The column
				// containers themselves are never added, only their descendants.
				if (comp instanceof LayoutContainer && comp.getData("container_column") != null && (Boolean) comp.getData("container_column"))
				{
					if (colComponents == null)
						colComponents = new ArrayList<Component>();

					addChildComponents((Container) comp, colComponents, orderColumns);
				}
				else
				{
					if (otherComponents == null)
						otherComponents = new ArrayList<Component>();

					otherComponents.add(comp);
				}
			}
		}

		// With no column containers found, the plain traversal below runs again over c's items,
		// and otherComponents is not used.
		if (orderColumns && colComponents != null && !colComponents.isEmpty())
		{
			// All descendants of every column are sorted together as one list, and placed before
			// the other items.
			Collections.sort(colComponents, DialogUtils.COMPONENT_ORDER_COMP);
			for (Component comp : colComponents)
			{
				if (comp instanceof Component)
					components.add((Component) comp);
			}

			if (otherComponents != null)
			{
				for (Component comp : otherComponents)
				{
					if (comp instanceof Component)
						components.add((Component) comp);

					if (comp instanceof Container)
						addChildComponents((Container) comp, components, orderColumns);
				}
			}
		}
		else
		{
			for (Component comp : c.getItems())
			{
				if (comp instanceof Component)
					components.add((Component) comp);

				if (comp instanceof Container)
					addChildComponents((Container) comp, components, orderColumns);
			}
		}
	}
}
