/*
 * Holds app-wide constants as public statics: number codes for activity requests and results,
 * tabs, emotions, colour pickers and sticker kinds, string keys for intent extras, and lists of
 * resource names and hex colour palettes. Some fields are not final and every array is public, so
 * REQUEST_CODE_MAIN_ACTIVITY, the two CONTENTS_MAKER_COLOR fields, CURRENT_CHARACTER_EMOTION_VALUE
 * and any array element can be changed by any caller, and the change is seen everywhere.
 */
package com.sylavio.webtoonvideo.constant;

public class WTConstant {
	public static final String BILLING_KEY = "YOUR_BILLING_PUBLIC_KEY";
    /**
     * Not final, so it can be reassigned at run time. Its value 34048 is the same as
     * STICKER_TEXT_TYPE_ALPHABET, so the two are told apart only by where they are compared.
     */
    public static int REQUEST_CODE_MAIN_ACTIVITY = 34048;
    public static final int REQUEST_CODE_GIF_PREVIEW = 32774;

    public static final String INTENT_EXTRA_NAME_PREVIEW_SOUND_ON = "intent_extra_name_preview_sound_on";
    public static final String INTENT_EXTRA_NAME_PREVIEW_CONTENT_TYPE = "intent_extra_name_preview_content_type";
	/**
	 * Together with REQUEST_CODE_GIF_PREVIEW, these request codes fill 32770 to 32774 with no
	 * repeats, so one result handler can tell each request apart.
	 */
	public static final int REQUEST_CODE_STYLE_MAKER_ACTIVITY = 32770;
	public static final int REQUEST_CODE_STYLE_LIST_ACTIVITY = 32771;
	public static final int REQUEST_CODE_CHARACTER_LIST_ACTIVITY = 32772;
	public static final int REQUEST_CODE_IMAGE_PREVIEW = 32773;
	/**
	 * Extras are looked up by exact key string, so the sender and the receiver must both use these
	 * same constants.
	 */
	public static final String INTENT_EXTRA_STYLE_REVISE_ID = "intent_extra_style_revise_id";
    public static final String INTENT_EXTRA_NAME_CHARACTER_ID = "intent_extra_name_character_id";
	public static final String INTENT_EXTRA_NAME_STYLE_ID = "intent_extra_style_id";
	public static final String INTENT_EXTRA_NAME_STYLE_PRICE = "intent_extra_style_price";
	public static final String INTENT_EXTRA_NAME_ADVERTISE_LINK = "intent_extra_name_advertise_link";
	public static final String INTENT_EXTRA_NAME_ADVERTISE_TITLE = "intent_extra_name_advertise_title";

	/**
	 * 12289 is also STICKER_TYPE_BUBBLE, so this code and that sticker kind must not be compared
	 * in the same switch.
	 */
	public static final int ACTIVITY_RESULT_CODE_STYLE_MAKER = 12289;
	/**
	 * 32769 and 32775 sit just outside the 32770-32774 request range, so none of the result codes
	 * shown here equals a request code.
	 */
	public static final int ACTIVITY_RESULT_STYLE_SAVE_DONE=32769;
	public static final int ACTIVITY_RESULT_CHARACTER_SAVE_DONE=32775;

	/**
	 * Both are mutable. 28673 equals TAB_STYLE, and 28674 is the one value that the TAB_ sequence
	 * skips.
	 */
	public static int CONTENTS_MAKER_COLOR_BUBBLE = 28673;
	public static int CONTENTS_MAKER_COLOR_ALPHABET = 28674;

	
	/**
	 * Tab ids run from 28673 to 28684 with 28674 left out, which gives eleven ids. tab_thumb names
	 * only eight tabs, and in a different order.
	 */
	public static final int TAB_STYLE = 28673;
	public static final int TAB_BG = 28675;
	public static final int TAB_BUBBLE = 28676;
	public static final int TAB_MOVING_TEXT = 28677;
	public static final int TAB_STICKER = 28678;
	public static final int TAB_ANIM_FG = 28679;
	public static final int TAB_ANIM_BG = 28680;
	public static final int TAB_ALPHABET = 28681;
	public static final int TAB_PIC = 28682;
	public static final int TAB_HANGUL = 28683;
	public static final int TAB_LINER = 28684;
	public static final int GIF_RECORD_MAX_DURATION = 1500;
    

	/**
	 * Shared, writable emotion state. An unassigned static int starts at 0, so it begins as
	 * EMOTION_BLANK_VALUE.
	 */
	public static int CURRENT_CHARACTER_EMOTION_VALUE;
	public static final int EMOTION_BLANK_VALUE= 0;
	public static final int EMOTION_HAPPY_VALUE = 1;
	public static final int EMOTION_ANGRY_VALUE = 2;
	
	/**
	 * Colour-picker kinds take 24576 to 24580, a range that no other code group in this class
	 * uses.
	 */
	public static final int SELECT_COLOR_TYPE_SKIN = 24576;
	public static final int SELECT_COLOR_TYPE_HAIR = 24577;
	public static final int SELECT_COLOR_TYPE_EYE = 24578;
	public static final int SELECT_COLOR_TYPE_EYE_LEFT = 24579;
	public static final int SELECT_COLOR_TYPE_EYE_RIGHT = 24580;
	
	/**
	 * Sticker kinds run one after another from 12288 to 12294.
	 */
	public static final int STICKER_TYPE_CHARACTER = 12288;
	public static final int STICKER_TYPE_BUBBLE = 12289;
	public static final int STICKER_TYPE_STICKER = 12290;
	public static final int STICKER_TYPE_TEXT = 12291;
	public static final int STICKER_TYPE_FULL_STICKER= 12292;
	public static final int STICKER_TYPE_PIC= 12293;
	public static final int STICKER_TYPE_ALPHABET = 12294;
	
	public static final int STICKER_TEXT_TYPE_ALPHABET = 34048;
	public static final int STICKER_TEXT_TYPE_HANGUL = 34049;
	
	/**
	 * Eight thumbnail names. Liner is third here and pic is last, so a position in this array
	 * can't be worked out from the numeric order of the TAB_ constants.
	 */
	public static String[] tab_thumb = {
		"tab_style","tab_bg","tab_liner","tab_bubble","tab_sticker","tab_alphabet","tab_hangul", "tab_pic"
	};
	/**
	 * 37 names. Four sign_ entries fill indices 0-3, and hangul_n follows at index n+3, e.g.
	 * hangul_1 at 4 and hangul_33 at 36.
	 */
	public static String[] hangul_value = {
		"sign_1","sign_2","sign_3","sign_4",
		"hangul_1","hangul_2","hangul_3","hangul_4","hangul_5",
		"hangul_6","hangul_7","hangul_8","hangul_9","hangul_10",
		"hangul_11","hangul_12","hangul_13","hangul_14","hangul_15",
		"hangul_16","hangul_17","hangul_18","hangul_19","hangul_20",
		"hangul_21","hangul_22","hangul_23","hangul_24","hangul_25",
		"hangul_26","hangul_27","hangul_28","hangul_29","hangul_30",
		"hangul_31","hangul_32","hangul_33"
	};
	/**
	 * 66 names: digits at 0-9, four symbols at 10-13, capitals at 14-39 and small letters at
	 * 40-65. For example, "alphabet-C" is at 14+2 = 16 and "alphabet-small-c" at 40+2 = 42.
	 */
	public static String[] alpha_number_value = {
		"number-0", "number-1", "number-2", "number-3", "number-4", 
		"number-5", "number-6", "number-7", "number-8", "number-9", 
		"number-dollar", "number-equal","number-minus", "number-plus", "alphabet-A", 
		"alphabet-B", "alphabet-C", "alphabet-D", "alphabet-E", "alphabet-F",
		"alphabet-G", "alphabet-H", "alphabet-I", "alphabet-J", "alphabet-K",
		"alphabet-L", "alphabet-M", "alphabet-N", "alphabet-O", "alphabet-P",
		"alphabet-Q", "alphabet-R", "alphabet-S", "alphabet-T", "alphabet-U","alphabet-V",
		"alphabet-W", "alphabet-X", "alphabet-Y", "alphabet-Z", "alphabet-small-a", 
		"alphabet-small-b", "alphabet-small-c", "alphabet-small-d", "alphabet-small-e", "alphabet-small-f", 
		"alphabet-small-g", "alphabet-small-h", "alphabet-small-i", "alphabet-small-j", "alphabet-small-k", 
		"alphabet-small-l", "alphabet-small-m", "alphabet-small-n", "alphabet-small-o", "alphabet-small-p", 
		"alphabet-small-q", "alphabet-small-r", "alphabet-small-s", "alphabet-small-t", "alphabet-small-u", 
		"alphabet-small-v", "alphabet-small-w", "alphabet-small-x", "alphabet-small-y", "alphabet-small-z"
	};
	/**
	 * Has no entries, so its length is 0 and any index into it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] emoji_set = new String[]{
		
	};
	/**
	 * "delete" takes index 0, pattern_nn sits at index nn for 1-20, and bg_01 begins at 21. The bg
	 * numbers skip values such as 51 and 61, so after bg_50 at index 70 a name's number no longer
	 * gives its index.
	 */
	public static String[] anim_bg_value = {
		"delete",
		"pattern_01", "pattern_02", "pattern_03", "pattern_04", "pattern_05",
		"pattern_06", "pattern_07", "pattern_08", "pattern_09", "pattern_10",
		"pattern_11", "pattern_12", "pattern_13", "pattern_14", "pattern_15",
		"pattern_16", "pattern_17", "pattern_18", "pattern_19", "pattern_20",
		"bg_01", "bg_02", "bg_03", "bg_04", "bg_05", "bg_06", "bg_07", "bg_08", "bg_09", "bg_10",
		"bg_11", "bg_12", "bg_13", "bg_14", "bg_15", "bg_16", "bg_17", "bg_18", "bg_19", "bg_20",
		"bg_21", "bg_22", "bg_23", "bg_24", "bg_25", "bg_26", "bg_27", "bg_28", "bg_29", "bg_30",
		"bg_31", "bg_32", "bg_33", "bg_34", "bg_35", "bg_36", "bg_37", "bg_38", "bg_39", "bg_40",
		"bg_41", "bg_42", "bg_43", "bg_44", "bg_45", "bg_46", "bg_47", "bg_48", "bg_49", "bg_50",
		"bg_52", "bg_53", "bg_54", "bg_55", "bg_56", "bg_57", "bg_58", "bg_59", "bg_60",
		"bg_62", "bg_66", "bg_67", "bg_68", "bg_69",
		"bg_71", "bg_72", "bg_73", "bg_74", "bg_75", "bg_76", "bg_77", "bg_78", "bg_79",
		"bg_81", "bg_82", "bg_83", "bg_84", "bg_85", "bg_86",
		"bg_88", "bg_89", "bg_90", "bg_91", "bg_92",
		"bg_94", "bg_95", "bg_96", "bg_97", "bg_98", "bg_99", "bg_100", "bg_102",
		"bg_106", "bg_107", "bg_108", "bg_109",	"bg_110", "bg_111"
	};
	
	/**
	 * "delete" at index 0 is followed by fg_01 to fg_66 with no gaps, so fg_n is at index n and
	 * the array holds 67 names.
	 */
	public static String[] anim_fg_value = {
		"delete","fg_01",
		"fg_02", "fg_03", "fg_04", "fg_05", "fg_06", "fg_07", "fg_08", "fg_09", "fg_10",
		"fg_11", "fg_12", "fg_13", "fg_14", "fg_15", "fg_16", "fg_17", "fg_18", "fg_19", "fg_20",
		"fg_21", "fg_22", "fg_23", "fg_24", "fg_25", "fg_26", "fg_27", "fg_28", "fg_29", "fg_30",
		"fg_31", "fg_32", "fg_33", "fg_34", "fg_35", "fg_36", "fg_37", "fg_38", "fg_39", "fg_40",
		"fg_41", "fg_42", "fg_43", "fg_44", "fg_45",
		"fg_46", "fg_47", "fg_48", "fg_49", "fg_50", "fg_51", "fg_52", "fg_53", "fg_54", "fg_55",
		"fg_56", "fg_57", "fg_58", "fg_59", "fg_60", "fg_61", "fg_62", "fg_63", "fg_64", "fg_65", "fg_66"
	};
	
	/**
	 * bubble_21 comes first at index 0, after which bubble_n sits at index n for 1 to 20, for 21
	 * names in all.
	 */
	public static String[] bubble_value = {
		"bubble_21",
		"bubble_01", "bubble_02", "bubble_03", "bubble_04", "bubble_05", 
		"bubble_06", "bubble_07", "bubble_08", "bubble_09", "bubble_10",
		"bubble_11", "bubble_12", "bubble_13", "bubble_14", "bubble_15",
		"bubble_16", "bubble_17", "bubble_18", "bubble_19", "bubble_20" 
	};
	
	/**
	 * "delete" is at 0 and moving_text_n at index n, for 20 entries.
	 */
	public static String[] moving_text_value = {
		"delete","moving_text_01",	"moving_text_02", "moving_text_03", "moving_text_04",  
		"moving_text_05", "moving_text_06", "moving_text_07", "moving_text_08", "moving_text_09", 
		"moving_text_10", "moving_text_11", "moving_text_12", "moving_text_13", "moving_text_14",
		"moving_text_15", "moving_text_16", "moving_text_17", "moving_text_18", "moving_text_19"
	};
	
	/**
	 * "delete" is at 0, then liner_01 to liner_14, so liner_n is at index n.
	 */
	public static String[] liner_value = {
			"delete","liner_01", "liner_02", "liner_03", "liner_04", "liner_05", "liner_06", "liner_07", "liner_08", "liner_09",
			"liner_10","liner_11","liner_12","liner_13","liner_14"
	};
	/**
	 * Holds 14 numbers, one per liner_nn name but none for the leading "delete". The same index
	 * can therefore only be used in both arrays with an offset of one.
	 */
	public static int[] liner_count_value = {
		13,13,8,16,13,14,13,10,15,18,11,7,13,9
	};
	/**
	 * "delete" is at 0 and frame_n at index n, for 16 entries.
	 */
	public static String[] frame_value = {
		"delete","frame_01", "frame_02", "frame_03", "frame_04", "frame_05", "frame_06", "frame_07", "frame_08", "frame_09",
		"frame_10","frame_11","frame_12","frame_13","frame_14","frame_15"
	};
	/**
	 * 70 "#rrggbb" colours in rows of five. Letter case differs between entries, so a plain string
	 * comparison against them is case-sensitive.
	 */
	public static String[] bg_value = {
		"#ffffff", "#f8f8f8","#aaaaaa","#444444", "#000000",
		"#ffe6ff", "#ffbfff", "#ffa0ff","#ff00ff","#662666",
		"#e6ffff","#a0ffff","#00ffff","#0dcccc","#266666",
		"#ffffe6","#ffffbf","#ffff00","#e1e108","#666626",
		"#e6f0ff","#bfd9ff","#80b3ff","#408dff","#1a4d9a",
		"#fff5e6","#ffe5bf","#ffcd80","#ffb340","#ff9900",
		"#ffe6e6","#ffbfbf","#ff8080","#ff0000","#662626",
		"#f0ffe6","#d9ffbf","#b3ff80","#5fe108","#4d9a1a",
		"#f5e6ff","#e5bfff","#cd80ff","#9900ff","#671a9a",
		"#e3e8e1","#98a590","#4d6742","#30492a","#203017",
		"#fdeacb","#e2bf88","#a47747","#5c422d","#443020",
		"#CDC2AE","#8187FF","#ec9191","#4b7293","#ffbfe8",
		"#605975","#c5bcdf","#fddbc0","#bbdcea","#debbb7",
		"#032247","#bfb5b2","#ca6e7e","#ecd5c3","#ffebe2"
	};
	/**
	 * 21 skin tones in the same "#rrggbb" form.
	 */
	public static String[] color_value_skin = {
		"#FFF3F0", "#FFFAF8", "#FFEDE2", "#FFE7D9","#FFDBC6",
		"#FFE4DC", "#FFDACE", "#FFCFBF", "#E6B9AD", "#BC857C",
		"#A2726A", "#6E5046","#d7a37b", "#eebc99", "#f8dabb",
		"#f4f4f4", "#d6d4dd", "#e2effd", "#fbeaa5", "#e5cbd8","#a2e7cc"
	};
	/**
	 * 61 hair colours, twelve rows of five plus one.
	 */
	public static String[] color_value_hair = {
			"#2D2D2D", "#666666", "#CECECE", "#FFFFFF","#52332B",
			"#65342A", "#734C42", "#9B5B43", "#9F8475", "#E2C3B1",
			"#FFFADF", "#FFEEC7", "#FFEC9C", "#EFE2DA","#FFEFEE",
			"#FFEEE3", "#D2FFF9", "#FF9EF2", "#8852D3","#47BF00",
			"#800906",	"#B12E2A", "#E5332F", "#F8635F", "#FFAFAC",	
			"#FFD7D6", "#FFDAC2", "#FFC199","#FFA574", "#FF7D46",
			"#FFB55A",	"#FFD476",	"#fff400", "#B5A072", "#EBD8B0",
			"#FEFFD6", "#D9F09A", "#ABCB53", "#647D21",	"#0F604B",
			"#093F34", "#12B190", "#7fbfbf", "#A5F4E8", "#A5E7F4",
			"#3ACDEF", "#1B8BC4", "#104880", "#3D2C66", "#604B7D",
			"#614363", "#AD94CD", "#E2D5F3", "#FFE4F1", "#FFCFDC",
			"#FF9ECB", "#FF6A95", "#FF2C57", "#DD6A7F", "#C0344D",
			"#821E3E"
	};
	/**
	 * 19 general colours, with "#ffffff" at index 0.
	 */
	public static String[] color_value = {
		"#ffffff","#ffe4e1","#94e7f7","#f7dcff","#e2d5c2",	"#f0f8ff",
		"#ff8080", "#40ffb3", "#ffec8b", "#b7a689","#7fbfbf",
		"#6f5b6d", "#FF0031", "#00c8f8", "#ffc0cb", "#c6eede",
		"#f99549", "#e5e5e5", "#b07a6c"
	};
	/**
	 * 23 eye colours, beginning with black at index 0.
	 */
	public static String[] color_value_eyes = {
		"#000000", "#656565", "#C3C3C3", "#EB261B", "#E08D87",
		"#FF7D3A", "#FFB887", "#FFD76A", "#FFF1C9", "#87D77A",
		"#44BB34", "#226619", "#00D6FF", "#0283FF", "#1060BD",
		"#294785",	"#5A338C", "#8554C5", "#A78FDC", "#FF85D1",
		"#FFBCDD", "#A66A55", "#673421"
	};
	/**
	 * item_78 to item_87 fill indices 0-9, and item_01 onward follows from index 10 with numbers
	 * skipped, such as 15, 16, 49 and 53. A name's number therefore doesn't give its position.
	 */
	public static String[] item_value = {
		"item_78","item_79","item_80","item_81","item_82",
		"item_83","item_84","item_85","item_86","item_87","item_01",
		"item_02", "item_03", "item_04", "item_05", "item_06",
		"item_07", "item_08", "item_09", "item_10", "item_11",
		"item_12", "item_13", "item_14", "item_17", "item_18",
		"item_19", "item_20", "item_21", "item_22", "item_23",
		"item_24", "item_25", "item_26", "item_27", "item_28",
		"item_29", "item_30", "item_31", "item_32", "item_33",
		"item_34", "item_35", "item_36", "item_37", "item_38",
		"item_39", "item_40", "item_41", "item_42", "item_43",
		"item_44", "item_45", "item_46", "item_47", "item_48",
		"item_50", "item_51", "item_52", "item_54", "item_55",
		"item_59", "item_61", "item_62",
		"item_65", "item_66", "item_67", "item_70", 
		"item_72", "item_73", "item_75", "item_76", "item_77"
	};
	
}
