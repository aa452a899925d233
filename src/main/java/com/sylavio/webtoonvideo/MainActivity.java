/*
 * Runs the toon screen. onCreate attaches ToonFragment, then adds one tab per WTConstant.tab_thumb
 * name, and selecting a tab calls showTab. showTab builds Entry objects, each an image, colour or
 * word plus a click action, and shows them in a five-column grid through EntryAdapter; tab_pic
 * uses a GalleryAdapter instead. Clicks either call ToonFragment setters or store the pick in
 * WTSettings static fields and then call onCharacterClick. mStyleActions holds the same style and
 * character clicks so that swipes can step through them. ToonFragment reports pictures, GIF
 * progress and GIF results back through the listener methods, which move to the UI thread before
 * showing popups.
 */
package com.sylavio.webtoonvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylavio.webtoonvideo.adapter.GalleryAdapter;
import com.sylavio.webtoonvideo.adapter.GalleryManager;
import com.sylavio.webtoonvideo.adapter.OnItemClickListener;
import com.sylavio.webtoonvideo.adapter.PhotoV;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.fragment.ToonFragment;
import com.sylavio.webtoonvideo.style.CharacterListActivity;
import com.sylavio.webtoonvideo.style.EmojiSetActivity;
import com.sylavio.webtoonvideo.style.StyleMakerWebtoonAActivity;
import com.sylavio.webtoonvideo.util.DialogLoading;
import com.sylavio.webtoonvideo.util.ImageUtil;
import com.sylavio.webtoonvideo.util.PopupManager;
import com.sylavio.webtoonvideo.util.ResourcesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The toon screen: ToonFragment draws the chosen style or character, and the tabs below list what
 * can be added to the frame.
 */
public class MainActivity extends BaseFragmentActivity implements ToonFragment.ToonFragmentListener
{
    private ToonFragment mToonFragment;
    private RecyclerView mItemListView;
    /**
     * A single loading dialog shared by the GIF callbacks: onGifProcess shows it with a percentage
     * and onStopGIF hides it.
     */
    private final DialogLoading mDialogLoading = new DialogLoading();

    /** Click actions of the saved styles and downloaded characters, in tab_style order. */
    private final List<View.OnClickListener> mStyleActions = new ArrayList<>();
    /**
     * Position in mStyleActions of the last item reached by swiping. Tapping an entry runs its
     * listener directly, so a tap does not update this value.
     */
    private int mStyleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WTSettings.init(this);

        mToonFragment = new ToonFragment();
        mToonFragment.setContext(this);
        mToonFragment.setToonFragmentListener(this);
        // commitNow attaches the fragment synchronously, so the onCharacterClick call on the next
        // line reaches a fragment that is already attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_toon_layout, mToonFragment).commitNow();
        mToonFragment.onCharacterClick();

        mItemListView = findViewById(R.id.activity_main_item_recyclerview);
        mItemListView.setLayoutManager(new GridLayoutManager(this, 5));

        TabLayout tabLayout = findViewById(R.id.activity_main_tablayout);
        for (String tabName : WTConstant.tab_thumb)
        {
            // The tag keeps the full name for showTab, and the label drops the four-character
            // "tab_" prefix: "tab_bg" is tagged "tab_bg" and labelled "bg". The icon is the
            // drawable with the full name.
            tabLayout.addTab(tabLayout.newTab().setTag(tabName).setText(tabName.substring(4))
                    .setIcon(ResourcesUtil.getDrawableId(this, tabName)));
        }
        // Only onTabSelected does anything, so reselecting the current tab does not rebuild its
        // list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                showTab((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
        // TabLayout selects the first tab as soon as it is added, which happens before the
        // listener is attached, so the first tab's list is filled here by hand.
        showTab(WTConstant.tab_thumb[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode. After a maker saves, the settings are
        // reloaded, the saved kind becomes the selection, the fragment redraws, and the item list
        // is refilled with the style entries whatever tab is highlighted.
        if (resultCode == WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE || resultCode == WTConstant.ACTIVITY_RESULT_CHARACTER_SAVE_DONE)
        {
            WTSettings.init(this);
            WTSettings.CURRENT_SELECT_CHARACTER = (resultCode == WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE) ? WTSettings.SELECT_STYLE : WTSettings.SELECT_CHARACTER;
            mToonFragment.onCharacterClick();
            showTab(WTConstant.tab_thumb[0]);
        }
    }

    /**
     * Fills the item list with the entries of one tab of WTConstant.tab_thumb.
     */
    private void showTab(String tabName)
    {
        final List<Entry> entries = new ArrayList<>();

        if (tabName.equals("tab_style"))
        {
            addStyleEntries(entries);
        }
        else if (tabName.equals("tab_bg"))
        {
            // The colour string is parsed only at bind time by Color.parseColor, which throws on a
            // value it cannot read.
            for (final String color : WTConstant.bg_value)
            {
                entries.add(new Entry(null, color, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mToonFragment.setBackgroundColorString(color);
                    }
                }));
            }
            // Both animation groups follow the colours in the same list. The index restarts at 0
            // for each call, so each group begins with its own delete entry. For a name n, the
            // files read are "anim_bg/n.png" and "anim_fg/n_01.png".
            addIndexedEntries(entries, WTConstant.anim_bg_value, "anim_bg/", ".png", mToonFragment::onAddBGAnim);
            addIndexedEntries(entries, WTConstant.anim_fg_value, "anim_fg/", "_01.png", mToonFragment::onAddFGAnim);
        }
        else if (tabName.equals("tab_liner"))
        {
            addIndexedEntries(entries, WTConstant.liner_value, "liner/", "_01.png", mToonFragment::setLinerCharacter);
            addIndexedEntries(entries, WTConstant.moving_text_value, "moving_text/", "_01.png", mToonFragment::setMovingTextIndex);
        }
        else if (tabName.equals("tab_pic"))
        {
            // Position 0 of this list becomes the delete entry inserted below, so photo k of the
            // gallery sits at position k + 1.
            final List<PhotoV> photos = new GalleryManager(this).getAllPhotoPathList();
            // Position 0 is the delete entry.
            photos.add(0, new PhotoV(null, false));
            GalleryAdapter galleryAdapter = new GalleryAdapter(this, photos, R.layout.make_contents_item_photo);
            galleryAdapter.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void OnItemClick(GalleryAdapter.PhotoViewHolder holder, int position)
                {
                    // Position 0 passes null to the fragment. Any other position decodes the file
                    // at that path, and BitmapFactory.decodeFile returns null when the file cannot
                    // be decoded.
                    mToonFragment.setCameraPicBitmap(position == 0 ? null : BitmapFactory.decodeFile(photos.get(position).getImgPath()));
                }
            });
            mItemListView.setAdapter(galleryAdapter);
            // Returns early because the GalleryAdapter is already set; falling through would
            // replace it with an EntryAdapter.
            return;
        }
        else
        {
            // tab_bubble, tab_sticker, tab_alphabet and tab_hangul add the picked image as a sticker.
            String[] names = tabName.equals("tab_bubble") ? WTConstant.bubble_value
                    : tabName.equals("tab_sticker") ? WTConstant.item_value
                    : tabName.equals("tab_alphabet") ? WTConstant.alpha_number_value : WTConstant.hangul_value;
            // tab_alphabet and tab_hangul both go to onAddAlphabet. Any tab name not matched above
            // also falls through to hangul_value and onAddAlphabet.
            final Consumer<Bitmap> add = tabName.equals("tab_bubble") ? mToonFragment::onAddSpeechBubble
                    : tabName.equals("tab_sticker") ? mToonFragment::onAddSticker : mToonFragment::onAddAlphabet;
            for (String name : names)
            {
                // Every bitmap of the tab is decoded when the tab is shown, not when it is
                // clicked. For tab_sticker and a name n the path is "sticker/n.png". A missing
                // asset gives a null bitmap whose entry still passes null on click.
                final Bitmap bitmap = getAssetsBitmap(tabName.substring(4) + "/" + name + ".png");
                entries.add(new Entry(bitmap, null, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        add.accept(bitmap);
                    }
                }));
            }
        }

        mItemListView.setAdapter(new EntryAdapter(entries));
    }

    /**
     * Saved styles and downloaded characters, newest first, then the makers and the character list.
     */
    private void addStyleEntries(List<Entry> entries)
    {
        // Cleared because the list is rebuilt each time tab_style is shown. Position i of
        // mStyleActions then matches position i of entries for the styles and characters, which
        // come first.
        mStyleActions.clear();
        Database database = Database.getInstance(this);

        for (final Style style : database.selectStyleCharacter())
        {
            Entry entry = new Entry(ImageUtil.getBitmap(this, style.getStyle_thumb()), null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WTSettings.sStyle = style;
                    WTSettings.CURRENT_SELECT_CHARACTER = WTSettings.SELECT_STYLE;
                    mToonFragment.onCharacterClick();
                }
            });
            // Only styles whose moving flag is not "Y" can be revised by long press, and a null
            // flag counts as not moving. The maker's save result comes back to onActivityResult.
            if (!"Y".equals(style.getStyle_is_moving()))
            {
                entry.longClick = new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        Intent intent = new Intent(MainActivity.this, StyleMakerWebtoonAActivity.class);
                        intent.putExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID, style.getStyle_set_id());
                        intent.putExtra(WTConstant.INTENT_EXTRA_STYLE_REVISE_ID, style.getStyle_id());
                        startActivityForResult(intent, WTConstant.REQUEST_CODE_STYLE_MAKER_ACTIVITY);
                        return true;
                    }
                };
            }
            entries.add(entry);
            // Stores the same listener so that selectStyleAction can replay this tap.
            mStyleActions.add(entry.click);
        }

        for (final Character character : database.selectCharacters())
        {
            // The price must parse as an int, or NumberFormatException ends showTab. Example:
            // price "0" and id c give "character_list_thumb/c_thumb.png", while any price above 0
            // uses "characterset_paid/".
            String folder = Integer.parseInt(character.getPrice()) > 0 ? "characterset_paid/" : "character_list_thumb/";
            Entry entry = new Entry(getAssetsBitmap(folder + character.getCharacter_id() + "_thumb.png"), null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WTSettings.sCharacter = character;
                    WTSettings.CURRENT_SELECT_CHARACTER = WTSettings.SELECT_CHARACTER;
                    mToonFragment.onCharacterClick();
                }
            });
            entries.add(entry);
            mStyleActions.add(entry.click);
        }

        // The three maker entries show a word and no image. They are not added to mStyleActions,
        // so swiping never reaches them.
        entries.add(makerEntry(getString(R.string.maker_webtoona), StyleMakerWebtoonAActivity.class, "webtoona", WTConstant.REQUEST_CODE_STYLE_MAKER_ACTIVITY));
        entries.add(makerEntry(getString(R.string.maker_emojiset), EmojiSetActivity.class, "emojiset", WTConstant.REQUEST_CODE_STYLE_LIST_ACTIVITY));
        entries.add(makerEntry(getString(R.string.character_list), CharacterListActivity.class, null, WTConstant.REQUEST_CODE_CHARACTER_LIST_ACTIVITY));
    }

    private Entry makerEntry(String word, final Class<?> activity, final String styleId, final int requestCode)
    {
        Entry entry = new Entry(null, null, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this, activity);
                // For the character list styleId is null, and the extra is put with a null value.
                intent.putExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID, styleId);
                startActivityForResult(intent, requestCode);
            }
        });
        entry.word = word;
        return entry;
    }

    /**
     * One entry per name, its image read from folder + name + suffix; index 0 ("delete") shows the
     * delete button. A click hands the index to action.
     */
    private void addIndexedEntries(List<Entry> entries, String[] names, String folder, String suffix, final Consumer<Integer> action)
    {
        for (int i = 0; i < names.length; i++)
        {
            final int index = i;
            // Index 0 always shows the delete drawable and never reads names[0] from the assets.
            // Example: names {"delete", "a", "b"} give three entries, and tapping the "b" entry
            // passes 2. An empty array adds nothing.
            Bitmap image = (i == 0) ? BitmapFactory.decodeResource(getResources(), R.drawable.btn_style_delete) : getAssetsBitmap(folder + names[i] + suffix);
            entries.add(new Entry(image, null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    action.accept(index);
                }
            }));
        }
    }

    private Bitmap getAssetsBitmap(String path)
    {
        try
        {
            // Returns null when the asset is missing (IOException) and also when BitmapFactory
            // cannot decode it. Callers put the null into the Entry as is.
            return BitmapFactory.decodeStream(getAssets().open(path));
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** Selects the saved style or character at index, as its click would. */
    private void selectStyleAction(int index)
    {
        // Does nothing while no saved style or character exists.
        if (mStyleActions.size() > 0)
        {
            // Wraps in both directions. With three actions, index -1 gives (-1 + 3) % 3 = 2 and
            // index 3 gives 0. The formula only handles an index no lower than minus the list
            // size, which ±1 steps from a valid index always satisfy.
            mStyleIndex = (index + mStyleActions.size()) % mStyleActions.size();
            // The null view is passed on, and the stored style and character listeners do not read
            // it.
            mStyleActions.get(mStyleIndex).onClick(null);
        }
    }

    public void onShutterClick(View view)
    {
        onPerformedShutterButton();
    }

    public void onTakeTypeClick(View view)
    {
        // Checked means a still image and unchecked means a GIF. The setting takes effect on the
        // next shutter press.
        WTSettings.CURRENT_TAKE_TYPE = ((ToggleButton) view).isChecked() ? WTSettings.TAKE_TYPE_IMAGE : WTSettings.TAKE_TYPE_GIF;
    }

    public void onEmotionClick(View view)
    {
        // A null array means no emotion change is offered, so the click is ignored.
        boolean[] value = mToonFragment.getEmotionValue();

        if (value != null)
        {
            onChangeEmotion(value);
        }
    }

    @Override
    public void onFrameClick()
    {
        mToonFragment.onDisableSpeechBubble();
    }

    @Override
    public void onSwipeLeft()
    {
        selectStyleAction(mStyleIndex - 1);
    }

    @Override
    public void onSwipeRight()
    {
        selectStyleAction(mStyleIndex + 1);
    }

    @Override
    public void onSpeechIconClick()
    {
    }

    /**
     * An image is saved from the next frame the surface draws; a GIF records for
     * GIF_RECORD_MAX_DURATION ms.
     */
    @Override
    public void onPerformedShutterButton()
    {
        if (WTSettings.CURRENT_TAKE_TYPE == WTSettings.TAKE_TYPE_IMAGE)
        {
            mToonFragment.takePicture(new ToonFragment.TakePictureListener()
            {
                @Override
                public void onPictureTaken(String path)
                {
                    showSavedPopup(path);
                }
            });
            WTSettings.TAKE_PICTURE_STATUS = WTSettings.TAKE_PICTURE_STATUS_ON;
        }
        else if (WTSettings.TAKE_GIF_STATUS != WTSettings.TAKE_GIF_STATUS_ON)
        {
            mToonFragment.startGif();
            // The stop is posted on the main looper to run after GIF_RECORD_MAX_DURATION
            // milliseconds; the result arrives later through onStopGIF.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mToonFragment.stopGIF();
                }
            }, WTConstant.GIF_RECORD_MAX_DURATION);
        }
    }

    @Override
    public void onAddBubble()
    {
    }

    /**
     * Steps the emotion to the next one (blank, happy, angry) that the drawn character has.
     */
    @Override
    public void onChangeEmotion(boolean[] value)
    {
        // Starts from the current emotion, steps forward with wrap-around and stops at the first
        // true slot. Example: value {true, false, true} and current 0 go to 1 (false), then 2
        // (true), so the result is 2. When only the current slot is true, the loop returns to it.
        // The result is stored in a static field of WTConstant.
        int next = WTConstant.CURRENT_CHARACTER_EMOTION_VALUE;

        do
        {
            next = (next + 1) % value.length;
        }
        while (!value[next]);

        WTConstant.CURRENT_CHARACTER_EMOTION_VALUE = next;
    }

    @Override
    public void onStopGIF(final String path)
    {
        // The callback may arrive off the UI thread, so the dialog and popup work is posted to it.
        // The progress dialog is hidden first, then a null path shows the failure popup and any
        // other path shows where the file was saved.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mDialogLoading.progressOFF();
                if (path == null)
                {
                    PopupManager.showOneButtonPopup(MainActivity.this, getString(R.string.app_name), getString(R.string.gif_save_fail));
                }
                else
                {
                    showSavedPopup(path);
                }
            }
        });
    }

    @Override
    public void onGifProcess(final int process)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mDialogLoading.progressON(MainActivity.this, getString(R.string.gif_encoding));
                // The percentage is shown as a plain number with a sign, for example 42 becomes
                // "42%".
                mDialogLoading.progressPercentSet(process + "%");
            }
        });
    }

    private void showSavedPopup(final String path)
    {
        // Posted to the UI thread so it can be called from the picture callback whatever thread
        // that callback runs on.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                PopupManager.showOneButtonPopup(MainActivity.this, getString(R.string.app_name), getString(R.string.saved_to, path));
            }
        });
    }

    /** One item of a tab: an image or a colour or a word, and what a click does. */
    private static class Entry
    {
        final Bitmap image;
        final String color;
        final View.OnClickListener click;
        /**
         * Left null for entries without a long action; binding a null clears any long-press
         * listener a recycled view still carries.
         */
        View.OnLongClickListener longClick;
        String word;

        Entry(Bitmap image, String color, View.OnClickListener click)
        {
            this.image = image;
            this.color = color;
            this.click = click;
        }
    }

    private static class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final List<Entry> entries;

        EntryAdapter(List<Entry> entries)
        {
            this.entries = entries;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract;
            // every view lookup happens in onBindViewHolder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false))
            {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            Entry entry = entries.get(position);
            ImageView imageView = holder.itemView.findViewById(R.id.main_item_imageview);
            imageView.setImageBitmap(entry.image);
            // Every field is set on each bind, including a null image, a transparent background
            // and null text, so a recycled view keeps nothing from the entry it showed before.
            imageView.setBackgroundColor(entry.color == null ? Color.TRANSPARENT : Color.parseColor(entry.color));
            ((TextView) holder.itemView.findViewById(R.id.main_item_textview)).setText(entry.word);
            holder.itemView.setOnClickListener(entry.click);
            holder.itemView.setOnLongClickListener(entry.longClick);
        }

        @Override
        public int getItemCount()
        {
            return entries.size();
        }
    }
}
