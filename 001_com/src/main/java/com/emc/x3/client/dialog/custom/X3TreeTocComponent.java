/*
 * Drives a table-of-contents tree inside a dialog form. Selecting a node copies its page and title
 * into the form's "dest_page" and "dest_bookmark" text fields. String actions routed through
 * handleNativeAction change the selected node's bean attributes to mark it for deletion, cancel
 * that mark, toggle a "PageBreak" flag, or open a TocNodeDialog to insert or edit a bookmark. Each
 * change is followed by an update or insert on the browser container's store so the tree redraws.
 * The two form fields are only looked up in onRender, so selection handling depends on rendering
 * having happened first.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.callback.Callback;
import com.emc.x3.client.dialog.builder.ComponentUtils;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class X3TreeTocComponent extends X3TreeComponent {

     private static final Logger LOG = Logger.getLogger(X3TreeTocComponent.class.getName());
     
     /**
      * Extra action names handled by handleNativeAction alongside the inherited NativeAction
      * values; they are matched by comparing the action string with the constant's toString().
      */
     public static enum CustomNativeAction {
          DELETE_NODE, DELETE_NODE_AND_CHILDREN, CANCEL_DELETE_NODE, CANCEL_DELETE_NODE_AND_CHILDREN, INSERT_PAGE_BREAK, REMOVE_PAGE_BREAK;
     }
     
     /**
      * Set in onRender only when the component found under the matching form name is a TextField;
      * otherwise they keep their default null.
      */
     private TextField pageField;
     private TextField bookmarkField;
     
     public X3TreeTocComponent(String containerUid) {
          super(containerUid);
          // Autoload is switched on here, so the forced expansion step in the two
          // delete-with-children methods is skipped unless something turns it off again.
          getBrowserContainer().getTree().setAutoLoad(true);
     }
     
     @Override
     protected void onRender(Element parent, int index) {
          super.onRender(parent, index);
          // The form panel comes from the shared DialogBuilder instance, so the dialog's form must
          // already exist when this tree renders.
          FormPanel panel = DialogBuilder.getInstance().getData().m_formPanel;
          Component pageComponent = ComponentUtils.getComponent((Container) panel, "dest_page");
          Component bookmarkComponent = ComponentUtils.getComponent((Container) panel, "dest_bookmark");
          if (pageComponent instanceof TextField) {
               pageField = (TextField) pageComponent;
          }
          if (bookmarkComponent instanceof TextField) {
               bookmarkField = (TextField) bookmarkComponent;
          }
     }
     
     @Override
     public void handleTreeSelection(CustomTreePanel<BeanModel> tree, BeanModel selectedModel) {
          Node selectedNode = (Node) selectedModel.getBean();
          String targetPage = AttributeUtils.getValueFromList(selectedNode.getAttributes(), "Page", "");
          // The first space-separated token of the trimmed value is kept: "12 (3)" becomes "12". A
          // missing attribute gives "", and "".split(" ") yields [""], so the index is always
          // valid.
          targetPage = targetPage.trim().split(" ")[0]; //Remove counter of pages.
          DialogFactory.setFieldValue(pageField, null, null, targetPage, null);
          DialogFactory.setFieldValue(bookmarkField, null, null,
               AttributeUtils.getValueFromList(selectedNode.getAttributes(), "Title", ""), null);
          // The base selection handling runs only after both form fields have been written.
          super.handleTreeSelection(tree, selectedModel);
     }
     
     /**
      * Expands, depth first, each node whose "Open" attribute is true. Recursion only enters the
      * children of open nodes, so an open node under a closed parent is never reached. The tree
      * model is found through the store by matching its "id" property with the node id.
      */
     public void onDataLoaded(List<Node> nodes) {
          for (Node node : nodes) {
               String open = AttributeUtils.getValueFromList(node.getAttributes(), "Open", "false");
               // Boolean.valueOf is true only for "true", ignoring case; a missing attribute
               // defaults to "false".
               if (Boolean.valueOf(open)) {
                    BeanModel model = getBrowserContainer().getStore().findModel("id", node.getId());
                    getBrowserContainer().getTree().setExpanded(model, true);
                    onDataLoaded(node.getNodes());
               }
          }
          
     }
     
     /**
      * Custom actions are checked first, then INSERT_NODE and EDIT_NODE, which are handled here
      * instead of in the superclass. Anything else, including a null action, goes to super. Every
      * branch acts on getSelectedItem().
      */
     public void handleNativeAction(String action) {
          if (CustomNativeAction.DELETE_NODE.toString().equals(action)) {
               doDeleteNode(getSelectedItem());
          } else if (CustomNativeAction.DELETE_NODE_AND_CHILDREN.toString().equals(action)) {
               doDeleteNodeAndChildren(getSelectedItem());
          } else if (CustomNativeAction.CANCEL_DELETE_NODE.toString().equals(action)) {
               doCancelDeleteNode(getSelectedItem());
          } else if (CustomNativeAction.CANCEL_DELETE_NODE_AND_CHILDREN.toString().equals(action)) {
               doCancelDeleteNodeAndChildren(getSelectedItem());
          } else if (CustomNativeAction.INSERT_PAGE_BREAK.toString().equals(action)) {
               doInsertPageBreak(getSelectedItem());
          } else if (CustomNativeAction.REMOVE_PAGE_BREAK.toString().equals(action)) {
               doRemovePageBreak(getSelectedItem());
          } else if (NativeAction.INSERT_NODE.toString().equals(action)) {
               doInsertNode(getSelectedItem());
          } else if (NativeAction.EDIT_NODE.toString().equals(action)) {
               doEditNode(getSelectedItem());
          } else {
               super.handleNativeAction(action);
          }
     }
     
     /**
      * Marks the node, then every descendant, because getChildren is called with deep set to true.
      */
     public void doDeleteNodeAndChildren(BeanModel model) {
          Node node = (Node) model.getBean();
          doDeleteNode(model);
          if (node.isChildren()) {
               CustomTreePanel<BeanModel>.CustomTreeNode treeNode
                       = getBrowserContainer().getTree().findNode(model);
               // This runs only when autoload is off and the node is a collapsed non-leaf: it
               // expands the node recursively before its descendants are read from the store.
               if (!getBrowserContainer().getTree().isAutoLoad() && !treeNode.isLeaf() && !treeNode.isExpanded()) {
                    getBrowserContainer().getTree().setExpanded(model, true, true);
               }
               List<BeanModel> children = getBrowserContainer().getStore().getChildren(model, true);
               for (BeanModel m : children) {
                    doDeleteNode(m);
               }
          }
     }
     
     /**
      * Only marks the node: the icon is set both on the bean and as an "icon" attribute, and
      * "operation" becomes "Delete". The node stays in the tree and the store.
      */
     public void doDeleteNode(BeanModel model) {
          Node node = (Node) model.getBean();
          node.setIcon("d2_toc_delete_bookmark");
          AttributeUtils.updateListWithAttribute(
               node.getAttributes(), AttributeUtils.createAttribute("icon", "d2_toc_delete_bookmark"));
          AttributeUtils.updateListWithAttribute(
               node.getAttributes(), AttributeUtils.createAttribute("operation", "Delete"));
          getBrowserContainer().getStore().update(model);
     }
     
     public void doCancelDeleteNodeAndChildren(BeanModel model) {
          Node node = (Node) model.getBean();
          doCancelDeleteNode(model);
          if (node.isChildren()) {
               CustomTreePanel<BeanModel>.CustomTreeNode treeNode
                       = getBrowserContainer().getTree().findNode(model);
               if (!getBrowserContainer().getTree().isAutoLoad() && !treeNode.isLeaf() && !treeNode.isExpanded()) {
                    getBrowserContainer().getTree().setExpanded(model, true, true);
               }
               List<BeanModel> children = getBrowserContainer().getStore().getChildren(model, true);
               for (BeanModel m : children) {
                    doCancelDeleteNode(m);
               }
          }
     }
     
     /**
      * Undoes doDeleteNode by resetting the icon to d2_toc_bookmark and dropping the "operation"
      * attribute. A node created by doInsertNode with the add icon therefore ends up with the
      * plain bookmark icon after a cancel.
      */
     public void doCancelDeleteNode(BeanModel model) {
          Node node = (Node) model.getBean();
          node.setIcon("d2_toc_bookmark");
          AttributeUtils.updateListWithAttribute(
               node.getAttributes(), AttributeUtils.createAttribute("icon", "d2_toc_bookmark"));
          AttributeUtils.removeAttributeFromList(node.getAttributes(), "operation");
          getBrowserContainer().getStore().update(model);
     }
     
     /**
      * The page break is stored only as a "PageBreak" attribute set to "true"; doRemovePageBreak
      * deletes that attribute rather than setting it to false.
      */
     public void doInsertPageBreak(BeanModel model) {
          Node node = (Node) model.getBean();
          AttributeUtils.updateListWithAttribute(
               node.getAttributes(), AttributeUtils.createAttribute("PageBreak", "true"));
          getBrowserContainer().getStore().update(model);
     }
     
     public void doRemovePageBreak(BeanModel model) {
          Node node = (Node) model.getBean();
          AttributeUtils.removeAttributeFromList(node.getAttributes(), "PageBreak");
          getBrowserContainer().getStore().update(model);
     }
     
     /**
      * The model may be null, and then there is no anchor. For a child node, brothers is the
      * parent bean's own node list, so adding to it changes the parent bean. For a root node it is
      * a new list filled from the store's root items, which keeps the bean data and store in step
      * only for that call.
      */
     public void doInsertNode(BeanModel model) {
          final Node anchorNode = model != null ? ((Node) model.getBean()) : null;
          final BeanModel parentModel = (BeanModel) getBrowserContainer().getStore().getParent(model);
          final List<Node> brothers = parentModel == null
                  ? new ArrayList<Node>()
                  : ((Node) parentModel.getBean()).getNodes();
          if (parentModel == null) {
               List<BeanModel> broModels = getBrowserContainer().getStore().getRootItems();
               for (BeanModel broModel : broModels) {
                    brothers.add((Node) broModel.getBean());
               }
          }
          Callback<String> callbackDialog = new Callback<String>() {
               public void onDone(String... result) {
                    // The page and bookmark name come from positions 1 and 2 of the dialog result;
                    // position 0 is not read here.
                    String targetPage = result[1];
                    String bookmarkName = result[2];
                    final Node newNode = createNewNode(targetPage, bookmarkName);
                    int index = -1;
                    if (anchorNode != null) {
                         // The new node goes right after the anchor's last occurrence: an anchor
                         // at position 2 puts it at 3. With no anchor, or an anchor not in the
                         // list, the index stays -1 and the node is inserted at position 0.
                         index = brothers.lastIndexOf(anchorNode);
                    }
                    brothers.add(index + 1, newNode);
                    BeanModelFactory factory = BeanModelLookup.get().getFactory(newNode.getClass());
                    BeanModel newModel = factory.createModel(newNode);
                    if (parentModel == null) {
                         // The same index + 1 is used for the store, so the tree position matches
                         // the position in brothers; for roots it is counted among the root items.
                         getBrowserContainer().getStore().insert(newModel, index + 1, true);
                    } else {
                         getBrowserContainer().getStore().insert(parentModel, newModel, index + 1, true);
                    }
               }
               
               // Errors and cancellations leave the tree unchanged.
               public void onError(Throwable t) {
               }
               
               public void onCancel(String reason) {
               }
               
               public void setParameters(Parameters params) {
               }
          };
          TocNodeDialog nodeDialog = new TocNodeDialog(callbackDialog);
          if (anchorNode != null) {
               String docId = AttributeUtils.getValueFromList(anchorNode.getAttributes(), "IdDoc");
               // The dialog's fields are disabled when the anchor's "IdDoc" value equals the empty
               // string.
               if ("".equals(docId)) {
                    nodeDialog.disabledFields();
               }
          }
          nodeDialog.show();
          DialogBuilder.getInstance().calculateLabelWidth(nodeDialog);
     }
     
     /**
      * Builds a bookmark whose label and "Title" are both the bookmark name, with the given
      * "Page", an "Action" of "GoTo" and the add-bookmark icon on both the bean and its
      * attributes.
      */
     private Node createNewNode(String targetPage, String bookmarkName) {
          Node node = new Node();
          node.setLabel(bookmarkName);
          AttributeUtils.updateListWithAttribute(
                  node.getAttributes(), AttributeUtils.createAttribute("Title", bookmarkName));
          AttributeUtils.updateListWithAttribute(
                  node.getAttributes(), AttributeUtils.createAttribute("Page", targetPage));
          AttributeUtils.updateListWithAttribute(
                  node.getAttributes(), AttributeUtils.createAttribute("Action", "GoTo"));
          node.getAttributes().add(AttributeUtils.createAttribute("icon", "d2_toc_add_bookmark"));
          node.setIcon("d2_toc_add_bookmark");
          return node;
     }
     
     /**
      * The dialog is prefilled with the raw "Page" attribute, not the first token used on
      * selection, and with the node label. On confirmation the label, "Title" and "Page" are
      * rewritten and the store entry is refreshed; the "IdDoc" check works as in doInsertNode.
      */
     public void doEditNode(BeanModel model) {
          final Node node = (Node) model.getBean();
          Callback<String> callbackDialog = new Callback<String>() {
               public void onDone(String... result) {
                    String targetPage = result[1];
                    String bookmarkName = result[2];
                    node.setLabel(bookmarkName);
                    AttributeUtils.updateListWithAttribute(
                            node.getAttributes(), AttributeUtils.createAttribute("Title", bookmarkName));
                    AttributeUtils.updateListWithAttribute(
                            node.getAttributes(), AttributeUtils.createAttribute("Page", targetPage));
                    getBrowserContainer().getStore().update(model);
               }
               
               public void onError(Throwable t) {
               }
               
               public void onCancel(String reason) {
               }
               
               public void setParameters(Parameters params) {
               }
          };
          String targetPage = AttributeUtils.getValueFromList(node.getAttributes(), "Page", "");
          String bookmarkName = node.getLabel();
          TocNodeDialog nodeDialog = new TocNodeDialog(targetPage, bookmarkName, callbackDialog);
          String docId = AttributeUtils.getValueFromList(node.getAttributes(), "IdDoc");
          if ("".equals(docId)) {
               nodeDialog.disabledFields();
          }
          nodeDialog.show();
          // Label widths are calculated after show(), on the dialog as it is displayed.
          DialogBuilder.getInstance().calculateLabelWidth(nodeDialog);
     }
     
}
