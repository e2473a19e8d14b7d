package com.emc.x3.client.widgets;

/**
 * Factory class to create widgets.
 * 
 */
public interface IWidgetFactory
{

  /**
   * Throws IllegalArgumentException when the given type and arguments cannot produce a widget.
   */
  public BaseWidget createWidget(String type, String id, String config, String containerUid)
      throws IllegalArgumentException;
}
