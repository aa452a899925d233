/*
 * Holds the character list as a data object wrapping an array of items, each with id, names, price
 * as text, thumbnail and face and body placement values. It has only getters. Data and
 * CharacterListItem are inner, non-static classes tied to an outer instance.
 */
package com.sylavio.webtoonvideo.style;

public class CharacterListJsonData {
    private Data data;

    public CharacterListJsonData.Data getData() {
        return data;
    }

    public class Data {
        private CharacterListItem[] list;

        public CharacterListJsonData.CharacterListItem[] getList() {
            return list;
        }
    }

    public class CharacterListItem {
        private String character_id;
        private String character_name;
        private String character_name_en;
        /**
         * Kept as text; the list screen parses it as an integer and treats values above zero as
         * paid.
         */
        private String price;
        private String character_thumb;
        private String is_person;
        /**
         * Placement values are copied unchanged into Character when a character is saved.
         */
        private int eye_loc;
        private int nose_loc;
        private int mouth_loc;
        private int body_loc;

        private String is_front_body;
        private String is_fix_bottom;
        private String is_fix_rotate;
        /**
         * The list screen copies every other item field into Character except this one and
         * is_angry.
         */
        private String is_happy;
        private String is_angry;
        private int face_y_loc;

        public int getFace_y_loc() {
            return face_y_loc;
        }

        public String getCharacter_name_en() {
            return character_name_en;
        }

        public String getCharacter_id() {
            return character_id;
        }

        public String getCharacter_thumb() {
            return character_thumb;
        }

        public String getCharacter_name() {
            return character_name;
        }

        public String getPrice() { return price; }

        public String getIs_person() { return is_person; }

        public int getEye_loc() { return eye_loc; }

        public int getNose_loc() { return nose_loc; }

        public int getMouth_loc() { return mouth_loc; }

        public int getBody_loc() { return body_loc; }

        public String getIs_front_body() {
            return is_front_body;
        }

        public String getIs_fix_bottom() {
            return is_fix_bottom;
        }

        public String getIs_fix_rotate() {
            return is_fix_rotate;
        }

        public String getIs_happy() {
            return is_happy;
        }

        public String getIs_angry() {
            return is_angry;
        }
    }
}
