/*
 * Serves grid pages of Item-backed rows from data held in memory, filtering and sorting them on
 * the client. The first load reads the whole data set once. It copies each Item attribute into its
 * BeanModel as a typed property and keeps that list as the base result. Every load then copies the
 * base list and may split rows for grouping on a repeating attribute. It applies the string, date,
 * boolean and numeric filters, sorts by the requested column once the first run is over, re-sorts
 * by the group field and pins the favorites and home cabinet rows to the top. The requested page
 * is then cut out and passed to the callback. The static helpers all find an attribute by name
 * with one rule: a dotted attribute name is cut to its last segment when the wanted property has
 * no dot.
 */
package com.emc.x3.client.modules.commons.container;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.Item;
import com.emc.x3.client.common.utils.DateTimeFormatManager;
import com.emc.x3.client.common.utils.StringUtils;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.data.CustomFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingModelMemoryProxy;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link com.emc.d2fs.models.item.Item} loader and sorter.
 */
public class CustomPagingModelMemoryProxy extends PagingModelMemoryProxy {
    /**
     * Class.toString() includes the "class " prefix, so the logger name is that text and not the
     * plain class name.
     */
    private static final Logger logger = Logger.getLogger(CustomPagingModelMemoryProxy.class.toString());
    /**
     * Each suffix matches the multiplier at the same index in sizeVal, so the two arrays must keep
     * the same length and order. Index 0 is " bytes" with multiplier 1.
     */
    private static final String[] sizeSuffix = new String[]{" bytes", " KB", " MB", " GB", " TB"};
    /**
     * The multipliers are decimal powers of 1000, not 1024. So "2 KB" becomes 2 * 1000 = 2000.
     */
    private static final long[] sizeVal = new long[]{
            1L,
            1000l,
            1000000L,
            1000000000L,
            1000000000000L
    };
    /**
     * Supplies the grid whose view and store are read at the start and end of every load to find
     * the group field.
     */
    private DoclistContainer container;
    /**
     * Built only on the first load. Each later load works on a copy of its list, so rows removed
     * by a filter come back when the filter changes.
     */
    private PagingLoadResult pagingLoadResultBase;
    /**
     * Holds the full filtered and sorted list of the most recent load, before the page is cut out.
     * findModelIndexInDataList searches this list once it is set.
     */
    private PagingLoadResult pagingLoadResult;
    /**
     * Stays true until the end of the first load call. The finally block clears it even when that
     * load fails. It gates both the one-time read of the data and the column-sort step.
     */
    private boolean firstRunFlag = true;

    /**
     * Constructor
     *
     * @param data data
     */
    @SuppressWarnings({"unchecked"})
    public CustomPagingModelMemoryProxy(DoclistContainer doclistContainer, Object data) {
        // The raw data goes to the superclass and is read back through the inherited data field on
        // the first load.
        super(data);
        this.container = doclistContainer;
    }

    /**
     * Orders two values with nulls first. Strings compare case-insensitively, and a tie is broken
     * case-sensitively. Two Comparables of the same class use their natural order, and anything
     * else compares by toString. For example, "Apple" and "apple" tie ignoring case, and compareTo
     * puts "Apple" first because 'A' sorts before 'a'.
     */
    public static final Comparator<Object> DOC_ITEM_PROPERTY_COMPARATOR = new Comparator<Object>() {
        @SuppressWarnings("unchecked")
        public int compare(Object o1, Object o2) {
            // When both comparees are set
            if (o1 != null && o2 != null) {
                // Only o1's type is checked here. o2 is turned into text, so a String is compared
                // with any other object by that object's text.
                if (o1 instanceof String) {
                    int result = o1.toString().compareToIgnoreCase(o2.toString());
                    return result == 0 ? o1.toString().compareTo(o2.toString()) : result;
                }

                // The class check keeps compareTo from being called across types, for example
                // Integer with Long, where the cast inside compareTo would throw.
                if (o1 instanceof Comparable && o1.getClass().equals(o2.getClass())) {
                    return ((Comparable) o1).compareTo(o2);
                }

                // Values of different or non-comparable types compare as text. An Integer 10 and a
                // Long 9 therefore compare as "10" against "9".
                int result = o1.toString().compareToIgnoreCase(o2.toString());
                return result == 0 ? o1.toString().compareTo(o2.toString()) : result;
            }
            // Two nulls are equal. Otherwise the null side sorts first.
            if (o1 == null && o2 == null)
                return 0;
            return o1 == null ? -1 : 1;
        }
    };

    /**
     * {@inheritDoc}
     */
    public void load(DataReader<PagingLoadResult<? extends ModelData>> reader, Object loadConfig,
                     AsyncCallback<PagingLoadResult<? extends ModelData>> callback) {
        // Any exception in the steps below is logged and sent to callback.onFailure. The finally
        // block still ends the first-run phase.
        try {
            // Check whether the grouping applies on repeating attribute or not
            boolean isARepeatingAttr = false;
            // Reused for three purposes: first the group field, then the requested sort field, and
            // then the group field again for the final ordering.
            String sortField = "";

            // Rows are split for grouping only when the grid uses a CustomGroupingView with a
            // group field set.
            if ((container.getGrid() != null) // defined?
                    && (container.getGrid().getView() != null) // set up?
                    && (container.getGrid().getView() instanceof CustomGroupingView)) // set up?
            {
                // The view is cast only after the instanceof check above has passed.
                CustomGroupingView view = (CustomGroupingView) container.getGrid().getView();
                sortField = view.getGroupField();
                // if the grouping field is not blank
                if (!StringUtils.isNullOrEmpty(sortField)) {
                    // Get a model from the grid to check which attribute is repeating
                    BeanModel model = (BeanModel) container.getGrid().getStore().getAt(0);
                    // Whether the attribute repeats is decided from the first row in the store
                    // only. A null first row counts as not repeating.
                    isARepeatingAttr = (model != null) ? isARepeatingAttribute(model, sortField) : false;
                }
            }
            // The reading and init of the models must ONLY be done once
            // because the store contains ModelData object instead of Item.
            if (firstRunFlag) {
                // Read all data, sort and cut
                pagingLoadResultBase = null;
                // The data can arrive in three shapes: through a reader, as a raw List, or as a
                // PagingLoadResult. Only the reader path fills model properties from the Item
                // attributes.
                if (reader != null) {
                    // After reading, each BeanModel gets properties built from its Item's
                    // attributes, so the filters and comparators can read them with get(field).
                    pagingLoadResultBase = reader.read(loadConfig, data);
                    for (Object obj : pagingLoadResultBase.getData()) {
                        if (obj instanceof BeanModel) {
                            initModelWithBeanProperty((BeanModel) obj);
                        }
                    }
                } else if (data instanceof List) {
                    // The list is wrapped in a new ArrayList, so removals made later never change
                    // the caller's list.
                    pagingLoadResultBase = new BasePagingLoadResult(new ArrayList((List) data));
                } else {
                    // Any other data must be a PagingLoadResult. Any other type throws
                    // ClassCastException, which the outer catch turns into onFailure.
                    PagingLoadResult loadResult = (PagingLoadResult) data;
                    pagingLoadResultBase = new BasePagingLoadResult(new ArrayList(loadResult.getData()),
                            loadResult.getOffset(), loadResult.getTotalLength());
                }
            }

            // Each load starts from a fresh copy of the base list. The filters below remove rows
            // only from this copy, while the model objects themselves are shared with the base.
            pagingLoadResult = new BasePagingLoadResult(new ArrayList(pagingLoadResultBase.getData()));

            // If the grouping applies on repeating attribute -> duplicate models
            if (isARepeatingAttr) {
                // Replaces the working list with cloned rows, one for each separator-delimited
                // value of the group field.
                duplicateModelForGrouping(sortField);
            }

            // Filtering
            if (loadConfig instanceof BaseFilterPagingLoadConfig) {
                // The filter configs run one after another, and each one narrows the list left by
                // the previous one.
                BaseFilterPagingLoadConfig filterLoadConfig = (BaseFilterPagingLoadConfig) loadConfig;
                if (filterLoadConfig.getFilterConfigs() != null) {
                    for (FilterConfig filterConfig : filterLoadConfig.getFilterConfigs()) {
                        ArrayList<Object> objectsToRemove = new ArrayList<Object>();
                        String field = filterConfig.getField();
                        // Keeps only the text after the last dot, so a field "x.y.title" is looked
                        // up as "title".
                        int pos = field.lastIndexOf(".");
                        if (pos != -1) {
                            field = field.substring(pos + 1);
                        }

                        // A filter type not matched below leaves objectsToRemove empty, so that
                        // filter removes nothing.
                        String type = filterConfig.getType();
                        // An exception in one filter is logged, and the rows it had already marked
                        // are still removed before the next filter runs.
                        try {
                            if ("string".equals(type)) {
                                // A row is dropped when isFiltered returns true for its value
                                // against the filter text.
                                String filter = filterConfig.getValue().toString();
                                //Iterate over models and remove those that don't match
                                for (Object modelData : pagingLoadResult.getData()) {
                                    if (modelData instanceof BeanModel) {
                                        // The property is read as a String. A non-string property
                                        // throws ClassCastException, which the catch below logs.
                                        String value = ((BeanModel) modelData).get(field);
                                        //If we don't want this one, schedule for removal
                                        if (filterConfig.isFiltered(null, filter, null, value)) {
                                            objectsToRemove.add(modelData);
                                        }
                                    }
                                }
                            } else if ("date".equals(type)) {
                                // The date filter compares dates using the config's comparison
                                // setting.
                                Date filter = (Date) filterConfig.getValue();
                                String comparison = filterConfig.getComparison();

                                for (Object modelData : pagingLoadResult.getData()) {
                                    if (modelData instanceof BeanModel) {
                                        // The attribute's raw epoch time is read first, because
                                        // the stored model property may be a formatted string and
                                        // not a Date.
                                        Object value = getTimeFromAttribute((BeanModel) modelData, field);
                                        if (value != null && value instanceof Long) {
                                            // The epoch milliseconds are wrapped as a Date so
                                            // isFiltered can compare it with the filter date.
                                            value = new Date((Long) value);
                                        }

                                        if (value == null) {
                                            // Falls back to the model property when the Item has
                                            // no time for this field.
                                            value = ((BeanModel) modelData).get(field);
                                        }

                                        // Models without value are removed as well
                                        if (value == null || (value instanceof Date
                                                && filterConfig.isFiltered(null, filter, comparison, value))) {
                                            objectsToRemove.add(modelData);
                                        }
                                    }
                                }
                            } else if ("boolean".equals(type)) {
                                // The boolean filter value is cast to Boolean; another type throws
                                // and is logged by the catch below.
                                Boolean filter = (Boolean) filterConfig.getValue();

                                for (Object modelData : pagingLoadResult.getData()) {
                                    if (modelData instanceof BeanModel) {
                                        Object valueObject = ((BeanModel) modelData).get(field);
                                        String valueString = valueObject == null ? null : valueObject.toString();
                                        // A value counts as true for Boolean.TRUE, "1" or "T".
                                        // Anything else, including null, "F" or the string "true",
                                        // counts as false.
                                        Boolean value = Boolean.TRUE.equals(valueObject) || "1".equals(valueString) || "T".equals(valueString);
                                        //If we don't want this one, schedule for removal
                                        if (filterConfig.isFiltered(null, filter, null, value)) {
                                            objectsToRemove.add(modelData);
                                        }
                                    }
                                }
                            } else if ("numeric".equals(type)) {
                                // The numeric filter value must be a Double, and the comparison
                                // chooses the operator that isFiltered applies.
                                Double filter = (Double) filterConfig.getValue();
                                String comparison = filterConfig.getComparison();

                                for (Object modelData : pagingLoadResult.getData()) {
                                    if (modelData instanceof BeanModel) {
                                        Object value = ((BeanModel) modelData).get(field);
                                        // String values are parsed as doubles. A string that
                                        // cannot be parsed becomes null, and the row is then
                                        // removed.
                                        if (value instanceof String) {
                                            String valueString = ((BeanModel) modelData).get(field);
                                            try {
                                                value = Double.parseDouble(valueString);
                                            } catch (Exception e) {
                                                value = null;
                                            }
                                        }

                                        // Integers are turned into Double so isFiltered compares
                                        // like types. Other Number types, such as Long, are not
                                        // Double and are kept without being tested.
                                        if (value instanceof Integer) {
                                            value = new Double((Integer) value);
                                        }

                                        // Models without numeric value are removed as well
                                        if (value == null || (value instanceof Double
                                                && filterConfig.isFiltered(null, filter, comparison, value))) {
                                            objectsToRemove.add(modelData);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logger.log(Level.WARNING, "Error while filtering", e);
                        }
                        //Remove those we don't want
                        pagingLoadResult.getData().removeAll(objectsToRemove);
                    }
                }
            }

            // Paging requires the config to be a PagingLoadConfig. Any other config throws
            // ClassCastException and is reported through onFailure.
            PagingLoadConfig pagingConfig = (PagingLoadConfig) loadConfig;
            //Sort
            if (!firstRunFlag) {
                //create the comparator and sort the list
                if (pagingConfig.getSortInfo().getSortField() != null
                        && pagingConfig.getSortInfo().getSortField() != null) {
                    // The requested sort column is now used in place of the group field read
                    // earlier.
                    sortField = pagingConfig.getSortInfo().getSortField();
                    // If the group field exists, it'll override the sort info
                    if (sortField != null && !sortField.isEmpty()
                            && (pagingConfig.getSortInfo().getSortDir() != null)) { // setted?
                        // Scans the rows to see whether the sort field is a non-empty repeating
                        // attribute of type 4, the type the code parses as dates. The first match
                        // stops both loops.
                        boolean isSortFieldRepeating = false;
                        int sortFieldType = 0;
                        // Each row is cast to BeanModel and its bean to Item. A row of another
                        // kind throws here.
                        for (int rowIndex = 0; rowIndex < pagingLoadResult.getData().size(); rowIndex++) {
                            BeanModel beanModel = (BeanModel) pagingLoadResult.getData().get(rowIndex);
                            Item item = (Item) beanModel.getBean();
                            for (Attribute attr : item.getAttributes()) {
                                String attrName = attr.getName();
                                int pos = attrName.lastIndexOf(".");
                                // A dotted attribute name is cut only when sortField has no dot.
                                // So "x.title" matches "title", but the sort field "x.title" must
                                // match the full name.
                                if (pos != -1 && sortField.indexOf(".") == -1) {
                                    attrName = attrName.substring(pos + 1);
                                }
                                if (sortField.equalsIgnoreCase(attrName)) {
                                    if ((attr.isIsRepeating() != null) && attr.isIsRepeating() && (attr.getValue() != null) && (!attr.getValue().isEmpty())) {
                                        if (attr.getType() == 4) {
                                            isSortFieldRepeating = true;
                                            sortFieldType = 4;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Leaves the row loop as soon as one row has shown that the field
                            // repeats.
                            if (isSortFieldRepeating) {
                                break;
                            }
                        }
                        // Sort repeating values:
                        if (isSortFieldRepeating && sortFieldType == 4) {
                            // Parse the repeating date values of every row and sort them as dates,
                            // so that no comparison is done between formatted date strings
                            for (int i = 0; i < pagingLoadResult.getData().size(); i++) {
                                // First pass: each row's repeating date values are replaced by
                                // epoch milliseconds, ordered within the row. The row sort then
                                // compares numbers and not formatted text.
                                BeanModel beanModel = (BeanModel) pagingLoadResult.getData().get(i);
                                Item item = (Item) beanModel.getBean();
                                List<String> allElements = null;
                                List<Date> allDates = new ArrayList<Date>();
                                int occurance = 0;
                                for (Attribute attribute : item.getAttributes()) {
                                    String attrName = attribute.getName();
                                    int pos = attrName.lastIndexOf(".");
                                    if (pos != -1 && sortField.indexOf(".") == -1) {
                                        attrName = attrName.substring(pos + 1);
                                    }
                                    if (sortField.equalsIgnoreCase(attrName)) {
                                        if ((attribute.isIsRepeating() != null)
                                                && attribute.isIsRepeating()
                                                && (attribute.getType() == 4)
                                                && (attribute.getValue() != null)
                                                && (!attribute.getValue().isEmpty())
                                                && (attribute.getFormat() != null)) {
                                            // Splits the stored value on the separator character
                                            // used for repeating values.
                                            allElements = new ArrayList<String>(Arrays.asList(attribute.getValue().split("\u00ac")));
                                            // A date format that itself contains separators
                                            // spreads one date over occurance + 1 elements. With
                                            // occurance 1, "a¬b¬c¬d" is joined back into "a¬b" and
                                            // "c¬d". With occurance 0, each element is one date.
                                            occurance = StringUtils.countOccurrences("\u00ac", attribute.getFormat());
                                            try {
                                                // k is advanced inside the inner loop, one element
                                                // for each piece of the current date.
                                                for (int k = 0; k < allElements.size(); ) {
                                                    String tempDate = "";
                                                    // Joins the pieces of one date, putting the
                                                    // separator back between them but not after the last
                                                    // one.
                                                    for (int j = 0; j <= occurance; j++) {
                                                        if (j == occurance) {
                                                            tempDate = tempDate + allElements.get(k++);
                                                        } else {
                                                            tempDate = tempDate + allElements.get(k++) + "\u00ac";
                                                        }
                                                    }
                                                    try {
                                                        // A date that cannot be parsed is logged and
                                                        // dropped, so the row can end up with fewer values
                                                        // than before.
                                                        allDates.add(DateTimeFormatManager.getFormat(attribute.getFormat()).parse(tempDate));
                                                    } catch (Exception e) {
                                                        logger.log(Level.WARNING, "Error while adding date to date list ( probably parsing error ) ", e);
                                                    }
                                                }
                                            } catch (IndexOutOfBoundsException e) {
                                                // This runs when the element count is not a multiple
                                                // of occurance + 1 and the last group is incomplete.
                                                // The dates parsed before that point are kept and
                                                // still sorted.
                                                logger.log(Level.FINE, "allElements size=" + allElements.size());
                                                logger.log(Level.FINE, "occurance val=" + occurance);
                                                logger.log(Level.FINE, "Avoided IndexOutOfBoundsException when sorting repeating date.(2)", e);
                                            }
                                            // Sort dates
                                            Collections.sort(allDates);
                                            // The values inside each row follow the requested
                                            // direction, so with DESC the latest date comes first.
                                            if (pagingConfig.getSortInfo().getSortDir().equals(Style.SortDir.DESC)) {
                                                Collections.reverse(allDates);
                                            }
                                            // Put back the date list into the attribute
                                            attribute.setValue("");
                                            // Writes the dates back as epoch milliseconds joined
                                            // by the separator. Two dates t2 > t1 in DESC order
                                            // give "t2¬t1".
                                            for (Date date : allDates) {
                                                // The first date is written without a leading
                                                // separator. Every later date is added after one.
                                                if (attribute.getValue() == "") {
                                                    attribute.setValue(attribute.getValue() + date.getTime());
                                                } else {
                                                    attribute.setValue(attribute.getValue() + "\u00ac" + date.getTime());
                                                }
                                            }
                                            // Empties the list so dates from this attribute are
                                            // not carried into the next matching attribute.
                                            allDates.clear();
                                        }

                                    }
                                }
                            }
                        }

                        // The comparator gets the field name and the repeating flag joined by the
                        // separator character.
                        final CustomDoclistComparator beanModelComparator = new CustomDoclistComparator(sortField + "\u00ac" + isSortFieldRepeating);

                        // SortDir.comparator applies the requested direction. Pairs that are not
                        // both BeanModels use the general property comparator.
                        Collections.sort(pagingLoadResult.getData(), pagingConfig.getSortInfo().getSortDir().comparator(new Comparator<Object>() {
                            public int compare(Object o1, Object o2) {
                                if (o1 instanceof BeanModel && o2 instanceof BeanModel) {
                                    return beanModelComparator.compare((BeanModel) o1, (BeanModel) o2);
                                } else {
                                    return DOC_ITEM_PROPERTY_COMPARATOR.compare(o1, o2);
                                }
                            }
                        }));
                        // Reassign the formatted values to the list to be rendered as the user wants
                        if (isSortFieldRepeating && sortFieldType == 4) {
                            // Second pass: the epoch milliseconds are turned back into text with
                            // the attribute's own format, now in sorted order, so the grid shows
                            // formatted dates.
                            for (int i = 0; i < pagingLoadResult.getData().size(); i++) {
                                BeanModel beanModel = (BeanModel) pagingLoadResult.getData().get(i);
                                Item item = (Item) beanModel.getBean();
                                List<String> allElements = null;
                                for (Attribute attribute : item.getAttributes()) {
                                    String attrName = attribute.getName();
                                    int pos = attrName.lastIndexOf(".");
                                    if (pos != -1 && sortField.indexOf(".") == -1) {
                                        attrName = attrName.substring(pos + 1);
                                    }
                                    if (sortField.equalsIgnoreCase(attrName)) {
                                        if ((attribute.isIsRepeating() != null)
                                                && attribute.isIsRepeating()
                                                && (attribute.getType() == 4)
                                                && (attribute.getValue() != null)
                                                && (!attribute.getValue().isEmpty())
                                                && (attribute.getFormat() != null)
                                            ) {
                                            allElements = new ArrayList<String>(Arrays.asList(attribute.getValue().split("\u00ac")));
                                            attribute.setValue("");
                                            for (String longDate : allElements) {
                                                try {
                                                    // An entry that cannot be read as a number or
                                                    // formatted is logged and left out of the rebuilt
                                                    // value.
                                                    Date tempDate = new Date(new Long(longDate).longValue());
                                                    String value = DateTimeFormatManager.getFormat(attribute.getFormat()).format(tempDate);
                                                    if (attribute.getValue() == "") {
                                                        attribute.setValue(value);
                                                    } else {
                                                        attribute.setValue(attribute.getValue() + "\u00ac" + value);
                                                    }
                                                } catch (Exception e) {
                                                    logger.log(Level.WARNING, "Error while adding date to date list ( probably parsing error ) ", e);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Folders are moved ahead only when the config asks for it, and only on loads
                // after the first.
                if (loadConfig instanceof CustomFilterPagingLoadConfig) {
                    CustomFilterPagingLoadConfig filterLoadConfig = (CustomFilterPagingLoadConfig) loadConfig;
                    if (filterLoadConfig.orderFolderBefore) {
                        int index = 0;
                        for (int i = 0; i < pagingLoadResult.getData().size(); i++) {
                            Object tmp = pagingLoadResult.getData().get(i);
                            if (tmp instanceof BeanModel && ((BeanModel) tmp).getBean() instanceof Item) {
                                Item item = (Item) ((BeanModel) tmp).getBean();
                                // Rows whose Item id starts with "0b" count as folders and move to
                                // the front, keeping their order. [d1, f1, d2, f2] becomes [f1,
                                // d1, d2, f2] at i=1, then [f1, f2, d1, d2] at i=3.
                                boolean isFolder = (item.getId() != null && item.getId().startsWith("0b"));
                                if (isFolder) {
                                    pagingLoadResult.getData().remove(i);
                                    pagingLoadResult.getData().add(index++, tmp);
                                }
                            }
                        }
                    }
                }
            }
            // Sort if the grid has a grouping view and it's set up
            if (container.getGrid() != null) { // ensure EXTJs widget has been defined?
                if ((container.getGrid().getView() != null) // a view has been set up?
                        && (container.getGrid().getView() instanceof CustomGroupingView)) { // is grouping field set? -> We may have to reapply the alphabetical sorting
                    CustomGroupingView view = (CustomGroupingView) container.getGrid().getView();
                    sortField = view.getGroupField();
                    // only apply sorting if the grouping field is not null
                    if (!StringUtils.isNullOrEmpty(sortField)) {
                        // Only the group field is passed here and no direction wrapper is used, so
                        // the groups are always ordered by the comparator's own order.
                        final CustomDoclistComparator beanModelComparator = new CustomDoclistComparator(sortField);
                        // Finally sort the list
                        Collections.sort(pagingLoadResult.getData(), new Comparator<Object>() {
                            public int compare(Object o1, Object o2) {
                                if (o1 instanceof BeanModel && o2 instanceof BeanModel) {
                                    return beanModelComparator.compare((BeanModel) o1, (BeanModel) o2);
                                } else {
                                    return DOC_ITEM_PROPERTY_COMPARATOR.compare(o1, o2);
                                }
                            }
                        });
                    }
                }
            }
            // Ensure 1st position of special nodes
            ensureSpecialNodes(pagingLoadResult.getData());
            // Cuts out the requested page after all filtering, sorting and pinning are done.
            List<ModelData> sublist = new ArrayList<ModelData>();
            // The offset counts rows in the filtered list, not in the original data.
            int start = pagingConfig.getOffset();
            int limit = pagingLoadResult.getData().size();
            // A limit of zero or less returns every row from the offset onward. With offset 20,
            // limit 10 and 25 rows, the page is rows 20 to 24.
            if (pagingConfig.getLimit() > 0) {
                limit = Math.min(start + pagingConfig.getLimit(), limit);
            }
            // An offset at or past the end of the list gives an empty page.
            for (int i = pagingConfig.getOffset(); i < limit; i++) {
                sublist.add((ModelData) pagingLoadResult.getData().get(i));
            }

            // The total length reported is the filtered row count, so the pager counts only the
            // rows that passed the filters.
            callback.onSuccess(new BasePagingLoadResult(sublist, pagingConfig.getOffset(), pagingLoadResult.getData()
                    .size()));
        } catch (Exception e) {
            // The exception is logged with an empty message before the callback is told of the
            // failure.
            logger.log(Level.WARNING, "", e);
            callback.onFailure(e);
        } finally {
            // After the first call, whether it worked or not, the data is never read again, and
            // column sorting and folder ordering are turned on.
            firstRunFlag = false;
        }
    }

    /**
     * Ensures the location of special nodes:
     * <ul>
     * <li>Favorite node located at the top of the list if it exists</li>
     * <li>Home node located just under the favorite node</li>
     * </ul>
     *
     * @param list the node list to verify
     */
    private void ensureSpecialNodes(List<ModelData> list) {
        // Favorites goes to index 0. Home cabinet then goes just below it, or to index 0 when
        // there is no favorites row. With favorites at 3 and home at 0, moving favorites gives
        // [fav, home, ...], and home is already at offset 1.
        int favoritesItemIndex = findFavoritesItem(list);
        int homeCabinetOffset = 0;
        if (favoritesItemIndex >= 0) {
            //If the favorites item is not at the top of the list, move it.
            if (favoritesItemIndex > 0) {
                // Removing and re-inserting moves the favorites row to the top and shifts each row
                // above its old place down by one.
                ModelData favoritesItemBean = list.remove(favoritesItemIndex);
                list.add(0, favoritesItemBean);
            }
            // Counts the top slot that favorites now holds, so home cabinet is placed after it.
            homeCabinetOffset++;
        }
        // The home cabinet search runs after favorites has moved, because that move can shift its
        // index.
        int homeCabinetIndex = findHomeCabinet(list);
        //If the home cabinet is not just under the favorites item, move it.
        if (homeCabinetIndex != -1 && homeCabinetIndex != homeCabinetOffset) {
            ModelData homeCabinetBean = list.remove(homeCabinetIndex);
            list.add(homeCabinetOffset, homeCabinetBean);
        }
    }

    /**
     * Lookup for the favorites node
     *
     * @param list node list to lookup
     * @return the position of the Favorites node in the list
     */
    private int findFavoritesItem(List<ModelData> list) {
        // Returns the index of the first Item row that has a "favorites_node" attribute equal to
        // "true", ignoring case.
        for (int i = 0; i < list.size(); i++) {
            Object tmp = list.get(i);
            if (tmp instanceof BeanModel && ((BeanModel) tmp).getBean() instanceof Item) {
                Item item = (Item) ((BeanModel) tmp).getBean();
                for (Attribute attr : item.getAttributes()) {
                    // Attribute names are matched exactly, with no dotted-prefix cutting.
                    if ("favorites_node".equals(attr.getName()) && "true".equalsIgnoreCase(attr.getValue())) {
                        return i;
                    }
                }
            }
        }

        // -1 tells ensureSpecialNodes there is no favorites row, so home cabinet is placed at
        // index 0.
        return -1;
    }

    /**
     * Lookup for the Home Cabinet node
     *
     * @param list node list to lookup
     * @return the position of the Home Cabinet node in the list
     */
    private int findHomeCabinet(List<ModelData> list) {
        // Works like findFavoritesItem but looks for a "home_cabinet" attribute equal to "true",
        // ignoring case.
        for (int i = 0; i < list.size(); i++) {
            Object tmp = list.get(i);
            if (tmp instanceof BeanModel && ((BeanModel) tmp).getBean() instanceof Item) {
                Item item = (Item) ((BeanModel) tmp).getBean();
                for (Attribute attr : item.getAttributes()) {
                    if ("home_cabinet".equals(attr.getName()) && "true".equalsIgnoreCase(attr.getValue())) {
                        return i;
                    }
                }
            }
        }

        // -1 means no home cabinet row, so ensureSpecialNodes leaves the list as it is.
        return -1;
    }

    /**
     * If the grouping field is a multi-valued attribute
     * then we need to duplicate the model associated to the repeating
     * attribute field. There is a model per attribute value.
     *
     * @param repeatingAttribute name of the repeating attribute used for grouping
     */
    private void duplicateModelForGrouping(String repeatingAttribute) {
        //Iterate over models and find the repeating values and duplicating the concerned model
        List<Object> result = pagingLoadResult.getData();

        //New model to update
        List<BeanModel> updateModels = new ArrayList<BeanModel>();

        // The working list is rebuilt from clones only, so any row that is not a BeanModel is left
        // out of the result.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) instanceof BeanModel) {
                BeanModel model = (BeanModel) result.get(i);

                // The grouping property is read as a String and its values are joined by the
                // separator character.
                String attrJoinValue = (String) model.get(repeatingAttribute);

                //Split the attribute values
                String[] attrValues = attrJoinValue == null ? new String[]{null} : attrJoinValue.split("\u00ac");
                // A null value gives a one-element array and so one clone. "A¬B¬C" gives three
                // clones whose property is set to "A", "B" and "C".
                int nbValues = attrValues.length;

                if (nbValues > 1) {
                    for (int j = 0; j < nbValues; j++) {
                        // Each value needs its own model so the grouping view can place a copy of
                        // the row under each group, while all copies share one Item bean.
                        BeanModel newModel = cloneModel(model);
                        newModel.set(repeatingAttribute, attrValues[j]);
                        updateModels.add(newModel);
                    }
                } else {
                    // Rows with one value are cloned too, so every row in the rebuilt list is a
                    // new model.
                    BeanModel newModel = cloneModel(model);
                    updateModels.add(newModel);
                }

            }
        }
        // Update the final result
        pagingLoadResult.getData().clear();
        // The cleared working list is refilled in the original row order, with each row's copies
        // kept next to each other.
        pagingLoadResult.getData().addAll(updateModels);
    }

    /**
     * Clone a model
     *
     * @param model model to clone
     * @return the cloned model
     */
    private BeanModel cloneModel(BeanModel model) {
        // The Item factory builds the new model around the same bean object as the source.
        BeanModelFactory factory = BeanModelLookup.get().getFactory(Item.class);
        BeanModel newModel = factory.createModel((Object) model.getBean());
        // Carries over the nested-value and silent settings so the clone behaves like the source
        // model.
        newModel.setAllowNestedValues(model.isAllowNestedValues());
        newModel.setSilent(model.isSilent());
        // Brings over the properties that initModelWithBeanPropertyString set on the source, such
        // as parsed numbers and formatted dates.
        newModel.setProperties(model.getProperties());

        // The clone shares the source's bean, so changes made through the Item show up in both.
        return newModel;
    }

    /**
     * Initialize model properties with the field value of the Item properties
     *
     * @param beanModel the model to initialize
     */
    private void initModelWithBeanProperty(BeanModel beanModel) {
        // The bean must be an Item. Each attribute's name and type decide the key and the Java
        // type of the property it sets.
        for (Attribute attribute : ((Item) beanModel.getBean()).getAttributes()) {
            initModelWithBeanPropertyString(beanModel, attribute.getName(), attribute.getType());
        }
    }

    /**
     * Initialize the model properties with the field value of the attribute.
     *
     * @param beanModel model to update
     * @param property  property name
     * @param type      property type
     */
    private void initModelWithBeanPropertyString(BeanModel beanModel, String property, int type) {
        Object value;
        String dateFormatStr;
        // A property that already exists is left alone, so values set earlier are never
        // overwritten.
        if (beanModel.getPropertyNames().contains(property)) {
            return;
        }
        // Models that do not wrap an Item get no property from this method.
        if (beanModel.getBean() instanceof Item) {
            List<Attribute> attributes = ((Item) beanModel.getBean()).getAttributes();
            for (Attribute attribute : attributes) {

                String name = attribute.getName();
                int pos = name.lastIndexOf(".");
                // Uses the same matching rule as the static helpers: a dotted attribute name is
                // cut only when the property has no dot.
                if (pos != -1 && property.indexOf(".") == -1) {
                    name = name.substring(pos + 1);
                }

                // Only the first attribute whose name matches is used, because the loop breaks
                // after it.
                if (!property.equals(name)) {
                    continue;
                }
                //Nested property: keep only the last part of the name
                if (pos != -1 && property.indexOf(".") != -1) {
                    name = name.substring(pos + 1);
                }
                // The raw value is kept as an Object so each type branch below can turn it into
                // its own Java type.
                value = attribute.getValue();

                // An attribute with a null value sets no property at all.
                if (value == null) {
                    // do nothing
                } else if (type == 1 || type == 5) {
                    try {
                        beanModel.set(name, Integer.parseInt(value.toString()));
                    } catch (NumberFormatException nfe) {
                        // Not an integer
                        try {
                            beanModel.set(name, Double.parseDouble(value.toString()));
                        } catch (NumberFormatException nfe2) {
                            // Not a double. handle as String
                            beanModel.set(name, value.toString());
                        }
                    }
                } else if (type == 0) {
                    // Type 0 uses Boolean.parseBoolean, so only "true", in any case, becomes true
                    // and every other value becomes false.
                    beanModel.set(name, Boolean.parseBoolean(value.toString()));
                } else if ((type == 4) && (attribute.getTime() != null) && (attribute.getTime() != 0)) {
                    // Check if a format is defined to apply it to the date text value
                    dateFormatStr = attribute.getFormat();
                    // With no format the property is a Date. With a valid format it is formatted
                    // text, and a pattern the formatter rejects falls back to a Date. A type 4
                    // attribute with a null or zero time skips this branch and keeps its raw
                    // value.
                    if ((dateFormatStr == null) || (dateFormatStr.isEmpty())) { // not defined?
                        beanModel.set(name, new Date(attribute.getTime()));
                    } else {
                        try {  // format defined?
                            // GWT's DateTimeFormat.getFormat throws IllegalArgumentException for a
                            // pattern it cannot parse, which the catch below handles.
                            DateTimeFormat dateFormat = DateTimeFormat.getFormat(dateFormatStr);
                            String formatedDate = dateFormat.format(new Date(attribute.getTime()));
                            beanModel.set(name, formatedDate);
                        } catch (IllegalArgumentException e) {
                            beanModel.set(name, new Date(attribute.getTime()));
                        }
                    }
                } else {
                    // Any other type stores the attribute value as it is.
                    beanModel.set(name, value);
                }
                //breaking after attribute found
                break;
            }
        }
    }

    /**
     * Get the time value of an attribute of the Item
     *
     * @param beanModel model to get value from
     * @param property  property to look for
     * @return the long value of the time (epoch)
     */
    public static Long getTimeFromAttribute(BeanModel beanModel, String property) {
        // Returns the epoch time of the first attribute that matches, or null if none matches or
        // it has no time. load's date filter uses it before trying the model property.
        Long value = null;

        Item item = (Item) beanModel.getBean();
        List<Attribute> attributes = item.getAttributes();
        for (Attribute attribute : attributes) {
            String name = attribute.getName();
            int pos = name.lastIndexOf(".");
            if (pos != -1 && property.indexOf(".") == -1) {
                name = name.substring(pos + 1);
            }
            // Attributes whose name does not match are skipped, and the loop stops at the first
            // one that does.
            if (!property.equals(name)) {
                continue;
            }
            if (attribute.getTime() != null) {
                // Only a time that is present is returned, so a matching attribute without a time
                // still gives null.
                value = attribute.getTime();
            }
            break;
        }
        return value;
    }

    /**
     * Check if an attribute of an item is a repeating attribute
     *
     * @param beanModel BeanModel to check repeating from
     * @param property  property of the BeanModel
     * @return true if repeating attribute
     */
    public static boolean isARepeatingAttribute(BeanModel beanModel, String property) {
        // Only the first attribute that matches is checked. A null repeating flag counts as false.
        boolean result = false;
        Item item = (Item) beanModel.getBean();
        List<Attribute> attributes = item.getAttributes();
        for (Attribute attribute : attributes) {
            String name = attribute.getName();
            int pos = name.lastIndexOf(".");
            if (pos != -1 && property.indexOf(".") == -1) {
                name = name.substring(pos + 1);
            }
            if (!property.equals(name)) {
                continue;
            }
            // isIsRepeating returns a Boolean, so it is checked for null before unboxing to avoid
            // a NullPointerException.
            if ((attribute.isIsRepeating() != null) && attribute.isIsRepeating()) {
                result = true;
            }
            break;
        }
        return result;
    }

    /**
     * Get size value from {@link Attribute}
     *
     * @param beanModel BeanModel to get it from
     * @param property  property (column) to look for
     * @return content size
     */
    public static Long getSizeFromAttribute(BeanModel beanModel, String property) {
        // Any parse or cast failure is logged and gives null, so a caller gets null for missing,
        // empty or unreadable sizes.
        Long value = null;
        try {
            Item item = (Item) beanModel.getBean();
            List<Attribute> attributes = item.getAttributes();
            for (Attribute attribute : attributes) {
                String name = attribute.getName();
                int pos = name.lastIndexOf(".");
                if (pos != -1 && property.indexOf(".") == -1) {
                    name = name.substring(pos + 1);
                }
                if (!property.equals(name)) {
                    continue;
                }
                // The first attribute that matches decides the result, even when its value is
                // empty and the result is null.
                String val = attribute.getValue(); // e.g. 128 MB, 2 KB
                // Empty or null text leaves value null, and the break below stops the search.
                if ((val != null) && (val.length() > 0)) {
                    val = attribute.getValue();
                    int index = 0;
                    // Suffixes are tried in array order and the first one the text ends with is
                    // used.
                    for (String suffix : sizeSuffix) {
                        if (val.endsWith(suffix)) {
                            // Cuts off the suffix and multiplies by the matching factor. "128 MB"
                            // becomes 128 * 1000000 = 128000000. A decimal like "1.5 MB" cannot be
                            // parsed and gives null.
                            value = Long.parseLong(val.substring(0, val.length() - suffix.length())) * sizeVal[index];
                            break;
                        }
                        index++;
                    }
                    if (value == null) {
                        // Text with no known suffix is parsed as a plain number of bytes, so "512"
                        // becomes 512.
                        value = Long.parseLong(val);
                    }
                    // Stops the search once a non-empty value has been turned into a size.
                    break;
                }
                break;
            }
        } catch (Exception e) {
            // The failure is only logged. Whatever value was set before the exception, usually
            // null, is returned.
            logger.log(Level.WARNING, "Error while getting size from attributes", e);
        }

        return value;
    }

    /**
     * Retrieve index of an object from its ID on a dataList
     *
     * @param id id of the object to look for
     * @return position of object in the list
     */
    @SuppressWarnings({"unchecked"})
    public int findModelIndexInDataList(String id) {
        // The search runs in this order: the latest working list by its "id" property, then the
        // base list, then the raw data, where the last two are treated as Item lists.
        List<Item> data2 = null;
        // After any load the index refers to the full filtered and sorted list, not to the current
        // page. An id that is not found there returns -1, without falling back to the other lists.
        if (pagingLoadResult != null) {
            try {
                for (int i = 0; i < pagingLoadResult.getData().size(); i++) {
                    Object pagingData = pagingLoadResult.getData().get(i);
                    if (pagingData instanceof BeanModel) {
                        BeanModel beanModel = (BeanModel) pagingData;
                        // The id is read from the model's "id" property, which is expected to be a
                        // String.
                        String value = (String) beanModel.get("id");
                        if (id != null && id.equals(value)) {
                            return i;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception during the search is logged at info level, and the method returns
                // -1.
                logger.info("***Exception while iterating paginLoadResultData " + e);
            }

        } else if (pagingLoadResultBase != null) {
            // Before the first load has finished, the base list is searched instead, with its
            // elements treated as Items.
            data2 = (List) pagingLoadResultBase.getData();
        } else if (getData() != null) {
            // When no base list exists yet, the raw data passed to the constructor is searched,
            // also as a list of Items.
            data2 = (List<Item>) getData();
        }

        if (data2 != null) {
            for (int i = 0; i < data2.size(); i++) {
                Item model = data2.get(i);
                // A null id never matches here. An Item with a null id would throw
                // NullPointerException.
                if (model.getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Moves Items whose id starts with "0b" to the front in place, keeping their relative order.
     * It uses the same rule as the folder ordering in load.
     */
    public void orderFolderBefore(List<Item> listToSort) {
        int index = 0;
        for (int i = 0; i < listToSort.size(); i++) {
            Item item = listToSort.get(i);
            // Only the id prefix marks a folder. An Item with a null id stays where it is.
            boolean isFolder = (item.getId() != null && item.getId().startsWith("0b"));
            if (isFolder) {
                listToSort.remove(i);
                listToSort.add(index++, item);
            }
        }
    }

    /**
     * Return the first date in a multi-valued attribute
     *
     * @param beanModel beanModel node
     * @param property  property (column) to look at
     * @return the first date
     */
    public static Long getFirstDateFromAttribute(BeanModel beanModel, String property) {
        // Returns the first separator-delimited element of the matching attribute parsed as a
        // Long, or null when there is no match or no value. "12¬7" gives 12.
        Long result = null;

        Item item = (Item) beanModel.getBean();
        List<Attribute> attributes = item.getAttributes();
        for (Attribute attribute : attributes) {
            String name = attribute.getName();
            int pos = name.lastIndexOf(".");
            if (pos != -1 && property.indexOf(".") == -1) {
                name = name.substring(pos + 1);
            }
            if (property.equals(name)) {
                // An empty or null value leaves the result null.
                if ((attribute.getValue() != null) && (!attribute.getValue().isEmpty())) {
                    List<String> allElements = new ArrayList<String>(Arrays.asList(attribute.getValue().split("\u00ac")));
                    // A first element that is not a whole number throws NumberFormatException to
                    // the caller.
                    result = Long.valueOf(allElements.get(0));
                }
                // Stops at the first attribute whose name matches, whether or not it had a value.
                break;
            }
        }
        return result;
    }
}
