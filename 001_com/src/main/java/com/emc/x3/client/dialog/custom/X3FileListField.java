/*
 * A list field whose entries are files, chosen either through a browser file input (thin client)
 * or through an open-file assistance dialog. In thin-client mode the constructor embeds an HTML
 * file input. Its onchange calls a window-level function, which a JSNI method installs once per
 * page. That function looks up the field by component id and hands the browser's file list to
 * handleSelectedFiles. handleSelectedFiles may check names and sizes, adds one bean per file
 * (holding its JsFile) to the store and fires Change. getFileMap later maps each bean value to its
 * file, renaming duplicate values.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.LabelledJSOValueBean;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.js.JsFile;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ComponentManager;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class X3FileListField<D extends ModelData> extends X3ListField<D> {
	protected static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(X3FileListField.class.getName(), "CreateConstantMessages");

	private boolean useThinClient;

	public X3FileListField(boolean useThinClient) {
		this(Style.Orientation.HORIZONTAL, useThinClient);
	}

	public X3FileListField(Style.Orientation orientation, boolean useThinClient) {
		super(orientation);

		this.useThinClient = useThinClient;

		if(useThinClient) {

			String id = getInputFileElementId();
			// Clearing the value on click makes picking the same file again still change the
			// value, so onchange fires again.
			String onclick = "this.value = null";
			// The handler receives the input's FileList and the id under which
			// onThinClientSelectFiles will look up this field.
			String onchange = "onThinClientSelectFiles(this.files,\"" + getFileListFieldId() + "\")";

			String html = "<input type='file' id='" + id + "' class='x3-file-input' onclick='" + onclick + "' onchange='" + onchange + "' multiple/>";

			add((Field) new AdapterField(new Html(html)));
			// The exported function is global to the window, so the static flag limits the export
			// to the first thin-client field built.
			if(!changeHandlerExported) {
				nativeExportOnChangeHandler();
				changeHandlerExported = true;
			}
		}

		this.assistanceDialogType = IAssistanceDialog.AssistanceDialogType.FILE;
	}

	/**
	 * Keys are bean values; a repeated value gets a numeric suffix before its extension, and the
	 * bean's value and label are renamed in place to match.
	 */
	public Map<String, JsFile> getFileMap() {
		Map<String, JsFile> map = new HashMap<String, JsFile>();

		ListStore<D> store = getListField().getStore();
		List<D> models = store.getModels();
		for(D model : models) {
			// Only beans that can carry a JsFile take part; beans whose file is null are skipped
			// below as well.
			if(!(model instanceof LabelledJSOValueBean)) {
				continue;
			}
			LabelledJSOValueBean bean = (LabelledJSOValueBean)model;
			JsFile jsfile = (JsFile)bean.getJavaScriptObject();
			if(jsfile != null) {
				String key = bean.getValue();

				if(!map.containsKey(key)) {
					map.put(key, jsfile);
				} else {
					// get file name and extension
					String stem = key;
					String ext = "";
					// lastIndexOf keeps inner dots in the stem: "report.v1.pdf" gives "report.v1"
					// and ".pdf", while "notes" with no dot becomes "notes2".
					if(key.indexOf(".") != -1) {
						int dotIndex = key.lastIndexOf('.');
						stem = key.substring(0, dotIndex);
						ext = key.substring(dotIndex);
					}

					// Starting at 2, three beans valued "a.txt" end up as "a.txt", "a2.txt" and
					// "a3.txt"; the loop ends because the map only holds finitely many keys.
					int suffix = 2;

					while(true) {
						String newKey = stem + suffix + ext;
						if(!map.containsKey(newKey)) {
							bean.setValue(newKey);
							bean.setLabel(newKey);
							map.put(newKey, jsfile);
							break;
						}
						suffix++;
					}
				}
			}
		}

		return map;
	}

	@Override
	protected void initDialogAssistance() {

		// The thin-client dialog is tied to the embedded input by its element id; the beans it
		// creates use the value as label and carry no file object.
		if(useThinClient) {
			String id = getInputFileElementId();
			dialogAssistance = new AssistanceThinClientOpenFileDialog<LabelledValueBean>(containerUid, id, true) {
				@Override
				protected LabelledValueBean createModelData(String beanValue) {
					return new LabelledJSOValueBean(beanValue, beanValue, null);
				}
			};
		} else {
			dialogAssistance = new AssistanceOpenFileDialog<LabelledValueBean>(containerUid) {
				@Override
				protected LabelledValueBean createModelData(String beanLabel, String beanValue) {
					return new LabelledJSOValueBean(beanLabel, beanValue, null);
				}
			};

			// The multiple-selection flag is applied only when the "is_multiple" data entry has
			// been set on this field.
			if(getData("is_multiple") != null) {
				((AssistanceOpenFileDialog<?>)dialogAssistance).setMultiple((Boolean)getData("is_multiple"));
			}
		}
	}

	private static native void nativeExportOnChangeHandler() /*-{
		$wnd.onThinClientSelectFiles = function(data, fileListFieldId) {
			@com.emc.x3.client.dialog.custom.X3FileListField::onThinClientSelectFiles(Lcom/google/gwt/core/client/JavaScriptObject;Ljava/lang/String;)(data, fileListFieldId);
		};
	}-*/;

	/**
	 * Called from JavaScript through the exported window function; if no component is registered
	 * under the id, the selection is dropped.
	 */
	private static void onThinClientSelectFiles(JavaScriptObject files, String fileListFieldId) {
		X3FileListField<LabelledJSOValueBean> fileListField = (X3FileListField<LabelledJSOValueBean>) ComponentManager.get().get(fileListFieldId);
		if(fileListField != null) {
			fileListField.handleSelectedFiles(files);
		}
	}

	@Override
	protected void onButtonBrowse(IconButtonEvent be) {
		if(useThinClient) {
			// The dialog is created lazily on the first browse click.
			if(dialogAssistance == null) {
				initDialogAssistance();
			}
			dialogAssistance.show();
		} else {
			super.onButtonBrowse(be);
		}
	}

	protected void handleSelectedFiles(JavaScriptObject selectedFiles) {

		if(selectedFiles == null) {
			return;
		}

		List<D> sel = new ArrayList<D>();

		// With validation on, a file is added only if it passes both the name and the size check
		// against getAllowedFiles().
		if(super.isValidateFile()) {

			JsArray<JsFile> jsFiles = (JsArray<JsFile>) selectedFiles;

			List<String> invalidFiles = new ArrayList<String>();
			List<String> invalidSizedFiles = new ArrayList<String>();

			for(int i = 0; i < jsFiles.length(); i++) {

				boolean isValidFile = true;
				JsFile jsFile = jsFiles.get(i);

				String basename = jsFile.getName();
				Long fileSize = JsFile.getSize(jsFile);

				if(!FieldUtils.isValidFilename(getAllowedFiles(), basename)) {
					String fileName = FieldUtils.getFileName(basename);
					invalidFiles.add(fileName);
					isValidFile = false;
				}

				// A file failing both checks is listed in both lists, and one alert then reports
				// every rejected file at once.
				if(!FieldUtils.isValidFileSize(getAllowedFiles(), fileSize)) {
					String fileName = FieldUtils.getFileName(basename);
					invalidSizedFiles.add(fileName);
					isValidFile = false;
				}

				if(isValidFile) {
					LabelledJSOValueBean bean = new LabelledJSOValueBean(basename, basename, jsFile);

					sel.add((D) bean);
				}
			}

			if(!invalidFiles.isEmpty() || !invalidSizedFiles.isEmpty()) {

				String message = FieldUtils.getInvalidFilesMessage(getAllowedFiles(), invalidFiles, invalidSizedFiles);

				DialogBuilder.getInstance().showAlertDialog(labelsBundle.getString("warning"), message, MessageFactory.ICON_WARNING, -1, -1, null, null);
			}
		} else {
			JsArray<JsFile> jsFiles = (JsArray<JsFile>) selectedFiles;

			for(int i = 0; i < jsFiles.length(); i++) {
				JsFile jsFile = jsFiles.get(i);
				String basename = jsFile.getName();
				LabelledJSOValueBean bean = new LabelledJSOValueBean(basename, basename, jsFile);

				sel.add((D) bean);
			}
		}

		// Committing right after adding leaves no pending store changes; clearInvalid removes any
		// earlier error mark before Change is fired.
		listField.getStore().add(sel);
		listField.getStore().commitChanges();
		listField.clearInvalid();

		FieldEvent e = new FieldEvent(ref);
		fireEvent(Events.Change, e);
	}

	/**
	 * The same fixed id serves as the component lookup key and as the prefix of the input element
	 * id.
	 */
	private String getFileListFieldId() {
		return "importFiles";
	}

	private String getInputFileElementId() {
		return getFileListFieldId() + "-input-file";
	}

	private static boolean changeHandlerExported = false;
}
