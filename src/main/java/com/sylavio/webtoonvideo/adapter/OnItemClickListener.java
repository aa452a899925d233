/*
 * Callback that GalleryAdapter calls with the clicked row's holder and position.
 */
package com.sylavio.webtoonvideo.adapter;

public interface OnItemClickListener {
    public void OnItemClick(GalleryAdapter.PhotoViewHolder holder, int position);
}
