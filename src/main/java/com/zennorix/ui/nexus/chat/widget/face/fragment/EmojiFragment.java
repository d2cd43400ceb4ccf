/*
 * Shows the emoji panel and passes its click listener to the EmojiLayout it inflates.
 */
package com.zennorix.ui.nexus.chat.widget.face.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;

public class EmojiFragment extends GBaseFragment {
    private View contentView;
    private EmojiLayout el_emoji;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_emoji, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        el_emoji = (EmojiLayout) contentView.findViewById(R.id.el_emoji);
        // Passes on whatever listener is set at this moment, so setOnClickEmojiListener must be
        // called before the view is created; a later call does not reach the EmojiLayout.
        el_emoji.setOnClickEmojiListener(onClickEmojiListener);
    }

    private OnClickEmojiListener onClickEmojiListener;

    public void setOnClickEmojiListener(OnClickEmojiListener onClickEmojiListener) {
        this.onClickEmojiListener = onClickEmojiListener;
    }
}
