/*
 * Exposes user and portal configuration as thin wrappers around a remote web service. Every method
 * builds a typed request and fills it from its arguments, in all but one case starting with the
 * caller's Context. It sends the request through the template held in the inherited
 * webServiceSupport, casts the reply to the matching response type and returns one field of it.
 * The exception is getUserLastSpacesResponse, which returns the whole reply. The class declares no
 * fields, so the methods have no call order, and each call makes exactly one request.
 */
package com.emc.x3.server.services.config;

import com.emc.d2fs.interfaces.IX3ConfigService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.x3_content_assist.X3ContentAssist;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.d2fs.models.x3_space.X3Space;
import com.emc.d2fs.models.x3_widget.X3Widget;
import com.emc.d2fs.services.x3config_service.FetchSpaceXmlContentRequest;
import com.emc.d2fs.services.x3config_service.FetchSpaceXmlContentResponse;
import com.emc.d2fs.services.x3config_service.GetAvailableSkinsRequest;
import com.emc.d2fs.services.x3config_service.GetAvailableSkinsResponse;
import com.emc.d2fs.services.x3config_service.GetAvailableSpacesRequest;
import com.emc.d2fs.services.x3config_service.GetAvailableSpacesResponse;
import com.emc.d2fs.services.x3config_service.GetAvailableWidgetsRequest;
import com.emc.d2fs.services.x3config_service.GetAvailableWidgetsResponse;
import com.emc.d2fs.services.x3config_service.GetContentAssistRequest;
import com.emc.d2fs.services.x3config_service.GetContentAssistResponse;
import com.emc.d2fs.services.x3config_service.GetDefaultOfflineSkinRequest;
import com.emc.d2fs.services.x3config_service.GetDefaultOfflineSkinResponse;
import com.emc.d2fs.services.x3config_service.GetDefaultWorkspaceChangeRequest;
import com.emc.d2fs.services.x3config_service.GetDefaultWorkspaceChangeResponse;
import com.emc.d2fs.services.x3config_service.GetDefaultWorkspacesRequest;
import com.emc.d2fs.services.x3config_service.GetDefaultWorkspacesResponse;
import com.emc.d2fs.services.x3config_service.GetDownloadLocationsRequest;
import com.emc.d2fs.services.x3config_service.GetDownloadLocationsResponse;
import com.emc.d2fs.services.x3config_service.GetImportContentSamePropRequest;
import com.emc.d2fs.services.x3config_service.GetImportContentSamePropResponse;
import com.emc.d2fs.services.x3config_service.GetImportContentSameRequest;
import com.emc.d2fs.services.x3config_service.GetImportContentSameResponse;
import com.emc.d2fs.services.x3config_service.GetIsWidgetInViewRequest;
import com.emc.d2fs.services.x3config_service.GetIsWidgetInViewResponse;
import com.emc.d2fs.services.x3config_service.GetLastUsedObjectRequest;
import com.emc.d2fs.services.x3config_service.GetLastUsedObjectResponse;
import com.emc.d2fs.services.x3config_service.GetLastUsedWorkspaceRequest;
import com.emc.d2fs.services.x3config_service.GetLastUsedWorkspaceResponse;
import com.emc.d2fs.services.x3config_service.GetPortalMenuPositionRequest;
import com.emc.d2fs.services.x3config_service.GetPortalMenuPositionResponse;
import com.emc.d2fs.services.x3config_service.GetPortalMenuWidthRequest;
import com.emc.d2fs.services.x3config_service.GetPortalMenuWidthResponse;
import com.emc.d2fs.services.x3config_service.GetPortalRowHeightRequest;
import com.emc.d2fs.services.x3config_service.GetPortalRowHeightResponse;
import com.emc.d2fs.services.x3config_service.GetQueryFormIdFromWidgetRequest;
import com.emc.d2fs.services.x3config_service.GetQueryFormIdFromWidgetResponse;
import com.emc.d2fs.services.x3config_service.GetSkinRequest;
import com.emc.d2fs.services.x3config_service.GetSkinResponse;
import com.emc.d2fs.services.x3config_service.GetSpaceRequest;
import com.emc.d2fs.services.x3config_service.GetSpaceResponse;
import com.emc.d2fs.services.x3config_service.GetUserLastSpacesRequest;
import com.emc.d2fs.services.x3config_service.GetUserLastSpacesResponse;
import com.emc.d2fs.services.x3config_service.GetWidgetUrlRequest;
import com.emc.d2fs.services.x3config_service.GetWidgetUrlResponse;
import com.emc.d2fs.services.x3config_service.GetWorkspaceRestoreRequest;
import com.emc.d2fs.services.x3config_service.GetWorkspaceRestoreResponse;
import com.emc.d2fs.services.x3config_service.SaveUserLastSpacesRequest;
import com.emc.d2fs.services.x3config_service.SaveUserLastSpacesResponse;
import com.emc.d2fs.services.x3config_service.SetDefaultWorkspacesRequest;
import com.emc.d2fs.services.x3config_service.SetDefaultWorkspacesResponse;
import com.emc.d2fs.services.x3config_service.SetDownloadLocationsRequest;
import com.emc.d2fs.services.x3config_service.SetDownloadLocationsResponse;
import com.emc.d2fs.services.x3config_service.SetImportContentSamePropRequest;
import com.emc.d2fs.services.x3config_service.SetImportContentSamePropResponse;
import com.emc.d2fs.services.x3config_service.SetImportContentSameRequest;
import com.emc.d2fs.services.x3config_service.SetImportContentSameResponse;
import com.emc.d2fs.services.x3config_service.SetLastUsedObjectRequest;
import com.emc.d2fs.services.x3config_service.SetLastUsedObjectResponse;
import com.emc.d2fs.services.x3config_service.SetLastUsedWorkspaceRequest;
import com.emc.d2fs.services.x3config_service.SetLastUsedWorkspaceResponse;
import com.emc.d2fs.services.x3config_service.SetPortalMenuPositionRequest;
import com.emc.d2fs.services.x3config_service.SetPortalMenuPositionResponse;
import com.emc.d2fs.services.x3config_service.SetPortalMenuWidthRequest;
import com.emc.d2fs.services.x3config_service.SetPortalMenuWidthResponse;
import com.emc.d2fs.services.x3config_service.SetPortalRowHeightRequest;
import com.emc.d2fs.services.x3config_service.SetPortalRowHeightResponse;
import com.emc.d2fs.services.x3config_service.SetWorkspaceRestoreRequest;
import com.emc.d2fs.services.x3config_service.SetWorkspaceRestoreResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Service class for general config
 * 
 */
public class X3ConfigService extends X3AbstractService implements IX3ConfigService {

    /**
     * Declares no checked exception, unlike its siblings, so anything the template throws here
     * must be unchecked.
     */
    public List<X3Space> getAvailableSpaces(Context context) {
        final GetAvailableSpacesRequest request = new GetAvailableSpacesRequest();
        request.setContext(context);
        // The cast assumes the service answers with GetAvailableSpacesResponse; any other reply
        // type throws ClassCastException. The same build, send and cast pattern repeats in every
        // method below.
        final GetAvailableSpacesResponse response = (GetAvailableSpacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getX3Space();
    }

    /**
     * Sends the same request as getUserLastSpacesResponse but keeps only the list of space XML
     * strings from the reply.
     */
    public List<String> getUserLastSpaces(Context context) throws Exception {
        final GetUserLastSpacesRequest request = new GetUserLastSpacesRequest();
        request.setContext(context);
        final GetUserLastSpacesResponse response = (GetUserLastSpacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getSpaceXmlContent();
    }

    /**
     * Returns the whole reply rather than one field, for callers that need more than the space XML
     * list; it costs the same single request as getUserLastSpaces.
     */
    public GetUserLastSpacesResponse getUserLastSpacesResponse(Context context) throws Exception {
        final GetUserLastSpacesRequest request = new GetUserLastSpacesRequest();
        request.setContext(context);
        final GetUserLastSpacesResponse response = (GetUserLastSpacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response;
    }

    /**
     * The name selects the space, and resetSpace is passed through unchanged. The reply carries
     * that space's definition as a single XML string.
     */
    public String fetchSpaceXmlContent(Context context, String name, boolean resetSpace) throws Exception {
        final FetchSpaceXmlContentRequest request = new FetchSpaceXmlContentRequest();
        request.setContext(context);
        request.setSpaceName(name);
        request.setResetSpace(resetSpace);
        final FetchSpaceXmlContentResponse response = (FetchSpaceXmlContentResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getSpaceXmlContent();
    }

    public boolean saveUserLastSpaces(Context context, List<String> spacesXmlContent) throws Exception {
        final SaveUserLastSpacesRequest request = new SaveUserLastSpacesRequest();
        request.setContext(context);
        // The strings are copied into the request's own list, so later changes to spacesXmlContent
        // do not affect this call. A null list throws NullPointerException from addAll, and an
        // empty list sends no entries.
        request.getSpaceXmlContent().addAll(spacesXmlContent);
        final SaveUserLastSpacesResponse response = (SaveUserLastSpacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        // Returns the server's result flag; a false result comes back as a value, not as an
        // exception.
        return response.isResult();
    }

    /**
     * Takes only the context, so the skin list depends on nothing the caller passes besides it.
     */
    public List<X3Skin> getAvailableSkins(Context context) throws Exception {
        final GetAvailableSkinsRequest request = new GetAvailableSkinsRequest();
        request.setContext(context);
        final GetAvailableSkinsResponse response = (GetAvailableSkinsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getX3Skin();
    }

    /**
     * skinName is the only lookup key sent besides the context, and the single skin from the reply
     * is returned as received.
     */
    public X3Skin getSkin(Context context, String skinName) throws Exception {
        final GetSkinRequest request = new GetSkinRequest();
        request.setContext(context);
        request.setSkinName(skinName);
        final GetSkinResponse response = (GetSkinResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getX3Skin();
    }

    /**
     * The widget list is read with getX3Widgets, unlike the spaces and skins lists, which use
     * singular getter names.
     */
    public List<X3Widget> getAvailableWidgets(Context context) throws Exception {
        final GetAvailableWidgetsRequest request = new GetAvailableWidgetsRequest();
        request.setContext(context);
        final GetAvailableWidgetsResponse response = (GetAvailableWidgetsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getX3Widgets();
    }

    /**
     * x3WidgetConfigName is sent in the widgetId field, while id and url travel as separate
     * fields. The service returns the URL it resolved from all three.
     */
    public String resolveExternalWidgetUrl(Context context, String x3WidgetConfigName, String id, String url)
            throws Exception {
        final GetWidgetUrlRequest request = new GetWidgetUrlRequest();
        request.setContext(context);
        request.setWidgetId(x3WidgetConfigName);
        request.setId(id);
        request.setUrl(url);
        final GetWidgetUrlResponse response = (GetWidgetUrlResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getResolvedUrl();
    }

    /**
     * Shares its request type with getDownloadViewLocationForMachine, and each reads a different
     * field of the same reply. Fetching both locations for one machine therefore costs two
     * identical requests.
     */
    public String getDownloadCheckoutLocationForMachine(Context context, String machineName) throws Exception {
        final GetDownloadLocationsRequest request = new GetDownloadLocationsRequest();
        request.setContext(context);
        request.setMachineName(machineName);
        final GetDownloadLocationsResponse response = (GetDownloadLocationsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        // Only the checkout location is kept; the view location carried in the same reply is
        // dropped.
        return response.getLocationCheckout();
    }

    public String getDownloadViewLocationForMachine(Context context, String machineName) throws Exception {
        final GetDownloadLocationsRequest request = new GetDownloadLocationsRequest();
        request.setContext(context);
        request.setMachineName(machineName);
        final GetDownloadLocationsResponse response = (GetDownloadLocationsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        // Only the view location is kept; the checkout location in the same reply is dropped.
        return response.getLocationView();
    }

    /**
     * Row height travels as a String in both directions, so any numeric handling is left to
     * callers.
     */
    public String getPortalRowHeight(Context context) throws Exception {
        final GetPortalRowHeightRequest request = new GetPortalRowHeightRequest();
        request.setContext(context);
        final GetPortalRowHeightResponse response = (GetPortalRowHeightResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getPortalRowHeight();
    }

    /**
     * Menu position is also exchanged as a String and returned exactly as the reply holds it.
     */
    public String getPortalMenuPosition(Context context) throws Exception {
        final GetPortalMenuPositionRequest request = new GetPortalMenuPositionRequest();
        request.setContext(context);
        final GetPortalMenuPositionResponse response = (GetPortalMenuPositionResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getPortalMenuPosition();
    }

    /**
     * Unlike row height and menu position, the width is typed as int both here and in
     * setPortalMenuWidth.
     */
    public int getPortalMenuWidth(Context context) throws Exception {
        final GetPortalMenuWidthRequest request = new GetPortalMenuWidthRequest();
        request.setContext(context);
        final GetPortalMenuWidthResponse response = (GetPortalMenuWidthResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getPortalMenuWidth();
    }

    /**
     * Fills only the checkout location in the shared download-locations request. The view field is
     * left unset in this request, and only the server's result flag is returned.
     */
    public boolean setDownloadLocationCheckoutForMachine(Context context, String machineName,
            String downloadLocation) throws Exception {
        final SetDownloadLocationsRequest request = new SetDownloadLocationsRequest();
        request.setContext(context);
        request.setMachineName(machineName);
        request.setLocationCheckout(downloadLocation);
        final SetDownloadLocationsResponse response = (SetDownloadLocationsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Counterpart of the checkout setter: only the view location is filled, and the checkout field
     * stays unset in this request.
     */
    public boolean setDownloadLocationViewForMachine(Context context, String machineName, String downloadLocation)
            throws Exception {
        final SetDownloadLocationsRequest request = new SetDownloadLocationsRequest();
        request.setContext(context);
        request.setMachineName(machineName);
        request.setLocationView(downloadLocation);
        final SetDownloadLocationsResponse response = (SetDownloadLocationsResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * The position argument is sent as the row height value.
     */
    public boolean setPortalRowHeight(Context context, String position) throws Exception {
        final SetPortalRowHeightRequest request = new SetPortalRowHeightRequest();
        request.setContext(context);
        // Stored as a String, matching the String returned by getPortalRowHeight.
        request.setPortalRowHeight(position);
        final SetPortalRowHeightResponse response = (SetPortalRowHeightResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Sends the position string as given; no value check is made before the request goes out.
     */
    public boolean setPortalMenuPosition(Context context, String position) throws Exception {
        final SetPortalMenuPositionRequest request = new SetPortalMenuPositionRequest();
        request.setContext(context);
        request.setPortalMenuPosition(position);
        final SetPortalMenuPositionResponse response = (SetPortalMenuPositionResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * The int width is sent as given; no range check is made on this side.
     */
    public boolean setPortalMenuWidth(Context context, int width) throws Exception {
        final SetPortalMenuWidthRequest request = new SetPortalMenuWidthRequest();
        request.setContext(context);
        request.setPortalMenuWidth(width);
        final SetPortalMenuWidthResponse response = (SetPortalMenuWidthResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Sends the widget name and returns the query form id the service ties to that widget.
     */
    public String getQueryFormIdFromWidget(Context context, String widgetName) throws Exception {
        final GetQueryFormIdFromWidgetRequest request = new GetQueryFormIdFromWidgetRequest();
        request.setContext(context);
        request.setWidgetName(widgetName);
        final GetQueryFormIdFromWidgetResponse response = (GetQueryFormIdFromWidgetResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getQueryFormId();
    }

    /**
     * The only method here that takes no Context. The request is sent with no fields set, so the
     * reply cannot reflect anything the caller passed.
     */
    public X3Skin getDefaultOfflineSkin() throws Exception {
        final GetDefaultOfflineSkinRequest request = new GetDefaultOfflineSkinRequest();
        final GetDefaultOfflineSkinResponse response = (GetDefaultOfflineSkinResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getSkin();
    }

    /**
     * configName goes into the config field, and getThumbnail is forwarded as a flag, so the
     * caller decides whether the thumbnail is asked for.
     */
    public X3Space getSpace(Context context, String configName, boolean getThumbnail) throws Exception {
        final GetSpaceRequest request = new GetSpaceRequest();
        request.setContext(context);
        request.setConfig(configName);
        request.setGetThumbnail(getThumbnail);
        final GetSpaceResponse response = (GetSpaceResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getX3Space();
    }

    /**
     * The space and widget config names plus viewIndex select which view to check. The reply's
     * result is returned as a Boolean.
     */
    public Boolean isWidgetInView(Context context, String spaceConfigName, String widgetConfigName, int viewIndex)
            throws Exception {
        final GetIsWidgetInViewRequest request = new GetIsWidgetInViewRequest();
        request.setContext(context);
        request.setSpace(spaceConfigName);
        request.setWidget(widgetConfigName);
        request.setIndex(viewIndex);
        final GetIsWidgetInViewResponse response = (GetIsWidgetInViewResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Returns the reply's list of default spaces, the same element type as getAvailableSpaces.
     */
    public List<X3Space> getDefaultWorkspaces(Context context) throws Exception {
        final GetDefaultWorkspacesRequest request = new GetDefaultWorkspacesRequest();
        request.setContext(context);
        final GetDefaultWorkspacesResponse response = (GetDefaultWorkspacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getX3Space();
    }

    /**
     * Workspace names are copied into the request's list. As in saveUserLastSpaces, a null list
     * throws from addAll and an empty list sends none.
     */
    public boolean setDefaultWorkspaces(Context context, List<String> workspaces) throws Exception {
        final SetDefaultWorkspacesRequest request = new SetDefaultWorkspacesRequest();
        request.setContext(context);
        request.getDefaultWorkspaces().addAll(workspaces);
        final SetDefaultWorkspacesResponse response = (SetDefaultWorkspacesResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        // Returns the server's result flag for the save, not the stored list.
        return response.isResult();
    }

    /**
     * Returns a single flag from the reply; the method takes no argument besides the context.
     */
    public boolean getDefaultWorkspaceChange(Context context) throws Exception {
        final GetDefaultWorkspaceChangeRequest request = new GetDefaultWorkspaceChangeRequest();
        request.setContext(context);
        final GetDefaultWorkspaceChangeResponse response = (GetDefaultWorkspaceChangeResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isDefaultWorkspaceChange();
    }

    /**
     * Reads the restore flag kept for the context; setWorkspaceRestore writes it.
     */
    public boolean getWorkspaceRestore(Context context) throws Exception {
        final GetWorkspaceRestoreRequest request = new GetWorkspaceRestoreRequest();
        request.setContext(context);
        final GetWorkspaceRestoreResponse response = (GetWorkspaceRestoreResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isWorkspaceRestore();
    }

    /**
     * Returns the server's result flag, not the new restore value; read it back with
     * getWorkspaceRestore if needed.
     */
    public boolean setWorkspaceRestore(Context context, boolean bRestore) throws Exception {
        final SetWorkspaceRestoreRequest request = new SetWorkspaceRestoreRequest();
        request.setContext(context);
        request.setRestore(bRestore);
        final SetWorkspaceRestoreResponse response = (SetWorkspaceRestoreResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Reads the flag that setImportContentSame writes, through a separate request type.
     */
    public boolean getImportContentSame(Context context) throws Exception {
        final GetImportContentSameRequest request = new GetImportContentSameRequest();
        request.setContext(context);
        final GetImportContentSameResponse response = (GetImportContentSameResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isSame();
    }

    /**
     * The bSame argument goes into the request's same field; the return value is the server's
     * result flag.
     */
    public boolean setImportContentSame(Context context, boolean bSame) throws Exception {
        final SetImportContentSameRequest request = new SetImportContentSameRequest();
        request.setContext(context);
        request.setSame(bSame);
        final SetImportContentSameResponse response = (SetImportContentSameResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Same get and set shape as the import-content-same pair, but for a separate flag with its own
     * request types.
     */
    public boolean getImportContentSameProp(Context context) throws Exception {
        final GetImportContentSamePropRequest request = new GetImportContentSamePropRequest();
        request.setContext(context);
        final GetImportContentSamePropResponse response = (GetImportContentSamePropResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isSameProp();
    }

    /**
     * The bSame argument is sent as the sameProp field; the result flag is returned.
     */
    public boolean setImportContentSameProp(Context context, boolean bSame) throws Exception {
        final SetImportContentSamePropRequest request = new SetImportContentSamePropRequest();
        request.setContext(context);
        request.setSameProp(bSame);
        final SetImportContentSamePropResponse response = (SetImportContentSamePropResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Returns the last used workspace as a String, the value setLastUsedWorkspace sends.
     */
    public String getLastUsedWorkspace(Context context) throws Exception {
        final GetLastUsedWorkspaceRequest request = new GetLastUsedWorkspaceRequest();
        request.setContext(context);
        final GetLastUsedWorkspaceResponse response = (GetLastUsedWorkspaceResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getLastUsedWorkspace();
    }

    /**
     * Sends the given string as is and returns the server's result flag.
     */
    public boolean setLastUsedWorkspace(Context context, String lastUsedWorkspace) throws Exception {
        final SetLastUsedWorkspaceRequest request = new SetLastUsedWorkspaceRequest();
        request.setContext(context);
        request.setLastUsedWorkspace(lastUsedWorkspace);
        final SetLastUsedWorkspaceResponse response = (SetLastUsedWorkspaceResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * Returns the last used object as a String, the value setLastUsedObject sends.
     */
    public String getLastUsedObject(Context context) throws Exception {
        final GetLastUsedObjectRequest request = new GetLastUsedObjectRequest();
        request.setContext(context);
        final GetLastUsedObjectResponse response = (GetLastUsedObjectResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getLastUsedObject();
    }

    /**
     * Sends the given string unchanged and returns the server's result flag.
     */
    public boolean setLastUsedObject(Context context, String lastUsedObject) throws Exception {
        final SetLastUsedObjectRequest request = new SetLastUsedObjectRequest();
        request.setContext(context);
        request.setLastUsedObject(lastUsedObject);
        final SetLastUsedObjectResponse response = (SetLastUsedObjectResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

    /**
     * The id is the only selector sent besides the context.
     */
    public X3ContentAssist getContentAssistOptions(Context context, String id) throws Exception {
        final GetContentAssistRequest request = new GetContentAssistRequest();
        request.setContext(context);
        request.setId(id);
        final GetContentAssistResponse response = (GetContentAssistResponse) webServiceSupport
                .getWebServiceTemplate().marshalSendAndReceive(request);
        // Returns the content assist options object from the reply as received.
        return response.getX3ContentAssist();
    }
}
