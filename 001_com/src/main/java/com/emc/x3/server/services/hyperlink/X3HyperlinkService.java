package com.emc.x3.server.services.hyperlink;

import com.emc.d2fs.interfaces.IHyperlinkService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.hyperlink_service.CancelCheckoutPdfFileRequest;
import com.emc.d2fs.services.hyperlink_service.CancelCheckoutPdfFileResponse;
import com.emc.d2fs.services.hyperlink_service.CheckoutPdfFileRequest;
import com.emc.d2fs.services.hyperlink_service.CheckoutPdfFileResponse;
import com.emc.d2fs.services.hyperlink_service.CreateHyperlinkRequest;
import com.emc.d2fs.services.hyperlink_service.CreateHyperlinkResponse;
import com.emc.d2fs.services.hyperlink_service.DeleteHyperlinkRequest;
import com.emc.d2fs.services.hyperlink_service.DeleteHyperlinkResponse;
import com.emc.d2fs.services.hyperlink_service.GetCheckinPdfFileUrlsRequest;
import com.emc.d2fs.services.hyperlink_service.GetCheckinPdfFileUrlsResponse;
import com.emc.d2fs.services.hyperlink_service.GetDestinationUrlsRequest;
import com.emc.d2fs.services.hyperlink_service.GetDestinationUrlsResponse;
import com.emc.d2fs.services.hyperlink_service.SetDestinationVersionRequest;
import com.emc.d2fs.services.hyperlink_service.SetDestinationVersionResponse;
import com.emc.d2fs.services.hyperlink_service.ShiftDestinationPageRequest;
import com.emc.d2fs.services.hyperlink_service.ShiftDestinationPageResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implement method of interface IHyperlinkService. Provides ability to do checkout pdf
 * file, cancel checkout, delete hyperlink, set destination version, create hyperlink, get
 * destination url's.
 */
public class X3HyperlinkService extends X3AbstractService implements IHyperlinkService {

  private static final Logger LOG = LoggerFactory.getLogger(X3HyperlinkService.class);

  /**
   * This method used to get the checkout of a pdf file.
   * 
   * @param context of the request.
   * @param id is the id of the file.
   * @param parameters are hyperlink attributes
   * @return List of Attributes
   * @see IHyperlinkService#checkoutPdfFile(Context, String, List)
   */
  @Override
  public List<Attribute> checkoutPdfFile(Context context, String id,
          List<Attribute> parameters) throws Exception {
    // Only checkout, checkin URLs, destination URLs and create send the base URL. Cancel, set
    // version, delete and shift leave it unset.
    final CheckoutPdfFileRequest request = new CheckoutPdfFileRequest();
    request.setContext(context);
    request.setId(id);
    // Parameters are optional. A null list sends no attributes instead of failing in addAll, and
    // an empty list has the same effect.
    if (parameters != null) {
      request.getAttributes().addAll(parameters);
    }
    request.setBaseUrl(this.getBaseUrl());
    // The cast assumes the reply is the checkout response type. Any other reply fails here with a
    // ClassCastException.
    final CheckoutPdfFileResponse response = (CheckoutPdfFileResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    // The returned attributes are the reply's own list, not the parameters that were sent.
    return response.getAttributes();
  }

  /**
   * This method retrieves url's for checkin pdf file .
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @param parameters are hyperlink attributes.
   * @return List of String
   * @see IHyperlinkService#getCheckinPdfFileUrls(Context, String, List)
   */
  @Override
  public List<String> getCheckinPdfFileUrls(Context context, String id,
          List<Attribute> parameters) throws Exception {
    final GetCheckinPdfFileUrlsRequest request = new GetCheckinPdfFileUrlsRequest();
    request.setContext(context);
    request.setId(id);
    if (parameters != null) {
      request.getAttributes().addAll(parameters);
    }
    request.setBaseUrl(this.getBaseUrl());
    final GetCheckinPdfFileUrlsResponse response = (GetCheckinPdfFileUrlsResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    // The checkin URL list is logged at debug level before being returned unchanged.
    LOG.debug("URL : " + response.getCheckinUrls());
    return response.getCheckinUrls();
  }

  /**
   * This method used to get url's of destination.
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @param parameters are hyperlink attributes.
   * @return List of string
   * @see IHyperlinkService#getDestinationUrls(Context, String, List)
   */
  @Override
  public List<String> getDestinationUrls(Context context, String id,
          List<Attribute> parameters) throws Exception {
    final GetDestinationUrlsRequest request = new GetDestinationUrlsRequest();
    request.setContext(context);
    request.setId(id);
    if (parameters != null) {
      request.getAttributes().addAll(parameters);
    }
    request.setBaseUrl(this.getBaseUrl());
    final GetDestinationUrlsResponse response = (GetDestinationUrlsResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    // The destination URL list is logged at debug level before being returned unchanged.
    LOG.debug("URL : " + response.getHyperlinkUrls());
    return response.getHyperlinkUrls();
  }

  /**
   * This method used to cancel the process of checkOut.
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @return boolean value.
   * @see IHyperlinkService#cancelCheckoutPdfFile(Context, String)
   */
  @Override
  public boolean cancelCheckoutPdfFile(Context context, String id) throws Exception {
    final CancelCheckoutPdfFileRequest request = new CancelCheckoutPdfFileRequest();
    request.setContext(context);
    // Cancel sends only the context and id, with no attributes and no base URL.
    request.setId(id);
    final CancelCheckoutPdfFileResponse response = (CancelCheckoutPdfFileResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    return response.isResult();
  }

  /**
   * This method used to set the destination version of the object.
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @param version is the destination version.
   * @return boolean value
   * @see IHyperlinkService#setDestinationVersion(Context, String, String)
   */
  @Override
  public boolean setDestinationVersion(final Context context, final String id,
          final String version) throws Exception {

    final SetDestinationVersionRequest request = new SetDestinationVersionRequest();
    request.setContext(context);
    request.setId(id);
    // The version is sent as the caller's string, with no parsing or checking here.
    request.setVersion(version);
    final SetDestinationVersionResponse response = (SetDestinationVersionResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    return response.isResult();
  }

  /**
   * This is method used to delete the hyperlink.
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @param parameters of hyperlink
   * @return boolean value
   * @see IHyperlinkService#deleteHyperlink(Context, String, List)
   */
  @Override
  public boolean deleteHyperlink(final Context context, final String id,
          final List<Attribute> parameters) throws Exception {

    final DeleteHyperlinkRequest request = new DeleteHyperlinkRequest();
    request.setContext(context);
    request.setId(id);
    // Delete accepts optional attributes like create, but it sends no base URL.
    if (parameters != null) {
      request.getAttributes().addAll(parameters);
    }
    final DeleteHyperlinkResponse response = (DeleteHyperlinkResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    return response.isResult();
  }

  /**
   * This method used to shift the pages orientation.
   * 
   * @param context of the request
   * @param id is the id of the object.
   * @param shiftPage number
   * @param orientationPageShifting orientation
   * @return boolean value
   * @see IHyperlinkService#shiftDestinationPage(Context, String, int, String)
   */
  public boolean shiftDestinationPage(final Context context, final String id,
          final int shiftPage, final String orientationPageShifting) throws Exception {

    final ShiftDestinationPageRequest request = new ShiftDestinationPageRequest();
    request.setContext(context);
    request.setId(id);
    // The shift count and orientation are passed through unchecked. Zero, negative or null values
    // reach the web service as given.
    request.setShiftPage(shiftPage);
    request.setOrientationPageShifting(orientationPageShifting);
    final ShiftDestinationPageResponse response = (ShiftDestinationPageResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    return response.isResult();
  }

  /**
   * This method used to create an hyperlink.
   * 
   * @param context of the request
   * @param id is the id of the file.
   * @param parameters of the hyperlink.
   * @return String value
   * @see IHyperlinkService#createHyperlink(Context, String, List)
   */
  @Override
  public String createHyperlink(final Context context, final String id,
          final List<Attribute> parameters) throws Exception {

    final CreateHyperlinkRequest request = new CreateHyperlinkRequest();
    request.setContext(context);
    request.setId(id);
    if (parameters != null) {
      request.getAttributes().addAll(parameters);
    }
    // The base URL is set after the attributes. Order does not matter here because each setter
    // fills a separate field.
    request.setBaseUrl(this.getBaseUrl());
    final CreateHyperlinkResponse response = (CreateHyperlinkResponse) webServiceSupport
            .getWebServiceTemplate().marshalSendAndReceive(request);
    // The URL of the created hyperlink is logged at debug level and returned as the reply gives
    // it.
    LOG.debug("URL : " + response.getUrl());
    return response.getUrl();
  }

}
