/*
 * List load config that keeps the object type in its property map under "objectType". The
 * no-argument constructor leaves the type null.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;

import java.io.Serializable;

public class BaseObjectTypeListLoadConfig extends BaseListLoadConfig implements ObjectTypeListLoadConfig, Serializable {

  public BaseObjectTypeListLoadConfig() {
    this(null);
  }

  public BaseObjectTypeListLoadConfig(String type) {
    setObjectType(type);
  }

  public String getObjectType() {
    return (String) get("objectType");
  }

  public void setObjectType(String objectType) {
    set("objectType", objectType);
  }
}
