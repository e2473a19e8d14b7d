// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IDelegationService {

	boolean applyDelegation(Context context, String id, List<Attribute> attributes) throws Exception;

	boolean undoDelegation(Context context, String id, List<Attribute> attributes) throws Exception;

	boolean deleteDelegation(Context context, String id, List<Attribute> attributes) throws Exception;
}
