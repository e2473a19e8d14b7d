package com.emc.x3.client.services.browse;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

/**
 * X3 RPC Assistance Browse Service for client-to-server remote procedure calls
 */
@RemoteServiceRelativePath("assistanceBrowseService")
public interface RpcAssistanceBrowseService extends XsrfProtectedService {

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
	 *            each of the desired repositories; If an X3ServerException occurs 
	 *            within the server call to getRepositoryNodes, it will set the node
   *						object to a node with a null D2fsObject and an X3ServerException instance
	 * @throw X3ServerException
	 */
	Node getRepositoryNodes(String containerUid, String configName, String userName) throws X3ServerException;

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
   *            each of the desired repositories; If an X3ServerException occurs 
   *            within the server call to getChildrenFromRepository, it will set 
   *            the node object to a node with a null D2fsObject and an 
   *            X3ServerException instance
   * @throw X3ServerException
   */
	Node getChildrenFromRepository(String containerUid, String configName, String repositoryId) throws X3ServerException;

	/***
   * Retrieve all the children nodes of the specified node
   * 
   * @param containerUid
   *            the container instance id (X3 - for identifying Secure e-mail 
   *						Plugin definitions, e.g. Container.getInstanceID() )
   * @param parentNode
   *            the parent node object
   * @return    representation of the parent node object with all the children
   *            nodes specified; If an X3ServerException occurs within the 
   *            server call to getChildrenFromNode, it will set the node
   *            object to a node with a null D2fsObject and an X3ServerException 
   *            instance
   * @throw X3ServerException
   */
	Node getChildrenFromNode(String containerUid, Node parentNode) throws X3ServerException;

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
	 * @throw X3ServerException
	 */
  Node getChildrenFromNode(String containerUid, Node parentNode, String sortField, String sortOrder, String filterValue) throws X3ServerException;

	/***
	 * Retrieve the chain of folder path ids for the specified object id
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 				e.g. Container.getInstanceID() )
	 * @param objectId
	 *            the object id to retrieve the path for
	 * @return the list of folder ids on the path
	 * @throw X3ServerException
	 */
  List<String> getLocationPathIds(String containerUid, String objectId) throws X3ServerException;

	/***
	 * Retrieve the user preference object
	 * 
	 * @param userId
	 *            the user id
	 * @return    representation of the user preference object; If there was an error in extracting
	 *            the preferences, the error label is set in the preference object.
	 */
  Preference getUserPreference(String userId) throws X3ServerException;

	/***
	 * Retrieve all the column preferences from the user preferences object
	 * 
	 * @param userId
	 *            the user id
	 * @return preference columns
	 * @throws X3ServerException
	 */
  List<Column> getColumnPreferences(String userId, String configName) throws X3ServerException;

	/***
	 * Return a D2FS Items List for a list of cabinet object id
	 * 
	 * @param containerUid
	 *            the container instance id (X3 - for identifying Secure e-mail Plugin definitions, 
	 * 		      e.g. Container.getInstanceID() )
	 * @return an array of D2FS Items representing the cabinet objects
	 */
  DocItems getCabinetDocListItem(String containerUid) throws X3ServerException;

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
  DocItems getChildrenDocList(String containerUid, String contentSearchPath, String filterCriteria, String userId) throws X3ServerException;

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
  DocItems getFavoritesDoclist(String containerUid, String repositoryName, String userId) throws X3ServerException;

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
  DocItems getFolderDocListItemFromId(String containerUid, String userName, String objectId, String sortValue, String sortOrder,
                                          String extraOptions, String filterCriteria) throws X3ServerException;

	/***
	 * Retrieve the last search DocItems object
	 *
     * @param containerUid
     *            the parameter used to save the search results under
	 * @return the docItems object
	 * @throws X3ServerException
	 */
  DocItems getLastSearchDocListItem(String containerUid) throws X3ServerException;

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
  DocItems getSearchDocListItemFromId(String containerUid, String objectId) throws X3ServerException;

	/***
	 * Retrieve the doclist filter options enabled from the user preferences
	 * 
	 * @param userId
	 *            the user id
	 * @return list of enabled option filters
	 */
  List<Option> getDoclistFilterOptions(String userId) throws X3ServerException;

	/***
	 * Retrieve the current column type settings for the user
	 * 
	 * @param userId
	 *            the user id
	 * @return the list of column type settings
	 * @throws X3ServerException
	 */
  List<Option> getColumnSelectSettings(String userId, String configName) throws X3ServerException;

	/***
	 * Retrieve the column source list
	 * 
	 * @param sourceType
	 *            the source type to populate the column source list (e.g. 'ATTRNAME' or 'ATTRPATTERN')
	 * @return the current column source list
	 * @throws X3ServerException
	 */
  List<Option> getColumnSourceSettings(String containerUid, String docbase, String sourceType) throws X3ServerException;

	/***
	 * Retrieve the column type list
	 * 
	 * @return the current column type list
	 * @throws X3ServerException
	 */
  List<Option> getColumnTypeSettings(String docbase) throws X3ServerException;

	/***
	 * Set the current column type settings for the user
	 * 
	 * @param userId
	 *            the user id
	 * @param options
	 *            the list of column type settings to save
	 * @return true if saving the settings was successful, false otherwise
	 * @throws X3ServerException
	 */
  boolean setColumnSelectSettings(String userId, String configName, List<Option> options) throws X3ServerException;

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
	 *            an X3ServerException instance
	 * @throw X3ServerException
	 */
  List<Menu> getMenusForType(String containerUid, String docbase, String objectId, List<Attribute> objectAttributes) throws X3ServerException;

    /**
     * The interface extends XsrfProtectedService, so the server side of every method here expects
     * an XSRF token set on the client proxy. The Node goes through GWT serialization as a copy.
     * Changes the server makes reach the client only through the returned Node. Any signature
     * change must be mirrored in RpcAssistanceBrowseServiceAsync, with AsyncCallback<Node>
     * appended.
     */
    Node getSearchNodes(String containerUid, Node node, String searchId) throws X3ServerException;

    /**
     * The docbase, parentId and the whole attributes list are serialized into the request, so
     * Attribute must stay GWT-serializable. The Async twin must keep the same parameter order,
     * with AsyncCallback<Node> appended.
     */
    Node getTreeNodes(String containerUid, String docbase, String parentId, List<Attribute> attributes) throws X3ServerException;

    /**
     * The boolean reaches the client as a boxed Boolean. An X3ServerException thrown here goes to
     * the callback's onFailure rather than becoming false, so false and failure stay distinct. The
     * declared exception type must be serializable for GWT to send it to the client as itself.
     */
    boolean quickSearch(String containerUid, String searchString) throws X3ServerException;

    /**
     * This has the same contract as quickSearch, plus an attribute list that is serialized whole
     * into the request. Changing it means editing the matching method in
     * RpcAssistanceBrowseServiceAsync too.
     */
    boolean quickSearchWithOption(String containerUid, String searchString, List<Attribute> attributes) throws X3ServerException;

    /**
     * The result arrives on the async side as Boolean. A server exception goes to onFailure, never
     * as false. Parameter types and order must match the Async twin exactly.
     */
    boolean isXploreSearch(String containerUid, List<Attribute> attributes) throws X3ServerException;

	/**
	 * Get D2 search results
	 * 
	 * @param containerUid
	 * @param docbase
	 * @param searchId
	 *            ID of the search
	 * @param searchType
	 *            documents or folders
	 * @param facet_attr_name
	 *            facet attribute name
	 * @param facet_attr_value
	 *            facet attribute value
	 * @param reset_facet_attr_name
	 *            name of the facet attribute to reset
	 * @param facet_count_info
	 *            facet count information
	 * @return SearchResults
	 * @throws Exception
	 */
	SearchResults getSearchResults(String containerUid, String docbase, String searchId, String searchType,
									   String facet_attr_name, String facet_attr_value, String reset_facet_attr_name, String facet_count_info) throws Exception;

}
