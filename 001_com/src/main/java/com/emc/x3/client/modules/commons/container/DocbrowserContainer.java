/*
 * Shows repository nodes in a GXT tree grid inside a content panel, with its columns built from
 * column preferences that a controller supplies. The controller provides the data proxies, decides
 * which nodes have children, can edit the cell and row HTML, and receives selection, context-menu,
 * export and settings actions. Column preferences load into a list store whose DataChanged event
 * rebuilds the column configs, while document updates replace the tree store and reconfigure the
 * grid; updateTreeGridDataWithColumn chains the two so rows arrive only after the columns. Column
 * moves, resizes and sorts are written back as column preferences, and the last selected node id
 * is kept so that node can be selected again after a reconfigure.
 */
package com.emc.x3.client.modules.commons.container;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.rendering_options.RenderingOption;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.TouchClientUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.controller.docbrowser.IDocbrowserController;
import com.emc.x3.client.modules.commons.dialog.ColumnsDialog;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.TreeBeanModelReader;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreeGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.grid.filters.BooleanFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.DateFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;
import com.extjs.gxt.ui.client.widget.grid.filters.NumericFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.extjs.gxt.ui.client.widget.treegrid.filters.TreeGridFilters;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.dom.client.Element;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DocbrowserContainer extends LayoutContainer implements IColumnContainer
{
	/**
	 * Named after the runtime class, so a subclass logs under its own class name.
	 */
	private final Logger                                  logger        = Logger.getLogger(getClass().toString());

	/**
	 * Shared by every instance; supplies the customize and export menu labels and the yes and no
	 * texts that BOOL_RENDER shows.
	 */
	private static X3ResourceBundle                       labelsBundle  = LabelsManagerClient.getInstance().getBundle(DocbrowserContainer.class.getName(), "CommonMessages");

	/**
	 * Set as the content panel's top component and hidden by the constructor.
	 */
	private final Button                                  buttonParent  = new Button();

	/**
	 * Supplies every data proxy and receives the grid hooks; assigned once in the constructor and
	 * used by the renderers, the tree loader and the listeners.
	 */
	private final IDocbrowserController                   controller;

	/**
	 * May be null; when present, the constructor does not set the panel heading and instead adds
	 * the customize and export items to this gadget's menu, which requires the gadget to be a
	 * BaseWidget.
	 */
	private final IPubSubWidget                           gadget;

	private final ContentPanel                            contentPanel;

	/**
	 * Locale decimal format used by NUM_RENDER, so 1234 shows as 1,234 with an English locale.
	 */
	private final NumberFormat                            number        = NumberFormat.getDecimalFormat();

	/**
	 * Node proxy read from the controller once; each loader made by createTreeLoader reads through
	 * it.
	 */
	private final DataProxy<List<Node>>                   proxy;

	/**
	 * Replaced, together with colPrefs, each time updateTreeGridColumn runs.
	 */
	private DataProxy<List<Column>>                       proxyColPref;

	/**
	 * Latest preference given to updatePreference; while it is null, date columns use the short
	 * date-time format.
	 */
	private Preference                                    userPref;

	/**
	 * Not final: updateTreeGridData swaps in a new store for each document list, so a reference to
	 * an older store stops seeing grid updates.
	 */
	private TreeStore<BeanModel>                          store;

	/**
	 * Column preferences, one BeanModel per Column bean; their order sets the column order and the
	 * first one gets the icon renderer. While it is empty, column rebuilds leave the current
	 * columns untouched.
	 */
	private ListStore<BeanModel>                          colPrefs;

	/**
	 * The same grid lives for the whole life of the container; only its store and its columns
	 * change.
	 */
	private final DocbrowserTreeGrid<BeanModel>           treeGrid;

	/**
	 * Keeps the first-attach work from running again when the grid is detached and attached later.
	 */
	private boolean                                       gridAttached            = false;

	/**
	 * One column model for the life of the container; column rebuilds edit the list it returns
	 * rather than creating a new model.
	 */
	private final ColumnModel                             cm;

	private final Menu                                    contextMenu;

	/**
	 * Read once at construction; decides whether a click may open the context menu and whether the
	 * icon cell gets a context-menu trigger.
	 */
	private final boolean                                 isTouchClient           = X3UserAgentUtils.isTouchClient();

	/**
	 * Row index last expanded in a row expander, or -1 when none, so it can be collapsed when
	 * another row is selected.
	 */
	private int                                           previousRowIndex        = -1;

	/**
	 * Selection saved at the end of the last click, compared on the next click to spot a click on
	 * an unchanged selection.
	 */
	private List<BeanModel>                               previousSelectedModels  = null;

	/**
	 * Id of the most recently selected node; selectItem selects that node again after the grid is
	 * reconfigured.
	 */
	private String                                        locateId                = null;

	/**
	 * Plain text cell renderer. It finds the node attribute that matches the column property,
	 * stores the raw value in the model under the matched name, and returns the value HTML-encoded
	 * inside a span whose title repeats it. A rendering option for the property can put an icon
	 * span before it, colour it, or show only the icon with the value as its tooltip. The
	 * controller may change the built HTML last.
	 */
	private final GridCellRenderer<BeanModel>             DEFAULT_RENDER          = new GridCellRenderer<BeanModel>()
	                                                                             {
		                                                                             @Override
		                                                                             public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
				                                                                                             ListStore<BeanModel> store, Grid<BeanModel> grid)
		                                                                             {
			                                                                             StringBuilder sb = new StringBuilder();

			                                                                             Object bean = model.getBean();
			                                                                             // A bean other than a Node renders as an empty
			                                                                             // string.
			                                                                             if (bean instanceof Node)
			                                                                             {

				                                                                             Node item = (Node) bean;

				                                                                             List<Attribute> attributes = item.getAttributes();
				                                                                             RenderingOption renderingOption = null;

				                                                                             // The rendering option for this property, if any,
				                                                                             // opens an icon span without its closing bracket;
				                                                                             // the value branch below either adds a title
				                                                                             // attribute to it or closes it.
				                                                                             if (item.getRenderingOptions() != null && !item.getRenderingOptions().isEmpty())
				                                                                             {
					                                                                             renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);

					                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
					                                                                             {
						                                                                             sb.append("<span class=\"DocBrowser " + renderingOption.getIconClass() + "\"");
					                                                                             }
				                                                                             }

				                                                                             for (Attribute attribute : attributes)
				                                                                             {
					                                                                             String name = attribute.getName();
					                                                                             // When the column property has no dot, a dotted
					                                                                             // attribute name is compared by its last segment, so
					                                                                             // attribute type.title matches property title. When
					                                                                             // the property has a dot the full names must be
					                                                                             // equal, and the name used for the model is then cut
					                                                                             // to its last segment, so property a.b is stored
					                                                                             // under b.
					                                                                             int pos = name.lastIndexOf('.');
					                                                                             if ((pos != -1) && (property.indexOf('.') == -1))
					                                                                             {
						                                                                             name = name.substring(pos + 1);
					                                                                             }
					                                                                             if (property.equals(name))
					                                                                             {
						                                                                             if ((pos != -1) && (property.indexOf('.') != -1))
						                                                                             {
							                                                                             name = name.substring(pos + 1);
						                                                                             }
						                                                                             String value = attribute.getValue();
						                                                                             // The raw value goes into the model even when it is
						                                                                             // empty, under the short name the column uses.
						                                                                             model.set(name, value);
						                                                                             if (StringUtils.isNullOrEmpty(value) == false)
						                                                                             {
							                                                                             // The regex matches a backslash followed by n
							                                                                             // written as two characters, not a real line break,
							                                                                             // so a value written as line1\nline2 displays as
							                                                                             // line1 line2.
							                                                                             value = value.replaceAll("\\\\n", " ");
							                                                                             String htmlEncodedValue = Format.htmlEncode(value);
							                                                                             // Encoding happens before this replacement, so the
							                                                                             // inserted comma and space stay as written and each
							                                                                             // U+00AC character shows as a comma-separated break.
							                                                                             if (htmlEncodedValue.indexOf("\u00AC") != -1)
							                                                                             {
								                                                                             htmlEncodedValue = htmlEncodedValue.replaceAll("\u00AC", ", ");
							                                                                             }

							                                                                             // Icon-only: the value appears only as a tooltip on
							                                                                             // the icon span, which the check after the loop
							                                                                             // closes.
							                                                                             if (renderingOption != null && renderingOption.isIconOnly())
							                                                                             {
								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
								                                                                             {
									                                                                             sb.append(" title=\"" + htmlEncodedValue + "\"");
								                                                                             }
							                                                                             }
							                                                                             else
							                                                                             {
								                                                                             // Colour comes from an inner span whose style uses
								                                                                             // the option's font colour with a # prefix.
								                                                                             boolean needColor = renderingOption != null && renderingOption.getFontColor() != null;

								                                                                             // Closes the open icon span so the icon sits before
								                                                                             // the text.
								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
								                                                                             {
									                                                                             sb.append("></span>");
								                                                                             }
								                                                                             sb.append("<span title=\"" + htmlEncodedValue + "\">");
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("<span style=\"color:#" + renderingOption.getFontColor() + "\">");
								                                                                             }
								                                                                             sb.append(htmlEncodedValue);
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("</span>");
								                                                                             }
								                                                                             sb.append("</span>");
							                                                                             }
						                                                                             }
						                                                                             // The loop stops at the first matching attribute, so
						                                                                             // later attributes with the same name are ignored.
						                                                                             break;
					                                                                             }
				                                                                             }
				                                                                             // Closes the icon span left open for the icon-only
				                                                                             // case.
				                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
				                                                                             {
					                                                                             sb.append("></span>");
				                                                                             }
				                                                                             // Called for every Node bean after the HTML is
				                                                                             // built, so the controller can append to or change
				                                                                             // it for this column index.
				                                                                             controller.handleTreeGridCellRenderer(item, property, sb, colIndex);
			                                                                             }
			                                                                             return sb.toString();
		                                                                             }
	                                                                             };

	/**
	 * Renderer for the first column, which carries the tree structure; as a TreeGridCellRenderer
	 * it supplies only the text through getText, and the view's getTemplate wraps it with joint
	 * and indentation. It builds the same attribute HTML as DEFAULT_RENDER, without the
	 * backslash-n replacement, and surrounds it with the node icon, a lock marker, a version
	 * suffix and, on touch clients, a context-menu trigger.
	 */
	private final GridCellRenderer<BeanModel>             ICON_RENDER             = new TreeGridCellRenderer<BeanModel>()
	                                                                             {
		                                                                             @Override
		                                                                             protected String getText(final TreeGrid<BeanModel> grid,
				                                                                             final BeanModel model, String property, final int rowIndex, final int colIndex)
		                                                                             {
			                                                                             StringBuilder sb = new StringBuilder();

			                                                                             Object bean = model.getBean();
			                                                                             if (bean instanceof Node)
			                                                                             {

				                                                                             Node item = (Node) bean;
				                                                                             // The node's icon class becomes the first span of
				                                                                             // the cell.
				                                                                             if (item.getIcon() != null)
				                                                                             {
					                                                                             sb.append("<span class=\"DocBrowser " + item.getIcon() + "\"></span>");
				                                                                             }
				                                                                             // lock icon
				                                                                             if (item.getLocked() != null)
				                                                                             {
					                                                                             // Inserted at the start, so the lock marker comes
					                                                                             // before the node icon; its class name is built from
					                                                                             // the locked value.
					                                                                             sb.insert(0, "<span class=\"DocListLockBy" + item.getLocked() + "\"></span>");
				                                                                             }

				                                                                             List<Attribute> attributes = item.getAttributes();
				                                                                             RenderingOption renderingOption = null;

				                                                                             if (item.getRenderingOptions() != null && !item.getRenderingOptions().isEmpty())
				                                                                             {
					                                                                             // Same rendering-option handling and last-segment
					                                                                             // name matching as DEFAULT_RENDER.
					                                                                             renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);
					                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
					                                                                             {
						                                                                             sb.append("<span class=\"DocBrowser " + renderingOption.getIconClass() + "\"");
					                                                                             }
				                                                                             }

				                                                                             for (Attribute attribute : attributes)
				                                                                             {
					                                                                             String name = attribute.getName();
					                                                                             int pos = name.lastIndexOf('.');
					                                                                             if ((pos != -1) && (property.indexOf('.') == -1))
					                                                                             {
						                                                                             name = name.substring(pos + 1);
					                                                                             }
					                                                                             if (property.equals(name))
					                                                                             {
						                                                                             if ((pos != -1) && (property.indexOf('.') != -1))
						                                                                             {
							                                                                             name = name.substring(pos + 1);
						                                                                             }
						                                                                             String value = attribute.getValue();
						                                                                             model.set(name, value);
						                                                                             if (StringUtils.isNullOrEmpty(value) == false)
						                                                                             {
							                                                                             String htmlEncodedValue = Format.htmlEncode(value);

							                                                                             if (htmlEncodedValue.indexOf("\u00AC") != -1)
							                                                                             {
								                                                                             htmlEncodedValue = htmlEncodedValue.replaceAll("\u00AC", ", ");
							                                                                             }

							                                                                             if (renderingOption != null && renderingOption.isIconOnly())
							                                                                             {

								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
								                                                                             {
									                                                                             sb.append(" title=\"" + htmlEncodedValue + "\"");
								                                                                             }

							                                                                             }
							                                                                             else
							                                                                             {

								                                                                             boolean needColor = renderingOption != null && renderingOption.getFontColor() != null;

								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
								                                                                             {
									                                                                             sb.append("></span>");
								                                                                             }

								                                                                             sb.append("<span title=\"" + htmlEncodedValue + "\">");
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("<span style=\"color:#" + renderingOption.getFontColor() + "\">");
								                                                                             }

								                                                                             sb.append(htmlEncodedValue);

								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("</span>");
								                                                                             }
								                                                                             sb.append("</span>");
							                                                                             }
						                                                                             }
						                                                                             break;
					                                                                             }
				                                                                             }

				                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
				                                                                             {
					                                                                             sb.append("></span>");
				                                                                             }

				                                                                             // The version follows the name, HTML-encoded and in
				                                                                             // parentheses, so version 1.0 renders as (1.0).
				                                                                             String version = item.getVersion();
				                                                                             if (version != null)
				                                                                             {
					                                                                             sb.append(" <span class='x3-name-meta'>(").append(Format.htmlEncode(version)).append(")</span>");
				                                                                             }

				                                                                             // touch client with a context menu: add a trigger to open it
				                                                                             if (isTouchClient && treeGrid.getContextMenu() != null)
				                                                                             {
					                                                                             // Inserted at position 0 after the lock marker, so
					                                                                             // the trigger ends up first in the cell.
					                                                                             sb.insert(0, TouchClientUtils.getContextMenuTriggerHtml());
				                                                                             }

				                                                                             // The controller sees the complete HTML, including
				                                                                             // icon, lock marker, version and trigger.
				                                                                             controller.handleTreeGridCellRenderer(item, property, sb, colIndex);
			                                                                             }
			                                                                             return sb.toString();
		                                                                             }
	                                                                             };

	/**
	 * Renderer for columns of type 1 or 5, which configureColumnConfigRenderer aligns right. It
	 * parses the matching value as an int, then as a double, and shows a parsed number through the
	 * locale decimal format; a value that parses as neither is shown HTML-encoded as text.
	 * Rendering options work as in DEFAULT_RENDER.
	 */
	private final GridCellRenderer<BeanModel>             NUM_RENDER              = new GridCellRenderer<BeanModel>()
	                                                                             {
		                                                                             @Override
		                                                                             public String render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
				                                                                                             ListStore<BeanModel> store, Grid<BeanModel> grid)
		                                                                             {
			                                                                             StringBuilder sb = new StringBuilder();

			                                                                             // Declared outside the loop but set only for the one
			                                                                             // matching attribute, because the loop stops at the
			                                                                             // first match.
			                                                                             Number val = null;
			                                                                             Object bean = model.getBean();
			                                                                             if (bean instanceof Node)
			                                                                             {
				                                                                             Node item = (Node) bean;

				                                                                             List<Attribute> attributes = item.getAttributes();
				                                                                             RenderingOption renderingOption = null;

				                                                                             if (item.getRenderingOptions() != null && !item.getRenderingOptions().isEmpty())
				                                                                             {
					                                                                             renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);

					                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
					                                                                             {
						                                                                             sb.append("<span class=\"DocBrowser " + renderingOption.getIconClass() + "\"");
					                                                                             }
				                                                                             }

				                                                                             for (Attribute attribute : attributes)
				                                                                             {
					                                                                             String name = attribute.getName();
					                                                                             int pos = name.lastIndexOf('.');
					                                                                             if ((pos != -1) && (property.indexOf('.') == -1))
					                                                                             {
						                                                                             name = name.substring(pos + 1);
					                                                                             }
					                                                                             if (property.equals(name))
					                                                                             {
						                                                                             if ((pos != -1) && (property.indexOf('.') != -1))
						                                                                             {
							                                                                             name = name.substring(pos + 1);
						                                                                             }

						                                                                             String value = attribute.getValue();
						                                                                             if (value != null)
						                                                                             {
							                                                                             // Examples: 1234 parses as an int and shows as 1,234
							                                                                             // with an English locale; 12.5 fails the int parse
							                                                                             // and shows from the double; abc fails both, leaves
							                                                                             // val null and shows as abc.
							                                                                             try
							                                                                             {
								                                                                             val = Integer.parseInt(value);

							                                                                             }
							                                                                             catch (NumberFormatException nfe)
							                                                                             {
								                                                                             try
								                                                                             {
									                                                                             val = Double.parseDouble(value);
								                                                                             }
								                                                                             catch (NumberFormatException e)
								                                                                             {
									                                                                             // if Exception => value is not a number => value is string
								                                                                             }
							                                                                             }
						                                                                             }

						                                                                             // The model keeps the raw string, not the parsed
						                                                                             // number.
						                                                                             model.set(name, value);
						                                                                             if (StringUtils.isNullOrEmpty(value) == false)
						                                                                             {

							                                                                             // Only the text fallback goes through htmlEncode; a
							                                                                             // parsed number is used as the decimal format
							                                                                             // returns it.
							                                                                             String formattedValue = val != null ? number.format(val) : Format.htmlEncode(value);
							                                                                             if (renderingOption != null && renderingOption.isIconOnly())
							                                                                             {

								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
								                                                                             {
									                                                                             sb.append(" title=\"" + formattedValue + "\"");
								                                                                             }

							                                                                             }
							                                                                             else
							                                                                             {
								                                                                             boolean needColor = renderingOption != null && renderingOption.getFontColor() != null;

								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
								                                                                             {
									                                                                             sb.append("></span>");
								                                                                             }

								                                                                             sb.append("<span title=\"" + formattedValue + "\">");
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("<span style=\"color:#" + renderingOption.getFontColor() + "\">");
								                                                                             }
								                                                                             sb.append(formattedValue);
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("</span>");
								                                                                             }
								                                                                             sb.append("</span>");
							                                                                             }
						                                                                             }
						                                                                             break;
					                                                                             }
				                                                                             }

				                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
				                                                                             {
					                                                                             sb.append("></span>");
				                                                                             }

				                                                                             // Called for every Node bean, so the controller can
				                                                                             // adjust the numeric cell HTML too.
				                                                                             controller.handleTreeGridCellRenderer(item, property, sb, colIndex);
			                                                                             }
			                                                                             return sb.toString();
		                                                                             }
	                                                                             };

	/**
	 * Renderer for columns of type 0. Boolean.parseBoolean yields true only for the text true in
	 * any letter case, so true or TRUE shows the bundle's yes label, and any other non-empty
	 * value, such as 1 or false, shows no. Rendering options and name matching work as in
	 * DEFAULT_RENDER.
	 */
	private final GridCellRenderer<BeanModel>             BOOL_RENDER             = new GridCellRenderer<BeanModel>()
	                                                                             {
		                                                                             @Override
		                                                                             public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
				                                                                                             ListStore<BeanModel> store, Grid<BeanModel> grid)
		                                                                             {
			                                                                             Boolean b = null;
			                                                                             StringBuilder sb = new StringBuilder();
			                                                                             Object bean = model.getBean();

			                                                                             if (bean instanceof Node)
			                                                                             {
				                                                                             Node item = (Node) bean;

				                                                                             List<Attribute> attributes = item.getAttributes();
				                                                                             RenderingOption renderingOption = null;

				                                                                             if (item.getRenderingOptions() != null && !item.getRenderingOptions().isEmpty())
				                                                                             {
					                                                                             renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);

					                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
					                                                                             {
						                                                                             sb.append("<span class=\"" + renderingOption.getIconClass() + "\"");
					                                                                             }
				                                                                             }

				                                                                             for (Attribute attribute : attributes)
				                                                                             {
					                                                                             String name = attribute.getName();
					                                                                             int pos = name.lastIndexOf('.');
					                                                                             if ((pos != -1) && (property.indexOf('.') == -1))
					                                                                             {
						                                                                             name = name.substring(pos + 1);
					                                                                             }
					                                                                             if (property.equals(name))
					                                                                             {
						                                                                             if ((pos != -1) && (property.indexOf('.') != -1))
						                                                                             {
							                                                                             name = name.substring(pos + 1);
						                                                                             }
						                                                                             String value = attribute.getValue();
						                                                                             if (value != null)
						                                                                             {
							                                                                             // Never throws; b is set whenever the attribute has
							                                                                             // a value.
							                                                                             b = Boolean.parseBoolean(value);
						                                                                             }
						                                                                             model.set(name, value);
						                                                                             if (StringUtils.isNullOrEmpty(value) == false)
						                                                                             {
							                                                                             // Chooses the localized yes or no text; the raw
							                                                                             // value would be used only if b were null.
							                                                                             String formattedValue = b != null ? b
									                                                                             ? labelsBundle.getString("yes") : labelsBundle
									                                                                                             .getString("no") : value;

							                                                                             if (renderingOption != null && renderingOption.isIconOnly())
							                                                                             {

								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
								                                                                             {
									                                                                             sb.append(" title=\"" + formattedValue + "\"");
								                                                                             }

							                                                                             }
							                                                                             else
							                                                                             {

								                                                                             boolean needColor = renderingOption != null && renderingOption.getFontColor() != null;
								                                                                             if (renderingOption != null && renderingOption.getIconClass() != null)
								                                                                             {
									                                                                             sb.append("></span>");
								                                                                             }
								                                                                             sb.append("<span title=\"" + formattedValue + "\">");
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("<span style=\"color:" + renderingOption.getFontColor() + "\">");
								                                                                             }
								                                                                             sb.append(formattedValue);
								                                                                             if (needColor)
								                                                                             {
									                                                                             sb.append("</span>");
								                                                                             }
								                                                                             sb.append("</span>");
							                                                                             }
						                                                                             }
						                                                                             break;
					                                                                             }
				                                                                             }

				                                                                             if (renderingOption != null && renderingOption.getIconClass() != null && renderingOption.isIconOnly())
				                                                                             {
					                                                                             sb.append("></span>");
				                                                                             }

				                                                                             // Called for every Node bean, so the controller can
				                                                                             // adjust the boolean cell HTML too.
				                                                                             controller.handleTreeGridCellRenderer(item, property, sb, colIndex);
			                                                                             }
			                                                                             return sb.toString();
		                                                                             }
	                                                                             };

	/**
	 * Id passed to the export action; set by callers through setParentId.
	 */
	private String                                        parentId;

	/**
	 * Only stored and returned by the accessors in this class.
	 */
	private boolean                                       enableParentButton      = false;

	/**
	 * Column type last given to the constructor or to updateTreeGridColumn.
	 */
	private String                                        colType;

	/**
	 * Heading text; setHeadingTitle stores it and also writes it to the panel.
	 */
	private String                                        title;

	/**
	 * Sort state of the browser, descending by default; createColumnConfig overwrites it from a
	 * preference that carries a direction, and saveColumnSettings writes it back on the column
	 * whose id equals sortField.
	 */
	private Style.SortDir                                 sortDir                 = Style.SortDir.DESC;

	private String                                        sortField;

	/**
	 * Skin selection colour; null when there is no skin colour or the skin gives an empty string.
	 */
	private String                                        selectionColor          = null;

	private String                                        blurColor               = null;

	/**
	 * Handed to the column settings dialog each time that dialog opens.
	 */
	private X3Skin                                        skin;

	/**
	 * Creates a new panel.
	 * 
	 * @param controllerArg
	 *            controller to handle some treegrid behaviour
	 * @param gadgetArg
	 *            gadget handling this treegrid
	 * @param panelArg
	 *            parent panel
	 */
	public DocbrowserContainer(final IDocbrowserController controllerArg, final IPubSubWidget gadgetArg, final ContentPanel panelArg)
	{
		// Delegates with a null column type.
		this(controllerArg, gadgetArg, panelArg, null);
	}

	/**
	 * Creates a new panel.
	 * 
	 * @param controllerArg
	 *            controller to handle some treegrid behaviour
	 * @param gadgetArg
	 *            gadget handling this treegrid
	 * @param panelArg
	 *            parent panel
	 * @param colTypeArg
	 *            column type to set in preferences
	 */
	public DocbrowserContainer(final IDocbrowserController controllerArg, final IPubSubWidget gadgetArg, final ContentPanel panelArg, final String colTypeArg)
	{

		super();
		controller = controllerArg;
		contentPanel = panelArg;
		gadget = gadgetArg;
		colType = colTypeArg;

		// The node proxy has to be read before createTreeLoader runs, because the loader is built
		// with this field's current value.
		proxy = controller.getDataProxy();

		// Fit layout makes the single child, the tree grid, fill the container.
		setLayout(new FitLayout());

		store = new TreeStore<BeanModel>(createTreeLoader());

		proxyColPref = controller.getColumnDataProxy();

		// Column preferences load through the controller's column proxy; BeanModelReader wraps
		// each returned Column in a BeanModel.
		ListLoader<ListLoadResult<BeanModel>> loaderPref = new BaseListLoader<ListLoadResult<BeanModel>>(proxyColPref, new BeanModelReader());
		colPrefs = new ListStore<BeanModel>(loaderPref);
		// Each data change rebuilds the column configs; updatePreference also triggers this by
		// firing the event directly.
		colPrefs.addListener(Store.DataChanged, new Listener<BaseEvent>()
		{

			public void handleEvent(BaseEvent be)
			{
				refreshTreeGridColumn();
				logger.fine("data has changed for column");
			}
		});

		contentPanel.setBodyStyleName("pad-text");
		contentPanel.setBodyBorder(true);
		contentPanel.setCollapsible(false);

		// Without a gadget, the panel shows the heading title when one is available.
		if (gadget == null && !StringUtils.isNullOrEmpty(getHeadingTitle()))
		{
			contentPanel.setHeadingHtml(getHeadingTitle());
		}

		// The column model starts with one column using the icon renderer; refreshTreeGridColumn
		// replaces it once preferences load, and saveColumnSettings skips it because it is not a
		// CustomTreeColumnConfig.
		List<ColumnConfig> colTemps = new ArrayList<ColumnConfig>();
		ColumnConfig colConfigTemp = new ColumnConfig();
		colConfigTemp.setRenderer(ICON_RENDER);
		colTemps.add(colConfigTemp);

		cm = new ColumnModel(colTemps);

		// View overrides: selection styling, controller hooks and root marking in the node
		// template, a header menu without the column-toggle item, and column settings saved after
		// moves, resizes and sorts.
		TreeGridView view = new TreeGridView()
		{

			@Override
			protected void onRowDeselect(int rowIndex)
			{

				refreshRow(rowIndex);
				super.onRowDeselect(rowIndex);
			}

			// Marks the grid's parent, which is this container since the constructor adds the grid
			// to it, with the focus style that applyStyle toggles, then focuses the row after the
			// default selection handling.
			@Override
			protected void onRowSelect(int rowIndex)
			{
				((Component) treeGrid.getParent()).addStyleName("x3-widget-has-focus");
				super.onRowSelect(rowIndex);
				focusRow(rowIndex);
			}

			@Override
			public String getTemplate(ModelData m, String id, String text,
					AbstractImagePrototype icon, boolean checkable,
					TreePanel.Joint joint, int level)
			{

				StringBuilder sb = new StringBuilder();
				// For Node rows the controller may change the text and the tree level before the
				// template is built; other models keep their text.
				boolean isNode = (m instanceof BeanModel && ((BeanModel) m).getBean() instanceof Node);
				if (isNode)
				{
					Node item = (Node) (((BeanModel) m).getBean());
					sb.append(text);
					// The returned level replaces the one the view computed, so the controller can
					// change the indentation and also whether the root class below is applied.
					level = controller.handleTreeRowRenderer(item, sb, level);

				}
				else
					sb.append(text);

				String result;
				// treeGrid is read at call time and can still be null if this runs before the
				// constructor assigns it. Without an icon provider the icon is passed as null,
				// matching calculateIconStyle, which also returns null then.
				if ((treeGrid != null && treeGrid.getIconProvider() != null))
				{
					result = super.getTemplate(m, id, sb.toString(), icon, checkable, joint, level);
				}
				else
				{
					result = super.getTemplate(m, id, sb.toString(), null, checkable, joint, level);
				}

				// mark the root node so it can be told apart from the other nodes
				if (level == 0)
				{
					// Only the first x-tree3-node occurrence in the template gets the extra
					// x-d2-root class, and only for level 0.
					result = result.replaceFirst("x-tree3-node", "x-d2-root x-tree3-node");
				}
				return result;
			}

			@Override
			protected Menu createContextMenu(int colIndex)
			{
				// Takes the default header menu and removes the first item tagged with gxt-columns
				// data.
				Menu menu = super.createContextMenu(colIndex);
				for (Component item : menu.getItems())
				{
					if (item.getData("gxt-columns") != null)
					{
						item.removeFromParent();
						break;
					}
				}
				return menu;
			}

			@Override
			protected void onColumnMove(int newIndex)
			{
				// Default handling runs first, so the column model already holds the new order or
				// width when saveColumnSettings reads it.
				super.onColumnMove(newIndex);
				saveColumnSettings();
			}

			@Override
			protected void onColumnWidthChange(int column, int width)
			{
				super.onColumnWidthChange(column, width);
				saveColumnSettings();
			}

			@Override
			protected void doSort(int colIndex, Style.SortDir sortDir)
			{
				// saveColumnSettings writes the container's sort field and direction, not this
				// call's arguments.
				super.doSort(colIndex, sortDir);
				saveColumnSettings();
			}

		};

		// Grid subclass whose icon lookup returns null when there is no icon provider, so no
		// default icon is drawn.
		treeGrid = new DocbrowserTreeGrid<BeanModel>(store, cm)
		{
			@Override
			protected AbstractImagePrototype calculateIconStyle(BeanModel model)
			{
				if (this.getIconProvider() != null)
				{
					return super.calculateIconStyle(model);
				}
				else
				{
					return null;
				}
			}
		};

		// Fixed row height, with buffering turned off; the header double-click sizing below reads
		// a cell element from each row, so every row needs rendered cells.
		view.setRowHeight(22);
		view.setBufferEnabled(false);
		treeGrid.setView(view);

		treeGrid.setBorders(false);
		treeGrid.setAutoHeight(false);
		treeGrid.setAutoWidth(false);
		treeGrid.setStyleAttribute("borderTop", "none");
		treeGrid.setStripeRows(false);
		treeGrid.setLoadMask(true);
		treeGrid.setColumnReordering(true);

		// The grid takes its accessible label from the panel header's label element, whose id is
		// the header id plus -label.
		treeGrid.getAriaSupport().setLabelledBy(contentPanel.getHeader().getId() + "-label");

		add(treeGrid);

		// The controller adjusts the grid after it is added and before the listeners below are
		// registered.
		controller.handleTreeGridBehavior(treeGrid);

		// on first attach, load the columns and refresh the view so they are set correctly
		treeGrid.addListener(Events.Attach, new Listener<BaseEvent>()
		{

			public void handleEvent(BaseEvent be)
			{
				// Runs once: loading preferences fires DataChanged, which builds the columns, and
				// the view refresh redraws with the columns present at that moment.
				if (!gridAttached)
				{
					colPrefs.getLoader().load();
					treeGrid.getView().refresh(true);
					gridAttached = true;
				}
			}
		});
		treeGrid.addListener(Events.Reconfigure, new Listener<BaseEvent>()
		{

			public void handleEvent(BaseEvent be)
			{
				// A reconfigure installs a new store, so the old row index no longer points at an
				// expanded row; then the node remembered in locateId is selected again if the new
				// store holds it.
				previousRowIndex = -1;
				logger.fine("reset index selected");
				selectItem();
			}
		});

		// a click on the already selected rows fires the selection handling again
		Listener<GridEvent<BeanModel>> onClickListener = new Listener<GridEvent<BeanModel>>()
		{
			public void handleEvent(GridEvent<BeanModel> ge)
			{
				// SelectionChange does not fire when the clicked rows already form the selection,
				// so this listener compares the current selection with the one saved after the
				// previous click. Example: a click on row A with nothing saved only saves A; a
				// second click on A finds two one-item lists that both hold A, so the controller's
				// selection handling runs again and the focus style is applied.
				List<BeanModel> previousModels = previousSelectedModels;
				List<BeanModel> newModels = treeGrid.getSelectionModel().getSelectedItems();

				Element row = treeGrid.getView().findRow((com.google.gwt.user.client.Element) ge.getTarget().cast());

				// on touch clients a click may open the context menu instead
				if (row != null && isTouchClient)
				{
					// A true result means the touch gesture opened the context menu; the click
					// ends here and the saved selection is not updated.
					if (TouchClientUtils.showContextMenu((com.google.gwt.user.client.Element) row, ge, treeGrid.getContextMenu(), 10))
						return;
				}

				// The row must be non-null, so a click outside any row never repeats the selection
				// handling.
				if (row != null
						&& (newModels != null && previousModels != null)
						&& (newModels.size() > 0
						&& newModels.size() == previousModels.size()
						&& newModels.containsAll(previousModels)))
				{

					controller.handleTreeGridSelection(treeGrid, previousModels);
					applyStyle();
				}

				// Saved after every click that gets this far, whether or not the handling ran
				// again.
				previousSelectedModels = treeGrid.getSelectionModel().getSelectedItems();
			}
		};
		treeGrid.addListener(Events.OnClick, onClickListener);

		treeGrid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BeanModel>>()
		{

			public void handleEvent(final SelectionChangedEvent<BeanModel> be)
			{
				// An empty selection, such as after deselecting everything, is ignored and the
				// controller is not told about it.
				if (be.getSelection().size() > 0)
				{

					final BeanModel model = (BeanModel) be.getSelectedItem();
					logger.fine("selection has changed");

					// The id is kept so the same node is selected again after the next
					// reconfigure; the model needs an id property here.
					setSelectItem(model.get("id").toString());

					List<ComponentPlugin> cpList = treeGrid.getPlugins();

					int index = (treeGrid.getStore().indexOf(model));
					logger.fine("index selected row is : " + index);
					logger.fine("index selected row was : " + previousRowIndex);
					// For each RowExpander plugin, selecting a row expands it and collapses the
					// row expanded by the previous selection.
					for (int i = 0; i < cpList.size(); i++)
					{
						ComponentPlugin plugin = cpList.get(i);
						if (plugin instanceof RowExpander)
						{
							RowExpander expander = (RowExpander) plugin;
							if (index != -1)
								expander.expandRow(index);
							if (previousRowIndex != -1)
								expander.collapseRow(previousRowIndex);
						}
					}
					previousRowIndex = index;

					// The controller receives the whole selection, while the expander and locateId
					// use only the selected item.
					controller.handleTreeGridSelection(treeGrid, be.getSelection());
				}

			}
		});

		treeGrid.addListener(Events.OnDoubleClick, new Listener<TreeGridEvent<BeanModel>>()
		{

			public void handleEvent(TreeGridEvent<BeanModel> be)
			{
				int col = be.getColIndex();
				int rowIndex = be.getRowIndex();
				// A header double-click (row index -1) on a visible, resizable, non-fixed column
				// sizes the column to its content.
				if (rowIndex == -1 && col >= 0 && !cm.isFixed(col) && !cm.isHidden(col) && cm.isResizable(col))
				{
					int width = 0;
					// Shrinking the column to width 1 first makes each cell's scroll width report
					// its content width rather than the current column width.
					cm.setColumnWidth(col, 1);
					// Measures rows from 0 up to the store's child count, the number of top-level
					// nodes.
					for (int row = 0; row < store.getChildCount(); row++)
					{
						Element eltCell = treeGrid.getView().getCell(row, col).getFirstChildElement();
						int width2 = eltCell.getScrollWidth();

						width = Math.max(width, width2);
					}
					// Example: content widths of 80, 120 and 95 give a column width of 126.
					cm.setColumnWidth(col, width + 6);
				}
			}
		});

		cm.addListener(Events.ColumnMove, new Listener<ColumnModelEvent>()
		{

			public void handleEvent(ColumnModelEvent be)
			{
				// Renderers are reassigned to match the moved column's new index.
				onTreeGridColumnMove(be.getColIndex());
			}
		});

		// Context menu whose items the controller fills in through handleTreeGridContextualMenu;
		// the load mask methods hide and show it.
		contextMenu = new DynamicContextualMenu("MenuContext");

		treeGrid.setContextMenu(contextMenu);
		controller.handleTreeGridContextualMenu(treeGrid);

		contentPanel.setTopComponent(buttonParent);
		buttonParent.hide();

		// Some menu item are added for gadget only
		if (gadget != null)
		{

			// The customize item exists only when the controller allows column changes; a new
			// dialog is built on each selection from the controller's type, source and selection
			// proxies.
			if (controller.canChangeColumnsSettings())
			{
				MenuItem menuitemcolumn = ((BaseWidget) gadget).addMenuItem(new MenuItem(labelsBundle.getString("customize")));
				menuitemcolumn.setId("customize-menuItem");
				menuitemcolumn.addSelectionListener(new SelectionListener<MenuEvent>()
				{
					@Override
					public void componentSelected(MenuEvent ce)
					{
						ColumnsDialog colSettingDialog = new ColumnsDialog(controller.getTypeDataProxy(), controller.getSourceSettingDataProxy(),
								controller.getSelectionSettingDataProxy())
						{

							@Override
							protected void handleSaveSettings()
							{
								// Only Option beans from the dialog's data are passed on, and the
								// controller does the saving.
								List<BeanModel> models = getData();
								List<Option> options = new ArrayList<Option>();
								for (BeanModel beanModel : models)
								{
									Object bean = beanModel.getBean();
									if (bean instanceof Option)
									{
										Option option = (Option) bean;
										options.add(option);
									}
								}

								controller.handleSaveSetting(options);
							}
						};
						// The skin current at click time is used, so a later setSkin affects
						// dialogs opened afterwards.
						colSettingDialog.setSkin(skin);
						colSettingDialog.show();
					}
				});
			}

			// The export item exists only when the controller allows it, and it passes the parent
			// id current at click time.
			if (controller.canExportToExcel())
			{
				MenuItem menuItemExportTo = ((BaseWidget) gadget).addMenuItem(new MenuItem(labelsBundle.getString("exportToExcel")));
				menuItemExportTo.setId("exportToExcel-menuItem");
				menuItemExportTo.addSelectionListener(new SelectionListener<MenuEvent>()
				{
					@Override
					public void componentSelected(MenuEvent ce)
					{
						controller.handleExportToExcel(getParentId(), "vd");
					}
				});
			}
		}

		logger.fine("Creation finished");

	}

	/**
	 * Returns the store bound to the grid now; updateTreeGridData replaces it, so a reference kept
	 * across updates goes stale.
	 */
	public TreeStore<BeanModel> getStore()
	{
		return store;
	}

	public DocbrowserTreeGrid<BeanModel> getTreeGrid()
	{
		return treeGrid;
	}

	/**
	 * Update grid elements with the documents in param and preserving the actual columns displayed
	 */
	public void updateTreeGridDataWithColumn(List<Node> documents, String colType)
	{
		// The documents load only after the column preferences reload and the columns are rebuilt,
		// through the DataChanged listener set up in updateTreeGridColumn.
		updateTreeGridColumn(colType, false, documents);
	}

	/**
	 * Update grid elements with the documents in param and reloading columns (displayed / order)
	 */
	public void updateTreeGridData(List<Node> documents)
	{

		// Before the container is rendered this does nothing, and the documents are dropped rather
		// than kept for later.
		if (rendered)
		{
			logger.fine("TreeGrid Data update with " + (documents != null ? documents.size() : "null"));

			// A fresh store and loader for each update, so the previous rows and their expansion
			// state are discarded.
			store = new TreeStore<BeanModel>(createTreeLoader());

			boolean doReconfigure = true;
			if (doReconfigure)
				treeGrid.reconfigure(store, cm);
			if (documents != null)
			{
				// Each Node becomes a BeanModel; adding with false leaves out child models, so
				// children come through the tree loader, whose hasChildren asks the controller. A
				// null list leaves the grid empty.
				for (ModelData model : new TreeBeanModelReader().read(null, documents))
				{
					store.add((BeanModel) model, false);
				}
			}
			logger.fine("TreeGrid Data updated");
		}
	}

	private BaseTreeLoader<BeanModel> createTreeLoader()
	{
		// Loader over the shared node proxy; the controller decides whether a node has children
		// and gets null for a model that does not wrap a Node.
		return new BaseTreeLoader<BeanModel>(proxy, new TreeBeanModelReader())
		{
			@Override
			public boolean hasChildren(BeanModel parentNode)
			{
				Node nodeItem = null;
				if (parentNode != null && parentNode.getBean() instanceof Node)
				{
					nodeItem = (Node) parentNode.getBean();
				}
				return controller.handleHasChildrenBehaviour(nodeItem);
			}
		};
	}

	/**
	 * Only records the id; the selection itself happens in selectItem on the next Reconfigure
	 * event.
	 */
	public void setSelectItem(String selectedId)
	{
		locateId = selectedId;

	}

	/**
	 * Allow to select a document in a treegrid
	 */
	private void selectItem()
	{
		// Looks up the node by its id property in the current store and selects it while keeping
		// any existing selection; an id not in the store selects nothing.
		if (locateId != null)
		{
			BeanModel model = store.findModel("id", locateId);
			if (model != null)
			{

				treeGrid.getSelectionModel().select(model, true);
			}
		}
	}

	@Override
	public void updatePreference(Preference preference)
	{
		// Fires DataChanged directly so the columns are rebuilt and date columns take the new
		// date-time format.
		userPref = preference;
		colPrefs.fireEvent(Store.DataChanged);
	}

	public Preference getPreference()
	{
		return userPref;
	}

	/**
	 * Reloads the column preferences and, once they arrive, rebuilds the columns and then either
	 * reconfigures the grid with the current store or loads the given documents. A new preference
	 * store and loader replace colPrefs on every call, so findColumnPreference and
	 * refreshTreeGridColumn read the newest preferences.
	 */
	public void updateTreeGridColumn(String colType, final boolean needReconfigure, final List<Node> documents)
	{
		logger.fine("TreeGrid Column update");
		this.colType = colType;

		proxyColPref = controller.getColumnDataProxy();
		ListLoader<ListLoadResult<BeanModel>> loaderPref = new BaseListLoader<ListLoadResult<BeanModel>>(proxyColPref, new BeanModelReader());
		colPrefs = new ListStore<BeanModel>(loaderPref);
		colPrefs.addListener(Store.DataChanged, new Listener<BaseEvent>()
		{

			public void handleEvent(BaseEvent be)
			{
				// Columns are rebuilt first, so the reconfigure or the document load draws with
				// the new columns.
				refreshTreeGridColumn();
				if (needReconfigure)
				{
					logger.fine("data has changed for column, need to reconfigured grid");
					treeGrid.reconfigure(store, cm);
				}
				else
				{
					// On this path updateTreeGridData builds a new store and reconfigures the grid
					// itself.
					updateTreeGridData(documents);
				}
			}
		});
		// The follow-up work runs from the DataChanged listener when the load completes, not when
		// this call returns.
		loaderPref.load();
		logger.fine("TreeGrid Column updated");
	}

	@Override
	public void updateColumn(String colType)
	{
		// Implements the column container call through the reconfigure path.
		updateTreeGridColumn(colType);
	}

	public void updateTreeGridColumn(String colType)
	{
		// Reconfigure path with no documents: the current rows stay and only the columns change.
		updateTreeGridColumn(colType, true /* reconfigure the grid */, null);
	}

	/**
	 * Keeps the icon renderer on whichever column is first after a move. Example: with columns
	 * name, size, date, dragging date to the front gives date, name, size, so date gets the icon
	 * renderer and name, now second, gets the renderer of its own preference type. A move to any
	 * other index reassigns every column's renderer by position. Nothing changes while the
	 * preferences are empty.
	 */
	@SuppressWarnings("unchecked")
	private void onTreeGridColumnMove(int newIndex)
	{
		List<ColumnConfig> configs = cm.getColumns();
		ColumnConfig columnMoved = configs.get(newIndex);

		if (colPrefs.getCount() > 0)
		{
			Column colPrefReturned = null;

			// a column moved to the first place gets the icon renderer, the column slid to the second place gets its own renderer back
			if (newIndex == 0)
			{

				// At index 0 the type is not used, so -1 only fills the argument.
				configureColumnConfigRenderer(columnMoved, 0, -1);

				ColumnConfig columnSlided = configs.get(1);
				// A column with no matching preference keeps its current renderer.
				int pos = findColumnPreference(columnSlided);
				if (pos != -1)
				{
					colPrefReturned = getColumnPreference(pos);
					configureColumnConfigRenderer(columnSlided, 1, colPrefReturned.getType());
				}
			}
			else
			{
				for (int i = 0; i < configs.size(); i++)
				{
					ColumnConfig columnConfig = configs.get(i);
					int pos = findColumnPreference(columnConfig);
					if (pos != -1)
					{
						colPrefReturned = getColumnPreference(pos);
						configureColumnConfigRenderer(columnConfig, i, colPrefReturned.getType());
					}
				}
			}

			// A full refresh draws every cell again with the reassigned renderers.
			treeGrid.getView().refresh(true);
		}
	}

	/**
	 * Returns the index of the first preference whose name, cut to its last dotted segment, equals
	 * the column id, or -1. createColumnConfig uses the same cut for ids, so preference type.title
	 * matches the column with id title.
	 */
	private int findColumnPreference(ColumnConfig columnToFind)
	{
		Column colPrefReturned = null;
		for (int index = 0; index < colPrefs.getCount(); index++)
		{
			BeanModel beanItem = colPrefs.getAt(index);
			Object beanCol = beanItem.getBean();
			if (beanCol instanceof Column)
			{
				colPrefReturned = (Column) beanCol;

				String name = colPrefReturned.getName();
				int posDot = name.lastIndexOf('.');
				if (posDot != -1)
				{
					name = name.substring(posDot + 1);
				}

				if (name.equals(columnToFind.getId()))
				{
					return index;
				}
			}
		}

		return -1;
	}

	/**
	 * Returns null when the bean at that index is not a Column; indexes from findColumnPreference
	 * always point at a Column.
	 */
	private Column getColumnPreference(int index)
	{
		BeanModel beanItem = colPrefs.getAt(index);

		if (beanItem != null && beanItem.getBean() instanceof Column)
		{
			return (Column) beanItem.getBean();
		}
		return null;
	}

	public void refreshTreeGridView()
	{
		treeGrid.getView().refresh(true);
	}

	/**
	 * Rebuilds the column configs from the preferences, in preference order, inside the column
	 * model's own list. With no preferences it leaves the current columns alone. An existing
	 * TreeGridFilters plugin has its filters removed and gets one per column; without one, the
	 * filters go to a new TreeGridFilters that is not attached to the grid. A RowExpander plugin,
	 * if present, gets a new template, and a score column is moved to second place.
	 */
	@SuppressWarnings("unchecked")
	private void refreshTreeGridColumn()
	{
		logger.fine("TreeGrid Column refresh");
		List<ColumnConfig> configs = cm.getColumns();

		if (colPrefs.getCount() > 0)
		{
			configs.clear();
			TreeGridFilters filters = new TreeGridFilters();
			RowExpander expander = new RowExpander();
			List<ComponentPlugin> cpList = treeGrid.getPlugins();
			for (int i = 0; i < cpList.size(); i++)
			{
				ComponentPlugin plugin = cpList.get(i);
				if (plugin instanceof TreeGridFilters)
				{
					filters = (TreeGridFilters) plugin;
					filters.removeAll();
				}
				else if (plugin instanceof RowExpander)
				{
					expander = (RowExpander) plugin;
				}
			}
			StringBuilder template = new StringBuilder();
			for (int i = 0; i < colPrefs.getCount(); i++)
			{
				BeanModel beanItem = colPrefs.getAt(i);
				Object beanCol = beanItem.getBean();
				if (beanCol instanceof Column)
				{
					Column colPref = (Column) beanCol;
					// The preference index decides the renderer, so the first preference is drawn
					// with the icon renderer.
					configs.add(createColumnConfig(colPref, i, filters));
				}
			}
			// The expander content is wrapped in an info div only when something was collected.
			if (template.length() != 0)
			{
				template.insert(0, "<div class=\"x3-expandlist-info\">");
				template.append("</div>");
			}
			XTemplate tpl = XTemplate.create(template.toString());
			expander.setTemplate(tpl);
			// move the score column to the second place
			for (int i = 0; i < configs.size(); i++)
			{
				// Example: name, a, b, score becomes name, score, a, b; the first column keeps
				// first place unless score was first.
				ColumnConfig config = configs.get(i);
				if (config.getId().equals("score"))
				{
					configs.remove(config);
					configs.add(1, config);
				}
			}
		}
		logger.fine("TreeGrid Column refreshed");
	}

	/**
	 * Builds one column from a preference: its id is the name's last dotted segment, its header is
	 * the label or that segment when the label is null, and its width is the preference width or
	 * 100 when that is -1. The full name, the label as given and the type are stored on the config
	 * so saveColumnSettings can write them back unchanged. Header sorting and the column menu are
	 * turned off.
	 */
	private CustomTreeColumnConfig createColumnConfig(final Column col, final int pos, final TreeGridFilters filters)
	{
		Filter columnFilter;

		String name = col.getName();
		int posDot = name.lastIndexOf('.');
		if (posDot != -1)
		{
			name = name.substring(posDot + 1);
		}
		String label = col.getLabel();
		if (label == null)
		{
			label = name;
		}
		int width = col.getWidth();
		CustomTreeColumnConfig column = new CustomTreeColumnConfig(name, label, (width != -1) ? width : 100);
		column.setSortable(false);
		// The raw label, possibly null, is stored rather than the header fallback, so a saved
		// preference keeps a null label.
		column.setColumnLabel(col.getLabel());
		column.setColumnName(col.getName());
		column.setColumnType(col.getType());

		column.setMenuDisabled(true);

		int type = col.getType();
		configureColumnConfigRenderer(column, pos, type);

		// The filter type follows the same type codes as the renderer choice; any other code gets
		// a string filter passed through FieldUtils.
		if (type == 1 || type == 5)
		{
			columnFilter = new NumericFilter(name);
		}
		else if (type == 0)
		{
			columnFilter = new BooleanFilter(name);
		}
		else if (type == 4)
		{
			columnFilter = new DateFilter(name);
		}
		else
		{
			columnFilter = FieldUtils.filterStringFilterEnter(new StringFilter(name));
		}

		// A preference with a direction becomes the browser's sort state; when several carry one,
		// the last in preference order wins. The text is upper-cased for findDir, so Asc matches
		// ASC, and Asc and Desc are the forms saveColumnSettings writes.
		if (col.getDirection() != null)
		{
			setSortDirection(Style.SortDir.findDir(col.getDirection().toUpperCase()));
			setSortField(name);
		}
		// Each column adds exactly one filter to the given filters plugin.
		filters.addFilter(columnFilter);
		return column;
	}

	/**
	 * Index 0 always gets the left-aligned icon renderer whatever the type. Otherwise types 1 and
	 * 5 get the right-aligned numeric renderer, type 0 the boolean renderer, type 4 the default
	 * renderer with a date-time format, and every other type the default renderer.
	 */
	private void configureColumnConfigRenderer(ColumnConfig column, int index, int type)
	{
		if (index == 0)
		{
			column.setRenderer(ICON_RENDER);
			column.setAlignment(Style.HorizontalAlignment.LEFT);
		}
		else
		{

			if (type == 1 || type == 5)
			{
				column.setRenderer(NUM_RENDER);
				column.setAlignment(Style.HorizontalAlignment.RIGHT);
			}
			else if (type == 0)
			{
				column.setRenderer(BOOL_RENDER);
				column.setAlignment(Style.HorizontalAlignment.LEFT);
			}
			else if (type == 4)
			{
				column.setRenderer(DEFAULT_RENDER);
				// The user's date-time pattern is used when a preference exists, else the short
				// date-time format; the pattern is read when the column is configured, which is
				// why updatePreference rebuilds the columns.
				if (userPref != null)
				{
					String dateTimeFormat = userPref.getFormatDateTime();
					column.setDateTimeFormat(DateTimeFormat.getFormat(dateTimeFormat));
				}
				else
				{
					column.setDateTimeFormat(DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_SHORT));
				}
				column.setAlignment(Style.HorizontalAlignment.LEFT);

			}
			else
			{
				column.setRenderer(DEFAULT_RENDER);
				column.setAlignment(Style.HorizontalAlignment.LEFT);
			}
		}

	}

	/**
	 * Writes the current column order, widths, names, labels, fixed flags, types and sort
	 * direction as a column preference for the controller's column key type and container uid.
	 * Columns are taken in column-model order, so the saved order matches the display, and only
	 * CustomTreeColumnConfig entries are written, so the initial icon column from the constructor
	 * is never saved.
	 */
	protected void saveColumnSettings()
	{

		ColumnPreference columnPreference = new ColumnPreference();

		columnPreference.setColType(controller.getColKeyType());
		for (ColumnConfig col : cm.getColumns())
		{
			if (col instanceof CustomTreeColumnConfig)
			{
				Column column = new Column();
				column.setName(((CustomTreeColumnConfig) col).getColumnName());
				column.setLabel(((CustomTreeColumnConfig) col).getColumnLabel());
				column.setFixed((((CustomTreeColumnConfig) col).isColumnFixed()));
				column.setType(((CustomTreeColumnConfig) col).getColumnType());
				column.setWidth(col.getWidth());

				// Only the column whose id equals the sort field carries a direction, written as
				// Asc or Desc; every other column saves null. Example: sort field size with an
				// ascending direction saves Asc on size alone.
				if (col.getId().equals(getSortField()))
				{
					column.setDirection((Style.SortDir.ASC.equals(getSortDirection()) ? "Asc" : "Desc"));
				}
				else
				{
					column.setDirection(null);
				}
				columnPreference.getColumns().add(column);
			}
		}
		// Runs after each move, resize and sort through the view overrides.
		PreferenceController.getInstance().saveColumnPreferences(controller.getContainerUid(), columnPreference);
	}

	/**
	 * Hides the context menu and masks the grid; a null message shows an empty mask with the
	 * x3-loading-medium style, and any other text shows as the mask message.
	 */
	public void enableLoadMask(String msg)
	{
		logger.fine("Mask Enabled");
		contextMenu.hide();

		if (msg == null)
		{
			treeGrid.mask("", "x3-loading-medium");
		}
		else
		{
			treeGrid.mask(msg);
		}
	}

	public void disableLoadMask()
	{
		logger.fine("Mask Disabled");
		// The context menu is shown and the grid unmasked only when a mask is present, so a call
		// without a mask changes nothing.
		if (treeGrid.isMasked())
		{
			contextMenu.show();
			treeGrid.unmask();
		}
	}

	/**
	 * Set the parent Id for this row. This Id is use to open up the parent folder of the current row.
	 */
	public void setParentId(final String id)
	{
		// Read when the export menu action runs.
		parentId = id;
	}

	/**
	 * Get the parent Id for this folder.
	 */
	public String getParentId()
	{
		return parentId;
	}

	/**
	 * Set the sort direction for this browser.
	 */
	public void setSortDirection(final Style.SortDir dir)
	{
		sortDir = dir;
	}

	/**
	 * Get the sort direction for this browser.
	 */
	public Style.SortDir getSortDirection()
	{
		return sortDir;
	}

	/**
	 * Set the sort field for this browser.
	 */
	public void setSortField(final String field)
	{
		sortField = field;
	}

	/**
	 * Get the sort field for this browser.
	 */
	public String getSortField()
	{
		return sortField;
	}

	public boolean isParentButtonEnabled()
	{
		return enableParentButton;
	}

	public void setParentButtonEnabled(final boolean enable)
	{
		enableParentButton = enable;
	}

	/**
	 * Stores the title and writes it to the panel as HTML.
	 */
	public void setHeadingTitle(String title)
	{
		this.title = title;
		contentPanel.setHeadingHtml(title);
	}

	public String getHeadingTitle()
	{
		return title;
	}

	/**
	 * Copies the skin's selection and blur colours and turns empty strings into null. A null skin
	 * leaves the earlier colours as they were but clears the skin handed to the settings dialog.
	 */
	public void setSkin(X3Skin skin)
	{
		this.skin = skin;
		if (this.skin != null)
		{
			selectionColor = this.skin.getSkinSelectionColor();
			blurColor = this.skin.getSkinSelectionBlurColor();
		}

		if (selectionColor != null && selectionColor.length() == 0)
		{
			selectionColor = null;
		}
		if (blurColor != null && blurColor.length() == 0)
		{
			blurColor = null;
		}
	}

	/**
	 * Toggles the focus style on this container; onRowSelect adds the same class through the
	 * grid's parent.
	 */
	public void applyStyle(boolean hasFocus)
	{
		if (hasFocus)
		{
			addStyleName("x3-widget-has-focus");
		}
		else
		{
			removeStyleName("x3-widget-has-focus");
		}
	}

	public void applyStyle()
	{
		// Used after a repeated click on an unchanged selection to mark the container as focused.
		applyStyle(true);
	}

	public void loseFocus()
	{
		// Removes the focus style that row selection or applyStyle added.
		applyStyle(false);
	}

}
