// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.dialog_service;

import com.emc.d2fs.models.dialog.Dialog;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getTaxonomyResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetTaxonomyResponse {

	private Dialog dialog;

	public Dialog getDialog() { return dialog; }
	public void setDialog(Dialog dialog) { this.dialog = dialog; }
}
