/*
 * Declares an observable dialog contract over items of type X that holds an available source list
 * and a selected list, plus an enum naming the dialog kinds.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.event.Observable;

import java.util.List;

public interface IAssistanceDialog<X> extends Observable {
	static enum AssistanceDialogType {
		HYPERLINK, DCTM_FOLDER, DCTM_FILE, FOLDER, FILE, ASYNC, OTHER
	};

	void setDataSource(List<X> available);

	List<X> getDataSource();

	List<X> getDataSelected();

	void setDataSelected(List<X> selected);

	void setDataSelectedValue(List<X> selected, List<X> values);

	void show();

	void resetAssistance();

}
