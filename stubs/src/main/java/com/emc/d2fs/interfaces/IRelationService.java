// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IRelationService {

	String createRelation(Context context, String relationName, String linkType, String childId, String parentId, String description) throws D2fsException;

	boolean destroyRelation(Context context, String relationId) throws D2fsException;

	String childId(Context context, String relationId) throws D2fsException;

	List<String> childrenId(Context context, String relationId) throws D2fsException;

	String parentId(Context context, String relationId) throws D2fsException;

	List<String> childRelations(Context context, String parentId) throws D2fsException;

	List<String> parentRelations(Context context, String childId) throws D2fsException;
}
