package com.emc.x3.example.client;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.exceptions.X3ClientException;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.dialog.builder.ComponentUtils;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.dialog.custom.ISearchController;
import com.emc.x3.client.dialog.custom.SearchPropertyCriteriaTable;
import com.emc.x3.client.dialog.custom.X3SearchCategoryTree;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * What the product's search widget hands in to the search fields of the example dialog: to the category tree, as its
 * save-search flow does, the search type, the widget and the load of the categories; to the criteria table a search
 * controller, which answers the attributes, conditions and assistance values of the example's search as the example's
 * IDialog answers options.
 */
class ExampleSearchFields implements ISearchController {

	/** The search type whose saved searches the category tree shows. */
	private static final String SEARCH_TYPE = "node_searches";

	/** The attributes searched: name, label and type (4: a date). */
	private static final String[][] ATTRIBUTES = { { "object_name", "Name", "2" }, { "title", "Title", "2" },
			{ "owner_name", "Owner", "2" }, { "r_modify_date", "Modified", "4" } };

	/** Hands in the fields' part, once the dialog is built. */
	static void handIn(Container<Component> dialog) {
		X3SearchCategoryTree categories = (X3SearchCategoryTree) ComponentUtils.getComponent(dialog, "category");
		categories.setSearchType(SEARCH_TYPE);
		categories.setController(new TestOpenAjaxHubWidget("search1", ContextInfoController.getInstance().getContextUid(),
				X3TypeWidgets.SEARCH.getType(), "example"));
		// the tree loads below a model whose bean is the search type: that type's node, then its categories
		categories.getBrowserContainer().getStore().getLoader().load(new BeanModel() {
			{
				setBean(SEARCH_TYPE);
			}
		});
		((SearchPropertyCriteriaTable) ComponentUtils.getComponent(dialog, "criteria"))
				.setSearchServiceController(new ExampleSearchFields());
	}

	/** Adds the criteria of the table, as it gives them to the search widget; false, once told, if a row is invalid. */
	static boolean addCriteria(ExampleDialog dialog, List<Attribute> values) {
		try {
			values.addAll(((SearchPropertyCriteriaTable) ComponentUtils.getComponent(dialog, "criteria")).getCriteria());
			return true;
		} catch (X3ClientException e) {
			DialogBuilder.getInstance().showAlertDialog(dialog.getHeadingHtml(), e.getMessage(), MessageFactory.ICON_WARNING,
					-1, -1, null, null);
			return false;
		}
	}

	@Override
	public void loadSearchAttributes(List<String> respIds, AsyncCallback<List<Attribute>> callback) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (String[] attribute : ATTRIBUTES) {
			attributes.add(AttributeUtils.createAttribute(attribute[0], null, Integer.parseInt(attribute[2])));
		}
		answer(callback, attributes);
	}

	@Override
	public void getSearchAttributes(List<String> respIds, AsyncCallback<List<Option>> callback) {
		List<Option> options = new ArrayList<Option>();
		for (String[] attribute : ATTRIBUTES) {
			options.addAll(options(attribute[0], attribute[1]));
		}
		answer(callback, options);
	}

	@Override
	public void getSearchConditions(List<String> respIds, String attributeName, AsyncCallback<List<Option>> callback) {
		answer(callback, "r_modify_date".equals(attributeName) ? options("before", "Before", "after", "After")
				: options("equals", "Is", "notEquals", "Is not", "contains", "Contains"));
	}

	/** The values offered to an attribute, the owners; the text typed (the condition here) is left to the list. */
	@Override
	public void getSearchAssistanceValues(List<String> respIds, String attributeName, String condition,
			AsyncCallback<List<Option>> callback) {
		answer(callback, "owner_name".equals(attributeName)
				? options("jsmith", "John Smith", "mlee", "Mary Lee", "akumar", "Anil Kumar", "hr_manager", "HR manager")
				: options());
	}

	/** Options of keys and their labels, given in turn. */
	private static List<Option> options(String... keysAndLabels) {
		List<Option> options = new ArrayList<Option>();
		for (int i = 0; i < keysAndLabels.length; i += 2) {
			Option option = new Option();
			option.setKey(keysAndLabels[i]);
			option.setValue(keysAndLabels[i + 1]);
			options.add(option);
		}
		return options;
	}

	/** Answers later, as the product's search service would. */
	private static <T> void answer(AsyncCallback<T> callback, T result) {
		Scheduler.get().scheduleDeferred(() -> callback.onSuccess(result));
	}
}
