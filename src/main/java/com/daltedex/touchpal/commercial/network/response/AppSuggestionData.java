/*
 * Deserialized app suggestion reply: a default flag and a content block that lists the suggested
 * apps.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * Apps the server suggests: for a query, or the default list (isDefault) for an empty one.
 */
public class AppSuggestionData implements Serializable {
    /**
     * Public and mutable, unlike the other fields.
     */
    public boolean isDefault;
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * The nested classes implement Serializable too, since serializing the reply fails on any
     * field whose object is not serializable.
     */
    public static class Content implements Serializable {
        private List<Item> items;

        /**
         * Null until something sets it; the setter lets a caller replace the list.
         */
        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        /** One app: its package, its name and the page that offers it. */
        public static class Item implements Serializable {
            private String packageName;
            private String name;
            private String link;

            public String getPackageName() {
                return packageName;
            }

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
