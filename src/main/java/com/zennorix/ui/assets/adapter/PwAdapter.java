/*
 * Draws a row of password-entry cells. getCount gives the number of cells, 6 unless setCount
 * changes it. getView styles each cell by its position and marks it when a character has been
 * entered there. The list given to setPasswordChat holds the entered characters, and its size
 * decides how many leading cells are marked. Setting the list or the count does not redraw the
 * adapter by itself.
 */
package com.zennorix.ui.assets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.R;

import java.util.ArrayList;
import java.util.List;

public class PwAdapter extends BaseAdapter {
    List<String> passwordChat = new ArrayList<>();

    public List<String> getPasswordChat() {
        return passwordChat;
    }

    public void setPasswordChat(List<String> passwordChat) {
        this.passwordChat = passwordChat;
    }

    /**
     * Number of cells reported to the view; the right-edge background in getView is tied to index
     * 5, not to count - 1.
     */
    int count = 6;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_inputpw_item_layout, null);
        LinearLayout layoutPw = (LinearLayout) view.findViewById(R.id.ll_inputpw_bg);
        ImageView imagePw = (ImageView) view.findViewById(R.id.iv_pw_bg);
        // Index 0 gets the left-edge background, index 5 the right-edge one, and every other index
        // the middle background.
        if (position == 0) {
            layoutPw.setBackgroundResource(R.drawable.scale_pw_layout_left_bg);
        } else if (position == 5) {
            layoutPw.setBackgroundResource(R.drawable.scale_pw_layout_right_bg);
        } else {
            layoutPw.setBackgroundResource(R.drawable.scale_pw_layout_default_bg);
        }
        // Cells before the number of entered characters show the filled image; with 3 characters,
        // cells 0, 1 and 2 are marked and 3 to 5 stay plain.
        if (position < passwordChat.size()) {
            imagePw.setImageResource(R.drawable.scale_pw_image_bg);
        }
        return view;
    }
}
