package com.emc.x3.constants.events;

/**
 * Centralized X3 PubSub constants
 * Tokens prefixed with ACTION_ are used to trigger actions
 * Tokens prefixed with EVENT_ convey information
 */
public enum X3PubSubEvents {
   
   /**
    * Each constant's name() is the token text, so renaming one changes the string any listener
    * matches on. valueOf with a name that is no longer declared throws IllegalArgumentException.
    * Ordinals follow declaration order, starting with this constant at 0. Inserting a constant
    * above another shifts every later ordinal: adding one before D2_EVENT_WIDGET_FOCUS moves it
    * from 1 to 2. Any stored or transmitted ordinal would then point at a different constant.
    */
   D2_EVENT_CUSTOM,
   
   /**
    * This is a separate constant from D2_EVENT_WIDGET_GET_FOCUS. Enum constants compare only equal
    * to themselves, so matching on one never matches the other.
    */
   D2_EVENT_WIDGET_FOCUS, // Sent by widgets when they acquire focus (track current type, path, etc...)
   D2_EVENT_WIDGET_DISPLAYED, // Sent by widgets when ... they are being displayed, by whatever means (accordion, tabs, dialogs, etc...)
   D2_EVENT_WIDGET_HIDDEN, // Sent by widgets when they are hidden and when being closed (tabs and dialogs)
   D2_EVENT_LOCATED_OBJECT, // sent when an object has been located (object loaded and scrolled to it on display)
   /**
    * Grouping in this file is by topic, not by prefix. This action sits beside the locate events,
    * so the position of a constant does not tell whether it is an action or an event; only its
    * name does.
    */
   D2_ACTION_LOCATE_OBJECT_DIALOG, // request to display a find dialog and load an object
   D2_EVENT_LOCATED_SEARCH, // Sent when a search has been located (search current)
   D2_EVENT_LOCATED_TASK, // Sent when a task has been located (task current)
   	
   /**
    * Single and multiple selection are two constants. Code handling both must check for this one
    * and for D2_EVENT_SELECT_OBJECTS.
    */
   D2_EVENT_SELECT_OBJECT, // notify widgets when an object is selected
   D2_EVENT_SELECT_OBJECTS, // notify widgets when objects are selected (multi selection)
   D2_EVENT_OBJECT_DESTROYED, // notify widgets when an object has been destroyed
   D2_EVENT_OBJECT_CREATED, // sent when an object has been created
   /**
    * FOLDERTOVD is written without separators here and in D2_ACTION_FOLDERTOVD_CONVERT. Because
    * name() is the token, FOLDER_TO_VD would be a different, non-matching string.
    */
   D2_EVENT_FOLDERTOVD_CONVERTED, // sent when a folder has been converted to a virtual document
   D2_EVENT_FILTER_CHANGED, // sent when a dependent filter has changed
   D2_EVENT_PREFERENCES_CHANGED, // sent when a D2 preference has been changed
   D2_EVENT_PREFERENCES_LOADED, // Sent when preferences have been loaded from the server (from NAV)
   D2_EVENT_CHECKOUT_STATE_CHANGED, // Sent when the checkout state of a document has changed
   D2_EVENT_DIALOG_HIDE, // Sent when a dialog is hidden
   D2_EVENT_WIDGET_SELECTION_CLEARED, // sent when the selection of a widget has been cleared
   D2_EVENT_WIDGET_GET_FOCUS,// sent by a widget when it has been selected
   D2_EVENT_WORKFLOW_ABORTED,// sent when a workflow has been aborted
   D2_EVENT_SEARCH_RUN,// sent when a search has been run
   D2_EVENT_SEARCH_SAVED,// sent when a search has been saved
   D2_EVENT_SEARCH_CATEGORY_CREATED,// sent when a category has been saved
   /**
    * The task selections are split by kind: task, folder, note and performer. Each kind is its own
    * constant, so a listener sees only the kinds it checks for.
    */
   D2_EVENT_SELECT_TASK, // notify widgets when a task is selected
   D2_EVENT_SELECT_TASK_FOLDER, // notify widgets when a task folder is selected
   D2_EVENT_SELECT_TASK_NOTE, // ditto for task notes
   D2_EVENT_SELECT_TASK_PERFORMER, // ditto for last workflow performer
   D2_EVENT_TASK_READ_STATE_CHANGED, // event sent when a task has changed its read state
   D2_EVENT_TASK_PRIORITY_CHANGED, // event sent when a task has changed its priority
   D2_EVENT_TASK_PROCESSED, // event sent when a task is processed
   
   D2_EVENT_WIDGET_INITIALIZED, // widget: Sent when a widget has been initialized
   D2_EVENT_WORKSPACE_CLOSED, // sent after a workspace has been closed
   D2_EVENT_THEME_CHANGED, // Sent when the theme has been changed
   D2_EVENT_RENDITION_ADDED, // Sent when a rendition has been added to the binary store for the current object
   D2_EVENT_COMMENT_ADDED, // notify widgets when a comment has been added to the current object
   D2_EVENT_IFRAME_ACTIVE,
   D2_EVENT_IFRAME_DISPLAYED, // Sent by the iFrame so that other iFrames in the parent window that carry data (e.g. chat) can re-initialize themselves
   D2_EVENT_IFRAME_INIT,// Sent by a window/iFrame which has lost some data (e.g. after a refresh) to get a payload from another window or iFrame
   D2_EVENT_SELECT_TAXONOMY, // notify widgets when taxonomy is selected
   D2_EVENT_SELECT_DICTIONARY, // notify widgets when dictionary is selected
   D2_EVENT_SELECT_USER, // notify widgets when user is selected
   D2_EVENT_SELECT_GROUP, // notify widgets when group is selected
   D2_EVENT_USER_CREATED, // notify widgets when a user has been created
   D2_EVENT_GROUP_CREATED, // notify widgets when a group has been created
   D2_EVENT_SELECT_RELATION, // notify widgets when a relation is selected
   D2_EVENT_SELECT_DELEGATION, // notify widgets when a delegation is selected or ready to be deleted
   D2_EVENT_DELEGATION_CREATED, // notify live menu after a delegation has been created
   
   D2_EVENT_SELECT_DISTRIBUTION, // notify when distribution is selected.
   D2_EVENT_SELECT_WORKFLOWTRACKER, // notify when workflow tracker is selected.
   D2_EVENT_SELECT_WORKFLOWACTIVITY, // notify when workflow activity is selected.
   D2_EVENT_SELECT_AUDIT, // notify when audit object is selected.
   D2_EVENT_SELECT_RENDITION, // notify when rendition is selected.
   D2_EVENT_SELECT_RETENTION, // notify when retention is selected.
   D2_EVENT_SELECT_MARKUP, // notify when markup is selected.
   D2_EVENT_SELECT_SEARCH, // notify widgets when a search is selected
   D2_EVENT_SELECT_FACET, // notify widgets when a facet is selected
   D2_EVENT_SELECT_QUERYFORM, // notify when a queryform is selected
   D2_EVENT_SELECT_SNAPSHOT, // notify when a snapshot is selected
   
   D2_EVENT_DRAG_DROP_STARTED, //Sent when a drag begins
   D2_EVENT_DRAG_DROP_ENDED, //Sent when a drop ends
   D2_EVENT_DRAG_DROP_MOVED, // Sent when a move occurs
   D2_EVENT_DRAG_DROP_FEEDBACK, // Sent when feedback must be provided to the dragger (eg. can't drop here => drop is refused)
   D2_EVENT_VIEW_SWITCHED_MANUAL, // sent when a view has been switched manually
   D2_EVENT_VIEW_SWITCHED_AUTO, // sent when a view has been switched automatically
   D2_EVENT_IMPORTED_FROM_URL, // Sent whenever an object has been imported from a URL (import from Url)
   D2_EVENT_EXPORTED_FROM_URL, // Sent whenever an object has been exported to a URL (export from Url)
   /**
    * This is the event counterpart of D2_ACTION_DM_TICKET_GENERATE. The action and the event are
    * distinct constants with distinct ordinals.
    */
   D2_EVENT_DM_TICKET_GENERATED, // Sent whenever a DM SSO ticket has been generated by a live menu
   /**
    * This is the event counterpart of D2_ACTION_DOWNLOAD_URLS_REQUEST. A request and its response
    * are never the same constant.
    */
   D2_EVENT_DOWNLOAD_URLS_RECEIVED, // Sent whenever a response is received for a set of URLs intended to be downloaded
   D2_EVENT_HYPERLINK_CLIPBOARD_COPIED, // notify widgets when a hyperlink has been copied to the clipboard
   D2_EVENT_SELECT_HYPERLINK, // notify widgets when a hyperlink is selected
   D2_EVENT_FACETS_STASHED, // Newly defined stashed facets info that may be used to update the facet widgets.
   D2_EVENT_SEARCH_STASHED, // Newly defined stashed search info
   D2_EVENT_LAST_FOLDER_PATH_UPDATE, // Sent when the last folder path is updated
   D2_EVENT_SET_REPOSITORY_PATH, // Sent when the repository path is set
   D2_EVENT_WIDGET_CLOSE_ON_HOLD, // Sent by NAV when an action is requested to close a widget that is holding content that should be saved before destroying the widget
   
   /**
    * Actions start here. Every action declared from this line on has a higher ordinal than every
    * event above. The one exception is D2_ACTION_LOCATE_OBJECT_DIALOG, which is declared among the
    * events.
    */
   D2_ACTION_OPEN_URL,
   D2_ACTION_SWITCH_CLIENT,
   D2_ACTION_OPEN_FOLDER, // request to open a folder
   D2_ACTION_OPEN_VD,
   D2_ACTION_OPEN_PUBLISH,
   D2_ACTION_OPEN_GROUP,
   D2_ACTION_OPEN_SNAPSHOT,
   D2_ACTION_SEARCH_DOCUMENT,
   D2_ACTION_SEARCH_IN_DIALOG_DOCUMENT,
   D2_ACTION_SEARCH_HIGHLIGHT_TERMS,
   D2_ACTION_LOCATE_OBJECT,
   D2_ACTION_LOCATE_TASK,
   D2_ACTION_LOCATE_SEARCH,
   D2_ACTION_LOCATE_RELATIONS,
   D2_ACTION_DISPLAY_DIALOG,
   D2_ACTION_EXECUTE_MANAGER, // An action to be executed.
   D2_ACTION_EXECUTE,
   D2_ACTION_REFRESH_DOCUMENT,
   D2_ACTION_REFRESH_WIDGET,
   D2_ACTION_RELOAD_WORKSPACE,
   
   D2_ACTION_WIDGET_FULLSCREEN,
   D2_ACTION_DUMP,
   
   /**
    * Each link-copy variant is its own constant, and they differ only by suffix. Code matching a
    * whole family must list every variant rather than compare against one of them.
    */
   D2_ACTION_COPY_LINK_IN_CLIPBOARD,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_LOCATE,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_VIEW,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_VIEW_NATIVE,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_VIEW_WITH_NATIVE_ANNOTATION,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_SERVLET_VIEW,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_SERVLET_VIEW_NATIVE,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_SERVLET_VIEW_CURRENT,
   D2_ACTION_COPY_LINK_IN_CLIPBOARD_SERVLET_VIEW_NATIVE_CURRENT,
   D2_ACTION_CUT,
   D2_ACTION_COPY,
   D2_ACTION_PASTE,
   D2_ACTION_PASTE_LINK,
   
   D2_ACTION_CLIPBOARD_GET,
   D2_ACTION_CLIPBOARD_CONTENT,
   D2_ACTION_CLIPBOARD_CHANGED,
   
   /**
    * This is the action counterpart of D2_EVENT_IMPORTED_FROM_URL; the event is a separate
    * constant declared above.
    */
   D2_ACTION_IMPORT_FROM_URL,
   
   /**
    * The content actions come in plain, native, annotation and C2 override forms. Each form is a
    * separate constant with its own token.
    */
   D2_ACTION_CONTENT_CHECKIN,
   D2_ACTION_CONTENT_IMPORT_AS_VERSION,
   D2_ACTION_CONTENT_CHECKIN_NATIVE_ANNOTATION,
   /**
    * This is the action counterpart of D2_EVENT_EXPORTED_FROM_URL; the event is a separate
    * constant declared above.
    */
   D2_ACTION_EXPORT_FROM_URL,
   D2_ACTION_CONTENT_PRINT,
   D2_ACTION_CONTENT_COMPARE,
   D2_ACTION_CONTENT_EXPORT,
   D2_ACTION_CONTENT_EXPORT_NATIVE,
   D2_ACTION_CONTENT_EXPORT_C2_OVERRIDE,
   D2_ACTION_CONTENT_EXPORT_FOLDER,
   D2_ACTION_CONTENT_EXPORT_FOLDER_NATIVE,
   D2_ACTION_CONTENT_EXPORT_BULK,
   D2_ACTION_CONTENT_VIEW,
   D2_ACTION_CONTENT_VIEW_NATIVE,
   D2_ACTION_CONTENT_VIEW_C2_OVERRIDE,
   D2_ACTION_CONTENT_EDIT,
   D2_ACTION_CONTENT_CHECKOUT,
   D2_ACTION_CONTENT_CANCEL_CHECKOUT,
   D2_ACTION_CONTENT_EDIT_WITH_NATIVE_ANNOTATION,
   D2_ACTION_CONTENT_VIEW_WITH_NATIVE_ANNOTATION,
   D2_ACTION_CONTENT_EDIT_NATIVE_ANNOTATION,
   D2_ACTION_CONTENT_ANNOTATE_NATIVE_ANNOTATION,
   D2_ACTION_COMMENT,
   D2_ACTION_CONTENT_CREATE,
   D2_ACTION_CONTENT_IMPORT,
   D2_ACTION_CONTENT_IMPORT_STRUCTURE,
   D2_ACTION_FOLDER_CREATE,
   D2_ACTION_OBJECT_DESTROY,
   
   D2_ACTION_DISTRIBUTION_ACCEPT,
   D2_ACTION_DISTRIBUTION_REJECT,
   D2_ACTION_DISTRIBUTION_PREPARE,
   D2_ACTION_DISTRIBUTION_LAUNCH,
   D2_ACTION_DISTRIBUTION_STOP,
   D2_ACTION_DISTRIBUTION_REPORT,
   
   D2_ACTION_HYPERLINK_PDF_CHECKOUT, // Hyperlink Widget: Dropdown Checkout
   D2_ACTION_HYPERLINK_PDF_CHECKIN, // Hyperlink Widget: Dropdown Checkin
   D2_ACTION_HYPERLINK_PDF_CANCEL_CHECKOUT, // Hyperlink Widget: Dropdown Cancel Checkout
   D2_ACTION_HYPERLINK_VERSION_CHANGE,
   D2_ACTION_HYPERLINK_PAGE_SHIFT, // Hyperlink Widget: Request by widget to display other pages. 
   D2_ACTION_HYPERLINK_CREATE, // Hyperlink Widget: Action: Create a hyperlink.
   D2_ACTION_HYPERLINK_LOCATE, // Hyperlink Widget: Action: Locate an object using hyperlink details
   D2_ACTION_HYPERLINK_DESTROY, // Hyperlink Widget: Action: delete a hyperlink
   D2_ACTION_HYPERLINK_COPY_TO_CLIPBOARD, // Hyperlink Widget: Add hyperlink to clipboard
   D2_ACTION_HYPERLINK_VIEW,
   D2_ACTION_LIFECYCLE_DCTM,
   D2_ACTION_PERMISSIONS_SHOW,
   D2_ACTION_SENDMAIL,
   D2_ACTION_SUBSCRIBE,
   
   D2_ACTION_ADVANCED_SEARCH,
   D2_ACTION_ADVANCED_SEARCH_CATEGORY_DIALOG,
   D2_ACTION_PREFERENCES_SHOW,
   D2_ACTION_QUERYFORM_SHOW,
   D2_ACTION_RENDITION_ADD,
   D2_ACTION_RENDITION_REQUEST,
   D2_ACTION_REMOVE_RENDITION,
   D2_ACTION_VD_ADD_CHILD_SELECTED,
   D2_ACTION_VD_ADD_CHILD_NEW,
   D2_ACTION_VD_ADD_CHILD_IMPORT,
   
   D2_ACTION_VD_REPLACE_CHILD,
   D2_ACTION_VD_REPLACE_CHILD_SELECTED,
   
   D2_ACTION_VD_CHECKIN_DESCENDANTS,
   D2_ACTION_VD_REMOVE_CHILD_SELECTED,
   D2_ACTION_VD_SET_CHILD_BINDING_VERSION,
   D2_ACTION_VD_INSERT_INHERITED_COMPONENT,
   D2_ACTION_VD_CLEAR_VD,
   D2_ACTION_VD_SET_BINDING,
   D2_ACTION_VD_INSERT_INHERITED,
   D2_ACTION_VD_REFRESH,
   
   D2_ACTION_WORKFLOW_LAUNCH,
   D2_ACTION_WORKFLOW_LAUNCH_SCHEDULED,
   D2_ACTION_WORKFLOW_UPDATE_PERFORMERS,
   D2_ACTION_WORKFLOW_MANAGE_ATTACHMENTS,
   D2_ACTION_WORKFLOW_ABORT,
   
   D2_ACTION_TASK_ACQUIRE,
   D2_ACTION_TASK_READ,
   D2_ACTION_TASK_PRIORITY,
   D2_ACTION_TASK_FORWARD,
   D2_ACTION_TASK_REJECT,
   D2_ACTION_TASK_DELEGATE,
   D2_ACTION_TASK_NOTE,
   D2_ACTION_TASK_PROCESS,
   
   D2_ACTION_TAXONOMY_EXPORT,
   D2_ACTION_TAXONOMY_IMPORT,
   D2_ACTION_TAXONOMY_CHECKIN,
   D2_ACTION_TAXONOMY_SAVE,
   D2_ACTION_TAXONOMY_PROPERTIES,
   D2_ACTION_TAXONOMY_LOCATE,
   D2_ACTION_TAXONOMY_RESTORE,
   
   D2_ACTION_DICTIONARY_EXPORT,
   D2_ACTION_DICTIONARY_IMPORT,
   D2_ACTION_DICTIONARY_SAVE,
   D2_ACTION_DICTIONARY_RESTORE,
   D2_ACTION_DICTIONARY_UPDATE,
   D2_ACTION_DICTIONARY_PROPERTIES,
   
   D2_ACTION_GROUP_CREATE,
   D2_ACTION_GROUP_PROPERTIES,
   
   D2_ACTION_USER_CREATE,
   D2_ACTION_USER_PROPERTIES,
   
   D2_ACTION_RELATION_CREATE,
   D2_ACTION_RELATION_DESTROY,
   
   D2_ACTION_REFERENCE_CREATE,
   D2_ACTION_REFERENCE_REFRESH,
   D2_ACTION_MASS_UPDATE,
   
   D2_ACTION_QUERY_CATEGORY_DIALOG,
   D2_ACTION_FOLDERTOVD_CONVERT,
   D2_ACTION_CONVERT_VD,
   D2_ACTION_CONVERT_DOC,
   D2_ACTION_SNAPSHOT_CREATE,
   D2_ACTION_FAVORITE_ADD,
   D2_ACTION_FAVORITE_REMOVE,
   
   D2_ACTION_DELEGATION_CREATE,
   D2_ACTION_DELEGATION_PROPERTIES,
   D2_ACTION_DELEGATION_APPLY,
   D2_ACTION_DELEGATION_UNDO,
   D2_ACTION_DELEGATION_DELETE,
   
   D2_ACTION_ACROBAT_ANNOTATION_OPEN,
   D2_ACTION_DM_TICKET_GENERATE, // Sent when a click on a live menu triggers the generation of a DM SSO ticket
   D2_ACTION_DOWNLOAD_URLS_REQUEST, // Sent when a request must be send for a set of URLs intended to be downloaded (calls an NAV action meant to be answered with one or more URLs)
   D2_ACTION_COMPONENT_NATIVE_ACTION,
   D2_ACTION_PUBLISH_PROFILE,
   
   D2_ACTION_SELECT_CONTENT_WITH_DQL,
   D2_ACTION_SELECT_FILEOBJECT_WITH_DQL,
   
   D2_ACTION_SEARCH_CLEAR,
   
   /**
    * This is the last constant. A new constant appended after it leaves every existing ordinal
    * unchanged and raises values().length by one. Inserting it anywhere else renumbers everything
    * that follows.
    */
   D2_ACTION_ALTERNATE_HELP
}
