/*
 * Single callback reporting the position of the selected photo.
 */
package com.zennorix.inter;

public interface IPhotoSelectListener {
    void onSelected(int position);
}
