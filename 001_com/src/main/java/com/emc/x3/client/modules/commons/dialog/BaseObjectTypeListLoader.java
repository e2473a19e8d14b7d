/*
 * List loader that keeps a current object type, writes it into each load config before loading,
 * and replaces it with the type reported by a successful result.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.LoadEvent;

public class BaseObjectTypeListLoader<D extends ObjectTypeListLoadResult<?>> extends BaseListLoader<D> implements ObjectTypeListLoader<D> {

  private String objectType;

  public BaseObjectTypeListLoader(DataProxy proxy) {
    super(proxy);
  }

  public BaseObjectTypeListLoader(DataProxy proxy, DataReader reader) {
    super(proxy, reader);
  }

  public String getObjectType() {
    return objectType;
  }

  /**
   * Stores the type first, so prepareLoadConfig copies it into the config this load uses.
   */
  public void load(String objectType) {
    this.objectType = objectType;
    load();
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  protected Object newLoadConfig() {
    return new BaseObjectTypeListLoadConfig();
  }

  protected void onLoadSuccess(Object loadConfig, D result) {
    LoadEvent evt = new LoadEvent(this, loadConfig, result);
    // The result's type replaces the requested one, so later loads reuse what the result reported.
    objectType = result.getObjectType();

    fireEvent(Load, evt);
  }

  protected Object prepareLoadConfig(Object config) {
    config = super.prepareLoadConfig(config);
    // Every config passed here must implement ObjectTypeListLoadConfig, or the cast fails.
    // newLoadConfig supplies a matching default.
    ObjectTypeListLoadConfig objectTypeConfig = (ObjectTypeListLoadConfig) config;

    objectTypeConfig.setObjectType(objectType);

    return config;
  }
}
