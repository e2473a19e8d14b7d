// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;

import java.util.List;

public interface IVDContentService {

	Node getVDContent(Context context, String id, List<Attribute> options) throws Exception;

	boolean addVDChild(Context context, String vdId, int childIdx, String childId, List<Attribute> attributes) throws Exception;

	boolean moveVDChild(Context context, String srcParentId, String tgtParentId, String moveId, String moveNum, String toNum, List<Attribute> attributes) throws Exception;

	boolean removeVDChild(Context context, String parentId, int childIdx, List<Attribute> attributes) throws Exception;

	boolean setVDChildBindingVersions(Context context, String parentId, String childIdx, String versionLabel, List<Attribute> attributes) throws Exception;

	String insertInheritedComponent(Context context, String srcVdId, String vdTemplateName, String inheritedComponentId, boolean overrideExistingComponent, List<Attribute> attributes) throws Exception;

	String getDialogForOperation(Context context, String parentId, String childId, String operation, List<Attribute> attributes) throws Exception;

	boolean replaceVDChild(Context context, String vdocId, int childIndex, String newDocId, List<Attribute> attributes) throws Exception;
}
