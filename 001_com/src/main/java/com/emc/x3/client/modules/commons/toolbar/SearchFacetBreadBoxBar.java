/*
 * Shows the facets chosen in a search as a row of removable chips, and reports each removal to the
 * breadcrumb controller. pushFacets reads the selected nodes of a facet tree in the order they
 * were selected. It groups them in the categories map, which is keyed either by a joined hierarchy
 * path (structured groups) or by a plain facet name (single groups). updateBreadBoxBar then
 * rebuilds every widget from that map. Each click handler edits the map, redraws, and then passes
 * searchId with the removed name and value to the controller.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.controller.doclist.IBreadCrumbBarController;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SearchFacetBreadBoxBar extends LayoutContainer {
    /**
     * Receives handleFacetReset calls; it is set once in the constructor and used by both click
     * handlers.
     */
    private IBreadCrumbBarController controller;
    /**
     * Insertion order drives the display order; add methods remove and re-put an entry so that an
     * updated group moves to the end.
     */
    private LinkedHashMap<String, IFacetCategoryType> categories = new LinkedHashMap<>();
    private FlowPanel facetPanel = new FlowPanel();
    /**
     * A single Clear All label created once and reused; updateBreadBoxBar re-adds it only while
     * more than one group exists.
     */
    private InlineLabel clear;
    /**
     * Id of the facet node last passed to pushFacets, sent with every reset; it stays empty until
     * the first push.
     */
    private String searchId = "";

    /**
     * Bound to one chip; a null facetValue (from a group clear icon) means the whole group is to
     * be removed.
     */
    private class FacetClickHandler implements ClickHandler {
        private final String facetParentAttr;
        private final String facetName;
        private final String facetValue;

        public FacetClickHandler(String facetParentAttr, String facetName, String facetValue) {
            this.facetParentAttr = facetParentAttr;
            this.facetName = facetName;
            this.facetValue = facetValue;
        }
        @Override
        public void onClick(ClickEvent event) {
            // The map is edited and redrawn before the controller hears of the reset, so the bar
            // already reflects the removal.
            removeFacetValue(facetParentAttr, this.facetName, facetValue);
            updateBreadBoxBar();
            controller.handleFacetReset(searchId, this.facetName, this.facetValue);
        }
    }

    private class ClearAllClickHandler implements ClickHandler {
        @Override
        public void onClick(ClickEvent event) {
            // Create a facetAttrName parameter for the facet reset call
            String facetKeys = "";
            Set<String> facetKeySet = categories.keySet();
            if (facetKeySet.size() > 0) {
                for (String facetKey : facetKeySet) {
                    // Only the first "¬" segment of each key is kept, so a structured path "a¬b¬c"
                    // is reported as its root "a".
                    String[] rootFacetAttrName = facetKey.split("¬");
                    // Each root is prefixed with "¬", for example keys "a¬b" and "c" give "¬a¬c".
                    facetKeys = facetKeys.concat("¬")
                                         .concat(rootFacetAttrName[0]);
                }

                // Drops the leading separator, so the example becomes "a¬c"; "¬" has no regex
                // meaning, so replaceFirst matches it literally.
                if (!facetKeys.isEmpty())
                    facetKeys = facetKeys.replaceFirst("¬", "");

                // Null value asks the controller to reset the named facets as a whole rather than
                // single values.
                controller.handleFacetReset(searchId, facetKeys, null);
                clearAllFacets();
                updateBreadBoxBar();
            }
        }
    }

    /**
     * One instance serves as both hover handlers for a chip and swaps between two prebuilt HTML
     * strings.
     */
    private class MouseEventHandler implements MouseOverHandler, MouseOutHandler {
        private InlineLabel facetValue;
        private String innerHtmlGrey;
        private String innerHtmlRed;

        public MouseEventHandler(InlineLabel facetValue, String innerHtml) {
            this.facetValue = facetValue;
            this.innerHtmlGrey = innerHtml;
            // The red variant differs only in the remove glyph's colour class.
            this.innerHtmlRed = innerHtml.replace("x3-search-facet-remove-facet-color", "x3-search-facet-remove-facet-color-red");
        }
        @Override
        public void onMouseOut(MouseOutEvent event) {
            facetValue.getElement().setInnerHTML(innerHtmlGrey);
        }
        @Override
        public void onMouseOver(MouseOverEvent event) {
            facetValue.getElement().setInnerHTML(innerHtmlRed);
        }
    }

    public SearchFacetBreadBoxBar(IBreadCrumbBarController controller) {
        // The facet panel is this container's only child; the Clear All label is added into it,
        // not beside it.
        facetPanel.addStyleName("x3-search-facet-container");
        add(facetPanel);
        this.controller = controller;

        clear = new InlineLabel();
        clear.setText("Clear All");
        clear.addStyleName("x3-search-facet-clear");
        clear.addStyleName("x3-search-facet-spacing");
        clear.addClickHandler(new ClearAllClickHandler());
    }

    public void clearAllFacets() {
        categories.clear();
    }

    /**
     * Records with a non-empty parent path go into a structured group under that path, and all
     * others go into a single group keyed by facetName. A pair that is already present is skipped
     * by the category's own check, so repeated records from pushFacets add nothing.
     */
    private void addFacetNameAndValue(String parentAttrName, String facetName, String facetValue, String facetNameLabel, String facetValueLabel) {
        if (!StringUtils.isNullOrEmptyTrimmed(parentAttrName)) {
            if (!categories.containsKey(parentAttrName)) {
                categories.put(parentAttrName, new StructuredFacetCategory(facetName, facetNameLabel, facetValue, facetValueLabel));
            } else {
                // A path key that already holds a single group is not merged; the value is added
                // through the single-facet path instead.
                IFacetCategoryType  cType = categories.get(parentAttrName);
                if (cType instanceof StructuredFacetCategory) {
                    StructuredFacetCategory category = (StructuredFacetCategory) categories.get(parentAttrName);
                    if (!category.containsValue(facetName, facetValue)) {
                        // Removing before re-putting moves the changed group to the end of the
                        // LinkedHashMap, so it renders last.
                        categories.remove(parentAttrName);
                        category.addFacetNameAndValue(facetName, facetValue, facetNameLabel, facetValueLabel);
                        categories.put(parentAttrName, category);
                    }
                } else {
                    addSingleFacetFacetValue(facetName, facetNameLabel, facetValue, facetValueLabel);
                }
            }
        } else {
            addSingleFacetFacetValue(facetName, facetNameLabel, facetValue, facetValueLabel);
        }
    }

    private void addSingleFacetFacetValue(String facetName, String facetNameLabel, String facetValue, String facetValueLabel) {
        // A new, non-blank name starts a group. Otherwise the existing entry is cast to
        // SingleFacetCategory and gets the value unless it already has it.
        if ((!StringUtils.isNullOrEmptyTrimmed(facetName)) && (!categories.containsKey(facetName))) {
            categories.put(facetName, new SingleFacetCategory(facetNameLabel, facetValue, facetValueLabel));
        } else {
            SingleFacetCategory category = (SingleFacetCategory) categories.get(facetName);
            if (!category.contains(facetValue)) {
                categories.remove(facetName);
                category.addFacetValue(facetValue, facetValueLabel);
                categories.put(facetName, category);
            }
        }
    }

    /**
     * Replaces all current state with the selection described by the given node and redraws.
     */
    public void pushFacets(Node facets) {
        searchId = facets.getId();
        categories.clear();
        // Keyed by selection order, so ascending keys are the order the user picked facets. A
        // repeated facetSelectAt keeps only the later child index.
        TreeMap<Integer, Integer> selectionToIndexMap =  new TreeMap<Integer, Integer>();

        // Serially iterate over each node in the facet node. We want to gather nodes that have a facetSelectAt
        // value that is != -1. That means the facet is a part of search criteria.

        for (int i = 0; i < facets.getNodes().size(); i++) {
            int selectedAt = facets.getNodes().get(i).getFacetSelectAt();
            if (selectedAt != -1) {
                selectionToIndexMap.put(selectedAt, i);
            }
        }

        // Now we have an ordered(num.ordered) map of indexes of the selected facets. Iterate over
        // these selected facets from the end, build up the full hierarchical multi-valued facet terms and create
        // necessary representation models for them.

        Integer[] indices = selectionToIndexMap.values().toArray(new Integer[selectionToIndexMap.size()]);

        Set<Integer> selectedIndexList = new HashSet<>();

        LinkedList<String> finalFacetOrdering = new LinkedList<>();

        // Walks the selections from the newest back to the oldest.
        for (int i = indices.length - 1; i >= 0; i--) {
            int index = indices[i];

            Node lastFacet = facets.getNodes().get(index);
            // The level says how many preceding sibling nodes are this facet's ancestors; level 0
            // means a flat facet with an empty path.
            int indent = lastFacet.getFacetLevel();
            String parentNodeAttrName = "";

            // Joins the second "¬" segment of the ids of nodes index-indent through index. For
            // example, indent 2 at index 5 joins nodes 3, 4 and 5 into "a¬b¬c" after the leading
            // "¬" is stripped.
            if (indent != 0) {
                for (int j = indent; j >= 0; j--) {
                    int parentNodeIndex = index - j;
                    Node node = facets.getNodes().get(parentNodeIndex);
                    String facetName = node.getId().split("¬")[1];
                    parentNodeAttrName = parentNodeAttrName.concat("¬")
                                                           .concat(facetName);
                }
                parentNodeAttrName = parentNodeAttrName.replaceFirst("¬", "");
            }

            LinkedList<String> multiValueOrdering = new LinkedList<>();
            for (int j = indent; j >= 0; j--) {
                int parentNodeIndex = index - j;
                Node node = facets.getNodes().get(parentNodeIndex);

                // An ancestor shared by several selections is read only once, tracked by its child
                // index in selectedIndexList.
                if (!selectedIndexList.contains(parentNodeIndex)) {
                    String facetName = node.getId().split("¬")[1];
                    String facetNameLabel = node.getLabel();
                    List<Node> valueNodes = node.getNodes();
                    for (int k = 0; k < valueNodes.size(); k++) {
                        Node valueNode = valueNodes.get(k);
                        // Only child nodes of this type are chosen values; their third "¬" id
                        // segment is the value key.
                        if (valueNode.getType().equals("d2_selected_facet_value")) {
                            String facetValue = valueNode.getId().split("¬")[2];
                            String facetValueLabel = valueNode.getLabel();
                            // Packs one value as path¦name¦value¦nameLabel¦valueLabel¦; the
                            // trailing separator leaves an empty sixth field.
                            multiValueOrdering.add(parentNodeAttrName + "¦" + facetName + "¦" + facetValue + "¦"  + facetNameLabel + "¦" + facetValueLabel + "¦");
                        }
                    }
                    selectedIndexList.add(parentNodeIndex);
                }

                // The whole list gathered so far for this selection is appended in reverse after
                // each ancestor step.
                for (int q = multiValueOrdering.size() - 1; q >= 0; q--) {
                    finalFacetOrdering.add(multiValueOrdering.get(q));
                }
            }
        }


        // Reading the list backwards restores oldest-first order before the values are added,
        // which sets the group order in the LinkedHashMap.
        for (int i = finalFacetOrdering.size() - 1; i >= 0; i--) {
            // The -1 limit keeps trailing empty fields, so index 4 exists even when a label is
            // empty. "¦a¦v¦A¦V¦" splits to ["", "a", "v", "A", "V", ""], and its empty path sends
            // it to a single group.
            String[] facetStrings = finalFacetOrdering.get(i).split("¦", -1);
            addFacetNameAndValue(facetStrings[0], facetStrings[1], facetStrings[2], facetStrings[3], facetStrings[4]);
        }

        updateBreadBoxBar();
    }


    /**
     * A known path with a blank facet name drops the whole structured group. Otherwise one
     * name/value pair is removed from it, or the call falls back to the single-facet lookup by
     * name.
     */
    private void removeFacetValue(String parentAttrName, String facetName, String facetValue) {
        if (!StringUtils.isNullOrEmptyTrimmed(parentAttrName) && categories.containsKey(parentAttrName)) {
            if (StringUtils.isNullOrEmptyTrimmed(facetName)) {
                categories.remove(parentAttrName);
            } else {
                IFacetCategoryType  cType = categories.get(parentAttrName);
                if (cType instanceof StructuredFacetCategory) {
                    StructuredFacetCategory category = (StructuredFacetCategory) categories.get(parentAttrName);
                    if (category.containsValue(facetName, facetValue)) {
                        category.removeFacetNameAndValue(facetName, facetValue);
                    }
                } else {
                    removeSingleFacetValue(facetName, facetValue);
                }
            }
        } else {
            removeSingleFacetValue(facetName, facetValue);
        }
    }


    private void removeSingleFacetValue(String facetName, String facetValue) {
        // A null or empty value (sent by a group clear icon) removes the whole group. Otherwise
        // one value is removed, and the group goes too once its value map is empty.
        if (StringUtils.isNullOrEmpty(facetValue)) {
            categories.remove(facetName);
        } else {
            SingleFacetCategory singleCategory = (SingleFacetCategory) categories.get(facetName);
            singleCategory.removeFacetValue(facetValue);
            if (singleCategory.getValueMap()
                              .size() == 0) {
                categories.remove(facetName);
            }
        }
    }

    /**
     * Rebuilds the panel from the map on every call, so widgets and handlers never outlive a
     * change to the map.
     */
    public void updateBreadBoxBar() {
        facetPanel.clear();

        for (Map.Entry<String, IFacetCategoryType> entry : categories.entrySet()) {

            IFacetCategoryType  cType = entry.getValue();

            if (cType instanceof StructuredFacetCategory){
                String parentAttrName = entry.getKey();
                StructuredFacetCategory category = (StructuredFacetCategory) entry.getValue();

                // Wrapper panel for facet name + facet values
                FlowPanel labelValuePair = new FlowPanel();
                labelValuePair.addStyleName("x3-search-facet-label-value-pair");

                InlineLabel facetContainer = new InlineLabel();
                facetContainer.addStyleName("x3-search-facet-group");
                facetContainer.addStyleName("x3-search-facet-spacing");
                labelValuePair.add(facetContainer);

                facetPanel.add(labelValuePair);

                // The first inner category supplies the group heading, and its key becomes the
                // facet name used by the group clear icon.
                int categoryCounter = 0;
                String rootFacetAttrName = "";
                for (Map.Entry<String, SingleFacetCategory> structCat : category.getCategories().entrySet()) {
                    SingleFacetCategory singleCat = structCat.getValue();
                    if (categoryCounter == 0) {
                        facetContainer.setText(singleCat.getFacetNameLabel());
                        rootFacetAttrName = structCat.getKey();
                    }
                    int valueCounter = 0;
                    for (Map.Entry<String, String> valueLabelMap : singleCat.getValueMap()) {
                        InlineLabel facetValue = new InlineLabel();
                        facetValue.addStyleName("x3-search-facet-value");

                        String facetNameLabel = "";
                        // Every inner category after the first labels its first value inline as
                        // "Name : value", so the hierarchy stays readable.
                        if ((categoryCounter != 0) && (valueCounter == 0)) {
                            facetNameLabel = "<span class=\"x3-search-facet-structured-facet\">" + SafeHtmlUtils.htmlEscape(singleCat.getFacetNameLabel()) + " :&nbsp;&nbsp;</span>";
                        }
                        String facetRemoveMarkup =
                                WebFontUtils.getMarkup("menuRemoveX", "x3-search-facet-remove-facet-color");
                        facetRemoveMarkup = facetRemoveMarkup.replace("d2-menu-glyph", "");
                        // Labels are escaped before being put into innerHTML, while the icon
                        // markup is inserted as is.
                        String innerHtml = facetNameLabel + SafeHtmlUtils.htmlEscape(valueLabelMap.getValue()) + "&nbsp;&nbsp;" + facetRemoveMarkup;
                        MouseEventHandler handler = new MouseEventHandler(facetValue, innerHtml);
                        facetValue.getElement().setInnerHTML(innerHtml);

                        facetValue.addClickHandler(new FacetClickHandler(parentAttrName, structCat.getKey(), valueLabelMap.getKey()));
                        facetValue.addMouseOverHandler(handler);
                        facetValue.addMouseOutHandler(handler);
                        facetValue.getElement().getStyle().setCursor(
                                Style.Cursor.POINTER);

                        // The first chip sits beside the heading. The last chip of the last inner
                        // category is wrapped with the group clear icon, and the rest flow loose.
                        // With only one chip in total, the first branch wins and no clear icon is
                        // added.
                        if (valueCounter == 0 && categoryCounter == 0) {
                            facetValue.addStyleName("x3-facet-first-value");
                            facetValue.addStyleName("x3-search-facet-spacing");
                            labelValuePair.add(facetValue);
                        } else if (valueCounter == singleCat.size() - 1 && categoryCounter == category.getCategories().size() - 1) {
                            FlowPanel valueClearPair = new FlowPanel();
                            valueClearPair.addStyleName("x3-facet-value-clear-pair");
                            valueClearPair.add(facetValue);
                            valueClearPair.add(createClearFacetGroupLabel(parentAttrName, rootFacetAttrName));
                            facetPanel.add(valueClearPair);

                        } else {
                            facetPanel.add(facetValue);
                        }
                        valueCounter++;
                    }

                    categoryCounter++;

                }
            } else if (cType instanceof SingleFacetCategory){
                SingleFacetCategory category = (SingleFacetCategory) entry.getValue();

                // Wrapper panel for facet name + facet values
                FlowPanel labelValuePair = new FlowPanel();
                labelValuePair.addStyleName("x3-search-facet-label-value-pair");

                InlineLabel facetContainer = new InlineLabel();
                facetContainer.addStyleName("x3-search-facet-group");
                facetContainer.addStyleName("x3-search-facet-spacing");
                facetContainer.setText(category.getFacetNameLabel());
                labelValuePair.add(facetContainer);

                facetPanel.add(labelValuePair);

                int index = 0;
                for (Map.Entry<String, String> valueLabelMap : category.getValueMap()) {
                    InlineLabel facetValue = new InlineLabel();
                    facetValue.addStyleName("x3-search-facet-value");

                    // A lone value is shown as plain text with no remove glyph or handlers, so the
                    // group clear icon is its only way out.
                    if (category.size()==1) {
                        facetValue.getElement().setInnerHTML(SafeHtmlUtils.htmlEscape(valueLabelMap.getValue()));
                        facetValue.addStyleName("x3-facet-first-value");
                        facetValue.addStyleName("x3-search-facet-spacing");
                        facetValue.addStyleName("x3-search-facet-value-right-padding");
                        labelValuePair.add(facetValue);
                        labelValuePair.add(createClearFacetGroupLabel("", entry.getKey()));
                    } else {
                        String facetRemoveMarkup =
                                WebFontUtils.getMarkup("menuRemoveX", "x3-search-facet-remove-facet-color");
                        facetRemoveMarkup = facetRemoveMarkup.replace("d2-menu-glyph", "");
                        String innerHtml = SafeHtmlUtils.htmlEscape(valueLabelMap.getValue()) + "&nbsp;&nbsp;" + facetRemoveMarkup;
                        MouseEventHandler handler = new MouseEventHandler(facetValue, innerHtml);
                        facetValue.getElement().setInnerHTML(innerHtml);

                        facetValue.addClickHandler(new FacetClickHandler("", entry.getKey(), valueLabelMap.getKey()));
                        facetValue.addMouseOverHandler(handler);
                        facetValue.addMouseOutHandler(handler);
                        facetValue.getElement().getStyle().setCursor(
                                Style.Cursor.POINTER);

                        // Same layout as structured groups: the first chip goes with the heading,
                        // the last is paired with the clear icon, and middle ones flow loose.
                        if (index == 0) {
                            facetValue.addStyleName("x3-facet-first-value");
                            facetValue.addStyleName("x3-search-facet-spacing");
                            labelValuePair.add(facetValue);
                        } else if (index == category.size() - 1) {
                            FlowPanel valueClearPair = new FlowPanel();
                            valueClearPair.addStyleName("x3-facet-value-clear-pair");
                            valueClearPair.add(facetValue);
                            valueClearPair.add(createClearFacetGroupLabel("", entry.getKey()));
                            facetPanel.add(valueClearPair);

                        } else {
                            facetPanel.add(facetValue);
                        }
                    }
                    index++;
                }
            }
        }

        // Clear All appears only with two or more groups; with one, that group's own clear icon
        // does the same job.
        if (categories.size()>1) {
            facetPanel.add(clear);
        }

        // Past 60 pixels of content, the panel scrolls to the bottom so the newest chips stay in
        // view.
        if (facetPanel.getElement().getScrollHeight() > 60) {
            facetPanel.getElement().setScrollTop(
                    facetPanel.getElement().getScrollHeight());
        }
    }

    /**
     * Builds the circular remove icon for a whole group, whose handler passes a null value.
     */
    private InlineLabel createClearFacetGroupLabel(String parentAttrName, String facetName) {
        InlineLabel clearFacetGroup = new InlineLabel();
        clearFacetGroup.addStyleName("x3-facet-deselect");

        String removeFontIcon =
                WebFontUtils.getMarkup("menuRemoveCircle", "x3-search-facet-remove-category-color");
        // Strips that class name out of the generated icon markup before inserting it.
        removeFontIcon = removeFontIcon.replace("d2-menu-glyph", "");
        clearFacetGroup.getElement().setInnerHTML(removeFontIcon);
        clearFacetGroup.getElement().getStyle().setCursor(
                Style.Cursor.POINTER);
        clearFacetGroup.addClickHandler(new FacetClickHandler(parentAttrName, facetName, null));
        return clearFacetGroup;
    }

}
