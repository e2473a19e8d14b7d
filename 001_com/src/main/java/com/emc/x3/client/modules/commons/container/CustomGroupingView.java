/*
 * Grid view that groups rows when its store is a GroupingStore with a group field. doRender writes
 * each run of equal values under a header, and a click on that header toggles the group's
 * collapsed style. Group ids stay stable across renders, so a collapsed group stays collapsed
 * after a refresh. getRows gathers the rows out of the group elements, and additions redraw the
 * whole view while grouped. Row bodies are filled after rendering through a RowBodyRenderer.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.js.JsArray;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.SSBGridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGridView;
import com.extjs.gxt.ui.client.widget.grid.SSBGroupColumnData;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View of the doc list grid. When its store is a {@link GroupingStore} grouping by a field, the rows are shown in
 * groups of equal value of that field, each under a header a click collapses or expands. Each row can also have a
 * body, written by a {@link RowBodyRenderer}.
 */
public class CustomGroupingView extends SSBGridView {

	private SSBGridGroupRenderer groupRenderer;
	private boolean showGroupedColumn = true;
	/**
	 * Field whose column renderRows last hid; renderRows compares it with the current group field
	 * to know when to swap hidden columns.
	 */
	private String hiddenGroupField;
	/**
	 * grouped records whether the last full render wrote group markup, and getRows, onAdd and
	 * onRemove read it. updatingRow is true only inside refreshRow.
	 */
	private boolean grouped, updatingRow;
	/**
	 * Maps field, newline and value text to an id made once; ids are kept, so collapse state
	 * survives a refresh.
	 */
	private final Map<String, String> groupIds = new HashMap<String, String>();
	private final Set<String> collapsedGroupIds = new HashSet<String>();
	private RowBodyRenderer<BeanModel> rowBodyRenderer;

	/**
	 * Returns the field the rows are grouped by, or null.
	 */
	@SuppressWarnings("unchecked")
	public String getGroupField() {
		return ds instanceof GroupingStore ? ((GroupingStore<ModelData>) ds).getGroupState() : null;
	}

	/**
	 * Sets the renderer of the group headers (by default a header shows the group value).
	 */
	public void setGroupRenderer(SSBGridGroupRenderer groupRenderer) {
		this.groupRenderer = groupRenderer;
	}

	/**
	 * Sets whether the column of the group field stays visible while grouping (defaults to true).
	 */
	public void setShowGroupedColumn(boolean showGroupedColumn) {
		this.showGroupedColumn = showGroupedColumn;
	}

	/**
	 * Shows or hides a body under each row; the bodies are written by {@link #postProcessRowBody()}.
	 */
	public void setEnableRowBody(boolean enable, RowBodyRenderer<BeanModel> renderer) {
		enableRowBody = enable;
		rowBodyRenderer = renderer;
		if (grid != null && grid.isViewReady()) {
			refresh(false);
		}
	}

	/**
	 * Writes the body of every row.
	 */
	public void postProcessRowBody() {
		for (int i = 0; i < ds.getCount(); i++) {
			postProcessRowBody((BeanModel) ds.getAt(i));
		}
	}

	/**
	 * Writes the body of the row of the given model; a row without body text shows no body.
	 */
	public void postProcessRowBody(BeanModel model) {
		// Nothing is written unless bodies are on, a renderer is set and the model has a row
		// element.
		Element row = enableRowBody && rowBodyRenderer != null ? getRow(model) : null;
		El body = row == null ? null : fly(row).selectNode(".x-grid3-row-body");
		if (body != null) {
			String html = rowBodyRenderer.render(model);
			body.dom.setInnerHTML(html == null ? "" : html);
			// A null or empty body hides the whole body row, so no blank space shows under the
			// row.
			fly(row).selectNode(".x-grid3-row-body-tr").setStyleAttribute("display", html == null || html.length() == 0 ? "none" : "");
		}
	}

	@Override
	protected String doRender(List<ColumnData> cs, List<ModelData> rows, int startRow, int colCount, boolean stripe) {
		if (updatingRow) {
			// A refreshed single row goes back into its existing group, so it must not get a
			// header of its own.
			return renderPlainRows(cs, rows, startRow, colCount, stripe);
		}
		String groupField = getGroupField();
		// An empty row list renders plainly, so an empty store shows no headers.
		grouped = groupField != null && rows.size() > 0;
		if (!grouped) {
			return renderPlainRows(cs, rows, startRow, colCount, stripe);
		}
		List<SSBGroupColumnData> groups = new ArrayList<SSBGroupColumnData>();
		SSBGroupColumnData group = null;
		for (int i = 0; i < rows.size(); i++) {
			ModelData model = rows.get(i);
			Object value = model.get(groupField);
			// A null value and an empty string both give the text "", so they fall in the same
			// group.
			String text = value == null ? "" : value.toString();
			// A new group starts whenever the text changes: values A, A, B, A give three groups,
			// [A,A], [B] and [A].
			if (group == null || !group.group.equals(text)) {
				group = new SSBGroupColumnData();
				group.field = groupField;
				group.gvalue = value;
				group.group = text;
				group.text = text;
				// startRow is the store index of the group's first row, so row indexes carry on
				// across groups.
				group.startRow = startRow + i;
				group.groupId = getGroupId(groupField + "\n" + text);
				group.css = collapsedGroupIds.contains(group.groupId) ? "x-grid-group-collapsed" : "";
				group.style = "width:" + getTotalWidth() + "px;";
				groups.add(group);
			}
			group.models.add(model);
		}
		StringBuilder sb = new StringBuilder();
		for (SSBGroupColumnData g : groups) {
			String header = groupRenderer != null ? groupRenderer.render(g) : g.text;
			// An empty header is written as a non-breaking space.
			sb.append(templates.startGroup(g.groupId, g.css, g.style, header == null || header.length() == 0 ? "&nbsp;" : header));
			sb.append(renderPlainRows(cs, g.models, g.startRow, colCount, stripe));
			sb.append(templates.endGroup());
		}
		return sb.toString();
	}

	@Override
	protected NodeList<Element> getRows() {
		if (!grouped || !hasRows()) {
			return super.getRows();
		}
		JsArray rows = new JsArray();
		NodeList<Node> groups = mainBody.dom.getChildNodes();
		for (int i = 0; i < groups.getLength(); i++) {
			// The second child node of each group element holds its rows; the rows of all groups
			// are joined in document order.
			NodeList<Node> groupRows = groups.getItem(i).getChildNodes().getItem(1).getChildNodes();
			for (int j = 0; j < groupRows.getLength(); j++) {
				rows.add(groupRows.getItem(j));
			}
		}
		return rows.getJsObject().cast();
	}

	@Override
	protected void onAdd(ListStore<ModelData> store, List<ModelData> models, int index) {
		if (grouped) {
			// Grouped markup has no single place to insert rows, so the view is redrawn and the
			// scroll position is restored.
			Point scrollState = getScrollState();
			refresh(false);
			restoreScroll(scrollState);
		} else {
			super.onAdd(store, models, index);
		}
	}

	@Override
	protected void onMouseDown(GridEvent<ModelData> ge) {
		super.onMouseDown(ge);
		El header = ge.getTarget(".x-grid-group-hd", 10);
		if (header != null) {
			ge.stopEvent();
			Element group = header.dom.getParentElement();
			// add returns false when the id is already present, that is, when the group is
			// collapsed; it is then removed and the group expands.
			boolean collapse = collapsedGroupIds.add(group.getId());
			if (!collapse) {
				collapsedGroupIds.remove(group.getId());
			}
			fly(group).setStyleName("x-grid-group-collapsed", collapse);
			// The content height has changed, so the vertical scroll bar is measured again.
			calculateVBar(false);
		}
	}

	@Override
	protected void onRemove(ListStore<ModelData> ds, ModelData m, int index, boolean isUpdate) {
		super.onRemove(ds, m, index, isUpdate);
		// After a real removal, groups whose rows container is empty are dropped; walking backward
		// keeps the indexes valid in the live list.
		if (grouped && !isUpdate && mainBody != null) {
			NodeList<Node> groups = mainBody.dom.getChildNodes();
			for (int i = groups.getLength() - 1; i >= 0; i--) {
				if (!groups.getItem(i).getChildNodes().getItem(1).hasChildNodes()) {
					groups.getItem(i).removeFromParent();
				}
			}
		}
	}

	@Override
	protected void refreshRow(int row) {
		// The flag brackets the base refresh, so doRender writes that single row without group
		// markup.
		updatingRow = true;
		super.refreshRow(row);
		updatingRow = false;
	}

	@Override
	protected String renderRows(int startRow, int endRow) {
		String groupField = getGroupField();
		// Runs only when the group column is to be hidden and the group field differs from the one
		// hidden last, including a change to or from null.
		if (!showGroupedColumn && (groupField == null ? hiddenGroupField != null : !groupField.equals(hiddenGroupField))) {
			mainBody.update("");
			setColumnHidden(hiddenGroupField, false);
			setColumnHidden(groupField, true);
			hiddenGroupField = groupField;
		}
		return super.renderRows(startRow, endRow);
	}

	private String getGroupId(String key) {
		String id = groupIds.get(key);
		if (id == null) {
			// An id is the grid id, "-gp-" and the map size, so the third new key of grid g gets
			// g-gp-2.
			id = grid.getId() + "-gp-" + groupIds.size();
			groupIds.put(key, id);
		}
		return id;
	}

	private String renderPlainRows(List<ColumnData> cs, List<ModelData> rows, int startRow, int colCount, boolean stripe) {
		// The ${body} placeholder is blanked; postProcessRowBody writes the bodies into the rows
		// later.
		return super.doRender(cs, rows, startRow, colCount, stripe).replace("${body}", "");
	}

	private void setColumnHidden(String field, boolean hidden) {
		// A null field or a field with no column is ignored.
		int index = field == null ? -1 : cm.findColumnIndex(field);
		if (index != -1) {
			cm.setHidden(index, hidden);
		}
	}
}
