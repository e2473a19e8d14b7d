/*
 * Extends the base container with widget management: listing and counting widgets, inserting at an
 * index, add, remove, hide and unhide hooks that return a boolean, position lookup, and helpers
 * that make a layout container draggable, expandable or focusable. It also exposes an id and an
 * XML node tag.
 */
package com.emc.x3.client.widgets;

import com.extjs.gxt.ui.client.widget.LayoutContainer;

import java.util.List;

/**
 * Represents a container of widgets.
 * 
 */
public interface IWidgetContainer extends IWidgetBaseContainer
{

  public String getXmlNodeTag();

  public String getId();

  public int getWidgetCount();

  public List<BaseWidget> getWidgets();

  public LayoutContainer insertWidget(BaseWidget widget, int index, boolean append);

  public boolean onRemoveWidget(BaseWidget widget);

  public boolean onAddWidget(BaseWidget widget);

  public boolean hideWidget(BaseWidget widget);

  public boolean unhideWidget(BaseWidget widget);

  public void makeDraggable(LayoutContainer container);

  public void makeExpandable(LayoutContainer container);

  public void makeFocusable(LayoutContainer container);

  public int getPosition(BaseWidget widget);
}
