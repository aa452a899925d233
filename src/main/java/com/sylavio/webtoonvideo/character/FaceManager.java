/*
 * Loads one character's face parts from the app assets into bitmap slots and composites them into
 * a single rotated face bitmap for each frame. The create methods read the current character from
 * WTSettings.sCharacter, load files named after its id, and record its offsets and flags.
 * createSkinBuffer must run first, because it picks the asset folder the other loaders read from
 * and loads the skin and ears that createHairBuffer inspects. getSelectedFaceBuffer draws a
 * layered head with hair, while getSelectedAnimalFaceBuffer draws a body and steps eye and mouth
 * transition frames, one per call, using state kept in fields. Each remove method recycles its
 * bitmaps and nulls their slots.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.sylavio.webtoonvideo.CGRect;
import com.sylavio.webtoonvideo.CGSize;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every array slot is null until a create method loads it, and both compose methods read a null
 * slot as a missing part, usually falling back to slot 0 of the same array.
 */
public class FaceManager {

    /**
     * Slot 0 holds <id>_skin.png (minus its top rows when a forehead is cut from it), slot 1 the
     * _happy_ variant and slot 2 the _angry_ variant. Nose, hair, beard, mustache and animal hair
     * use the same 0/1/2 emotion layout.
     */
    private Bitmap skinUIImage[];
    /**
     * Left and right halves of <id>_eyes_01 and _eyes_02, indexed by eye state 0 or 1. The happy
     * and angry pairs below are split the same way from their own files.
     */
    private Bitmap eyeLeftUIImage[];
    private Bitmap eyeRightUIImage[];
    private Bitmap eyeHappyLeftUIImage[];
    private Bitmap eyeHappyRightUIImage[];
    private Bitmap eyeAngryLeftUIImage[];
    private Bitmap eyeAngryRightUIImage[];
    /**
     * Indexed by mouth state 0 or 1, loaded from <id>_mouth_01 and _mouth_02. The next two arrays
     * hold the happy and angry variants with the same indices.
     */
    private Bitmap mouthUIImage[];
    private Bitmap mouthHappyUIImage[];
    private Bitmap mouthAngryUIImage[];
    private Bitmap noseUIImage[];
    private Bitmap hairUIImage[];
    private Bitmap beardUIImage[];
    private Bitmap mustacheUIImage[];
    /**
     * Transition frames, at most five per set, loaded in file order until the first missing file.
     * The matching Num counters hold how many consecutive frames loaded and bound the indices that
     * getSelectedAnimalFaceBuffer reads.
     */
    private Bitmap mouthChangeImage[];
    private Bitmap eyesLeftChangeImage[];
    private Bitmap eyesRightChangeImage[];
    /**
     * The frame counters go back to 0 only in the remove methods. Each create method calls its
     * remove method first, so a reload counts from 0 and does not add to an old count.
     */
    int mouthChangeNum = 0;
    int eyesChangeNum = 0;

    private Bitmap mouthHappyChangeImage[];
    private Bitmap eyesLeftHappyChangeImage[];
    private Bitmap eyesRightHappyChangeImage[];
    int mouthHappyChangeNum = 0;
    int eyesHappyChangeNum = 0;

    private Bitmap mouthAngryChangeImage[];
    private Bitmap eyesLeftAngryChangeImage[];
    private Bitmap eyesRightAngryChangeImage[];
    int mouthAngryChangeNum = 0;
    int eyesAngryChangeNum = 0;

    /**
     * Extra vertical padding above and below the face canvas. getSelectedFaceBuffer recomputes it
     * only when mouthNum is 0 and otherwise reuses the stored value; removeHairBuffer resets it to
     * 0.
     */
    int faceWidthHeightGap = 0;

    private Bitmap animalHairImage[];

    /**
     * Transition state kept between calls of getSelectedAnimalFaceBuffer: the current frame index,
     * the target state, the last requested state, whether a transition is running, and which
     * emotion set (0 plain, 1 happy, 2 angry) supplies the frames.
     */
    int    eyeChangingIndex = 0;
    int    mouthChangingIndex = 0;
    int    eyeChangeStateNum = 0;
    int    mouthChangeStateNum = 0;
    int    oldEyeNum = 0;
    int    oldMouthNum = 0;
    boolean    isChangingEyes = false;
    boolean    isChangingMouth = false;
    int     currentEmotionEye = 0;
    int     currentEmotionMouth = 0;

    /**
     * Set to 0 x 0 in the constructor and returned by getFaceUIImageSize; nothing in this class
     * assigns it again.
     */
    private CGSize faceUIImageSize;

    /**
     * Drawn above the skin. It is loaded from <id>_forehead.png or, for a person character without
     * that file, cut from the top of the skin image.
     */
    private Bitmap foreheadSkinUIImage;
    private Bitmap earsUIImage;
    private Bitmap faceDecoUIImage;
    private Bitmap eyeBrowUIImage;


    /**
     * True when no separate ear image existed at the moment createHairBuffer ran.
     */
    private boolean isEarInHairImage;
    private float faceResizeWidthRatio = 1.1f;

    /**
     * Each flag becomes true when the character's is_person value is non-empty and not "Y". Each
     * create method sets only its own flag, and the compose methods read the flags to choose
     * between person and animal placement.
     */
    private boolean isAnimalSkin;
    private boolean isAnimalNose;
    private boolean isAnimalEye;
    private boolean isAnimalMouth;

    /**
     * Width in pixels of the unscaled slot-0 skin, recorded by createSkinBuffer after any forehead
     * crop.
     */
    int skinSize;
    /**
     * Width of the skin in the highest emotion slot whose hair and skin both loaded, set by
     * createHairBuffer.
     */
    int hairSkinSize;

    int earSkinSize;

    /**
     * Passed as the filter argument of Bitmap.createScaledBitmap, so the perspective halves are
     * resized with bilinear filtering.
     */
    private boolean bitmapScaleFlag = true;
    /**
     * Shared by every drawBitmap call in this class. The constructor turns on antialiasing, bitmap
     * filtering and dithering.
     */
    Paint    paint = new Paint();
    Paint    paintHead = new Paint();

    /**
     * Gate for both compose methods, which return null while it is false. Each create method
     * clears it first, and only the eye, nose, mouth and hair loaders set it true after loading
     * without running out of memory.
     */
    private boolean  isUsingFaceUIImage;
    /**
     * isFixBottom changes skin height, mouth height and the animal rotation step. isFixRotate
     * skips the touch-driven perspective stretch in both compose methods.
     */
    private boolean  isFixBottom;
    private boolean  isFixRotate;

    /**
     * Asset folder used by every loader. createSkinBuffer switches it between the free and paid
     * folders, and later create calls read from whichever folder it chose.
     */
    String assetFoldName = "characterset";
    /**
     * Fetched lazily from the context on the first asset load and reused afterwards.
     */
    AssetManager assetManager = null;

    /**
     * Reference face width and height in pixels; part sizes are multiplied by maxFaceInfo /
     * originalSize. A 300-px-wide face gives scaledWidth 2.0, so a 40-px nose is drawn 80 px wide.
     */
    private int originalSize = 150;
    /**
     * Per-character vertical shifts in unscaled pixels, copied from the character's eye, nose and
     * mouth locations and multiplied by scaledWidth when drawing.
     */
    private int eyesOffset;
    private int noseOffset;
    private int mouthOffset;

    Context context;

    /**
     * Opens <fold>/<fileName> from the app assets and decodes it into a bitmap. A missing file
     * raises IOException and a large one may raise OutOfMemoryError; both are caught and give
     * null, which every loader stores as an absent part. BitmapFactory.decodeStream also returns
     * null for data it cannot decode.
     */
    public Bitmap getAssetsBitmap(String fold, String fileName) {
        Bitmap bitmapImage = null;
        String path = fold + "/" + fileName;

        try {
            if(assetManager == null)
                assetManager = context.getAssets();

            InputStream inputStream = assetManager.open(path);
            bitmapImage = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }

        return bitmapImage;
    }

    /**
     * Allocates each slot array with a fixed size (two eye or mouth states, three emotion slots,
     * five transition frames) and configures the shared paint. Nothing is loaded here; the create
     * methods fill the slots later.
     */
    public FaceManager(Context context) {
        skinUIImage = new Bitmap[3];
        eyeLeftUIImage = new Bitmap[2];
        eyeRightUIImage = new Bitmap[2];

        eyeHappyLeftUIImage = new Bitmap[2];
        eyeHappyRightUIImage = new Bitmap[2];
        eyeAngryLeftUIImage = new Bitmap[2];
        eyeAngryRightUIImage = new Bitmap[2];

        mouthUIImage = new Bitmap[2];
        mouthHappyUIImage = new Bitmap[2];
        mouthAngryUIImage = new Bitmap[2];

        noseUIImage = new Bitmap[3];
        hairUIImage = new Bitmap[3];
        beardUIImage = new Bitmap[3];
        mustacheUIImage = new Bitmap[3];
        mouthChangeImage = new Bitmap[5];
        eyesLeftChangeImage = new Bitmap[5];
        eyesRightChangeImage = new Bitmap[5];

        mouthHappyChangeImage = new Bitmap[5];
        eyesLeftHappyChangeImage = new Bitmap[5];
        eyesRightHappyChangeImage = new Bitmap[5];

        mouthAngryChangeImage = new Bitmap[5];
        eyesLeftAngryChangeImage = new Bitmap[5];
        eyesRightAngryChangeImage = new Bitmap[5];

        animalHairImage = new Bitmap[3];

        faceUIImageSize = new CGSize(0, 0);

        isEarInHairImage = false;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paintHead.setAlpha(255);

        isUsingFaceUIImage = false;
        isFixBottom = false;
        isFixRotate = false;

        eyesOffset = 0;
        noseOffset = 0;
        mouthOffset = 0;

        this.context = context;

        for (int i = 0; i < 2; ++i) {
            eyeLeftUIImage[i] = null;
            eyeRightUIImage[i] = null;
            eyeHappyLeftUIImage[i] = null;
            eyeHappyRightUIImage[i] = null;
            eyeAngryLeftUIImage[i] = null;
            eyeAngryRightUIImage[i] = null;
            mouthUIImage[i] = null;
            mouthHappyUIImage[i] = null;
            mouthAngryUIImage[i] = null;
        }

        for (int i = 0; i < 3; ++i) {
            skinUIImage[i] = null;
            noseUIImage[i] = null;
            hairUIImage[i] = null;
            beardUIImage[i] = null;
            mustacheUIImage[i] = null;
        }

        for (int i = 0; i < 5; ++i) {
            mouthChangeImage[i] = null;
            eyesLeftChangeImage[i] = null;
            eyesRightChangeImage[i] = null;

            mouthHappyChangeImage[i] = null;
            eyesLeftHappyChangeImage[i] = null;
            eyesRightHappyChangeImage[i] = null;

            mouthAngryChangeImage[i] = null;
            eyesLeftAngryChangeImage[i] = null;
            eyesRightAngryChangeImage[i] = null;
        }

        foreheadSkinUIImage = null;
        earsUIImage = null;
        faceDecoUIImage = null;
        eyeBrowUIImage = null;

        isAnimalSkin = false;
        isAnimalNose = false;
        isAnimalEye = false;
        isAnimalMouth = false;
    }

    /**
     * Loads skin, forehead, beard, mustache, ear and deco images for the current character and
     * copies its offsets and fix flags. On OutOfMemoryError it releases every skin-group bitmap,
     * so the slots end up null rather than half-filled.
     */
    public void createSkinBuffer(){

        try {
            // Cleared and never set back in this method, so both compose methods return null until
            // a later eye, nose, mouth or hair load finishes.
            isUsingFaceUIImage = false;
            // The previous character's skin-group bitmaps are recycled before the new ones load,
            // so repeated calls replace rather than stack bitmaps.
            removeSkinBuffer();

            if (WTSettings.sCharacter == null)
                return ;

            // skin
            String tempStr = WTSettings.sCharacter.getIs_person();
            // is_person "Y" marks a person and any other non-empty value marks an animal. An empty
            // or null value leaves isAnimalSkin as it was.
            if (!TextUtils.isEmpty(tempStr)) {
                if (tempStr.equals("Y")) isAnimalSkin = false;
                else isAnimalSkin = true;
            }

            String fileName = null;

            String character_id = WTSettings.sCharacter.getCharacter_id();
            if (character_id == null) return;

            // The price string must parse as an integer, since Integer.parseInt throws
            // NumberFormatException otherwise. A price above 0 selects characterset_paid and
            // anything else selects characterset.
            int price = Integer.parseInt(WTSettings.sCharacter.getPrice());

            if (price>0) assetFoldName = "characterset_paid";
            else        assetFoldName = "characterset";

            eyesOffset = WTSettings.sCharacter.getEye_loc();
            noseOffset = WTSettings.sCharacter.getNose_loc();
            mouthOffset = WTSettings.sCharacter.getMouth_loc();

            // Only the exact string "Y" turns a fix flag on; null or any other value turns it off.
            tempStr = WTSettings.sCharacter.getIs_fix_bottom();
            if (tempStr!=null && tempStr.equals("Y")) isFixBottom = true;
            else isFixBottom = false;

            tempStr = WTSettings.sCharacter.getIs_fix_rotate();
            if (tempStr!=null && tempStr.equals("Y")) isFixRotate = true;
            else isFixRotate = false;

            if (character_id == null) return;
            fileName = character_id + "_forehead.png";
            foreheadSkinUIImage = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_skin.png";
            skinUIImage[0] = getAssetsBitmap(assetFoldName, fileName);

            if (skinUIImage[0] != null) {
                // For a person with no forehead file, the top originalSize + 50 = 200 rows of the
                // skin become the forehead and the skin keeps the rows from 150 down, so rows 150
                // to 199 are in both. A 150 x 400 skin gives a 150 x 200 forehead and a 150 x 250
                // skin. Bitmap.createBitmap throws IllegalArgumentException if the skin is under
                // 200 px tall.
                if (foreheadSkinUIImage == null && !isAnimalSkin) {
                    foreheadSkinUIImage = Bitmap.createBitmap(skinUIImage[0], 0, 0, skinUIImage[0].getWidth(), originalSize+50);
                    skinUIImage[0] = Bitmap.createBitmap(skinUIImage[0], 0, originalSize, skinUIImage[0].getWidth(), skinUIImage[0].getHeight() - originalSize);
                }

                skinSize = skinUIImage[0].getWidth();
            }

            // Happy and angry skins are optional; a null slot falls back to slot 0 when composing.
            fileName = character_id + "_happy_skin.png";
            skinUIImage[1] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_angry_skin.png";
            skinUIImage[2] = getAssetsBitmap(assetFoldName, fileName);

            // beard
            fileName = character_id + "_beard.png";
            // Beard slots follow the emotion layout. A loaded beard makes getSelectedFaceBuffer
            // build an extra canvas around the head.
            beardUIImage[0] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_happy_beard.png";
            beardUIImage[1] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_angry_beard.png";
            beardUIImage[2] = getAssetsBitmap(assetFoldName, fileName);

            // mustache
            fileName = character_id + "_mustache.png";
            mustacheUIImage[0] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_happy_mustache.png";
            mustacheUIImage[1] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_angry_mustache.png";
            mustacheUIImage[2] = getAssetsBitmap(assetFoldName, fileName);

            // ears
            fileName = character_id + "_ears.png";
            // Whether this loads decides createHairBuffer's isEarInHairImage and whether
            // getSelectedFaceBuffer widens the skin canvas for ears.
            earsUIImage = getAssetsBitmap(assetFoldName, fileName);

            // deco
            fileName = character_id + "_deco.png";
            // Drawn by both compose methods: over the head canvas before the hair, or stretched
            // over the whole animal body.
            faceDecoUIImage = getAssetsBitmap(assetFoldName, fileName);
        }catch (OutOfMemoryError e) {
            removeSkinBuffer();
        }
    }

    /**
     * Loads the still eyes and transition frames for each emotion and splits every file into a
     * left and a right bitmap. WTSettings.sCharacter must be non-null here, and assetFoldName
     * should already be set by createSkinBuffer. On OutOfMemoryError all eye bitmaps are released.
     */
    public void createEyeBuffer(){
        try {
            isUsingFaceUIImage = false;
            removeEyeBuffer();

            String character_id = WTSettings.sCharacter.getCharacter_id();
            if (character_id == null) return;

            String tempStr = WTSettings.sCharacter.getIs_person();
            if (!TextUtils.isEmpty(tempStr)) {
                if (tempStr.equals("Y")) isAnimalEye = false;
                else isAnimalEye = true;
            }

            String fileName = null;
            // State files _eyes_01 and _eyes_02 go to index 0 and 1. A missing file leaves its
            // slot null without ending the loop.
            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_eyes_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    // Each source holds both eyes side by side: the left half becomes the left eye
                    // and the right half the right eye. With an odd width such as 101, both halves
                    // are 50 px wide and the last column is not copied.
                    eyeLeftUIImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyeRightUIImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    // The full source is recycled once both halves have been copied out of it.
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
            }

            // Frames must be numbered from _01 without gaps: the loop stops at the first missing
            // file, so files 01, 02 and 04 give eyesChangeNum 2 and frame 04 is never loaded.
            for (int i = 0; i < 5; ++i) {
                fileName = character_id + "_eyes_change_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    eyesLeftChangeImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyesRightChangeImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    // Counts up from 0 because removeEyeBuffer, called at the top, reset the
                    // counter.
                    eyesChangeNum++;
                    tempBitmap.recycle();
                    tempBitmap = null;
                } else {
                    break;
                }
            }

            // Happy still eyes are split the same way; a missing state leaves that slot null, and
            // the compose methods then fall back to the plain pair.
            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_happy_eyes_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    eyeHappyLeftUIImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyeHappyRightUIImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
            }

            for (int i = 0; i < 5; ++i) {
                // Happy transition frames use the _eyes_happy_change_ prefix, while the happy
                // still eyes above use _happy_eyes_.
                fileName = character_id + "_eyes_happy_change_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    eyesLeftHappyChangeImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyesRightHappyChangeImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyesHappyChangeNum++;
                    tempBitmap.recycle();
                    tempBitmap = null;
                } else {
                    break;
                }
            }

            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_angry_eyes_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    eyeAngryLeftUIImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyeAngryRightUIImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
            }

            for (int i = 0; i < 5; ++i) {
                // Angry frames follow the same rule: consecutive from _01, counted in
                // eyesAngryChangeNum.
                fileName = character_id + "_eyes_angry_change_0" + (i + 1) + ".png";
                Bitmap tempBitmap = getAssetsBitmap(assetFoldName, fileName);
                if (tempBitmap != null) {
                    eyesLeftAngryChangeImage[i] = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyesRightAngryChangeImage[i] = Bitmap.createBitmap(tempBitmap, tempBitmap.getWidth() / 2, 0, tempBitmap.getWidth() / 2, tempBitmap.getHeight());
                    eyesAngryChangeNum++;
                    tempBitmap.recycle();
                    tempBitmap = null;
                } else {
                    break;
                }
            }

            // The eyebrow is optional and is drawn only by getSelectedFaceBuffer.
            fileName = character_id + "_eyebrow.png";
            eyeBrowUIImage = getAssetsBitmap(assetFoldName, fileName);

            // Reached only when none of the loads above threw OutOfMemoryError.
            isUsingFaceUIImage = true;
        }catch (OutOfMemoryError e) {
            removeEyeBuffer();
        }
    }

    /**
     * Loads the plain, happy and angry nose into emotion slots 0 to 2. Missing files leave null
     * slots that fall back to slot 0 when composing.
     */
    public void createNoseBuffer() {
        try {
            isUsingFaceUIImage = false;
            removeNoseBuffer();

            String tempStr = WTSettings.sCharacter.getIs_person();
            if (!TextUtils.isEmpty(tempStr)) {
                if (tempStr.equals("Y")) isAnimalNose = false;
                else isAnimalNose = true;
            }

            String character_id = WTSettings.sCharacter.getCharacter_id();
            if (character_id == null) return;

            String fileName = character_id + "_nose.png";
            noseUIImage[0] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_happy_nose.png";
            noseUIImage[1] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_angry_nose.png";
            noseUIImage[2] = getAssetsBitmap(assetFoldName, fileName);

            isUsingFaceUIImage = true;
        }catch (OutOfMemoryError e) {
            removeNoseBuffer();
        }
    }

    /**
     * Loads two still mouth states and up to five transition frames for each emotion. Still files
     * _mouth_01 and _mouth_02 map to index 0 and 1; frames stop at the first missing file, as for
     * the eyes, and their count goes into mouthChangeNum and its happy and angry peers.
     */
    public void createMouthBuffer() {
        try {
            isUsingFaceUIImage = false;
            removeMouthBuffer();
            String fileName = null;

            String tempStr = WTSettings.sCharacter.getIs_person();
            if (!TextUtils.isEmpty(tempStr)) {
                if (tempStr.equals("Y")) isAnimalMouth = false;
                else isAnimalMouth = true;
            }

            String character_id = WTSettings.sCharacter.getCharacter_id();
            if (character_id == null) return;

            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_mouth_0" + (i + 1) + ".png";
                mouthUIImage[i] = getAssetsBitmap(assetFoldName, fileName);
            }

            // Unlike the still mouths, a missing frame ends this loop, so later frame numbers are
            // never tried.
            for (int i = 0; i < 5; ++i) {
                fileName = character_id + "_mouth_change_0" + (i + 1) + ".png";
                mouthChangeImage[i] = getAssetsBitmap(assetFoldName, fileName);
                if (mouthChangeImage[i] != null) {
                    mouthChangeNum++;
                } else {
                    break;
                }
            }

            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_happy_mouth_0" + (i + 1) + ".png";
                mouthHappyUIImage[i] = getAssetsBitmap(assetFoldName, fileName);
            }

            for (int i = 0; i < 5; ++i) {
                // Happy and angry mouth frames use the _happy_mouth_change_ and
                // _angry_mouth_change_ prefixes, unlike the eye frames, which put the emotion
                // after _eyes_.
                fileName = character_id + "_happy_mouth_change_0" + (i + 1) + ".png";
                mouthHappyChangeImage[i] = getAssetsBitmap(assetFoldName, fileName);
                if (mouthHappyChangeImage[i] != null) {
                    mouthHappyChangeNum++;
                } else {
                    break;
                }
            }

            for (int i = 0; i < 2; ++i) {
                fileName = character_id + "_angry_mouth_0" + (i + 1) + ".png";
                mouthAngryUIImage[i] = getAssetsBitmap(assetFoldName, fileName);
            }

            for (int i = 0; i < 5; ++i) {
                fileName = character_id + "_angry_mouth_change_0" + (i + 1) + ".png";
                mouthAngryChangeImage[i] = getAssetsBitmap(assetFoldName, fileName);
                if (mouthAngryChangeImage[i] != null) {
                    mouthAngryChangeNum++;
                } else {
                    break;
                }
            }

            isUsingFaceUIImage = true;
        }catch (OutOfMemoryError e) {
            removeMouthBuffer();
        }
    }

    /**
     * Loads the hair for each emotion slot and the three animal hair images. It reads earsUIImage
     * and skinUIImage, so createSkinBuffer must run first for isEarInHairImage and hairSkinSize to
     * describe the current character.
     */
    public void createHairBuffer(){
        try {
            isUsingFaceUIImage = false;
            removeHairBuffer();

            // With no ear image loaded, including when createSkinBuffer has not run,
            // isEarInHairImage becomes true.
            if (earsUIImage != null) {
                isEarInHairImage = false;
            } else {
                isEarInHairImage = true;
            }

            String fileName = null;
            String character_id = WTSettings.sCharacter.getCharacter_id();
            if (character_id == null) return;

            fileName = character_id + "_hair.png";
            hairUIImage[0] = getAssetsBitmap(assetFoldName, fileName);

            // Each later slot overwrites hairSkinSize, so it ends as the skin width of the highest
            // slot with both hair and skin. With plain and angry hair and skins, it takes the
            // angry skin width.
            if (hairUIImage[0] != null) {
                if (skinUIImage[0] != null) { hairSkinSize = skinUIImage[0].getWidth(); }
            }

            fileName = character_id + "_happy_hair.png";
            hairUIImage[1] = getAssetsBitmap(assetFoldName, fileName);
            if (hairUIImage[1] != null) {
                if (skinUIImage[1] != null) { hairSkinSize = skinUIImage[1].getWidth(); }
            }

            fileName = character_id + "_angry_hair.png";
            hairUIImage[2] = getAssetsBitmap(assetFoldName, fileName);
            if (hairUIImage[2] != null) {
                if (skinUIImage[2] != null) { hairSkinSize = skinUIImage[2].getWidth(); }
            }

            // Slot 0 is the image that isExistAnimalHairSkin checks.
            fileName = character_id + "_animal_hair_blank.png";
            animalHairImage[0] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_animal_hair_happy.png";
            animalHairImage[1] = getAssetsBitmap(assetFoldName, fileName);

            fileName = character_id + "_animal_hair_angry.png";
            animalHairImage[2] = getAssetsBitmap(assetFoldName, fileName);

            isUsingFaceUIImage = true;
        }catch (OutOfMemoryError e) {
            removeHairBuffer();
        }
    }

    public CGSize getFaceUIImageSize(){
        return this.faceUIImageSize;
    }

    /**
     * Recycles and nulls every still eye, transition frame and the eyebrow, and zeroes the three
     * eye frame counters and oldEyeNum. isChangingEyes and eyeChangingIndex are left unchanged.
     */
    public void removeEyeBuffer() {
        for (int i = 0; i < 2; ++i) {
            if (eyeLeftUIImage[i] != null) {
                eyeLeftUIImage[i].recycle();
                eyeLeftUIImage[i] = null;
            }
            if (eyeRightUIImage[i] != null) {
                eyeRightUIImage[i].recycle();
                eyeRightUIImage[i] = null;
            }
            if (eyeHappyRightUIImage[i] != null) {
                eyeHappyRightUIImage[i].recycle();
                eyeHappyRightUIImage[i] = null;
            }
            if (eyeHappyLeftUIImage[i] != null) {
                eyeHappyLeftUIImage[i].recycle();
                eyeHappyLeftUIImage[i] = null;
            }
            if (eyeAngryRightUIImage[i] != null) {
                eyeAngryRightUIImage[i].recycle();
                eyeAngryRightUIImage[i] = null;
            }
            if (eyeAngryLeftUIImage[i] != null) {
                eyeAngryLeftUIImage[i].recycle();
                eyeAngryLeftUIImage[i] = null;
            }
        }

        // These must return to 0 because createEyeBuffer increments them from their current value.
        eyesChangeNum = 0;
        eyesHappyChangeNum = 0;
        eyesAngryChangeNum = 0;

        // With oldEyeNum back at 0, the next animal frame that asks for eye state 1 starts a
        // transition.
        oldEyeNum = 0;
        for (int i = 0; i < 5; ++i) {
            if (eyesLeftChangeImage[i] != null) {
                eyesLeftChangeImage[i].recycle();
                eyesLeftChangeImage[i] = null;
            }
            if (eyesRightChangeImage[i] != null) {
                eyesRightChangeImage[i].recycle();
                eyesRightChangeImage[i] = null;
            }
            if (eyesLeftHappyChangeImage[i] != null) {
                eyesLeftHappyChangeImage[i].recycle();
                eyesLeftHappyChangeImage[i] = null;
            }
            if (eyesRightHappyChangeImage[i] != null) {
                eyesRightHappyChangeImage[i].recycle();
                eyesRightHappyChangeImage[i] = null;
            }
            if (eyesLeftAngryChangeImage[i] != null) {
                eyesLeftAngryChangeImage[i].recycle();
                eyesLeftAngryChangeImage[i] = null;
            }
            if (eyesRightAngryChangeImage[i] != null) {
                eyesRightAngryChangeImage[i].recycle();
                eyesRightAngryChangeImage[i] = null;
            }
        }

        if (eyeBrowUIImage != null) {
            eyeBrowUIImage.recycle();
            eyeBrowUIImage = null;
        }
    }

    /**
     * Recycles and nulls the three emotion nose slots.
     */
    public void removeNoseBuffer() {
        for (int i = 0; i < 3; ++i) {
            if (noseUIImage[i] != null) {
                noseUIImage[i].recycle();
                noseUIImage[i] = null;
            }
        }
    }

    /**
     * Recycles still mouths and transition frames for every emotion, zeroes their counters and
     * resets oldMouthNum to 0. isChangingMouth and mouthChangingIndex keep their values.
     */
    public void removeMouthBuffer() {
        for (int i = 0; i < 2; ++i) {
            if (mouthUIImage[i] != null) {
                mouthUIImage[i].recycle();
                mouthUIImage[i] = null;
            }
            if (mouthHappyUIImage[i] != null) {
                mouthHappyUIImage[i].recycle();
                mouthHappyUIImage[i] = null;
            }
            if (mouthAngryUIImage[i] != null) {
                mouthAngryUIImage[i].recycle();
                mouthAngryUIImage[i] = null;
            }
        }

        mouthChangeNum = 0;
        mouthHappyChangeNum = 0;
        mouthAngryChangeNum = 0;

        oldMouthNum = 0;
        for (int i = 0; i < 5; ++i) {
            if (mouthChangeImage[i] != null) {
                mouthChangeImage[i].recycle();
                mouthChangeImage[i] = null;
            }
            if (mouthHappyChangeImage[i] != null) {
                mouthHappyChangeImage[i].recycle();
                mouthHappyChangeImage[i] = null;
            }
            if (mouthAngryChangeImage[i] != null) {
                mouthAngryChangeImage[i].recycle();
                mouthAngryChangeImage[i] = null;
            }
        }
    }

    /**
     * Besides recycling hair and animal hair, resets faceWidthHeightGap, so the next face frame
     * uses no padding until a mouth-state-0 frame recomputes it.
     */
    public void removeHairBuffer() {
        faceWidthHeightGap = 0;
        for (int i = 0; i < 3; ++i) {
            if (hairUIImage[i] != null) {
                hairUIImage[i].recycle();
                hairUIImage[i] = null;
            }
            if (animalHairImage[i] != null) {
                animalHairImage[i].recycle();
                animalHairImage[i] = null;
            }
        }
    }

    /**
     * Releases the skin group: skin, beard and mustache slots plus the forehead, ears and deco.
     * Hair, eyes, nose and mouth are left to their own remove methods.
     */
    public void removeSkinBuffer() {
        for (int i = 0; i < 3; ++i) {
            if (skinUIImage[i] != null) {
                skinUIImage[i].recycle();
                skinUIImage[i] = null;
            }
            if (beardUIImage[i] != null) {
                beardUIImage[i].recycle();
                beardUIImage[i] = null;
            }
            if (mustacheUIImage[i] != null) {
                mustacheUIImage[i].recycle();
                mustacheUIImage[i] = null;
            }
        }

        if (foreheadSkinUIImage != null) {
            foreheadSkinUIImage.recycle();
            foreheadSkinUIImage = null;
        }

        if (earsUIImage != null) {
            earsUIImage.recycle();
            earsUIImage = null;
        }

        if (faceDecoUIImage != null) {
            faceDecoUIImage.recycle();
            faceDecoUIImage = null;
        }
    }

    /**
     * Reports which emotions the loaded parts support. Index 0 (plain) is always true; index 1 is
     * true when the happy right eye for state 0, the happy mouth for state 0 or the happy skin
     * loaded, and index 2 is the same test for angry. With only _happy_skin.png loaded the result
     * is {true, true, false}.
     */
    public boolean[] getEmotionValue() {
        boolean[] result = new boolean[3];
        result[0] = true;

        if (eyeHappyRightUIImage[0] == null && mouthHappyUIImage[0] == null && skinUIImage[1] == null) {
            result[1] = false;
        } else {
            result[1] = true;
        }

        if (eyeAngryRightUIImage[0] == null && mouthAngryUIImage[0] == null && skinUIImage[2] == null) {
            result[2] = false;
        } else {
            result[2] = true;
        }

        return result;
    }

    /**
     * Composites one person-style head: scaled skin with ears and forehead, then mouth, mustache,
     * nose, eyebrow and eyes, an optional beard, hair on a padded canvas, a touch-driven
     * perspective stretch and a rotation. It returns a new bitmap held by no field, or null when
     * parts are off, the face rect is empty, skin, left eye, mouth or hair is missing, or memory
     * runs out. emotionNum must be 0 to 2 and the eye and mouth numbers 0 or 1.
     */
    public Bitmap getSelectedFaceBuffer(int leftEyeNum, int rightEyeNum, int noseNum, int mouthNum, CGRect faceRect, float originFaceAngle, CGSize maxFaceInfo, Point touchPoint, double[] adjustLayerInfo, CGSize mouthTransfromInfo, int emotionNum)
    {
        Bitmap resultBitmap;
        Bitmap hairBitmap;
        Bitmap skinBitmap;
        Bitmap foreheadBitmap;
        Bitmap earsBitmap;
        Bitmap noseBitmap = null;
        Bitmap mouthBitmap;
        Bitmap headBitmap;
        Bitmap resultImageBitmap;

        Bitmap beardBitmap;
        Bitmap mustacheBitmap;
        Bitmap leftEyeBitmap = null;
        Bitmap rightEyeBitmap = null;

        float scaledWidth;
        float scaledHeight;
        int skinWidth;
        int skinHeight = 0;

        try {
            if (isUsingFaceUIImage == false) return null;
            if (faceRect.getWidth() == 0 || faceRect.getHeight() == 0) return null;

            // Each part takes its emotion slot and falls back to slot 0 when that slot is empty.
            hairBitmap = hairUIImage[emotionNum];
            if (hairBitmap == null) hairBitmap = hairUIImage[0];

            skinBitmap = skinUIImage[emotionNum];
            if (skinBitmap == null) skinBitmap = skinUIImage[0];

            foreheadBitmap = foreheadSkinUIImage;
            earsBitmap = earsUIImage;

            // An emotionNum matching none of the three constants gives a null mouth here, which
            // the next step replaces with the plain mouth for mouthNum.
            if (emotionNum == WTConstant.EMOTION_BLANK_VALUE)         mouthBitmap = mouthUIImage[mouthNum];
            else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE)    mouthBitmap = mouthHappyUIImage[mouthNum];
            else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE)    mouthBitmap = mouthAngryUIImage[mouthNum];
            else mouthBitmap = null;

            if (mouthBitmap == null) mouthBitmap = mouthUIImage[mouthNum];

            noseBitmap = noseUIImage[emotionNum];
            if (noseBitmap == null) noseBitmap = noseUIImage[0];

            leftEyeBitmap = null;
            rightEyeBitmap = null;

            if (emotionNum == WTConstant.EMOTION_BLANK_VALUE) {
                leftEyeBitmap = eyeLeftUIImage[leftEyeNum];
                rightEyeBitmap = eyeRightUIImage[rightEyeNum];
            } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                leftEyeBitmap = eyeHappyLeftUIImage[leftEyeNum];
                rightEyeBitmap = eyeHappyRightUIImage[rightEyeNum];
            } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                leftEyeBitmap = eyeAngryLeftUIImage[leftEyeNum];
                rightEyeBitmap = eyeAngryRightUIImage[rightEyeNum];
            }

            // Eyes fall back as a pair: if either emotion eye is missing, both come from the plain
            // set, so the left and right eye always share one set.
            if (leftEyeBitmap == null || rightEyeBitmap == null) {
                leftEyeBitmap = eyeLeftUIImage[leftEyeNum];
                rightEyeBitmap = eyeRightUIImage[rightEyeNum];
            }

            beardBitmap = beardUIImage[emotionNum];
            if (beardBitmap == null) beardBitmap = beardUIImage[0];

            mustacheBitmap = mustacheUIImage[emotionNum];
            if (mustacheBitmap == null) mustacheBitmap = mustacheUIImage[0];

            if (skinBitmap == null) return null;

            // The scale factors map the originalSize reference face onto the target size:
            // maxFaceInfo 300 x 360 gives scaledWidth 2.0 and scaledHeight 2.4.
            scaledWidth = (float) maxFaceInfo.getWidth() / originalSize;
            scaledHeight = (float) maxFaceInfo.getHeight() / originalSize;

            skinWidth = (int) (skinBitmap.getWidth() * scaledWidth);
            skinHeight = (int) (skinBitmap.getHeight() * scaledHeight);
            // With isFixBottom the skin keeps its aspect ratio by using the width factor for its
            // height too. In the example, a 150 x 200 skin becomes 300 x 400 instead of 300 x 480.
            if (isFixBottom) skinHeight = (int) (skinBitmap.getHeight() * scaledWidth);

            if (leftEyeBitmap == null || mouthBitmap == null) return null;

            // earLeftPostionGap shifts every centred part right by half the extra width the ears
            // add. With a 200-px ear image, a 150-px skin and scale 2, skinWidth is 300 and the
            // gap is 200 - 150 = 50.
            int earLeftPostionGap = 0;
            int earWidth = skinWidth;

            if (earsBitmap != null)  {
                earWidth = earsBitmap.getWidth();
                earLeftPostionGap = (int) (((earWidth * scaledWidth) / 2) - (skinWidth / 2));
            }

            // With no ear image, earWidth keeps the value skinWidth and this branch only rescales
            // the skin. With ears, the canvas takes the scaled ear width, the ears are drawn first
            // and the skin is centred over them; in the example the canvas is 400 wide and the
            // skin starts at x = 200 - 150 = 50.
            if (earWidth == skinWidth)
            {
                Bitmap tempSkinBitmap = Bitmap.createBitmap(skinWidth, skinHeight, Bitmap.Config.ARGB_8888);
                Canvas tempSkinCanvas = new Canvas(tempSkinBitmap);
                tempSkinCanvas.drawBitmap(skinBitmap, new Rect(0, 0, skinBitmap.getWidth(), skinBitmap.getHeight()), new Rect(0, 0, skinWidth, skinHeight), paint);
                skinBitmap = tempSkinBitmap;
            } else
            {
                int earWidth1 = (int) (earWidth * scaledWidth);
                Bitmap tempSkinBitmap = Bitmap.createBitmap(earWidth1, skinHeight, Bitmap.Config.ARGB_8888);
                Canvas tempSkinCanvas = new Canvas(tempSkinBitmap);
                int skinLeftPosition1 = (int) ((earWidth1 / 2) - (skinBitmap.getWidth() * scaledWidth / 2.0F));
                if (earsBitmap != null) {
                    tempSkinCanvas.drawBitmap(earsBitmap, new Rect(0, 0, earsBitmap.getWidth(), earsBitmap.getHeight()), new Rect(0, 0, (int) (earsBitmap.getWidth() * scaledWidth), (int) (earsBitmap.getHeight() * scaledWidth)), paint);
                } else {
                    return null;
                }
                if (skinBitmap != null) {
                    tempSkinCanvas.drawBitmap(skinBitmap, new Rect(0, 0, skinBitmap.getWidth(), skinBitmap.getHeight()), new Rect(skinLeftPosition1, 0, skinLeftPosition1 + (int) (skinBitmap.getWidth() * scaledWidth), skinHeight), paint);
                } else {
                    return null;
                }
                skinBitmap = tempSkinBitmap;
            }

            // space reserved above the skin for the forehead
            int foreheadOffset = (int) (75.0F * scaledWidth);
            // The forehead is drawn from the top at its own scaled height, centred on skinWidth,
            // and then the skin is drawn from foreheadOffset down over its lower rows. At scale 2
            // the offset is 150, so a 200-px forehead drawn 400 px tall is covered by the skin for
            // 250 px.
            int foreheadBitmapHeight;

            if (foreheadBitmap != null) {
                foreheadBitmapHeight = (int) (foreheadBitmap.getHeight() * scaledWidth);
            } else {
                foreheadBitmapHeight = 0;
            }

            // The head canvas is the skin plus foreheadOffset rows on top. Every later part adds
            // foreheadOffset to its y so that it lines up with the moved skin.
            Bitmap tempSkinBitmap = Bitmap.createBitmap(skinBitmap.getWidth(), skinBitmap.getHeight() + foreheadOffset, Bitmap.Config.ARGB_8888);
            Canvas tempSkinCanvas = new Canvas(tempSkinBitmap);

            Rect foreheadSourceRect = new Rect(0, 0, 0, 0);
            if (foreheadBitmap != null) {
                foreheadSourceRect = new Rect(0, 0, foreheadBitmap.getWidth(), foreheadBitmap.getHeight());
            }
            Rect foreheadDestinationRect = new Rect((tempSkinBitmap.getWidth() / 2) - (skinWidth / 2), 0, (tempSkinBitmap.getWidth() / 2) - (skinWidth / 2) + skinWidth, foreheadBitmapHeight);
            if (foreheadBitmap != null) {
                tempSkinCanvas.drawBitmap(foreheadBitmap, foreheadSourceRect, foreheadDestinationRect, paint);
            }
            tempSkinCanvas.drawBitmap(skinBitmap, new Rect(0, 0, skinBitmap.getWidth(), skinBitmap.getHeight()), new Rect(0, foreheadOffset, skinBitmap.getWidth(), skinBitmap.getHeight() + foreheadOffset), paint);

            // This skinBitmap is the scaled copy made above, not the stored slot, so recycling it
            // leaves the loaded skin intact; drawing continues into headBitmap.
            skinBitmap.recycle();
            skinBitmap = null;

            headBitmap = tempSkinBitmap;
            if (mouthBitmap != null) {
                // A person's mouth width follows mouthTransfromInfo: its width over 60 scales the
                // image, so a width of 90 draws a 40-px mouth 60 px wide. Its height comes
                // straight from mouthTransfromInfo, except for mouth state 0, which uses the image
                // height times scaledWidth; isFixBottom sets the height to that product for every
                // state.
                if (isAnimalMouth == false) {
                    float mouthRatio = (float) mouthTransfromInfo.getWidth() / 60;
                    int mouthWidth = (int) (mouthBitmap.getWidth() * mouthRatio);
                    int mouthHeight = mouthTransfromInfo.getHeight();
                    if (mouthNum == 0) {
                        mouthHeight = (int) (mouthBitmap.getHeight() * scaledWidth);
                    }

                    int mouthDestinationTop = (int) (mouthHeight);
                    if (isFixBottom) mouthDestinationTop = (int) (mouthBitmap.getHeight() * scaledWidth);

                    int mouthX = (skinWidth / 2) - (mouthWidth / 2) + earLeftPostionGap;
                    // The mouth top sits at adjustLayerInfo[2] plus the scaled mouth offset,
                    // raised by a thirtieth of the face rect height and lowered by foreheadOffset.
                    // For example 200 + 10 * 2 - 300 / 30 + 150 gives 360.
                    int mouthY = (int) (adjustLayerInfo[2]) + (int) ((mouthOffset * scaledWidth)) - (int) ((faceRect.getHeight() / 30.0F)) + foreheadOffset;
                    tempSkinCanvas.drawBitmap(mouthBitmap, new Rect(0, 0, mouthBitmap.getWidth(), mouthBitmap.getHeight()), new Rect(mouthX, mouthY, mouthWidth + mouthX, mouthDestinationTop + mouthY), paint);
                } else {
                    // An animal mouth ignores the transform and is drawn at 80 percent of its
                    // scaled size, with its bottom 30 * scaledWidth above the skin's bottom edge.
                    int mouthWidth = (int) (mouthBitmap.getWidth() * scaledWidth * 0.8F);
                    int mouthHeight = (int) (mouthBitmap.getHeight() * scaledHeight * 0.8F);
                    Rect skinMouthRect = new Rect(0, 0, mouthBitmap.getWidth(), mouthBitmap.getHeight());
                    int mouthX = (skinWidth / 2) - (mouthWidth / 2) + earLeftPostionGap;
                    int mouthY = skinHeight - mouthHeight - (int) (30 * scaledWidth) + foreheadOffset;
                    tempSkinCanvas.drawBitmap(mouthBitmap, skinMouthRect, new Rect(mouthX, mouthY, mouthWidth + mouthX, mouthHeight + mouthY), paint);
                }
            }

            // Mustache and nose are drawn only when both the mouth and nose are person-style; the
            // mustache goes first, so the nose covers it. The mustache top sits at
            // adjustLayerInfo[1] plus the scaled nose offset, and the nose bottom sits at that
            // line raised by a thirtieth of the face rect height.
            if (noseBitmap != null && !isAnimalMouth && !isAnimalNose) {
                if (mustacheBitmap != null) {
                    int mustacheX = (int) ((skinWidth / 2) - ((mustacheBitmap.getWidth() * scaledWidth) / 2.0F) + earLeftPostionGap);
                    int mustacheY = (int) adjustLayerInfo[1] + (int) (noseOffset * scaledWidth) + foreheadOffset;
                    tempSkinCanvas.drawBitmap(mustacheBitmap, new Rect(0, 0, mustacheBitmap.getWidth(), mustacheBitmap.getHeight()), new Rect(mustacheX, mustacheY, (int) (mustacheBitmap.getWidth() * scaledWidth) + mustacheX, (int) (mustacheBitmap.getHeight() * scaledWidth) + mustacheY), paint);
                }
                int noseX = (int) ((skinWidth / 2) - ((noseBitmap.getWidth() * scaledWidth) / 2.0F) + earLeftPostionGap);
                int noseY = (int) (adjustLayerInfo[1] - (noseBitmap.getHeight() * scaledWidth)) + (int) (noseOffset * scaledWidth) - (int) ((faceRect.getHeight() / 30.0F)) + foreheadOffset;
                tempSkinCanvas.drawBitmap(noseBitmap, new Rect(0, 0, noseBitmap.getWidth(), noseBitmap.getHeight()), new Rect(noseX, noseY, (int) (noseBitmap.getWidth() * scaledWidth) + noseX, (int) (noseBitmap.getHeight() * scaledWidth) + noseY), paint);
            }

            int eyeBrowGapHeight = 0;
            if (eyeBrowUIImage != null) {
                // Centres the eyebrow inside a band 20 * scaledWidth tall at the top of the skin,
                // with a gap clamped at 0. For example, at scale 2 an 8-px brow gives a 20 / 2 - 8
                // = 12 px gap. eyeBrowGapHeight stays 0 without a brow.
                eyeBrowGapHeight = (int) (20 * scaledWidth) / 2 - (int) ((eyeBrowUIImage.getHeight() * scaledWidth / 2));
                if (eyeBrowGapHeight < 0) eyeBrowGapHeight = 0;
                // The eyebrow is centred horizontally, shifted by the ear gap, with its top just
                // below foreheadOffset.
                int eyeBrowX = (int) ((skinWidth / 2) - ((eyeBrowUIImage.getWidth() * scaledWidth) / 2.0F) + earLeftPostionGap);
                int eyeBrowY = foreheadOffset + eyeBrowGapHeight;
                tempSkinCanvas.drawBitmap(eyeBrowUIImage, new Rect(0, 0, eyeBrowUIImage.getWidth(), eyeBrowUIImage.getHeight()), new Rect(eyeBrowX, eyeBrowY, (int) (eyeBrowUIImage.getWidth() * scaledWidth) + eyeBrowX, (int) (eyeBrowUIImage.getHeight() * scaledWidth) + eyeBrowY), paint);
            }

            if (leftEyeBitmap != null && rightEyeBitmap != null) {
                // eyeTop centres the eyes on adjustLayerInfo[0]: it adds half of 5 * scaledWidth
                // and subtracts half the scaled eye height. With 100, scale 2 and a 15-px eye,
                // that is 100 + 5 - 15 = 90.
                int eyeTop = (int) adjustLayerInfo[0] + (int) ((int) (5 * scaledWidth) / 2 - leftEyeBitmap.getHeight() * scaledWidth / 2.0F);
                if (isAnimalEye == false) {
                    // A person's left eye ends at the skin centre and the right eye starts there,
                    // each drawn at its own size times scaledWidth, lowered by the scaled eye
                    // offset.
                    int leftEyeX = (int) ((skinWidth / 2) - (leftEyeBitmap.getWidth() * scaledWidth) + earLeftPostionGap);
                    int eyeY = (int) (eyesOffset * scaledWidth) + eyeTop + foreheadOffset;
                    tempSkinCanvas.drawBitmap(leftEyeBitmap, new Rect(0, 0, leftEyeBitmap.getWidth(), leftEyeBitmap.getHeight()), new Rect(leftEyeX, eyeY, (int) (leftEyeBitmap.getWidth() * scaledWidth) + leftEyeX, (int) (leftEyeBitmap.getHeight() * scaledWidth) + eyeY), paint);
                    int rightEyeX = leftEyeX + (int) (leftEyeBitmap.getWidth() * scaledWidth);
                    tempSkinCanvas.drawBitmap(rightEyeBitmap, new Rect(0, 0, rightEyeBitmap.getWidth(), rightEyeBitmap.getHeight()), new Rect(rightEyeX, eyeY, (int) (rightEyeBitmap.getWidth() * scaledWidth) + rightEyeX, (int) (rightEyeBitmap.getHeight() * scaledWidth) + eyeY), paint);
                } else {
                    int tempRightEyeWidth = (int) (rightEyeBitmap.getWidth() * scaledWidth);
                    int tempRightEyeHeight = (int) (rightEyeBitmap.getHeight() * scaledWidth);
                    float halfSkinWidth = skinWidth / 2.0F;

                    int eyeWidth;
                    // Animal eyes are capped at 80 percent of half the skin width, keeping their
                    // aspect ratio. With skinWidth 300 the cap is 120; an 80 x 100 eye at scale 2
                    // is 160 wide, so it becomes 300 / 2 * 0.8 = 120 wide and 120 * 200 / 160 =
                    // 150 tall.
                    if (tempRightEyeWidth > (int) (halfSkinWidth * 0.8F)) {
                        eyeWidth = (int) (maxFaceInfo.getWidth() / 2.0F * 0.8F);
                        tempRightEyeHeight = (int) (maxFaceInfo.getWidth() / 2.0F * 0.8F * ((float) tempRightEyeHeight / tempRightEyeWidth));
                    } else {
                        eyeWidth = tempRightEyeWidth;
                    }

                    // top1 puts the eye bottom at adjustLayerInfo[0] plus half the eye width: in
                    // the example 100 - 150 + 60 = 10 before foreheadOffset. Both eyes use the
                    // right eye's size and meet at the skin centre.
                    int top1 = (int) adjustLayerInfo[0] - tempRightEyeHeight + (int) (eyeWidth / 2.0F);
                    int left1 = (int) halfSkinWidth - eyeWidth + earLeftPostionGap;
                    int leftTop = top1 + foreheadOffset;
                    int right1 = left1 + eyeWidth;
                    tempSkinCanvas.drawBitmap(leftEyeBitmap, new Rect(0, 0, leftEyeBitmap.getWidth(), leftEyeBitmap.getHeight()), new Rect(left1, leftTop, right1, leftTop + tempRightEyeHeight), paint);

                    int rightTop = top1 + foreheadOffset;
                    tempSkinCanvas.drawBitmap(rightEyeBitmap, new Rect(0, 0, rightEyeBitmap.getWidth(), rightEyeBitmap.getHeight()), new Rect(right1, rightTop, eyeWidth + right1, tempRightEyeHeight + rightTop), paint);
                }
            }

            resultImageBitmap = null;

            // A beard gets a new canvas as wide as the wider of head and scaled beard and as tall
            // as the beard scaled by scaledHeight plus foreheadOffset. The head is centred at the
            // top and the beard is centred from foreheadOffset down, drawn over the head.
            if (beardBitmap != null) {
                int checkWidth1;

                if (headBitmap.getWidth() > beardBitmap.getWidth() * scaledWidth)
                    checkWidth1 = headBitmap.getWidth();
                else
                    checkWidth1 = (int) (beardBitmap.getWidth() * scaledWidth);

                resultImageBitmap = Bitmap.createBitmap(checkWidth1, (int) (beardBitmap.getHeight() * scaledHeight) + foreheadOffset, Bitmap.Config.ARGB_8888);
                Canvas resultImageCanvas = new Canvas(resultImageBitmap);

                int headX = (checkWidth1 - headBitmap.getWidth()) / 2;
                resultImageCanvas.drawBitmap(headBitmap, new Rect(0, 0, headBitmap.getWidth(), headBitmap.getHeight()), new Rect(headX, 0, headBitmap.getWidth() + headX, headBitmap.getHeight()), paint);
                int beardX = (checkWidth1 - (int) (beardBitmap.getWidth() * scaledWidth)) / 2;
                resultImageCanvas.drawBitmap(beardBitmap, new Rect(0, 0, beardBitmap.getWidth(), beardBitmap.getHeight()), new Rect(beardX, foreheadOffset, (int) (beardBitmap.getWidth() * scaledWidth) + beardX, (int) (beardBitmap.getHeight() * scaledHeight) + foreheadOffset), paint);
            }

            // headBitmap is released only when the beard canvas has replaced it; otherwise it
            // becomes resultImageBitmap itself.
            if (resultImageBitmap != null){
                headBitmap.recycle();
                headBitmap = null;
            }
            else
            {
                resultImageBitmap = headBitmap;
            }

            int hairWidth = 0;
            int hairHeight = 0;

            // Hair is scaled by the width factor in both directions, keeping its aspect ratio.
            if (hairBitmap != null)
            {
                hairWidth = (int) (hairBitmap.getWidth() * scaledWidth);
                hairHeight = (int)(hairBitmap.getHeight() * scaledWidth);
            }

            if (mouthNum == 0)
            {
                // Updated only for mouth state 0; frames with other states reuse the value stored
                // by the last state-0 frame, or 0 after removeHairBuffer. With scaledHeight 2.4
                // and scaledWidth 2 the gap is 180 - 150 = 30.
                faceWidthHeightGap = (int) (scaledHeight * 150.0F / 2.0F) - (int) (scaledWidth * 150.0F / 2.0F);
            }

            int resultWidth = hairWidth;
            // The canvas is as wide as the wider of the hair and the head.
            if (hairWidth < resultImageBitmap.getWidth()) resultWidth = resultImageBitmap.getWidth();

            int halfFaceWidth = (int) (scaledWidth * 150.0F / 2.0F);
            // Canvas height is twice the height-width difference plus the hair height plus twice
            // the gap: 30 * 2 + 400 + 30 * 2 = 520 for a 200-px hair at scale 2. The face top is
            // hairHeight / 2 - halfFaceWidth - foreheadOffset = 200 - 150 - 150 = -100, moved down
            // by the gap to -70, so the top of the forehead band may lie above the canvas.
            int resultImageTop = hairHeight / 2 - halfFaceWidth - foreheadOffset;
            resultBitmap = Bitmap.createBitmap(resultWidth, ((int) (scaledHeight * 150.0F / 2.0F) - halfFaceWidth) * 2 + hairHeight + faceWidthHeightGap * 2, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);

            int resultImageX = (resultWidth / 2) - (resultImageBitmap.getWidth() / 2);
            int resultImageY = faceWidthHeightGap + resultImageTop;
            resultCanvas.drawBitmap(resultImageBitmap, new Rect(0, 0, resultImageBitmap.getWidth(), resultImageBitmap.getHeight()), new Rect(resultImageX, resultImageY, resultImageX + resultImageBitmap.getWidth(), resultImageY + resultImageBitmap.getHeight()), paint);


            // The deco is centred horizontally at the face top and drawn before the hair, so the
            // hair covers it where they overlap.
            if (faceDecoUIImage != null)
            {
                 int width2 = (int) (faceDecoUIImage.getWidth() * scaledWidth);
                 int height2 = (int) (faceDecoUIImage.getHeight() * scaledWidth);

                 int x3 = (resultWidth / 2) - (width2 / 2);
                 int y3 = resultImageTop;

                 Rect sourceDecoRect = new Rect(0, 0, width2, height2);
                 Rect destinationDecoRect = new Rect(x3, y3, width2 + x3, height2 + y3);
                 resultCanvas.drawBitmap(faceDecoUIImage, sourceDecoRect, destinationDecoRect, paint);
            }

            int newHairX;
            int newHairY;

            newHairX = (resultWidth / 2) - (hairWidth / 2);
            newHairY = faceWidthHeightGap;

            // Hair is required: without it both canvases are recycled and the method returns null.
            if (hairBitmap != null){
                resultCanvas.drawBitmap(hairBitmap, new Rect(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight()), new Rect(newHairX, newHairY, newHairX + hairWidth, newHairY + hairHeight), paint);
            } else {
                resultImageBitmap.recycle();
                resultBitmap.recycle();
                return null;
            }

            resultImageBitmap.recycle();
            resultImageBitmap = null;

            // The face is split at its centre and the halves are resized so the touch point
            // decides how the width is shared. temp1 = touch x / face width, clamped to 0.35 to
            // 0.75, goes to the right half and the rest to the left; for a 400-px face and a touch
            // at 240 of 300, temp1 becomes 0.75, the right half 300 px and the left 100 px.
            if (!isFixRotate) {
                Bitmap leftFaceImageBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth() / 2, resultBitmap.getHeight());
                Bitmap rightFaceImageBitmap = Bitmap.createBitmap(resultBitmap, resultBitmap.getWidth() / 2, 0, resultBitmap.getWidth() / 2, resultBitmap.getHeight());

                float temp1 = ((float) touchPoint.x / (float) maxFaceInfo.getWidth());
                if (temp1 < 0.35f) temp1 = 0.35f;
                if (temp1 > 0.75f) temp1 = 0.75f;

                int temp1Width = (int) (resultBitmap.getWidth() * temp1);
                int temp2Width = resultBitmap.getWidth() - temp1Width;

                // 오른쪽
                Bitmap newRightBitmap = Bitmap.createScaledBitmap(rightFaceImageBitmap, temp1Width, resultBitmap.getHeight(), bitmapScaleFlag);
                Bitmap newLeftBitmap = Bitmap.createScaledBitmap(leftFaceImageBitmap, temp2Width, resultBitmap.getHeight(), bitmapScaleFlag);

                rightFaceImageBitmap.recycle();
                rightFaceImageBitmap = null;
                leftFaceImageBitmap.recycle();
                leftFaceImageBitmap = null;

                // xPos6 widens the canvas by a quarter of the width difference divided by
                // swingRatio * scaledWidth / the wider half. Continuing the example, swingRatio =
                // 300 / 400 * 2 * 350 = 525, the divisor is 525 * 2 / 300 = 3.5, and 200 / 4 / 3.5
                // gives 14 extra pixels.
                float swingRatio = (float) maxFaceInfo.getWidth() / resultBitmap.getWidth() * 2.0F * 350.0F;

                // When the left half is at least half the width, both halves are drawn from x 0
                // and the extra width stays empty on the right. Otherwise both halves move right
                // by xPos6, leaving the empty strip on the left.
                if (newLeftBitmap.getWidth() - (int)(resultBitmap.getWidth()/2) >= 0)
                {
                    int xPos6 = (int) ((newLeftBitmap.getWidth() - newRightBitmap.getWidth()) / 4 / (swingRatio * scaledWidth / newLeftBitmap.getWidth()));

                    resultImageBitmap = Bitmap.createBitmap(resultBitmap.getWidth() + xPos6, resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas resultImageCanvas = new Canvas(resultImageBitmap);
                    resultImageCanvas.drawBitmap(newLeftBitmap, new Rect(0, 0, newLeftBitmap.getWidth(), newLeftBitmap.getHeight()), new Rect(0, 0, newLeftBitmap.getWidth(), newLeftBitmap.getHeight()), paint);
                    resultImageCanvas.drawBitmap(newRightBitmap, new Rect(0, 0, newRightBitmap.getWidth(), newRightBitmap.getHeight()), new Rect(newLeftBitmap.getWidth(), 0, newLeftBitmap.getWidth() + newRightBitmap.getWidth(), newRightBitmap.getHeight()), paint);
                }
                else
                {
                    int xPos6 = (int) ((int) ((newRightBitmap.getWidth() - newLeftBitmap.getWidth()) / 4F) / (swingRatio * scaledWidth / newRightBitmap.getWidth()));

                    resultImageBitmap = Bitmap.createBitmap(resultBitmap.getWidth() + xPos6, resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas resultImageCanvas = new Canvas(resultImageBitmap);
                    resultImageCanvas.drawBitmap(newLeftBitmap, new Rect(0, 0, newLeftBitmap.getWidth(), newLeftBitmap.getHeight()), new Rect(0 + xPos6, 0, newLeftBitmap.getWidth() + xPos6, newLeftBitmap.getHeight()), paint);
                    resultImageCanvas.drawBitmap(newRightBitmap, new Rect(0, 0, newRightBitmap.getWidth(), newRightBitmap.getHeight()), new Rect(newLeftBitmap.getWidth() + xPos6, 0, xPos6 + newLeftBitmap.getWidth() + newRightBitmap.getWidth(), newRightBitmap.getHeight()), paint);
                }

                newLeftBitmap.recycle();
                newLeftBitmap = null;

                newRightBitmap.recycle();
                newRightBitmap = null;

                resultBitmap.recycle();
                resultBitmap = null;

                resultBitmap = resultImageBitmap;
            }

            // The finished face is rotated by originFaceAngle - 180 degrees, so an angle of 180
            // keeps its orientation. Bitmap.createBitmap with a Matrix enlarges the output to hold
            // the rotated corners and filters because the last argument is true.
            float rotateAngle = originFaceAngle - 180;

            Matrix mtx = new Matrix();
            mtx.postRotate(rotateAngle);
            resultImageBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(),  resultBitmap.getHeight(),  mtx, true);

            // The unrotated canvas is released, so the rotated bitmap is the only one from this
            // call still in use.
            resultBitmap.recycle();
            resultBitmap = null;

            return resultImageBitmap;
        }catch (OutOfMemoryError e) {
        }

        // Reached only after an OutOfMemoryError inside the try.
        return null;
    }

    /**
     * True when createHairBuffer loaded <id>_animal_hair_blank.png.
     */
    public boolean isExistAnimalHairSkin(){
        if (animalHairImage[0] != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Composites one animal-style body: the skin scaled by scaledWidth with mouth, nose, eyes and
     * deco, an optional perspective stretch and a rotation. Each call also advances any running
     * eye or mouth transition by one frame, using fields kept between calls, so frames advance
     * only as often as this is called. It returns null when parts are off, the face rect is empty,
     * no eye or mouth image resolves, or memory runs out.
     */
    public Bitmap getSelectedAnimalFaceBuffer(int leftEyeNum, int rightEyeNum, int noseNum, int mouthNum, CGRect faceRect, float originFaceAngle, CGSize maxFaceInfo, Point touchPoint, double[] adjustLayerInfo, CGSize mouthTransfromInfo, int emotionNum) {
        try{
            if (isUsingFaceUIImage == false) return null;
            if (faceRect.getWidth() == 0 || faceRect.getHeight() == 0) return null;

            // Differing eye states are replaced by state 0 for both eyes.
            if (leftEyeNum != rightEyeNum) {
                leftEyeNum = 0;
                rightEyeNum = 0;
            }

            // Only the width factor is used here, so the body keeps the skin's aspect ratio.
            float scaledWidth = (float) maxFaceInfo.getWidth() / originalSize;

            Bitmap noseBitmap = null;
            Bitmap skinBitmap = skinUIImage[emotionNum];

            Bitmap mouthChange = null;
            Bitmap changeLeftEye = null;
            Bitmap changeRightEye = null;

            if (skinBitmap == null) skinBitmap = skinUIImage[0];
            noseBitmap = noseUIImage[emotionNum];
            if (noseBitmap == null) noseBitmap = noseUIImage[0];

            // start an eye transition when the requested eye state changes
            if (oldEyeNum != leftEyeNum && isChangingEyes == false) {
                eyeChangeStateNum = leftEyeNum;

                // currentEmotionEye switches to the requested emotion only when that emotion has a
                // still eye for the target state; otherwise it keeps the set chosen earlier.
                if (emotionNum == WTConstant.EMOTION_BLANK_VALUE) {
                    if (eyeLeftUIImage[eyeChangeStateNum] != null) {
                        currentEmotionEye = 0;
                    }
                } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                    if (eyeHappyLeftUIImage[eyeChangeStateNum] != null) {
                        currentEmotionEye = 1;
                    }
                } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                    if (eyeAngryLeftUIImage[eyeChangeStateNum] != null) {
                        currentEmotionEye = 2;
                    }
                }

                isChangingEyes = true;
                eyeChangingIndex = 0;

                // Going to state 1 plays the frames forward from index -1; going to any other
                // state plays them backward from the frame count of the chosen set.
                if (eyeChangeStateNum == 1) {
                    eyeChangingIndex = -1;
                } else {
                    if (currentEmotionEye == 0) {
                        eyeChangingIndex = eyesChangeNum;
                    } else if (currentEmotionEye == 1) {
                        eyeChangingIndex = eyesHappyChangeNum;
                    } else if (currentEmotionEye == 2) {
                        eyeChangingIndex = eyesAngryChangeNum;
                    }
                }
            }

            // Each call moves one frame. Forward with three frames shows frames 0, 1 and 2 on
            // three calls and ends the transition on the fourth; backward shows 2, 1 and 0 and
            // ends on the fourth. With no frames, the transition ends on the call that starts it.
            if (isChangingEyes == true) {
                if (eyeChangeStateNum == 1) {
                    eyeChangingIndex++;
                    if (currentEmotionEye == 0) {
                        if (eyeChangingIndex >= eyesChangeNum) {
                            isChangingEyes = false;
                            // On completion, the target state replaces the caller's eye states for
                            // this call, so the still eye of the target is drawn.
                            leftEyeNum = eyeChangeStateNum;
                            rightEyeNum = eyeChangeStateNum;

                            eyeChangingIndex = eyesChangeNum - 1;
                        }
                    } else if (currentEmotionEye == 1) {
                        if (eyeChangingIndex >= eyesHappyChangeNum) {
                            isChangingEyes = false;
                            leftEyeNum = eyeChangeStateNum;
                            rightEyeNum = eyeChangeStateNum;

                            eyeChangingIndex = eyesHappyChangeNum - 1;
                        }
                    } else if (currentEmotionEye == 2) {
                        if (eyeChangingIndex >= eyesAngryChangeNum) {
                            isChangingEyes = false;
                            leftEyeNum = eyeChangeStateNum;
                            rightEyeNum = eyeChangeStateNum;

                            eyeChangingIndex = eyesAngryChangeNum - 1;
                        }
                    }
                } else {
                    eyeChangingIndex--;
                    if (eyeChangingIndex < 0) {
                        isChangingEyes = false;
                        leftEyeNum = eyeChangeStateNum;
                        rightEyeNum = eyeChangeStateNum;

                        eyeChangingIndex = 0;
                    }
                }

                // A null frame leaves changeLeftEye null, and the step below then picks a still
                // image for this call.
                if (isChangingEyes == true) {
                    if (currentEmotionEye == 0) {
                        if (eyesLeftChangeImage[eyeChangingIndex] != null) {
                            changeLeftEye = eyesLeftChangeImage[eyeChangingIndex];
                            changeRightEye = eyesRightChangeImage[eyeChangingIndex];
                        }
                    } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                        if (eyesLeftHappyChangeImage[eyeChangingIndex] != null) {
                            changeLeftEye = eyesLeftHappyChangeImage[eyeChangingIndex];
                            changeRightEye = eyesRightHappyChangeImage[eyeChangingIndex];
                        }
                    } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                        if (eyesLeftAngryChangeImage[eyeChangingIndex] != null) {
                            changeLeftEye = eyesLeftAngryChangeImage[eyeChangingIndex];
                            changeRightEye = eyesRightAngryChangeImage[eyeChangingIndex];
                        }
                    }
                } else {
                    changeLeftEye = null;
                    changeRightEye = null;
                }
            }

            // Without a transition frame, the still eye of the requested emotion is used, then the
            // plain set. currentEmotionEye records which set was chosen, and the next transition
            // starts from it.
            if (changeLeftEye == null || changeRightEye == null) {
                if (emotionNum == WTConstant.EMOTION_BLANK_VALUE) {
                    if (eyeLeftUIImage[leftEyeNum] != null) {
                        changeLeftEye = eyeLeftUIImage[leftEyeNum];
                        changeRightEye = eyeRightUIImage[rightEyeNum];
                        currentEmotionEye = 0;
                    }
                } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                    if (eyeHappyLeftUIImage[leftEyeNum] != null) {
                        changeLeftEye = eyeHappyLeftUIImage[leftEyeNum];
                        changeRightEye = eyeHappyRightUIImage[rightEyeNum];
                        currentEmotionEye = 1;
                    }
                } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                    if (eyeAngryLeftUIImage[leftEyeNum] != null) {
                        changeLeftEye = eyeAngryLeftUIImage[leftEyeNum];
                        changeRightEye = eyeAngryRightUIImage[rightEyeNum];
                        currentEmotionEye = 2;
                    }
                }

                if (changeLeftEye == null || changeRightEye == null) {
                    changeLeftEye = eyeLeftUIImage[leftEyeNum];
                    changeRightEye = eyeRightUIImage[rightEyeNum];
                    currentEmotionEye = 0;
                }
            }

            // start a mouth transition when the requested mouth state changes
            if (oldMouthNum != mouthNum && isChangingMouth == false) {
                // As for the eyes, the emotion set switches only when it has a still mouth for the
                // target state.
                mouthChangeStateNum = mouthNum;

                if (emotionNum == WTConstant.EMOTION_BLANK_VALUE) {
                    if (mouthUIImage[mouthChangeStateNum] != null) {
                        currentEmotionMouth = 0;
                    }
                } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                    if (mouthHappyUIImage[mouthChangeStateNum] != null) {
                        currentEmotionMouth = 1;
                    }
                } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                    if (mouthAngryUIImage[mouthChangeStateNum] != null) {
                        currentEmotionMouth = 2;
                    }
                }

                isChangingMouth = true;
                mouthChangingIndex = 0;

                // Mouth transitions start at -1 going forward and at the frame count going
                // backward. The step below runs before the lookup, so forward playback first shows
                // frame 0 and backward playback the last frame. With zero frames the transition
                // ends at once.
                if (mouthChangeStateNum == 1) {
                    mouthChangingIndex = -1;
                } else {
                    if (currentEmotionMouth == 0) {
                        mouthChangingIndex = mouthChangeNum;
                    } else if (currentEmotionMouth == 1) {
                        mouthChangingIndex = mouthHappyChangeNum;
                    } else if (currentEmotionMouth == 2) {
                        mouthChangingIndex = mouthAngryChangeNum;
                    }
                }
            }

            // Mouth frames step once per call, like the eyes. On completion, mouthNum becomes the
            // target so its still mouth is drawn.
            if (isChangingMouth == true) {
                if (mouthChangeStateNum == 1) {
                    mouthChangingIndex++;
                    if (currentEmotionMouth == 0) {
                        if (mouthChangingIndex >= mouthChangeNum) {
                            isChangingMouth = false;
                            mouthNum = mouthChangeStateNum;
                        }
                    } else if (currentEmotionMouth == 1) {
                        if (mouthChangingIndex >= mouthHappyChangeNum) {
                            isChangingMouth = false;
                            mouthNum = mouthChangeStateNum;
                        }
                    } else if (currentEmotionMouth == 2) {
                        if (mouthChangingIndex >= mouthAngryChangeNum) {
                            isChangingMouth = false;
                            mouthNum = mouthChangeStateNum;
                        }
                    }
                } else {
                    mouthChangingIndex--;
                    if (mouthChangingIndex < 0) {
                        isChangingMouth = false;
                        mouthNum = mouthChangeStateNum;
                    }
                }

                if (isChangingMouth == true) {
                    if (currentEmotionMouth == 0) {
                        if (mouthChangeImage[mouthChangingIndex] != null) {
                            mouthChange = mouthChangeImage[mouthChangingIndex];
                        }
                    } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                        if (mouthHappyChangeImage[mouthChangingIndex] != null) {
                            mouthChange = mouthHappyChangeImage[mouthChangingIndex];
                        }
                    } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                        if (mouthAngryChangeImage[mouthChangingIndex] != null) {
                            mouthChange = mouthAngryChangeImage[mouthChangingIndex];
                        }
                    }
                } else {
                    mouthChange = null;
                }
            }

            // Without a transition frame, the still mouth of the requested emotion is used, then
            // the plain mouth for the same state.
            if (mouthChange == null) {
                if (emotionNum == WTConstant.EMOTION_BLANK_VALUE) {
                    mouthChange = mouthUIImage[mouthNum];
                } else if (emotionNum == WTConstant.EMOTION_HAPPY_VALUE) {
                    mouthChange = mouthHappyUIImage[mouthNum];
                } else if (emotionNum == WTConstant.EMOTION_ANGRY_VALUE) {
                    mouthChange = mouthAngryUIImage[mouthNum];
                }

                if (mouthChange == null) {
                    mouthChange = mouthUIImage[mouthNum];
                }
            }

            // Stored after any completion override, so a finished transition records its target
            // state and a new transition starts only when a later request differs from it.
            oldEyeNum = leftEyeNum;
            oldMouthNum = mouthNum;

            if (changeLeftEye == null || mouthChange == null) {
                return null;
            }

            // The body canvas is the skin scaled by scaledWidth in both directions: a 200 x 240
            // skin at scale 1.5 gives 300 x 360.
            int bodyWidth = (int) (skinBitmap.getWidth() * scaledWidth);
            int bodyHeight = (int) (skinBitmap.getHeight() * scaledWidth);

            float bodyAdjustRatio = 0.7f;
            // bodyRatio works out to skin width * 0.7 / 300 and shrinks person-style mouth, nose
            // and eyes: a 300-px skin gives 0.7 and a 150-px skin 0.35.
            float bodyRatio = skinBitmap.getWidth() * 2/300f * bodyAdjustRatio;

            bodyRatio = bodyRatio / 2;

            Bitmap bodyBitmap = Bitmap.createBitmap(bodyWidth, bodyHeight, Bitmap.Config.ARGB_8888);
            Canvas bodyCanvas = new Canvas(bodyBitmap);
            if (skinBitmap != null) {
                bodyCanvas.drawBitmap(skinBitmap, new Rect(0, 0, skinBitmap.getWidth(), skinBitmap.getHeight()), new Rect(0, 0, bodyWidth, bodyHeight), paint);

                // 입
                int mouthY = 0;
                // An animal mouth keeps its scaled size, centred, with its top at y 0. A person
                // mouth is further scaled by bodyRatio and centred at 5/8 of the body height: with
                // bodyHeight 360 and a 40-px scaled mouth, mouthY = 180 + 45 - 20 = 205.
                if (mouthChange != null) {
                    int mouthWidth = (int) (mouthChange.getWidth() * scaledWidth);
                    int mouthHeight = (int) (mouthChange.getHeight() * scaledWidth);
                    int mouthX = (bodyWidth / 2) - (int) ((mouthChange.getWidth() * scaledWidth) / 2);
                    if (isAnimalMouth == false) {
                        mouthWidth = (int) (mouthWidth * bodyRatio);
                        mouthHeight = (int) ((mouthChange.getHeight() * scaledWidth) * bodyRatio);
                        mouthY = bodyHeight/2 + (bodyHeight/8) - mouthHeight/2;
                        mouthX = (bodyWidth / 2) - (mouthWidth / 2);
                    }

                    bodyCanvas.drawBitmap(mouthChange, new Rect(0, 0, mouthChange.getWidth(), mouthChange.getHeight()), new Rect(mouthX, mouthY, mouthWidth + mouthX, mouthHeight + mouthY), paint);
                }

                // 코
                if (noseBitmap != null) {
                    int noseY = (int) adjustLayerInfo[1] - (int) (noseBitmap.getHeight() * scaledWidth);
                    int noseX = (bodyWidth / 2) - (int) (noseBitmap.getWidth() * scaledWidth / 2.0F);

                    int tempNoseWidth = (int) (noseBitmap.getWidth() * scaledWidth);
                    int tempNoseHeight = (int) (noseBitmap.getHeight() * scaledWidth);

                    // A person nose is drawn only when the mouth is also person-style: scaled by
                    // bodyRatio, centred, with its bottom bodyHeight / 20 above the mouth top. An
                    // animal nose keeps its scaled size, with its bottom at adjustLayerInfo[1].
                    if (isAnimalNose == false) {
                        if (isAnimalMouth == false) {
                            tempNoseWidth = (int) (tempNoseWidth*bodyRatio);
                            tempNoseHeight = (int) (tempNoseHeight*bodyRatio);
                            noseY = mouthY - tempNoseHeight - bodyHeight/20;
                            noseX = (bodyWidth / 2) - (tempNoseWidth / 2);
                            bodyCanvas.drawBitmap(noseBitmap, new Rect(0, 0, noseBitmap.getWidth(), noseBitmap.getHeight()), new Rect(noseX, noseY, tempNoseWidth + noseX, tempNoseHeight + noseY), paint);
                        }
                    } else {
                        bodyCanvas.drawBitmap(noseBitmap, new Rect(0, 0, noseBitmap.getWidth(), noseBitmap.getHeight()), new Rect(noseX, noseY, tempNoseWidth + noseX, tempNoseHeight + noseY), paint);
                    }
                }

                // 눈
                if (changeLeftEye != null && changeRightEye != null) {
                    // Person eyes are scaled by bodyRatio and centred at one third of the body
                    // height (bodyHeight / 2 - bodyHeight / 6); animal eyes keep their scaled size
                    // with their top at y 0. In both cases the left eye ends and the right eye
                    // starts at the body centre, and both use the left eye's size.
                    int eyeLeftX = (bodyWidth / 2) - (int) (changeLeftEye.getWidth() * scaledWidth);
                    int eyeY = 0;
                    int eyeWidth = (int) (changeLeftEye.getWidth() * scaledWidth);
                    int eyeHeight = (int) (changeLeftEye.getHeight() * scaledWidth);

                    if (isAnimalEye == false){
                        eyeWidth = (int) (eyeWidth*bodyRatio);
                        eyeHeight = (int) (eyeHeight*bodyRatio);
                        eyeY = bodyHeight/2 - (bodyHeight/6) - eyeHeight/2;
                        eyeLeftX = (bodyWidth / 2) - (eyeWidth);
                    }

                    int eyeRightX = eyeLeftX + eyeWidth;
                    bodyCanvas.drawBitmap(changeLeftEye, new Rect(0, 0, changeLeftEye.getWidth(), changeLeftEye.getHeight()), new Rect(eyeLeftX, eyeY, eyeLeftX + eyeWidth, eyeY + eyeHeight), paint);
                    bodyCanvas.drawBitmap(changeRightEye, new Rect(0, 0, changeRightEye.getWidth(), changeRightEye.getHeight()), new Rect(eyeRightX, eyeY, eyeRightX + eyeWidth, eyeY + eyeHeight), paint);
                }

                // The deco is stretched over the whole body and drawn last, on top of every other
                // part.
                if (faceDecoUIImage != null) {
                    Rect sourceDecoRect = new Rect(0, 0, faceDecoUIImage.getWidth(), faceDecoUIImage.getHeight());
                    Rect destinationDecoRect = new Rect(0, 0, bodyWidth, bodyHeight);
                    bodyCanvas.drawBitmap(faceDecoUIImage, sourceDecoRect, destinationDecoRect, paint);
                }

                // Both halves are cut before the isFixRotate check and recycled after it,
                // whichever branch runs.
                Bitmap leftBodyImageBitmap = Bitmap.createBitmap(bodyBitmap, 0, 0, bodyBitmap.getWidth() / 2, bodyBitmap.getHeight());
                Bitmap rightBodyImageBitmap = Bitmap.createBitmap(bodyBitmap, bodyBitmap.getWidth() / 2, 0, bodyBitmap.getWidth() / 2, bodyBitmap.getHeight());

                if (isFixRotate == false) {
                    Bitmap newCastingLeftBodyBitmap;
                    Bitmap newCastingRightBodyBitmap;

                    // Works like the face stretch, but the touch ratio is clamped to 0.4 to 0.6
                    // and 250 takes the place of swingRatio. For a 300-px body and a ratio of 0.6,
                    // the right half becomes 180 px and the left 120 px, so the else branch runs:
                    // 60 / 4 = 15 divided by 1.5 * 250 / 180 at scale 1.5 gives 7 extra pixels.
                    float temp1 = ((float) touchPoint.x / (float) maxFaceInfo.getWidth());
                    if (temp1 < 0.4f) temp1 = 0.4f;
                    if (temp1 > 0.6f) temp1 = 0.6f;

                    int temp1Width = (int) (bodyBitmap.getWidth() * temp1);
                    int temp2Width = bodyBitmap.getWidth() - temp1Width;

                    // 오른쪽
                    newCastingRightBodyBitmap = Bitmap.createScaledBitmap(rightBodyImageBitmap, temp1Width, bodyBitmap.getHeight(), bitmapScaleFlag);

                    // 왼쪽
                    newCastingLeftBodyBitmap = Bitmap.createScaledBitmap(leftBodyImageBitmap, temp2Width, bodyBitmap.getHeight(), bitmapScaleFlag);

                    Bitmap castingBodyBitmap;
                    if (newCastingLeftBodyBitmap.getWidth() - bodyBitmap.getWidth() / 2 >= 0) {
                        int xPos6 = (int) ((newCastingLeftBodyBitmap.getWidth() - newCastingRightBodyBitmap.getWidth()) / 4 / (scaledWidth * 250.0F / newCastingLeftBodyBitmap.getWidth()));

                        castingBodyBitmap = Bitmap.createBitmap(bodyBitmap.getWidth() + xPos6, bodyBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas castingBodyCanvas = new Canvas(castingBodyBitmap);
                        castingBodyCanvas.drawBitmap(newCastingLeftBodyBitmap, new Rect(0, 0, newCastingLeftBodyBitmap.getWidth(), newCastingLeftBodyBitmap.getHeight()), new Rect(0, 0, newCastingLeftBodyBitmap.getWidth(), newCastingLeftBodyBitmap.getHeight()), paint);
                        castingBodyCanvas.drawBitmap(newCastingRightBodyBitmap, new Rect(0, 0, newCastingRightBodyBitmap.getWidth(), newCastingRightBodyBitmap.getHeight()), new Rect(newCastingLeftBodyBitmap.getWidth(), 0, newCastingLeftBodyBitmap.getWidth() + newCastingRightBodyBitmap.getWidth(), newCastingRightBodyBitmap.getHeight()), paint);
                    } else {
                        int xPos6 = (int) ((newCastingRightBodyBitmap.getWidth() - newCastingLeftBodyBitmap.getWidth()) / 4 / (scaledWidth * 250.0F / newCastingRightBodyBitmap.getWidth()));

                        castingBodyBitmap = Bitmap.createBitmap(bodyBitmap.getWidth() + xPos6, bodyBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas castingBodyCanvas = new Canvas(castingBodyBitmap);
                        castingBodyCanvas.drawBitmap(newCastingLeftBodyBitmap, new Rect(0, 0, newCastingLeftBodyBitmap.getWidth(), newCastingLeftBodyBitmap.getHeight()), new Rect(xPos6, 0, newCastingLeftBodyBitmap.getWidth() + xPos6, newCastingLeftBodyBitmap.getHeight()), paint);
                        castingBodyCanvas.drawBitmap(newCastingRightBodyBitmap, new Rect(0, 0, newCastingRightBodyBitmap.getWidth(), newCastingRightBodyBitmap.getHeight()), new Rect(newCastingLeftBodyBitmap.getWidth() + xPos6, 0, xPos6 + newCastingLeftBodyBitmap.getWidth() + newCastingRightBodyBitmap.getWidth(), newCastingRightBodyBitmap.getHeight()), paint);
                    }

                    // The unstretched body is released and replaced by the stretched canvas.
                    bodyBitmap.recycle();

                    newCastingLeftBodyBitmap.recycle();
                    newCastingLeftBodyBitmap = null;

                    newCastingRightBodyBitmap.recycle();
                    newCastingRightBodyBitmap = null;

                    bodyBitmap = castingBodyBitmap;
                }

                leftBodyImageBitmap.recycle();
                rightBodyImageBitmap.recycle();

                // Rotation by originFaceAngle - 180 applies only when isFixBottom is false,
                // whereas getSelectedFaceBuffer rotates on every successful call.
                float rotateAngle = originFaceAngle - 180;
                if (isFixBottom == false) {
                    Matrix mtx = new Matrix();
                    mtx.postRotate(rotateAngle);
                    Bitmap rotatedBodyBitmap = Bitmap.createBitmap(bodyBitmap, 0, 0, bodyBitmap.getWidth(), bodyBitmap.getHeight(), mtx, true);
                    bodyBitmap.recycle();
                    bodyBitmap = rotatedBodyBitmap;
                }
                // The returned bitmap is not stored in any field.
                return bodyBitmap;
            }
        }catch (OutOfMemoryError e) {

        }

        // Reached only after an OutOfMemoryError inside the try.
        return null;
    }
}
