/*
 * Client implementation of relation operations. Each method builds one request object, sends it
 * through the inherited web service template, and returns one value from the typed reply. Create
 * and destroy put the caller's context on the request. The id lookups send only an id. No state is
 * held between calls.
 */
package com.emc.x3.server.services.relation;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IRelationService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.d2_relation_service.ChildIdRequest;
import com.emc.d2fs.services.d2_relation_service.ChildIdResponse;
import com.emc.d2fs.services.d2_relation_service.ChildrenIdRequest;
import com.emc.d2fs.services.d2_relation_service.ChildrenIdResponse;
import com.emc.d2fs.services.d2_relation_service.ChildrenRelationRequest;
import com.emc.d2fs.services.d2_relation_service.ChildrenRelationResponse;
import com.emc.d2fs.services.d2_relation_service.CreateRelationRequest;
import com.emc.d2fs.services.d2_relation_service.CreateRelationResponse;
import com.emc.d2fs.services.d2_relation_service.DestroyRelationRequest;
import com.emc.d2fs.services.d2_relation_service.DestroyRelationResponse;
import com.emc.d2fs.services.d2_relation_service.ParentIdRequest;
import com.emc.d2fs.services.d2_relation_service.ParentIdResponse;
import com.emc.d2fs.services.d2_relation_service.ParentsRelationRequest;
import com.emc.d2fs.services.d2_relation_service.ParentsRelationResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3RelationService extends X3AbstractService implements IRelationService {

    @Override
    public String createRelation(Context context, String relationName, String linkType, String childId,
            String parentId, String description) throws D2fsException {

        CreateRelationRequest request = new CreateRelationRequest();
        // All six arguments are copied as given, nulls included, and marshalled without change.
        request.setContext(context);
        request.setRelationName(relationName);
        request.setLinkType(linkType);
        request.setChildId(childId);
        request.setParentId(parentId);
        request.setDescription(description);

        // WebServiceTemplate reports transport and SOAP faults as unchecked exceptions. Those
        // reach the caller as runtime exceptions, not as the declared D2fsException.
        CreateRelationResponse response = (CreateRelationResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        // The id returned here is the value that destroyRelation, childId and parentId take as
        // relationId.
        return response.getId();
    }

    @Override
    public boolean destroyRelation(Context context, String relationId) throws D2fsException {

        DestroyRelationRequest request = new DestroyRelationRequest();
        request.setContext(context);
        // The relation id goes into the request's generic id field, the same field the lookup
        // requests use.
        request.setId(relationId);

        DestroyRelationResponse response = (DestroyRelationResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        // The outcome is the reply's success flag exactly as the service reports it.
        return response.isSuccess();
    }

    @Override
    public String childId(Context context, String relationId) throws D2fsException {

        ChildIdRequest request = new ChildIdRequest();
        // The request carries the relation id alone, and the reply's id field is returned as the
        // child's id.
        request.setId(relationId);

        ChildIdResponse response = (ChildIdResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getId();
    }

    @Override
    public List<String> childrenId(Context context, String relationId) throws D2fsException {
        ChildrenIdRequest request = new ChildrenIdRequest();
        // Same shape as childId, but the reply holds a list of ids. The list from the response
        // getter is returned directly.
        request.setId(relationId);

        ChildrenIdResponse response = (ChildrenIdResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getChildrenId();
    }

    @Override
    public String parentId(Context context, String relationId) throws D2fsException {

        ParentIdRequest request = new ParentIdRequest();
        // Mirrors childId for the parent end of the relation: the same id field in, the reply's id
        // out.
        request.setId(relationId);

        ParentIdResponse response = (ParentIdResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getId();
    }

    @Override
    public List<String> childRelations(Context context, String parentId) throws D2fsException {

        ChildrenRelationRequest request = new ChildrenRelationRequest();
        // The parameter here is a parent object's id, not a relation id, and it fills the same id
        // field. The reply's child-relation list is returned as is.
        request.setId(parentId);

        ChildrenRelationResponse response = (ChildrenRelationResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getChildrenRelations();
    }

    @Override
    public List<String> parentRelations(Context context, String childId) throws D2fsException {

        ParentsRelationRequest request = new ParentsRelationRequest();
        // The child object's id fills the id field, and the reply's parent-relation list is
        // returned directly.
        request.setId(childId);

        ParentsRelationResponse response = (ParentsRelationResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getParentRelations();
    }
}
