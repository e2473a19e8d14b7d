/*
 * A modal folder-picker dialog that hosts a browse tree and turns the selected tree item into a
 * single result value. The tree pulls its contents through getDataProxy, which asks the async
 * browse service for the top level, a repository's children or a node's children, depending on the
 * parent being loaded. handleTreeSelection walks from the selected item up through its parents and
 * builds slash-joined paths of ids and of labels. It stores one model made by createModelData,
 * which getDataSelected hands back as a one-element list. Subclasses must override
 * createModelData, because the base version throws.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssistanceBrowseFolderDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D>,
    IBrowserController, KeyDownHandler {

  // --- LOGGER --------------------------------------------- //

  private static final Logger LOG = Logger.getLogger(AssistanceBrowseFolderDialog.class
      .getName());

  /** The labels bundle. */
  private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance()
      .getBundle(AssistanceBrowseFolderDialog.class.getName(), "AssistanceMessages");

  /**
   * Model built from the latest tree selection; it is null when the selection walk collected no
   * ids.
   */
  private D dataLabelled;

  // --- ATTRIBUTES ----------------------------------------- //

  private String pathSelectedName;

  /**
   * Slash-joined ids running from the outermost matching ancestor down to the selected item. It is
   * rebuilt on every selection, together with pathSelectedName.
   */
  private String pathSelectedId;

  /** The data selected. */
  private List<D> dataSelected;

  /**
   * Browse tree panel created with this dialog as its controller, so the tree calls back into the
   * handle* methods and into getDataProxy of this class.
   */
  private final BrowserContainer view;

  private final String containerUid;

  private final RpcAssistanceBrowseServiceAsync browseService = (RpcAssistanceBrowseServiceAsync) GWT
      .create(RpcAssistanceBrowseService.class);

  // --- CONSTRUCTOR ---------------------------------------- //

  public AssistanceBrowseFolderDialog(final String containerUid) {

    super(containerUid);

    this.containerUid = containerUid;

    this.setHeadingHtml(labelsBundle.getString("assistanceBrowserFolderTitle"));
    setMinWidth(400);
    setMinHeight(500);
    // The dialog has no close tool, so it closes only through the OK/Cancel buttons set below, and
    // each of them hides it.
    setModal(true);
    setClosable(false);
    setBlinkModal(true);

    final BorderLayout layout = new BorderLayout();
    setLayout(layout);
    setBodyBorder(false);
    setButtons("okcancel");
    setHideOnButtonClick(true);

    final BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
    centerLayoutData.setMargins(new Margins(10));

    view = new BrowserContainer(this, null);

    add(view, centerLayoutData);

    // Key-down events anywhere in the dialog's DOM reach onKeyDown, which adjusts the Tab focus
    // order.
    addDomHandler(this, KeyDownEvent.getType());

  }

  @Override
  public boolean isLocked() {
    return false;
  }

  /**
   * This method must be overridden in order to create correctly the <D> parameterized object using
   * correctly the value
   */
  protected D createModelData(final String label, final String value) {
    // Any selection that reaches this base version fails until a subclass defines how to build a D
    // from a label and a value.
    throw new UnsupportedOperationException(
        "This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
  }

  @Override
  public void setDataSource(final List<D> object) {
  }

  @Override
  public List<D> getDataSource() {
    return null;
  }

  @Override
  public List<D> getDataSelected() {
    // The same list instance is cleared and refilled on every call, so a list returned earlier is
    // emptied by the next call.
    if (dataSelected == null) {
      dataSelected = new ArrayList<D>();
    }
    dataSelected.clear();
    // When an id path exists but no model was built yet, one is built lazily from the raw name and
    // id, without the leading slash that handleTreeSelection adds.
    if (pathSelectedId != null && dataLabelled == null) {
      dataLabelled = createModelData(pathSelectedName, pathSelectedId);
    }
    if (dataLabelled != null) {
      dataSelected.add(dataLabelled);
    }

    return dataSelected;
  }

  @Override
  public void setDataSelected(final List<D> dataSelected) {
    this.dataSelected = dataSelected;
  }

  @Override
  public void setDataSelectedValue(final List<D> dataSelected, final List<D> dataValue) {

    this.dataSelected = dataSelected;

  }

  @Override
  public void handleTreeSelection(final CustomTreePanel<BeanModel> tree, final BeanModel selectedModel) {

    // A null selection leaves the previous paths and model untouched.
    if (selectedModel != null) {

      if (selectedModel != null) {
        pathSelectedId = null;
        pathSelectedName = null;
      }
      BeanModel activeItem = selectedModel;
      // The walk climbs while the current item has an id and stops at the first id not starting
      // with "0c" or "0b". For example, a selected "0bX" under "0cY" under "R1" gives "0bX", then
      // "0cY/0bX", and then stops at "R1".
      while (activeItem != null && activeItem != null && activeItem.get("id") != null) {
        String id = (String) activeItem.get("id");
        if (id.startsWith("0c") || id.startsWith("0b")) {
          if (pathSelectedId == null) {
            pathSelectedId = (String) activeItem.get("id");
          } else {
            pathSelectedId = activeItem.get("id") + "/" + pathSelectedId;
          }

          Node nodeItem = null;
          final Object beanNode = activeItem.getBean();
          if (beanNode instanceof Node) {
            nodeItem = (Node) beanNode;
          }
          // An item whose bean is not a Node, or whose Node has no label, adds "Undefined" to the
          // name path.
          String label = "Undefined";
          if (nodeItem != null) {
            if(nodeItem.getLabel() != null)
              label = nodeItem.getLabel();
          }

          if (pathSelectedName == null) {
            pathSelectedName = label;
          } else {
            pathSelectedName = label + "/" + pathSelectedName;
          }
          activeItem = (BeanModel) tree.getStore().getParent(activeItem);
        } else {
          activeItem = null;
        }
      }

      // The name gets a leading slash, as in "/Folder/Sub", while the id path does not.
      if (pathSelectedId != null && pathSelectedName != null) {
        dataLabelled = createModelData("/" + pathSelectedName, pathSelectedId);
      } else {
        dataLabelled = null;
      }
    }

  }

  @Override
  public void handleTreeBehavior(final CustomTreePanel<BeanModel> tree) {
    // Single selection matches the selection walk, which resolves exactly one item.
    tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
  }

  @Override
  public void handleTreeContextualMenu(final CustomTreePanel<BeanModel> tree) {
    tree.setContextMenu(null);
  }

  @Override
  public DataProxy<List<Node>> getDataProxy() {
    // A null parent means the first load of the tree; otherwise the parent BeanModel's Node bean
    // picks which service call runs. A parent without a Node bean, or whose Node has a null type,
    // sends no request and never completes the callback.
    return new RpcProxy<List<Node>>() {

      @Override
      protected void load(final Object parentNode,
          final AsyncCallback<List<Node>> callback) {

        final AsyncCallback<Node> callbackParent = new X3AsyncCallback<Node>() {

          @Override
          public void onSuccess(final Node result) {
            if (result != null) {
              callback.onSuccess(result.getNodes());
              
              // expand the loaded tree item
              BeanModel model = (BeanModel) view.getStore().findModel("id", result.getId());
              // Once the children are handed to the tree, the loaded parent is found in the store
              // by id and expanded.
              view.getTree().setExpanded(model, true);
            } else {
              // A null result is passed on as an empty child list so the loader still completes.
              callback.onSuccess(new ArrayList<Node>());
            }
          }

          @Override
          public void onFailure(final Throwable caught) {
            final String logInfo = "Error while fetching browse content";
            LOG.log(Level.SEVERE, logInfo, caught);

            // X3AsyncCallback shows the error to the user.
            super.onFailure(caught, true); // super already displays the message
                                           // to
                                           // the user

            // Do not execute callback if an X3MissingContextException is
            // raised, in order to flush the browse tree
            if (!(caught instanceof X3MissingContextException)) {

              callback.onFailure(caught);
            }

          }
        };

        if (parentNode == null) {
          browseService.getRepositoryNodes(containerUid, null, null, callbackParent);
        } else {
          Node nodeItem = null;
          final BeanModel beanItem = (BeanModel) parentNode;
          if (beanItem != null) {
            final Object beanNode = beanItem.getBean();
            if (beanNode instanceof Node) {
              nodeItem = (Node) beanNode;
            }
          }
          if (nodeItem != null && nodeItem.getType() != null) {
            // A node counts as a repository when its id is a known repository id or its type is
            // "Repository". Both cases fetch the repository's children; any other node fetches its
            // own children.
            if (ContextInfoController.getInstance().isRepositoryId(nodeItem.getId())
                || nodeItem.getType().equals("Repository")) {
              browseService.getChildrenFromRepository(containerUid, null, null, callbackParent);
            } else {
              browseService.getChildrenFromNode(containerUid, nodeItem, callbackParent);
            }
          }
        }
      }
    };

  }

  @Override
  public void handleTreeRowRenderer(final Node nodeItem, final StringBuilder sb) {
    // Not used

  }

  @Override
  public boolean handleHasChildrenBehaviour(final Node nodeItem) {
    // The node's own flag decides whether the tree offers an expand control before any load.
    return nodeItem.isChildren();
  }

  @Override
  public BrowserContainer getBrowserContainer() {
    return view;
  }

  @Override
  public void resetAssistance() {
  }

  @Override
  protected void onShow() {
    super.onShow();
    // Set the focus slightly later
    final Timer timer = new Timer() {

      @Override
      public void run() {
        view.setFocus();
      }
    };

    // Focus moves to the tree 100 ms after showing, once the dialog has been rendered.
    timer.schedule(100);
  }

  @Override
  public void onKeyDown(final KeyDownEvent event) {
    // Tab handling compares the focused element's inner HTML with this localized label, so it
    // relies on the cancel button's HTML being exactly that text.
    String cancelString = labelsBundle.getString("cancel");
    // Tab key pressed
    if (event.getNativeKeyCode() == KeyCodes.KEY_TAB) {
      Object o = HtmlUtils.getActiveElement();
      if (o instanceof Element) {
        Element child = (Element) o;
        String html = child.getInnerHTML();
        if (html.equals(cancelString) && !event.isShiftKeyDown()) {
          // Focus on cancel button. Prevent default action so that focus is set
          // to OK button instead
          event.preventDefault();
        } else if (event.isShiftKeyDown() && html.contains("x-tree3-node")) {
          // Shift+Tab from the Browser Tree can set the focus to the OK button
          // Focus stays on the Tree
          // User can now press Tab keys as usual to set the focus on other
          // components
          event.preventDefault();
        }
      }
    }

  }

  @Override
  public void handleGetClipboardContent(SimpleCallback callback) {
    LOG.log(Level.SEVERE, "AssistanceBrowseFolderDialog::handleGetClipboardContent called");
    // The callback completes at once without reading any clipboard data, so callers waiting on it
    // can go on.
    callback.onDone();
  }

}
