package com.emc.x3.client.controller.toolbar;

import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

/**
 * Tooblar controller, for use in column and dialog. Commun actions and events.
 * Used in AbstractToolbarController and AbstractDialogController to manage action.
 * 
 *
 */
public interface IToolbarController {
    
    /**
     * Set the toolbar representing this toolbar controller.
     * 
     * @param toolbar the toolbar representing this controller
     */
    void setToolbar(ToolBar toolbar);
    
    /**
     * Handle all the action from the toolbar in order to run them.
     * This method contains all generic actions from X3 toolbar which can be used also for Fancy toolbar.
     * 
     * @param action the action to run
     * @param button the button associated to the action
     */
    void handleAction(String action, Button button);
    
    /**
     * Handle the native action on the button.
     * 
     * @param action the action to run
     * @param button the button associated to the action
     */
    void handleNativeAction(String action, Button button);
}
