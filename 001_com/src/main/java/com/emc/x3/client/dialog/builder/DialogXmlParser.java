/*
 * Builds a GXT form dialog from an XML description. parserDialog parses the string and applies the
 * root attributes (label, size, focus, button alignment, resizable, read-only, content-assist
 * options) to the form panel and any enclosing window. It then handles the content, buttons, xml
 * and dialog children in that order. Widgets come from the DialogFactory. This class decides where
 * each one goes: it recurses into containers, spreads column layouts over per-column containers
 * and fills grids from header and row elements. Results such as the focus id, taxonomy data,
 * dialog parameters and unhandled nodes stay in fields for callers to read afterwards. The form
 * panel, container, mode and other-XML list are expected to be set before parsing, and reset is
 * called between reuses.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.controller.toolbar.IToolbarController;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.client.window.X3Window;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;
import com.google.gwt.xml.client.impl.DOMParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogXmlParser implements XmlDialogConstants {

    private static final Logger LOG = Logger.getLogger(DialogXmlParser.class.getName());

    /**
     * Optional enclosing widget. When it is a Window or X3Window, the label, size and resizable
     * settings go to the window rather than the form panel. It is also the target that form
     * buttons dispatch their actions to.
     */
    private LayoutContainer container;
    /**
     * Form that receives the parsed content and buttons, plus data keys such as dialog_label,
     * dialog_height, dialog_width, focusId and dialog_resizable. parseDialogNode dereferences it
     * directly, so it has to be set through setFormPanel first.
     */
    private FormPanel m_formPanel;
    /**
     * Mode name passed to the factory for every component and button. It is also appended to the
     * condition_enabled_ and condition_visible_ attribute names that initConditionOnNode reads and
     * writes.
     */
    private String m_mode;
    /**
     * Forwarded to the factory before content is built. A root readonly attribute can switch it
     * on, but nothing in this class switches it back off.
     */
    private boolean m_readonlyLoading = false;
    /**
     * Nodes the parser did not turn into widgets. Content elements the factory could not build are
     * keyed by their id attribute. Unhandled root children are keyed by element name. Only the
     * first node per key is kept, and parserDialog replaces the map on every call.
     */
    private Map<String, Object> m_OtherNodes;
    private boolean m_isForcedReadOnly = false;
    private boolean m_isResizable = true;
    private boolean m_hasContent = false;
    private String m_focusFieldId;
    /**
     * Taxonomy definitions keyed by xml_taxo_name. A later xml node with the same name replaces
     * the earlier entry.
     */
    private Map<String, TaxoData> m_TaxoData;
    /**
     * Root attributes that parseDialogNode does not handle itself, stored as strings; rebuilt on
     * each dialog-node parse.
     */
    private Map<String, String>  m_dialogParameters;
    /**
     * Names of root children already consumed, used to exclude them from the unparsed-nodes pass.
     * Only reset creates a new list, so names accumulate across parses done without a reset.
     */
    private List<String> m_nodeNameAlreadyParsed;
    /**
     * When false, form buttons are not added to the panel. They are collected in a list stored
     * under the panel data key formButtons instead.
     */
    private boolean m_displayButtons = true; 
    /**
     * Caller-supplied list that receives the serialized text of the root's dialog child.
     */
    private List<String> m_OtherXmlContents;
    /**
     * Defaults to the shared factory instance; setDialogFactory can swap it before parsing.
     */
    private DialogFactory dialogFactory = DialogFactory.getInstance();;
    
    /**
     * Calls reset so the parsed-names list exists before the first parse.
     */
    public DialogXmlParser(){
        reset();
    }
    
    public void setDialogFactory(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }
    
    /**
     * Returns false only when the parsed document has no root element. XML syntax errors, and any
     * exception from the dialog, content, buttons or xml steps, are logged and rethrown as
     * X3InterfaceBuilderException. The order of steps matters: parseDialogNode sets m_isResizable
     * and the focus before they are used below, and the factory gets the read-only flag before any
     * content component is created.
     */
    public boolean parserDialog(String xmlContent) throws X3InterfaceBuilderException {
        // Replaced on every call so that content parsing can record failed components in a fresh
        // map.
        m_OtherNodes = new HashMap<String, Object>();
        Node rootNode = null;

        try {
            // parse xml
            StopWatch.start("parseDialog",LOG);
            Document doc = XMLParser.parse(xmlContent);
            rootNode = doc.getDocumentElement();

        } catch (DOMParseException dpe) {
            LOG.log(Level.SEVERE, "error while parsing xml content: ", dpe);
            throw new X3InterfaceBuilderException(dpe);
        } finally {
            // In a finally block so the timer is closed even when parsing throws.
            StopWatch.end("parseDialog", "create the Xml root");
        }
        if(rootNode==null) return false;

        // Parse the top form node (title, size, focus, buttons alignment)
        try {
            StopWatch.start("parseDialogNode",LOG);
            parseDialogNode(m_formPanel, rootNode);

        } catch (Exception e) {
            LOG.log(Level.SEVERE, "error while parsing dialog node: ", e);
            throw new X3InterfaceBuilderException(e);
        } finally {
            StopWatch.end("parseDialogNode", "parse the dialog Node");
        }

        // Only a true value has an effect. A false or missing readonly attribute leaves an earlier
        // setReadOnlyLoading(true) in force.
        m_isForcedReadOnly = XmlUtils.getBooleanAttribute(rootNode, "readonly");
        if (m_isForcedReadOnly) {
            setReadOnlyLoading(m_isForcedReadOnly);
        }
        // Passed here, ahead of the content step, because the factory creates every content widget
        // during parseContentNode.
        dialogFactory.setReadOnlyLoading(m_readonlyLoading);
        dialogFactory.setContentAssistanceOptions( XmlUtils.getAttribute(rootNode, "content_assist_title"), XmlUtils.getBooleanAttribute(rootNode, "has_browse_assist"),
                                                            XmlUtils.getBooleanAttribute(rootNode, "has_search_assist"), XmlUtils.getBooleanAttribute(rootNode, "has_favorites_assist"), 
                                                            XmlUtils.getBooleanAttribute(rootNode, "has_recent_assist"));

        // m_isResizable now holds whatever parseDialogNode read from the resizable attribute. It
        // is published on the form and applied to a Window container.
        m_formPanel.setData("dialog_resizable", m_isResizable);
        if (container != null && container instanceof Window) {
            ((Window) container).setResizable(m_isResizable);
        }

        // Set Content
        Node contentNode = XmlUtils.getNode(rootNode, "content");
        if (contentNode != null) {
            // Set before the content is parsed, so it is already true if parsing then throws.
            m_hasContent = true;
            try {
                StopWatch.start("parseContentNode",LOG);
                parseContentNode(m_formPanel, contentNode, true);
                // Recorded only after a successful parse; on failure the exception leaves the
                // method before this point.
                m_nodeNameAlreadyParsed.add("content");
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "error while parsing content node: ", e);
                throw new X3InterfaceBuilderException(e);
            } finally {
                StopWatch.end("parseContentNode", "parse the content Node");
            }
        }

        // Set buttons
        Node buttonsNode = XmlUtils.getNode(rootNode, "buttons");
        if (buttonsNode != null) {
            try {
                StopWatch.start("parseButtonsNode",LOG);
                // Buttons are built after the content, so the form's fields are in place when
                // buttons are added.
                parseButtonsNode(m_formPanel, buttonsNode);
                m_nodeNameAlreadyParsed.add("buttons");
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "error while parsing button node: ", e);
                throw new X3InterfaceBuilderException(e);
            } finally {
                StopWatch.end("parseButtonsNode", "parse the buttons Node");
            }
        }

        // Each xml child of the root describes one taxonomy and is read by parseTaxonomyNode.
        List<Node> xmlNodes = XmlUtils.getAllNodes(rootNode, "xml", false);
        // Created even when there are no xml nodes, so after a parse getTaxoData returns an empty
        // map rather than null.
        m_TaxoData = new HashMap<String, TaxoData>();
        if (!xmlNodes.isEmpty()) {
            try {
                StopWatch.start("parseTaxonomyNode",LOG);
                parseTaxonomyNode(m_formPanel, xmlNodes);
                m_nodeNameAlreadyParsed.add("xml");
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "error while parsing xml nodes for taxonomy: ", e);
                throw new X3InterfaceBuilderException(e);
            } finally {
                StopWatch.end("parseTaxonomyNode", "parse the taxonomay entries Node");
            }

        }

        Node dialogNode = XmlUtils.getNode(rootNode, "dialog");
        if (dialogNode != null) {
            try {
                // The dialog child is not built into widgets. Its serialized XML is appended to
                // the list given through setOtherXmlContent.
                m_OtherXmlContents.add(dialogNode.toString());
                m_nodeNameAlreadyParsed.add("dialog");
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "error while parsing button node: ", e);
                throw new X3InterfaceBuilderException(e);
            }
        }
      
        // Check other nodes
        StopWatch.start("unparsedNodes",LOG);
        // Root children whose names were not recorded as parsed. Each is kept under its element
        // name for callers to handle.
        List<Node> unparsedNodes = XmlUtils.getChildNodes(rootNode, m_nodeNameAlreadyParsed);

        for (Node node : unparsedNodes) {
            String key = node.getNodeName();
            // With several root children of the same name, only the first one is stored.
            if (!m_OtherNodes.containsKey(key))
                m_OtherNodes.put(key, node);
        }

        StopWatch.end("unparsedNodes");
        
        return true;

    }
    
    /**
     * Adds the buttons and separators of the node to the toolbar.
     */
    private void parseButtonsNode(ToolBar toolbar, Node node, Component container) throws X3InterfaceBuilderException {
        // Only element children named button or separator produce toolbar items; text nodes and
        // other elements are skipped. Each button gets the toolbar style, and its actions are
        // routed to the given container, which is the IToolbarController owning the toolbar.
        NodeList buttons = node.getChildNodes();
        for (int i = 0; i < buttons .getLength(); i++) {
            Node button = buttons .item(i);

            short type = button.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                if ("button".equals(button.getNodeName())) {
                    Button toolbarButton =  parseButtonNode(button, container);
                    toolbarButton.addStyleName("x3-toolbar-button");
                    toolbar.add(toolbarButton);
                }else if ("separator".equals(button.getNodeName())) {
                    toolbar.add(new SeparatorToolItem());
                }
            }   
        }
    }
    
    /**
     * Form variant: separators are ignored, and buttons dispatch to the class-level container
     * field. When buttons are hidden, the empty list is stored under formButtons before the loop
     * and filled afterwards. The data key therefore ends up holding every parsed button.
     */
    private void parseButtonsNode(FormPanel formPanel, Node node) throws X3InterfaceBuilderException {
        List<Button> buts = new ArrayList<Button>();
        if(!m_displayButtons) formPanel.setData("formButtons", buts);
        NodeList buttons = node.getChildNodes();
        for (int i = 0; i < buttons.getLength(); i++) {
            Node button = buttons.item(i);
            
            short type = button.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                if (button.getNodeName().equals("button")) {
                    Button but = parseButtonNode(button,container);;
                    if(!m_displayButtons) buts.add(but);
                    else formPanel.addButton(but);
                } 
            }           
        }
    }
    
    /**
     * Creates the button through the factory and copies its XML attributes onto it. The action,
     * event-action and native-action values are stored as data and also captured by the listeners.
     * A click and an Enter key press run the same dispatch. An IDialog container gets
     * doButtonAction. An IToolbarController gets the native action first, then the event action,
     * each only when non-empty. Any other container, or none, does nothing.
     */
    private Button parseButtonNode(Node button, final Component container) {

        // The component is created with skinning on and no dialog name; the cast assumes the
        // factory returns a Button for a button element.
        Button buttonWidget = (Button) dialogFactory.createComponent(button.getNodeName(), XmlUtils.getAllAttributes(button), button, m_mode, true, null);

        String typeButton = XmlUtils.getAttribute(button, "type");
        if (typeButton != null)
            buttonWidget.setType(typeButton);

        // The label text is set as HTML on the button.
        String label = XmlUtils.getAttribute(button, "label");
        if (label != null)
            buttonWidget.setHtml(label);

        String width = XmlUtils.getAttribute(button, "width");
        if (width != null)
            buttonWidget.setWidth(width);

        final String action = XmlUtils.getAttribute(button, "action");
        if (action != null)
            buttonWidget.setData("action", action);
        final String eventAction = XmlUtils.getAttribute(button, "event-action");
        if (eventAction != null)
            buttonWidget.setData("event-action", eventAction);
        final String nativeAction = XmlUtils.getAttribute(button, "native-action");
        if (nativeAction != null)
            buttonWidget.setData("native-action", nativeAction);
        String icon = XmlUtils.getAttribute(button, "icon");
        if (icon != null)
            buttonWidget.addStyleName(icon);
        
        // The data key is set only when the attribute is present. A missing attribute leaves no
        // enableOnFormValid key, which is different from a stored false.
        if (XmlUtils.getAttribute(button, "enableOnFormValid") != null)
            buttonWidget.setData("enableOnFormValid", XmlUtils.getBooleanAttribute(button, "enableOnFormValid"));
        
        buttonWidget.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                if (container != null) {
                    if (container instanceof IDialog) {
                        ((IDialog) container).doButtonAction(ce.getButton());
                    } else if (container instanceof IToolbarController) {
                        if (!StringUtils.isNullOrEmpty(nativeAction)) {
                            ((IToolbarController) container).handleNativeAction(nativeAction, ce.getButton());
                        }
                        if (!StringUtils.isNullOrEmpty(eventAction)) {
                            ((IToolbarController) container).handleAction(eventAction, ce.getButton());
                        }
                    }
                }
            }
        });
        // Keyboard activation with Enter follows the same dispatch rules as the click listener
        // above.
        new KeyNav<ButtonEvent>(buttonWidget) {
            public void onEnter(ButtonEvent ce) {
                if (container != null) {
                    if (container instanceof IDialog) {
                        ((IDialog) container).doButtonAction(ce.getButton());
                    } else if (container instanceof IToolbarController) {
                        if (!StringUtils.isNullOrEmpty(nativeAction)) {
                            ((IToolbarController) container).handleNativeAction(nativeAction, ce.getButton());
                        }
                        if (!StringUtils.isNullOrEmpty(eventAction)) {
                            ((IToolbarController) container).handleAction(eventAction, ce.getButton());
                        }
                    }
                }
            }
        };
        
        // The focus style is added here and removed again on blur, so only the focused button
        // carries x3-form-onenter.
        buttonWidget.addListener(Events.OnFocus, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                Button button = (Button) be.getSource();
                button.addStyleName("x3-form-onenter");
            }
        });

        buttonWidget.addListener(Events.OnBlur, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                Button button = (Button) be.getSource();
                button.removeStyleName("x3-form-onenter");
            }
        });
        
        String postAction = XmlUtils.getAttribute(button, "post_action");
        if (postAction != null)
            buttonWidget.setData("post_action", postAction);

        String className = XmlUtils.getAttribute(button, "class");
        // Applied after the icon, so a button can carry both the icon style and a custom class.
        if (className != null)
               buttonWidget.addStyleName(className);

        return buttonWidget;
    }

    /**
     * Parse DialogNode
     * @param node to parse represented by formPanel
     * @throws X3InterfaceBuilderException 
     */
    private void parseDialogNode(FormPanel formPanel, Node node) throws X3InterfaceBuilderException {
        // Collects the names of attributes handled explicitly below. Those are removed from the
        // attribute map at the end so they do not become dialog parameters.
        Set<String> alreadyUsedAttrs = new HashSet<String>();
        Map<String, Object> mapping = XmlUtils.getAllAttributes(node);

        // get the id
        alreadyUsedAttrs.add("id");
        String id = XmlUtils.getAttribute(node, "id");
        if (id != null) {
            formPanel.setId(id);
        }

        // get the label
        alreadyUsedAttrs.add("label");
        String label = XmlUtils.getAttribute(node, "label");
        // The raw label is stored as dialog_label, and an HTML-encoded copy is used for headings
        // and tooltips. With a Window container, the heading is set only if the window has none
        // yet, and the form's own header is hidden. Otherwise the form panel shows the heading
        // itself.
        if (label != null) {
            formPanel.setData("dialog_label", label);
            label = Format.htmlEncode(label);
            if (container != null && container instanceof Window) {
                String presetHeading = ((Window) container).getHeadingHtml();
                if (presetHeading == null || presetHeading.isEmpty()) {
                    ((Window) container).setHeadingHtml(label);
                }
                ((Window) container).getHeader().setToolTip(label);
                formPanel.setHeaderVisible(false);
            } else {
                formPanel.setHeadingHtml(label);
                formPanel.getHeader().setToolTip(label);
            }
        }

        // get the height
        alreadyUsedAttrs.add("height");
        String height = XmlUtils.getAttribute(node, "height");
        alreadyUsedAttrs.add("resizable");
        // Read before height and width because both use it to choose minimum sizes.
        m_isResizable = XmlUtils.getBooleanAttribute(node, "resizable");
        if (height != null) {
            formPanel.setData("dialog_height", height);
            // For an X3Window the height is the body height plus X3Window.HEADER_HEIGHT. For
            // example, height 400 on a non-resizable window sets both the minimum and the actual
            // height to 400 + HEADER_HEIGHT. A non-integer value makes Integer.parseInt throw,
            // which parserDialog wraps in X3InterfaceBuilderException.
            if (container != null && container instanceof X3Window) {
                if (m_isResizable)
                    ((X3Window) container).setMinHeight(100);
                else
                    ((X3Window) container).setMinHeight(Integer.parseInt(height) + X3Window.HEADER_HEIGHT);
                ((X3Window) container).setX3Height(Integer.parseInt(height) + X3Window.HEADER_HEIGHT);
            } else if (container != null && container instanceof Window) {
                // A plain Window uses the height as given. A resizable one gets a minimum height
                // of 100; a non-resizable one gets a minimum equal to the height itself.
                if (m_isResizable)
                    ((Window) container).setMinHeight(100);
                else
                    ((Window) container).setMinHeight(Integer.parseInt(height));              
                ((Window) container).setHeight(Integer.parseInt(height));
            } else {
                // Without a window the string is passed to the form unchanged, so CSS units are
                // accepted here.
                formPanel.setHeight(height);
            }
        }

        // get the width
        alreadyUsedAttrs.add("width");
        String width = XmlUtils.getAttribute(node, "width");
        if (width != null) {
            formPanel.setData("dialog_width", width);
            if (container != null && container instanceof X3Window) {
                // When resizable, the window may shrink to 100 px, but the form keeps a CSS
                // min-width equal to the declared width, for example width 600 gives min-width
                // 600px. When not resizable, the window's own minimum is the declared width.
                if (m_isResizable) {
                    ((X3Window) container).setMinWidth(100);
                    m_formPanel.setStyleAttribute("min-width", Integer.parseInt(width)+"px");
                } else
                    ((X3Window) container).setMinWidth(Integer.parseInt(width));
                ((X3Window) container).setX3Width(Integer.parseInt(width));
            } else if (container != null && container instanceof Window) {
                if (m_isResizable) {
                    ((Window) container).setMinWidth(100);
                    m_formPanel.setStyleAttribute("min-width", Integer.parseInt(width)+"px");
                } else
                    ((Window) container).setMinWidth(Integer.parseInt(width));
                ((Window) container).setWidth(Integer.parseInt(width));
            } else {
                formPanel.setWidth(width);
            }
        }

        // get the focus
        alreadyUsedAttrs.add("focus");
        // An empty focus attribute is treated as absent. Only a non-empty id is stored under
        // focusId.
        m_focusFieldId = XmlUtils.getAttribute(node, "focus");
        if (StringUtils.isNullOrEmpty(m_focusFieldId)) {
            m_focusFieldId = null;
        } else {
            m_formPanel.setData("focusId", m_focusFieldId);
        }

        // set button position
        boolean hasButtonsOnRight = false;
        alreadyUsedAttrs.add("buttons_right");
        String buttonsRight = XmlUtils.getAttribute(node, "buttons_right");
        if (buttonsRight != null) {
            hasButtonsOnRight = Boolean.parseBoolean(buttonsRight);
        }
        // Buttons default to the right, or to the left in right-to-left layouts.
        // buttons_right="true" forces them to the right even in RTL. In LTR, buttons_right="false"
        // still leaves them on the right.
        Style.HorizontalAlignment align = Style.HorizontalAlignment.RIGHT;
        if (HtmlUtils.isRTL()){
            align = Style.HorizontalAlignment.LEFT;
        }

        if (hasButtonsOnRight) {
            align = Style.HorizontalAlignment.RIGHT;
        }

        m_formPanel.setButtonAlign(align);

        for (String keyUsed : alreadyUsedAttrs) {
            mapping.remove(keyUsed);
        }

        // The remaining non-null attributes are copied onto the form data and into the dialog
        // parameters, but only where the form has no data under that key yet. For example, root
        // attribute foo="bar" becomes form data foo and parameter foo="bar". Existing form data
        // always wins.
        m_dialogParameters = new HashMap<String, String>();
        Iterator<Map.Entry<String, Object>> it = mapping.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            
            if(m_formPanel.getData(key) == null) {
                m_formPanel.setData(key, value);
                m_dialogParameters.put(key, value.toString());
            }
        }
    }

    /**
     * Builds one TaxoData per xml node from its attributes and nested data and defaults elements,
     * and stores it under its xml_taxo_name.
     */
    private void parseTaxonomyNode(Component container, List<Node> nodes) throws X3InterfaceBuilderException {
        if (this.m_TaxoData == null) {
            m_TaxoData = new HashMap<String, TaxoData>();
        }

        for (Node node : nodes) {
            String taxoName = XmlUtils.getAttribute(node, "xml_taxo_name");
            String levelCount = XmlUtils.getAttribute(node, "level_count");
            // Stays -1 when level_count is missing or not an integer, and then no per-level
            // attributes are read.
            int level = -1;
            if (levelCount != null) {
                try {
                    level = Integer.parseInt(levelCount);
                } catch (NumberFormatException e) {
                }
            }

            boolean isAsync = XmlUtils.getBooleanAttribute(node, "asynchronous");
            TaxoData taxoData = new TaxoData(taxoName, level, isAsync);

            if (isAsync) {
                taxoData.setSourceTaxo(XmlUtils.getAttribute(node, "src_taxo"));
            }

            // For level_count 2 this stores xml_taxo_level0, manual_sort0, xml_taxo_level1 and
            // manual_sort1. Values missing on the node are passed on as null.
            if (level > 0) {
                for (int i = 0; i < level; i++) {
                    String taxoLevel = XmlUtils.getAttribute(node, "xml_taxo_level" + i);
                    String manualSort = XmlUtils.getAttribute(node, "manual_sort" + i);
                    taxoData.addAttribute("xml_taxo_level" + i, taxoLevel);
                    taxoData.addAttribute("manual_sort" + i, manualSort);
                }
            }

            Node dataNode = XmlUtils.getNode(node, "data");
            if (dataNode != null) {
                // Deep copies, so the stored nodes are separate from the parsed document tree.
                dataNode = dataNode.cloneNode(true);
                taxoData.setData(dataNode);
            }

            Node defaultsNode = XmlUtils.getNode(node, "defaults");
            if (defaultsNode != null) {
                defaultsNode = defaultsNode.cloneNode(true);
                taxoData.setDefaults(defaultsNode);
            }

            m_TaxoData.put(taxoName, taxoData);
        }
    }

    /**
     * Uses -1 for all column arguments: no per-column item limit and no column filtering.
     */
    private void parseContentNode(Component container, Node node, boolean applySkin) throws X3InterfaceBuilderException {
        parseContentNode(container, node, -1, -1, -1, applySkin);
    }

    /**
     * Parse XML content from XML elements for the current Container. The
     * parameters nbItemByCol, offsetItem, nbCol are normaly used by the
     * ColumnContent mode.
     * @param container represented by {@link LayoutContainer} or {@link TabPanel}
     * @param node containing all information to build the widget
     * @param nbItemByCol is the total maximum items counter to parse
     * @param offsetItem is the offset to the first Item to consider
     * @param nbCol is the total number of column we get
     */
    private void parseContentNode(Component container, final Node node, int nbItemByCol, final int offsetItem, final int nbCol,
            boolean applySkin) throws X3InterfaceBuilderException {
    	// Builds one component per element child and places it in the container, then recurses
    	// into child containers. When nbCol is positive, this call builds only the children that
    	// belong to one column of a column layout. The column's ordinal is given by offsetItem.
    	LOG.finest("Container: "+ container.getId() + " for " + node.getNodeName() +
    			" Items by Col:"+nbItemByCol+" Offset: "+offsetItem);
        NodeList children = node.getChildNodes();
        final String dialogName = container.getId();
        /**
         * Here we have to store the count of complete Node Elements (Node
         * Element Type = 1)
         */
        int countType = -1;
        // store the counter of Items build
        int counter = 0;

        Component comp;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            short type = child.getNodeType();

            if (type == (short) 1) {
            	countType ++;
                int verif = -1;
                    
                // Column mode takes element indices offsetItem, offsetItem+nbCol,
                // offsetItem+2*nbCol and so on. For example, with 5 elements and 2 columns, column
                // 0 gets 0, 2, 4 and column 1 gets 1, 3. After nbItemByCol items have been taken,
                // the next matching element ends the call.
                if ( nbCol >0 ) {
                    // we splitted new columns which means that the calculated
                    // offset is now in effect only for the first Item of each
                	// Column This allows to deal with an ordered progress of
                	// this Parser
                	verif = counter * nbCol + offsetItem;
                	if ( countType < verif )
                		continue;

                	counter ++;

                    // Reduce of one the number of Items to built for this
                    // ColumnLayout
                    if (nbItemByCol == 0) {
                        return;
                    }

                    if (nbItemByCol != -1)
                        nbItemByCol--;
                }

                // recuperate node name
                String nodeName = child.getNodeName();

                // Children of a TabPanel are created without skin. Because the parameter itself is
                // changed, this also holds for every later sibling in this loop.
                if (container instanceof TabPanel) {
                    applySkin = false;
                }

                // A factory failure is logged and handled like a null result, so one bad element
                // leaves a gap in the form without aborting the whole dialog.
                try {
                    comp = dialogFactory.createComponent(nodeName, XmlUtils.getAllAttributes(child), child, m_mode, applySkin, dialogName);
                } catch (Exception e) {
                    String key = XmlUtils.getAttribute(child, "id");
                    LOG.log(Level.SEVERE, "Component " + nodeName + " with id "  + key + " could not be instantiated and will be missing from UI. ", e);
                    comp = null;
                }

                if (comp == null) {
                    // The unbuilt element is stored under its id attribute. A missing id gives a
                    // null key, which HashMap accepts, and only the first element per key is kept.
                    String key = XmlUtils.getAttribute(child, "id");

                    if (!m_OtherNodes.containsKey(key))
                        m_OtherNodes.put(key, child);
                } else {

                    // A grid wrapped in an AdapterField is filled from the element's header and
                    // content children.
                    if (comp instanceof AdapterField && ((AdapterField) comp).getWidget() instanceof SSBGrid) {
                        parseGridNode((SSBGrid<LabelledValueBean>) ((AdapterField) comp).getWidget(), child, m_mode);
                    } else if (comp instanceof TabPanel) {
                        // Each time a tab is selected, every component in that tab carrying the
                        // grid data key that wraps an SSBGrid gets its view refreshed and its size
                        // recalculated.
                        final Component component = comp;
                        comp.addListener(Events.Select, new Listener<TabPanelEvent>() {

                            public void handleEvent(TabPanelEvent be) {
                                List<Component> gridAdapters = ComponentUtils.getComponentsHavingDataKey( (Container)(((TabPanel) component).getSelectedItem()) , "grid");
                                for(Component gridComponent: gridAdapters){
                                    if (gridComponent instanceof AdapterField
                                            && ((AdapterField) gridComponent).getWidget() instanceof SSBGrid) {
                                        ((SSBGrid<LabelledValueBean>)((AdapterField) gridComponent).getWidget()).getView().refresh(true);
                                        DialogFactory.handleGridResize( (SSBGrid<LabelledValueBean>) ((AdapterField) gridComponent).getWidget());
                                    }
                                }
                            }
                        });
                    } else if (comp instanceof ToolBar && container instanceof IToolbarController) {
                        // The toolbar's buttons come from the element's children and dispatch to
                        // the controller, which also receives the toolbar. If the container is
                        // also a LayoutContainer, the toolbar is added to the layout below as
                        // well.
                        ToolBar toolbar = (ToolBar) comp;
                        this.parseButtonsNode(toolbar, child, container);
                        ((IToolbarController) container).setToolbar(toolbar);
                    }

                    if (container instanceof LayoutContainer) {
                    	// verif stays -1 outside column mode. Inside it, verif records the
                    	// element's index in the original child list.
                    	if ( verif!=-1 )
                    		comp.setData("container_column_index", verif);
                        Object layout = comp.getLayoutData();
                        FormData fd;
                        // The component's own FormData is kept when it has one; otherwise it fills
                        // the full width.
                        if (layout instanceof FormData) {
                            fd = (FormData) layout;
                        } else {
                            fd = new FormData("100%");
                        }
                        if (comp instanceof D2DualListField) {
                            // The dual list is placed in a 300px-high BorderLayout container with
                            // 10px margins instead of being added directly with its FormData.
                            LayoutContainer lc = new LayoutContainer(new BorderLayout());
                            BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
                            centerLayoutData.setMargins(new Margins(10));
                            ((LayoutContainer) container).add(lc, centerLayoutData);
                            lc.setHeight("300px");
                            lc.add(comp, new BorderLayoutData(Style.LayoutRegion.CENTER));
                        }
                        else if ( comp instanceof AdapterField && "html".equalsIgnoreCase(child.getNodeName())) {
                            // For an html element, the factory's AdapterField is not added. An
                            // Html widget built from the serialized child nodes of the element is
                            // added in its place.
                            Html htmlContent = new Html(child.getChildNodes().toString());
                            ((LayoutContainer) container).add(htmlContent);
                        }
                        else {
                            ((LayoutContainer) container).add(comp, fd);
                        }
                        LOG.finest("Component is added to the Container");
                    } else if (container instanceof TabPanel && comp instanceof TabItem) {
                        ((TabPanel) container).add((TabItem) comp);

                        LOG.finest("Component TabItem is added to the Container TabPanel");
                    }

                    // if component is a Container, recursive call on
                    // parseContentNode
                    if (comp instanceof Container) {

                        // Pushes a disabled or hidden state down into the element's descendants
                        // before they are built, so the factory sees the rewritten attributes.
                        initConditionOnNode(child);

                        // tricks to render AutoHeight correctly for TabItem
                        boolean isAdded = false;
                        if (comp instanceof LayoutContainer) {
                            if (comp instanceof TabItem) {
                            	LOG.finest("TabItem Sizing");
                                ((TabItem) comp).setAutoHeight(true);
                            } else if (comp instanceof FieldSet) {
                            	LOG.finest("FieldSet Sizing");
                                ((FieldSet) comp).setAutoHeight(true);
                            } else if (((LayoutContainer) comp).getLayout() instanceof ColumnLayout) {
                                // count defaults to 1, and a non-integer value is logged and also
                                // leaves 1. With count 0 or no element children, this block is
                                // skipped and the generic recursion below adds the children
                                // directly.
                                String count = XmlUtils.getAttribute(child, "count");
                                int colSize = 1;
                                if (count != null) {
                                    try {
                                        colSize = Integer.parseInt(count);
                                    } catch (NumberFormatException nfe) {
                                        LOG.log(Level.SEVERE,"Column content issue, count parse error");
                                    }
                                }
                                
                                LOG.finest("ColumnLayout with nbColumn: "+ colSize);
                                int totalColChildren = XmlUtils.countChildNodeType(child, Node.ELEMENT_NODE);
                                if ((colSize != 0) && (totalColChildren>0)) {
	                                // Example: 5 elements and count 2 give numPerCol 3 and
	                                // remaining 1, so column 0 may take up to 4 items and column 1
	                                // up to 3. The round-robin split still gives them 3 and 2.
	                                int numPerCol = (int) Math.ceil((double)totalColChildren / (double)colSize);
	                                int remaining = totalColChildren % colSize;
	
	                                List<LayoutContainer> colContainers = new ArrayList<LayoutContainer>();                            
	                                for (int j = 0; j < colSize; j++) {
	                                    if (j >= colContainers.size()) {
	                                        colContainers.add(new LayoutContainer(new FormLayout()));
	                                    }
	
	                                    LayoutContainer colContainer = colContainers.get(j);
	                                    colContainer.setData("container_column", true);
	                                    LOG.finest("Go deeper with Column LayoutContainer as container into " + child.getNodeName());
	
	                                    // Each column re-reads the same element with its own
	                                    // offset and stride, so items are dealt out across columns
	                                    // in document order.
	                                    parseContentNode(colContainer, child, numPerCol+remaining, j, colSize, applySkin);
	
	                                    if(remaining>0){
	                                    	remaining--;
	                                    }
	                                }
	
	                                // There is one ColumnData per declared width. Extra widths
	                                // beyond the column count are never used, because only the
	                                // column containers are iterated.
	                                List<ColumnData> colDatas = parseColumnData(child, colSize);
	                                for (int j = 0; j < colContainers.size(); j++) {
	                                    LayoutContainer colContainer = colContainers.get(j);
	                                    // Every column but the last gets a 10px gap toward the
	                                    // next one: padding-right in LTR, padding-left in RTL.
	                                    if(j!=colContainers.size()-1){
	                                    	if(HtmlUtils.isRTL()){
	                                    		colContainer.setStyleAttribute("padding-left", "10px");
	                                    	}else{
	                                    		colContainer.setStyleAttribute("padding-right", "10px");
	                                    	}
	                                    }
	                                    ((LayoutContainer) comp).add(colContainer, (LayoutData) colDatas.get(j));
	                                    colContainer.setAutoHeight(true);
	                                    LOG.finest("a Column LayoutContainer is added to the ColumnLayout");
	                                }
	
	                                // Marks the children as already placed, so the generic
	                                // recursion does not add them a second time straight into the
	                                // column layout.
	                                isAdded = true;
                                }
                            }
                        }

                        if (!isAdded && child.hasChildNodes()) {
                        	LOG.finest("Go deeper with component " + comp.getId() + " as container into " + child.getNodeName());
                            // Nested containers are parsed with the default -1 arguments, so the
                            // enclosing column filter does not carry into them.
                            parseContentNode(comp, child, applySkin);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without col_widths, every column gets an equal share, for example 3 columns give 1/3 each.
     * With col_widths "0.5,0.25" and 3 columns, the result is 0.5, 0.25 and a default ColumnData.
     * An unparseable entry is logged and becomes width 0.
     */
    private List<ColumnData> parseColumnData(Node columnNode, int columnSize) {
        List<ColumnData> colDatas = new ArrayList<ColumnData>();
        
        if (StringUtils.isNullOrEmptyTrimmed(XmlUtils.getAttribute(columnNode, "col_widths"))) {
            for (int i = 0; i < columnSize; i++) {
                colDatas.add(new ColumnData(1.0/columnSize));
            }
        } else {
            String[] widths = XmlUtils.getAttribute(columnNode, "col_widths").split(",");
            
            for (int i = 0; i < widths.length; i++) {
                double width = 0d;
                try {
                    width = Double.parseDouble(widths[i]);
                } catch (NumberFormatException nfe) {
                    LOG.log(Level.SEVERE,"Column widths parse error: " + widths[i]);
                }
                colDatas.add(new ColumnData(width));
            }
            
            for (int i = widths.length; i < columnSize; i++) {
                colDatas.add(new ColumnData());
            }
        }
        
        return colDatas;
    }
    
    /**
     * Parse the XML node of the Grid: the header columns, then each row with
     * its Cells to build local model Data, and hand them to the factory.
     * @param grid
     * @param nodeObj is the XML node of the Grid
     */
    private void parseGridNode(SSBGrid<LabelledValueBean> grid, Node nodeObj, String mode) {
    	// ID for the Table Index for the navigator
    	grid.setData("tabIndex", 0);

    	// The header is parsed first. The number of built column configs, which counts only
    	// columns with an id, bounds how many cells each row reads.
    	List<SSBColumnConfig> configs = parseGridHeader(grid, nodeObj, mode);
    	int columns = configs.size();

        Node content = XmlUtils.getNode(nodeObj, "content");
        // rows counts the row elements. The loop below takes up to that many element children of
        // content, whatever their names, and numbers them from 1.
        int rows = -1;
        if (content != null) {
            rows = XmlUtils.countChildNodeName(content, "row");
            LOG.finest("Rows: " + rows);
        }

        // Have to parse each row/cell of the grid (model)
        List<LabelledValueBean> dataContent = new ArrayList<LabelledValueBean>();
        if ((rows > 0) && (content != null)) {

            NodeList rowsNode = content.getChildNodes();

            int rowCounter = 1;
            for (int i = 0; i < rowsNode.getLength() && rowCounter <= rows; i++) {
                Node rowChild = rowsNode.item(i);

                short typeChild = rowChild.getNodeType();

                if (typeChild == Node.ELEMENT_NODE) {
					dataContent.add(parseGridCell(rowCounter, columns,
							rowChild));
                    rowCounter++;
                }
            }

        }

		// Called even when there is no content, in which case the grid gets an empty data list.
		dialogFactory.customizeGrid(grid, dataContent,
				configs, null);
    }


    /**
     * Parse the row of the node make for each row a LabelledValueBean with its according index
     * @param rowCounter indicate the row index to put in the LabelledValueBean
     * @param columns indicate the total columns number
     * @param nodeObj is the Node of table
     * @return LabelledValueBean of the row, with its index
     */
    private LabelledValueBean parseGridCell(int rowCounter, int columns, Node nodeObj) {
    	// The bean's two constructor arguments are both the 1-based row number as a string. Cells
    	// are read left to right with a 0-based column index, and element cells beyond the column
    	// count are ignored.
    	LabelledValueBean lbean = new LabelledValueBean(""+rowCounter,""+rowCounter);
    	
        NodeList cellsNode = nodeObj.getChildNodes();
        int colCounter = 0;
        for (int j = 0; j < cellsNode.getLength() && colCounter < columns; j++) {
            Node cellChild = cellsNode.item(j);

            short typeChild = cellChild.getNodeType();

            if (typeChild == Node.ELEMENT_NODE) {

                DialogFactory.createCell(lbean, rowCounter, colCounter,
                        XmlUtils.getAllAttributes(cellChild));

                colCounter++;
            }
        }
    	
    	return lbean;
    }


    /**
     * Parse the Header part of the table node, that contains the columns info.
     * @param grid
     * @param nodeObj is the node of the table to parse
     * @param mode is the current mode
     * @return the list of ColumnConfig built for the grid
     */
    private List<SSBColumnConfig> parseGridHeader(SSBGrid<LabelledValueBean> grid, Node nodeObj, String mode) {

    	// One set is shared by all columns and passed to every factory extraction call, so it
    	// accumulates names across columns.
    	Set<String> alreadyUsedAttrs = new HashSet<String>();
    	List<SSBColumnConfig> configs = new ArrayList<SSBColumnConfig>();
    	
    	
        Node header = XmlUtils.getNode(nodeObj, "header");
        int columns = -1;
        if (header != null) {
            // The count of col elements caps how many configs are built. A column without an id
            // produces no config and does not consume an index, so the next column takes its
            // index.
            columns = XmlUtils.countChildNodeName(header, "col");
            LOG.finest("Columns: " + columns);
        }

        boolean canOrder = false;
        // A can_order value on the grid has to be a Boolean, since it is cast directly.
        if (grid.getData("can_order") != null) {
            canOrder = (Boolean) grid.getData("can_order");

        }

        if ((columns > 0) && (header != null)) {

        	// Options of every column, kept to resolve the dependencies in a second pass
        	Map<String, Map<String, Object>> colOptions = new HashMap<String, Map<String, Object>>();
        	
            NodeList colsNode = header.getChildNodes();
            int colCounter = 0;
            for (int i = 0; i < colsNode.getLength() && colCounter < columns; i++) {
                Node colNode = colsNode.item(i);

                short typeChild = colNode.getNodeType();

                if (typeChild == Node.ELEMENT_NODE) {
                    String columnIndex = String.valueOf(colCounter);
                    Map<String, Object> mappingColAttrs = XmlUtils.getAllAttributes(colNode);

                    Map<String, Object> options = dialogFactory.extractGridOptions(
							mappingColAttrs, colNode, mode,
							alreadyUsedAttrs);

                    boolean asyncCol = MapUtils.getBooleanAttribute(options, "asynchronous");
                    // flag asynchronous columns on the grid
                    if (asyncCol) {
                        // Asynchronous columns are flagged on the grid under asynchronous_ plus
                        // the 0-based column index, for example asynchronous_2.
                        grid.setData("asynchronous_" + columnIndex, true);
                    }
                    // Build the options
                    String colId = MapUtils.getAttribute(options, "id");
                    if (colId != null) {
                    	// Options are kept by column id for the dependency pass. With a duplicate
                    	// id, both configs are built but only the later options remain in the map.
                    	colOptions.put(colId, options);
                    	configs.add( this.dialogFactory.createColumnConfig(colId, colCounter, options, DialogFactory.extractLabelColumn(mappingColAttrs, alreadyUsedAttrs),
                    	canOrder, alreadyUsedAttrs) );
                    	colCounter++;
                    }

                }
            }

            // Now update the flag relative to the attribute dependencies
            Iterator<String> it = colOptions.keySet().iterator();
            String colId,attrId;
            Map<String, Object> options;
            // Second pass over all columns, because a column may refer to one that appears later
            // in the header. For example, if column b has dependencies "a,c" and a is another grid
            // column, b gets hasInnerGridDependency. A column naming only itself does not. The ids
            // named in assistance_taxo_attrib_after and assistance_taxo_attrib_before mark those
            // columns with isGridTaxoLevelDeducted.
            while( it.hasNext() ){
            	colId=it.next();
            	options = colOptions.get(colId);

            	// hasGridInnerDep
                String dependencies = options.containsKey("dependencies")?(String)options.get("dependencies"):null;
                if(dependencies!=null){
	                // The list is split on commas without trimming, so "a, c" names the ids "a"
	                // and " c".
	                List<String> dependencyList = Arrays.asList(dependencies.split(","));
	                for(Iterator iterator = dependencyList.iterator(); iterator.hasNext(); ){
	                	attrId = (String)iterator.next();
	                	if(!colId.equals(attrId) && colOptions.containsKey(attrId)){
                			options.put("hasInnerGridDependency", Boolean.TRUE);
                			break;
	                	}
	                }
                }

                // isGridTaxoLevelDeducted
                String attribAfterId = options.containsKey("assistance_taxo_attrib_after")?(String)options.get("assistance_taxo_attrib_after"):null;
	            if(attribAfterId!=null && colOptions.containsKey(attribAfterId)){
	            	Map<String, Object> optionsAfter = colOptions.get(attribAfterId);
	            	if(optionsAfter!=null) optionsAfter.put("isGridTaxoLevelDeducted", Boolean.TRUE);
	            }

	            String attribBeforeId = options.containsKey("assistance_taxo_attrib_before")?(String)options.get("assistance_taxo_attrib_before"):null;
	            if(attribBeforeId!=null && colOptions.containsKey(attribBeforeId)){
	            	Map<String, Object> optionsBefore = colOptions.get(attribBeforeId);
	            	if(optionsBefore!=null) optionsBefore.put("isGridTaxoLevelDeducted", Boolean.TRUE);
	            }
            }


            // The ids come from a HashMap key set, so their order is not guaranteed to follow the
            // header order.
            grid.setData("colAttrIds", new ArrayList<String>(colOptions.keySet()));
            grid.setData("column_options", colOptions);
            grid.setData("mode", mode);
        }
        
        return configs;
    }


    
    /**
     * Initialize the node conditions (condition_visible* and condition_enabled*) for
     * each child Node of the passed Node.
     * 
     * @param node
     *            contains children Nodes.
     */
    private void initConditionOnNode(final Node node) {
       
        // The mode-specific flags default to true when absent. A general condition_visible or
        // condition_enabled expression is kept only when the matching advancedView_ flag is true.
        // Propagation happens only if the node is disabled or hidden in the current mode. For
        // example, in mode edit, condition_visible_edit="false" makes every descendant element
        // hidden in edit mode.
        boolean isEnabled = XmlUtils.getBooleanAttribute(node, "condition_enabled_" + m_mode, true);
        boolean isVisible = XmlUtils.getBooleanAttribute(node, "condition_visible_" + m_mode, true);
        boolean isAdvancedViewVisible = XmlUtils.getBooleanAttribute(node, "advancedView_visible", false);
        String conditionVisible = XmlUtils.getAttribute(node, "condition_visible");
        if (!isAdvancedViewVisible && !StringUtils.isNullOrEmpty(conditionVisible)) {
            conditionVisible = null;
        }

        boolean isAdvancedViewEnabled = XmlUtils.getBooleanAttribute(node, "advancedView_enabled", false);
        String conditionEnabled = XmlUtils.getAttribute(node, "condition_enabled");
        if (!isAdvancedViewEnabled && !StringUtils.isNullOrEmpty(conditionEnabled)) {
            conditionEnabled = null;
        }

        if ((!isEnabled || !isVisible) && node.hasChildNodes()) {
            initRecursiveConditionOnNode(node, isEnabled, isVisible, conditionEnabled, conditionVisible);
        }
    }

    /**
     * For each child node of the node passed as parameter, set the condition "condition_visible_" + m_mode and
     * "condition_enabled_" + m_mode to false if isVisible/isEnabled are false, and prefix the children's
     * condition_enabled/condition_visible with the given conditions.
     * 
     * @param node
     * @param isEnabled
     * @param isVisible
     * @param conditionAdvEnabled condition prepended to the children's condition_enabled
     * @param conditionAdvVisible condition prepended to the children's condition_visible
     */
    private void initRecursiveConditionOnNode(final Node node, final boolean isEnabled, final boolean isVisible, String conditionAdvEnabled, String conditionAdvVisible) {
        // Rewrites the attributes of all element descendants depth-first, in the DOM itself. A
        // kept condition is joined in front of the child's own condition, so X and Y become "X &&
        // Y". A child with no condition takes X alone.
        NodeList childNodes = node.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {

            Node childNode = childNodes.item(i);
            short type = childNode.getNodeType();
            if (type == Node.ELEMENT_NODE) {

                Element child = (Element) childNode;
                if (!isEnabled) {
                    // Only the false state is copied down; an enabled or visible parent never
                    // overrides a child's own setting.
                    child.setAttribute("condition_enabled_" + m_mode, String.valueOf(isEnabled));
                }
                if (!isVisible) {
                    child.setAttribute("condition_visible_" + m_mode, String.valueOf(isVisible));
                }
                
                if (!StringUtils.isNullOrEmpty(conditionAdvEnabled)) {
                    String condition = child.getAttribute("condition_enabled");
                    if (!StringUtils.isNullOrEmpty(condition)) {
                        child.setAttribute("condition_enabled", conditionAdvEnabled + " && " + condition);
                    } else {
                        child.setAttribute("condition_enabled", conditionAdvEnabled);
                    }
                }
                
                if (!StringUtils.isNullOrEmpty(conditionAdvVisible)) {
                    String condition = child.getAttribute("condition_visible");
                    if (!StringUtils.isNullOrEmpty(condition)) {
                        child.setAttribute("condition_visible", conditionAdvVisible + " && " + condition);
                    } else {
                        child.setAttribute("condition_visible", conditionAdvVisible);
                    }
                }

                if (childNode.hasChildNodes()) {
                    initRecursiveConditionOnNode(childNode, isEnabled, isVisible, conditionAdvEnabled, conditionAdvVisible);
                }
            }
        }
    }


	/**
	 * Parses a label document and returns its labels as a map. The root is used when it is named
	 * list-labels; otherwise a list-labels element is looked up beneath it. Returns null when no
	 * root name or no list-labels element is found. Malformed XML is rethrown as
	 * X3InterfaceBuilderException.
	 */
	public static Map<String, String> createLabels(String xmlLabels)
			throws X3InterfaceBuilderException {
		Node rootNode = null;

		try {
			// parse xml
			Document doc = XMLParser.parse(xmlLabels);
			rootNode = doc.getDocumentElement();
		} catch (DOMParseException dpe) {
			LOG.log(Level.SEVERE, "error while parsing xml labels: ", dpe);
			throw new X3InterfaceBuilderException(dpe);
		}

		if (rootNode == null || rootNode.getNodeName() == null) {
			return null;
		}
		Node nodeLabels = rootNode;
		if (!rootNode.getNodeName().equals("list-labels")) {
			nodeLabels = XmlUtils.findNode(rootNode,
					"list-labels", null, null, true);
		}
		if (nodeLabels == null) {
			return null;
		}
		return parseLabelsNode(nodeLabels);
	}
    	
	/**
	 * Maps each element child's name to the value of its first direct text node. Elements without
	 * a text child are left out, and a repeated name keeps the last value. For example,
	 * list-labels containing ok with text OK and an empty cancel element yields only ok=OK.
	 */
	public static Map<String, String> parseLabelsNode(Node node) {
		if (node == null) {
			return null;
		}

		Map<String, String> labelsMap = new HashMap<String, String>();

		NodeList listNode = node.getChildNodes();
		for (int i = 0; i < listNode.getLength(); i++) {
			Node nodeItem = listNode.item(i);
			short type = nodeItem.getNodeType();
			if (type == Node.ELEMENT_NODE) {
				String value = null;
				NodeList listChildNode = nodeItem.getChildNodes();
				for (int j = 0; j < listChildNode.getLength(); j++) {
					Node nodeTextItem = listChildNode.item(j);
					short typeTextItem = nodeTextItem.getNodeType();
					if (typeTextItem == Node.TEXT_NODE) {
						value = nodeTextItem.getNodeValue();
						break;
					}
				}

				if (value != null) {
					labelsMap.put(nodeItem.getNodeName(), value);
				}

			}
		}

		return labelsMap;
	}

	// Getters
	public String getFocusFieldId() {
		// The getters return the fields as they are, not copies. The taxonomy map and the
		// other-nodes map stay null until parserDialog has run, and the dialog parameters stay
		// null until the dialog node has been parsed.
		return m_focusFieldId;
	}

	public Map<String, TaxoData> getTaxoData() {
		return m_TaxoData;
	}
	
	public Map<String, String> getDialogParameters(){
		return m_dialogParameters;
	}

	public Map<String, Object> getOtherNodes() {
		return m_OtherNodes;
	}

	/**
	 * This is the live list, so names added by the caller also exclude those root children from
	 * later unparsed-node passes.
	 */
	public List<String> getNodeNameAlreadyParsed() {
		return m_nodeNameAlreadyParsed;
	}

	public boolean isForcedReadOnly() {
		return this.m_isForcedReadOnly;
	}

	public boolean isResizable() {
		return this.m_isResizable;
	}

	public boolean hasContent() {
		return this.m_hasContent;
	}
	
	// Setters
	public void setMode(String m_mode) {
		this.m_mode = m_mode;
	}

	/**
	 * Takes effect only if set before parserDialog, which forwards the value to the factory.
	 */
	public void setReadOnlyLoading(boolean m_readonlyLoading) {
		this.m_readonlyLoading = m_readonlyLoading;
	}

	public boolean isDisplayButtons() {
		return m_displayButtons;
	}

	/**
	 * Has to be set before parsing, because the button step reads it while building the form
	 * buttons.
	 */
	public void setDisplayButtons(boolean m_displayButtons) {
		this.m_displayButtons = m_displayButtons;
	}

	public void setContainer(LayoutContainer m_container) {
		this.container = m_container;
	}

	public void setFormPanel(FormPanel m_formPanel) {
		this.m_formPanel = m_formPanel;
	}

	public void reset() {
        // Clears only the per-dialog flags and the parsed-names list. Mode, read-only loading,
        // display-buttons, container and form panel keep their values, and the maps are replaced
        // by the next parserDialog instead.
        m_nodeNameAlreadyParsed = new ArrayList<String>();
        m_isForcedReadOnly = false;
        m_isResizable = true;
        m_hasContent = false;
        m_focusFieldId = null;
	}
	
	public void setOtherXmlContent(List<String> m_OtherXmlContents) {
		// The caller owns this list; parserDialog appends the dialog child's XML to it when one is
		// present.
		this.m_OtherXmlContents = m_OtherXmlContents;
		
	}
}
