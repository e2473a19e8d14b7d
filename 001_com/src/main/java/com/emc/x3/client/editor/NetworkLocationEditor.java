/*
 * Converts between network location BeanModels in a list-backed property editor and the location
 * names, so a field shows each NetworkLocation by name and maps typed text back to its model. Both
 * directions go through getValue, which yields null for a null model or for a bean that is not a
 * NetworkLocation.
 */
package com.emc.x3.client.editor;

import com.emc.d2fs.models.location.NetworkLocation;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;

import java.util.List;

public class NetworkLocationEditor extends ListModelPropertyEditor<BeanModel> {

    /**
     * The default constructor
     */
    public NetworkLocationEditor() {
        super();
    }

    public NetworkLocationEditor(final String displayProperty) {
        super(displayProperty);
    }

    @Override
    public BeanModel convertStringValue(final String value) {
        // Returns the first model whose name equals value, or null when none matches; if models is
        // not empty, a null value throws NullPointerException.
        for (final BeanModel beanItem : models) {
            final String val = getValue(beanItem);
            if (value.equals(val != null ? val.toString() : null))
                return beanItem;
        }
        return null;
    }

    @Override
    public String getStringValue(final BeanModel beanItem) {
        final String value = getValue(beanItem);
        return value;
    }

    private String getValue(final BeanModel beanItem) {
        String val = null;
        if (beanItem != null) {
            Object beanNetworkLocation = beanItem.getBean();
            if (beanNetworkLocation instanceof NetworkLocation) {
                NetworkLocation networkLocation = (NetworkLocation) beanNetworkLocation;
                val = networkLocation.getName();
            }
        }
        return val;
    }

    /**
     * This override and the two below only delegate to the base class.
     */
    @Override
    public void setList(final List<BeanModel> models) {
        super.setList(models);
    }

    @Override
    public String getDisplayProperty() {
        return super.getDisplayProperty();
    }

    @Override
    public void setDisplayProperty(final String displayProperty) {
        super.setDisplayProperty(displayProperty);
    }

}
