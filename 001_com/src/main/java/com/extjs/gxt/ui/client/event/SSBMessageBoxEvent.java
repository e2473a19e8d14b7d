package com.extjs.gxt.ui.client.event;

import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.SSBMessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;

/**
 *SSBMessageBox event.
 */
public class SSBMessageBoxEvent extends WindowEvent {

	  private SSBMessageBox messageBox;
	  private Dialog dialog;
	  /**
	   * Not set by the constructor; stays null until setValue is called.
	   */
	  private String value;

	  /**
	   * Creates a new message dialog event.
	   * 
	   * @param messageBox the parent dialog
	   * @param window the message dialog
	   * @param buttonClicked the button clicked
	   */
	  public SSBMessageBoxEvent(SSBMessageBox messageBox, Dialog window, Button buttonClicked) {
	    // The dialog goes to WindowEvent as the window and is also kept here, so getDialog returns
	    // it typed as Dialog.
	    super(window, buttonClicked);
	    this.messageBox = messageBox;
	    this.dialog = window;
	  }

	  /**
	   * Returns the message dialog.
	   * 
	   * @return the message dialog
	   */
	  public Dialog getDialog() {
	    return dialog;
	  }

	  /**
	   * Returns the message box.
	   * 
	   * @return the message box
	   */
	  public SSBMessageBox getMessageBox() {
	    return messageBox;
	  }

	  /**
	   * Returns the dialog value.
	   * 
	   * @return the value or null
	   */
	  public String getValue() {
	    return value;
	  }

	  /**
	   * Sets the message dialog.
	   * 
	   * @param dialog the dialog
	   */
	  public void setDialog(Dialog dialog) {
	    // Changes only the field returned by getDialog, not the window passed to the superclass.
	    this.dialog = dialog;
	  }

	  /**
	   * Sets the parent dialog.
	   * 
	   * @param messageBox the message box
	   */
	  public void setMessageBox(SSBMessageBox messageBox) {
	    this.messageBox = messageBox;
	  }

	  /**
	   * Sets the value.
	   * 
	   * @param value the value
	   */
	  public void setValue(String value) {
	    this.value = value;
	  }

}
