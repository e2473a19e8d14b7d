/*
 * A tree widget that loads nodes from the browse RPC service into a BrowserContainer it creates,
 * and acts as that container's browser, contextual-menu and toolbar controller. A root load calls
 * getTreeNodes with the container uid, object id, content type (default "TocEditor") and any
 * pending actionParameters; a child load reads nodes already held on the parent's Node bean. When
 * a failure shows a confirm or prompt box, the answer is added to actionParameters and the same
 * request is sent again. Buttons and pub/sub messages fill actionParameters and either run local
 * native actions or publish the action. The published message carries the tree's value, either as
 * a slash-joined selection path or serialized by TreeUtils.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.TreeUtils;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.controller.toolbar.IToolbarController;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tree widget backed by a BrowserContainer; acts as its browser, contextual menu and toolbar controller.
 */
public class X3TreeComponent extends LayoutContainer implements IBrowserController, IContextualMenuController, IToolbarController {

    private static final Logger LOG = Logger.getLogger(X3TreeComponent.class.getName());

    /**
     * Owns the tree panel, store and loader; it is created in the constructor with this component
     * as its controller.
     */
    private final BrowserContainer view;
    private ToolBar toolbar = null;

    public enum NativeAction {
        EXPAND_ALL, COLLAPSE_ALL, EXPAND, COLLAPSE, SAVE, SAVE_ALL, REFRESH, INSERT_NODE, EDIT_NODE
    }
    
    public enum ValueType {
        TREE, PATH
    }

    /**
     * Async proxy used for both tree loads and contextual menu requests.
     */
    private final RpcAssistanceBrowseServiceAsync browseService    = GWT.create(RpcAssistanceBrowseService.class);

    private final String        containerUid;

    private ValueType           valueType;
    private String                      contentType;
    private String                      menuContextType;
    private String                      objectId;
    /**
     * Extra attributes for the next load or published action. They come from button data, a
     * matching pub/sub message or dialog answers, and are reset to null after each successful root
     * load and at the start of parseButtonParameters.
     */
    private List<Attribute>             actionParameters;

    public X3TreeComponent(String containerUid) {
        addStyleName("x3-tree-component");
        this.containerUid = containerUid;
        setId("X3TreeField_LayoutContainer");
        setScrollMode(Style.Scroll.AUTO);
        this.view = new BrowserContainer(this, null);
        this.view.setId("X3TreeField_BrowserContainer");
        this.view.setHeight(350);
        this.view.getTree().setId("BrowserContainer_CustomTreePanel");
        this.view.getTree().setAutoWidth(true);
        this.view.setMaxItemsLimit(-1);
        new TocDragSource(this.view.getTree());
        new TocDropTarget(this.view.getTree());

        // Each instance registers both subscriptions when constructed, before it is rendered.
        subscribeToNativeAction();
        subscribeToRefresh();
    }
    
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // Only a toolbar set before rendering is added, and it goes in ahead of the view.
        if (toolbar != null) {
            add(toolbar);
        }

        add(this.view);

        this.view.show();
        // The mask stays up until a load callback calls doUnmask or a refresh message carries
        // refresh_unmask.
        doMask();
    }

    @Override
    public void setToolbar(ToolBar toolbar) {
        this.toolbar = toolbar;
    }

    public ValueType getValueType() {
        // An unset type behaves as TREE.
        return this.valueType == null ? ValueType.TREE : this.valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }
    
    public void setValueType(String valueType) {
        // Any string other than exactly "PATH", including null, selects TREE.
        if (ValueType.PATH.toString().equals(valueType)) {
            this.valueType = ValueType.PATH;
        } else {
            this.valueType = ValueType.TREE;
        }
    }
    

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMenuContextType() {
        return menuContextType;
    }

    public void setMenuContextType(String menuContextType) {
        this.menuContextType = menuContextType;
        // A non-empty type configures the contextual menu; null or empty removes the tree's
        // context menu.
        if (!StringUtils.isNullOrEmpty(menuContextType)) {
            initContextualMenu();
        } else {
            view.getTree().setContextMenu(null);
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContainerUid() {
        return containerUid;
    }

    @Override
    public void handleTreeSelection(CustomTreePanel<BeanModel> tree, BeanModel selectedModel) {
    }
    
    public String getSelectedId() {
        // Assumes an item is selected, because the selected model is read without a null check.
        return (String) view.getTree().getSelectionModel().getSelectedItem().get("id");
    }
    
    public BeanModel getSelectedItem() {
        return view.getTree().getSelectionModel().getSelectedItem();
    }

    @Override
    public void handleTreeBehavior(CustomTreePanel<BeanModel> tree) {
        // Single selection means getSelectedItem is the one node that EXPAND, COLLAPSE and the
        // PATH value work from.
        tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
    }

    @Override
    public void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree) {
        if (tree.getContextMenu() instanceof DynamicContextualMenu && !StringUtils.isNullOrEmpty(menuContextType)) {
            initContextualMenu();
        }
    }

    /**
     * The menu is keyed on the "id" property of the selected models and reports back to this
     * component as its controller.
     */
    private void initContextualMenu() {
        ((DynamicContextualMenu) view.getTree().getContextMenu()).setType(menuContextType);
        ((DynamicContextualMenu) view.getTree().getContextMenu()).init(PubSubController.getInstance().getPubSubWidget(), 
                view.getTree().getSelectionModel(), "id", this);
    }

    @Override
    public void updateContextualMenu(final IDynamicMenu dynamicMenu, final List<BeanModel> models) {

        // The first model's Node attributes are merged into the menu's attributes, then menu items
        // are requested for the ids of all models and returned to the menu's own callback.
        // models.get(0) expects at least one model.
        if (!StringUtils.isNullOrEmpty(menuContextType)) {
            // get ids list from models list
            String ids = GXTUtils.getIdsFromBeanModels(models);

            // update attributes list for contextual menu
            final BeanModel model = models.get(0);
            if (model != null) {
                AttributeUtils.updateListWithList(dynamicMenu.getAttributes(), 
                        ((Node) model.getBean()).getAttributes(), false);
            }

            // request new menu items
            browseService.getMenusForType(this.containerUid, ids, dynamicMenu.getType(), dynamicMenu.getAttributes(), 
                    dynamicMenu.getCallback());
        }
    }
    
    /**
     * Masks, then reloads the store's root through its loader, which comes back through the proxy
     * from getDataProxy.
     */
    public void handleTreePanelRefresh() {
        doMask();
        view.getStore().getLoader().load();
    }

    public void doMask() {
        this.view.mask("", "x3-loading-medium");
    }

    public void doUnmask() {
        this.view.unmask();
    }

    /**
     * Called with the root's child nodes after each successful load that returned a node; empty
     * here, so a subclass can override it.
     */
    public void onDataLoaded(List<Node> nodes) {
        
    }

    @Override
    public DataProxy<List<Node>> getDataProxy() {
        // Each call returns a new proxy, but all of them share this component's fields, including
        // actionParameters.
        return new RpcProxy<List<Node>>() {
            @Override
            @SuppressWarnings("unchecked")
            protected void load(Object parentNode, final AsyncCallback<List<Node>> callback) {
                
                // Used for the repeated request after a dialog answer. It matches callbackParent
                // except that it passes true to super.onFailure and supplies no failure listener.
                AsyncCallback<Node> confirmCallback = new X3AsyncCallback<Node>() {
                    public void onSuccess(Node result) {
                        doUnmask();
                        if (result != null) {
                            callback.onSuccess(result.getNodes());
                            onDataLoaded(result.getNodes());
                        } else {
                            callback.onSuccess(new ArrayList<Node>());
                        }
                        actionParameters = null;
                    }

                    public void onFailure(Throwable caught) {
                        LOG.log(Level.SEVERE, "Error while fetching browse content", caught);
                        doUnmask();
                        super.onFailure(caught, true);
                        // A missing-context error is handled only by super.onFailure and is not
                        // passed on to the loader's callback.
                        if(!(caught instanceof X3MissingContextException)){
                            callback.onFailure(caught);
                        }
                    }
                };

                
                // Runs when a failure dialog closes. Only CONFIRM, PROMPT and MULTIPROMPT boxes
                // re-send the request, and they do so for any button. For example, CONFIRM with
                // "yes" adds confirm=true and answer=yes, PROMPT with "ok" and value "abc" adds
                // prompt_result=abc, and any other button adds nothing but still retries.
                Listener<MessageBoxEvent> confirmListener = new Listener<MessageBoxEvent>() {
                    public void handleEvent(MessageBoxEvent be) {
                        MessageBox.MessageBoxType type = be.getMessageBox().getType();
                        
                        if (type.equals(MessageBox.MessageBoxType.CONFIRM) || type.equals(MessageBox.MessageBoxType.PROMPT) || type.equals(MessageBox.MessageBoxType.MULTIPROMPT)) {
                            String buttonId = be.getButtonClicked().getItemId();
                            List<Attribute> attributesToAdd = new ArrayList<Attribute>();
                            if (buttonId.equals("ok") || buttonId.equals("yes") || buttonId.equals("no")) {
                                if (type.equals(MessageBox.MessageBoxType.PROMPT) || type.equals(MessageBox.MessageBoxType.MULTIPROMPT)) {
                                    if (buttonId.equals("ok")) {
                                        String sValue = be.getValue();
                                        if (sValue != null) {
                                            attributesToAdd.add(AttributeUtils.createAttribute("prompt_result", sValue));
                                        }
                                    }
                                } else if (type.equals(MessageBox.MessageBoxType.CONFIRM)) {
                                    attributesToAdd.add(AttributeUtils.createAttribute("confirm", true));
                                    if (buttonId.equals("yes") || buttonId.equals("no")) {
                                        attributesToAdd.add(AttributeUtils.createAttribute("answer", buttonId));
                                    }
                                }
                            }
                            // Answers are appended to the existing parameters, so the retry sends
                            // the original action parameters plus the answer.
                            if (actionParameters == null) {
                                actionParameters = new ArrayList<Attribute>();
                            }
                            actionParameters.addAll(attributesToAdd);
                            browseService.getTreeNodes(containerUid, objectId, 
                                    contentType == null ? "TocEditor" : contentType, actionParameters, confirmCallback);
                        }
                    }
                };
                
                AsyncCallback<Node> callbackParent = new X3AsyncCallback<Node>() {
                    public void onSuccess(Node result) {
                        doUnmask();
                        if (result != null) {
                            callback.onSuccess(result.getNodes());
                            onDataLoaded(result.getNodes());
                        } else {
                            callback.onSuccess(new ArrayList<Node>());
                        }
                        actionParameters = null;
                    }
                    
                    public void onFailure(Throwable caught) {
                        LOG.log(Level.SEVERE, "Error while fetching browse content", caught);
                        doUnmask();
                        super.onFailure(caught, false);
                        if(!(caught instanceof X3MissingContextException)){
                            callback.onFailure(caught);
                        }
                    }

                    // Supplies confirmListener as this callback's failure listener, which links a
                    // failure dialog to the retry logic above.
                    protected Listener<MessageBoxEvent> getFailureListener() {
                        return confirmListener;
                    }
                };

                // A non-null parent is a node being expanded, and its children are already on its
                // Node bean, so no server call is made.
                if (parentNode != null) {
                    // retrieve  children from loader config model
                    Node parent = (Node) ((BeanModel) parentNode).getBean();
                    callback.onSuccess(parent.getNodes());
                } else {
                    // root load: fetch the tree nodes from the server
                    browseService.getTreeNodes(containerUid, objectId, 
                            contentType == null ? "TocEditor" : contentType, actionParameters, callbackParent);
                }

            }

        };
    }

    @Override
    public boolean handleHasChildrenBehaviour(Node nodeItem) {
        // Every node is shown as expandable, whatever it holds.
        return true;
    }

    @Override
    public void handleTreeRowRenderer(Node nodeItem, StringBuilder sb) {
        // A node whose PageBreak attribute is exactly "true" has its row HTML wrapped in a bold
        // span.
        if ("true".equals(AttributeUtils.getValueFromList(nodeItem.getAttributes(), "PageBreak"))) {
            sb.insert(0, "<span class=\"bold\">").append("</span>");
        }
    }

    @Override
    public BrowserContainer getBrowserContainer() {
        return view;
    }

    @Override
    public void handleNativeAction(String action, Button button) {
        // Button data replaces actionParameters before the action is handled.
        parseButtonParameters(button);
        handleNativeAction(action);
    }
    
    public void handleNativeAction(String action){
        // A null or empty action is ignored. Only COLLAPSE_ALL, EXPAND_ALL, REFRESH, COLLAPSE and
        // EXPAND do anything here; SAVE, SAVE_ALL, INSERT_NODE, EDIT_NODE and unknown strings fall
        // through.
        if (StringUtils.isNullOrEmpty(action)) {
            return;
        }

        if (NativeAction.COLLAPSE_ALL.toString().equals(action)) {
            this.view.getTree().collapseAll();
        } else if (NativeAction.EXPAND_ALL.toString().equals(action)) {
            this.view.getTree().expandAll();
        } else if (NativeAction.REFRESH.toString().equals(action)) {
            handleTreePanelRefresh();
        } else if (NativeAction.COLLAPSE.toString().equals(action)) {
            // COLLAPSE and EXPAND act on the selected node with the deep flag set, so its whole
            // subtree changes too.
            this.view.getTree().setExpanded(getSelectedItem(), false, true);
        } else if (NativeAction.EXPAND.toString().equals(action)) {
            this.view.getTree().setExpanded(getSelectedItem(), true, true);
        }
    }
    
    @Override
    public void handleAction(String action, Button button) {
        parseButtonParameters(button);
        handleAction(action);
    }
    
    public void handleAction(String action) {
        // The message goes to the channel named by its CHANNEL_EVENT parameter and carries
        // objectId as its id. The tree value goes under "<id>-values", for example
        // "X3TreeField_LayoutContainer-values" with the id set in the constructor.
        OpenAjaxMessage oam = PubSubController.getInstance().createOpenAjaxMessage(action);
        String sEvent = oam.getParameter("CHANNEL_EVENT");
        oam.setId(objectId);

        // set the tree values, including the state for SAVE_ALL
        String nativeAction = oam.getParameter("native-action");
        // Only SAVE_ALL serializes the tree with its state; every other action serializes it
        // without.
        if (nativeAction != null && NativeAction.SAVE_ALL.toString().equals(nativeAction)) {
            oam.setParameter(getId() + "-values", getStringValues(true));
        } else {
            oam.setParameter(getId() + "-values", getStringValues(false));           
        }
        // SAVE and SAVE_ALL mask the tree, leaving it masked until a refresh message or a
        // completed load unmasks it.
        if (nativeAction != null && (NativeAction.SAVE_ALL.toString().equals(nativeAction) || NativeAction.SAVE.toString().equals(nativeAction))) {
            doMask();
        }
        oam.addParameters(actionParameters);
        PubSubController.getInstance().publish(sEvent, oam);
    }

    public void parseButtonParameters(Button button) {
        // Button data "list" holds parameter names separated by "¬", and each name's value is read
        // from the same button. For example, "a¬b" with a="1" and no b gives one attribute, a=1.
        // An empty or missing list leaves actionParameters null.
        actionParameters = null;
        String list = (String) button.getData("list");
        if (!StringUtils.isNullOrEmpty(list)) {
            List<String> names = StringUtils.split(list, "¬");
            actionParameters = new ArrayList<Attribute>();
            for (String paramName : names) {
                String paramValue = (String) button.getData(paramName);
                if (paramValue != null) {
                    actionParameters.add(AttributeUtils.createAttribute(paramName, paramValue));
                }
            }
        }
    }
    
    public String getSelectedValue() {
        // Returns the selected node's label, or null when nothing is selected or the model has no
        // bean.
        String result = null;

        if(getSelectedItem()!=null) {
            Node node = getSelectedItem().getBean();
            if (node != null) {
                result = node.getLabel();
            }
        }

        return result;
    }

    /**
     * PATH walks from the selection up through the store's parents and collects labels, then
     * reverses them and joins them with "/". For example, "Section" under "Chapter" under "Book"
     * gives "Book/Chapter/Section", and no selection gives null. saveState is used only in TREE
     * mode.
     */
    public String getStringValues(boolean saveState) {
        String result = null;

        if (ValueType.PATH == getValueType()) {
            List<String> pathList = new ArrayList<String>();

            BeanModel selectedItem = getSelectedItem();
            while (selectedItem != null) {
                Node node = selectedItem.getBean();
                if (node != null) {
                    String value = node.getLabel();
                    pathList.add(value);
                }

                selectedItem = this.view.getTree().getStore().getParent(selectedItem);
            }

            if (pathList.size() > 0) {
                Collections.reverse(pathList);
                StringBuilder sb = new StringBuilder();
                for (String s : pathList) {
                    sb.append(s).append("/");
                }

                // remove trailing slash
                sb.deleteCharAt(sb.length() - 1);

                result = sb.toString();
            }

        } else {
            result = TreeUtils.convertTreeStoreToString(this.view.getStore(), this.view.getTree(), saveState);
        }

        return result;
    }

    public void subscribeToRefresh() {
        // Refresh messages are not filtered by component id, so every instance reacts. A non-empty
        // refresh_unmask parameter only removes the mask; otherwise the tree reloads.
        try {
            PubSubController.getInstance().subscribe(X3PubSubEvents.D2_ACTION_REFRESH_WIDGET, 
                    new OpenAjaxCallback(PubSubController.getInstance().getPubSubWidget()) {
                @Override
                public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
                    if (!StringUtils.isNullOrEmpty(message.getParameter("refresh_unmask"))) {
                        doUnmask();
                    } else {
                        handleNativeAction(NativeAction.REFRESH.toString());
                    }
                }
            });
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "error", e);
        }
    }

    public void subscribeToNativeAction() {
        try {
            PubSubController.getInstance().subscribe(X3PubSubEvents.D2_ACTION_COMPONENT_NATIVE_ACTION, 
                new OpenAjaxCallback(PubSubController.getInstance().getPubSubWidget()) {

                @Override
                public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
                    
                    // Only messages whose component_id matches this component's id are handled.
                    // All of their parameters become actionParameters, replacing any earlier ones.
                    if (X3TreeComponent.this.getId().equals(message.getParameter("component_id"))) {
                        actionParameters = AttributeUtils.convertMapToAttributes(message.getParameters());
                        String action = message.getParameter("action");
                        handleNativeAction(action);
                    }
                }
            });
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "error", e);
        }
    }
    
    
    @Override
    public void handleGetClipboardContent(SimpleCallback callback) {
        // Logs at SEVERE and then completes the callback at once, without passing any clipboard
        // content.
        LOG.log(Level.SEVERE, "X3TreeComponent::handleGetClipboardContent called");
        callback.onDone();  
    }
}
