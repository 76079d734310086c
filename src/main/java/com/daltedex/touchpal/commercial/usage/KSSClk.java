/*
 * Holds the enums that code a suggestion report as numbers or strings: query kind, query source,
 * suggestion type, action and redirection target. RegexResult.create and SuggestionType.create
 * derive codes from a query string and an omnibox data type; value() gives each constant's code.
 */
package com.daltedex.touchpal.commercial.usage;

import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.utils.QueryValidator;

public class KSSClk {

    public enum RegexResult {
        Keyword(0),
        Url(1),
        IP(2),
        Unknown(3);

        private final int value;

        RegexResult(final int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Checks run in order, so a query that QueryValidator accepts both as a URL and as an IP
         * address is coded Url, and Keyword is the fallback.
         */
        public static RegexResult create(final String query) {
            if (QueryValidator.isUrl(query)) {
                return RegexResult.Url;
            } else if (QueryValidator.isIpAddress(query)) {
                return RegexResult.IP;
            } else if (QueryValidator.isUnrecognized(query)) {
                return RegexResult.Unknown;
            } else {
                return RegexResult.Keyword;
            }
        }
    }

    public enum QueryType {
        API(0),
        WEB(1);

        private final int value;

        QueryType(final int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum SuggestionType {
        Recommendation(0),
        History(1),
        Top1(2),
        Origin(3),
        Unknown(-1);

        private final int value;

        SuggestionType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * HISTORY kinds map to History, NORMAL kinds and NORMAL_HIGH_LIGHT map to Recommendation,
         * and ORIGIN_HIGH_LIGHT maps to Origin; create never returns Top1, and any other data type
         * gives Unknown.
         */
        public static SuggestionType create(IOmniboxData.DataType dataType) {
            SuggestionType type = SuggestionType.Unknown;
            switch (dataType) {
                case HISTORY:
                case HISTORY_V2:
                    type = SuggestionType.History;
                    break;
                case NORMAL:
                case NORMAL_V2:
                case NORMAL_HIGH_LIGHT:
                    type = SuggestionType.Recommendation;
                    break;
                case ORIGIN_HIGH_LIGHT:
                    type = SuggestionType.Origin;
                    break;
            }
            return type;
        }
    }

    /**
     * Unlike the other enums, these codes are strings.
     */
    public enum SuggestionAction {
        COMMIT("commit"),
        Redirection("redirection"),
        DELETE("delete");
        private final String value;

        SuggestionAction(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }

    public enum RedirectionType {
        CSE(0),
        Ads(1),
        Organic(2),
        Unknown(3);
        private final int value;

        RedirectionType(int value) { this.value = value; }

        public int value() { return value; }
    }
}
