/*
 * Keeps process-wide mutable static state for the drawing screen: brush and eraser settings, the
 * selected character and style, capture and rendering modes, and speech-bubble limits. init resets
 * the brush, eraser and selection fields, then loads the first stored character and style through
 * Database.getInstance, which opens the database as a side effect. After that it parses
 * character_list.json from the assets into sCharacterListJson with Gson. The nested enums map each
 * thickness step to a stroke width and each colour step to an ARGB hex string.
 */
package com.sylavio.webtoonvideo.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.style.CharacterListJsonData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class WTSettings {
    public static String LOCALE_CODE_KR = "KR";       // 한국어
    public static String LOCALE_CODE_EN = "EN";       // 영어

    /**
     * Not final, so the locale can be switched at run time; it starts as the Korean code.
     */
    public static String LOCALE_CODE = LOCALE_CODE_KR;

    /**
     * The rendering output is a fixed 720 by 720 square.
     */
    public static final int RENDERING_WIDTH = 720;
    public static final int RENDERING_HEIGHT = 720;


    /**
     * The default of 2 equals DrawThick.DRAW_THICK_01's width, the thinnest step, and init puts it
     * back to 2.
     */
    public static int sDrawThick = 2;       //그리기 굵게
    public static int sDrawColor;           //그리기 색 Index
    /**
     * The default of 2 equals EraseThick.DRAW_THICK_01's width, and init restores it.
     */
    public static int sEraseThick = 2;      //지우개 굵기
    public static boolean sOnEraser;        //지우개 상태

    /**
     * Stays null when no character row exists or the character DAO is missing, so readers must
     * handle null.
     */
    public static Character sCharacter;     //그리기 적용된 캐릭터
    public static Style sStyle;             //그리기 적용된 스타일 배경

    /**
     * Each capture state has its own ON and OFF codes (0x5000/0x5001 here, 0x5002/0x5003 for GIF),
     * and both states start at OFF.
     */
    public static final int TAKE_PICTURE_STATUS_ON = 0x5000;
    public static final int TAKE_PICTURE_STATUS_OFF = 0x5001;
    public static int TAKE_PICTURE_STATUS = TAKE_PICTURE_STATUS_OFF;

    public static final int TAKE_GIF_STATUS_ON = 0x5002;
    public static final int TAKE_GIF_STATUS_OFF = 0x5003;
    public static int TAKE_GIF_STATUS = TAKE_GIF_STATUS_OFF;

    /**
     * GIF frames are 480 by 480, smaller than the 720 rendering size, and can be changed at run
     * time.
     */
    public static int GIF_WIDTH = 480;
    public static int GIF_HEIGHT = 480;

    public static int SELECT_STYLE = 0x9000;          // 스타일을 선택하고 있다.
    public static int SELECT_CHARACTER = 0x9001;      // 캐릭터를 선택하고 있다.

    /**
     * Starts as SELECT_STYLE, not SELECT_CHARACTER.
     */
    public static int CURRENT_SELECT_CHARACTER = SELECT_STYLE;  // 어떤 것을 선택해서 그리기로 넘어갔는가??

    /**
     * The rendering modes use plain values 32 and 33, and GIF is the default.
     */
    public static final int RENDERING_MODE_GIF = 32;
    public static final int RENDERING_MODE_IMAGE = 33;

    public static int CURRENT_RENDERING_MODE = RENDERING_MODE_GIF;  //현재 렌더링 모드 이미지로 할건가, GIF로 할것인가??

    /**
     * IMAGE is 0x6000 and GIF is 0x6001, the reverse of the order declared here, and the default
     * is GIF.
     */
    public static int TAKE_TYPE_GIF = 0x6001;
    public static int TAKE_TYPE_IMAGE = 0x6000;
    public static int CURRENT_TAKE_TYPE = TAKE_TYPE_GIF; //촬영 모드, Image or GIF

    public static final int SPEECH_BUBBLE_MAX_COUNT = 10;//말풍선 최대 갯수 설정
    /**
     * An exception while opening or parsing the asset leaves this field as it was, so it stays
     * null if the first load fails.
     */
    public static CharacterListJsonData sCharacterListJson;

    public static boolean IS_ACTION_CHARACTER_MOUTH = true; //현재 캐릭터가 입을 가지고 있는가??
    public static boolean IS_ANIM_BG_USING = false;

    /**
     * The selections are set to null before loading, so when the tables are empty after a re-init
     * no stale character or style survives.
     */
    public static void init(Context context) {
        sDrawThick = 2;
        sDrawColor = 0;
        sEraseThick = 2;
        sOnEraser = false;

        sCharacter = null;
        sStyle = null;

        initCharacter(context);
        initStyleCharacter(context);

        // Runs after the database loads, and its result doesn't depend on them.
        initCharacterListFromJson(context);
    }

    private static void initCharacterListFromJson(Context context){
        // Try-with-resources closes the reader and the stream even when parsing throws.
        try(InputStream is = context.getAssets().open("character_list.json");
            InputStreamReader reader = new InputStreamReader(is)){
            sCharacterListJson = new Gson().fromJson(reader, CharacterListJsonData.class);
        }catch(Exception e){}

        if(sCharacterListJson == null){
        }
    }

    public enum DrawThick {
        /**
         * The widths run 2, 5, 10, 20, 40, each step about twice the last.
         */
        DRAW_THICK_01(2), DRAW_THICK_02(5), DRAW_THICK_03(10), DRAW_THICK_04(20), DRAW_THICK_05(40);

        public int strokeWidth;

        DrawThick(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    public enum DrawColor {
        /**
         * Each value is #AARRGGBB with alpha ff, so every colour is fully opaque; the first is
         * white and the last is near-black.
         */
        DRAW_COLOR_01("#ffffffff"), DRAW_COLOR_02("#ffffffba"),
        DRAW_COLOR_03("#ffbde3ff"), DRAW_COLOR_04("#ffffdff9"),
        DRAW_COLOR_05("#ffff8f8f"), DRAW_COLOR_06("#ff11d4b0"),
        DRAW_COLOR_07("#ff11add4"), DRAW_COLOR_08("#ff0863c4"),
        DRAW_COLOR_09("#ffd830db"), DRAW_COLOR_10("#ff7909db"),
        DRAW_COLOR_11("#ff545454"), DRAW_COLOR_12("#ff141414");

        public String color;

        DrawColor(String color) {
            this.color = color;
        }
    }

    public enum EraseThick {
        /**
         * Uses the same constant names and widths as DrawThick, but as a separate type for the
         * eraser.
         */
        DRAW_THICK_01(2), DRAW_THICK_02(5), DRAW_THICK_03(10), DRAW_THICK_04(20), DRAW_THICK_05(40);

        public int strokeWidth;

        EraseThick(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    /**
     * Copies the first row into a new Character instead of keeping the row object itself.
     */
    private static void initCharacter(Context context) {
        // The result is null, not empty, when the character DAO isn't set.
        List<Character> list = Database.getInstance(context).selectCharacters();

        // Only the first row is used; any later rows are ignored.
        if (list != null && list.size() > 0) {
            Character tempCharacter = list.get(0);

            // Changes made to sCharacter afterwards don't alter the list element it was copied
            // from.
            sCharacter = new Character();
            sCharacter.setCharacter_id(tempCharacter.getCharacter_id());
            sCharacter.setCharacter_thumb(tempCharacter.getCharacter_thumb());
            sCharacter.setCharacter_name(tempCharacter.getCharacter_name());
            sCharacter.setPrice(tempCharacter.getPrice());
            sCharacter.setIs_person(tempCharacter.getIs_person());
            sCharacter.setEye_loc(tempCharacter.getEye_loc());
            sCharacter.setNose_loc(tempCharacter.getNose_loc());
            sCharacter.setMouth_loc(tempCharacter.getMouth_loc());
            sCharacter.setBody_loc(tempCharacter.getBody_loc());
            sCharacter.setFace_y_loc(tempCharacter.getFace_y_loc());
            sCharacter.setIs_front_body(tempCharacter.getIs_front_body());
            sCharacter.setIs_fix_bottom(tempCharacter.getIs_fix_bottom());
            sCharacter.setIs_fix_rotate(tempCharacter.getIs_fix_rotate());
        }
    }

    private static void initStyleCharacter(Context context) {
        List<Style> list = Database.getInstance(context).selectStyleCharacter();

        if (list == null || list.size() <= 0) {
            list = Database.getInstance(context).selectStyleCharacter();
        }

        // Only the first style row is used; with no rows, sStyle stays null from init.
        if (list != null && list.size() > 0) {
            Style tempStyle = list.get(0);

            sStyle = new Style();
            sStyle.setStyle_id(tempStyle.getStyle_id());
            sStyle.setStyle_thumb(tempStyle.getStyle_thumb());
            sStyle.setStyle_name(tempStyle.getStyle_name());
            sStyle.setStyle_duration(tempStyle.getStyle_duration());
            sStyle.setStyle_image_list(tempStyle.getStyle_image_list());
            sStyle.setStyle_image(tempStyle.getStyle_image());
            sStyle.setStyle_set_id(tempStyle.getStyle_set_id());
            sStyle.setStyle_is_moving(tempStyle.getStyle_is_moving());
        }
    }
}
