/*
 * Adds a default flag to the label/value bean; tree nodes holding one render a checkbox, checked
 * when the flag is true, and count as default paths.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.dialog.builder.LabelledValueBean;

public class TreeTaxonomyLabelledValueBean
    extends LabelledValueBean
{

    private boolean is_default = false;

    public TreeTaxonomyLabelledValueBean(String label, String value)
    {
        // The two-argument form always gives a non-default bean.
        this(label, value, false);
    }

    public TreeTaxonomyLabelledValueBean(String label, String value, boolean isDefault)
    {
        super(label, value);
        this.is_default = isDefault;
    }

    public boolean getIsDefault()
    {
        return this.is_default;
    }

}
