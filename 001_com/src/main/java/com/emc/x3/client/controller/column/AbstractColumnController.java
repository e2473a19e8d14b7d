/*
 * Base for controllers whose container shows user-configurable columns. It keeps one column
 * preference (ColPref) keyed by the widget's config name, widget type and column type, builds it
 * lazily and reads the key type from it on each call. The data proxies and the save go to the
 * preference service or PreferenceController with the container uid and that key type. When a save
 * succeeds, the container's cached preference is cleared, the columns are updated and a BaseWidget
 * is replayed.
 */
package com.emc.x3.client.controller.column;

import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.modules.commons.container.IColumnContainer;
import com.emc.x3.client.modules.commons.dialog.BaseObjectTypeListLoadConfig;
import com.emc.x3.client.preference.ColPref;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.services.export.RpcExportService;
import com.emc.x3.client.services.export.RpcExportServiceAsync;
import com.emc.x3.client.services.preference.RpcPreferenceService;
import com.emc.x3.client.services.preference.RpcPreferenceServiceAsync;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IWidget;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public abstract class AbstractColumnController extends BaseController implements IColumnController {

    // services
    protected RpcPreferenceServiceAsync preferenceService;
    /**
     * initServices sets both services from each constructor, so subclasses can use them as soon as
     * construction returns.
     */
    protected RpcExportServiceAsync exportService;

    // column preference
    private ColPref colPref = null;

    @Override
    public String getColType() {
        return getColPref().getColType();
    }

    @Override
    public String getColKeyType() {
        return getColPref().getColKeyType();
    }

    @Override
    public String getContainerUid() {
        return getPubSubWidget().getContainerUid();
    }

    public void setColType(String colType) {
        getColPref().setColType(colType);
    }

    /**
     * The column key is composed of the column type and the config key.
     * Returns true if the column key changed.
     */
    @Override
    public boolean changeColType(String colTypeP) {
        // For a null type the preference is left as it is, and the result is simply whether a
        // preference has already been built.
        if (colTypeP == null) {
            return (colPref != null);
        }

        boolean changed = false;
        ColPref colPrefNew = new ColPref(colTypeP);
        // Calling getColPref here first builds or refreshes the current preference; only a
        // different key type counts as a change, so the same type twice returns false.
        if (!colPrefNew.getColKeyType().equals(getColPref().getColKeyType())) {
            // When the parsed type carries no column key of its own, a new preference is built
            // from the widget's current config name and type plus the new column type.
            colPref = colPrefNew.hasColKey() ? colPrefNew : new ColPref(getPubSubWidget().getConfigName(),
                                                                        getPubSubWidget().getWidgetType(),
                                                                        colPrefNew.getColType());
            changed = true;
        }

        return changed;
    }

    public abstract IColumnContainer getContainer();

    protected AbstractColumnController(IWidget widget) {
        super(widget);
        initServices();
    }

    protected AbstractColumnController(IWidget widget, BaseServiceAsync service) {
        super(widget, service);
        initServices();
    }

    private void initServices() {
        this.preferenceService = GWT.create(RpcPreferenceService.class);
        this.exportService = GWT.create(RpcExportService.class);
    }

    @Override
	public void handleSaveSetting(List<Option> options) {
		// Only a true result triggers the refresh; a false result changes nothing, and a failure
		// goes to X3AsyncCallback with the message below.
		AsyncCallback<Boolean> setColSettingsCallback = new X3AsyncCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				if (result) {
					// Remove from cache preference associated with container to
					// force Getting it when required
					PreferenceController.getInstance().clearCache(getPubSubWidget().getContainerUid());
					handleUpdateColumn(getColKeyType());
				}
			}

            @Override
            protected String getFailureMessage() {
                return "Error while saving column options";
            }
		};

        // Saves under the container uid and the key type current at call time; the refresh happens
        // later in the callback above.
        preferenceService.setColumnSelectSettings(getPubSubWidget().getContainerUid(),
                                                  getColKeyType(),
                                                  options,
                                                  setColSettingsCallback);
	}

	/**
	 * The container redraws its columns for colTypeP; only a BaseWidget can be replayed, and other
	 * widgets keep their current data.
	 */
	public void handleUpdateColumn(String colTypeP) {
		// Update column
		getContainer().updateColumn(colTypeP);
        // refresh if possible
        if (pubSubWidget instanceof BaseWidget) {
            ((BaseWidget) pubSubWidget).replay(true);
        }
	}

	@Override
	public DataProxy<List<Column>> getColumnDataProxy() {
		// Each call returns a new proxy; the key type is read at load time, so a later
		// changeColType affects the next load.
		return new RpcProxy<List<Column>>() {
			@Override
			public void load(Object loadConfig, AsyncCallback<List<Column>> asyncCallback) {
				// Get objects
				PreferenceController.getInstance().getColumnPreference(getContainerUid(), getColKeyType(), asyncCallback);
			}
		};
	}

	@Override
	public DataProxy<List<Option>> getTypeDataProxy() {
		return new RpcProxy<List<Option>>() {
			@Override
			public void load(Object loadConfig, AsyncCallback<List<Option>> asyncCallback) {
				// Get column type settings
				preferenceService.getColumnTypeSettings(getContainerUid(), asyncCallback);
			}
		};
	}

	@Override
	public DataProxy<List<Option>> getSourceSettingDataProxy() {
		return new RpcProxy<List<Option>>() {
			@Override
			public void load(Object loadConfig, AsyncCallback<List<Option>> asyncCallback) {
				// The load config must be a BaseObjectTypeListLoadConfig, since it is cast to read
				// the object type; any other config fails the cast.
				preferenceService.getColumnSourceSettings(getContainerUid(), getColKeyType(),
						((BaseObjectTypeListLoadConfig) loadConfig).getObjectType(), asyncCallback);
			}
		};
	}

	@Override
	public DataProxy<List<Option>> getSelectionSettingDataProxy() {
		return new RpcProxy<List<Option>>() {
			@Override
			public void load(Object loadConfig, AsyncCallback<List<Option>> asyncCallback) {
                preferenceService.getColumnSelectSettings(getContainerUid(), getColKeyType(), asyncCallback);
			}
		};
	}

    @Override
    public void getPreference() {
        // Nothing is returned; the fetched preference is pushed into the container when the
        // callback succeeds.
        AsyncCallback<Preference> preferenceCallback = new X3AsyncCallback<Preference>() {
            @Override
            public void onSuccess(Preference preference) {
                getContainer().updatePreference(preference);
            }

            @Override
            protected String getFailureMessage() {
                return "Error while fetching preference";
            }
        };
        PreferenceController.getInstance().getUserPreference(getPubSubWidget().getContainerUid(), preferenceCallback);
    }

    /**
     * On the first call the preference is built with the "default" column type. Later calls
     * refresh its key from the widget's current config name and type and keep the column type, so
     * a reconfigured widget carries over.
     */
    private ColPref getColPref() {
        if (colPref == null) {
            colPref = new ColPref(getPubSubWidget().getConfigName(), getPubSubWidget().getWidgetType(), "default");
        } else {
            colPref.updateColKey(getPubSubWidget().getConfigName(), getPubSubWidget().getWidgetType());
        }
        return colPref;
    }
}
