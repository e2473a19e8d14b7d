package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreFilter;
import com.google.gwt.regexp.shared.RegExp;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclass of ListStore that enables filtering with wildcards.
 */
public class FilterListStore<M extends ModelData> extends ListStore<M> {
	/**
	 * Uses java.util.logging; the regex build and filter calls are logged at FINE and INFO.
	 */
	private static final Logger LOG = Logger
	.getLogger(FilterListStore.class.getName());

	private boolean noLocalFilterForWildcards = false;
	private boolean useWildcardMatch = true;
	private RegExp wildcardRegEx = null;

	/**
	 * Placeholders swapped in for '*' and '?' so that RegExp.quote does not escape the wildcards;
	 * they are turned back into regex after quoting.
	 */
	private final String WILD_REPL_AST = "\b";
	private final String WILD_REPL_QUEST = "\f";

	public FilterListStore(ListLoader proxy) {
		super(proxy);
	}

	public FilterListStore() {
		super();
	}

	/**
	 * Builds a case-sensitive pattern string; the caller adds the "i" flag. Without wildcards it
	 * is a prefix match: "ab" gives "^ab". With wildcards it is anchored at both ends: "a*c" gives
	 * "^a.*c$". A null pattern gives "^", which matches everything.
	 */
	private String makeRegexFromWildcards(String pattern) {
		boolean wildcards=hasWildcards(pattern);
		
		LOG.fine("makeRegexFromWildcards(), pattern=" + pattern);
		String regex = pattern == null ? "" : pattern;
		regex = regex.replace("*", WILD_REPL_AST).replace("?", WILD_REPL_QUEST);
		regex = RegExp.quote(regex); // escapes special chars.
		regex = regex.replace(WILD_REPL_AST, ".*");
		// '?' matches zero or one character, not exactly one.
		regex = regex.replace(WILD_REPL_QUEST, ".?");
		regex = "^" + regex;
		if (wildcards)
			regex = regex +"$";
		LOG.fine("makeRegexFromWildcards(), expr=" + regex);
		return regex;
	}
	
	private boolean hasWildcards(String filter) {
		return filter != null && (filter.contains("?") || filter.contains("*"));
	}

	/**
	 * Filters the store on the given property using the given filter value.
	 * 
	 * <p/>
	 * If the filter value has wildcards, no local filter will be applied
	 * iff {@link #setNoLocalFilterForWildcards(boolean)} is set.
	 * 
	 * 
	 * @param property
	 *            the property 
	 * @param beginsWith
	 *            the filter value
	 */
	@Override
	public void filter(String property, String beginsWith) {

		LOG.log(Level.INFO,"filter beginsWith:" + beginsWith);
		
		// Skips local filtering: re-filters with an empty property and returns without building a
		// regex.
		if (noLocalFilterForWildcards && beginsWith != null	&& hasWildcards(beginsWith)) {
			
			super.filter("");
			return;
		}
		
		if (useWildcardMatch) {
			try {
				
				//convert wildcards into regex
				String regex = makeRegexFromWildcards(beginsWith);		
	
				//Make regex capable of ignoring case.
				//REGEXP-param i: ignore case	
					wildcardRegEx = RegExp.compile(regex, "i");
			}
			catch (Exception ex) {
				LOG.log(Level.WARNING, "filter compile failed:", ex);
			}		
		}
		else { //do old look up		
			// Plain prefix mode: wildcard characters are removed, so "ab*" filters like "ab".
			wildcardRegEx = null;
			if (beginsWith != null )  {
				beginsWith = beginsWith.replace("*","");
				beginsWith = beginsWith.replace("?","");
			}
		}
	
		super.filter(property, beginsWith);
	}

	@Override
	public void applyFilters(String property) {
		LOG.fine(" applyFilters - filterBeginsWith=" + this.filterBeginsWith);
		super.applyFilters(property);
		LOG.fine(" applyFilters - after all.size()="+this.all.size() + ", filtered.size()=" + this.filtered.size());
	}
	
	public void setNoLocalFilterForWildcards(boolean noLocalFilter) {	
		noLocalFilterForWildcards = noLocalFilter;
	}

	public boolean getNoLocalFilterForWildcards() {	
		return noLocalFilterForWildcards;
	}

	public void setUseWildcardMatch(boolean useWildcard) {	
		useWildcardMatch = useWildcard;
	}

	public boolean getUseWildcardMatch() {	
		return useWildcardMatch;
	}
	
	
	/**
	 * Returns true of the item should be filtered from the store view. An
	 * item will be removed from the view if any of the current
	 * store filters filter the item.
	 * 
	 * @param item the item to filter
	 * @param property the property name
	 * @return true if filtered
	 */
	@SuppressWarnings("rawtypes")
	protected boolean isFiltered(ModelData item, String property) {

		// Returns true to hide the item. A missing property value keeps the item visible. Every
		// extra StoreFilter must select the item, or it is hidden.
		if (filterBeginsWith != null && property != null) {
			Object v = item.get(property);
			if (v == null) {return false;}
			String v_string = v.toString();
			if (v_string==null) {return false;}

			if (useWildcardMatch && wildcardRegEx != null) {
				 if (!(wildcardRegEx.test(v_string))) {
					return true;
				 }
			}
			else if (!v_string.toLowerCase().startsWith(filterBeginsWith.toLowerCase())) { //do old look up if no wildcards
					return true;
			}
		}

		if (filters != null) {
			for (StoreFilter<? extends ModelData> f : filters) {
				boolean result = ((StoreFilter) f).select(this, item, item, property);
				if (!result) {
					return true;
				}
			}
		}

		return false;
	}
}
