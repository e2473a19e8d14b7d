/*
 * Relays dialog operations to a remote service: fetch, validate, cancel, options, taxonomy,
 * labels, group membership, import and export URLs, and subform info. Every method builds a
 * request from its arguments, adding the inherited base URL where the request carries one. It then
 * sends the request through the template of the inherited webServiceSupport and returns a field of
 * the typed reply. getDialog alone transforms the reply, inflating gzip-compressed XML data into
 * text on the returned Dialog. The methods share no state beyond the inherited members, so call
 * order does not matter.
 */
package com.emc.x3.server.services.dialog;

import com.emc.d2fs.interfaces.IDialogService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.models.subform_info.SubformInfo;
import com.emc.d2fs.services.dialog_service.CancelDialogRequest;
import com.emc.d2fs.services.dialog_service.CancelDialogResponse;
import com.emc.d2fs.services.dialog_service.GetDialogRequest;
import com.emc.d2fs.services.dialog_service.GetDialogResponse;
import com.emc.d2fs.services.dialog_service.GetExportValuesUrlRequest;
import com.emc.d2fs.services.dialog_service.GetExportValuesUrlResponse;
import com.emc.d2fs.services.dialog_service.GetImportValuesUrlRequest;
import com.emc.d2fs.services.dialog_service.GetImportValuesUrlResponse;
import com.emc.d2fs.services.dialog_service.GetLabelsRequest;
import com.emc.d2fs.services.dialog_service.GetLabelsResponse;
import com.emc.d2fs.services.dialog_service.GetOptionsRequest;
import com.emc.d2fs.services.dialog_service.GetOptionsResponse;
import com.emc.d2fs.services.dialog_service.GetSubformInfoRequest;
import com.emc.d2fs.services.dialog_service.GetSubformInfoResponse;
import com.emc.d2fs.services.dialog_service.GetTaxonomyRequest;
import com.emc.d2fs.services.dialog_service.GetTaxonomyResponse;
import com.emc.d2fs.services.dialog_service.IsMemberOfGroupRequest;
import com.emc.d2fs.services.dialog_service.IsMemberOfGroupResponse;
import com.emc.d2fs.services.dialog_service.ValidDialogRequest;
import com.emc.d2fs.services.dialog_service.ValidDialogResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Dialog Service implementation.
 *
 */
public class X3DialogService extends X3AbstractService implements
        IDialogService {

	@Override
	public Dialog getDialog(Context context, String id, String dialogName,
			List<Attribute> parameters) throws Exception {

		GetDialogRequest getDialog = new GetDialogRequest();
        // The base URL comes from the inherited getBaseUrl(). getDialog, validDialog, cancelDialog
        // and the two URL methods set it, and the other methods do not.
        getDialog.setBaseUrl(getBaseUrl());
		getDialog.setContext(context);
		// A null id is not set, so the request keeps its default id. The same guard appears in
		// validDialog, cancelDialog and getSubforms.
		if (id != null) {
			getDialog.setId(id);
		}
		getDialog.setDialogName(dialogName);
		if (parameters != null) {
			getDialog.getAttributes().addAll(parameters);
		}

		GetDialogResponse getDialogResponse = (GetDialogResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(getDialog);

        // The dialog XML arrives gzip-compressed; unpack it into the XML content
        byte[] data = getDialogResponse.getDialog().getXmlData();
        // With no XML data the gzip step is skipped, and the Dialog is returned as the server sent
        // it, with its XML content unchanged.
        if(data != null) {
            ByteArrayInputStream bais =
                    new ByteArrayInputStream(getDialogResponse.getDialog().getXmlData());
            // The GZIPInputStream constructor reads the gzip header at once, so data that is not
            // gzip throws an IOException here, before any copying starts.
            GZIPInputStream gzis = new GZIPInputStream(bais);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Copies the inflated bytes in chunks of at most 2048 until read returns -1. For
            // example, 5000 inflated bytes take at least three reads: 2048, 2048 and 904.
            byte[] buffer = new byte[2048];
            int len;
            try {
                while((len = gzis.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                if(gzis != null) {
                    gzis.close();
                }
            }

            // The inflated bytes are decoded as UTF-8 and stored on the same Dialog object that is
            // returned below. Callers therefore read the text through its XML content.
            getDialogResponse.getDialog().setXmlContent(out.toString("UTF-8"));
            out.close();
        }

		return getDialogResponse.getDialog();
	}

	@Override
	public Dialog validDialog(Context context, String id, String dialogName,
			List<Attribute> parameters) throws Exception {

		ValidDialogRequest validDialog = new ValidDialogRequest();
        validDialog.setBaseUrl(getBaseUrl());
		validDialog.setContext(context);
		if (id != null) {
			validDialog.setId(id);
		}
		validDialog.setDialogName(dialogName);
		if (parameters != null) {
			validDialog.getAttributes().addAll(parameters);
		}

		ValidDialogResponse validDialogResponse = (ValidDialogResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(validDialog);

		// No decompression happens here, unlike in getDialog: the Dialog from the reply is
		// returned as received.
		return validDialogResponse.getDialog();
	}

	@Override
	public Dialog cancelDialog(Context context, String id, String dialogName,
			List<Attribute> parameters) throws Exception {

		CancelDialogRequest cancelDialog = new CancelDialogRequest();
        cancelDialog.setBaseUrl(getBaseUrl());
		cancelDialog.setContext(context);
		if (id != null) {
			cancelDialog.setId(id);
		}
		cancelDialog.setDialogName(dialogName);
		if (parameters != null) {
			cancelDialog.getAttributes().addAll(parameters);
		}

		CancelDialogResponse cancelDialogResponse = (CancelDialogResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(cancelDialog);

		return cancelDialogResponse.getDialog();
	}

	@Override
	public Dialog getOptions(Context context, List<Attribute> parameters)
			throws Exception {
		// Options, taxonomy and labels requests carry no base URL or id. Only the context and
		// optional parameters are sent, and each method returns the reply's Dialog.
		GetOptionsRequest getOptions = new GetOptionsRequest();
		getOptions.setContext(context);
		if (parameters != null) {
			getOptions.getAttributes().addAll(parameters);
		}

		GetOptionsResponse getOptionsResponse = (GetOptionsResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(getOptions);

		return getOptionsResponse.getDialog();
	}

	@Override
	public Dialog getTaxonomy(Context context, List<Attribute> parameters)
			throws Exception {

		GetTaxonomyRequest getTaxonomy = new GetTaxonomyRequest();
		getTaxonomy.setContext(context);
		if (parameters != null) {
			getTaxonomy.getAttributes().addAll(parameters);
		}

		GetTaxonomyResponse getTaxonomyResponse = (GetTaxonomyResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(getTaxonomy);

		return getTaxonomyResponse.getDialog();
	}

	@Override
	public Dialog getLabels(Context context, List<Attribute> parameters)
			throws Exception {

		GetLabelsRequest getLabels = new GetLabelsRequest();
		getLabels.setContext(context);
		if (parameters != null) {
			getLabels.getAttributes().addAll(parameters);
		}

		GetLabelsResponse getLabelsResponse = (GetLabelsResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(getLabels);

		return getLabelsResponse.getDialog();
	}

	@Override
	public boolean isMemberOfGroup(Context context, List<Attribute> attributes)
			throws Exception {

		// Only the context and optional attributes are sent, and the boolean comes from isResult()
		// on the reply.
		IsMemberOfGroupRequest isMemberOfGroup = new IsMemberOfGroupRequest();
		isMemberOfGroup.setContext(context);
		if (attributes != null) {
			isMemberOfGroup.getAttributes().addAll(attributes);
		}

		IsMemberOfGroupResponse isMemberOfGroupResponse = (IsMemberOfGroupResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(isMemberOfGroup);

		return isMemberOfGroupResponse.isResult();
	}

	@Override
    	public String getExportValuesUrl(Context context, String format, String separator) throws Exception {
	    // The format and separator are passed through unchecked. The returned String is the
	    // reply's result, produced by the server.
	    GetExportValuesUrlRequest getExportValuesUrlRequest = new GetExportValuesUrlRequest();
	    getExportValuesUrlRequest.setBaseUrl(getBaseUrl());
	    getExportValuesUrlRequest.setContext(context);
	    getExportValuesUrlRequest.setFormat(format);
	    getExportValuesUrlRequest.setSeparator(separator);

	    GetExportValuesUrlResponse getExportValuesUrlResponse = (GetExportValuesUrlResponse) webServiceSupport
			    .getWebServiceTemplate().marshalSendAndReceive(getExportValuesUrlRequest);

	    return getExportValuesUrlResponse.getResult();
	}

	@Override
	public String getImportValuesUrl(Context context, String separator) throws Exception {
		// Works like the export call but without a format, so only the separator, base URL and
		// context go into the request.
		GetImportValuesUrlRequest getImportValuesUrlRequest = new GetImportValuesUrlRequest();
		getImportValuesUrlRequest.setBaseUrl(getBaseUrl());
		getImportValuesUrlRequest.setContext(context);
		getImportValuesUrlRequest.setSeparator(separator);

		GetImportValuesUrlResponse getImportValuesUrlResponse = (GetImportValuesUrlResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(getImportValuesUrlRequest);

		return getImportValuesUrlResponse.getResult();
	}

    @Override
    public List<SubformInfo> getSubforms(Context context, String id, String dialogName,
                                         List<Attribute> parameters) throws Exception {

        // Unlike getDialog, the subform request sets no base URL.
        GetSubformInfoRequest subformInfoRequest = new GetSubformInfoRequest();
        subformInfoRequest.setContext(context);
        if (id != null) {
            subformInfoRequest.setId(id);
        }
        subformInfoRequest.setDialogName(dialogName);
        if (parameters != null) {
            subformInfoRequest.getAttributes().addAll(parameters);
        }

        GetSubformInfoResponse subformInfoResponse = (GetSubformInfoResponse)
                webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(subformInfoRequest);

        // A null reply yields null instead of a NullPointerException, so callers see either null
        // or the reply's subform list.
        if (subformInfoResponse == null) {
            return null;
        }
        return subformInfoResponse.getSubforms();
    }

}
