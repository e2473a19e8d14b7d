/*
 * Wraps checkout operations on repository objects as calls to the remote web service. Each of the
 * seven methods fills a request with the context and its own arguments, then sends it through the
 * inherited web service template. It then casts the reply to the matching response type and
 * returns one field of it. No state is held between calls.
 */
package com.emc.x3.server.services.checkout;

import com.emc.d2fs.interfaces.ICheckoutService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.checkout_service.CancelCheckoutAllRequest;
import com.emc.d2fs.services.checkout_service.CancelCheckoutAllResponse;
import com.emc.d2fs.services.checkout_service.CancelCheckoutRequest;
import com.emc.d2fs.services.checkout_service.CancelCheckoutResponse;
import com.emc.d2fs.services.checkout_service.CheckoutAsNewRequest;
import com.emc.d2fs.services.checkout_service.CheckoutAsNewResponse;
import com.emc.d2fs.services.checkout_service.CheckoutRequest;
import com.emc.d2fs.services.checkout_service.CheckoutResponse;
import com.emc.d2fs.services.checkout_service.GetCheckoutCountRequest;
import com.emc.d2fs.services.checkout_service.GetCheckoutCountResponse;
import com.emc.d2fs.services.checkout_service.TestCheckoutRequest;
import com.emc.d2fs.services.checkout_service.TestCheckoutResponse;
import com.emc.d2fs.services.checkout_service.TestControlledPrintRequest;
import com.emc.d2fs.services.checkout_service.TestControlledPrintResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3CheckoutService extends X3AbstractService implements ICheckoutService {

    /**
     * Returns the reply's done flag. id is set even when null, unlike the browser calls, which
     * skip a null id.
     */
    public boolean checkoutAsNew(Context context, String id) throws Exception {
        CheckoutAsNewRequest request = new CheckoutAsNewRequest();
        request.setContext(context);
        request.setId(id);
        CheckoutAsNewResponse response = (CheckoutAsNewResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isDone();
    }

    public boolean checkout(Context context, String id) throws Exception {
        CheckoutRequest request = new CheckoutRequest();
        request.setContext(context);
        request.setId(id);
        CheckoutResponse response =  (CheckoutResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isDone();
    }

    /**
     * Returns the reply's result string, whereas checkout, checkoutAsNew and the cancel calls
     * return a boolean done flag.
     */
    public String testCheckout(Context context, String id) throws Exception {
        TestCheckoutRequest request = new TestCheckoutRequest();
        request.setContext(context);
        request.setId(id);
        TestCheckoutResponse response =  (TestCheckoutResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    public boolean cancelCheckout(Context context, String id) throws Exception {
        CancelCheckoutRequest request = new CancelCheckoutRequest();
        request.setContext(context);
        request.setId(id);
        CancelCheckoutResponse response = (CancelCheckoutResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isDone();
    }

    /**
     * ids must be non-null, because addAll throws NullPointerException on a null collection before
     * anything is sent. An empty list sends a request with no ids at all.
     */
    public boolean cancelCheckoutAll(Context context, List<String> ids) throws Exception {
        CancelCheckoutAllRequest request = new CancelCheckoutAllRequest();
        request.setContext(context);
        request.getIds().addAll(ids);
        CancelCheckoutAllResponse response = (CancelCheckoutAllResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isDone();
    }

    /**
     * Sends only the context, with no object id, and returns the reply's count as an int.
     */
    public int getNumberOfCheckoutDocument(Context context) throws Exception {
        GetCheckoutCountRequest request = new GetCheckoutCountRequest();
        request.setContext(context);
        GetCheckoutCountResponse response = (GetCheckoutCountResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getCount();
    }

    /**
     * parameters must be non-null, because addAll throws NullPointerException on a null list
     * before any request is sent. Its entries travel as the request's attributes, in list order.
     */
    public boolean testControlledPrint(Context context, String id, List<Attribute> parameters) throws Exception {
        TestControlledPrintRequest request = new TestControlledPrintRequest();
        request.setContext(context);
        request.setId(id);
        request.getAttributes().addAll(parameters);
        TestControlledPrintResponse response = (TestControlledPrintResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isResult();
    }

}
