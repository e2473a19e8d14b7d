/*
 * Converts between repository BeanModels in a list-backed property editor and display text for
 * each repository. The text is the docbase description, or the repository name when the
 * description is blank. Both directions use getValue, which yields null for a null model or for a
 * bean that is not a Repository.
 */
package com.emc.x3.client.editor;

import com.emc.d2fs.models.repository.Repository;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;

import java.util.List;

public class RepositoryEditor extends ListModelPropertyEditor<BeanModel> {

    /**
     * The default constructor
     */
    public RepositoryEditor() {
        super();
    }

    public RepositoryEditor(final String displayProperty) {
        super(displayProperty);
    }

    @Override
    public BeanModel convertStringValue(final String value) {
        // Matches against the same description-or-name text, returning the first match or null; if
        // models is not empty, a null value throws NullPointerException.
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
            Object beanRepo = beanItem.getBean();
            if (beanRepo instanceof Repository) {
                Repository repo = (Repository) beanRepo;
                val = repo.getDocbaseDescription();
                // A repository whose description is null or "" and whose name is "repoA" displays
                // as "repoA", and typing "repoA" selects it.
                if (val == null || val.equals(""))
                    val = repo.getRepositoryName();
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
