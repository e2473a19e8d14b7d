/*
 * State a workspace component exposes: active, displayed and focus flags, widget-or-gadget kind, a
 * name and a parameter string.
 */
package com.emc.x3.client.widgets;

public interface IWidget
{
  boolean isActive();

  boolean setActive(boolean active);

  boolean isDisplayed();

  boolean setDisplayed(boolean displayed);

  boolean hasFocus();

  void setFocus(boolean focus);

  boolean isWidget();

  boolean isGadget();

  String getName();

  String getParameters();

  void setParameters(String params);
}
