/*
 * Wraps each occurrence of a set of search terms in an already HTML-encoded text with a highlight
 * span. The constructor trims and HTML-encodes the terms, orders them longest first and compiles
 * them into one case-insensitive alternation, with boundary rules chosen per term by its script.
 * highlightMatchingTerms then runs that pattern repeatedly against the unprocessed remainder of
 * the text and copies plain text and wrapped matches into a builder. When no usable term is given,
 * the pattern stays null and the text is returned unchanged.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.util.Format;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class MultipleTermsHighlighter {

    private RegExp replacementPattern;

    private static final String HIGHLIGHT_PREFIX = "<span class='x3-highlightTerm'>";
    private static final String HIGHLIGHT_SUFFIX = "</span>";
    /**
     * Delimiter groups placed around terms that are neither pure ASCII nor CJK; the matched
     * delimiter is part of the match, so replaceAll trims it back off before wrapping.
     */
    private static final String REGEX_PREFIX = "(^|\\s|\\(|\'|\"|,|;|-|_|\\*|\\=|\\%|\\#|\\!|\\$|>|<)";
    private static final String REGEX_SUFFIX = "($|\\s|\\)|\\.|\'|\"|!|,|;|-|\\?)";

    public MultipleTermsHighlighter(String[] termsList) {
        replacementPattern = getMultipleReplacePattern(termsList);
    }

    public String highlightMatchingTerms(String htmlEncodedSummary) {
        // Null input returns null, and empty input returns the empty string.
        if (htmlEncodedSummary == null || htmlEncodedSummary.length() <= 0 || null == replacementPattern) {
            return htmlEncodedSummary;
        }
        return replaceAll(htmlEncodedSummary);
    }

    private RegExp getMultipleReplacePattern(String[] wordsToReplace) {

        Collection<String> wordsSet = buildEncodedWordsList(wordsToReplace);
        RegExp pattern = null;
        if (wordsSet.size() > 0) {
            String regex = getReplacementRegEx(wordsSet);
            pattern = RegExp.compile(regex, "i");
        }
        return pattern;
    }

    private Collection<String> buildEncodedWordsList(String[] wordsToReplace) {
        // Longer terms come first so the alternation tries them before their prefixes, e.g.
        // "category" before "cat". Equal lengths fall back to reverse natural order, so only
        // identical strings compare as 0 and duplicates collapse.
        Set<String> wordsSet = new TreeSet<String>(new Comparator<String>() {
            public int compare(String obj1, String o2) {
                //order words by length in decreasing order
                if (o2.length() != obj1.length()) {
                    return o2.length() - obj1.length();
                }
                return o2.compareTo(obj1);
            }

        });
        //remove white space of each word in the array of words
        for (String aWordsToReplace : wordsToReplace) {
            String trimmedWord = aWordsToReplace.trim();
            if (trimmedWord.length() > 0) {
                // Terms are encoded to match the encoded text, so a term like "a&b" is searched as
                // "a&amp;b".
                String word = Format.htmlEncode(trimmedWord);
                wordsSet.add(word);
            }
        }
        return wordsSet;
    }

    private String getReplacementRegEx(Collection<String> wordsSet) {

        final StringBuilder regexbuf = new StringBuilder(wordsSet.size() * 15);
        Iterator<String> wordsIt = wordsSet.iterator();
        boolean bFirst = true;
        while (wordsIt.hasNext()) {
            String word = wordsIt.next();
            //For now ignore "*" and "?" only input
            if (word.equals("*") || word.equals("?")) {
                continue;
            }
            // Backslashes are doubled first, so the backslashes added by the later replacements
            // are not doubled again.
            word = word.replace("\\", "\\\\");
            // "test*" becomes "test\w*", which matches "test" and "tests".
            word = word.replace("*", "\\w*"); // * next to a word or word & * for any number of letters
            word = word.replace("?", "\\w?"); // ? next to a word or word & ? for a single letter

            //Escape the following chars
            word = word.replace("|", "\\|");
            word = word.replace("+", "\\+");
            word = word.replace("(", "\\(");
            word = word.replace(")", "\\)");
            word = word.replace("[", "\\[");
            word = word.replace("]", "\\]");
            word = word.replace(".", "\\.");
            word = word.replace("^", "\\^");
            word = word.replace("$", "\\$");

            if (bFirst) {
                bFirst = false;
            } else {
                regexbuf.append("|");
            }

            // Use non-alphanumeric character to identify the English term's boundary, currently ASCII only
            boolean containsAsciiOnly = isAsciiOnly(word);
            // use the same CJK language regex regardless of the target language
            boolean containsAtLeastOneCJK = containCJK(word);

            // ASCII terms get word boundaries, other non-CJK terms get the delimiter groups, and
            // CJK terms get no boundary at all.
            if ((word.startsWith("\\|") == false) && containsAsciiOnly) {
                regexbuf.append("\\b");  //word boundary
            } else if ((word.startsWith("\\|") == false) && !containsAtLeastOneCJK) {
                regexbuf.append(REGEX_PREFIX);  //prefix for other languages
            }

            regexbuf.append(word);

            if ((word.endsWith("\\|") == false) && containsAsciiOnly) {
                regexbuf.append("\\b");  //word boundary
            } else if ((word.startsWith("\\|") == false) && !containsAtLeastOneCJK) {
                regexbuf.append(REGEX_SUFFIX); //suffix for other languages
            }

            // for the English language, also match the term inside a word
            if ((word.startsWith("\\|") == false) && (word.endsWith("\\|") == false) && containsAsciiOnly) {
                // For "cat" the pattern gains "\bcat\b|\Bcat|cat\B", so the term is also found
                // inside "bobcat" or "cats".
                regexbuf.append("|\\B").append(word).append("|").append(word).append("\\B");
            }
        }
        return regexbuf.toString();
    }

    private String replaceAll(String input) {

        final StringBuilder sb = new StringBuilder();
        String stringToProcess = input;
        MatchResult mr;
        // The pattern has no global flag, so each exec searches from the start of the remainder,
        // which is cut down after every match.
        while (null != (mr = replacementPattern.exec(stringToProcess))) {
            int matchStart = mr.getIndex();
            String wordToReplace = mr.getGroup(0);

            // A match such as " été," at index 4 becomes "été," at index 5 after leftTrim, then
            // "été". The trailing delimiter stays in the remainder for the next search.
            if (!isAsciiOnly(wordToReplace) && !containCJK(wordToReplace)) {
                final String trimmed = leftTrim(wordToReplace);
                matchStart = matchStart + wordToReplace.length() - trimmed.length();
                wordToReplace = trimmed;
                wordToReplace = rightTrim(wordToReplace);
            }

            if (matchStart > 0) {
                sb.append(stringToProcess.substring(0, matchStart));
            }
            final int matchEnd = matchStart + wordToReplace.length();
            // a term inside an entity of the encoded text (&amp; &lt; &gt; &quot;) is left as it is
            final String repl = openEntityRegExp.test(sb.toString()) ? wordToReplace
                    : HIGHLIGHT_PREFIX + wordToReplace + HIGHLIGHT_SUFFIX;
            sb.append(repl);
            // An empty match would not shorten the remainder and would loop forever. Breaking here
            // leaves the rest of the text to be appended after the loop.
            if (matchEnd <= matchStart) {
                break;
            }
            stringToProcess = stringToProcess.substring(matchEnd);
        }
        sb.append(stringToProcess);
        return sb.toString();
    }

    private boolean isAsciiOnly(String input) {
        return assciiOnlyRegExp.test(input);
    }

    private boolean containCJK(String input) {
        boolean containChinese = checkChineseRegExp.test(input);
        boolean containJapanese = checkJapaneseRegExp.test(input);
        boolean containKorean = checkKoreanRegExp.test(input);
        return (containChinese || containJapanese || containKorean);
    }

    private String leftTrim(String input) {
        return leftTrimRegExp.replace(input, "");
    }

    private String rightTrim(String input) {
        return rightTrimRegExp.replace(input, "");
    }

    /**
     * The "$" alternative matches the empty end, so input without a trailing delimiter comes back
     * unchanged. Only one delimiter is removed.
     */
    private static RegExp rightTrimRegExp = RegExp.compile("($|\\s|\\)|\\.|\'|\"|!|,|;|-|\\?)$", "i");
    /**
     * Removes at most one leading delimiter character.
     */
    private static RegExp leftTrimRegExp = RegExp.compile("^[-\\s\\('\",;_\\*\\=\\%\\#\\$><]", "i");
    private static RegExp openEntityRegExp = RegExp.compile("&[a-z]*$", "i");
    /**
     * Anchored on both ends, so the whole string must be ASCII. The empty string counts as ASCII.
     */
    private static RegExp assciiOnlyRegExp = RegExp.compile("^[\\x00-\\x7F]*$", "i");

    //Regex for Unicode blocks
    private static RegExp checkChineseRegExp = RegExp.compile("[\u4E00-\u9FFF\u3400-\u4DFF\uF900-\uFAFF]+");
    /**
     * The pattern is unanchored, so a single character from any listed block makes containCJK
     * return true.
     */
    private static RegExp checkJapaneseRegExp =
            RegExp.compile("[\u3000-\u303f]|[\u3040-\u309f]|[\u30a0-\u30ff]|[\uff00-\uffef]|[\u4e00-\u9faf]|[\u2605-\u2606]|[\u2190-\u2195]|\u203B");
    private static RegExp checkKoreanRegExp = RegExp.compile("[\u1100-\u11FF|\u3130-\u318F|\uA960-\uA97F|\uAC00-\uD7AF|\uD7B0-\uD7FF]");
}
