package com.emc.x3.client.common.constants;

/**
 * Shared string keys and fixed values for the client. Fields without final are not compile-time
 * constants, so callers read their current value at run time instead of an inlined copy.
 */
public class Constants {

    // root node
    public static final String ROOT = "ROOT";

    // HTTP Parameters
    public static final String HTTP_PARAM_DOCBASE = "docbase";
    /**
     * Renaming a field is harmless, but changing its string changes the parameter name that every
     * user of the constant reads or sends.
     */
    public static final String HTTP_PARAM_LOGIN = "login";
    public static final String HTTP_PARAM_DOMAIN = "domain";
    public static final String HTTP_PARAM_NETWORK_LOCATION_NAME = "netLocName";
    public static final String HTTP_PARAM_NETWORK_LOCATION_ID = "netLocID";
    public static final String HTTP_PARAM_PASSWORD = "password";
    public static final String HTTP_PARAM_APPLICATION = "application";
    public static final String URL_PARAMS = "url_params";
    public static final String HTTP_PARAM_LOCALE = "locale";
    public static final String HTTP_PARAM_LOCATE_ID = "locateId";
    public static final String HTTP_PARAM_LOCATE_NAME = "locateName";
    public static final String HTTP_PARAM_LOCATE_DQL = "locateDql";
    public static final String HTTP_PARAM_SELECT_DQL = "selectDql";
    public static final String HTTP_PARAM_LOCATE_TARGET = "locateTarget";
    public static final String HTTP_PARAM_LOCATE_PATH = "locatePath";
    public static final String HTTP_PARAM_WORKSPACE = "workspace";
    public static final String HTTP_PARAM_VERSION = "version";
    public static final String HTTP_PARAM_COMMAND_EVENT = "commandEvent";
    public static final String HTTP_PARAM_COMMAND_PARAM = "commandParam";
    public static final String PARAM_CREATED_OBJECT_ID = "createdObjectId";
    public static final String PARAM_ID = "id";
    public static final String PARAM_ORIGIN_ID = "originId";
    public static final String PARAM_COLLAPSE_ID = "collapseId";
    public static final String PARAM_CALLER_MANAGER_ID = "callerManagerId";
    public static final String PARAM_EVENT_CAUSE = "eventCause";
    public static final String PARAM_FOLDER_OPEN_CAUSE = "folderOpenCause";
    public static final String PARAM_IMPORT_IN_PROGRESS = "importInProgress";
    public static final String PARAM_SELECT_RESULT = "selectResult";
    /**
     * Uses an underscore, unlike most neighbouring keys, so copy it exactly rather than assuming
     * the camel-case form.
     */
    public static final String PARAM_IS_REPLAY = "is_replay";
    public static final String PARAM_PARENT_ITEM = "parentItem";
    public static final String PARAM_PARENT_ID = "parentId";
    public static final String OBJECT_NAME = "object_name";
    public static final String LABEL = "label";
    public static final String PARAM_ONLOAD_FOLDER_SELECT = "isOnLoadFolderSelect";
    public static final String PARAM_REPOSITORY_ID = "repositoryId";
    public static final String PARAM_PATH_ID = "pathId";
    public static final String PARAM_FOLDER_PATH = "folderPath";
    public static final String PARAM_CONTENT_ID = "contentId";
    public static final String PARAM_NEW_ID = "new_id";
    public static final String PARAM_PATH_BREADCRUMB = "pathBreadcrumb";
    public static final String PARAM_PATH_REPOSITORY_PATH = "repositoryPath";
    public static final String PARAM_PARENT_COMMENT_ID = "parentCommentId";
    public static final String PARAM_PARENT_TYPE = "parentType";
    public static final String PARAM_WIDGET_TYPE = "widgetType";
    public static final String PARAM_IS_REFERENCE = "isReference";
    public static final String PARAM_CONFIG = "config";
    /**
     * The standard separator between the parameters of a URL query string; it is not a parameter
     * name itself.
     */
    public static final String PARAM_SEPARATOR = "&";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_LOCATION_TYPE = "locationType";
    /**
     * Holds the same text as HTTP_PARAM_LOCATE_ID, so editing only one of them makes the two keys
     * differ.
     */
    public static final String PARAM_LOCATE_ID = "locateId";
    public static final String PARAM_FROM_INITIALIZATION = "fromInitialization";
    public static final String WIDGET_TYPE_BROWSER_WIDGET = "BrowserWidget";
    public static final String PARAM_FORCE_REFRESH = "forceRefresh";
    public static final String REFRESH_CHECKOUT_STATE = "refreshCheckoutState";
    public static final String LOCATE_AND_REFRESH = "locateAndRefresh";
    public static final String REFRESH_WIDGET = "refreshWidget";
    public static final String CONTROL_MULTIPLE_LOCATE_CALLS_FLAG = "controlMultipleLocateCallsFlag";
    public static final String PARAM_NEW_DOCUMENT_ID = "newDocumentId";
    public static final String PARAM_IS_INTO_SEARCH_RESULT = "isIntoSearchResult";
    /**
     * Same text as HTTP_PARAM_LOCATE_NAME; keep both in step.
     */
    public static final String PARAM_LOCATE_NAME = "locateName";
    public static final String PARAM_CHRONICLE_ID = "chronicleId";
    public static final String PARAM_ASSEMBLY_ID = "assemblyId";
    public static final String PARAM_BOOK_ID = "bookId";
    public static final String PARAM_CONTEXT_ID = "contextId";
    /**
     * Same text as HTTP_PARAM_VERSION; keep both in step.
     */
    public static final String PARAM_VERSION = "version";

    public static final String PARAM_SELECTION_MULTI_AND_REF = "isMultiSelectionContainsReference";
    /**
     * Starts with a capital letter, unlike the other keys here.
     */
    public static final String PARAM_USE_FAVORITES_NODE = "UseFavoritesNode";

    // Folder path
    public static final String RESTRICTED_FOLDER_PATH = "...";

    //Requested Action on File
    public static final String ACTION_REQUEST_FILE = "r";
    /**
     * Action codes are single letters. A new one must not reuse r, a or o, or it would be taken
     * for that action.
     */
    public static final String ACTION_AUTOLOG = "a";
    public static final String ACTION_OPENECTD = "o";

    //Separators
    public static final String SEPARATOR_ROW = "\u00A6";
    /**
     * U+00AC is the not sign, and the row separator above is U+00A6, the broken bar. CURRENT_1 and
     * CURRENT_2 below also use the not sign, so splitting a value on SEPARATOR_VALUE breaks those
     * markers apart.
     */
    public static final String SEPARATOR_VALUE = "\u00AC";
    public static final String SEPARATOR_FILEINFO = "__";
    public static final String SEPARATOR_PATH_IDS = "/";

    //Format check Timer
    public static final int FORMAT_CHECK_TIMER = 1440;

    //Browsers
    public static final String BROWSER_IE = "ie";
    public static final String BROWSER_OTHER_THAN_IE = "no";

    //Encode an decode
    public static final String UTF8 = "UTF-8";

    // Technical name of the language values
    public static final String[] LANGUAGES_VALUES = {"en", "fr"};
    // Technical name of the default language
    public static final String LANGUAGE_DEFAULT = "en";

    /** The type of file "avi". */
    public static String FILE_TYPE_AVI = "avi";

    /** The type of file "doc". */
    public static String FILE_TYPE_DOC = "doc";

    /** The type of file "ppt". */
    public static String FILE_TYPE_PPT = "ppt";

    /** The type of file "xls". */
    public static String FILE_TYPE_XLS = "xls";

    /** The type of file "txt". */
    public static String FILE_TYPE_TXT = "txt";

    /** The type of file "pdf". */
    public static String FILE_TYPE_PDF = "pdf";

    /** The type of file "xml". */
    public static String FILE_TYPE_XML = "xml";

    /** The type of file "html". */
    public static String FILE_TYPE_HTML = "html";

    /** The type of file "mdb". */
    public static String FILE_TYPE_MDB = "mdb";

    /** The type of file "mpp". */
    public static String FILE_TYPE_MPP = "mpp";

    /** The type of file "mps". */
    public static String FILE_TYPE_MPS = "mps";

    /** The type of file "one". */
    public static String FILE_TYPE_ONE = "one";

    /** The type of file "vsd". */
    public static String FILE_TYPE_VSD = "vsd";

    /** The type of file "xsn". */
    public static String FILE_TYPE_XSN = "xsn";

    /** The type of file "jpg". */
    public static String FILE_TYPE_JPG = "jpg";

    /** The type of file "msg". */
    public static String FILE_TYPE_MSG = "msg";

    /** The type of file "wav". */
    public static String FILE_TYPE_WAV = "wav";

    /** The type of file "zip". */
    public static String FILE_TYPE_ZIP = "zip";

    /**
     * The type of file "other". This type can be used when the type of fil is
     * unknow.
     */
    public static String FILE_TYPE_OTHER = "unknown";

    /**
     * The type of file "blank". This type can be used when the file is usualy
     * blank.
     */
    public static final String FILE_TYPE_BLANK = "blank";

    /** The filter on the "all" content (folder and file). */
    public static String FOLDER_CONTENT_ALL = "ALL";

    /** The filter on folder. */
    public static String FOLDER_CONTENT_FOLDER = "FOLDER";

    /** The filter on virtual document folder. */
    public static String FOLDER_CONTENT_FOLDER_VD = "FOLDER_VD";

    /** The filter on file. */
    public static String FOLDER_CONTENT_FILE = "FILE";

    public static String SUCCESS = "success";

    public static final String ACQUIRED = "acquired";

    public static final String PRIORITY = "priority";

    public static final String SCORE = "score";

    /**
     * Constants used for the small portal row height
     */
    public static final String PORTAL_ROW_SMALL_HEIGHT = "small";
    /**
     * Numeric height for the small setting. The large setting below uses 32, which is 10 more.
     */
    public static final int PORTAL_ROW_SMALL_HEIGHT_VALUE = 22;

    /**
     * Constants used for the large portal row height
     */
    public static final String PORTAL_ROW_LARGE_HEIGHT = "large";
    public static final int PORTAL_ROW_LARGE_HEIGHT_VALUE = 32;

    /**
     * Special dql value for current()
     */
    public static final String CURRENT_1 = "\u00acCURRENT\u00ac";
    /**
     * This is CURRENT_1 without its closing not sign, so any text containing CURRENT_1 also
     * contains CURRENT_2. Test for CURRENT_1 first when the two must be told apart.
     */
    public static final String CURRENT_2 = "\u00acCURRENT";

    /**
     * Prefix for Folders
     */
    public static final String PREFIX_FOLDER = "0b";

    /**
     * Prefix for Cabinets
     */
    public static final String PREFIX_CABINET = "0c";

    /**
     * A CSV separator for multi selection of date parameters in search
     */
    public static final String DATE_MULTI_SEPARATOR = ",";

    /**
     * A Separator for name.type attribute of an object
     */
    public static final String TYPE_ATTR_SEPARATOR = ".";

    /**
     * A Identifier for Import Menu
     */
    public static final String MENU_FILE_IMPORT = "menuFileImport";

    /**
     * Used for overview filtering
     */
    public static final String X3_FILTER_WARNING = "x3-filter-warning";

    /**
     * This is partial text, so it is contained in longer messages, such as one starting "already
     * checked".
     */
    public static final String ALREADY_CHECKOUT_MESSAGE = "already check";

    /**
     * Stores if the warning message is already shown
     */
    public static final String IS_WARNING_SHOWN = "isWarningMessageShown";

    /**
     * Locale cookie and parameter names
     */
    public static final String LOCALE_COOKIE_NAME = "locale";
    /**
     * Differs from LOCALE_COOKIE_NAME only by the leading underscore, so the request parameter and
     * the cookie keep separate names.
     */
    public static final String LOCALE_PARAM_NAME = "_locale";
    public static final String LOCALE_SOURCE_COOKIE = "LocaleSource";
    public static final String LOCALE_SOURCE_PARAM = "param";
    public static final String LOCALE_SOURCE_PREFS = "prefs";
    public static final String LOCALE_SOURCE_HEADER = "header";
    public static final String LOCALE_SOURCE_FORCED = "forced";

    /**
     * Identifier for Default Contentless Template
     */
    public static final String DEFAULT_CONTENTLESS_TEMPLATE = "Default Contentless Template";

    /**
     * Document locator key telling whether the object is a file
     */
    public static final String IS_FILE = "is_file";
}
