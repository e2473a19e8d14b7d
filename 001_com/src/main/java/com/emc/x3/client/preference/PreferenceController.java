package com.emc.x3.client.preference;

import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.services.preference.RpcPreferenceService;
import com.emc.x3.client.services.preference.RpcPreferenceServiceAsync;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.google.gwt.core.client.Duration;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Caches retrieved user or column preferences. Handles preference-related events.
 * 
 */
public class PreferenceController extends BaseController {
  private static PreferenceController singleton = null;

  private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
      PreferenceController.class.getName(), "CommonMessages");

  private final Logger LOG = Logger.getLogger(PreferenceController.class.toString());

  private final RpcPreferenceServiceAsync prefService = (RpcPreferenceServiceAsync) GWT.create(RpcPreferenceService.class);

  private final Map<String, Preference> prefCache = new HashMap<String, Preference>();

  /**
   * Indicates whether an asynchronous preference update from the server is pending for a given container UID.
   */
  private final Map<String, Boolean> preferenceUpdatePending = new HashMap<String, Boolean>();

  class CallbackData {
    public String colType; // null if caller wants full preference object
    AsyncCallback<?> callback;

    public CallbackData(String colType, AsyncCallback<?> callback) {
      this.colType = colType;
      this.callback = callback;
    }
  }

  /**
   * Queues saved callbacks for column preference operations that are deferred because the preferences haven't yet been
   * received from the server. Maps (container UID => list of callbacks).
   */
  Map<String, List<CallbackData>> preferenceUpdateCallbackQueue = new HashMap<String, List<CallbackData>>();

  protected final Timer savePrefTimer;

  protected boolean savingFlag;
  protected boolean savingTplFlag;
  /* Period between two successive requests to save column/tpl preferences (ms) */
  protected final int timeBetweenSave = 10;
  protected double lastRequestSaveTime = 0;
  protected final HashMap<String, ColumnPreference> columnsPreferenceToSave = new HashMap<String, ColumnPreference>();

  /* Container UID and column preference of the save request in flight */
  private String sentColumnUid;
  private ColumnPreference sentColumnPreference;

  /* Container UID and template view of the save request in flight */
  private String sentTemplateUid;
  private String sentTemplateView;

  public static Map<String, String> templateViewToSave = new HashMap<String, String>();

  /* Location of documents */
  private String repositoryPath = "";

  /* Document to locate */
  private String locateId = "";

  /**
   * Creates a new singleton instance of this controller.
   * 
   * @param openingWidget
   *          the opening widget associated with the controller
   * @return the new instance of the controller
   */
  public static synchronized PreferenceController createInstance(BaseWidget openingWidget) {
    if (singleton == null) {
      synchronized (PreferenceController.class) {
        singleton = new PreferenceController(openingWidget);
      }
    }
    return singleton;
  }

  /**
   * @return the singleton instance of the controller, or null if the instance hasn't been created via
   *         {@link #createInstance(BaseWidget)}
   */
  public static synchronized PreferenceController getInstance() {
    return singleton;
  }

  /**
   * Creates a new PreferenceController.
   * 
   * @param openingWidget
   *          the opening widget
   */
  private PreferenceController(BaseWidget openingWidget) {
    super(openingWidget);

    final X3AsyncCallback<String> savePrefCallback = new X3AsyncCallback<String>() {
      @Override
      public void onSuccess(String uid) {
        if (uid != null) {
          LOG.fine("Column preference have been saved");
          Preference p = prefCache.get(uid);
          ColumnPreference updatedcolumnPreference = sentColumnPreference;
          /* Update prefCache with modifications only if cached preference exists */
          if (p != null) {
            boolean found = false;
            for (ColumnPreference cp : p.getColumnPreferences()) {
              if (cp.getColType().equals(updatedcolumnPreference.getColType())) {
                cp.getColumns().clear();
                cp.getColumns().addAll(updatedcolumnPreference.getColumns());
                found = true;
                break;
              }
            }

            if (!found) {
              p.getColumnPreferences().add(updatedcolumnPreference);
            }
          }
        } else {
          LOG.warning("Column preference for have NOT been saved");
        }
        if (columnsPreferenceToSave.get(uid) == sentColumnPreference) {
          columnsPreferenceToSave.remove(uid);
        }
        savingFlag = false;
      }

      @Override
      public void onFailure(Throwable caught) {
        if (caught instanceof X3MissingContextException) {
          final String sessionMsg = labelsBundle.getString("sessionLost");

          LOG.log(Level.SEVERE, sessionMsg, caught);

          Listener<MessageBoxEvent> boxListener = new Listener<MessageBoxEvent>() {
            @Override
            public void handleEvent(MessageBoxEvent be) {
              Window.Location.reload();
            }
          };

          columnsPreferenceToSave.clear();
          DialogBuilder.getInstance().showAlertDialog(null, sessionMsg, MessageFactory.ICON_FAILURE, -1, -1, caught,
              boxListener);
        } else {
          LOG.log(Level.WARNING, "Column preference have NOT been saved", caught);
          if (columnsPreferenceToSave.get(sentColumnUid) == sentColumnPreference) {
            columnsPreferenceToSave.remove(sentColumnUid);
          }
        }
        savingFlag = false;
      }
    };

    final X3AsyncCallback<String> saveTemplateViewPrefCallback = new X3AsyncCallback<String>() {
      @Override
      public void onSuccess(String uid) {
        if (uid != null) {
          LOG.fine("Template view preference preference have been saved");
          Preference cachedpreference = prefCache.get(uid);
          /* Update prefCache with modifications only if cached preference exists */
          if (cachedpreference != null) {
            cachedpreference.setTemplateView(sentTemplateView);
          }

        } else {
          LOG.warning("Template view preference have NOT been saved");
        }
        if (templateViewToSave.get(uid) == sentTemplateView) {
          templateViewToSave.remove(uid);
        }
        savingTplFlag = false;
      }

      @Override
      public void onFailure(Throwable caught) {
        if (caught instanceof X3MissingContextException) {
          final String sessionMsg = labelsBundle.getString("sessionLost");

          LOG.log(Level.SEVERE, sessionMsg, caught);

          Listener<MessageBoxEvent> boxListener = new Listener<MessageBoxEvent>() {
            @Override
            public void handleEvent(MessageBoxEvent be) {
              Window.Location.reload();
            }
          };

          templateViewToSave.clear();
          DialogBuilder.getInstance().showAlertDialog(null, sessionMsg, MessageFactory.ICON_FAILURE, -1, -1, caught,
              boxListener);
        } else {
          LOG.log(Level.WARNING, "Template view preference have NOT been saved", caught);
          if (templateViewToSave.get(sentTemplateUid) == sentTemplateView) {
            templateViewToSave.remove(sentTemplateUid);
          }
        }
        savingTplFlag = false;
      }
    };

    savePrefTimer = new Timer() {
      @Override
      public void run() {
        if (Duration.currentTimeMillis() - lastRequestSaveTime > timeBetweenSave) {
          if ((columnsPreferenceToSave.size() != 0) && !savingFlag) {
            LOG.fine("Timer for requesting save of column preferences");
            savingFlag = true;
            LOG.fine("Timer : enough time since save request : requesting");
            // Only one save request is sent per run
            for (String uid : columnsPreferenceToSave.keySet()) {
              sentColumnUid = uid;
              sentColumnPreference = columnsPreferenceToSave.get(uid);
              prefService.setColumnPreference(uid, sentColumnPreference, savePrefCallback);
              break;
            }
          }

          if ((templateViewToSave.size() != 0) && !savingTplFlag) {
            LOG.fine("Timer for requesting save of template view preferences");
            savingTplFlag = true;
            LOG.fine("Timer : enough time since save request : requesting");
            for (String uid : templateViewToSave.keySet()) {
              sentTemplateUid = uid;
              sentTemplateView = templateViewToSave.get(uid);
              prefService.setTemplateViewPreference(uid, sentTemplateView, saveTemplateViewPrefCallback);
              break;
            }
          }
        } else {
          LOG.fine("Timer : not enough time since save request");
        }
      };
    };
    savePrefTimer.scheduleRepeating(timeBetweenSave);
    savePrefTimer.run();
  }

  /**
   * Helper method for ${@link #getColumnPreference(String, String, AsyncCallback)}.
   * 
   * @param uid
   *          the container's unique identifier
   * @param colType
   *          the column type as passed by the caller
   * @param callback
   *          a callback argument passed to the original getColumnPreference() method
   * @param bQueued
   *          true if invoked via queued callback from server retrieval (deferred), false if invoked directly from
   *          getColumnPreference()
   * @return true if the cached preferences had a match, false otherwise
   */
  @SuppressWarnings("unchecked")
  protected boolean getColumnPreferenceHelper(String uid, String colType, AsyncCallback<List<Column>> callback,
      boolean bQueued) {
    Preference p = prefCache.get(uid);
    if (p != null) {
      ColPref colPref = new ColPref(colType);
      List<ColumnPreference> colPrefs = p.getColumnPreferences();
      String deleted;
      for (ColumnPreference col : colPrefs) {
        if (col.getColType().equals(colPref.getColKeyType())) {
          List<Column> columns = new ArrayList<Column>();
          if ((colPref.getColKeyType() != null) && colPref.getColKeyType().contains("Recycle")
              && colPref.getColKeyType().contains("Bin")) {
            columns = col.getColumns();
            for (Column column : columns) {
              if ("r_creation_date".equals(column.getName())) {
                deleted = labelsBundle.getString("deleted");
                if (deleted != null) {
                  column.setLabel(deleted);
                } else {
                  column.setLabel("Deleted");
                }
              }
            }
          } else {
            if (col.getColumns() != null) {
              columns = col.getColumns();
            }
          }

          callback.onSuccess(columns);
          String msg = bQueued ? "column preference cache deferred hit" : "column preference cache hit";
          msg += ": uid=" + uid + ", colType=" + colPref.getColKeyType();
          LOG.fine(msg);
          return true;
        }
      }

      for (ColumnPreference col : colPrefs) {
        if (col.getColType().equals(colPref.getColType())) {
          List<Column> columns = new ArrayList<Column>();
          if ((colPref.getColType() != null) && colPref.getColType().contains("recycle")
              && colPref.getColType().contains("bin")) {
            columns = col.getColumns();
            for (Column column : columns) {
              if ("r_creation_date".equals(column.getName())) {
                deleted = labelsBundle.getString("deleted");
                if (deleted != null) {
                  column.setLabel(deleted);
                } else {
                  column.setLabel("Deleted");
                }
              }
            }
          } else {
            if (col.getColumns() != null) {
              columns = col.getColumns();
            }
          }

          callback.onSuccess(columns);
          String msg = bQueued ? "column preference cache deferred hit" : "column preference cache hit";
          msg += ": uid=" + uid + ", colType=" + colPref.getColType();
          LOG.fine(msg);
          return true;
        }
      }
    }

    LOG.fine("column preference cache miss: uid=" + uid + ", colType=" + colType);
    return false;
  }

  /**
   * Helper method for ${@link #updatePreference(String, SimpleCallback)}.
   * 
   * Whenever we receive preferences from the server, we store them in prefCache and process any column preference
   * callbacks that were deferred by ${@link #getColumnPreference(String, String, AsyncCallback)}.
   * 
   * @param preference
   *          the preference object returned by the server
   * @param containerUid
   *          the container's unique identifier
   */
  protected void updatePreferenceOnSuccess(Preference preference, String containerUid) {
    LOG.fine("Got preferences from server, uid=" + containerUid);
    preferenceUpdatePending.put(containerUid, false);

    if (preference != null) {
      if (LOG.isLoggable(Level.FINER)) {
        String contentViewMode = preference.getContentViewMode();
        Integer numColumnPreferences = new Integer(preference.getColumnPreferences().size());
        LOG.finer("contentViewMode=" + contentViewMode + ", numColumnPreferences=" + numColumnPreferences);
      }
      prefCache.put(containerUid, preference);
      LOG.fine("Updated preference cache: uid=" + containerUid);
    }

    List<CallbackData> callbackList = preferenceUpdateCallbackQueue.get(containerUid);
    if (callbackList != null) {
      for (CallbackData callbackData : callbackList) {
        if (StringUtils.isNullOrEmpty(callbackData.colType)) {
          AsyncCallback<Preference> callback = (AsyncCallback<Preference>) callbackData.callback;
          callback.onSuccess(preference);
        } else {
          AsyncCallback<List<Column>> callback = (AsyncCallback<List<Column>>) callbackData.callback;
          if (!getColumnPreferenceHelper(containerUid, callbackData.colType, callback, true)) {
            // no column preference of that type was received
            callback.onSuccess(new ArrayList<Column>());
          }
        }
      }

      LOG.fine("Invoked " + callbackList.size() + " column preference callback(s)");
      preferenceUpdateCallbackQueue.remove(containerUid);
    }
  }

  /**
   * Refreshes the user's preferences from the server for a given container UID.
   * 
   * @param containerUid
   *          the container's unique identifier
   * @param callback
   *          the callback to invoke when the preferences are received from the server
   */
  public void updatePreference(final String containerUid, final SimpleCallback callback) {
    preferenceUpdatePending.put(containerUid, true);

    AsyncCallback<Preference> asyncCallback = new X3AsyncCallback<Preference>() {
      public void onSuccess(Preference preference) {
        updatePreferenceOnSuccess(preference, containerUid);

        OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
        oam.setContainerUid(containerUid);
        publishMessageToEvent(X3PubSubEvents.D2_EVENT_PREFERENCES_LOADED, oam);

        if (callback != null) {
          callback.onDone();
        }
      }

      @Override
      public void onFailure(Throwable caught) {
        preferenceUpdatePending.put(containerUid, false);
        super.onFailure(caught);
      }
    };

    LOG.fine("updatePreference: getting preferences from server, uid=" + containerUid);
    prefService.getPreference(containerUid, asyncCallback);
  }

  /**
   * Gets the preference object for a given container's unique identifier.
   * 
   * @param uid
   *          the container's unique identifier
   * @return the preference object, or null if it hasn't been retrieved from the server
   */
  public Preference getPreference(String uid) {
    return prefCache.get(uid);
  }

  /**
   * Gets the column preferences for a given container's unique identifier and column type.
   * 
   * @param uid
   *          the container's unique identifier
   * @param colType
   *          the desired column type (or null for the default value)
   * @param callback
   *          the callback to invoke, or null
   */
  public void getColumnPreference(String uid, String colType, AsyncCallback<List<Column>> callback) {
    String sColType = (colType == null) ? "default" : colType;
    boolean bCached = getColumnPreferenceHelper(uid, sColType, callback, false);
    if (!bCached) {
      getPreference(uid, sColType, callback);
    }
  }

  /**
   * Removes the cache for a particular uid.
   * 
   * @param uid
   *          the container's unique identifier
   */
  public void clearCache(String uid) {
    prefCache.remove(uid);
  }

  /**
   * Gets the user preferences for a given container's unique identifier.
   * 
   * @param uid
   *          the container's unique identifier
   * @param callback
   *          the callback to invoke, or null
   */
  public void getUserPreference(String uid, AsyncCallback<Preference> callback) {
    Preference info = getPreference(uid);
    if (info != null) {
      callback.onSuccess(info);
      LOG.fine("user preference cache hit: uid=" + uid);
    } else {
      LOG.fine("user preference cache miss: uid=" + uid);
      getPreference(uid, null, callback);
    }
  }

  /**
   * Helper for getUserPreference() and getColumnPreference(), which invokes a server request for preferences.
   * 
   * @param uid
   *          the container's unique identifier
   * @param colType
   *          the desired column type (or null for the default value)
   * @param callback
   *          the callback to invoke, or null
   */
  public void getPreference(final String uid, String colType, AsyncCallback<?> callback) {

    AsyncCallback<Preference> asyncCallback = new X3AsyncCallback<Preference>() {
      public void onSuccess(Preference preference) {
        updatePreferenceOnSuccess(preference, uid);
      }

      @Override
      public void onFailure(Throwable caught) {
        preferenceUpdatePending.put(uid, false);
        super.onFailure(caught);
      }
    };

    // Queue the callback -- it will be handled in the "updatePreferenceOnSuccess" method
    List<CallbackData> callbackList = preferenceUpdateCallbackQueue.get(uid);
    if (callbackList == null) {
      callbackList = new ArrayList<CallbackData>(1);
      preferenceUpdateCallbackQueue.put(uid, callbackList);
    }
    callbackList.add(new CallbackData(colType, callback));

    // If a request to the server is already pending, don't dispatch another one
    Boolean pending = preferenceUpdatePending.get(uid);
    if (pending != null && pending) {
      return;
    }

    preferenceUpdatePending.put(uid, true);
    LOG.fine("getPreference: getting preferences from server, uid=" + uid);
    prefService.getPreference(uid, asyncCallback);

  }

  /**
   * Save user's column preference for a given container's unique identifier and colType in preference
   */
  public void saveColumnPreferences(String uid, ColumnPreference colPreferences) {
    if (colPreferences != null && colPreferences.getColType() != null) {
      for (Column col : colPreferences.getColumns()) {
        col.setWidth(Math.round(col.getWidth()));// Round computed width to avoid saving 'NaN"
      }
      LOG.fine("Requesting new save of column preferences");
      lastRequestSaveTime = Duration.currentTimeMillis();

      if (columnsPreferenceToSave.size() != 0) {
        LOG.fine("Previous request was not sent, overriding/adding with new preferences");
      }
      columnsPreferenceToSave.put(uid, colPreferences);
    }
  }

  /**
   * Save user's template view mode preference for a given container's unique identifier
   */
  public void saveTemplateViewPreference(String uid, String templateView) {
    templateViewToSave.put(uid, templateView);
  }

  /**
   * Subscribes to the events handled by this controller
   */
  public void subscribeToEvents() {
    try {
      // Subscribe to events to be handled by this controller
      getPubSubWidget().subscribe(
          new X3PubSubEvents[] {
              X3PubSubEvents.D2_ACTION_OPEN_VD, X3PubSubEvents.D2_ACTION_OPEN_FOLDER,
              X3PubSubEvents.D2_EVENT_SELECT_OBJECT, X3PubSubEvents.D2_EVENT_SELECT_TASK,
              X3PubSubEvents.D2_EVENT_SELECT_TAXONOMY, X3PubSubEvents.D2_EVENT_SELECT_DICTIONARY,
              X3PubSubEvents.D2_EVENT_SELECT_USER, X3PubSubEvents.D2_EVENT_SELECT_GROUP },

          new OpenAjaxCallback(getPubSubWidget()) {
            @Override
            public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
            }
          });
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "error", e);
    }

  }

  /**
   * For a given column name, it tries to retrieve from specified preference object the label assigned to that column
   * and return it.
   * 
   * @param uid
   *          the container's unique identifier
   * @param colName
   *          the name of the column, which might not exist in columns as {@link Column} objects
   * @return the label if it exists in the preferences for that column, otherwise returns NULL
   */
  public String getColumnLabel(String uid, String colName) {
    String label = null;
    Preference prefs = getPreference(uid);
    if ((prefs != null) && (colName != null)) {
      List<ColumnPreference> colPrefs = prefs.getColumnPreferences();
      for (ColumnPreference col : colPrefs) {
        List<Column> columns = new ArrayList<Column>();
        columns = col.getColumns();
        for (Column column : columns) {
          if (colName.equals(column.getName())) {
            label = column.getLabel();
            LOG.fine("Label for column, " + colName + " : " + label);
            return label;
          }
        }
      }
    }
    return label;
  }

  /**
   * @return Repository path of the document
   */
  public String getRepositoryPath() {
    return repositoryPath;
  }

  /**
   * set Repository path of the document
   */
  public void setRepositoryPath(String repositoryPath) {
    this.repositoryPath = repositoryPath;
  }

  /**
   * get Document to be located
   */
  public String getLocateId() {
    return locateId;
  }

  /**
   * Set Document to be located
   */
  public void setLocateId(String locateId) {
    this.locateId = locateId;
  }

}
