package com.emc.x3.client.dialog;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;

import java.util.List;

/**
 * Operations a dialog offers to its own fields and buttons: button actions, field option loading,
 * import and export of values, assistant buttons and group membership checks.
 */
public interface IDialog {

	public static final String ACTION_LOADING = "loadingDialog";
	/**
	 * ACTION_VALID and ACTION_CANCEL include the trailing parentheses and ACTION_LOADING does not.
	 * Match them exactly as written.
	 */
	public static final String ACTION_VALID = "validDialog()";
	public static final String ACTION_CANCEL = "cancelDialog()";
	/**
	 * X3Dialog finds its valid button by the item ids "yes" or "ok", not by this constant.
	 */
	public static final String BUTTON_VALID = "buttonOk";

	/**
	 * Do action for the button selected.
	 * 
	 * @param button
	 *            the button on which the action was done
	 */
	void doButtonAction(Button button);

	/**
	 * Load the content of extended options on a field.
	 * 
	 * @param field
	 *            the field
	 * @param callback
	 *            the callback to handle results
	 */
	void retrieveFieldOptionsData(final Field<?> field, SimpleCallback callback);

	/**
	 * Load the content of extended taxonomy on a field.
	 * 
	 * @param field
	 *            the field
	 * @param callback
	 *            the callback to handle results
	 */
	void retrieveFieldTaxonomyData(final Field<?> field, SimpleCallback callback);

	/**
	 * Export the list of users of all groups.
	 */
	public void exportValues(String type);

	/**
	 * Import the list of users of all groups, from a file of query.
	 * 
	 * @param doneCallback
	 *            used to do the import
	 */
	public void importValues(final Field<?> field, SimpleCallback doneCallback);

	/**
	 * Do action for the event want when focus lost this event must be managed
	 * for recovery informations contains on the dialog.
	 * 
	 * @param field
	 *            the field on which the action was done
	 */
	public void doEventAction(final Field<?> field, final String extendedAttr);

	/**
	 * Do action for the event want when focus lost or select item this event
	 * must be managed for recovery informations contains on the dialog.
	 * 
	 * @param button
	 *            , the button item in the assistant more button
	 * @param attributes
	 *            , attributes from which the assistant menu is build
	 */
	public void doAssistanceEventAction(final Button button,
			final List<Attribute> attributes);

	/**
	 * Retrieve all the buttons created for assistant.
	 */
	public List<Button> getEventActionButtons();

	/**
	 * Add a assistant button.
	 */
	public void addEventActionButton(final Button button);

	/**
	 * Clear assistant buttons list.
	 */
	public void clearEventActionButtons();

	/**
	 * Check if the user is member of a group computed from a
	 * condition.
	 * 
	 * @param origin
	 *            the component at the origin of the check
	 * @param groups
	 *            the list of group
	 * @param condition
	 *            the condition
	 * @param callback
	 *            the callback with boolean as return value
	 */
	void retrieveIsMemberOfGroup(Component origin, List<Attribute> groups,
			DialogBuilder.ConditionType condition, SimpleCallback callback);

}
