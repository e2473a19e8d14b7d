// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.preference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Preference implements Serializable {

	private String assistColKeyType;
	private String contentViewMode;
	private String formatDate;
	private String formatDateInput;
	private String formatDateTime;
	private String formatDateTimeInput;
	private int paginationNumber;
	private String templateView;
	private boolean folderBefore;
	private List<ColumnPreference> columnPreferences;

	public String getAssistColKeyType() {
		return assistColKeyType;
	}

	public void setAssistColKeyType(String assistColKeyType) {
		this.assistColKeyType = assistColKeyType;
	}

	public String getContentViewMode() {
		return contentViewMode;
	}

	public void setContentViewMode(String contentViewMode) {
		this.contentViewMode = contentViewMode;
	}

	public String getFormatDate() {
		return formatDate;
	}

	public void setFormatDate(String formatDate) {
		this.formatDate = formatDate;
	}

	public String getFormatDateInput() {
		return formatDateInput;
	}

	public void setFormatDateInput(String formatDateInput) {
		this.formatDateInput = formatDateInput;
	}

	public String getFormatDateTime() {
		return formatDateTime;
	}

	public void setFormatDateTime(String formatDateTime) {
		this.formatDateTime = formatDateTime;
	}

	public String getFormatDateTimeInput() {
		return formatDateTimeInput;
	}

	public void setFormatDateTimeInput(String formatDateTimeInput) {
		this.formatDateTimeInput = formatDateTimeInput;
	}

	public int getPaginationNumber() {
		return paginationNumber;
	}

	public void setPaginationNumber(int paginationNumber) {
		this.paginationNumber = paginationNumber;
	}

	public String getTemplateView() {
		return templateView;
	}

	public void setTemplateView(String templateView) {
		this.templateView = templateView;
	}

	public boolean isFolderBefore() {
		return folderBefore;
	}

	public void setFolderBefore(boolean folderBefore) {
		this.folderBefore = folderBefore;
	}

	@XmlElement
	public List<ColumnPreference> getColumnPreferences() {
		if (columnPreferences == null) {
			columnPreferences = new ArrayList<ColumnPreference>();
		}
		return columnPreferences;
	}
}
