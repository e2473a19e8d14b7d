/*
 * Adapts a document toolbar's search field so that user actions on it go to the owning browse
 * dialog rather than to the toolbar's own handlers. The constructor strips the inherited listeners
 * from the search trigger and the highlight button, then wires them up again. Focus and click
 * toggle search, the first trigger clears the search, and the second trigger or Enter filters with
 * the current text and the chosen search options. It also subscribes to the pub-sub
 * advanced-search event so those messages reach the dialog. The dialog must be non-null at
 * construction, because the super call already reads its pub-sub widget.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.modules.commons.toolbar.DocMenuToolbar;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;

import java.util.List;
import java.util.Map;

/**
 * Custom toolbar adapted for the browse assistance
 */
public class AssistanceBrowseSearchBar<D extends ModelData> extends DocMenuToolbar {

    protected final AssistanceBrowseDocumentDialog<D> parentDialog;

    public AssistanceBrowseSearchBar(AssistanceBrowseDocumentDialog<D> parentDialog, Map<String, Map<String, String>> searchOptionsDetails) {
        super(parentDialog.getPubSubWidget(), null, true, true, true, searchOptionsDetails);
        this.parentDialog = parentDialog;

        // Dropping every existing listener first stops the toolbar's own search handlers from also
        // firing, so each event triggers only the dialog actions wired below.
        searchTrigger.removeAllListeners();

        searchTrigger.addListener(Events.Focus, new Listener<FieldEvent>() {
            public void handleEvent(FieldEvent event) {
                selectSearch();
            }
        });
        // A second OnClick listener is added further down, so one click both toggles search on the
        // dialog and opens the search options.
        searchTrigger.addListener(Events.OnClick, new Listener<FieldEvent>() {
            public void handleEvent(FieldEvent event) {
                selectSearch();
            }
        });
        searchTrigger.addListener(Events.TriggerClick, new Listener<FieldEvent>() {
            public void handleEvent(FieldEvent event) {
                clearSearch();
            }
        });
        searchTrigger.addListener(Events.TwinTriggerClick, new Listener<FieldEvent>() {
            public void handleEvent(FieldEvent event) {
                triggerSearch();
            }
        });
        searchTrigger.addListener(Events.SpecialKey, new Listener<FieldEvent>() {
            public void handleEvent(FieldEvent event) {
                // Enter runs the filter. For Delete, bubbling is cancelled so the key event does
                // not propagate to enclosing components. Other special keys do nothing.
                if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
                    triggerSearch();
                } else if (event.getKeyCode() == KeyboardEvents.Delete.getEventCode()) {
                    event.cancelBubble();
                }
            }
        });
        searchTrigger.addListener(Events.OnClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                showSearchOptions();
            }
        });
        // The inherited select handling is replaced so the button's pressed state is passed
        // straight to the dialog's highlighting instead.
        highlightButton.removeAllListeners();
        highlightButton.addListener(Events.Select, new Listener<ButtonEvent>() {
            @Override
            public void handleEvent(ButtonEvent be) {
                AssistanceBrowseSearchBar.this.parentDialog.setSearchTermHighlighting(highlightButton.isPressed());
            }
        });

        // subscribe for D2 advance search message
        subscribeInDialogToSearch();
    }

    /**
     * To support D2 advanced search.
     */
    private void subscribeInDialogToSearch() {
        // Any failure while subscribing is swallowed, which leaves the bar usable but without
        // advanced-search messages.
        try {
            IPubSubWidget pubSubWidget = parentDialog.getPubSubWidget();
            // Unsubscribing first keeps a single callback registered for this event on the widget,
            // so a message is not delivered to an earlier subscriber as well.
            pubSubWidget.unsubscribe(X3PubSubEvents.D2_ACTION_SEARCH_IN_DIALOG_DOCUMENT);
            pubSubWidget.subscribe(X3PubSubEvents.D2_ACTION_SEARCH_IN_DIALOG_DOCUMENT, new OpenAjaxCallback(pubSubWidget) {
                @Override
                public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
                    triggerAdvancedSearch(message);
                }
            });
        } catch (Exception e) { /* silent */}
    }

    /**
     * The empty override turns off the toolbar's key capture when a component gains focus.
     */
    @Override
    public void captureKeysIfFocus(Component component) {
    }

    protected void selectSearch() {
        parentDialog.toggleSearch();
    }

    protected void triggerSearch() {
        final String value = searchTrigger.getValue();
        // The typed text and the attributes built from the selected search options travel
        // together, so the dialog filters on both at once.
        List<Attribute> attributes = this.processSearchOptions();
        parentDialog.handleFilterChanged(value, attributes);
    }

    protected void triggerAdvancedSearch(OpenAjaxMessage message) {
        parentDialog.handleD2Search(message);
    }

    protected void clearSearch() {
        // The field is emptied before the reset, so the dialog is not left showing the old search
        // text.
        searchTrigger.clear();
        parentDialog.handleResetFilter();
    }

}
