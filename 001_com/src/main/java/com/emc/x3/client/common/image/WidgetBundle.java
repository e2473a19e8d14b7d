/*
 * Declares the widget thumbnail images as a GWT ClientBundle: each method maps one widget key to a
 * PNG in the widget images folder, and GWT generates the implementation, usually obtained through
 * GWT.create, that returns those images as ImageResource objects. The interface holds no state,
 * and a caller picks a thumbnail by calling the method for a widget. Several methods point at the
 * same file, so editing one image can change more than one thumbnail.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface WidgetBundle extends ClientBundle {

   /**
    * Shares its source file with d2PDFViewer further down, so both methods return the same
    * picture; giving one of them a new file is what tells them apart.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_PDFview_Thumb.png")
   ImageResource d2BravaCSRViewer();

   /**
    * This file name has no underscore before Thumb, unlike the other names here; the path must
    * match the real file exactly or the GWT compile fails to find it.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_BravaEnterpriseWidgetThumb.png")
   ImageResource d2BravaEnterpriseViewer();

   @Source("com/emc/x3/client/resources/images/widget/D2_RepoBrowser_Thumb.png")
   ImageResource x3Browser();

   @Source("com/emc/x3/client/resources/images/widget/D2_Gallery_Thumb.png")
   ImageResource x3Docgallery();

   @Source("com/emc/x3/client/resources/images/widget/D2_Doclist_Thumb.png")
   ImageResource x3Doclist();

   @Source("com/emc/x3/client/resources/images/widget/D2_Dump_Thumb.png")
   ImageResource x3Dump();

   @Source("com/emc/x3/client/resources/images/widget/D2_Favorites_Thumb.png")
   ImageResource x3Favorites();

   @Source("com/emc/x3/client/resources/images/widget/D2_Properties_Thumb.png")
   ImageResource x3Properties();

   @Source("com/emc/x3/client/resources/images/widget/D2_Preview_Thumb.png")
   ImageResource x3Thumbnail();

   /**
    * Uses the same file as x3AdminUsers below, so the two methods render an identical thumbnail.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_AdminUsers_Thumb.png")
   ImageResource x3Users();

   @Source("com/emc/x3/client/resources/images/widget/D2_External_Thumb.png")
   ImageResource x3External();

   /**
    * Same file as x3Users above; replacing the image changes both thumbnails at once.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_AdminUsers_Thumb.png")
   ImageResource x3AdminUsers();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_AdminGroups_Thumb.png")
   ImageResource x3AdminGroups();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_SavedSearches_Thumb.png")
   ImageResource x3Search();

   @Source("com/emc/x3/client/resources/images/widget/D2_CenterStage_Thumb.png")
   ImageResource x3CenterStage();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_vDoc_Thumb.png")
   ImageResource x3VirtualDoc();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_AdvPubEditor_Thumb.png")
   ImageResource d2Publication();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Snapshots_Thumb.png")
   ImageResource d2Snapshots();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_AJAXhub_Thumb.png")
   ImageResource x3OpenAjaxHub();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_QuickSearch_Thumb.png")
   ImageResource x3QuickSearch();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Query_Thumb.png")
   ImageResource x3SearchForm();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Location_Thumb.png")
   ImageResource x3Locations();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Renditions_Thumb.png")
   ImageResource x3Renditions();

   @Source("com/emc/x3/client/resources/images/widget/D2_Retentions_Thumb.png")
   ImageResource x3Retentions();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Markups_Thumb.png")
   ImageResource x3Markups();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Relations_Thumb.png")
   ImageResource x3Relations();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Versions_Thumb.png")
   ImageResource x3Versions();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Audits_Thumb.png")
   ImageResource x3Audits();
   
   /**
    * The task thumbnails from here through x3TaskPerformers each have their own file, so any of
    * them can be replaced on its own.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskList_Thumb.png")
   ImageResource x3Tasks();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskAttachments_Thumb.png")
   ImageResource x3TaskAttachment();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskDetails_Thumb.png")
   ImageResource x3TaskDetails();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskFolders_Thumb.png")
   ImageResource x3TaskFolders();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskNotes_Thumb.png")
   ImageResource x3TaskNotes();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskPerformers_Thumb.png")
   ImageResource x3TaskPerformers();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Checkout_Thumb.png")
   ImageResource x3CheckoutDocument();
   
   /**
    * Points at the task overview file, which is a different file from the one behind
    * x3TaskOverview at the end, so these are two separate images.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskOverview_Thumb.png")
   ImageResource d2WorkflowOverview();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Distributions_Thumb.png")
   ImageResource d2Distribution();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_AdminTaxonomy_Thumb.png")
   ImageResource x3AdminTaxonomies();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_AdminDictionary_Thumb.png")
   ImageResource x3AdminDictionaries();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_RecycleBin_Thumb.png")
   ImageResource d2RecycleBin();
   
   /**
    * Same file as d2BravaCSRViewer at the top, so both methods yield one shared thumbnail.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_PDFview_Thumb.png")
   ImageResource d2PDFViewer();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Delegation_Thumb.png")
   ImageResource d2Delegation();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_WorkflowPreview_Thumb.png")
   ImageResource d2WorkflowPreview();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Facets_Thumb.png")
   ImageResource x3Facets();
   
   @Source("com/emc/x3/client/resources/images/widget/D2_Comments_Thumb.png")
   ImageResource x3Comments();
  
   @Source("com/emc/x3/client/resources/images/widget/D2_Hyperlinks_Thumb.png")
   ImageResource d2Hyperlinks();
   
   /**
    * Reads the TaskOverviewWidget file, which is a different file from the one d2WorkflowOverview
    * uses.
    */
   @Source("com/emc/x3/client/resources/images/widget/D2_TaskOverviewWidget_Thumb.png")
   ImageResource x3TaskOverview();

}
