/*
 * A widget that also publishes and subscribes, identified by id, type, owning container and
 * configuration name.
 */
package com.emc.x3.client.widgets;

import com.emc.x3.client.openajaxhub.IPubSub;

public interface IPubSubWidget extends IPubSub, IWidget
{
  String getWidgetId();

  void setWidgetId(String id);

  String getContainerUid();

  void setWidgetType(String type);

  String getWidgetType();

  String getConfigName();
}
