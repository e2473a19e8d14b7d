package com.emc.x3.client.widget.layout;

/**
 * Form layout of the x3 dialogs: the GXT form layout.
 */
public class FormLayout extends com.extjs.gxt.ui.client.widget.layout.FormLayout {
}
