/*
 * Gathers the fixed strings a dialog builder works with: XML element names, XML attribute names,
 * assistance-type values, camelCase and snake_case property keys and style names, plus one enum of
 * grid cell types. All fields are static final members of an interface, so a class that implements
 * it, or a static import, can use the bare names. The String fields are compile-time constants, so
 * Java copies their values into the code that uses them, and a changed value needs those users
 * recompiled. Several names share one value: XML_NODE_LABEL and XML_ATTR_LABEL are both "label",
 * and KEY_CONTENT_TYPE and XML_ATTR_CONTENTTYPE are both "contentType". The Java name, not the
 * string, tells which role is meant. Only XML_CELL_TYPE has behaviour, mapping each constant to
 * its XML text and back.
 */
package com.emc.x3.client.dialog.builder;

/**
 * Constants used for XML dialog building
 */
public interface XmlDialogConstants {
	// Main Xml Nodes
	/**
	 * XML_NODE_DIALOG
	 */
	public static final String XML_NODE_DIALOG = "dialog";
	/**
	 * XML_NODE_SCRIPT
	 */
	public static final String XML_NODE_SCRIPT = "script"; //$NON-NLS-1$
	/**
	 * XML_NODE_CONTENT
	 */
	public static final String XML_NODE_CONTENT = "content";
	/**
	 * XML_NODE_BUTTONS
	 */
	public static final String XML_NODE_BUTTONS = "buttons";
	/**
	 * XML_NODE_COLUMNS
	 */
	public static final String XML_NODE_COLUMNS = "columns";
	/**
	 * XML_NODE_LIST_LABELS
	 */
	public static final String XML_NODE_LIST_LABELS = "list-labels";
	/**
	 * XML_NODE_TABS
	 */
	public static final String XML_NODE_TABS = "tabs";
	/**
	 * XML_NODE_TAB
	 */
	public static final String XML_NODE_TAB = "tab";
	/**
	 * XML_NODE_FIELDSET
	 */
	public static final String XML_NODE_FIELDSET = "fieldset";
	/**
	 * XML_NODE_SEPARATOR
	 */
	public static final String XML_NODE_SEPARATOR = "separator";

	// Simple inputs nodes
	/**
	 * XML_NODE_LABEL
	 */
	public static final String XML_NODE_LABEL = "label";
	/**
	 * XML_NODE_COMMENT
	 */
	public static final String XML_NODE_COMMENT = "comment"; //$NON-NLS-1$
	/**
	 * XML_NODE_HYPERLINK
	 */
	public static final String XML_NODE_HYPERLINK = "hyperlink"; //$NON-NLS-1$
	/**
	 * XML_NODE_NUMERIC
	 */
	public static final String XML_NODE_NUMERIC = "numeric"; //$NON-NLS-1$
	/**
	 * XML_NODE_COLOR
	 */
	public static final String XML_NODE_COLOR = "color"; //$NON-NLS-1$
	/**
	 * XML_NODE_TEXT
	 */
	public static final String XML_NODE_TEXT = "text"; //$NON-NLS-1$
	/**
	 * XML_NODE_PASSWORD
	 */
	public static final String XML_NODE_PASSWORD = "password"; //$NON-NLS-1$
	/**
	 * XML_NODE_MEMO
	 */
	public static final String XML_NODE_MEMO = "memo";
	/**
	 * XML_NODE_HTML_EDITOR
	 */
	public static final String XML_NODE_HTML_EDITOR = "html-editor"; //$NON-NLS-1$

	// Combos nodes
	/**
	 * XML_NODE_COMBO_STD
	 */
	public static final String XML_NODE_COMBO_STD = "combo-std"; //$NON-NLS-1$
	/**
	 * XML_NODE_COMBO
	 */
	public static final String XML_NODE_COMBO = "combo"; //$NON-NLS-1$
	/**
	 * XML_NODE_COMBO_EDITABLE
	 */
	public static final String XML_NODE_COMBO_EDITABLE = "combo-editable"; //$NON-NLS-1$
	/**
	 * XML_NODE_COMBO_WITH_LINK
	 */
	public static final String XML_NODE_COMBO_WITH_LINK = "combo-details";

	// Boolean nodes
	/**
	 * XML_NODE_BOOLEAN
	 */
	public static final String XML_NODE_BOOLEAN = "boolean"; //$NON-NLS-1$
	/**
	 * XML_NODE_EMPTY
	 */
	public static final String XML_NODE_EMPTY = "empty"; //$NON-NLS-1$

	// List nodes
	/**
	 * XML_NODE_LIST
	 */
	public static final String XML_NODE_LIST = "list"; //$NON-NLS-1$
	/**
	 * XML_NODE_LIST_EDITABLE
	 */
	public static final String XML_NODE_LIST_EDITABLE = "list-editable"; //$NON-NLS-1$
	/**
	 * XML_NODE_LIST_CHECKBOX
	 */
	public static final String XML_NODE_LIST_CHECKBOX = "list-checkbox"; //$NON-NLS-1$
	/**
	 * XML_NODE_LIST_RADIO
	 */
	public static final String XML_NODE_LIST_RADIO = "list-radio"; //$NON-NLS-1$

	/**
	 * XML_NODE_DUAL_LIST
	 */
	public static final String XML_NODE_DUAL_LIST = "duallist"; //$NON-NLS-1$

	// Other nodes
	/**
	 * XML_NODE_DATE
	 */
	public static final String XML_NODE_DATE = "date"; //$NON-NLS-1$
	/**
	 * XML_NODE_FILE
	 */
	public static final String XML_NODE_FILE = "file"; //$NON-NLS-1$

	/**
	 * XML_NODE_FOLDER
	 */
	public static final String XML_NODE_FOLDER = "folder"; //$NON-NLS-1$
	/**
	 * XML_NODE_COMBO_PICKER
	 */
	public static final String XML_NODE_COMBO_PICKER = "combo-picker"; //$NON-NLS-1$
	/**
	 * XML_NODE_DCTM_DOCUMENT
	 */
	public static final String XML_NODE_DCTM_DOCUMENT = "dctm-document"; //$NON-NLS-1$
	/**
	 * XML_NODE_DCTM_FOLDER
	 */
	public static final String XML_NODE_DCTM_FOLDER = "dctm-folder"; //$NON-NLS-1$
	/**
	 * XML_NODE_DCTM_RELATION
	 */
	public static final String XML_NODE_DCTM_RELATION = "dctm-relation"; //$NON-NLS-1$
	/**
	 * XML_NODE_LINK
	 */
	public static final String XML_NODE_LINK = "link"; //$NON-NLS-1$

	// Complex Nodes
	/**
	 * XML_NODE_GRID
	 */
	public static final String XML_NODE_GRID = "grid"; //$NON-NLS-1$
	/**
	 * XML_NODE_PREVIEW
	 */
	public static final String XML_NODE_PREVIEW = "preview"; //$NON-NLS-1$
	/**
	 * XML_NODE_BUTTON
	 */
	public static final String XML_NODE_BUTTON = "button"; //$NON-NLS-1$
	/**
	 * XML_NODE_XML
	 */
	public static final String XML_NODE_XML = "xml"; //$NON-NLS-1$
	/**
	 * XML_NODE_DATA
	 */
	public static final String XML_NODE_DATA = "data"; //$NON-NLS-1$
	/**
	 * XML_NODE_DEFAULTS
	 */
	public static final String XML_NODE_DEFAULTS = "defaults"; //$NON-NLS-1$
	/**
	 * XML_NODE_HTML
	 */
	public static final String XML_NODE_HTML = "html"; //$NON-NLS-1$
	/**
	 * XML_NODE_O
	 */
	public static final String XML_NODE_O = "o"; //$NON-NLS-1$
	/**
	 * XML_NODE_OPTION
	 */
	public static final String XML_NODE_OPTION = "option"; //$NON-NLS-1$
	/**
	 * XML_NODE_HEADER
	 */
	public static final String XML_NODE_HEADER = "header"; //$NON-NLS-1$
	/**
	 * XML_NODE_COL
	 */
	public static final String XML_NODE_COL = "col"; //$NON-NLS-1$
	/**
	 * XML_NODE_ROW
	 */
	public static final String XML_NODE_ROW = "row"; //$NON-NLS-1$
	/**
	 * XML_NODE_CELL
	 */
	public static final String XML_NODE_CELL = "cell"; //$NON-NLS-1$
	/**
	 * XML_NODE_SEARCH_PROPERTY_CRITERIA_TABLE
	 */
	public static final String XML_NODE_SEARCH_PROPERTY_CRITERIA_TABLE = "search-property-criteria-table"; //$NON-NLS-1$
	/**
	 * XML_NODE_TAXO_TREE
	 */
	public static final String XML_NODE_TAXO_TREE = "taxo-tree"; //$NON-NLS-1$
	/**
	 * XML_NODE_LEVELS_LIST
	 */
	public static final String XML_NODE_LEVELS_LIST = "levels-list"; //$NON-NLS-1$
	/**
	 * XML_NODE_NODES_LIST
	 */
	public static final String XML_NODE_NODES_LIST = "nodes-list"; //$NON-NLS-1$
	/**
	 * XML_NODE_DICTIONARIES_LIST
	 */
	public static final String XML_NODE_DICTIONARIES_LIST = "dictionaries-list"; //$NON-NLS-1$
	/**
	 * XML_NODE_DICTIONARY
	 */
	public static final String XML_NODE_DICTIONARY = "dictionary"; //$NON-NLS-1$
	/**
	 * XML_NODE_HIDDEN
	 */
	public static final String XML_NODE_HIDDEN = "hidden"; //$NON-NLS-1$
	/**
	 * XML_NODE_DIVTREE
	 */
	public static final String XML_NODE_DIVTREE = "divTree"; //$NON-NLS-1$
	/**
	 * XML_NODE_SEARCH_CATEGORY_TREE
	 */
	public static final String XML_NODE_SEARCH_CATEGORY_TREE = "search-category-tree"; //$NON-NLS-1$
	/**
	 * XML_NODE_TREE_FIELD
	 */
	public static final String XML_NODE_TREE_FIELD = "tree-field"; //$NON-NLS-1$
	/**
	 * XML_NODE_TREE_TOC_FIELD
	 */
	public static final String XML_NODE_TREE_TOC_FIELD = "tree-toc-field"; //$NON-NLS-1$
	/**
	 * XML_NODE_TOOLBAR
	 */
	public static final String XML_NODE_TOOLBAR = "toolbar"; //$NON-NLS-1$
	/**
	 * XML_NODE_SUBFORM
	 */
	public static final String XML_NODE_SUBFORM = "subform"; //$NON-NLS-1$
	/**
	 * XML_NODE_SYNCP_USER_LIST
	 */
	public static final String XML_NODE_SYNCP_USER_LIST = "syncp-userlist"; //$NON-NLS-1$
	/**
	 * XML_NODE_ATTR
	 */
	public static final String XML_NODE_ATTR = "attr"; //$NON-NLS-1$

	// XML Attributes
	/**
	 * XML_ATTR_RESIZABLE
	 */
	public static final String XML_ATTR_RESIZABLE = "resizable"; //$NON-NLS-1$
	/**
	 * XML_ATTR_SIGNOFF_CREATION
	 */
	public static final String XML_ATTR_SIGNOFF_CREATION = "signoff_creation";
	/**
	 * XML_ATTR_SIGNOFF_EDIT
	 */
	public static final String XML_ATTR_SIGNOFF_EDIT = "signoff_edit";
	/**
	 * XML_ATTR_SIGNOFF_IMPORT
	 */
	public static final String XML_ATTR_SIGNOFF_IMPORT = "signoff_import";
	/**
	 * XML_ATTR_SIGNOFF
	 */
	public static final String XML_ATTR_SIGNOFF = "signoff";
	/**
	 * XML_ATTR_SIGNOFF_INTENTION_REQUIRED
	 */
	public static final String XML_ATTR_SIGNOFF_INTENTION_REQUIRED = "signoff_intention_required";
	/**
	 * XML_ATTR_SIGNOFF_INTENTION_DICTIONARY
	 */
	public static final String XML_ATTR_SIGNOFF_INTENTION_DICTIONARY = "signoff_intention_dictionary";
	/**
	 * XML_ATTR_LABEL
	 */
	public static final String XML_ATTR_LABEL = "label"; //$NON-NLS-1$
	/**
	 * XML_ATTR_LABEL_RIGHT
	 */
	public static final String XML_ATTR_LABEL_RIGHT = "label_right"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONTEXT
	 */
	public static final String XML_ATTR_CONTEXT = "context"; //$NON-NLS-1$
	/**
	 * XML_ATTR_SRC
	 */
	public static final String XML_ATTR_SRC = "src"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ID
	 */
	public static final String XML_ATTR_ID = "id"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NAME
	 */
	public static final String XML_ATTR_NAME = "name"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TITLE
	 */
	public static final String XML_ATTR_TITLE = "title"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TOOLTIP
	 */
	public static final String XML_ATTR_TOOLTIP = "tooltip"; //$NON-NLS-1$
	/**
	 * XML_ATTR_WIDTH
	 */
	public static final String XML_ATTR_WIDTH = "width"; //$NON-NLS-1$
	/**
	 * XML_ATTR_HEIGHT
	 */
	public static final String XML_ATTR_HEIGHT = "height"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FOCUS
	 */
	public static final String XML_ATTR_FOCUS = "focus"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONUNLOAD
	 */
	public static final String XML_ATTR_ONUNLOAD = "onunload"; //$NON-NLS-1$
	/**
	 * XML_ATTR_BUTTONS_RIGHT
	 */
	public static final String XML_ATTR_BUTTONS_RIGHT = "buttons_right"; //$NON-NLS-1$
	/**
	 * XML_ATTR_READONLY
	 */
	public static final String XML_ATTR_READONLY = "readonly"; //$NON-NLS-1$
	/**
	 * XML_ATTR_COL_NAMES
	 */
	public static final String XML_ATTR_COL_NAMES = "col_names"; //$NON-NLS-1$
	/**
	 * XML_ATTR_COUNT
	 */
	public static final String XML_ATTR_COUNT = "count"; //$NON-NLS-1$
	/**
	 * XML_ATTR_COL_WIDTHS
	 */
	public static final String XML_ATTR_COL_WIDTHS = "col_widths"; //$NON-NLS-1$
	/**
	 * XML_ATTR_LABEL_EN
	 */
	public static final String XML_ATTR_LABEL_EN = "label_en"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NO_BORDER
	 */
	public static final String XML_ATTR_NO_BORDER = "no_border"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TIP
	 */
	public static final String XML_ATTR_TIP = "tip"; //$NON-NLS-1$
	/**
	 * XML_ATTR_MAPPING_VALUE
	 */
	public static final String XML_ATTR_MAPPING_VALUE = "mapping_value"; //$NON-NLS-1$
	/**
	 * XML_ATTR_VALUE
	 */
	public static final String XML_ATTR_VALUE = "value"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ISDEFAULT
	 */
	public static final String XML_ATTR_ISDEFAULT = "isDefault"; //$NON-NLS-1$
	/**
	 * XML_ATTR_VALUE_FORMAT
	 */
	public static final String XML_ATTR_VALUE_FORMAT = "value_format"; //$NON-NLS-1$
	/**
	 * XML_ATTR_MAPPING_FORMAT
	 */
	public static final String XML_ATTR_MAPPING_FORMAT = "mapping_format"; //$NON-NLS-1$
	/**
	 * XML_ATTR_REPEATING
	 */
	public static final String XML_ATTR_REPEATING = "repeating";
	/**
	 * XML_ATTR_DEPENDENCIES
	 */
	public static final String XML_ATTR_DEPENDENCIES = "dependencies";
	/**
	 * XML_ATTR_ASSISTANCE_TYPE
	 */
	public static final String XML_ATTR_ASSISTANCE_TYPE = "assistance_type"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_DQL
	 */
	public static final String XML_ATTR_ASSISTANCE_DQL = "assistance_dql"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FONT_SIZE
	 */
	public static final String XML_ATTR_FONT_SIZE = "font_size"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FONT_COLOR
	 */
	public static final String XML_ATTR_FONT_COLOR = "font_color"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FONT_BOLD
	 */
	public static final String XML_ATTR_FONT_BOLD = "font_bold"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FONT_ITALIC
	 */
	public static final String XML_ATTR_FONT_ITALIC = "font_italic"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FONT_UNDERLINE
	 */
	public static final String XML_ATTR_FONT_UNDERLINE = "font_underline"; //$NON-NLS-1$
	/**
	 * XML_ATTR_WHITE_SPACE
	 */
	public static final String XML_ATTR_WHITE_SPACE = "white_space"; //$NON-NLS-1$
	/**
	 * XML_ATTR_HTML_CONTENT
	 */
	public static final String XML_ATTR_HTML_CONTENT = "html_content"; //$NON-NLS-1$
	/**
	 * XML_ATTR_IS_MULTIPLE
	 */
	public static final String XML_ATTR_IS_MULTIPLE = "is_multiple"; //$NON-NLS-1$
	/**
	 * XML_ATTR_STARTPATH
	 */
	public static final String XML_ATTR_STARTPATH = "startpath";
	/**
	 * XML_ATTR_RESTRICT
	 */
	public static final String XML_ATTR_RESTRICT = "restrict"; //$NON-NLS-1$
	/**
	 * XML_ATTR_AUTO_SELECT
	 */
	public static final String XML_ATTR_AUTO_SELECT = "auto_select"; //$NON-NLS-1$
	/**
	 * XML_ATTR_OPENING_MODE_BUTTON
	 */
	public static final String XML_ATTR_OPENING_MODE_BUTTON = "opening_mode_button"; //$NON-NLS-1$
	/**
	 * XML_ATTR_SORTED
	 */
	public static final String XML_ATTR_SORTED = "sorted"; //$NON-NLS-1$
	/**
	 * XML_ATTR_MAXLENGTH
	 */
	public static final String XML_ATTR_MAXLENGTH = "maxlength"; //$NON-NLS-1$
	/**
	 * XML_ATTR_SIZE
	 */
	public static final String XML_ATTR_SIZE = "size"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROMPT_MEMO
	 */
	public static final String XML_ATTR_PROMPT_MEMO = "prompt_memo"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ENABLEIMPORTEXPORT
	 */
	public static final String XML_ATTR_ENABLEIMPORTEXPORT = "enableImportExport"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ENABLEEVENTBUTTONS
	 */
	public static final String XML_ATTR_ENABLEEVENTBUTTONS = "enableEventButtons"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ROWS
	 */
	public static final String XML_ATTR_ROWS = "rows"; //$NON-NLS-1$
	/**
	 * XML_ATTR_V
	 */
	public static final String XML_ATTR_V = "v"; //$NON-NLS-1$
	/**
	 * XML_ATTR_C
	 */
	public static final String XML_ATTR_C = "c"; //$NON-NLS-1$
	/**
	 * XML_ATTR_P
	 */
	public static final String XML_ATTR_P = "p"; //$NON-NLS-1$
	/**
	 * XML_ATTR_L
	 */
	public static final String XML_ATTR_L = "l"; //$NON-NLS-1$
	/**
	 * XML_ATTR_S
	 */
	public static final String XML_ATTR_S = "s"; //$NON-NLS-1$
	/**
	 * XML_ATTR_D
	 */
	public static final String XML_ATTR_D = "d"; //$NON-NLS-1$

	/**
	 * XML_ATTR_ONKEYUP
	 */
	public static final String XML_ATTR_ONKEYUP = "onkeyup"; //$NON-NLS-1$

	/**
	 * XML_ATTR_CRYPTED
	 */
	public static final String XML_ATTR_CRYPTED = "crypted"; //$NON-NLS-1$
	/**
	 * XML_ATTR_WRAP
	 */
	public static final String XML_ATTR_WRAP = "wrap"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASYNCHRONOUS
	 */
	public static final String XML_ATTR_ASYNCHRONOUS = "asynchronous"; //$NON-NLS-1$
	/**
	 * XML_ATTR_QUERY_DELAY
	 */
	public static final String XML_ATTR_QUERY_DELAY = "query_delay"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TRIGGER_ACTION
	 */
	public static final String XML_ATTR_TRIGGER_ACTION = "trigger_action"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TRIGGER_ACTION_ALL
	 */
	public static final String XML_ATTR_TRIGGER_ACTION_ALL = "ALL"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TRIGGER_ACTION_ALL_CLEAR
	 */
	public static final String XML_ATTR_TRIGGER_ACTION_ALL_CLEAR = "ALL_CLEAR"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NO_CLIENT_FILTER
	 */
	public static final String XML_ATTR_NO_CLIENT_FILTER = "no_client_filter"; //$NON-NLS-1$
	/**
	 * XML_ATTR_AUTOSELECT_SINGLE
	 */
	public static final String XML_ATTR_AUTOSELECT_SINGLE = "autoselect_single"; //$NON-NLS-1$
	/**
	 * XML_ATTR_AUTOSELECT_MULTI
	 */
	public static final String XML_ATTR_AUTOSELECT_MULTI = "autoselect_multi"; //$NON-NLS-1$
	/**
	 * XML_ATTR_AUTOLOAD
	 */
	public static final String XML_ATTR_AUTOLOAD = "auto_load"; //$NON-NLS-1$
	/**
	 * XML_ATTR_UPDATE_UPON_EDIT
	 */
	public static final String XML_ATTR_UPDATE_UPON_EDIT = "update_upon_edit";
	/**
	 * XML_ATTR_ONCHANGE
	 */
	public static final String XML_ATTR_ONCHANGE = "onchange"; //$NON-NLS-1$
	/**
	 * XML_ATTR_EMPTY_OPTION
	 */
	public static final String XML_ATTR_EMPTY_OPTION = "empty_option"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TAXO_LEVEL
	 */
	public static final String XML_ATTR_TAXO_LEVEL = "taxo_level"; //$NON-NLS-1$
	/**
	 * XML_ATTR_COLLAPSED
	 */
	public static final String XML_ATTR_COLLAPSED = "collapsed"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FORCE_EVENT
	 */
	public static final String XML_ATTR_FORCE_EVENT = "force_event"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NUMERIC_MIN
	 */
	public static final String XML_ATTR_NUMERIC_MIN = "min"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NUMERIC_MAX
	 */
	public static final String XML_ATTR_NUMERIC_MAX = "max"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NUMERIC_INCREMENT
	 */
	public static final String XML_ATTR_NUMERIC_INCREMENT = "incr"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NUMERIC_DECIMAL
	 */
	public static final String XML_ATTR_NUMERIC_DECIMAL = "dec"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_TAXONOMY
	 */
	public static final String XML_ATTR_ASSISTANCE_TAXONOMY = "assistance_taxonomy"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_TAXO_ATTRIB_BEFORE
	 */
	public static final String XML_ATTR_ASSISTANCE_TAXO_ATTRIB_BEFORE = "assistance_taxo_attrib_before"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_TAXO_ATTRIB_AFTER
	 */
	public static final String XML_ATTR_ASSISTANCE_TAXO_ATTRIB_AFTER = "assistance_taxo_attrib_after"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_REGISTER_KEY
	 */
	public static final String XML_ATTR_ASSISTANCE_REGISTER_KEY = "assistance_register_key"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_REGISTER_LABEL
	 */
	public static final String XML_ATTR_ASSISTANCE_REGISTER_LABEL = "assistance_register_label"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_JAVA
	 */
	public static final String XML_ATTR_ASSISTANCE_JAVA = "assistance_java"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_DICTIONARY
	 */
	public static final String XML_ATTR_ASSISTANCE_DICTIONARY = "assistance_dictionary"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_DICTIONARY_ALIAS
	 */
	public static final String XML_ATTR_ASSISTANCE_DICTIONARY_ALIAS = "assistance_dictionary_alias"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_DICTIONARY_LOCALE
	 */
	public static final String XML_ATTR_ASSISTANCE_DICTIONARY_LOCALE = "assistance_dictionary_locale"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ASSISTANCE_DICTIONARY_ALLVALUES
	 */
	public static final String XML_ATTR_ASSISTANCE_DICTIONARY_ALLVALUES = "assistance_dictionary_allvalues"; //$NON-NLS-1$
	/**
	 * XML_ATTR_SELECTED
	 */
	public static final String XML_ATTR_SELECTED = "selected"; //$NON-NLS-1$
	/**
	 * XML_ATTR_LOADONOPENING
	 */
	public static final String XML_ATTR_LOADONOPENING = "loadOnOpening"; //$NON-NLS-1$
	/**
	 * XML_ATTR_POSITION
	 */
	public static final String XML_ATTR_POSITION = "position"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CLASS
	 */
	public static final String XML_ATTR_CLASS = "class"; //$NON-NLS-1$
	/**
	 * XML_ATTR_POPUP_WIDTH
	 */
	public static final String XML_ATTR_POPUP_WIDTH = "popup_width"; //$NON-NLS-1$
	/**
	 * XML_ATTR_POPUP_HEIGHT
	 */
	public static final String XML_ATTR_POPUP_HEIGHT = "popup_height"; //$NON-NLS-1$
	/**
	 * XML_ATTR_REINIT_ATTRIBUTES
	 */
	public static final String XML_ATTR_REINIT_ATTRIBUTES = "reinit_attributes"; //$NON-NLS-1$
	/**
	 * XML_ATTR_LINE
	 */
	public static final String XML_ATTR_LINE = "line"; //$NON-NLS-1$
	/**
	 * XML_ATTR_EXTENSION
	 */
	public static final String XML_ATTR_EXTENSION = "extension"; //$NON-NLS-1$
	/**
	 * XML_ATTR_OBJECTID
	 */
	public static final String XML_ATTR_OBJECTID = "objectId"; //$NON-NLS-1$
	/**
	 * XML_ATTR_VD
	 */
	public static final String XML_ATTR_VD = "vd"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PERMIT
	 */
	public static final String XML_ATTR_PERMIT = "permit"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONTENTTYPE
	 */
	public static final String XML_ATTR_CONTENTTYPE = "contentType"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONTENTAVAILABLE
	 */
	public static final String XML_ATTR_CONTENTAVAILABLE = "contentAvailable"; //$NON-NLS-1$
	/**
	 * XML_ATTR_GRID_HEIGHT
	 */
	public static final String XML_ATTR_GRID_HEIGHT = "grid_height"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ROW_BASED
	 */
	public static final String XML_ATTR_ROW_BASED = "row_based"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CAN_ORDER
	 */
	public static final String XML_ATTR_CAN_ORDER = "can_order"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONDELROW
	 */
	public static final String XML_ATTR_ONDELROW = "ondelrow"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONADDROW
	 */
	public static final String XML_ATTR_ONADDROW = "onaddrow"; //$NON-NLS-1$
	/**
	 * XML_ATTR_FIXEDROWS
	 */
	public static final String XML_ATTR_FIXEDROWS = "fixedrows"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NO_EMPTY_CELL
	 */
	public static final String XML_ATTR_NO_EMPTY_CELL = "no_empty_cell"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NO_EMPTY_ROW
	 */
	public static final String XML_ATTR_NO_EMPTY_ROW = "no_empty_row"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ROW_BASED_CONDITION
	 */
	public static final String XML_ATTR_ROW_BASED_CONDITION = "row_based_condition"; //$NON-NLS-1$
	/**
	 * XML_ATTR_NO_DUPLICATE_CELL
	 */
	public static final String XML_ATTR_NO_DUPLICATE_CELL = "no_duplicate_cell"; //$NON-NLS-1$
	/**
	 * XML_ATTR_DEFAULT
	 */
	public static final String XML_ATTR_DEFAULT = "default"; //$NON-NLS-1$
	/**
	 * XML_ATTR_DISPLAY_TIME
	 */
	public static final String XML_ATTR_DISPLAY_TIME = "display_time"; //$NON-NLS-1$
	/**
	 * XML_ATTR_DEFAULT_TIME
	 */
	public static final String XML_ATTR_DEFAULT_TIME = "default_time"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ATTR_TYPE
	 */
	public static final String XML_ATTR_ATTR_TYPE = "attr_type"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PATTERN
	 */
	public static final String XML_ATTR_PATTERN = "pattern"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ICON
	 */
	public static final String XML_ATTR_ICON = "icon"; //$NON-NLS-1$
	/**
	 * XML_ATTR_TYPE
	 */
	public static final String XML_ATTR_TYPE = "type"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CELL_WIDTH
	 */
	public static final String XML_ATTR_CELL_WIDTH = "cell_width"; //$NON-NLS-1$
	/**
	 * XML_ATTR_USE_OLD_VALUES
	 */
	public static final String XML_ATTR_USE_OLD_VALUES = "use_old_values";
	/**
	 * XML_ATTR_ONKEYPRESS
	 */
	public static final String XML_ATTR_ONKEYPRESS = "onkeypress"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONKEYDOWN
	 */
	public static final String XML_ATTR_ONKEYDOWN = "onkeydown"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONBUTTONCLICK
	 */
	public static final String XML_ATTR_ONBUTTONCLICK = "onbuttonclick"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONFOCUS
	 */
	public static final String XML_ATTR_ONFOCUS = "onfocus"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONMOUSEWHEEL
	 */
	public static final String XML_ATTR_ONMOUSEWHEEL = "onmousewheel"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONBLUR
	 */
	public static final String XML_ATTR_ONBLUR = "onblur"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ONCLICK
	 */
	public static final String XML_ATTR_ONCLICK = "onclick"; //$NON-NLS-1$
	/**
	 * XML_ATTR_POST_ACTION
	 */
	public static final String XML_ATTR_POST_ACTION = "post_action"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ACTION
	 */
	public static final String XML_ATTR_ACTION = "action"; //$NON-NLS-1$
	/**
	 * XML_ATTR_EVENT_ACTION
	 */
	public static final String XML_ATTR_EVENT_ACTION = "event-action";
	/**
	 * XML_ATTR_COLON
	 */
	public static final String XML_ATTR_COLON = "colon"; //$NON-NLS-1$
	/**
	 * XML_ATTR_RETURNED
	 */
	public static final String XML_ATTR_RETURNED = "returned"; //$NON-NLS-1$
	/**
	 * XML_ATTR_REINIT_VISIBLE
	 */
	public static final String XML_ATTR_REINIT_VISIBLE = "reinit_visible"; //$NON-NLS-1$
	/**
	 * XML_ATTR_REINIT_ENABLED
	 */
	public static final String XML_ATTR_REINIT_ENABLED = "reinit_enabled"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONDITION_VISIBLE
	 */
	public static final String XML_ATTR_CONDITION_VISIBLE = "condition_visible"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONDITION_VISIBLE_IMPORT
	 */
	public static final String XML_ATTR_CONDITION_VISIBLE_IMPORT = "condition_visible_import";
	/**
	 * XML_ATTR_CONDITION_VISIBLE_EDIT
	 */
	public static final String XML_ATTR_CONDITION_VISIBLE_EDIT = "condition_visible_edit";
	/**
	 * XML_ATTR_CONDITION_VISIBLE_CREATE
	 */
	public static final String XML_ATTR_CONDITION_VISIBLE_CREATE = "condition_visible_create";
	/**
	 * XML_ATTR_CONDITION_VISIBLE_GROUP
	 */
	public static final String XML_ATTR_CONDITION_VISIBLE_GROUP = "condition_visible_group";
	/**
	 * XML_ATTR_GROUP_VISIBLE_DEP
	 */
	public static final String XML_ATTR_GROUP_VISIBLE_DEP = "group_visible_dep";
	/**
	 * XML_ATTR_CONDITION_ENABLED
	 */
	public static final String XML_ATTR_CONDITION_ENABLED = "condition_enabled"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONDITION_ENABLED_IMPORT
	 */
	public static final String XML_ATTR_CONDITION_ENABLED_IMPORT = "condition_enabled_import";
	/**
	 * XML_ATTR_CONDITION_ENABLED_EDIT
	 */
	public static final String XML_ATTR_CONDITION_ENABLED_EDIT = "condition_enabled_edit";
	/**
	 * XML_ATTR_CONDITION_ENABLED_CREATE
	 */
	public static final String XML_ATTR_CONDITION_ENABLED_CREATE = "condition_enabled_create";
	/**
	 * XML_ATTR_CONDITION_ENABLED_GROUP
	 */
	public static final String XML_ATTR_CONDITION_ENABLED_GROUP = "condition_enabled_group";
	/**
	 * XML_ATTR_GROUP_ENABLED_DEP
	 */
	public static final String XML_ATTR_GROUP_ENABLED_DEP = "group_enabled_dep";
	/**
	 * XML_ATTR_CONDITION_REQUIRED
	 */
	public static final String XML_ATTR_CONDITION_REQUIRED = "condition_required"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONDITION_REQUIRED_IMPORT
	 */
	public static final String XML_ATTR_CONDITION_REQUIRED_IMPORT = "condition_required_import";
	/**
	 * XML_ATTR_CONDITION_REQUIRED_EDIT
	 */
	public static final String XML_ATTR_CONDITION_REQUIRED_EDIT = "condition_required_edit";
	/**
	 * XML_ATTR_CONDITION_REQUIRED_CREATE
	 */
	public static final String XML_ATTR_CONDITION_REQUIRED_CREATE = "condition_required_create";
	/**
	 * XML_ATTR_CONDITION_REQUIRED_GROUP
	 */
	public static final String XML_ATTR_CONDITION_REQUIRED_GROUP = "condition_required_group";
	/**
	 * XML_ATTR_GROUP_REQUIRED_DEP
	 */
	public static final String XML_ATTR_GROUP_REQUIRED_DEP = "group_required_dep";
	/**
	 * XML_ATTR_RESERVED_SPACE
	 */
	public static final String XML_ATTR_RESERVED_SPACE = "reserved_space";
	/**
	 * XML_ATTR_LIMIT
	 */
	public static final String XML_ATTR_LIMIT = "limit"; //$NON-NLS-1$
	/**
	 * XML_ATTR_READONLY_SELECTION
	 */
	public static final String XML_ATTR_READONLY_SELECTION = "readonly_selection";
	/**
	 * XML_ATTR_VALID
	 */
	public static final String XML_ATTR_VALID = "valid"; //$NON-NLS-1$
	/**
	 * XML_ATTR_REQUIRED
	 */
	public static final String XML_ATTR_REQUIRED = "required"; //$NON-NLS-1$
	/**
	 * XML_ATTR_VISIBLE
	 */
	public static final String XML_ATTR_VISIBLE = "visible"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ENABLED
	 */
	public static final String XML_ATTR_ENABLED = "enabled"; //$NON-NLS-1$
	/**
	 * XML_ATTR_ENABLED_EVER
	 */
	public static final String XML_ATTR_ENABLED_EVER = "enabled_ever"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROMPT_TEXT
	 */
	public static final String XML_ATTR_PROMPT_TEXT = "prompt_text"; //$NON-NLS-1$
	/**
	 * XML_ATTR_HIDE_LABEL
	 */
	public static final String XML_ATTR_HIDE_LABEL = "hide_label"; //$NON-NLS-1$
	/**
	 * XML_ATTR_CONDITION_VALIDATION
	 */
	public static final String XML_ATTR_CONDITION_VALIDATION = "condition_validation"; //$NON-NLS-1$
	/**
	 * XML_ATTR_UNIQUENESS_CHECK
	 */
	public static final String XML_ATTR_UNIQUENESS_CHECK = "uniqueness_check"; //$NON-NLS-1$
	/**
	 * XML_ATTR_VALIDATION_MESSAGE
	 */
	public static final String XML_ATTR_VALIDATION_MESSAGE = "validation_message"; //$NON-NLS-1$
	/**
	 * XML_ATTR_RB
	 */
	public static final String XML_ATTR_RB = "resource_file"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_LOGICAL
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_LOGICAL = "logical"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_BRACKET_OPEN
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_BRACKET_OPEN = "bracket_open"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_ATTR
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_ATTR = "attr"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_OPERATOR
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_OPERATOR = "operator"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_OPERATOR_LABEL
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_OPERATOR_LABEL = "operator_label"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_ATTR_VALUE
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_ATTR_VALUE = "attr_value"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_ATTR_VALUE_LABEL
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_ATTR_VALUE_LABEL = "attr_value_label"; //$NON-NLS-1$
	/**
	 * XML_ATTR_PROPERTY_SEARCH_BRACKET_CLOSE
	 */
	public static final String XML_ATTR_PROPERTY_SEARCH_BRACKET_CLOSE = "bracket_close"; //$NON-NLS-1$

	/**
	 * XML_ATTR_TOOLBAR_NATIVE_ACTION
	 */
	public static final String XML_ATTR_TOOLBAR_NATIVE_ACTION = "native-action"; //$NON-NLS-1$

	/**
	 * in attr children in tag
	 */
	public static final String XML_NODE_ATTR_NAME = "n";
	/**
	 * Single-letter value paired with XML_NODE_ATTR_NAME ("n"). Neither "n" nor "t" is the value
	 * of any other constant in this interface, so they do not clash with the one-letter XML_ATTR_
	 * values such as "v", "c" or "d".
	 */
	public static final String XML_NODE_ATTR_TYPE = "t";
	/**
	 * Written in camelCase, like enableImportExport and loadOnOpening, while most attribute names
	 * here use underscores. XML attribute names are case-sensitive, so the exact spelling
	 * "enableOnFormValid" must be kept.
	 */
	public static final String XML_ATTR_ENABLE_FORMVALID = "enableOnFormValid";

	// Assistance Types
	/**
	 * ASSISTANCE_DQL
	 */
	public static final String ASSISTANCE_DQL = "dql"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_DICTIONARY
	 */
	public static final String ASSISTANCE_DICTIONARY = "dictionary"; //$NON-NLS-1$
	/**
	 * ATTR_ASSISTANCE_TYPE
	 */
	public static final String ATTR_ASSISTANCE_TYPE = "assistance_type"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_TAXONOMY
	 */
	public static final String ASSISTANCE_TAXONOMY = "taxonomy"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_LIMITED_RESULTS
	 */
	public static final String ASSISTANCE_LIMITED_RESULTS = "limited_results"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_REGISTER
	 */
	public static final String ASSISTANCE_REGISTER = "register"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_JAVA
	 */
	public static final String ASSISTANCE_JAVA = "java"; //$NON-NLS-1$
	/**
	 * ASSISTANCE_DCTM
	 */
	public static final String ASSISTANCE_DCTM = "dctm"; //$NON-NLS-1$

	/**
	 * Equals XML_ATTR_CONDITION_VISIBLE plus an underscore and begins each of the four per-mode
	 * visibility attributes. For example, "condition_visible_" + "edit" gives
	 * "condition_visible_edit", the value of XML_ATTR_CONDITION_VISIBLE_EDIT. The prefix is 18
	 * characters, so substring(18) of that attribute yields "edit".
	 */
	public static final String ATTR_CONDITION_VISIBLE_PREFIX = "condition_visible_"; //$NON-NLS-1$
	/**
	 * Same scheme for enablement: "condition_enabled_" + "group" is
	 * XML_ATTR_CONDITION_ENABLED_GROUP. At 18 characters this prefix has the same length as the
	 * visibility prefix.
	 */
	public static final String ATTR_CONDITION_ENABLED_PREFIX = "condition_enabled_"; //$NON-NLS-1$
	/**
	 * One character longer (19) than the other two prefixes because "required" has eight letters.
	 * "condition_required_" + "import" gives XML_ATTR_CONDITION_REQUIRED_IMPORT. Because of the
	 * trailing underscore, a startsWith test on this prefix does not match the bare
	 * "condition_required".
	 */
	public static final String ATTR_CONDITION_REQUIRED_PREFIX = "condition_required_"; //$NON-NLS-1$

	/**
	 * Shares no leading text with the "condition_" attributes, so a selection made with
	 * ATTR_CONDITION_ENABLED_PREFIX never includes this name.
	 */
	public static final String ATTR_CONDITION_ENABLED_ADVANCED = "advancedView_enabled";
	/**
	 * The three "advancedView_" values differ only in their last word (visible, enabled,
	 * required), the same words that end the three condition prefixes above.
	 */
	public static final String ATTR_CONDITION_VISIBLE_ADVANCED = "advancedView_visible";
	/**
	 * Its value "return_label" is unrelated to XML_ATTR_RETURNED ("returned") and has no
	 * "advancedView_" part, even though it sits among those names.
	 */
	public static final String ATTR_RETURN_LABEL = "return_label";
	public static final String ATTR_CONDITION_REQUIRED_ADVANCED = "advancedView_required";

	/**
	 * Ends with the opening parenthesis, so a match includes the bracket.
	 * "getValue(title)".startsWith(GET_VALUE) is true, while "getValues" does not match.
	 */
	public static final String GET_VALUE = "getValue("; //$NON-NLS-1$
	// Format : getValue or getValue-editable
	public static final String SUFFIX_EDITABLE = "-editable";
	/**
	 * Holds 9, the length of "getValue(", so "getValue(title)".substring(GET_VALUE_LENGTH) gives
	 * "title)". Because a method call computes it, this is not a compile-time constant: it is set
	 * when the interface is initialised and is read from there, not copied into callers. It
	 * therefore follows any edit to GET_VALUE without a separate change.
	 */
	public static final int GET_VALUE_LENGTH = GET_VALUE.length();

	/**
	 * The KEY_ names are plain strings whose values sometimes differ from their Java names. Only
	 * the value matters wherever a key is compared or used to look something up.
	 */
	public static final String KEY_VALUE = "keyValue";
	/**
	 * The value is "xmlIsland", not a form of the name ALL_VALUES, so look for this exact text
	 * when tracing its uses.
	 */
	public static final String KEY_ALL_VALUES = "xmlIsland";
	public static final String KEY_SELECT_VALUES = "selectedValues";
	public static final String KEY_FOCUS_ID = "focusId";
	public static final String KEY_COL_ATTR_IDS = "colAttrIds";
	/**
	 * The grid keys that follow are camelCase values. KEY_GRID_INNER_DEP is
	 * "hasInnerGridDependency" and KEY_GRID_TAXO_LEVEL_DEDUCTED is "isGridTaxoLevelDeducted", so
	 * their values are longer than the abbreviated Java names.
	 */
	public static final String KEY_IS_INTO_GRID = "isIntoGrid";
	public static final String KEY_GRID_ID = "gridId";
	public static final String KEY_ROW_INDEX = "rowIndex";
	/**
	 * Distinct from KEY_CURRENT_COLINDEX ("currentColIndex") and KEY_CONTAINER_COL_INDEX
	 * ("container_column_index"). The three column-index values are different strings and do not
	 * stand for one another.
	 */
	public static final String KEY_COL_INDEX = "colIndex";
	public static final String KEY_GRID_INNER_DEP = "hasInnerGridDependency";
	public static final String KEY_GRID_TAXO_LEVEL_DEDUCTED = "isGridTaxoLevelDeducted";
	public static final String KEY_OPTIONS_CHANGING = "optionsChanging";
	public static final String KEY_OPTIONS_PENDING = "optionsPending";
	/**
	 * Differs from SUFFIX_EDITABLE ("-editable") by its leading hyphen. "combo-editable" and
	 * "list-editable" both end with SUFFIX_EDITABLE; "combo-editable" is XML_NODE_COMBO +
	 * SUFFIX_EDITABLE.
	 */
	public static final String KEY_EDITABLE = "editable";
	public static final String KEY_REMOVABLE = "removable";
	public static final String KEY_ASSISTABLE = "assistable";
	/**
	 * The five KEY_ASSISTANCE_ names for hyperlink, folder, file and the two dctm kinds use one
	 * camelCase pattern. Their values have nothing in common with the ASSISTANCE_ type values
	 * further up, such as "dctm" or "dql".
	 */
	public static final String KEY_ASSISTANCE_HYPERLINK = "assistanceHyperlink";
	public static final String KEY_ASSISTANCE_FOLDER = "assistanceFolder";
	public static final String KEY_ASSISTANCE_FILE = "assistanceFile";
	public static final String KEY_ASSISTANCE_DCTM_FILE = "assistanceDctmFile";
	public static final String KEY_ASSISTANCE_DCTM_FOLDER = "assistanceDctmFolder";
	public static final String KEY_ASSISTANCE_OPTIONS = "assistanceOptions";
	public static final String KEY_USER_EMAIL = "userEmail";
	public static final String KEY_MULTI_VALUE_SEPARATORS = "multiValueSeparators";
	/**
	 * All lowercase ("nolegend"), unlike the camelCase keys around it. Comparison is
	 * case-sensitive, so "noLegend" would not match.
	 */
	public static final String KEY_NOLEGEND = "nolegend";
	/**
	 * Unlike the XML_ATTR_ constants, whose values drop their prefix, the PARAM_ values keep part
	 * of their Java names. "groupCondition" and "groupDependency" are camelCase like the KEY_
	 * values.
	 */
	public static final String PARAM_GROUP_CONDITION = "groupCondition";
	public static final String PARAM_GROUP_DEPENDENCY = "groupDependency";

	/**
	 * Spelled and cased differently from XML_ATTR_REINIT_VISIBLE ("reinit_visible") and
	 * XML_ATTR_REINIT_ENABLED ("reinit_enabled"), so they are separate names, not aliases of those
	 * attributes.
	 */
	public static final String KEY_INIT_VISIBLE = "initVisible";
	public static final String KEY_INIT_ENABLED = "initEnabled";
	public static final String KEY_EMPTY_TEXT = "emptyText";

	/**
	 * "filter" is also the first six characters of KEY_FILTER_FROM_ASSISTANCE
	 * ("filterFromAssistance") and KEY_FILTER_SKIP_LOCAL ("filterSkipLocal"). A prefix test on it
	 * would hit those keys too; only equals picks this one alone.
	 */
	public static final String KEY_FILTER = "filter";
	public static final String KEY_TEMPLATE_NAME = "template_name";
	public static final String KEY_TEMPLATE_LABEL = "template_label";
	/**
	 * Named DICO but valued "dictionary_name". Together with KEY_DICO_ALLVALUES and
	 * KEY_DICTIONARY_KEY, all three values start with "dictionary_".
	 * XML_ATTR_ASSISTANCE_DICTIONARY_ALLVALUES is "assistance_" followed by the same text as
	 * KEY_DICO_ALLVALUES.
	 */
	public static final String KEY_DICO_NAME = "dictionary_name";
	public static final String KEY_DICO_ALLVALUES = "dictionary_allvalues";
	public static final String KEY_DICTIONARY_KEY = "dictionary_key";
	public static final String KEY_TAXO_NAME = "taxo_name";
	/**
	 * Equals XML_ATTR_ASSISTANCE_TAXO_ATTRIB_BEFORE with its "assistance_" prefix removed. That
	 * prefix is 11 characters, so "assistance_taxo_attrib_before".substring(11) gives
	 * "taxo_attrib_before". The next key relates to XML_ATTR_ASSISTANCE_TAXO_ATTRIB_AFTER the same
	 * way.
	 */
	public static final String KEY_ATTRIB_BEFORE = "taxo_attrib_before";
	public static final String KEY_ATTRIB_AFTER = "taxo_attrib_after";

	public static final String KEY_CURRENT_COLINDEX = "currentColIndex";
	public static final String KEY_TAXO_INIT = "taxoInit";
	/**
	 * The grid form adds "grid" in front of the same words as KEY_TAXO_INIT ("taxoInit"), giving
	 * "gridTaxoInit". The two are separate strings.
	 */
	public static final String KEY_GRID_TAXO_INIT = "gridTaxoInit";

	/**
	 * Has the same value as XML_ATTR_CONTENTTYPE ("contentType"). Any lookup by one name therefore
	 * also finds entries made with the other.
	 */
	public static final String KEY_CONTENT_TYPE = "contentType";
	/**
	 * Named TOOLBAR_ID but valued "toolbarType". Comparisons see only that value.
	 */
	public static final String KEY_TOOLBAR_ID = "toolbarType";
	public static final String KEY_MENU_CONTEXT_TYPE = "menuContextType";
	public static final String KEY_VALUE_TYPE = "valueType";
	public static final String KEY_CLASSNAME = "className";

	/**
	 * The STYLE_ values are capitalised words ("Error", "Deprecated", "HideInitialInvalid"),
	 * unlike the lowercase keys. Comparison is case-sensitive, so "error" does not equal
	 * STYLE_ERROR.
	 */
	public static final String STYLE_ERROR = "Error";
	public static final String STYLE_DEPRECATED = "Deprecated";
	public static final String STYLE_HIDE_INITIAL_INVALID = "HideInitialInvalid";

	/**
	 * Seven cell types, each tied to the XML text it is written as. Six of those texts are also
	 * XML_NODE_ values: "combo-editable" is XML_NODE_COMBO_EDITABLE and "boolean" is
	 * XML_NODE_BOOLEAN. "icon" is XML_ATTR_ICON. Nested in an interface, the enum is implicitly
	 * public and static. toString gives the text and enumValueOf turns text back into the
	 * constant.
	 */
	public enum XML_CELL_TYPE {
		BOOLEAN("boolean"),
		TEXT("text"),
		DATE("date"),
		LABEL("label"),
		ICON("icon"),
		COMBO("combo"),
		/**
		 * The constant name COMBOEDITABLE has no separator, while its text has a hyphen.
		 * Enum.valueOf with "combo-editable" therefore throws, and only enumValueOf maps that
		 * text. The other six constants are their text in upper case.
		 */
		COMBOEDITABLE("combo-editable");

		/**
		 * Holds the XML text passed to the constructor. toString returns it, and enumValueOf
		 * compares against it through toString.
		 */
		String value;

		/**
		 * Enum constructors cannot be public or protected, so the seven constants above are the
		 * only instances and each carries the text it was built with.
		 */
		private XML_CELL_TYPE(String value) {
			this.value = value;
		}

		/**
		 * Returns the XML text instead of the constant name: DATE prints as "date", and string
		 * concatenation and String.valueOf use this form. name() still returns "DATE".
		 */
		@Override
		public String toString() {
			return value;
		}

		/**
		 * 
		 * @param s
		 * @return the enum or null if not found
		 */
		public static XML_CELL_TYPE enumValueOf(String s) {
			// Null, empty and whitespace-only input all return null before the scan; "   " trims
			// to length 0. The trim is used only for this check: " text " is not blank but is
			// compared with its spaces, so it also ends in null.
			if (s == null || s.trim().length() == 0) {
				return null;
			}

			// values() returns a new array on each call, and the loop walks it in declaration
			// order. The seven texts are all different, so at most one constant can match.
			XML_CELL_TYPE[] cells = XML_CELL_TYPE.values();
			for (int i = 0; i < cells.length; i++) {
				// Exact, case-sensitive comparison of the whole string. "combo-editable" returns
				// COMBOEDITABLE, while "Combo" or the constant name "COMBOEDITABLE" match nothing.
				if (cells[i].toString().equals(s)) {
					return cells[i];
				}
			}
			// Unknown text returns null instead of throwing, which is the reverse of how
			// Enum.valueOf behaves. Callers must check for null before using the result.
			return null;
		}
	}

	public static final String KEY_TAXOPARAMS = "taxoParameters";
	/**
	 * Reads like a flag ("isFilteredFromAssistance"). It differs from KEY_FILTER_FROM_ASSISTANCE
	 * on the next line by the "is" prefix and verb form; the two values are distinct strings.
	 */
	public static final String KEY_FILTERED_FROM_ASSISTANCE = "isFilteredFromAssistance";
	public static final String KEY_FILTER_FROM_ASSISTANCE = "filterFromAssistance";
	public static final String KEY_FILTER_SKIP_LOCAL = "filterSkipLocal";

	/**
	 * The four KEY_LISTENER_ values start with "listener". KEY_LISTENERS_LIST starts with
	 * "listeners", so a test for the prefix "listener" would also match it.
	 */
	public static final String KEY_LISTENER_STYLE = "listenerStyle";
	public static final String KEY_LISTENER_CONDITION = "listenerCondition";
	public static final String KEY_LISTENER_ASYNC_OR_DEP = "listenerAsyncOrDep";
	public static final String KEY_LISTENER_INIT_TAXO = "listenerInitTaxo";

	public static final String KEY_LISTENERS_LIST = "listenersList";


	/**
	 * The dialog keys use snake_case with a "dialog_" prefix, which keeps them apart from the
	 * attribute names they resemble: "dialog_width" versus XML_ATTR_WIDTH "width", and
	 * "dialog_resizable" versus XML_ATTR_RESIZABLE "resizable".
	 */
	public static final String KEY_DIALOG_RESIZABLE = "dialog_resizable";
	public static final String KEY_DIALOG_LABEL = "dialog_label";
	public static final String KEY_DIALOG_HEIGHT = "dialog_height";
	public static final String KEY_DIALOG_WIDTH = "dialog_width";
	public static final String KEY_FIELD_NAME = "field_name";
	public static final String KEY_DIALOG_NAME = "dialog_name";

	/**
	 * An XML_ATTR_ name placed among the keys. Its camelCase value "showRelatedDocuments" must
	 * match the attribute exactly, since XML names are case-sensitive.
	 */
	public static final String XML_ATTR_SHOW_RELATED_DOCUMENTS = "showRelatedDocuments";

	public static final String KEY_PROPERTY_CONFIG = "property_config";
	/**
	 * Its value is KEY_PROPERTY_CONFIG's value with "d2_" in front. The two strings are not equal
	 * and refer to separate entries.
	 */
	public static final String D2_PROPERTY_CONFIG = "d2_property_config";


	public static final String KEY_MODE = "mode";
	public static final String KEY_CONTAINER_COL_INDEX = "container_column_index";
	/**
	 * "container_column" is the first 16 characters of KEY_CONTAINER_COL_INDEX
	 * ("container_column_index"). A prefix test with this value would also match that key; equals
	 * tells them apart.
	 */
	public static final String KEY_CONTAINER_COLUMN = "container_column";

	/**
	 * A fixed run of five '#' characters. equals against it matches only text of exactly those
	 * five characters, nothing longer or shorter.
	 */
	public static final String UNAVAILABLE_VALUE="#####";

	/**
	 * Like every field in this interface, this one is implicitly public static final. The explicit
	 * modifiers change nothing, and removing them would not alter behaviour.
	 */
	public static final String CHECKIN_FROM_FILE = "checkinFromFile";
}
