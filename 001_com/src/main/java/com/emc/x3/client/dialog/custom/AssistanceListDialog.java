/*
 * Modal dialog that lets a user move models between a filterable source list on the left and a
 * selected list on the right, each backed by its own store inside a dual-list field. Arrow buttons
 * and double-clicks move models between the two stores and record them in elementsAdded, which
 * onCancel uses to send them back to the source. The filter field is registered with this dialog
 * as its filter callback, and onFilterChanged narrows the source store by the field's text; hiding
 * the dialog clears that filter. Optional export, import and event buttons join the selected
 * labels and values and pass them to a caller-supplied IDialog. Whenever either store gains items,
 * a delayed pass copies each rendered item's text into its title.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.FilterCallback;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.controller.column.D2AutomationDualListField;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Each model is read through a "label" property, the display field of both lists, and the export
 * and event buttons also read a "value" property.
 */
@SuppressWarnings("serial")
public class AssistanceListDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D>, FilterCallback,
		KeyDownHandler {

	private static final Logger LOG = Logger.getLogger(AssistanceListDialog.class.getName());
	/**
	 * Shared by every instance; all visible strings come from it by key.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
			AssistanceListDialog.class.getName(), "AssistanceMessages");

	/**
	 * Backs the right-hand list; the constructor gives it an ascending default sort on the display
	 * field.
	 */
	protected final ListStore<D> selectedStore;
	/**
	 * Backs the left-hand list; it is a FilterListStore so that filterSource can narrow it by the
	 * filter text.
	 */
	protected final ListStore<D> sourceStore;

	/**
	 * Holds models moved right by buttons, double-clicks or setDataImported, and loses them again
	 * when they move left; onCancel returns exactly these to the source store.
	 */
	private List<D> elementsAdded;

	protected final TriggerField<String> inputFilter;
	protected IDialog dialog = null;

	protected Button importButton;
	protected Button exportButton;

	protected LayoutContainer inputFilterContainer;
	protected D2AutomationDualListField<D> dualLists;
	protected HTML listHeadingPlaceHolder;

	/**
	 * Checked when the dual list builds its buttons; if true at that point, the up and down
	 * reorder buttons are removed.
	 */
	protected boolean sorted = false;

	/**
	 * Margin around the center region, in pixels; onResize subtracts it twice from the width so
	 * the dual list fits between both side margins.
	 */
	private final int marginSize = 10;

	/**
	 * Builds the layout in order: heading placeholder and inner border layout, then the filter on
	 * top and the dual list in the center, then both stores with their templates and listeners.
	 * The filter listeners and the key-down handler are attached last, once inputFilter and
	 * sourceStore exist.
	 */
	public AssistanceListDialog() {

		setHeadingHtml(labelsBundle.getString("assistanceListTitle"));
		setMinWidth(500);
		setMinHeight(300);

		setModal(true);
		setClosable(false);
		setBlinkModal(true);

		setLayout(new BorderLayout());
		setBodyBorder(false);

		setButtons("okcancel");

		setHideOnButtonClick(true);
		setId("AssistanceListDialog");

		// On render, touch clients get autocorrect and autocapitalize turned off on the input
		// element, then item titles are fixed inside the render target.
		inputFilter = new TriggerField<String>() {
			@SuppressWarnings({ "deprecation", "unchecked" })
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				if (X3UserAgentUtils.isTouchClient()) {
					//Avoid Autocorrect in the input
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}

				// Passing the target limits the title scan to it; a null argument would scan the
				// whole dialog instead.
				if (target != null) {
					handleApostrophe(target);
				}
			}

		};
		inputFilter.setEmptyText(labelsBundle.getString("filterEmptyText"));
		inputFilter.setWidth("");
		inputFilter.setTriggerStyle("x-form-filter-trigger");
		inputFilter.addStyleName("x3-filter-field");
		inputFilter.setId("assistance-input");
		// These lookups depend on setButtons having created the OK and Cancel buttons above.
		getButtonById("ok").setId("ok-button");
		getButtonById("cancel").setId("cancel-button");
		// Setting the original value to empty before reset makes reset clear the field rather than
		// restore an earlier value, and clearing the store filters shows every source model again
		// at the next opening.
		addListener(Events.Hide, new Listener<BaseEvent>() {
			@SuppressWarnings("deprecation")
			public void handleEvent(BaseEvent be) {
				inputFilter.setOriginalValue("");
				inputFilter.reset();
				sourceStore.clearFilters();
			}

		});

		// Stacks the heading placeholder above an inner border layout that holds the filter and
		// the two lists.
		LayoutContainer lcOuter = new LayoutContainer();
		listHeadingPlaceHolder = new HTML();
		lcOuter.add(listHeadingPlaceHolder);
		LayoutContainer lc = new LayoutContainer(new BorderLayout());
		lcOuter.add(lc);

		BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerLayoutData.setMargins(new Margins(marginSize));
		add(lcOuter, centerLayoutData);

		elementsAdded = new ArrayList<D>();

		// Overrides the arrow buttons so that every move also updates elementsAdded, and routes
		// mask calls to the source field only.
		dualLists = new D2AutomationDualListField<D>() {

			@Override
			protected void initButtons() {
				super.initButtons();
				if (AssistanceListDialog.this.sorted) {
					buttonBar.remove((Widget) up);
					buttonBar.remove((Widget) down);
				}
			}

			// Removes each selected right-hand model from its store, adds them all to the source,
			// drops them from elementsAdded, then sets them as the selection on the right list.
			protected void onButtonLeft(IconButtonEvent be) {
				List<D> sel = toField.getSelection();
				for (D model : sel) {
					toField.getStore().remove(model);
				}
				fromField.getStore().add(sel);
				elementsAdded.removeAll(sel);
				getToList().getListView().getSelectionModel().setSelection(sel);
			};

			protected void onButtonRight(IconButtonEvent be) {
				List<D> sel = fromField.getSelection();
				for (D model : sel) {
					fromField.getStore().remove(model);
				}
				toField.getStore().add(sel);
				elementsAdded.addAll(sel);
				getFromList().getListView().getSelectionModel().setSelection(sel);
			};

			// The source add and the elementsAdded update run before removeAll, so the models are
			// taken while the right store still holds them.
			protected void onButtonAllLeft(IconButtonEvent be) {
				List<D> sel = toField.getStore().getModels();
				fromField.getStore().add(sel);
				elementsAdded.removeAll(sel);

				toField.getStore().removeAll();

			}

			;

			// Adds every source model to the right store first, then removes them one by one from
			// the source, timing each stage with laps under one StopWatch key.
			protected void onButtonAllRight(IconButtonEvent be) {
				StopWatch.start("assistanceOnButtonAllRight");

				List<D> sel = fromField.getStore().getModels();

				StopWatch.lap("assistanceOnButtonAllRight");

				toField.getStore().add(sel);

				StopWatch.lap("assistanceOnButtonAllRight");

				for (Iterator<D> iterator = sel.iterator(); iterator.hasNext();) {
					D object = iterator.next();

					fromField.getStore().remove(object);
				}

				elementsAdded.addAll(sel);

				StopWatch.end("assistanceOnButtonAllRight");
			}

			// Masks only the source field and leaves the selected list unmasked; maskComponents
			// uses this for its loading message.
			public El mask(String message, String messageStyleName) {

				return getFromField().mask(message, messageStyleName);
			}

			@Override
			public void unmask() {
				getFromField().unmask();
			}

		};
		dualLists.setMode(DualListField.Mode.INSERT);
		inputFilterContainer = new LayoutContainer();
		inputFilterContainer.addStyleName("x3-input-filter-ct");
		// The filter gets a fixed 25-pixel strip on the north side, above the lists.
		lc.add(inputFilterContainer, new BorderLayoutData(Style.LayoutRegion.NORTH, 25f));

		inputFilterContainer.add(inputFilter);

		lc.add(dualLists, new BorderLayoutData(Style.LayoutRegion.CENTER));

		ListField<D> from = dualLists.getFromList();

		// The item template and the sorter both depend on "label" being the display field.
		from.setDisplayField("label");
		sourceStore = new FilterListStore<D>();
		from.setStore(sourceStore);
		// Each add event schedules its own 200 ms timer, so several quick adds lead to several
		// title passes over the whole dialog; the delay lets the new items render first.
		sourceStore.addListener(Store.Add, new Listener<StoreEvent<ModelData>>() {
			@Override
			public void handleEvent(StoreEvent<ModelData> be) {

				// Create a dynamic timer
				// Refresh the item titles once the new items are rendered
				final Timer timer = new Timer() {

					@Override
					public void run() {
						handleApostrophe(null);
					}
				};
				timer.schedule(200);

			}
		});

		// Each item renders as a div with class x-combo-list-item, the class handleApostrophe
		// searches for; the label is HTML-encoded in the id, the title and the text.
		String htmlFrom = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
				+ from.getDisplayField() + ":htmlEncode}' title='{" + from.getDisplayField() + ":htmlEncode}'>{"
				+ from.getDisplayField() + ":htmlEncode}</div></tpl>";

		// Set the template
		from.setTemplate(htmlFrom);

		// A double-click on a source item moves the whole current source selection to the right.
		from.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				onDoubleClickRight(be);
			};
		});

		ListField<D> to = dualLists.getToList();

		to.setDisplayField("label");

		// Sorted ascending by label by default; setSorted(true) replaces the sorter with SORTER,
		// which compares through PROPERTY_COMPARATOR.
		selectedStore = new ListStore<D>();
		selectedStore.setDefaultSort(to.getDisplayField(), Style.SortDir.ASC);
		to.setStore(selectedStore);
		selectedStore.addListener(Store.Add, new Listener<StoreEvent<ModelData>>() {
			@Override
			public void handleEvent(StoreEvent<ModelData> se) {

				// Create a dynamic timer
				// Refresh the item titles once the new items are rendered
				final Timer timer = new Timer() {

					@Override
					public void run() {
						handleApostrophe(null);
					}
				};
				timer.schedule(200);

			}
		});

		String htmlTo = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
				+ to.getDisplayField() + ":htmlEncode}' title='{" + to.getDisplayField() + ":htmlEncode}'>{"
				+ to.getDisplayField() + ":htmlEncode}</div></tpl>";

		// Set the template
		to.setTemplate(htmlTo);

		// A double-click on a selected item moves the whole current right-hand selection back to
		// the source.
		to.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				onDoubleClickLeft(be);
			};
		});

		// Copies the right list's width onto the filter only once both are rendered; before that,
		// the filter keeps the width it was given.
		dualLists.addListener(Events.Resize, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(BaseEvent be) {
				// If resize the window setup a fix width of inputFilter for
				// being proportional to the listField
				if (dualLists.getToList() != null && dualLists.getToList().isRendered()
						&& inputFilter != null && inputFilter.isRendered()) {
					inputFilter.setWidth(dualLists.getToList().getWidth());
				}

			}
		});

		// Registers this dialog as the filter callback; the key-down handler is added on the
		// dialog, so onKeyDown receives Tab presses from its children.
		FieldUtils.addServerFilterListeners(inputFilter, this, true);
		addDomHandler(this, KeyDownEvent.getType());
	}

	/**
	 * Gives the dual list the window width minus both side margins and the height minus a fixed
	 * 175; a 600x400 window yields a 580x225 dual list.
	 */
	@Override
	protected void onResize(final int width, final int height) {

		super.onResize(width, height);
		int marginHeight = 175;
		dualLists.setSize(width - (2 * marginSize), height - marginHeight);

	};

	/**
	 * Does the same move as the right arrow, but through the dialog's own store fields, committing
	 * each store after it changes and selecting the moved models in the right list.
	 */
	protected void onDoubleClickRight(BaseEvent be) {
		StopWatch.start("assistanceOnDoubleClickRight");
		@SuppressWarnings("unchecked")
		List<D> sel = dualLists.getFromField().getSelection();
		StopWatch.lap("assistanceOnDoubleClickRight");
		for (D model : sel) {
			sourceStore.remove(model);
		}
		StopWatch.lap("assistanceOnDoubleClickRight");
		sourceStore.commitChanges();
		selectedStore.add(sel);
		StopWatch.lap("assistanceOnDoubleClickRight");
		selectedStore.commitChanges();

		elementsAdded.addAll(sel);

		dualLists.getToList().getListView().getSelectionModel().setSelection(sel);

		StopWatch.end("assistanceOnDoubleClickRight");
	}

	/**
	 * Ignores the passed text and reads the current value from inputFilter instead.
	 */
	@Override
	public void onFilterChanged(String filter) {

		filterSource(inputFilter);

	}

	/**
	 * Mirror of onDoubleClickRight: the selection leaves the selected store, joins the source,
	 * leaves elementsAdded and is reselected in the left list.
	 */
	protected void onDoubleClickLeft(BaseEvent be) {
		StopWatch.start("assistanceOnDoubleClickLeft");

		List<D> sel = dualLists.getToList().getSelection();
		StopWatch.lap("assistanceOnDoubleClickLeft");
		for (D model : sel) {
			selectedStore.remove(model);
		}
		selectedStore.commitChanges();
		StopWatch.lap("assistanceOnDoubleClickLeft");

		sourceStore.add(sel);
		sourceStore.commitChanges();

		elementsAdded.removeAll(sel);
		StopWatch.lap("assistanceOnDoubleClickLeft");

		dualLists.getFromList().getListView().getSelectionModel().setSelection(sel);

		StopWatch.end("assistanceOnDoubleClickLeft");
	}

	/**
	 * Setting false only clears the flag; the selected store keeps whatever sorter it already has.
	 */
	public void setSorted(boolean sorted) {
		this.sorted = sorted;
		if (sorted && selectedStore != null) {
			selectedStore.setStoreSorter(SORTER);
		}
	}

	/**
	 * With true, inserts Export and then Import at index 0, so Import ends up first in the bar;
	 * each button is built only once, so later calls reuse it with the listener from the first
	 * call. With false, removes whichever of the two exist.
	 */
	public void setImportExport(boolean importExport, final IDialog dialog, final Field<D> field) {

		if (importExport) {
			final SimpleCallback callback = new SimpleCallback() {

				@Override
				public void onError(Throwable t) {
					// FIXME onImport error
				}

				@Override
				public void onDone() {
					// FIXME onImport done
				}
			};

			final ButtonBar bar = getButtonBar();
			SelectionListener<ButtonEvent> listener = new SelectionListener<ButtonEvent>() {

				@Override
				public void componentSelected(ButtonEvent ce) {

					if (dialog != null && ce.getButton() != null) {
						Button bt = ce.getButton();

						// Builds "selectedLabels=a¬b&selectedValues=1¬2" from the selected store:
						// every label and value gets a trailing ¬, and the last one is cut. With
						// nothing selected the result is "selectedLabels=&selectedValues=".
						if (bt.getItemId().equals("export")) {
							String labels = "selectedLabels=";
							String values = "selectedValues=";

							List<D> models = selectedStore.getModels();
							for (D d : models) {
								labels += d.get("label") + "¬";
								values += d.get("value") + "¬";
							}
							if (labels.endsWith("¬")) {
								labels = labels.substring(0, labels.length() - 1);
							}
							if (values.endsWith("¬")) {
								values = values.substring(0, values.length() - 1);
							}
							dialog.exportValues(labels + "&" + values);

						} else if (bt.getItemId().equals("import")) {
							// Import passes the target field and a callback to the IDialog, which
							// does the actual import.
							dialog.importValues(field, callback);

						}

					}
				}

			};

			// Created lazily; the item id set here is what the shared listener checks to tell
			// Export from Import.
			if (exportButton == null) {
				exportButton = new Button(labelsBundle.getString("exportButton"));
				exportButton.setItemId("export");
				exportButton.addSelectionListener(listener);
			}
			bar.insert(exportButton, 0);

			if (importButton == null) {
				importButton = new Button(labelsBundle.getString("importButton"));
				importButton.setItemId("import");
				importButton.addSelectionListener(listener);
			}
			bar.insert(importButton, 0);

		} else {
			final ButtonBar bar = getButtonBar();
			if (exportButton != null) {
				bar.remove(exportButton);
			}
			if (importButton != null) {
				bar.remove(importButton);
			}
		}
	}

	/*
	 * Method to handle list of buttons over the assistance multiple
	 */
	public void addEventButtons(final IDialog dialog) {

		// Each event-action button from the caller is copied rather than reused, carrying over
		// label, item id, type, width, style and the action, event-action, tooltip and
		// enableOnFormValid data. Because each copy is inserted at index 0, they appear in the
		// reverse of their list order.
		List<Button> buttons = dialog.getEventActionButtons();

		if (buttons != null && !buttons.isEmpty()) {
			ButtonBar bar = getButtonBar();

			SelectionListener<ButtonEvent> listener = new SelectionListener<ButtonEvent>() {

				@Override
				public void componentSelected(ButtonEvent ce) {

					// Sends the selected labels and values as ¬-joined attributes without key
					// prefixes, plus a "list" attribute that names both; labels a and b give
					// selectedLabels "a¬b".
					if (dialog != null) {
						String labels = "";
						String values = "";

						List<D> models = selectedStore.getModels();
						for (D d : models) {
							labels += d.get("label") + "¬";
							values += d.get("value") + "¬";
						}
						if (labels.endsWith("¬")) {
							labels = labels.substring(0, labels.length() - 1);
						}
						if (values.endsWith("¬")) {
							values = values.substring(0, values.length() - 1);
						}

						List<Attribute> attrs = new ArrayList<Attribute>();
						attrs.add(AttributeUtils.createAttribute("selectedLabels", labels));
						attrs.add(AttributeUtils.createAttribute("selectedValues", values));
						attrs.add(AttributeUtils.createAttribute("list", "selectedLabels¬selectedValues"));

						dialog.doAssistanceEventAction(ce.getButton(), attrs);
					}
				}

			};

			for (Button button : buttons) {

				Button cloneButton = new Button(button.getHtml());
				cloneButton.setItemId(button.getItemId());

				String typeButton = button.getType();
				if (typeButton != null) {
					cloneButton.setType(typeButton);
				}

				int width = button.getWidth();
				cloneButton.setWidth(width);

				String action = (String) button.getData("action");
				if (action != null) {
					cloneButton.setData("action", action);
				}

				String eventAction = (String) button.getData("event-action");
				if (eventAction != null) {
					cloneButton.setData("event-action", eventAction);
				}

				String icon = button.getStyleName();
				if (icon != null) {
					cloneButton.setStyleName(icon);
				}

				String tooltip = (String) button.getData("tooltip");
				if (tooltip != null) {
					cloneButton.setData("tooltip", tooltip);
				}

				Boolean formValid = (Boolean) button.getData("enableOnFormValid");
				if (formValid != null) {
					cloneButton.setData("enableOnFormValid", formValid);
				}

				cloneButton.addSelectionListener(listener);

				bar.insert(cloneButton, 0);
			}
		}
	}

	/**
	 * Replaces the source contents, leaving the store empty when the list is null; models are not
	 * checked against the selected store, and removeSelectedFromSource can then drop those already
	 * selected.
	 */
	@Override
	public void setDataSource(List<D> object) {

		StopWatch.start("assistanceSetDataSource", LOG);

		if (sourceStore != null) {
			StopWatch.lapAndReset("assistanceSetDataSource");
			sourceStore.removeAll();
			sourceStore.commitChanges();
			if (object != null) {

				StopWatch.lapAndReset("assistanceSetDataSource");
				sourceStore.add(object);
				sourceStore.commitChanges();
			}

		}

		StopWatch.end("assistanceSetDataSource");

	}

	@Override
	public List<D> getDataSource() {
		if (sourceStore != null) {
			return sourceStore.getModels();
		}
		return new ArrayList<D>();
	}

	@Override
	public List<D> getDataSelected() {
		if (selectedStore != null) {
			return selectedStore.getModels();
		}
		return new ArrayList<D>();
	}

	/**
	 * Empties both stores and elementsAdded, then clears both fields and lists, so a later
	 * onCancel has nothing to return.
	 */
	@Override
	public void resetAssistance() {
		sourceStore.removeAll();
		selectedStore.removeAll();
		elementsAdded.clear();
		dualLists.getFromField().clear();
		dualLists.getToField().clear();
		dualLists.getFromList().clear();
		dualLists.getToList().clear();
	}

	/**
	 * Undoes the moves recorded in elementsAdded: each such model leaves the selected store and
	 * returns to the source before the list is cleared. Models placed by setDataSelected alone are
	 * not recorded, so they stay selected.
	 */
	public void onCancel() {

		StopWatch.start("assistanceOnCancel");

		StopWatch.lap("assistanceOnCancel");
		for (D model : elementsAdded) {
			selectedStore.remove(model);
		}
		selectedStore.commitChanges();
		StopWatch.lap("assistanceOnCancel");

		sourceStore.add(elementsAdded);
		sourceStore.commitChanges();
		elementsAdded.clear();
		StopWatch.lap("assistanceOnCancel");

		dualLists.getFromList().getListView().getSelectionModel().setSelection(elementsAdded);

		StopWatch.end("assistanceOnCancel");
	}

	/**
	 * Replaces the selected contents without touching elementsAdded or the source store; a null
	 * list leaves the store empty.
	 */
	@Override
	public void setDataSelected(List<D> object) {

		StopWatch.start("assistanceSetDataSelected", LOG);

		if (selectedStore != null) {
			StopWatch.lapAndReset("assistanceSetDataSelected");
			selectedStore.removeAll();
			selectedStore.commitChanges();
			if (object != null) {
				StopWatch.lapAndReset("assistanceSetDataSelected");
				selectedStore.add(object);
				selectedStore.commitChanges();
			}
		}

		StopWatch.end("assistanceSetDataSelected");
	}

	/**
	 * Only dataSelected is shown; dataValue is not read.
	 */
	@Override
	public void setDataSelectedValue(List<D> dataSelected, List<D> dataValue) {

		setDataSelected(dataSelected);

	}

	/**
	 * Imported models also go into elementsAdded, so onCancel moves them to the source store even
	 * though they arrived through setDataSelected.
	 */
	public void setDataImported(List<D> object) {

		setDataSelected(object);
		elementsAdded.addAll(object);
	}

	/**
	 * Filters the source store on its display field by the field's text, or by null when the field
	 * has no value; the matching itself is done by FilterListStore.
	 */
	public void filterSource(TriggerField<?> field) {

		StopWatch.start("assistanceFilterSource", LOG);

		sourceStore.filter(dualLists.getFromList().getDisplayField(), field.getValue() == null ? null : field.getValue()
				.toString());

		StopWatch.end("assistanceFilterSource");

	}

	/**
	 * Returns early when either store is empty. Otherwise drops each selected model from the
	 * source; a source of {a,b,c} with {b} selected leaves {a,c}.
	 */
	public void removeSelectedFromSource() {

		if (selectedStore.getCount() == 0 || sourceStore.getCount() == 0) {
			return;
		}

		StopWatch.start("assistanceRemoveSelectedFromSource", LOG);

		List<D> models = selectedStore.getModels();

		for (Iterator<D> iterator = models.iterator(); iterator.hasNext();) {
			D model = iterator.next();
			sourceStore.remove(model);
		}
		sourceStore.commitChanges();

		StopWatch.end("assistanceRemoveSelectedFromSource");

	}

	/**
	 * Both headings are sanitized before going into the markup, then placed side by side in two
	 * half-width blocks above the lists.
	 */
	public void setDualListHeadings(String leftHeading, String rightHeading) {
		String left = HtmlUtils.sanitize(leftHeading);
		String right = HtmlUtils.sanitize(rightHeading);
		String markup = "<div style=\"width:100%;padding-bottom:5px\">" + "<div style=\"float:left;width:50%\">" + left
				+ "</div><div style=\"display:inline;width:50%;padding-left:15px\">" + right + "</div>" + "</div>";
		listHeadingPlaceHolder.getElement().setInnerHTML(markup);
	}

	/**
	 * Nulls sort first, and two nulls are equal. Strings, and other values that are not
	 * Comparable, compare by toString ignoring case, with a case-sensitive tie-break: "apple"
	 * comes before "Banana", and "Apple" before "apple". Other Comparables use their own
	 * compareTo.
	 */
	public static final Comparator<Object> PROPERTY_COMPARATOR = new Comparator<Object>() {

		public int compare(Object o1, Object o2) {

			if (o1 != null && o2 != null) {

				if (o1 instanceof String) {
					int result = o1.toString().compareToIgnoreCase(o2.toString());
					return result == 0 ? o1.toString().compareTo(o2.toString()) : result;
				} else if (o1 instanceof Comparable) {
					return ((Comparable) o1).compareTo(o2);
				} else {
					int result = o1.toString().compareToIgnoreCase(o2.toString());
					return result == 0 ? o1.toString().compareTo(o2.toString()) : result;
				}

			} else if (o1 == null && o2 == null) {

				return 0;

			} else {
				return o1 == null ? -1 : 1;
			}

		}
	};

	/**
	 * Strips any dotted prefix, so "x.label" compares on "label", and compares the two property
	 * values if either model has that property; otherwise, or when there is no property, it
	 * compares the models themselves.
	 */
	private final StoreSorter<D> SORTER = new StoreSorter<D>(PROPERTY_COMPARATOR) {

		@Override
		public int compare(Store<D> store, D m1, D m2, String property) {
			if (property != null) {
				int pos = property.lastIndexOf('.');
				if (pos != -1) {
					property = property.substring(pos + 1);
				}
				if (m1.getPropertyNames().contains(property) || m2.getPropertyNames().contains(property)) {
					Object v1 = m1.get(property);
					Object v2 = m2.get(property);
					return comparator.compare(v1, v2);
				}
			}
			return comparator.compare(m1, m2);
		}
	};

	/**
	 * (non-Javadoc)
	 *
	 * @see com.extjs.gxt.ui.client.widget.window.Window#onShow()
	 */
	@Override
	protected void onShow() {
		// super.onShow runs first, so the window is shown before the delayed focus on the filter.
		super.onShow();
		// Add a cusom timer
		final Timer timer = new Timer() {

			@Override
			public void run() {
				// Focus into the filter input
				inputFilter.focus();

			}
		};
		// Lets wait a little bit
		timer.schedule(100);
	}

	/**
	 * Disable the cancel button after press tab
	 */
	public void onKeyDown(KeyDownEvent event) {
		// Tab without Shift is blocked when the active element's inner HTML equals the localized
		// cancel label. Shift+Tab is blocked on the element whose id matches the filter's input,
		// and focus then returns to the filter after 50 ms.
		String cancelString = labelsBundle.getString("cancel");
		if (event.getNativeKeyCode() == KeyCodes.KEY_TAB) {
			Object o = HtmlUtils.getActiveElement();
			if (o instanceof com.google.gwt.user.client.Element) {
				com.google.gwt.user.client.Element child = (com.google.gwt.user.client.Element) o;
				String html = child.getInnerHTML();
				// If is the CANCEL button and is not pressing shift
				if (html.equals(cancelString) && !event.isShiftKeyDown()) {
					// Avoid it
					event.preventDefault();
					// If is press shift and the focus element is the last of
					// the tabs focus the input
				} else if (event.isShiftKeyDown() && child.getId().equals("assistance-input-input")) {
					// Avoid it
					event.preventDefault();
					// Focus into the filter input
					// Lets create a timer
					final Timer timer = new Timer() {

						@Override
						public void run() {
							// Focus into the filter input
							inputFilter.focus();
						}
					};
					timer.schedule(50);
				}

			}

		}
	}

	/**
	 * Makes the filter read-only and masked, and masks the source list with the loading message;
	 * unmaskComponents undoes each step.
	 */
	public void maskComponents() {
		inputFilter.setReadOnly(true);
		inputFilter.mask();
		dualLists.mask(labelsBundle.getString("loading"));
	}

	public void unmaskComponents() {
		inputFilter.setReadOnly(false);
		inputFilter.unmask();
		dualLists.unmask();
	}

	@Override
	public void onFilterChangedWithOptions(String filter, List<Attribute> attributes) {
		// do nothing
	}

	/*
	 * Set the title to grab the content of "'" instead the character itself
	 */
	protected void handleApostrophe(com.google.gwt.user.client.Element element) {
		// With null, scans the whole dialog. For each list-item div whose text is non-empty and
		// contains an apostrophe, sets the title from the rendered inner text.
		if (element == null) {
			element = getElement();
		}
		NodeList<com.google.gwt.dom.client.Element> divs = element.getElementsByTagName("div");
		if (divs != null) {
			for (int i = 0; i <= divs.getLength(); i++) {
				com.google.gwt.dom.client.Element ele = divs.getItem(i);
				if (ele != null && ele.getInnerText() != null && !ele.getInnerText().isEmpty()
						&& ele.getInnerText().contains("'") && ele.getClassName().contains("x-combo-list-item")) {
					ele.setTitle(ele.getInnerText());
				}
			}

		}

	}
}
