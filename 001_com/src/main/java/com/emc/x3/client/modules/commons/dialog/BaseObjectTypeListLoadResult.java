/*
 * List load result that carries an object type alongside the loaded data list.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.BaseListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoadResult;

import java.io.Serializable;
import java.util.List;

public class BaseObjectTypeListLoadResult<Data> extends BaseListLoadResult<Data> implements ObjectTypeListLoadResult<Data>, ListLoadResult<Data>, Serializable {

  /**
   * Stays "dm_sysobject" with the one-argument constructor. The two-argument constructor
   * overwrites it, even with null.
   */
  protected String objectType = "dm_sysobject";

  /**
   * Constructs a new list load result.
   *
   * @param data the data
   */
  public BaseObjectTypeListLoadResult(List<Data> data) {
    super(data);
  }

  public BaseObjectTypeListLoadResult(List<Data> data, String objectType) {
    this(data);
    this.objectType = objectType;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }
}
