package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.utils.ArrayUtils;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.image.AdminWidgetIcon;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.doclist.IBreadCrumbBarController;
import com.emc.x3.client.preference.PreferenceController;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.TextMetrics;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.ToolBarLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A DocBreadCrumbBar shows the levels of a path as a row of crumb buttons
 * separated by labels, with the last crumb highlighted.
 */
public class DocBreadCrumbBar extends ToolBar
{
	
	private static final String ELLIPSIS_STRING = "...";
	private BreadCrumbSelectionListener listener;
	/* the text that appears between each button */
	protected static String SEPARATOR_TEXT = ">";
	protected static final AdminWidgetIcon icons = (AdminWidgetIcon) GWT
			.create(AdminWidgetIcon.class);

	private static final Logger logger = Logger
			.getLogger(DocBreadCrumbBar.class.getName());

	/**
	 * Construct a DocBreadCrumbBar with the passed controller.
	 * @param controller the listener for handling user button selections.
	 */
	public DocBreadCrumbBar(IBreadCrumbBarController controller)
	{
		super();
		listener = new BreadCrumbSelectionListener(this, controller);
		addStyleName("x3-breadcrumb");

		// In right-to-left mode the crumbs are aligned right, and icons are placed right in
		// updateCrumbLevelInfo.
		if (HtmlUtils.isRTL())
		{
			setAlignment(Style.HorizontalAlignment.RIGHT);
		}

		setLayout(new DocBreadCrumbLayout() {
            @Override
            protected void initMore() {
                super.initMore();
			    more = getMoreButton();
			    if (more != null) {
				    more.setId("breadcrumbMore");
                    // The last entry of the overflow menu is highlighted on every show, matching
                    // the highlight rule for the last crumb.
                    final Menu menuMore = more.getMenu();
					// highlight the last entry of the overflow menu when it is shown
					if (menuMore != null) {
						menuMore.addListener(Events.BeforeShow, new Listener<MenuEvent>() {
							@Override
							public void handleEvent(MenuEvent be) {
								if (menuMore.getItemCount() > 0) {
									Component lastMenu = (Component)menuMore.getItems().get(menuMore.getItemCount()-1);
									addHighlight(lastMenu);
								}
							}
						});
					}
			    }
            }
        });
	}

	/**
	 * Get a list of the current bread crumbs in this toolbar.
	 * @return the current crumb items.
	 */
	private List<Component> getCrumbItems()
	{
		List<Component> items = getItems();
		List<Component> crumbs = new ArrayList<Component>();
		for (Component item : items)
		{
			if (item instanceof Button)
			{
				((Button) item).setHtml(((Button) item).getHtml());
				crumbs.add(item);
			}
		}
		return crumbs;
	}
    /**
     * The result is one longer than the input, with a null last element: ["a","b"] becomes
     * ["a","b",null].
     */
    public String[] increaseArray(String[] theArray)
    {
        int i = theArray.length;
        int n = ++i;
        String[] newArray = new String[n];

        for(int cnt=0;cnt < theArray.length;cnt++)
        {
            newArray[cnt] = theArray[cnt];
        }
        return newArray;
    }
	/**
	 * Try to set the bread crumbs using the breadcrumb path of an item.
	 * @param path the breadcrumb path: ids, names and icons separated by
	 *            '\u00a6', with names and icons separated by '\u00ac'.
	 * @return true if the bread crumbs were changed.
	 */
	private boolean updateCrumbsUsingPath(String path)
	{
		boolean updated = false;

		String[] pathInformations = path.split("\u00a6");
        String pathIds = pathInformations[0];
        String pathNames = (pathInformations.length > 1)?pathInformations[1]:null;
        String[] pathNamesArray = null;
        if (pathNames != null) {
    		pathNamesArray = pathNames
    				.split("\u00ac");
        }
        String pathIcons = (pathInformations.length > 2)?pathInformations[2]:null;
        String[] pathIconsArray = null;
        if (pathIcons != null) {
    		pathIconsArray = pathIcons
    				.split("\u00ac");
        }

        List<Component> crumbs = getCrumbItems();
        
		// The crumbs are compared level by level with the ids of the path. On return from the
		// loop, i is the length of the matching prefix, and the labels and icons of the matched
		// crumbs have been refreshed from the path.
		String[] pathElements = pathIds.split("/");

		int crumbSize = crumbs.size();

        // compare the path elements with the buttons
        int i;
		for (i = 0; i < pathElements.length; i++)
        {
            String controlId = pathElements[i];

            if (i >= crumbSize) {
                    break;
            }

            Component crumb = (Component) crumbs.get(i);
            String crumbId = crumb.getId();

            if (!crumbId.equals(controlId))
            {
                break;
            }
            else
            {
            	//update the label on the button
            	String label = null;
            	if (pathNamesArray != null && i < pathNamesArray.length) {
            		label = pathNamesArray[i];
            	}
            	String icon = null;
            	if (pathIconsArray != null && i < pathIconsArray.length) {
            		icon = pathIconsArray[i];
            	}
            	updateCrumbLevelInfo(crumb, label, icon);
            }
        }

        // With no common first level, every item is removed and the whole path is rebuilt.
        // updateCrumbs(null) always returns true, even for an empty bar.
        if (i == 0)   // don't match 
        {
        	if (updateCrumbs(null)) {
                updated = true;
            }
        }
        else if (i < crumbSize) // match lower part
        {
            // pathElements[i - 1] is the last matching crumb. It is kept, and everything after it,
            // its separator included, is removed. When all crumbs match, nothing is removed and
            // only new levels are appended.
            String controlId = pathElements[i - 1];
            if (updateCrumbs(controlId)) {
                updated = true;
            }
        }

        // add new breadcrumbs
        for (int itemCount = i; itemCount < pathElements.length; itemCount++)
        {
            String str = pathElements[itemCount];
            
                // add a separator if needed.
                if (!getItems().isEmpty())
                {
                    add(new LabelToolItem(SEPARATOR_TEXT));
                }

                Component crumb = createCrumbLevel(str);
            	String label = null;
            	if (pathNamesArray != null && itemCount < pathNamesArray.length) {
            		label = pathNamesArray[itemCount];
            	}
            	String icon = null;
            	if (pathIconsArray != null && itemCount < pathIconsArray.length) {
            		icon = pathIconsArray[itemCount];
            	}
            	// The crumb already has neither label nor icon, so it is updated only when the
            	// path supplies one.
            	if (label != null || icon != null) {
                	updateCrumbLevelInfo(crumb, label, icon);
            	}
                add(crumb);
            
            updated = true;
        }
		return updated;
	}

	public void addCrumb(Item crumbItem)
	{

		boolean needUpdate = false;
		
        // A pathBreadcrumb attribute replaces the bar from the path. Without it, the item is
        // matched against the existing crumbs by id.
        String path = AttributeUtils.getValueFromList(crumbItem.getAttributes(), "pathBreadcrumb");
        // Look for the repositoryPath, if there isn't one use the repository path from the preferences
        String repoPath = AttributeUtils.getValueFromList(crumbItem.getAttributes(), "repositoryPath");    
        // Only the preference value gets a leading "/" added; an item's own repositoryPath is used
        // as given.
        if (repoPath == null) {
            repoPath = PreferenceController.getInstance().getRepositoryPath();
            if (repoPath != null) repoPath = ("/" + repoPath); // concat leading /
        }

        List<Component> crumbs = getCrumbItems();
        String crumbVals = getPathString(crumbs);

        //remove repository breadcrumbs before repository root
        needUpdate = removeRepoPathCrumbs(repoPath);
        
        crumbs = getCrumbItems();
        String crumbValsAfter = getPathString(crumbs);
        
        if (StringUtils.isNullOrEmpty(repoPath))
        	logger.log(Level.INFO, "DocBreadCrumbBar::addCrumb with null repoPath crumbs: " + crumbVals);
        else
        	logger.log(Level.INFO, "DocBreadCrumbBar::addCrumb crumbs: " + crumbVals + " repoPath: " + repoPath + " crumbs after: " + crumbValsAfter);
        
        if (path == null)
		{
			boolean canAdd = true;
			// first check if the bread crumb is already loaded
			for (Component crumb : getCrumbItems())
			{
                // canAdd is false only if some crumb has the item's id. In that case the crumbs
                // after it are cut and nothing new is added.
                canAdd = !crumb.getId().equals(crumbItem.getId());

				if (!canAdd)
				{
					// remove bread crumbs below if there was a match.
					needUpdate = updateCrumbs(crumbItem.getId());
					break;
				}
			}

			if (canAdd)
			{
				// add a separator if needed.
				if (!getItems().isEmpty())
				{
					add(new LabelToolItem(SEPARATOR_TEXT));
				}

                add(createCrumbLevel(crumbItem));
			}
		}
		else
		{
			needUpdate = updateCrumbsUsingPath(path);

	        // If the last icon of the path is a home_cabinet icon, set it on the item.
			 String[] pathInformations = path.split("\u00a6");
			  String pathIcons = (pathInformations.length > 2)?pathInformations[2]:null;
			  String[] pathIconsArray = null;
			  if (pathIcons != null) {
			  		pathIconsArray = pathIcons
				    				.split("\u00ac");
	    			// The item takes the icon of the deepest path level only when that icon is a
	    			// home_cabinet one.
	    			if (pathIconsArray[pathIconsArray.length-1].contains("home_cabinet"))
	    				crumbItem.setIcon(pathIconsArray[pathIconsArray.length-1]);
	    				
			  }
		}

		// update the icon and name
		if (needUpdate && getItems().size() > 1)
			updateCrumbLevelInfo(getItems().get(getItems().size() - 1),
					crumbItem);

		// apply/remove the highlight styles.
		crumbs = getCrumbItems();
		// Only the last crumb is highlighted; all earlier crumbs lose the highlight.
		for (int i = 0; i < crumbs.size(); i++)
		{
			Component crumb = crumbs.get(i);
			if (i < crumbs.size() - 1)
			{
				removeHighlight(crumb);
			}
			else
			{
				addHighlight(crumb);
			}
		}
		
		//remove repository breadcrumbs before repository root
        needUpdate = removeRepoPathCrumbs(repoPath);
        
        crumbVals = getPathString(crumbs);
        if (StringUtils.isNullOrEmpty(repoPath))
        	logger.log(Level.INFO, "DocBreadCrumbBar::addCrumb with null repoPath crumbs: " + crumbVals);
        else
        	logger.log(Level.INFO, "DocBreadCrumbBar::addCrumb crumbs: " + crumbVals + " repoPath: " + repoPath);
        
        // lay out the breadcrumbs again within the containing box
        layout(true);
    }

	/**
	 * Every item adds ", ", and only buttons add text, so a button, a separator and a button give
	 * "A, , B, ".
	 */
	private String getPathString(List<Component> crumbs)
	{
		String crumbVals = "";
		for (Component item : crumbs)
		{
			if (item instanceof Button) {
				crumbVals = crumbVals + ((Button) item).getHtml(); 				
			}
			crumbVals = crumbVals + ", ";
		}
		return crumbVals;
	}
	
	/**
	 * Every item, separators included, that comes before the first button whose id equals the last
	 * segment of repoPath is removed. For "/r/0c1" the root id is "0c1". If no button has that id,
	 * every item is removed. A repoPath of null, "" or "/" removes nothing.
	 */
	private boolean removeRepoPathCrumbs(String repoPath) {
		List<Component> items = getItems();
		boolean rootFound = false;
        boolean changed = false;
		if (!StringUtils.isNullOrEmpty(repoPath) && !repoPath.equals("/")) {
        	List<Component> removals = new ArrayList<Component>();
        	String[] repoPathInformations = repoPath.split("/");
    		String repoPathEndId = repoPathInformations[repoPathInformations.length-1];

        	//remove repository breadcrumbs before repository root
    		for (Component item : items) {
        		if (item instanceof Button) {
        			((Button)item).setHtml(((Button)item).getHtml());
        			String id = ((Button) item).getId();
        			if (StringUtils.isNullOrEmpty(repoPathEndId) || repoPathEndId.equals(id)) {
                        rootFound = true;
        			}
        		}
        		if (rootFound) {
        			break;    			
        		}
        		removals.add(item);
        	}
    		
    		for (Component item : removals) {
        		logger.log(Level.INFO, "DocBreadCrumbBar::removeRepoPathCrumbs skipping item: " + item.getId());
        		changed = true;
    			remove(item);
    		}
		}
		return changed;		
	}
	
	/**
	 * Update the existing crumb buttons to render the crumb, stopping at the
	 * crumb identified by the passed crumb ID.
	 * @param crumbId the crumb after which the remaining crumbs are to be
	 *            removed, or null to remove all crumbs.
	 * @return true if the crumb was found or crumbId is null.
	 */
    public boolean updateCrumbs(String crumbId)
	{
	    boolean removeCrumb = crumbId == null;

        // iterate through the current component list. Check if the current
        // button id matches the passed crumbId. Remove all components
        // after the match.
        List<Component> clist = new ArrayList<Component>(getItems());  // copy to avoid ConcurrentModificationException
        for (Component crumb : clist)
        {
            if (removeCrumb) {
                if (((DocBreadCrumbLayout)getLayout()).isHidden(crumb)) {
                    ((DocBreadCrumbLayout)getLayout()).unhideComponent(crumb);
                }
            	this.remove(crumb);
            }

            if (crumb instanceof Button && !removeCrumb && crumb.getId().equals(crumbId)) {            		 
            		removeCrumb = true;
            }
        }

        return removeCrumb;
    }

	/**
	 * Using the crumb item, find icon and label.
	 * @param crumb the crumb to update.
	 * @param crumbItem the item with the information to set in the crumb.
	 * @return the updated crumb.
	 */
	private Component updateCrumbLevelInfo(Component crumb, Item crumbItem)
	{
		// A crumb with a home_cabinet icon gets no label.
		String icon = crumbItem.getIcon();
		// A home_cabinet icon leaves label null, so the crumb keeps its current text instead of
		// taking object_name.
		String label = null;

		if (icon == null || !icon.contains("home_cabinet"))
		{
            label = AttributeUtils.getValueFromList(crumbItem.getAttributes(), "object_name");
        }
		updateCrumbLevelInfo(crumb, label, icon);
		return crumb;
    }

	/**
	 * Remove highlight styles from the crumb
	 * @param crumb a crumb button to render to normal state.
	 */
	private void removeHighlight(Component crumb)
	{
		String baseStyle = crumb.getBaseStyle();
		baseStyle = (baseStyle == null) ? "breadCrumb" : baseStyle;
		crumb.removeStyleName(baseStyle + "-highlight");
		if (crumb instanceof Button)
			((Button) crumb).syncSize();
	}

	/**
	 * Apply highlight styles to the crumb
	 * @param crumb a crumb button to highlight.
	 */
	private void addHighlight(Component crumb)
	{
		String baseStyle = crumb.getBaseStyle();
		baseStyle = (baseStyle == null) ? "breadCrumb" : baseStyle;
		crumb.addStyleName(baseStyle + "-highlight");
		if (crumb instanceof Button)
			((Button) crumb).syncSize();
	}
	
	/**
	 * Set crumb info on the existing crumb
	 * @param crumb the crumb to update
	 * @param label the label to apply on the crumb
	 * @param icon the icon style to apply on the crumb
	 */
	private void updateCrumbLevelInfo(Component crumb, String label, String icon)
	{
		if (crumb instanceof Button)
		{
			Button crumbButton = (Button) crumb;

			// A null label leaves the button text as it is. A label is HTML-encoded for the button
			// but used raw as the tooltip.
			if (label != null)
				crumbButton.setHtml(Format.htmlEncode(label));
			if (!StringUtils.isNullOrEmpty(icon)) {
				crumbButton.setIconStyle(icon);
	    		if (HtmlUtils.isRTL()) {	    			         
	    			((Button) crumbButton).setIconAlign(Style.IconAlign.RIGHT);
	    		}
			}
			
			// A crumb labelled "..." cannot be selected.
			if (label != null && label.equals(ELLIPSIS_STRING))
				((Button) crumb).disable();
        }

		if (label != null)
			crumb.setToolTip(label);
	}

	/**
	 * Create a new crumb button component
	 * @param crumbItem the item that represents the crumb.
	 * @return a button component that represents a bread crumb.
	 */
	private Component createCrumbLevel(Item crumbItem)
	{
		return createCrumbLevel(crumbItem.getId(),
				(String) AttributeUtils.getValueFromList(
						crumbItem.getAttributes(), "object_name"),
                crumbItem.getIcon());
	}
	
	/**
	 * Create a new crumb button component
	 * @param id the item's ID
	 * @param label the item's label
	 * @param icon the item's icon style
	 * @return a button component that represents a bread crumb.
	 */
	private Component createCrumbLevel(String id, String label, String icon) {
        Button crumb = new Button();

        crumb.setId(id);

        if (listener != null)
        {
        	crumb.addListener(Events.Select, listener);
        }
        
        updateCrumbLevelInfo(crumb, label, icon);

		return crumb;
	}

    /**
     * Create a new crumb button component
     * @param id the item's ID
     * @return a button component that represents a bread crumb.
     */
    private Component createCrumbLevel(String id) {
        return createCrumbLevel(id, null, null);
    }
	
	public static String computeParentId(String path)
	{
		// path is ids, names and icons separated by '\u00a6'
		String[] pathInformations = path.split("\u00a6");
        String pathIds = pathInformations[0];

        // walk back from the last id to the nearest favorites node, folder,
        // cabinet or repository id
        String[] pathElements = pathIds.split("/");
		String id;
        // The walk stops at index 1, so the first id is never returned. For "r/0c01/0b02/0901" the
        // result is "0b02". With no favorites node, 0b, 0c or repository id, null is returned.
        for (int i = pathElements.length - 1; i > 0; i--) {
            id = pathElements[i];

            if (id.equalsIgnoreCase("favorites_node")) {
		        return id;
            }
            if (id.startsWith("0b") || id.startsWith("0c") ||ContextInfoController.getInstance().isRepositoryId(id)) {
                    return id;
                }
            }
		return null;
    }
	
	public static boolean isPathInRepoRoot(String path, String repositoryRoot) {
		boolean retVal = true;
		if (StringUtils.isNullOrEmpty(path) || StringUtils.isNullOrEmpty(repositoryRoot)) {
			return  retVal;
		}
		// Index 0 is skipped because a path starting with "/" splits to an empty first element.
		// Only levels present in both are compared, so "/r/0c1" lies in root "/r/0c1/0b2". A null
		// or empty argument counts as inside.
		String[] pathElements = path.split("/");
		String[] repoPathInformations = repositoryRoot.split("/");
		for (int i = 1; i < repoPathInformations.length; i++) {    			
			if (pathElements.length > i && !pathElements[i].equals(repoPathInformations[i])) {
					retVal = false;
					logger.log(Level.INFO, "DocBreadCrumbBar::isPathInRepoRoot breadcrumb path: " + path  +  " not in root: "  + repositoryRoot );
					break;    				
			}
		}
		return retVal;
    }

	public static String computeSelectedId(String path,
			boolean openFolderOnLocate)
	{
		if (path == null)
		{
			return null;
		}
		String[] pathInformations = path.split("\u00a6");
        String pathIds = pathInformations[0];
		// A path ending with a / gives no selection when the folder is to be opened
		if (pathIds != null)
		{
            // "a/b/" gives null when the folder is to be opened. Otherwise it gives "b", because
            // split drops the trailing empty element. An empty last id or a repository id also
            // gives null.
            if (!pathIds.endsWith("/") || !openFolderOnLocate)
            {
                 String[] pathElements = pathIds.split("/");
                 // Last Id from path breadcrumb is the Selected
                 String id = pathElements[pathElements.length - 1];

                 return ((id != null && id.length() > 0) && !ContextInfoController.getInstance().isRepositoryId(id)) ? id : null;
            }
		}
		return null;
    }

    /**
     * @param path
     * @param iconType
     * @return int position of iconType in path, or -1 if it is not there
     *
     * This method will be used to get the position of an icon type
     * in a path. Then the retrieved location is used on the corresponding id, name, and or
     * icon fields stored in the breadcrumbs attribute.
     *
     * The sections are separated by '\u00a6' and the values inside the name and
     * icon sections by '\u00ac':
     *
     * c_id1/c_id2/c_id3/ ... '\u00a6' c_name1 '\u00ac' c_name2.. '\u00a6' r_icon_style1 '\u00ac' r_icon_style2..
     */
    public static int getItemLabelFromIconType(String path, String iconType){
        if (path == null) return -1;

        String[] pathInformations = path.split("\u00a6");

        String pathIcons = (pathInformations.length > 2)?pathInformations[2]:null;

        // Check if the icon type exists in the string
        if (pathIcons == null || !pathIcons.contains(iconType)) return -1;

        int index = 0;
        String[] pathIconsArray = null;
        // split the icon string into an array
        pathIconsArray = pathIcons.split("\u00ac");

        // used the counter to find the position of the string
        // otherwise using arrays.binarysearch would only find if an element existed
        // in an array of static likely (ie icon type) elements.

        for (String icon : pathIconsArray)
        {
            // return index of first occurance. Ideally there should only be one
            // if any repetition then matching is restricted to one element
            if (icon.contains(iconType)) break;
            index++;

        }
        return index;
    }

    /**
     * Finds the home cabinet in the breadcrumb attribute, which holds the id,
     * name and icon of each level, by looking for the home_cabinet icon string.
     *
     * @param path the bread crumb path string
     * @return the home cabinet id, or null if there is none
     */
    public static String getHomeCabinetId(String path){
        if (path == null)
            return null;

        // get location of home_cabinet icon in the breadcrumb
        int home_index = getItemLabelFromIconType(path, "home_cabinet");

        // no home_cabinet icon found
        if (home_index == -1) return null;

        String[] pathInformations = path.split("\u00a6");

        // get id string from breadcrumb path
        String pathIds = pathInformations[0];
        // The home_cabinet index from the icon section is used directly on the ids, so ids and
        // icons must line up level by level.
        String pathIdsArray[] = pathIds.split("/");

        // return the cabinet id
        return pathIdsArray[home_index];
   }

    /**
     * Finds the home cabinet in the breadcrumb attribute, which holds the id,
     * name and icon of each level, by looking for the home_cabinet icon string.
     * 
     * For favorites use getFavoritesLabel.
     * 
     * @param path the bread crumb path string
     * @return the home cabinet label, or null if there is none
     */
	public static String getHomeCabinetLabel(String path) {
		if (path == null)
			return null;

		// get location of home_cabinet icon in the breadcrumb
		int home_index = getItemLabelFromIconType(path, "home_cabinet");

		// no home_cabinet icon found
		if (home_index == -1)
			return null;

		String[] pathInformations = path.split("\u00a6");
		
		String pathNames = (pathInformations.length > 1) ? pathInformations[1]
				: null;
		String[] pathNamesArray = null;
		if (pathNames != null) {
			pathNamesArray = pathNames.split("\u00ac");
			// return the cabinet label
			return pathNamesArray[home_index];
		}

		return null;
	}
    
    public static String getFavoritesLabel(String path) {
		if (path == null)
			return null;

		// get location of favorites icon in the breadcrumb
		int home_index = getItemLabelFromIconType(path, "favorites");

		// no favorites icon found
		if (home_index == -1)
			return null;

		String[] pathInformations = path.split("\u00a6");
		
		String pathNames = (pathInformations.length > 1) ? pathInformations[1]
				: null;
		String[] pathNamesArray = null;
		if (pathNames != null) {
			pathNamesArray = pathNames.split("\u00ac");
			// return the favorites label
			return pathNamesArray[home_index];
		}

		return null;
    }
	
	/**
	 * Get the labels associated with the id values in the path string, joined
	 * with '/'.
	 * 
	 * @param path
	 *            the bread crumb path string
	 * @return the labels.
	 */
	public static String computeSelectedPath(String path) {
		if (path == null) {
			return null;
		}

		String[] pathInformations = path.split("\u00a6");
		if (pathInformations.length < 2) {
			return null;
		}
		String pathString = pathInformations[1];
		// For "id1/id2¦A¬B" the result is "A/B".
		pathString = pathString.replaceAll("\u00ac",
				"/");
		return pathString;
	}

    /**
     * Custom layout that never hides the root crumb and trims the root crumb's
     * label before each layout.
     */
    private class DocBreadCrumbLayout extends ToolBarLayout
    {

        @Override
        protected void unhideComponent(Component c)
        {
            super.unhideComponent(c);
        }

        @Override
        protected void onLayout(Container<?> container, El target)
        {
            addEllipsisToRootCrumb();
            super.onLayout(container, target);
        }

        /**
         * The root crumb is matched by id and is never moved to the overflow menu. When the bar
         * has no items, nothing is hidden.
         */
        @Override
        protected void hideComponent(Component c)
        {
            // never hide the root component.
            if (DocBreadCrumbBar.this.getItems().size() > 0)
            {
                Component root = DocBreadCrumbBar.this.getItems().get(0);
                if (!c.getId().equals(root.getId()))
                {
                    super.hideComponent(c);
                }
            }
        }

        @Override
        protected boolean isHidden(Component c)
        {
            return super.isHidden(c);
        }

    }	
    /**
	 * Force re-layout of the breadcrumbs.
	 */
	public void forceLayout() {
		layout(true);
	}

    /**
     * Trims the text of the root crumb and adds an ellipsis so that it fits
     * into the width of the toolbar.
     */
    private void addEllipsisToRootCrumb()
    {
        // set an estimate for potential size of image pixels to allow more room for label
    	int roughImagePixelSize = 22;
        int targetWidth = getWidth();
        if (getItems().size() > 0 && targetWidth > roughImagePixelSize)
        {
            Component root = getItems().get(0);

            if (root.isRendered())
            {
                // originalText and originalHtml are cached only once, so every layout trims from
                // the full root text rather than from text already shortened by an earlier pass.
                String overflowString = "";
                if (getItems().size() > 1)
                {
                    // When more crumbs follow the root, the width of "----" is added to the
                    // measurement so the first separator is also allowed for.
                    overflowString = "----";
                }

                Element rootElement = root.getElement();

                // find the single button element of the root crumb
                com.google.gwt.dom.client.Element button = null;
                NodeList<Element> buttonNode =  rootElement.getElementsByTagName("BUTTON");
                if(buttonNode != null){
                	logger.log(Level.INFO, "Number of button components ::" + buttonNode.getLength());
                	// Trimming needs exactly one BUTTON element in the root crumb; with none or
                	// several, the root is logged and left untouched.
                	if(buttonNode.getLength() == 1){
                		button = buttonNode.getItem(0);
                	}
                }

                if(button == null){
                	logger.log(Level.SEVERE, "Breadcrumb structure changed and not able to find button");
                	return;
                }

                // set the property on the item so that it maintains the original value
                if (root.getData("originalText") == null)
                {
                    root.setData("originalText", button.getInnerText().replaceAll("[\\u00A0]", ""));
                }

                // set the property on the item so that it maintains the original value
                if (root.getData("originalHtml") == null)
                {
                    root.setData("originalHtml", button.getInnerHTML());
                }

                String rootText = (String) root.getData("originalText");
                String rootHtml = (String) root.getData("originalHtml");

                button.setInnerText(rootText);

                // get the current size of the root button.
                int textWidth = TextMetrics.get().getWidth(
                        root.el().getInnerHtml());
                int charsToTrim = 0;
                String newRootText = rootText;

                // while the text plus the root button padding is too wide,
                // take one more character off the end.
                while (textWidth >= targetWidth)
                {
                    if (charsToTrim >= rootText.length())
                    {
                        break;
                    }

                    // dont trim off more than the full length
                    int endChar = rootText.length() - charsToTrim;

                    if (endChar < 0)
                    {
                        newRootText = ELLIPSIS_STRING;
                    }
                    else if (endChar > rootText.length())
                    {
                        newRootText = rootText;
                    }
                    else
                    {
                        newRootText = rootText.substring(0, endChar).concat(" " + ELLIPSIS_STRING);
                    }

                    button.setInnerText(newRootText);

                    // get the text width plus the root button padding
                    textWidth = TextMetrics.get().getWidth(
                            button.getInnerHTML().concat(overflowString))
                            + roughImagePixelSize;

                    charsToTrim = charsToTrim + 1;
                }

                // also replace html with trimmed text even though it may not be used
                String newRootHtml = rootHtml.replace(rootText, newRootText);
                button.setInnerHTML(newRootHtml);
            }
        }
    }

	private class BreadCrumbSelectionListener implements
			Listener<ComponentEvent>
	{
		private IBreadCrumbBarController controller;
        private DocBreadCrumbBar bar;

		public BreadCrumbSelectionListener(DocBreadCrumbBar bar, IBreadCrumbBarController controller)
		{
		    this.bar = bar;
		    this.controller = controller;
        }

		@Override
		public void handleEvent(ComponentEvent ce)
		{
            // Clicks are passed to the controller, with the button id, only while the bar is
            // rendered.
            if (bar.isRendered())
		    {
			    this.controller.handleBreadCrumbSelection(
			            bar,
			            ce.getComponent().getId());
			}
		}

    }

	/**
	 * Removes the last level from the ids, names and icons of the path.
	 * @param path the bread crumb path string
	 * @return the path without its last level.
	 */
	public static String removeLastElementFromPath(String path) {

		// Each section loses its last entry: "a/b¦A¬B¦x¬y" becomes "a¦A¦x". Arrays.asList is
		// fixed-size, which set allows.
		List<String> pathInformationsArray = Arrays.asList(path
				.split("\u00a6"));
		String pathIds = pathInformationsArray.get(0);
		List<String> pathIdsArray = null;
		if (pathIds != null) {
			pathIdsArray = Arrays.asList(pathIds.split("/"));
			if(!pathIdsArray.isEmpty()) {
				pathIdsArray = pathIdsArray.subList(0, pathIdsArray.size()-1);
				pathIds = ArrayUtils.join(pathIdsArray, "/");
				pathInformationsArray.set(0, pathIds);
			}
		}
		
		String pathNames = (pathInformationsArray.size() > 1) ? pathInformationsArray.get(1): null;
		List<String> pathNamesArray = null;
		if (pathNames != null) {
			pathNamesArray = Arrays.asList(pathNames.split("\u00ac"));
			if (!pathNamesArray.isEmpty()) {
				pathNamesArray = pathNamesArray.subList(0, pathNamesArray.size()-1);
				pathNames = ArrayUtils.join(pathNamesArray, "\u00ac");
				pathInformationsArray.set(1, pathNames);
			}
		}
		
		String pathIcons = (pathInformationsArray.size() > 2) ? pathInformationsArray.get(2) : null;
		List<String> pathIconsArray=null;
		if (pathIcons != null) {
			pathIconsArray = Arrays.asList(pathIcons.split("\u00ac"));
			if (!pathIconsArray.isEmpty()) {
				pathIconsArray = pathIconsArray.subList(0, pathIconsArray.size()-1);
				pathIcons = ArrayUtils.join(pathIconsArray, "\u00ac");
				pathInformationsArray.set(2, pathIcons);
			}
		}
		
		return ArrayUtils.join(pathInformationsArray, "\u00a6");
	}
    	
}
