/*
 * RecyclerView adapter over a list of PhotoV. Position 0 always shows a delete-button bitmap
 * decoded once in the constructor. Every other position loads its image path through Glide with a
 * 0.2 thumbnail. Selection lives in each PhotoV's selected flag, which drives the overlay and
 * getSelectedPhotoList. Clicks go to an optional OnItemClickListener with the holder and position,
 * and the listener decides what to change.
 */
package com.sylavio.webtoonvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylavio.webtoonvideo.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

    private List<PhotoV> mPhotoList;
    private int itemLayout;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;
    /**
     * Both fields are overwritten on every bind, so they point only at the views of the most
     * recently bound row.
     */
    public ImageView imgPhoto;
    public ImageView layoutSelect;
    private Bitmap deleteBtn = null;

    public static class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        public PhotoViewHolder(View v) {
            super(v);
        }
    }

    public GalleryAdapter(Activity activity, List<PhotoV> photoList, int itemLayout)
    {
        this.mActivity = activity;
        this.mPhotoList = photoList;
        this.itemLayout = itemLayout;
        // Decoded once here and reused for every bind of position 0.
        deleteBtn = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.contents_maker_deleete_btn);

    }

    public List<PhotoV> getmPhotoList()
    {
        return mPhotoList;
    }

    /**
     * Keeps the list order. Position 0 is included if its flag is set, and the result is empty
     * when nothing is selected.
     */
    public List<PhotoV> getSelectedPhotoList()
    {
        List<PhotoV> resultList = new ArrayList<>();

        for(int i=0; i < mPhotoList.size(); i++)
        {
            PhotoV photo = mPhotoList.get(i);

            if(photo.isSelected() == true)
            {
                resultList.add(photo);
            }
        }

        return resultList;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.make_contents_item_photo, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        final PhotoV photo = mPhotoList.get(position);

        imgPhoto = ((ImageView) holder.itemView.findViewById(R.id.imgPhoto));
        layoutSelect = ((ImageView) holder.itemView.findViewById(R.id.layoutSelect));

        // Position 0 is reserved for the delete button, whatever PhotoV sits there.
        if ( position == 0 ) {
            imgPhoto.setImageBitmap(deleteBtn);
            layoutSelect.setVisibility(View.INVISIBLE);
        }
        else {
            Glide.with(mActivity).load(photo.getImgPath()).thumbnail(0.2f).into(imgPhoto);
        }

        // Runs after the position-0 branch, so a selected item at position 0 still shows the
        // overlay.
        if ( photo.isSelected() == true ) {
            layoutSelect.setVisibility(View.VISIBLE);
        }
        else {
            layoutSelect.setVisibility(View.INVISIBLE);
        }

        // The listener is read at click time, so it may be set after binding. The position passed
        // is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                {
                    onItemClickListener.OnItemClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the delete-button entry at position 0.
        return mPhotoList.size();
    }
}
