// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.taxonomy_operation.Taxonomy;
import com.emc.d2fs.models.taxonomy_operation.TaxonomyOperation;
import com.emc.d2fs.models.taxonomy_operation.TaxonomyOperationResult;

import java.util.List;

import javax.activation.DataHandler;

public interface ITaxonomyService {

	List<TaxonomyOperationResult> performOperations(Context context, String tasonomyName, List<TaxonomyOperation> operations) throws D2fsException;

	void importTaxonomy(Context context, String taxonomyName, String format, String separator, DataHandler file) throws D2fsException;

	DataHandler exportTaxonomy(Context context, String taxonomyName, String format, String separator) throws D2fsException;

	String getExportTaxonomyUrl(Context context, String taxoName, String format, String separator) throws Exception;

	String getImportTaxonomyUrl(Context context, String objectId, String separator, boolean overwrite) throws Exception;

	String saveVersionTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception;

	String saveTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception;

	String importVersionTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception;

	Taxonomy getTaxonomyDetails(Context context, String taxonomyName) throws Exception;
}
