package com.emc.x3.client.services.browse;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * The asynchronous counterpart of RpcAssistanceBrowseService; each method 
 * delivers the result of the matching synchronous method through its 
 * AsyncCallback
 */
public interface RpcAssistanceBrowseServiceAsync extends BaseServiceAsync {

	/***
	 * Retrieve the top-level root nodes for each repository specified by the "repositories" property
	 * in the D2 configuration for the current user
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 *            e.g. Container.getInstanceID() )
	 * @param configName
	 *            the name of the configuration to read (used for remote connection 
   *						initialization only)
	 * @param userName
	 *            the user name context (pass "" to indicate no filtering)
	 * @return    representation of the root node object with all the roots for
	 *            in the call back... each of the desired repositories; If an X3ServerException 
	 *            occurs within the server call to getRepositoryNodes, it will set the node
   *						object to a node with a null D2fsObject and an X3ServerException instance
	 */
	void getRepositoryNodes(String containerUid, String configName, String userName, AsyncCallback<Node> callback);

	/***
   * Retrieve all the root nodes in the specified repository
   * 
   * @param containerUid
   *            the container instance id (X3 - for identifying Secure e-mail 
   *						Plugin definitions, e.g. Container.getInstanceID() )
   * @param configName
   *            the name of the configuration to read (used for remote 
   *						connection initialization only)
   * @param repositoryId
   *            the repository id (pass null to use all repositories)
   * @return    representation of the root node object with all the roots for
   *            in the call back... each of the desired repositories; If an X3ServerException occurs 
   *            within the server call to getChildrenFromRepository, it will set 
   *            the node object to a node with a null D2fsObject and an 
   *            X3ServerException instance
   */
	void getChildrenFromRepository(String containerUid, String configName, String repositoryId, AsyncCallback<Node> callback);

	/***
   * Retrieve all the children nodes of the specified node
   * 
   * @param containerUid
   *            the container instance id (X3 - for identifying Secure e-mail 
   *						Plugin definitions, e.g. Container.getInstanceID() )
   * @param parentNode
   *            the parent node object
   * @return    representation of the parent node object with all the children
   *            in the call back... nodes specified; If an X3ServerException occurs within the 
   *            server call to getChildrenFromNode, it will set the node
   *            object to a node with a null D2fsObject and an X3ServerException 
   *            instance
   */
	void getChildrenFromNode(String containerUid, Node parentNode, AsyncCallback<Node> callback);

	/***
	 * Retrieve any children of the specified folder
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 				e.g. Container.getInstanceID() )
	 * @param parentNode
	 *            the node in which to retrieve children for
	 * @param sortField
	 *            the sort field (attribute name)
	 * @param sortOrder
	 *            the sort order ('ASC' for ascending and 'DESC' for descending)
	 * @param filterValue
	 *            the refine filter value (null is okay - no filter is applied)
	 * @return    representation of the parent node object with all the children nodes specified
	 */
  void getChildrenFromNode(String containerUid, Node parentNode, String sortField, String sortOrder, String filterValue, AsyncCallback<Node> callback);

	/***
	 * Retrieve the chain of folder path ids for the specified object id
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 				e.g. Container.getInstanceID() )
	 * @param objectId
	 *            the object id to retrieve the path for
	 * @return the list of folder ids on the path
	 */
  void getLocationPathIds(String containerUid, String objectId, AsyncCallback<List<String>> callback);

	/***
	 * Retrieve all the creatable menu objects the specified D2FS object
	 * 
	 * @param containerUid
	 *            the container id
	 * @param docbase
	 *            the repository name
	 * @param objectId
	 *            the object id
	 *  @param objectAttributes
	 *            array of D2FS attributes
	 * @return    representation of the creatable menu objects the specified D2FS object; 
	 *            If an X3ServerException occurs within the server call to getMenusForType, 
	 *            it will set the type object to a menu object with a null D2fsObject and 
	 *            an X3ServerException instance...  through the callback
	 */
  void getMenusForType(String containerUid, String docbase, String objectId, List<Attribute> objectAttributes, AsyncCallback<List<Menu>> callback);

	/***
	 * Retrieve the user preference object
	 * 
	 * @param userId
	 *            the user id
	 * @return    representation of the user preference object; If there was an error in extracting
	 *            the preferences, the error label is set in the preference object.
	 */
  void getUserPreference(String userId, AsyncCallback<Preference> callback);

	/***
	 * Retrieve all the column preferences from the user preferences object
	 * 
	 * @param userId
	 *            the user id
	 */
  void getColumnPreferences(String userId, String configName, AsyncCallback<List<Column>> callback);

	/***
	 * Return a D2FS Items List for a list of cabinet object id
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 				e.g. Container.getInstanceID() )
	 * @return an array of D2FS Items representing the cabinet objects
	 */
  void getCabinetDocListItem(String containerUid, AsyncCallback<DocItems> callback);

	/***
	 * Return a DocItems List for all the children items of the specified folder name for the specified user id
	 * 
	 * @param containerUid
	 *          the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 *          e.g. Container.getInstanceID() )
	 * @param contentSearchPath
	 *          the selected search index
	 * @param filterCriteria
	 *          filter criteria for the grid
	 * @param userId
	 *          the user id to retrieve the items for
	 * @return an array of D2FS Items representing the documents/folders contained in the folder
	 */
  void getChildrenDocList(String containerUid, String contentSearchPath, String filterCriteria, String userId, AsyncCallback<DocItems> callback);
  
	/***
	 * Return a DocItems List for all the children items of the specified folder name for the specified user id
	 * 
	 * @param containerUid
	 *          the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 *          e.g. Container.getInstanceID() )
	 * @param repositoryName
	 *          the repository name to perform the favorites retrieval from
	 * @param userId
	 *          the user id to retrieve the items for
	 * @return an array of D2FS Items representing the documents/folders contained in the folder
	 */
  void getFavoritesDoclist(String containerUid, String repositoryName, String userId, AsyncCallback<DocItems> callback);

	/***
	 * Return a DocItems List for all the children items of a folder with the specified object id with the specified repository
	 *
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 				e.g. Container.getInstanceID() )
	 * @param userName
	 *            the user name to return the children objects for
	 * @param objectId
	 *            the folder object id to return the children objects for
	 * @param sortValue
	 *            the sort attribute value of the selected column header
	 * @param sortOrder
	 *            the sort order ('ASC' for ascending and 'DESC' for descending)
	 * @param extraOptions
	 *            encoded additional options for controlling behaviour of the search (see X3PubSubEvents) 
	 * @param filterCriteria
	 *            filter criteria for the grid
	 * @return an array of D2FS Items representing the documents/folders contained in the folder
	 */
  void getFolderDocListItemFromId(String containerUid, String userName, String objectId, String sortValue, String sortOrder, 
                                  String extraOptions, String filterCriteria, AsyncCallback<DocItems> callback);

	/***
	 * Retrieve the last search DocItems object
	 *
     * @param containerUid
     *            the parameter used to save the search results under
	 */
  void getLastSearchDocListItem(String containerUid, AsyncCallback<DocItems> callback);

	/***
	 * Retrieve the dolist of search execution for the specified search
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure 
	 *						e-mail Plugin definitions, 
   * 				    e.g. Container.getInstanceID() )
	 * @param objectId
	 *            the search object id to return the documents for
	 * @return an array of D2FS Items representing the documents/folders 
	 *         contained in the folder
	 */
  void getSearchDocListItemFromId(String containerUid, String objectId, AsyncCallback<DocItems> callback);

	/***
	 * Retrieve the doclist filter options enabled from the user preferences
	 * 
	 * @param contextUid
	 *            the context uid
	 * @return list of enabled option filters
	 */
  void getDoclistFilterOptions(String contextUid, AsyncCallback<List<Option>> callback);

	/***
	 * Retrieve the current column type settings for the user
	 * 
	 * @param containerUid
	 *            the container uid
	 */
  void getColumnSelectSettings(String containerUid, String contentSearchPath, AsyncCallback<List<Option>> callback);

	/***
	 * Retrieve the column source list
	 * 
	 * @param containerUid
	 * 			  container unique id
	 * @param docbase
	 *            docbase for retrieving column info
	 * @param sourceType
	 *            the source type to populate the column source list (e.g. 'ATTRNAME' or 'ATTRPATTERN')
	 */
  void getColumnSourceSettings(String containerUid, String docbase, String sourceType, AsyncCallback<List<Option>> callback);

	/***
	 * Retrieve the column type list
	 * 
	 * @return the current column type list
	 */
  void getColumnTypeSettings(String docbase, AsyncCallback<List<Option>> callback);

	/***
	 * Set the current column type settings for the user
	 * 
	 * @param containerUid
	 *            container unique id
	 * @param configName
	 *            the configuration name
	 * @param options
	 *            the list of column type settings to save
	 */
  void setColumnSelectSettings(String containerUid, String configName, List<Option> options, AsyncCallback<Boolean> callback);

    /**
     * The call returns at once, and the Node comes later in callback.onSuccess. An
     * X3ServerException from the server reaches onFailure. Parameters must mirror
     * RpcAssistanceBrowseService.getSearchNodes in type and order, with the callback last, or GWT
     * rejects the pair when it generates the proxy.
     */
    void getSearchNodes(String containerUid, Node node, String searchId, AsyncCallback<Node> callback);

    /**
     * This is the asynchronous twin of getTreeNodes. The attributes list is serialized at call
     * time, so later changes to it on the client do not reach this request. The result is
     * delivered only through the callback.
     */
    void getTreeNodes(String containerUid, String docbase, String parentId, List<Attribute> attributes, AsyncCallback<Node> callback);

    /**
     * The Boolean type parameter is the boxed form of the synchronous boolean. onSuccess receives
     * true or false, and a server exception skips onSuccess entirely.
     */
    void quickSearch(String containerUid, String searchString, AsyncCallback<Boolean> callback);

    /**
     * This is the same as quickSearch, with the attribute list serialized into the request. The
     * callback stays the last parameter, matching
     * RpcAssistanceBrowseService.quickSearchWithOption.
     */
    void quickSearchWithOption(String containerUid, String searchString, List<Attribute> attributes, AsyncCallback<Boolean> callback);

    /**
     * The call returns nothing directly, and code after it runs before the answer arrives.
     * Anything that depends on the result belongs inside the callback.
     */
    void isXploreSearch(String containerUid, List<Attribute> attributes, AsyncCallback<Boolean> callback);

    /**
     * Get D2 search results
     * @param containerUid
     * @param docbase
     * @param searchId : search object Id
     * @param searchType : document type or folder type
     * @param facetName : facet attribute name
     * @param facetValue : facet attribute value
     * @param resetFacetAttrName : name of the facet attribute to reset
     * @param facetCountInfo : facet count information
     * @param callback : receives the SearchResults object
     */
    void getSearchResults(String containerUid, String docbase, String searchId, String searchType, String facetName, String facetValue, String resetFacetAttrName, String facetCountInfo, AsyncCallback<SearchResults> callback)
			throws Exception;
    
}
