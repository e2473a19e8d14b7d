package com.emc.x3.client.services.labels;

import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.ContextUtils;
import com.emc.x3.shared.labels.X3LabelsBundle;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LabelManager for client side
 * 
 */
public class LabelsManagerClient {

	private static final Logger LOG = Logger.getLogger(LabelsManagerClient.class.getName());

	private static String DEFAULT_LANGUAGE = "en";

	private static LabelsManagerClient singleton;

	/**
	 * One shared instance, created on the first call and reused afterwards.
	 */
	public static synchronized LabelsManagerClient getInstance() {
		if (singleton == null) {
			synchronized (LabelsManagerClient.class) {
				singleton = new LabelsManagerClient();
			}
		}
		return singleton;
	}

	private final Map<String, X3LabelsBundle> localizedLabels;

	private X3LabelsBundle defaultLabels;

	private final RpcLabelServiceAsync labelsService = (RpcLabelServiceAsync) GWT.create(RpcLabelService.class);

	/**
	 * Constructor
	 */
	private LabelsManagerClient() {
		this.localizedLabels = new HashMap<String, X3LabelsBundle>();
	}

	/**
	 * Each locale's bundle is fetched once and cached by its locale string. Later calls for that
	 * locale call onDone right away without a server call. A missing-context failure calls neither
	 * onDone nor onError.
	 */
	public void loadLabelBundle(final String locale, final SimpleCallback callback) {
		LOG.log(Level.INFO, "Load labels bundle for : " + locale);

		// Bundle already retrieve?
		if (localizedLabels.containsKey(locale)) {
			callback.onDone();
		} else {
			// Service call for get label's bundle
			AsyncCallback<X3LabelsBundle> serviceCallback = new X3AsyncCallback<X3LabelsBundle>() {
				@Override
				public void onSuccess(X3LabelsBundle result) {
					// Put label bundle received if client
					localizedLabels.put(locale, result);
					callback.onDone();
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * com.emc.x3.client.common.callback.X3AsyncCallback#onFailure
				 * (java.lang.Throwable)
				 */
				@Override
				public void onFailure(Throwable caught) {
					// Print error
					super.onFailure(caught, true);

					// Callback only if it's not missing context error
					if (!(caught instanceof X3MissingContextException)) {
						// Propage error to callback
						callback.onError(caught);
					}
				}
			};

			labelsService.getLabelsBundle(locale, serviceCallback);
		}
	}

	/**
	 * Loads the bundle kept in defaultLabels, the last fallback of getBundle. It must have been
	 * set before getBundle meets a package that no cached locale bundle holds. As in
	 * loadLabelBundle, a missing-context failure gives no callback.
	 */
	public void initLabelsBundle(final SimpleCallback callback) {
		LOG.log(Level.INFO, "Init default labels bundle.");

		// Service call for get label's bundle
		AsyncCallback<X3LabelsBundle> serviceCallback = new AsyncCallback<X3LabelsBundle>() {
			@Override
			public void onSuccess(X3LabelsBundle result) {
				// Put label bundle received if client
				setDefaultLabels(result);
				callback.onDone();
			}

			@Override
			public void onFailure(Throwable caught) {
				// Callback only if it's not missing context error
				if (!(caught instanceof X3MissingContextException)) {
					// Propage error to callback
					callback.onError(caught);
				}
			}
		};

		labelsService.getDefaultLanguageLabelBundle(serviceCallback);
	}

	public void setDefaultLabels(X3LabelsBundle defaultBundle) {
		this.defaultLabels = defaultBundle;
	}

	public X3ResourceBundle getBundle(String packageName) {
		return getBundle(null, packageName);
	}

	/**
	 * Lookup order is the full locale, then its two-letter language, then "en". Bundles found
	 * later are added as parents of the first one found. For "fr_CA" it reads "fr_CA", then "fr",
	 * then "en". defaultLabels is used only if none of these holds the package.
	 */
	public X3ResourceBundle getBundle(String className, String packageName) {
		// Get current locale from context
		String currentLocale = ContextUtils.getInstance().getLocale();
		// Get bundle for current locale
		X3LabelsBundle labelBundle = localizedLabels.get(currentLocale);
		// If no labels for locale, get default bundle
		if (labelBundle == null && (currentLocale == null || !DEFAULT_LANGUAGE.equals(currentLocale))) {
			labelBundle = localizedLabels.get(DEFAULT_LANGUAGE);
		}

		// Init label for current package
		X3ResourceBundle result = null;

		// Get labels bundle for locale
		if (labelBundle != null) {
			// Get ResourceBundle for this package
			result = labelBundle.get(packageName);
			// For "en" itself no parents are chained.
			if (!DEFAULT_LANGUAGE.equals(currentLocale)) {
				// Only a language part of exactly two letters before "_" is tried. "fr_CA" gives
				// "fr", but "fil_PH" is skipped.
				if (currentLocale != null && currentLocale.indexOf("_") == 2) {
					String localeSpecific = currentLocale.substring(0, currentLocale.indexOf("_"));

					X3LabelsBundle lnLabelBundle = localizedLabels.get(localeSpecific);
					if (lnLabelBundle != null) {
						X3ResourceBundle lnBundle = lnLabelBundle.get(packageName);
						if (lnBundle != null) {
							if (result != null) {
								result.addParent(lnBundle);
							} else {
								String askedBy = (className == null ? "" : ",  asked by " + className);
								LOG.log(Level.WARNING, "No ResourceBundle found for package : " + packageName + askedBy + ", for locale : " + currentLocale);
								result = lnBundle;
							}
						}
					}
				}
				// If current language is not english
				X3LabelsBundle dfLabelBundle = localizedLabels.get(DEFAULT_LANGUAGE);
				if (dfLabelBundle != null) {
					X3ResourceBundle dfBundle = dfLabelBundle.get(packageName);
					if (dfBundle != null) {
						if (result != null) {
							result.addParent(dfBundle);
						} else {
							String askedBy = (className == null ? "" : ",  asked by " + className);
							LOG.log(Level.WARNING, "No ResourceBundle found for package : " + packageName + askedBy + ", for locale : " + currentLocale);
							result = dfBundle;
						}
					}
				}
			}
		} else {
			String askedBy = (className == null ? "" : ",  asked by " + className);
			LOG.log(Level.WARNING, "No LabelBundle found for locale : " + currentLocale + askedBy);
		}

		// No label bundle found, fall back to default labels
		if (result == null) {
			// Last resort, reached when no cached bundle had this package.
			result = defaultLabels.get(packageName);
			// Don't log if language is default bundle
			if (currentLocale != null && !currentLocale.contains(DEFAULT_LANGUAGE)) {
				String askedBy = (className == null ? "" : ",  asked by " + className);
				LOG.log(Level.WARNING, "No ResourceBundle found for package : " + packageName + askedBy);
			}
		}

		return result;
	}

}
