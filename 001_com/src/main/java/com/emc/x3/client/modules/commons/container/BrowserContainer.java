package com.emc.x3.client.modules.commons.container;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.Settings;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.TreeBeanModelReader;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.store.TreeStoreEvent;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Hosts the browser tree. Nodes come from the controller's data proxy. When maxItems is above 1,
 * siblings past that limit are folded into a "More items" entry that expands on click.
 */
public class BrowserContainer extends LayoutContainer {

	// Temp work-around
	int maxItems = -1;

	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(BrowserContainer.class.getName(), "BrowserMessages");

	private final Logger logger = Logger.getLogger(this.getClass().toString());

	private final IBrowserController controller;
	private final IPubSubWidget gadget;
	private final DataProxy<List<Node>> proxy;
	private final TreeStore<BeanModel> store;
	protected final CustomTreePanel<BeanModel> tree;
	private final Menu contextMenu;
	private X3Skin skin;

	private String selectionColor = null;
	private String blurColor = null;

	private BeanModel previousSelectedModel = null;

	public BrowserContainer(final IBrowserController controller, IPubSubWidget gadget) {
		logger.fine("Creating Browser container");
		this.gadget = gadget;
		this.controller = controller;
		this.proxy = controller.getDataProxy();

		setLayout(new FitLayout());
		layout(true);
		// two important lines, this is where we get tree to work with object and bean models

		BaseTreeLoader<BeanModel> loader = new BaseTreeLoader<BeanModel>(proxy, (DataReader) new TreeBeanModelReader()) {
			// Beans that are not a Node are passed to the controller as null, so the controller
			// alone decides for them.
			@Override
			public boolean hasChildren(BeanModel parentNode) {
				Node nodeItem = null;
				BeanModel beanItem = parentNode;
				if (beanItem != null) {
					Object beanNode = beanItem.getBean();
					if (beanNode instanceof Node) {
						nodeItem = (Node) beanNode;
					}
				}
				return controller.handleHasChildrenBehaviour(nodeItem);
			}
		};

		store = new TreeStore<BeanModel>(loader);

		// To get the maximum number of tree sibling items to show before folding into "More items" item
		String browserFolderLimit = SettingsManagerClient.getSetting(Settings.BROWSER_FOLDER_LIMIT);
		// A missing or non-numeric setting leaves folding disabled (-1).
		if (browserFolderLimit != null) {
			try {
				maxItems = Integer.valueOf(browserFolderLimit);
			} catch (Exception e) {
				maxItems = -1;
			}
		}

		tree = new CustomTreePanel<BeanModel>(store) {
			// must strip html
			@Override
			protected String getText(BeanModel model) {
				// The label is HTML-encoded before the icon and version markup is appended, so
				// only the markup added here stays live. The version is encoded separately, and
				// the controller may append more to sb.
				String result = Format.htmlEncode(super.getText(model));
				boolean isNode = model.getBean() instanceof Node;
				if (isNode) {
					StringBuilder sb = new StringBuilder();
					Node item = (Node) model.getBean();
					if (item.getIcon() != null) {
						sb.append("<span class=\"DocBrowser " + item.getIcon() + "\"></span>");
					}
					sb.append(result);
					String version = item.getVersion();
					if (version != null) {
						sb.append(" <span class='docbrowser-version x3-name-meta'>(").append(Format.htmlEncode(version)).append(")</span>");
					}
					controller.handleTreeRowRenderer(item, sb);
					result = sb.toString();
				}
				return result;
			}

			// With no icon provider, no icon at all is drawn, not the default one.
			@Override
			protected AbstractImagePrototype calculateIconStyle(BeanModel model) {
				// have to make sure if IconProvider is not available we do not load any icon (this is better than default icon)
				if (getIconProvider() != null)
					return super.calculateIconStyle(model);
				return null;
			}

			// A true answer from the controller wins. Otherwise the default child check applies.
			@Override
			public boolean hasChildren(BeanModel parentNode) {
				Node nodeItem = null;
				BeanModel beanItem = parentNode;
				if (beanItem != null) {
					Object beanNode = beanItem.getBean();
					if (beanNode instanceof Node) {
						nodeItem = (Node) beanNode;
					}
				}
				if (controller.handleHasChildrenBehaviour(nodeItem)) {
					return true;
				}
				return super.hasChildren(parentNode);
			}

			// we must register the selected item before it has changed
			@Override
			 protected void onDataChanged(TreeStoreEvent<BeanModel> se) {
				// super must be called first it will restore selection based on the selected tree node
				// which is possible only in the same loop since tree is renewed
				super.onDataChanged(se);

				// if it is not a refresh we don't need to remember the previous model selection
				if (se.getParent() == null) {
					// Read after super has restored the selection, so this is the selection of the
					// renewed tree.
					previousSelectedModel = tree.getSelectionModel().getSelectedItem();
				}
			}

			@Override
			protected String renderChild(BeanModel parent, BeanModel child, int depth, CustomTreePanelView.TreeViewRenderMode renderMode, int siblings, int index, boolean expandable) {

				// A child carrying a "moreItems" list is the fold placeholder. Its real label is
				// kept in "savedname" so the click handler can restore it, and the x-moreitems
				// class marks the row until it is expanded.
				if (child.get("moreItems", null) == null) {
					// Standard case
					return super.renderChild(parent, child, depth, renderMode, siblings, index, expandable);
				} else {
					// More items case
					child = prepareData(child);
					String id = register(child);
					child.set("savedname", getText(child));

					String html = view.getTemplate(child, id, (String) labelsBundle.get("moreItems"), (String) labelsBundle.get("moreItems"), calculateIconStyle(child), false, false, calcualteJoint(child), depth, renderMode, siblings, index, expandable);
					return html.replaceFirst("x-tree3-node", "x-moreitems x-tree3-node");
				}
			}

			@Override
			protected void renderChildren(BeanModel parent) {
				super.renderChildren(parent);

				// Folding runs only once the clipboard callback reports done. On error the
				// siblings stay unfolded.
				SimpleCallback callback = new SimpleCallback() {

					@Override
					public void onDone() {
						// Temp work-around
						if (maxItems != -1) {
							List<BeanModel> children = (parent == null) ? store.getRootItems() : store.getChildren(parent);
							int length = children.size();
							// We include the "More Items" item (+1)
							if (length > maxItems && maxItems > 1) {
								List<BeanModel> moreItems = new ArrayList<BeanModel>();
								length = (length < maxItems) ? length : maxItems;
								for (int i = maxItems + 1; i < children.size(); i++) {
									BeanModel child = children.get(i);
									moreItems.add(child);
									store.remove(child);
								}

								BeanModel child = children.get(maxItems);
								child.set("moreItems", moreItems);
							}
						}
					}

					@Override
					public void onError(Throwable t) {
					}
				};
				controller.handleGetClipboardContent(callback);
			}
		};

		// ENTER key handling in the library browser
		// we must override the key handling
		CustomTreePanelView<BeanModel> view = new CustomTreePanelView<BeanModel>() {
			// The placeholder gets no selection styling, but scrolling still applies to whatever
			// row is selected.
			@Override
			public void onSelectChange(BeanModel model, boolean select) {
				if (model.get("moreItems", null) == null) {
					super.onSelectChange(model, select);
					// selection is handled by back end
					addStyleName("x3-widget-has-focus");
				}

				// show item if it's too far down the tree
				if (tree.isRendered()) {
					El selection = tree.el().child(".x-ftree2-selected");
					if (selection != null) {
						selection.scrollIntoView(tree.el().dom, false);
					}
				}
			}

			// tree may still be null while the view is being built. In that case the icon is
			// dropped too.
			@Override
			public String getTemplate(ModelData m, String id, String plainText, String text, AbstractImagePrototype icon, boolean checkable, boolean checked, CustomTreePanel.Joint joint, int level, TreeViewRenderMode renderMode,
					int siblings, int index, boolean expandable) {
				String result;
				// we must prevent the call of this method if there is no icon we do not want to draw it (there is no default icon implementation done in the extended CustomTreePanel)
				if (tree != null && tree.getIconProvider() != null)
					result = super.getTemplate(m, id, plainText, text, icon, checkable, checked, joint, level, renderMode, siblings, index, expandable);
				else
					result = super.getTemplate(m, id, plainText, text, null, checkable, checked, joint, level, renderMode, siblings, index, expandable);
				return result;
			}
		};
		tree.setView(view);

		// Shared by OnClick and OnKeyUp. A key code of 0 means a mouse click.
		Listener<CustomTreePanelEvent<BeanModel>> onClickListener = new Listener<CustomTreePanelEvent<BeanModel>>() {
			@Override
			public void handleEvent(CustomTreePanelEvent<BeanModel> tpe) {
				// there is a lock more importantly done in the handleTreeSelection
				// but couldn't be done on key selection as in the comment next to the following line
				// checked in IE (interacting with the checked out properties menu)
				if (controller.isLocked()) {
					return;
				}

				// only plain clicks, ENTER and SPACE are handled
				boolean isKeyboard = false;
				switch (tpe.getKeyCode()) {
				case 0:
					isKeyboard = false;
					break;
				case 13: // ENTER
				case 32: // SPACE
					isKeyboard = true;
					break;
				// Any other key is ignored, and previousSelectedModel is not updated.
				default:
					return;
				}

				BeanModel previousModel = previousSelectedModel;
				BeanModel newModel = tree.getSelectionModel().getSelectedItem();
				BeanModel model = tpe.getItem();
				List<BeanModel> moreItems = null;

				// For more items case we will expand the item (to display items in More Items) and scroll
				if (model != null) {
					moreItems = model.get("moreItems", null);

					// Clicking the placeholder puts the hidden siblings back under the same
					// parent. It clears the marker so the placeholder becomes an ordinary item and
					// shows its real label, then skips the normal selection handling.
					if (moreItems != null) {
						tpe.stopEvent();

						// We expand all items under the More Items item
						BeanModel parent = store.getParent(model);
						store.add(parent, moreItems, false);
						model.set("moreItems", null);

						// We change title of More Items item to be consistent with other items under expanded item
						Element element = tpe.getNode().getElement();
						if (element != null) {
							element.removeClassName("x-moreitems");

							El span = El.fly(element).child("span.x-tree3-node-text");
							if (span != null) {
								String text = (String) model.get("savedname");
								span.setInnerHtml(HtmlUtils.sanitize(text));
								span.setTitle(HtmlUtils.sanitize(text, true));
							}
						}

						model.set("savedname", null);

						// Reapply style
						applyStyle();
						previousSelectedModel = tree.getSelectionModel().getSelectedItem();

						return;
					}
				}

				// a repeated click on the same selection does not move the selection
				// if enter was hit we must apply the selection
				if (isKeyboard || tpe.getItem() != null && // must prevent model null
						previousModel != null && 
						newModel != null && 
						newModel.equals(previousModel)) {

					boolean isArrowClick = false;
					if (tpe.getNode() != null) {
						com.google.gwt.user.client.Element jointEl = tree.getView().getJointElement(tpe.getNode());
						if (jointEl != null) {
							Rectangle r = El.fly(jointEl).getBounds();
							logger.finest("===========NEW ARROW CLICK CHECK========");

							// must grab the stats from the mouse position
							int x = tpe.getClientX();
							int y = tpe.getClientY();

							// double-click has unexpected x,y values so the offset is checked in a radius of 2 pixels
							if (r.contains(x - 2, y - 2) || r.contains(x + 2, y - 2) || r.contains(x - 2, y + 2) || r.contains(x + 2, y + 2)) {
								logger.finest("===========ARROW CLICK SET========");
								isArrowClick = true;
							} else {
								logger.finest("===========ARROW CLICK NOT SET========");
							}
						}
					}

					// we reapply the previous selection
					if (isKeyboard) {
						//forcing repeated click on item
						controller.handleTreeSelection(tree, tpe.getItem());
					} else if (!isArrowClick) {
						logger.finest("===========!isArrowClick========");
						controller.handleTreeSelection(tree, previousModel);
						tree.setExpanded(newModel, true);
						applyStyle();
					} else {
						logger.finest("===========isArrowClick========");
					}
				}

				// Recorded after every handled click or key, so the next event compares against
				// it.
				previousSelectedModel = tree.getSelectionModel().getSelectedItem();
			}
		};
		tree.addListener(Events.OnClick, onClickListener);
		tree.addListener(Events.OnKeyUp, onClickListener);
		tree.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BeanModel>>() {
			@Override
			public void handleEvent(SelectionChangedEvent<BeanModel> sce) {
				// there is a lock more importantly done in the handleTreeSelection
				// but couldn't be done on key selection as in the comment next to the following line
				// checked in IE (interacting with the checked out properties menu)
				if (controller.isLocked()) {
					return;
				}

				// Placeholders and beans that are not a Node never reach the controller.
				if (sce.getSelection().size() > 0) {
					BeanModel model = sce.getSelectedItem();
					if (model != null && model.get("moreItems", null) == null) {
						Object beanNode = model.getBean();

						if (!(beanNode instanceof Node)) {
							return;
						}

						controller.handleTreeSelection(tree, model);

						int eventType = -1;
						Collection<String> properties = model.getPropertyNames();
						if (properties.contains("eventCause")) {
							eventType = model.<Integer> get("eventCause");
						}
						// since the selection will happen as well for the arrows and will be only done in tree path
						// we have to make sure it will obey expand collapse logic as well when it comes from an arrow selection event
						if (!tree.getSelectionModel().isUpOrDownKey && // up down arrows should not expand do nothing!!
								eventType != 2) {
							tree.setExpanded(model, true);
						}
					}
				}
			}
		});
		tree.setDisplayProperty("label");

		// TODO: need to find the resource for the desired width
		tree.setWidth(250);
		tree.setAutoSelect(true);
		// Caching is off, so nodes are not kept between loads.
		tree.setCaching(false);
		controller.handleTreeBehavior(tree);

		// create the context menu
		contextMenu = new DynamicContextualMenu("MenuContext");
		tree.setContextMenu(contextMenu);

		// create the context menu
		controller.handleTreeContextualMenu(tree);

		add(tree);

		// this is important to declare an aria message describing/linking the aria menu to the item
		Html ariaMessage = new Html(
				"<div id='x-acc-dialog-desc' class='accessibleAltText' style='visibility:hidden; display:none;'>Use Shift+F10 or the Application key to open popup menu</div>");
		add(ariaMessage);

		logger.fine("Creation finished");
	}

	public TreeStore<BeanModel> getStore() {
		return store;
	}

	public CustomTreePanel<BeanModel> getTree() {
		return tree;
	}

	public void setMaxItemsLimit(int maxItemsLimit) {
		this.maxItems = maxItemsLimit;
	}

	public Element getDomElementFromBeanModelId(String id, String findType) {
		BeanModel selectedModel = null;

		// The "Repository" id is looked up by the "type" property, and findType is ignored.
		if ("Repository".equals(id)) {
			selectedModel = getStore().findModel("type", id);
		} else {
			selectedModel = getStore().findModel(findType, id);
		}

		return getDomElementFromBeanModel(selectedModel);
	}

	public Element getDomElementFromBeanModel(BeanModel beanModel) {
		if (beanModel != null) {
			CustomTreePanel.CustomTreeNode node = getTree().findNode(beanModel);
			return node.getElement();
		}
		return null;
	}

	public Element getDomTextElementFromBeanModelId(String id, String findType) {
		BeanModel selectedModel = null;

		if ("Repository".equals(id)) {
			selectedModel = getStore().findModel("type", id);
		} else {
			selectedModel = getStore().findModel(findType, id);
		}

		return getDomTextElementFromBeanModel(selectedModel);
	}

	/**
	 * The text element is resolved lazily and cached on the node. It is the fifth child node
	 * (index 4) of the node element's first child, and stays null if that container is missing.
	 */
	public Element getDomTextElementFromBeanModel(BeanModel beanModel) {
		if (beanModel != null) {
			CustomTreePanel.CustomTreeNode node = getTree().findNode(beanModel);
			if (node.text == null) {
				if (node.elContainer == null) {
					node.elContainer = node.getElement() != null ? (com.google.gwt.user.client.Element) node.getElement().getFirstChild() : null;
				}
				if (node.elContainer != null) {
					node.text = (com.google.gwt.user.client.Element) node.elContainer.getChildNodes().<NodeList<Element>> cast().getItem(4);
				}
			}
			return node.text;
		}
		return null;
	}

	/**
	 * A null skin keeps the previous colours. Empty colour strings are stored as null so they
	 * count as unset.
	 */
	public void setSkin(X3Skin skin) {
		this.skin = skin;
		if (this.skin != null) {
			this.selectionColor = this.skin.getSkinSelectionColor();
			this.blurColor = this.skin.getSkinSelectionBlurColor();
		}

		//we check if the value is set
		if (this.selectionColor != null && this.selectionColor.length() == 0) {
			this.selectionColor = null;
		}
		//we check if the value is set
		if (this.blurColor != null && this.blurColor.length() == 0) {
			this.blurColor = null;
		}
	}

	/**
	 * Instead of changing the style directly, a CSS class is toggled.
	 * 
	 * @param hasFocus
	 */
	public void applyStyle(boolean hasFocus) {
		if (hasFocus) {
			addStyleName("x3-widget-has-focus");
		} else {
			removeStyleName("x3-widget-has-focus");
		}
	}

	public void applyStyle() {
		applyStyle(true);
	}

	/**
	 * Removes the focus style.
	 */
	public void loseFocus() {
		applyStyle(false);
	}

	/**
	 * Sets the focus on the selected tree item.
	 */
	public void setFocus() {
		String id = this.getId();
		String selector = ".x-ftree2-selected ";
		setFocus(id, selector);
	}

	/**
	 * not complete implementation since We do not detect the presence of 
	 * x-ftree2-selected or x-ftree2-selected-lost-focus in the selector
	 * 
	 * @param id
	 * @param selector
	 */
	private static native void setFocus(String id, String selector) /*-{
		console.log("ID:" + id);
	
	}-*/;
}
