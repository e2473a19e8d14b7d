/*
 * Client-side implementation of the dictionary service interface that forwards each call to a
 * remote web service. Every method follows the same pattern: it builds the request object for the
 * operation, copies the caller's context and arguments onto it, and passes it to the inherited
 * webServiceSupport template to marshal, send and receive. It then casts the reply to the matching
 * response type and returns one field of it. The class keeps no state of its own; the only shared
 * pieces are the inherited webServiceSupport and getBaseUrl. Export is the one call that adapts
 * the reply, wrapping the returned bytes in a DataHandler.
 */
package com.emc.x3.server.services.dictionary;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IDictionaryService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dictionary_operation.DictionaryOperation;
import com.emc.d2fs.models.dictionary_operation.DictionaryOperationResult;
import com.emc.d2fs.services.d2_dictionary_service.DictionaryExportRequest;
import com.emc.d2fs.services.d2_dictionary_service.DictionaryExportResponse;
import com.emc.d2fs.services.d2_dictionary_service.DictionaryImportRequest;
import com.emc.d2fs.services.d2_dictionary_service.DictionaryOperationRequest;
import com.emc.d2fs.services.d2_dictionary_service.DictionaryOperationResponse;
import com.emc.d2fs.services.d2_dictionary_service.GetDictionaryNumberValueRequest;
import com.emc.d2fs.services.d2_dictionary_service.GetDictionaryNumberValueResponse;
import com.emc.d2fs.services.d2_dictionary_service.GetExportDictionaryUrlRequest;
import com.emc.d2fs.services.d2_dictionary_service.GetExportDictionaryUrlResponse;
import com.emc.d2fs.services.d2_dictionary_service.GetImportDictionaryUrlRequest;
import com.emc.d2fs.services.d2_dictionary_service.GetImportDictionaryUrlResponse;
import com.emc.d2fs.services.d2_dictionary_service.ImportVersionDictionaryRequest;
import com.emc.d2fs.services.d2_dictionary_service.ImportVersionDictionaryResponse;
import com.emc.d2fs.services.d2_dictionary_service.RequestDocbaseUpdateRequest;
import com.emc.d2fs.services.d2_dictionary_service.RequestDocbaseUpdateResponse;
import com.emc.d2fs.services.d2_dictionary_service.SaveVersionDictionaryRequest;
import com.emc.d2fs.services.d2_dictionary_service.SaveVersionDictionaryResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;

public class X3DictionaryService extends X3AbstractService implements IDictionaryService {

    @Override
    public List<DictionaryOperationResult> performOperations(Context context, String dictionaryName, List<DictionaryOperation> operations) throws D2fsException {
        DictionaryOperationRequest request = new DictionaryOperationRequest();
        request.setContext(context);
        request.setDictionaryName(dictionaryName);
        // The operations are appended to the list the request already owns rather than set as a
        // new list, so they travel in the caller's iteration order.
        request.getOperations().addAll(operations);

        // The cast assumes the reply type matches the request; a reply of any other type fails
        // here with a ClassCastException before any result is read.
        DictionaryOperationResponse response = (DictionaryOperationResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResults();
    }

    @Override
    public void importDictionary(Context context, String dictionaryName, String format, String separator, DataHandler file) throws D2fsException {
        DictionaryImportRequest request = new DictionaryImportRequest();
        request.setContext(context);
        request.setDictionaryName(dictionaryName);
        request.setFormat(format);
        request.setSeparator(separator);
        request.setFile(file);

        // The reply is discarded; nothing from it is checked or returned, so the method's only
        // outcomes are a normal return or an exception from the send.
        webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
    }

    @Override
    public DataHandler exportDictionary(Context context, String dictionaryName, String format, String separator) throws D2fsException {
        DictionaryExportRequest request = new DictionaryExportRequest();
        request.setContext(context);
        request.setDictionaryName(dictionaryName);
        request.setFormat(format);
        request.setSeparator(separator);

        // The whole exported dictionary arrives in this one reply; the DataSource below captures
        // the response and serves its bytes from memory.
        DictionaryExportResponse response = (DictionaryExportResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        // Read-only view over the reply bytes; the name and content type echo the dictionaryName
        // and format arguments as given, not anything taken from the reply.
        DataSource byteDataSource = new DataSource() {
            // This does not return a stream into the dictionary but a fresh in-memory copy of its
            // bytes, so writing to the result never changes what getInputStream later returns.
            @Override
            public OutputStream getOutputStream() throws IOException {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int bufferSize = 1024;
                byte[] buff = new byte[bufferSize];

                try (InputStream inputStream = getInputStream()) {
                    int l = inputStream.read(buff);
                    // read returns -1 at end of data, which ends the loop; with a 1024-byte buffer
                    // it does not return 0 here. For example, 2500 bytes are copied in reads of
                    // 1024, 1024 and 452, then -1 stops it; empty data gives -1 at once and an
                    // empty stream.
                    while (l > 0) {
                        outputStream.write(buff, 0, l);
                        l = inputStream.read(buff);
                    }
                }

                return outputStream;
            }

            @Override
            public String getName() {
                return dictionaryName;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                // A new stream is built on each call, so every reader starts at the first byte no
                // matter how many earlier reads happened.
                return new ByteArrayInputStream(response.getData().getValue());
            }

            @Override
            public String getContentType() {
                return format;
            }
        };

        return new DataHandler(byteDataSource);
    }

    @Override
    public String getExportDictionaryUrl(Context context, String dictionaryName, String format, String separator) throws D2fsException {
        GetExportDictionaryUrlRequest request = new GetExportDictionaryUrlRequest();
        // The request carries the base URL from the inherited getBaseUrl alongside the dictionary
        // name, format and separator; the reply's result string is returned unchanged.
        request.setBaseUrl(getBaseUrl());
        request.setContext(context);
        request.setDictionaryName(dictionaryName);
        request.setFormat(format);
        request.setSeparator(separator);
        GetExportDictionaryUrlResponse response = (GetExportDictionaryUrlResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    @Override
    public String getImportDictionaryUrl(Context context, String dictionaryName, String separator, boolean overwrite) throws D2fsException {
        // Unlike the export URL request, no format is sent here; the overwrite flag is passed
        // through instead.
        GetImportDictionaryUrlRequest request = new GetImportDictionaryUrlRequest();
        request.setBaseUrl(getBaseUrl());
        request.setContext(context);
        request.setDictionaryName(dictionaryName);
        request.setSeparator(separator);
        request.setOverwrite(overwrite);

        GetImportDictionaryUrlResponse response = (GetImportDictionaryUrlResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    @Override
    public String getDictionaryNumberValue(Context context, String objectId) throws D2fsException {
        GetDictionaryNumberValueRequest request = new GetDictionaryNumberValueRequest();
        request.setContext(context);
        // The object id is the only input besides the context, and the reply's result string is
        // returned unchanged.
        request.setObjectId(objectId);

        GetDictionaryNumberValueResponse response = (GetDictionaryNumberValueResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    @Override
    public String saveVersionDictionary(Context context, String objectId, List<Attribute> parameters) throws D2fsException {
        SaveVersionDictionaryRequest request = new SaveVersionDictionaryRequest();
        request.setContext(context);
        // objectId travels as the request id; importVersionDictionary and requestDocbaseUpdate use
        // the same shape and differ only in request and response types.
        request.setId(objectId);
        // Attributes are appended to the request's own list in the caller's order.
        request.getAttributes().addAll(parameters);

        SaveVersionDictionaryResponse response = (SaveVersionDictionaryResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    @Override
    public String importVersionDictionary(Context context, String objectId, List<Attribute> parameters) throws D2fsException {
        ImportVersionDictionaryRequest request = new ImportVersionDictionaryRequest();
        request.setContext(context);
        request.setId(objectId);
        request.getAttributes().addAll(parameters);

        ImportVersionDictionaryResponse response = (ImportVersionDictionaryResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }

    @Override
    public String requestDocbaseUpdate(Context context, String objectId, List<Attribute> parameters) throws D2fsException {
        RequestDocbaseUpdateRequest request = new RequestDocbaseUpdateRequest();
        request.setContext(context);
        request.setId(objectId);
        request.getAttributes().addAll(parameters);

        RequestDocbaseUpdateResponse response = (RequestDocbaseUpdateResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult();
    }
}
