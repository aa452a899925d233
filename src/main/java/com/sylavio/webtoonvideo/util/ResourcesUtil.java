/*
 * Looks up Android resource identifiers by name at run time through Resources.getIdentifier. Each
 * type-specific method fixes the type string and searches the caller's own package, while the
 * getResourceId overloads let the caller choose the type and package. Every method checks its
 * inputs first and returns 0, or null for getLayoutView and getString, on a null context or an
 * empty name, type or package. getIdentifier also returns 0 when nothing matches, so bad input and
 * an unknown name give the same result. getLayoutView and getString go one step further and turn a
 * found id into an inflated view or the string's text.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;

/**
 * Holds no state; each method works only from its arguments.
 */
@SuppressWarnings("unused")
public class ResourcesUtil {

    /**
     * Type names as getIdentifier expects them, i.e. the R inner-class name; for example
     * DEFAULT_RESOURCE_TYPE_LAYOUT with the name main finds R.layout.main.
     */
    public static final String DEFAULT_RESOURCE_TYPE_ANIM = "anim";
    public static final String DEFAULT_RESOURCE_TYPE_ARRAY = "array";
    public static final String DEFAULT_RESOURCE_TYPE_ATTR = "attr";
    public static final String DEFAULT_RESOURCE_TYPE_BOOL = "bool";
    public static final String DEFAULT_RESOURCE_TYPE_COLOR = "color";
    public static final String DEFAULT_RESOURCE_TYPE_DIMEN = "dimen";
    public static final String DEFAULT_RESOURCE_TYPE_DRAWABLE = "drawable";
    public static final String DEFAULT_RESOURCE_TYPE_ID = "id";
    public static final String DEFAULT_RESOURCE_TYPE_INTEGER = "integer";
    public static final String DEFAULT_RESOURCE_TYPE_LAYOUT = "layout";
    public static final String DEFAULT_RESOURCE_TYPE_MENU = "menu";
    public static final String DEFAULT_RESOURCE_TYPE_MIPMAP = "mipmap";
    public static final String DEFAULT_RESOURCE_TYPE_RAW = "raw";
    public static final String DEFAULT_RESOURCE_TYPE_STRING = "string";
    public static final String DEFAULT_RESOURCE_TYPE_STYLE = "style";
    public static final String DEFAULT_RESOURCE_TYPE_STYLEABLE = "styleable";

    // ===========================================================
    // getResourceId
    // ===========================================================
    public static int getResourceId(final Activity activity, final String name, final String defType) {
        // The caller picks the type, and the package comes from the activity, so only the app's
        // own resources are searched; (activity, "main", DEFAULT_RESOURCE_TYPE_LAYOUT) returns the
        // value of R.layout.main, or 0 when no such layout exists.
        if (activity == null) {
            return 0;
        }
        // TextUtils.isEmpty treats both null and a zero-length string as empty. A name made only
        // of spaces is not empty and goes on to the lookup.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (TextUtils.isEmpty(defType)) {
            return 0;
        }
        // The result is not cached, so each call repeats the search by name.
        Resources resources = activity.getResources();

        return resources.getIdentifier(name, defType, activity.getPackageName());
    }

    public static int getResourceId(final Activity activity, final String name, final String defType, final String packageName) {
        // Same as the three-argument form, but searches the given package instead of the
        // activity's, for example "android" for framework resources; all four inputs must be
        // non-empty or the result is 0.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (TextUtils.isEmpty(defType)) {
            return 0;
        }
        // An empty package name is rejected here and never falls back to the activity's own
        // package.
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        Resources resources = activity.getResources();

        return resources.getIdentifier(name, defType, packageName);
    }

    public static int getResourceId(final Resources resources, final String name, final String defType, final String packageName) {
        // Takes a Resources object directly, so it can be used where no Activity is at hand; the
        // null check stands in for the activity check of the other overloads.
        if (resources == null) {
            return 0;
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if (TextUtils.isEmpty(defType)) {
            return 0;
        }
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        return resources.getIdentifier(name, defType, packageName);
    }

    // ===========================================================
    // Layout
    // ===========================================================
    public static int getLayoutId(final Activity activity, final String layoutName) {
        // Same checks and result as getResourceId(activity, layoutName,
        // DEFAULT_RESOURCE_TYPE_LAYOUT): 0 on a null activity, an empty name or an unknown layout.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(layoutName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_LAYOUT;

        return resources.getIdentifier(layoutName, defType, packageName);
    }

    public static View getLayoutView(final Activity activity, final String layoutName) throws InflateException {
        // Returns null in the cases where getLayoutId returns 0, and also when the lookup finds
        // nothing.
        if (activity == null) {
            return null;
        }
        if (TextUtils.isEmpty(layoutName)) {
            return null;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_LAYOUT;
        int layoutId = resources.getIdentifier(layoutName, defType, packageName);
        // The early return keeps inflate from being called with id 0, which would fail with
        // Resources.NotFoundException.
        if (layoutId == 0) {
            return null;
        }
        // A null root inflates without a parent, so the root's layout_ attributes have nothing to
        // resolve against, and the view comes back detached for the caller to attach.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    // ===========================================================
    // Id
    // ===========================================================
    public static int getId(final Activity activity, final String idName) {
        // Finds an id declared with @+id/ or in an ids resource; idName "title" gives R.id.title,
        // and an unknown name gives 0.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(idName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_ID;

        return resources.getIdentifier(idName, defType, packageName);
    }

    // ===========================================================
    // String
    // ===========================================================
    public static String getString(final Activity activity, final String stringName) throws Resources.NotFoundException {
        // Unlike getStringId, this returns the text itself, resolved for the current configuration
        // such as the locale, and returns null where the id helpers return 0.
        if (activity == null) {
            return null;
        }
        if (TextUtils.isEmpty(stringName)) {
            return null;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_STRING;
        int resourceId = resources.getIdentifier(stringName, defType, packageName);
        // Checking for 0 first keeps resources.getString from being called with an id that would
        // raise the declared NotFoundException.
        if (resourceId == 0) {
            return null;
        }
        // Format placeholders such as %1$s are returned unexpanded. For formatted text, pass the
        // id from getStringId to Resources.getString(id, args).
        return resources.getString(resourceId);
    }

    /**
     * Returns only the id; a Resources getString or a TextView setText(int) turns it into text.
     */
    public static int getStringId(final Activity activity, final String stringName) {
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(stringName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_STRING;

        return resources.getIdentifier(stringName, defType, packageName);
    }

    // ===========================================================
    // Drawable
    // ===========================================================
    public static int getDrawableId(final Context context, final String drawableName) {
        // This is the only type helper here that takes a plain Context, so it also works from a
        // Service or Application; the package searched is that context's.
        if (context == null) {
            return 0;
        }
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_DRAWABLE;

        return resources.getIdentifier(drawableName, defType, packageName);
    }

    // ===========================================================
    // Style
    // ===========================================================
    public static int getStyleId(final Activity activity, final String styleName) {
        // Returns a style id by name, for example one to hand to setTheme, or 0 when no style of
        // that name exists.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(styleName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_STYLE;

        return resources.getIdentifier(styleName, defType, packageName);
    }

    // ===========================================================
    // Color
    // ===========================================================
    public static int getColorId(final Activity activity, final String colorName) {
        // Returns the resource id, not the ARGB color value; resolve it with a color getter on
        // Resources before drawing with it.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(colorName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_COLOR;

        return resources.getIdentifier(colorName, defType, packageName);
    }

    // ===========================================================
    // Array
    // ===========================================================
    public static int getArrayId(final Activity activity, final String arrayName) {
        // string-array, integer-array and plain array resources all compile into R.array, so this
        // one type string finds any of them.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(arrayName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_ARRAY;

        return resources.getIdentifier(arrayName, defType, packageName);
    }

    // ===========================================================
    // Anim
    // ===========================================================
    public static int getAnimId(final Activity activity, final String animName) {
        // Searches only the anim type; resources under the animator type are not found and give 0.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(animName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_ANIM;

        return resources.getIdentifier(animName, defType, packageName);
    }

    // ===========================================================
    // Attr
    // ===========================================================
    public static int getAttrId(final Activity activity, final String attrName) {
        // Returns the attribute's id, not its value; reading the value needs a theme lookup such
        // as Theme.resolveAttribute.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(attrName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_ATTR;

        return resources.getIdentifier(attrName, defType, packageName);
    }

    // ===========================================================
    // Dimen
    // ===========================================================
    public static int getDimenId(final Activity activity, final String dimenName) {
        // Returns the id; the size itself comes from Resources.getDimensionPixelSize or a similar
        // getter.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(dimenName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_DIMEN;

        return resources.getIdentifier(dimenName, defType, packageName);
    }

    // ===========================================================
    // Bool
    // ===========================================================
    public static int getBoolId(final Activity activity, final String boolName) {
        // Returns the id of a bool resource; read the value with Resources.getBoolean.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(boolName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_BOOL;

        return resources.getIdentifier(boolName, defType, packageName);
    }

    // ===========================================================
    // Integer
    // ===========================================================
    public static int getIntegerId(final Activity activity, final String integerName) {
        // Returns the id of an integer resource; read the value with Resources.getInteger.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(integerName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_INTEGER;

        return resources.getIdentifier(integerName, defType, packageName);
    }

    // ===========================================================
    // Menu
    // ===========================================================
    public static int getMenuId(final Activity activity, final String menuName) {
        // The id can be passed to MenuInflater.inflate, for example from onCreateOptionsMenu.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(menuName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_MENU;

        return resources.getIdentifier(menuName, defType, packageName);
    }

    // ===========================================================
    // Raw
    // ===========================================================
    public static int getRawId(final Activity activity, final String rawName) {
        // A raw file is looked up by its resource name, which is the file name without extension.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(rawName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_RAW;

        return resources.getIdentifier(rawName, defType, packageName);
    }

    // ===========================================================
    // Mipmap
    // ===========================================================
    public static int getMipmapId(final Activity activity, final String mipmapName) {
        // Icons placed under mipmap are not found by getDrawableId, which searches only the
        // drawable type, so they need this helper.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(mipmapName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_MIPMAP;

        return resources.getIdentifier(mipmapName, defType, packageName);
    }

    // ===========================================================
    // Styleable
    // ===========================================================
    public static int getStyleableId(final Activity activity, final String styleableName) {
        // Same checks and lookup with the styleable type string; the result is 0 when
        // getIdentifier finds no match.
        if (activity == null) {
            return 0;
        }
        if (TextUtils.isEmpty(styleableName)) {
            return 0;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        String defType = DEFAULT_RESOURCE_TYPE_STYLEABLE;

        return resources.getIdentifier(styleableName, defType, packageName);
    }
}
