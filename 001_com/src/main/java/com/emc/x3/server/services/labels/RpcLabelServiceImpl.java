package com.emc.x3.server.services.labels;

import com.emc.x3.client.services.labels.RpcLabelService;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.LocaleUtil;
import com.emc.x3.shared.labels.X3LabelsBundle;

import java.util.Locale;

public class RpcLabelServiceImpl extends GuiceRemoteServiceServlet implements RpcLabelService {

  /**
   * This value is fixed because the servlet is Serializable. Changing it makes earlier serialized
   * instances fail to deserialize.
   */
  private static final long serialVersionUID = 3365016945047673760L;

  /**
   * This method fetch the labels bundles according to the given locale
   * 
   * @param strLocale language
   * @return labels bundles
   */
  @Override
  public X3LabelsBundle getLabelsBundle(final String strLocale) throws Exception {
    // LocaleUtil converts the locale string. The bundle then comes from the shared factory
    // instance.
    final Locale locale = LocaleUtil.getLocale(strLocale);
    return X3ResourceBundleFactory.getInstance().getLabelBundle(locale);
  }

  /**
   * This method fetch the default labels bundles
   * 
   * @return X3LabelsBundle
   */
  @Override
  public X3LabelsBundle getDefaultLanguageLabelBundle() throws Exception {
    // This returns the default bundle without taking any locale input.
    return X3ResourceBundleFactory.getInstance().getDefaultLanguageLabelBundle();
  }
}
