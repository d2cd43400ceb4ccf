/*
 * Binds each Album to a grid cell with an icon, a name and a photo count. The icon is chosen from
 * the album code alone, so the cover image stored on Album is not shown here.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.personalcenters.privatephotoalbum.bean.Album;

public class SelectAlbumAdapter extends GBaseAdapter<Album>{
    public SelectAlbumAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New cells inflate their three child views once and store them in the tag; recycled cells
        // read them back from it.
        if (view==null){
            viewHolder=new ViewHolder();
            view=mInflater.inflate(R.layout.template_select_ablum_item,null);
            viewHolder.imageView=(SimpleDraweeView) view.findViewById(R.id.iv_ablum);
            viewHolder.tv_album_name=(TextView) view.findViewById(R.id.tv_album_name);
            viewHolder.tv_photo_count=(TextView) view.findViewById(R.id.tv_album_photo_count);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        Album album = data.get(i);
        // Codes "00", "01" and "02" each get their own icon; any other code, including null, falls
        // through to the last icon.
        if("00".equals(album.getAblumCode())) {
            viewHolder.imageView.setImageResource(R.mipmap.select_ablum_private);
        }else if("01".equals(album.getAblumCode())){
            viewHolder.imageView.setImageResource(R.mipmap.select_ablum_person);
        }else if("02".equals(album.getAblumCode())){
            viewHolder.imageView.setImageResource(R.mipmap.select_ablum_media);
        }else {
            viewHolder.imageView.setImageResource(R.mipmap.select_ablum_business);
        }
        viewHolder.tv_album_name.setText(data.get(i).getAblumName());
        // A count of 12 is shown as "共12张".
        viewHolder.tv_photo_count.setText("共"+data.get(i).getAblumPhotoCount()+"张");

        return view;
    }

    private class ViewHolder{
        SimpleDraweeView imageView;
        TextView tv_album_name;
        TextView tv_photo_count;
    }
}
