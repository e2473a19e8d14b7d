package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.extjs.gxt.ui.client.data.ModelData;

import java.util.List;

/**
 * Assistance list dialog for e-mail addresses; new addresses are entered through an
 * AddEmailAddressAssistanceDialog.
 * 
 * @param <D> type of the listfield data.
 */
public class UserEmailAssistanceListDialog<D extends ModelData>
    extends AssistanceListAsyncDialog<D>
    implements IAddAssistanceDialog
{

    public UserEmailAssistanceListDialog()
    {
        // Nothing is loaded when the dialog opens.
        this.loadOnOpening = false;
        setClosable(true);

    }

    @Override
    public void showAddDialog(X3AsyncCallback<List<String>> cb)
    {
        // The add dialog is given this dialog's skin and the caller's callback.
        AddEmailAddressAssistanceDialog addDlg = new AddEmailAddressAssistanceDialog(cb);
        addDlg.setSkin(getSkin());
        addDlg.show();
    }

}
