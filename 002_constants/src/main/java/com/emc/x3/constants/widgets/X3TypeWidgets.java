/*
 * Maps each content, admin and task widget kind to a fixed widget type string, kept in the
 * constant's type field and returned by both getType and toString, so concatenation or logging
 * shows the type rather than the constant name. The strings are stored explicitly because many do
 * not follow the constant name: AUDITS maps to DetailsAuditsWidget and RECENTACCESS to
 * RecentlyAccessedWidget.
 */
package com.emc.x3.constants.widgets;

public enum X3TypeWidgets
{
    /**
     * The Details prefix on AUDITS, HYPERLINKS, LOCATIONS and similar entries is not in the
     * constant name, so a name-based and a type-based lookup give different keys.
     */
    AUDITS("DetailsAuditsWidget"),
    ADMINDICTIONARIES("AdminDictionariesWidget"),
    ADMINGROUPS("AdminGroupsWidget"),
    ADMINTAXONOMIES("AdminTaxonomiesWidget"),
    ADMINUSERS("AdminUsersWidget"),
    BRAVACSRVIEWER("BravaCSRViewerWidget"),
    BRAVAENTERPRISEVIEWER("BravaEnterpriseViewerWidget"),
    BROWSER("BrowserWidget"),
    CENTERSTAGE("CenterStageWidget"),
    COMMENTS("CommentsWidget"),
    CHECKOUT("CheckoutDocumentWidget"),
    DELEGATION("DelegationWidget"),
    DISTRIBUTION("DistributionWidget"),
    DOCGALLERY("DocgalleryWidget"),
    DOCLIST("DoclistWidget"),
    DUMP("DumpWidget"),
    EXTERNAL("ExternalWidget"),
    FACETS("FacetsWidget"),
    FAVORITES("FavoritesWidget"),
    HYPERLINKS("DetailsHyperlinksWidget"),
    LOCATIONS("DetailsLocationsWidget"),
    MARKUPS("DetailsMarkupsWidget"),
    OPENURL("OpenURLWidget"),
    PDFVIEWER("PDFViewerWidget"),
    PROPERTIES("PropertiesWidget"),
    PUBLICATION("PublicationWidget"),
    QUICKSEARCH("QuickSearchWidget"),
    RECENTACCESS("RecentlyAccessedWidget"),
    RECYCLEBIN("RecycleBinWidget"),
    RELATIONS("DetailsRelationsWidget"),
    RENDITIONS("DetailsRenditionsWidget"),
    RETENTIONS("DetailsRetentionsWidget"),
    SEARCH("SearchWidget"),
    SEARCHFORM("SearchFormWidget"),
    SHARED("SharedDocumentWidget"),
    SNAPSHOTS("DetailsSnapshotsWidget"),
    TASKS("TasksWidget"),
    TASKATTACHMENT("TaskAttachmentWidget"),
    TASKDETAILS("TaskDetailsWidget"),
    TASKFOLDERS("TaskFoldersWidget"),
    TASKNOTES("TaskNotesWidget"),
    TASKOVERVIEW("TaskOverviewWidget"),
    TASKPERFORMERS("TaskPerformersWidget"),
    TESTOPENAJAXHUB("TestOpenAjaxHubWidget"),
    THUMBNAIL("ThumbnailWidget"),
    VERSIONS("DetailsVersionsWidget"),
    VIRTUALDOC("VirtualDocWidget"),
    WORKFLOWOVERVIEW("WorkflowOverviewWidget"),
    WORKFLOWPREVIEW("WorkflowPreviewWidget");

    /**
     * Set once by the constructor and read only through getType.
     */
    private String type;

    X3TypeWidgets(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Because every type string differs from its constant name, valueOf(toString()) throws; use
     * name() when the constant name itself is needed.
     */
    public String toString()
    {
        return getType();
    }
}
