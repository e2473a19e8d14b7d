/*
 * Builds a GXT search toolbar with four parts: a text field with a clear trigger and a search
 * trigger, a floating panel of selectable scope options, an advanced-search button and a highlight
 * toggle. The scope options live in one map from option name to a small map holding the label and
 * an isSelected flag ("true"/"false"). The panel is built from that map, and clicks write the
 * flags back into the same map. A search (twin trigger or Enter) turns the flags into three
 * Attributes through processSearchOptions and passes them, with the typed text, to the
 * FilterCallback. Clear and highlight changes are published and also subscribed to, which keeps
 * this toolbar in step with other widgets on the hub.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.FilterCallback;
import com.emc.x3.client.common.image.SpecialIcon;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.modules.commons.menu.MenuSingletonController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.TwinTriggerField;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ErrorEvent;
import com.google.gwt.event.dom.client.ErrorHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SearchToolbar extends ToolBar {

   /**
    * One bundle is shared by every instance; it supplies the empty text, the tooltips and the
    * option label prefixes.
    */
   private static X3ResourceBundle labelsBundle = LabelsManagerClient
         .getInstance().getBundle(SearchToolbar.class.getName(),
               "SearchToolbarMessages");

   private static final Logger logger = Logger.getLogger(SearchToolbar.class.getName());

   /**
    * Receives the search text and the scope attributes whenever a search is run from the field.
    */
   private final FilterCallback filterCallback;

   /**
    * Used both to publish toolbar actions and to subscribe to them; its widget id is compared
    * against message senders to skip self-sent highlight messages.
    */
   private IPubSubWidget widget;
   final TwinTriggerField<String> searchTrigger;
   final ToggleButton highlightButton;

   /**
    * Floating panel holding one row per search option; it is hidden until the field is clicked.
    */
   private final LayoutContainer searchOptions;

   /**
    * Folder path text appended to the folder option labels by initializeDefaultOptions; it is only
    * stored, never derived here.
    */
   private String lastFolderPath;

   /**
    * The caller's map is stored by reference, so the flag changes made by option clicks are
    * visible to whoever passed it in, and also through getCurrentSearchOptions.
    */
   private Map<String, Map<String, String>> searchOptionsDetails = new HashMap<String, Map<String,String>>();

   /**
    * Per-option label and check image, looked up by option key so the click handler can hide the
    * image of the previously selected option.
    */
   private Map<String, Label> searchOptionLabelsMap = new HashMap<String, Label>();

   private Map<String, Image> searchOptionImagesMap = new HashMap<String, Image>();

   public final static String LABEL = "label";
   public final static String IS_SELECTED = "isSelected";
   /**
    * Key of the option whose check mark is shown, or null when none is selected; it lets clicks
    * enforce single selection.
    */
   private String selectedKey =  null;

   /**
    * Default SearchToolbar Options
    */
   public enum SearchOptions {
      withinSearch,
      withinRepository,
      withinCurrentFolder,
      withinCurrentFolderAndSubFolder,
   }

   /**
    * Convenience form with no options: the panel stays empty and clicking the field shows nothing.
    */
   public SearchToolbar(final IPubSubWidget pubsub,
         final FilterCallback quickSearchView) {
      this(pubsub, quickSearchView, null);
   }

   public SearchToolbar(final IPubSubWidget pubsub,
         final FilterCallback quickSearchView,
         final Map<String, Map<String, String>> searchOptionsDetails) {

      // Should always pass/bind to parent
      widget = pubsub;
      this.filterCallback = quickSearchView;

      addStyleName("x3-widget-toolbar");

      getLayout().setSpacing(5);

      // ensure that no overflow menu will be created by the toolbar
      setEnableOverflow(false);

      // A null map is replaced with an empty one, so later code can call isEmpty and keySet
      // without null checks.
      if (searchOptionsDetails == null) {
         this.searchOptionsDetails = new HashMap<String, Map<String,String>>();
      } else {
         this.searchOptionsDetails = searchOptionsDetails;
      }

      searchOptions = new LayoutContainer();
      searchOptions.addListener(Events.Focus, new Listener<BaseEvent>() {
         @Override
         public void handleEvent(final BaseEvent be) {
            logger.info("searchOptions onFocus");
         }
      });
      add(searchOptions);
      // Must run after searchOptionsDetails is assigned, because the panel rows are built from
      // that map.
      createSearchOptionsContainer();

      // create search text box
      searchTrigger = new TwinTriggerField<String>() {
         @Override
         protected void onRender(final Element target, final int index) {
            super.onRender(target, index);

            // On touch devices, autocorrect and autocapitalize are switched off on the input so
            // search terms are sent as typed.
            if (X3UserAgentUtils.isTouchClient()) {
               getInputEl().setElementAttribute("autocorrect", "off");
               getInputEl().setElementAttribute("autocapitalize", "off");
            }
         }
      };
      searchTrigger.addStyleName("x3-searchterms");

      searchTrigger.setHideLabel(true);
      searchTrigger.setEmptyText(labelsBundle.getString("searchMultiEmptyText"));
      searchTrigger.setTriggerStyle("x3-search-trigger");

      searchTrigger.setWidth(240);

      // The first trigger becomes the clear button and the twin trigger the search button; this
      // matches the TriggerClick and TwinTriggerClick handlers below.
      searchTrigger.setTriggerStyle("x-form-clear-trigger");
      searchTrigger.setTwinTriggerStyle("x3-search-trigger");

      searchTrigger.addListener(Events.TriggerClick,
            new Listener<FieldEvent>() {
               @Override
               public void handleEvent(final FieldEvent event) {
                  // The field is cleared locally first, and the clear is then published so other
                  // widgets can react to it.
                  clearFilterText();
                  OpenAjaxMessage oam = new OpenAjaxMessage(widget);
                  widget.publish(X3PubSubEvents.D2_ACTION_SEARCH_CLEAR, oam);
               }
            });

      searchTrigger.addListener(Events.TwinTriggerClick,
            new Listener<FieldEvent>() {
               @Override
               public void handleEvent(final FieldEvent event) {
                  String value = searchTrigger.getValue();
                  // Scope is read at search time from the current flags, so the last option
                  // clicked before searching applies.
                  List<Attribute> attributes = processSearchOptions();

                  filterCallback.onFilterChangedWithOptions(value, attributes);
                  searchOptions.hide();
               }
            });

      searchTrigger.addListener(Events.SpecialKey, new Listener<FieldEvent>() {
         @Override
         public void handleEvent(final FieldEvent event) {
            // Enter runs the same search as the twin trigger; the panel is hidden afterwards in
            // both cases.
            if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
               String value = searchTrigger.getValue();
               List<Attribute> attributes = processSearchOptions();
               filterCallback.onFilterChangedWithOptions(value, attributes);
               searchOptions.hide();
            } else if (event.getKeyCode() == KeyboardEvents.Delete.getEventCode()) {
               // Delete stops propagating here, so listeners higher up do not also handle the key
               // while the user edits text.
               event.cancelBubble();
               return;
            }
         }
      });

      searchTrigger.addListener(Events.OnClick, new Listener<BaseEvent>() {
         @Override
         public void handleEvent(final BaseEvent be) {
            logger.info("searchTrigger onFocus");
            // Clicking the field opens the options panel; showSearchOptions does nothing when
            // there are no options.
            showSearchOptions();
         }
      });

      add(searchTrigger);

      // create advanced search button
      SpecialIcon icons = GWT.create(SpecialIcon.class);
      Button advSearch = new Button();
      advSearch.setIcon(AbstractImagePrototype.create(icons
            .advanced_search_tool()));
      advSearch.setToolTip(labelsBundle.getString("advsearchTip"));
      advSearch.addListener(Events.Select, new Listener<ButtonEvent>() {
         @Override
         public void handleEvent(final ButtonEvent be) {

                // Advanced search is not opened directly: a request naming the dialog and its
                // manager is published, and a hub subscriber acts on it.
                OpenAjaxMessage oam = new OpenAjaxMessage(widget);
                oam.setParameter("DIALOG_NAME", "AdvancedSearchDialog");
                oam.setParameter("MANAGER", "AdvancedSearchManager");
                widget.publish(X3PubSubEvents.D2_ACTION_EXECUTE_MANAGER, oam);

         }
      });
      add(advSearch);

      // publish any events to highlight terms to the listeners
      highlightButton = new ToggleButton();
      // The toggle starts pressed, so term highlighting is on by default.
      highlightButton.toggle(); // Default to this
      highlightButton.setToolTip(labelsBundle.getString("highlightTip"));
      highlightButton.setIcon(AbstractImagePrototype.create(icons
            .highlight_tool()));
      highlightButton.addListener(Events.Select, new Listener<ButtonEvent>() {
         @Override
         public void handleEvent(final ButtonEvent be) {
            OpenAjaxMessage message = new OpenAjaxMessage(widget);
            // The new state is sent as "1" for pressed and "0" otherwise, which is the encoding
            // the highlight subscription reads back.
            message.setValue(highlightButton.isPressed() ? "1" : "0");
            widget.publish(X3PubSubEvents.D2_ACTION_SEARCH_HIGHLIGHT_TERMS, message);
         }
      });

      add(highlightButton);

      subscribeSearchTermHighlighting();
      subscribeToSearchClear();
      captureKeysIfFocus(this);
      searchOptions.addListener(Events.OnMouseOut, new Listener<ComponentEvent>() {
         @Override
         public void handleEvent(final ComponentEvent be) {
            logger.info("searchOptions OnMouseOut");
            // A mouse-out event also fires when the pointer moves onto a child row, so the panel
            // is hidden only when the pointer is really outside its bounds.
            Rectangle optionsBox = searchOptions.getBounds(false);
            int x = be.getClientX();
            int y = be.getClientY();
            if (optionsBox.contains(x, y)) {
               return;
            }
            searchOptions.hide();
         }
      });
      // Hidden at start; the panel only appears after a click in the search field.
      searchOptions.hide();
   }

   private void showSearchOptions() {
      if (searchOptionsDetails == null || searchOptionsDetails.isEmpty()) {
         return;
      }
      // Width is the toolbar width minus 10, and the top edge is set to the bottom of the field,
      // so the panel drops down directly under it.
      searchOptions.setWidth(this.getWidth() - 10);
      searchOptions.setStyleAttribute("top", (searchTrigger.getAbsoluteTop() + searchTrigger.getHeight()) + "px");
      searchOptions.show();
      searchOptions.layout(true);
      // A z-index of 1000 is set after show and layout, which overrides the value 10 assigned when
      // the panel was built and keeps it above other content.
      searchOptions.setZIndex(1000);
   }

   private void createSearchOptionsContainer() {
      logger.info("*****createSearchOptionsContainer");
      // An empty map leaves the panel with no rows; together with the check in showSearchOptions,
      // this means the panel is never shown.
      if (searchOptionsDetails == null || searchOptionsDetails.isEmpty()) {
         logger.info("no menu options found, flyby panel won't be rendered.");
         return;
      }
      for (final String key : searchOptionsDetails.keySet()) {
         // Each row gets its own check image, which starts hidden and appears only while that
         // option is selected.
         final Image image = getImage();
         String labelText = searchOptionsDetails.get(key).get(LABEL);

         final Label label = new Label(labelText);
         label.setTitle(labelText);
         label.setStyleName("x3-searchToolbar-label");

         searchOptionLabelsMap.put(key, label);
         searchOptionImagesMap.put(key, image);

         final LayoutContainer lc = new LayoutContainer();

         lc.add(image);
         lc.add(label);

         lc.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(final BaseEvent be) {

               // Choosing a different option first clears the flag and check mark of the previous
               // one, so at most one option stays selected through clicks.
               if( selectedKey != null && !selectedKey.equals(key)){
                  Map<String, String> selectedVal = searchOptionsDetails.get(selectedKey);
                  selectedVal.put(IS_SELECTED, "false");

                  Image selectedImage = searchOptionImagesMap.get(selectedKey);
                  selectedImage.setStyleName("x3-searchToolbar-hideImage");
               }

               Map<String, String> values = searchOptionsDetails.get(key);
               // Clicking the selected option again unselects it, which leaves no option selected
               // and sets selectedKey to null.
               if ("true".equals(values.get(IS_SELECTED))) {
                  image.setStyleName("x3-searchToolbar-hideImage");
                  values.put(IS_SELECTED, "false");
                  selectedKey = null;
               } else {
                  image.setStyleName("x3-searchToolbar-showImage");
                  values.put(IS_SELECTED, "true");
                  selectedKey = key;
               }
            }
         });
         lc.setStyleAttribute("border-bottom", "1px solid #CCCCCC");
         // Options that arrive pre-flagged show their check mark at once; if several are flagged,
         // selectedKey ends on the last one iterated.
         if ("true".equals(searchOptionsDetails.get(key).get(IS_SELECTED))) {
            image.setStyleName("x3-searchToolbar-showImage");
            selectedKey = key;
         }
         lc.show();

         searchOptions.add(lc);

      }
      // Fixed positioning lets showSearchOptions place the panel with a plain top value instead of
      // laying it out inside the toolbar.
      searchOptions.setStyleAttribute("position", "fixed");
      searchOptions.setStyleAttribute("z-index", "10");
      searchOptions.setStyleAttribute("background-color", "white");
      searchOptions.setStyleAttribute("border-top", "1px solid #CCCCCC");
      searchOptions.setStyleAttribute("border-left", "1px solid #CCCCCC");
      searchOptions.setStyleAttribute("border-right", "1px solid #CCCCCC");
      searchOptions.setStyleName("x3-searchToolbar-flyByPanel");
   }

   private Image getImage() {
      Image selectedImage = new Image();
      selectedImage.setUrl("resources/themes/slate/images/slate/button/d2_check.png");
      // setStyleName replaces the whole class list, so the hide class set below is the only class
      // the returned image keeps.
      selectedImage.setStyleName("x3-searchToolbar-flyByPanel-selected");

      selectedImage.addErrorHandler(new ErrorHandler() {

         @Override
         public void onError(final ErrorEvent event) {
            logger.fine("Error while loading image : " + event);
         }
      });

      selectedImage.setStyleName("x3-searchToolbar-hideImage");
      return selectedImage;
   }

   /**
    * Returns the live map rather than a copy; its flags reflect the clicks made in the panel.
    */
   public Map<String, Map<String, String>> getCurrentSearchOptions () {
      return searchOptionsDetails;
   }

   /**
    * A null argument is ignored and the current options are kept. Otherwise the rows are removed
    * and rebuilt from the new map, which also reapplies any preselected check mark.
    */
   public void resetCurrentSearchOptions (final Map<String, Map<String, String>> searchOptionsDetail) {
      if (searchOptionsDetail != null) {
         this.searchOptionsDetails = searchOptionsDetail;
         searchOptions.removeAll();
         createSearchOptionsContainer();
      }
   }

   /**
    * Overridden (cheap) logic to try and keep the search text box at
    * 100% of the parent component, with the option of truncating
    * all other toolbar contents.  This fakes an advanced Layout
    * to determine the minimum size of all other widgets on the list.
    */
   @Override
   protected void onResize(final int nwidth, final int nheight) {
      super.onResize(nwidth, nheight);

      // Before rendering, the button width reads 0, so 22 is used instead. For example, nwidth 400
      // with a 22-pixel button gives 400 - (27*2) - 15 = 331 for the field.
      int buttonWidth = highlightButton.getWidth() == 0 ? 22 : highlightButton.getWidth();
      int calcWidth = nwidth - ((buttonWidth + 5)*2) - 15; // Add some buffer to the left side
      searchTrigger.setWidth(calcWidth);
   }


   /**
    * Returns the current search term.
    */
   public String getSearchTerm() {
      return searchTrigger.getValue();
   }

   /**
    * Clears the search value
    */
   public void clearFilterText() {
      searchTrigger.setValue("");
   }

   private void subscribeSearchTermHighlighting() {
      try {
            widget.subscribe(
                  X3PubSubEvents.D2_ACTION_SEARCH_HIGHLIGHT_TERMS,
                  new OpenAjaxCallback(widget) {

                        @Override
                        public void onReceive(final X3PubSubEvents event, final OpenAjaxMessage message) {
                           String value = message.getValue();
                           // Messages sent by this widget are skipped, because its own button
                           // already holds that state.
                           if (!message.getSender().equals(widget.getWidgetId())) {
                              // Only change if not already set
                              if (value.equals("1") != (highlightButton.isPressed())) {
                                 highlightButton.toggle(value.equals("1"));
                              }
                           }
                        }
                  });

      } catch (Exception e) { /* Ignore */
      }
   }

   public void subscribeToSearchClear() {
      try {
            widget.subscribe(X3PubSubEvents.D2_ACTION_SEARCH_CLEAR, new OpenAjaxCallback(widget, true) {

                      @Override
                      public void onReceive(final X3PubSubEvents event, final OpenAjaxMessage message) {
                         // A clear from any sender also rebuilds the default option set, so the
                         // next search starts from repository scope.
                         clearFilterText();
                         //after clearing search string, lets initialize the default options
                         initializeDefaultOptions();
                      }
            });
      } catch (Exception e) { /* Ignore */
      }

   }

   public void captureKeysIfFocus(final Component component) {
      // While the widget has focus, key presses inside the component stop bubbling, so parent key
      // handlers do not react to typing.
      new KeyNav<ComponentEvent>(component) {

         @Override
         public void onKeyPress(final ComponentEvent ce) {
            if (widget.hasFocus()) {
               ce.cancelBubble();
            }
         }
      };
   }

   public void setSearchTerm(final String searchTerm) {
      searchTrigger.setValue(searchTerm);
   }

   public void setHighlightingVisible(final boolean visible) {

      // This guard keeps the method usable without a button present, since the field is final and
      // set in the constructor.
      if (highlightButton != null) {
         highlightButton.setVisible(visible);
      }
   }

   /**
    * Static helper that builds entries in the format the panel reads. It replaces any existing
    * entry for the same key and stores the flag as the text "true" or "false".
    */
   public static void addSearchOption(final Map<String, Map<String, String>> searchOptions,
         final SearchOptions key,
         final String label,
         final boolean isSelected) {
      searchOptions.put(key.name(), new HashMap<String, String>());
      searchOptions.get(key.name()).put(LABEL, label);

      if (isSelected) {
         searchOptions.get(key.name()).put(IS_SELECTED, "true");
      } else {
         searchOptions.get(key.name()).put(IS_SELECTED, "false");
      }
   }

   public List<Attribute> processSearchOptions() {
      Map<String, Map<String, String>> searchOptionsMap = this.getCurrentSearchOptions();
      String currentFolderId = "";
      boolean isFilterSearch = false;
      // Defaults used when no folder option is selected: empty folder id, descend true and filter
      // search false. These apply for example when only withinRepository is selected, which no
      // branch below matches.
      boolean isDescend = true;

      for (String key : searchOptionsMap.keySet()) {
         // withinSearch copies its own flag whether it is true or false; the folder options count
         // only when their flag is "true".
         if (key.equalsIgnoreCase(SearchOptions.withinSearch.name())) {
            isFilterSearch = Boolean.parseBoolean(searchOptionsMap.get(key).get(SearchToolbar.IS_SELECTED));
         } else if (key.equalsIgnoreCase(SearchOptions.withinCurrentFolder.name())
                        && Boolean.parseBoolean(searchOptionsMap.get(key).get(SearchToolbar.IS_SELECTED))) {
            // Current folder alone searches without descending. For example, selecting it with a
            // usable parent id yields isFilterSearch=false, currentFolderId=that id and
            // isDescend=false.
            isDescend = false;
            currentFolderId = getCurrentSelectedFolder(currentFolderId);
         } else if (key.equalsIgnoreCase(SearchOptions.withinCurrentFolderAndSubFolder.name())
                        && Boolean.parseBoolean(searchOptionsMap.get(key).get(SearchToolbar.IS_SELECTED))) {
            currentFolderId = getCurrentSelectedFolder(currentFolderId);
            isDescend = true;
         }
      }

      List<Attribute> attributes = new ArrayList<Attribute>();
      // Always exactly three attributes, in this order, whatever options exist in the map.
      attributes.add(AttributeUtils.createAttribute("isFilterSearch", Boolean.valueOf(isFilterSearch)));
      attributes.add(AttributeUtils.createAttribute("currentFolderId", currentFolderId));
      attributes.add(AttributeUtils.createAttribute("isDescend", Boolean.valueOf(isDescend)));

      return attributes;

   }

   private String getCurrentSelectedFolder(String currentFolderId) {

      // The parent id is used only when it is non-null, is not the excluded constant and starts
      // with one of the two accepted prefixes.
      String parentId = MenuSingletonController.getInstance().getSelectedParentId();
      if (parentId!=null
              && !parentId.equalsIgnoreCase("0000000000000000")
              && (parentId.startsWith("0b") || parentId.startsWith("0c"))) {
          currentFolderId = parentId;
      } else {
          //try with path ID
          String pathId = MenuSingletonController.getInstance().getSelectedPathId();
          logger.info("pathId = " + pathId);
          if (pathId != null) {
              // Falls back to the last path segment: "a/b/c" gives "c", and a path without a slash
              // gives the whole string because lastIndexOf returns -1.
              currentFolderId = pathId.substring(pathId.lastIndexOf("/") + 1);
          } else {
              logger.info("Ignoring the current folder select option, can not determine the curretn folder selection!");
          }
      }
      // When neither id is available, the argument is returned unchanged, so the caller keeps its
      // previous folder id.
      return currentFolderId;
   }

   //reset the default options and folder path
   public void initializeDefaultOptions() {
      // Builds a fresh map of three options with repository scope selected, then rebuilds the
      // panel from it through resetCurrentSearchOptions.
      Map<String, Map<String, String>> tempSearchOptions = new HashMap<String, Map<String, String>>();
      //withinRepository option selected by default
      addSearchOption(tempSearchOptions, SearchToolbar.SearchOptions.withinRepository,
               getLabelString(SearchToolbar.SearchOptions.withinRepository) + " \""
                      + ContextInfoController.getInstance().getRepositoryId() + "\"", true);
      //search folder options
      //CURRENT FOLDER
      addSearchOption(tempSearchOptions, SearchToolbar.SearchOptions.withinCurrentFolder,
                getLabelString(SearchToolbar.SearchOptions.withinCurrentFolder)
                      + " " + this.getLastFolderPath(), false);
      //CURRENT FOLDER AND SUBFOLDERS
      addSearchOption(tempSearchOptions, SearchToolbar.SearchOptions.withinCurrentFolderAndSubFolder,
              getLabelString(SearchToolbar.SearchOptions.withinCurrentFolderAndSubFolder)
                      + " " + this.getLastFolderPath(), false);
      this.resetCurrentSearchOptions(tempSearchOptions);
   }

   //after a search, reset the options to repository and within-search
   public void initializeAfterSerachOptions() {
      // After a search, only repository and within-search are offered, with repository selected,
      // so a search within results must be chosen explicitly.
      Map<String, Map<String, String>> tempSearchOptions = new HashMap<String, Map<String, String>>();
      //withinRepository option selected by default after the search
      addSearchOption(tempSearchOptions, SearchToolbar.SearchOptions.withinRepository,
               getLabelString(SearchToolbar.SearchOptions.withinRepository) + " \""
                      + ContextInfoController.getInstance().getRepositoryId() + "\"", true);

      addSearchOption(tempSearchOptions, SearchToolbar.SearchOptions.withinSearch,
                getLabelString(SearchToolbar.SearchOptions.withinSearch)
                      + " ", false);

      this.resetCurrentSearchOptions(tempSearchOptions);
   }

   public String getLastFolderPath() {
      return lastFolderPath;
   }
   public void setLastFolderPath(final String lastFolderPath) {
      this.lastFolderPath = lastFolderPath;
   }

   public String getLabelString(final SearchOptions options) {
      // Each enum constant is mapped to the bundle key of the same name; the empty default is
      // returned only for a constant not listed here.
      String label = "";
      switch (options) {
         case withinSearch:
             label = labelsBundle.getString("withinSearch");
             break;
         case withinRepository:
             label = labelsBundle.getString("withinRepository");
             break;
         case withinCurrentFolder:
             label = labelsBundle.getString("withinCurrentFolder");
             break;
         case withinCurrentFolderAndSubFolder:
             label = labelsBundle.getString("withinCurrentFolderAndSubFolder");
             break;
         default:
             break;
      }
      return label;
   }
}
