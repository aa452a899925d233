/*
 * Static helpers for blank checks, number parsing and display formatting of money, phone, card,
 * rate and e-mail text. The blank checks treat null, whitespace-only text and the literal text
 * null as empty. Most formatters use these checks to pass such input back unchanged. The money
 * helpers build on getNumberFormatString, so a value that cannot be parsed is shown as given
 * instead of failing.
 */
package com.sylavio.webtoonvideo.util;

import android.graphics.Paint;
import android.widget.TextView;

import java.text.NumberFormat;

@SuppressWarnings("unused")
public class StringUtil {

    public static final String EMAIL_AT = "@";
    public static final String MONETARY_UNIT_SYMBOL_WON = "\u20A9";
    public static final String MONETARY_UNIT_SYMBOL_DOLLAR = "$";
    public static final String MONETARY_UNIT_SYMBOL_POUND = "\u00A3";
    public static final String MONETARY_UNIT_SYMBOL_EURO = "\u20AC";
    public static final String MONETARY_UNIT_SYMBOL_YEN = "\u00A5";
    public static final String MONETARY_UNIT_SYMBOL_YUAN = "\u00A5";
    public static final String RATE_UNIT_SYMBOL = "\u0025";
    public static final String MONETARY_UNIT_WON = "원";
    public static final String MONETARY_UNIT_DOLLAR = "달러";
    public static final String MONETARY_UNIT_POUND = "파운드";
    public static final String MONETARY_UNIT_EURO = "유로";
    public static final String MONETARY_UNIT_YEN = "엔";
    public static final String MONETARY_UNIT_YUAN = "위안";
    /**
     * This is a single character, so the masking helpers can put it in place of one char without
     * shifting later indices.
     */
    public static final String MASKING_VALUE = "•";

    /**
     * Object null 체크
     *
     * @param object 체크대상
     * @return true : null , false : not null
     */
    public static boolean isNullObject(Object object) {
        boolean isNull = false;
        if (object == null) {
            isNull = true;
        } else {
            // Works on toString, so any object whose text trims to empty or to "null" counts as
            // null; new StringBuilder("  null ") gives true. The match is case-sensitive, so
            // "NULL" gives false.
            String temp = object.toString().trim();

            if ("".equals(temp) || "null".equals(temp) || temp.toString().length() < 1) {
                isNull = true;
            }
        }

        return isNull;
    }

    /**
     * Object not null 체크
     *
     * @param object 체크대상
     * @return true : not null , false : null
     */
    public static boolean isNotNullObject(Object object) {
        boolean isNull = false;
        if (object == null) {
            isNull = false;
        } else {
            // Returns the exact inverse of isNullObject for every input.
            String temp = object.toString().trim();
            if ("".equals(temp) || "null".equals(temp) || temp.toString().length() < 1) {
                isNull = false;
            } else {
                isNull = true;
            }
        }

        return isNull;
    }

    /**
     * 문자열 null 체크
     *
     * @param value
     * @return true : null , false : not null
     */
    public static boolean isNullString(String value) {
        boolean isNull = false;
        if (value == null) {
            isNull = true;
        } else {
            // For example null, "", "   " and " null" give true; "Null" gives false.
            String temp = value.trim();
            if ("".equals(temp) || "null".equals(temp) || temp.length() < 1) {
                isNull = true;
            }
        }

        return isNull;
    }

    /**
     * 문자열 not null 체크
     *
     * @param value
     * @return true : not null , false : null
     */
    public static boolean isNotNullString(String value) {
        boolean isNull = false;
        if (value == null) {
            isNull = false;
        } else {
            // Returns the exact inverse of isNullString for every input.
            String temp = value.trim();
            if ("".equals(temp) || "null".equals(temp) || temp.length() < 1) {
                isNull = false;
            } else {
                isNull = true;
            }
        }

        return isNull;
    }

    /**
     * String 값을 int 값으로 변경 실패시 -1 RETURN
     *
     * @param value
     * @return
     */
    public static int parseStringToInt(String value) {
        // -1 marks both blank and unparsable input, so a real "-1" cannot be told apart from a
        // failure.
        int returnValue = -1;

        if (isNullString(value)) {
            return returnValue;
        }

        try {
            // trim lets padded input such as " 42 " parse. Overflow, a decimal point or grouping
            // commas such as "1,000" throw NumberFormatException, which is printed, and the method
            // returns -1.
            returnValue = Integer.parseInt(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * String 값을 long 값으로 변경 실패시 -1 RETURN
     *
     * @param value
     * @return
     */
    public static long parseStringToLong(String value) {
        long returnValue = -1;

        if (isNullString(value)) {
            return returnValue;
        }

        try {
            // Same rules as parseStringToInt over the long range; "3000000000" parses here but
            // gives -1 there.
            returnValue = Long.parseLong(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * 입력된 문자열을 숫자포맷스트링으로 변경 값이 올바르지 않다면 그대로 리턴
     *
     * @param value : 1000
     * @return 1,000
     */
    public static String getNumberFormatString(String value) {
        try {
            if (isNullString(value)) {
                return value;
            }

            long tempValue = -1;
            try {
                // NumberFormat.getInstance uses the default locale, so "1234567" becomes
                // "1,234,567" only where that locale groups with commas.
                tempValue = Long.parseLong(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // -1 is the failure marker, so unparsable text and the literal "-1" both come back as
            // given, not formatted.
            if (tempValue == -1) {
                return value;
            }

            return NumberFormat.getInstance().format(tempValue);
        } catch (Exception e) {
            e.printStackTrace();

            return value;
        }
    }

    /**
     * 숫자포맷스트링으로 변경 값
     *
     * @param value : 1000
     * @return 1,000
     */
    public static String getNumberFormatLong(long value) {
        try {
            // The long is formatted directly, with no parsing step; the fallback below returns the
            // plain digits, for example 1000 as "1000".
            String number = NumberFormat.getInstance().format(value);
            if(!StringUtil.isNullString(number)) {
                return number;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            String number = Long.toString(value);
            if(StringUtil.isNullString(number)) {
                return "";
            }
            return number;
        }
    }

    public static String getFormatPhoneNumber(String phoneNumber) {
        return getFormatPhoneNumber(phoneNumber, false);
    }

    public static String getFormatPhoneNumber(String phoneNumber, boolean masking) {
        if (isNotNullString(phoneNumber)) {
            StringBuffer stringBuffer = new StringBuffer(phoneNumber);

            // Numbers shorter than ten characters are returned as given. Ten characters split
            // 3-3-4 and eleven or more split 3-4-rest: "0212345678" gives "021-234-5678", and
            // "01012345678" gives "010-1234-5678".
            if (phoneNumber.length() >= 10) {
                int maskingCount = 0;
                if (phoneNumber.length() == 10) {
                    stringBuffer.insert(6, "-");
                    maskingCount = 3;
                } else {
                    stringBuffer.insert(7, "-");
                    maskingCount = 4;
                }
                // The later dash goes in first because inserting at 3 first would shift every
                // following index by one.
                stringBuffer.insert(3, "-");

                // Masking starts just after the first dash and covers the middle group:
                // "010-1234-5678" gives "010-••••-5678", and a ten-character number has three
                // characters masked.
                if (masking) {
                    int startIndex = 4;
                    for (int i = 0; i < maskingCount; i++) {
                        stringBuffer.replace(startIndex, startIndex + 1, MASKING_VALUE);
                        startIndex++;
                    }
                }
            }

            phoneNumber = stringBuffer.toString();
        }

        return phoneNumber;
    }

    /**
     * 숫자를 한국 금액으로 변경하여 RETURN
     *
     * @param value : 1000
     * @return 1,000원
     */
    public static String displayMoneyKor(int value) {
        try {
            // The unit goes after the digits: 5000 gives "5,000원" under comma grouping.
            return displayMoneyKor(Integer.toString(value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + value;
    }

    /**
     * 문자열을 한국 금액으로 변경하여 RETURN
     *
     * @param value : 1000
     * @return 1,000원
     */
    public static String displayMoneyKor(String value) {
        return displayMoneyKor(value, MONETARY_UNIT_WON);
    }

    /**
     * 문자열을 한국 금액으로 변경하여 RETURN
     *
     * @param value     : 1000
     * @param unitLabel : (예)원,달러,위안,엔
     * @return 1,000원
     */
    public static String displayMoneyKor(String value, String unitLabel) {
        // Any label works; ("1000", MONETARY_UNIT_DOLLAR) gives "1,000달러", and unparsable text
        // keeps its form with the label still appended.
        return getNumberFormatString(value) + unitLabel;
    }

    /**
     * 숫자를 금액으로 변경하여 RETURN
     *
     * @param value : 1000
     * @return <b>₩1,000</b>
     */
    public static String displayMoney(int value) {
        try {
            return displayMoney(Integer.toString(value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + value;
    }

    /**
     * 문자열을 금액으로 변경하여 RETURN
     *
     * @param value : 1000
     * @return <b>₩1,000</b>
     */
    public static String displayMoney(String value) {
        return displayMoney(value, MONETARY_UNIT_SYMBOL_WON);
    }

    /**
     * 문자열을 금액으로 변경하여 RETURN
     *
     * @param value  : 1000
     * @param symbol : (예)$,₩,¥
     * @return <b>₩1,000</b>
     */
    public static String displayMoney(String value, String symbol) {
        // The symbol goes in front: ("1000", MONETARY_UNIT_SYMBOL_DOLLAR) gives "$1,000".
        return symbol + getNumberFormatString(value);
    }

    /**
     * 신용카드 번호 디스플레이 가공
     *
     * @param creditCardNumber
     * @return 1234-1234-1234-1234
     */
    public static String displayCreditCardNumber(String creditCardNumber) {
        StringBuffer stringBuffer = new StringBuffer();

        if (isNotNullString(creditCardNumber)) {
            // A dash is placed before every fourth character after the first, so
            // "1234567812345678" becomes "1234-5678-1234-5678" and "123456" becomes "1234-56".
            // Characters are not checked to be digits.
            for (int i = 0; i < creditCardNumber.length(); i++) {
                if (i != 0) {
                    if (i % 4 == 0) {
                        stringBuffer.append("-");
                    }
                }

                stringBuffer.append(creditCardNumber.charAt(i));
            }

            return stringBuffer.toString();
        }

        return creditCardNumber;
    }

    /**
     * '%' 포멧  붙여서 디스플레이
     *
     * @param value 5
     * @return 5%
     */
    public static String displayRate(String value) {
        if (isNotNullString(value)) {
            // Nothing is trimmed or formatted: "5" gives "5%" and " 5" gives " 5%".
            return value + RATE_UNIT_SYMBOL;
        }

        return value;
    }

    /**
     * email 에서 '@' 바로 앞의 2글자를 마스킹
     *
     * @param email 예)abcd.abc@gmail.com
     * @return abcd.a••@gmail.com
     */
    public static String displayMaskingEmail(String email) {
        if (isNotNullString(email)) {
            StringBuffer stringBuffer = new StringBuffer(email);

            int index = stringBuffer.indexOf(EMAIL_AT, 0);
            if (index == 1) {
                stringBuffer.replace(index - 1, index, MASKING_VALUE);
            } else if (index >= 2) {
                stringBuffer.replace(index - 1, index, MASKING_VALUE);
                stringBuffer.replace(index - 2, index - 1, MASKING_VALUE);
            }

            return stringBuffer.toString();
        }

        return email;
    }

    public static void displayStrikeThru(TextView textView) {
        // With no text given, the view keeps its current text and only gains the strike-through.
        displayStrikeThru(textView, null);
    }
    public static void displayStrikeThru(TextView textView, String text) {
        if(textView != null) {
            if(isNotNullString(text)) {
                textView.setText(text);
            }
            // OR-ing keeps any paint flags already set, such as anti-aliasing or underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
