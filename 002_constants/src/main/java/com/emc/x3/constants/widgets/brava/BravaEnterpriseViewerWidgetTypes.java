/*
 * Pairs each Brava viewer widget kind with a lowercase type key and a relative page path, and
 * resolves a key string to its constant.
 */
package com.emc.x3.constants.widgets.brava;

public enum BravaEnterpriseViewerWidgetTypes
{
    BRAVA_COMPARE_WIDGET("brava_compare_widget", "igc/BravaCompareWidget/index.html"), BRAVA_CHANGEMARK_WIDGET("brava_changemark_widget", "igc/BravaChangemarkWidget/changemarkwidget.html"), BRAVA_VIEWER_WIDGET("brava_viewer_widget", "igc/BravaViewerWidget/index.html");

    private String type;
    private String widgetUrl;

    BravaEnterpriseViewerWidgetTypes(String type, String widgetUrl)
    {
        this.type = type;
        this.widgetUrl = widgetUrl;
    }

    public String getType()
    {
        return type;
    }

    public String getWidgetUrl()
    {
        return widgetUrl;
    }

    // Falls back to the plain viewer widget when no type matches
    public static BravaEnterpriseViewerWidgetTypes getBravaViewerType(String type)
    {
        for (BravaEnterpriseViewerWidgetTypes bravaViewerType: values())
        {
            // The comparison ignores case, so BRAVA_COMPARE_WIDGET input matches
            // brava_compare_widget; a null type matches nothing and falls through to the default.
            if (bravaViewerType.getType().equalsIgnoreCase(type))
                return bravaViewerType;
        }
        return BRAVA_VIEWER_WIDGET;
    }
}
