package com.sylavio.webtoonvideo.style;

/**
 * The shape of a style maker's asset file (webtoona.json, emojiset.json), read with Gson.
 */
public class StyleJsonData {
    /**
     * Gson fills this from the file's top-level "data" object; it stays null when the file has
     * none.
     */
    private Data data;

    public StyleJsonData.Data getData() {
        return data;
    }

    public class Data {
        /**
         * Field names are the JSON keys Gson reads, so renaming a field stops it being filled.
         */
        private String style_id;
        private String style_name;
        private int style_duration;
        private int style_price;
        /**
         * The style's parts. This is null when the file has no "list".
         */
        private StyleParts[] list;

        public String getStyle_id() { return style_id; }

        public String getStyle_name() { return style_name; }

        public int getStyle_duration() { return style_duration; }

        public int getStyle_price() { return style_price; }

        public StyleJsonData.StyleParts[] getList() { return list; }
    }

    /**
     * One part of a style: its items are named "<type_name>_NN" for NN from 01 to count. "none"
     * is "Y" when the part may be left empty.
     */
    public class StyleParts {
        private String type_name;
        private String type;
        private String tab_name;
        private String none;
        /**
         * With count 3, the items are <type_name>_01, _02 and _03.
         */
        private int count;
        private int order;
        private String show_tab;
        private String is_color_selector;
        private int unlock_count;

        public String getType_name() { return type_name; }

        public String getType() { return type; }

        public String getTab_name() { return tab_name; }

        public String getNone() { return none; }

        public int getCount() { return count; }

        public int getOrder() { return order; }

        public String getShow_tab() { return show_tab; }

        public String getIs_color_selector() { return is_color_selector; }

        public int getUnlock_count() { return unlock_count; }
    }
}
