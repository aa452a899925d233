/*
 * Plain holder for one character's stored values. CharacterDao fills it through the setters from a
 * query row and reads the getters back to build insert and update values. Flags such as is_person
 * and is_fix_rotate are kept as text rather than booleans. The five location values are ints that
 * start at 0, matching the table's column defaults.
 */
package com.sylavio.webtoonvideo.db.data.character;

public class Character {
    private String character_id;
    private String character_thumb;
    private String character_name;
    /**
     * Has no column in the character table and is neither written nor read by CharacterDao, so it
     * survives only in memory.
     */
    private String character_name_en;
    /**
     * Kept as text, matching the TEXT price column, so any numeric use needs parsing by the
     * reader.
     */
    private String price;
    private String is_person;

    /**
     * Stored in INTEGER columns that default to 0, and copied as given with no range check.
     */
    private int eye_loc;
    private int nose_loc;
    private int mouth_loc;
    private int body_loc;
    private int face_y_loc;

    /**
     * These text flags are not checked against any set of values here; they pass to the table
     * unchanged.
     */
    private String is_front_body;
    private String is_fix_bottom;
    private String is_fix_rotate;

    public void setCharacter_name_en(String character_name_en) {
        this.character_name_en = character_name_en;
    }

    public String getCharacter_name_en() {
        return character_name_en;
    }

    public void setFace_y_loc(int face_y_loc) {
        this.face_y_loc = face_y_loc;
    }
    public int getFace_y_loc() {
        return face_y_loc;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }
    public String getCharacter_id() {
        return character_id;
    }
    public void setCharacter_thumb(String character_thumb) {
        this.character_thumb = character_thumb;
    }
    public String getCharacter_thumb() {
        return character_thumb;
    }
    public void setCharacter_name(String character_name) {
        this.character_name = character_name;
    }
    public String getCharacter_name() {
        return character_name;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }
    public void setIs_person(String is_person) {
        this.is_person = is_person;
    }
    public String getIs_person() {
        return is_person;
    }

    public void setEye_loc(int eye_loc) {
        this.eye_loc = eye_loc;
    }

    public int getEye_loc() {
        return eye_loc;
    }

    public void setNose_loc(int nose_loc) {
        this.nose_loc = nose_loc;
    }

    public int getNose_loc() {
        return nose_loc;
    }

    public void setMouth_loc(int mouth_loc) {
        this.mouth_loc = mouth_loc;
    }

    public int getMouth_loc() {
        return mouth_loc;
    }

    public void setBody_loc(int body_loc) {
        this.body_loc = body_loc;
    }

    public int getBody_loc() {
        return body_loc;
    }

    public void setIs_front_body(String is_front_body) {
        this.is_front_body = is_front_body;
    }
    public String getIs_front_body() {
        return is_front_body;
    }

    public void setIs_fix_bottom(String is_fix_bottom) {
        this.is_fix_bottom = is_fix_bottom;
    }
    public String getIs_fix_bottom() {
        return is_fix_bottom;
    }
    public void setIs_fix_rotate(String is_fix_rotate) {
        this.is_fix_rotate = is_fix_rotate;
    }
    public String getIs_fix_rotate() {
        return is_fix_rotate;
    }
}
