/*
 * Base container contract: access to its workspace view and tab, plus a focus reset across widgets
 * that takes one widget.
 */
package com.emc.x3.client.widgets;

import com.extjs.gxt.ui.client.widget.LayoutContainer;

/**
 * Represents a container of widgets.
 * 
 */
public interface IWidgetBaseContainer
{

  public LayoutContainer getWorkspaceView();

  public LayoutContainer getWorkspaceTab();

  public void resetAllWidgetsFocus(IWidget widget);

}
