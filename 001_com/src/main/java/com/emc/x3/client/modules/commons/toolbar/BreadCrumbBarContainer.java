/*
 * Holds two breadcrumb-style toolbars and shows at most one at a time as the container's sole
 * child. Each toolbar is tagged with a ToolBarTypes value so setToolBarInUse can tell which one is
 * currently added. Switching removes the current child, adds the other one and lays the container
 * out again. Other methods pass straight through to the filter or facet bar whether or not that
 * bar is attached, and showToolBarInUse shows or hides whichever child is present.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.controller.doclist.IBreadCrumbBarController;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

public class BreadCrumbBarContainer extends LayoutContainer{

   public enum ToolBarTypes{
      BREAD_CRUMB,
      SEARCH_FACET,
   }

   private final FilterBreadCrumbBarContainer  filterBreadCrumbBar;
   private final SearchFacetBreadBoxBar        facetBreadBoxBar;
   // data key under which each toolbar stores its ToolBarTypes value
   private final String TBTYPE = "tbtype";

   public BreadCrumbBarContainer(IBreadCrumbBarController controller,Listener<ComponentEvent> listenerVisible){
      filterBreadCrumbBar = new FilterBreadCrumbBarContainer(controller,listenerVisible);
      filterBreadCrumbBar.setData(TBTYPE,ToolBarTypes.BREAD_CRUMB);
      facetBreadBoxBar = new SearchFacetBreadBoxBar(controller);
      facetBreadBoxBar.setData(TBTYPE,ToolBarTypes.SEARCH_FACET);
      // Show and hide events of the facet bar go to the same listener that is handed to the filter
      // bar.
      facetBreadBoxBar.addListener(Events.Show,listenerVisible);
      facetBreadBoxBar.addListener(Events.Hide,listenerVisible);
   }

   public void updateBreadCrumb(Item item){
      filterBreadCrumbBar.addCrumb(item);
   }

   public boolean hasToolbar(ToolBarTypes type){
      int count = getItemCount();
      for(int i=0;i<count;i++){
         // Enum constants are singletons, so an identity check is enough; an untagged child gives
         // null and never matches.
         ToolBarTypes tbt = getItem(i).getData(TBTYPE);
         if(tbt==type){
            return true;
         }
      }
      return false;
   }

   public void setToolBarInUse(ToolBarTypes type){
      int count = getItemCount();
      // Expects at most one child; with assertions enabled, a second child fails here.
      if(count > 1){
         assert count < 2;
      }
      // If the requested bar is already the child, the remove, add and relayout steps are skipped.
      if(hasToolbar(type)){
         return;
      }
      removeAll();
      switch(type){
         case SEARCH_FACET:
            add(facetBreadBoxBar);
            break;
         case BREAD_CRUMB:
            add(filterBreadCrumbBar);
            break;
      }
      repaint();
      // Forces a layout so the newly added bar is sized right away.
      layout(true);
   }

   public void showToolBarInUse(boolean showToolBar){
      // Until setToolBarInUse has been called there is no child, so nothing is shown or hidden.
      if(getItems().size() > 0){
         if(showToolBar){
            getItem(0).show();
         } else{
            getItem(0).hide();
         }
      }
   }

   public void updateFacetBreadBox(){
      facetBreadBoxBar.updateBreadBoxBar();
   }

   public void clearAllFacets(){
      facetBreadBoxBar.clearAllFacets();
   }

   public void layoutBreadCrumbBar(){
      filterBreadCrumbBar.forceLayout();
   }

   public void setAsFirstItem(ToolBar toolbar){
      filterBreadCrumbBar.insertAsFirst(toolbar);
   }

   public void pushFacets(Node facets){
      facetBreadBoxBar.pushFacets(facets);
   }
}
