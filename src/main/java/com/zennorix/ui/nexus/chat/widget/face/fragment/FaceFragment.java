/*
 * Face keyboard with five tabs, each a child fragment in one shared container: emoji, custom GIFs,
 * and three built-in GIF sets. A tab is switched by hiding the other four and showing one, and the
 * matching tab icon is marked selected. Clicks from every child are forwarded to a single
 * OnClickFaceListener. While the view exists, the fragment listens on EventBus for a refresh code
 * that reloads the custom GIF tab.
 */
package com.zennorix.ui.nexus.chat.widget.face.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GifCustom;
import com.zennorix.ui.nexus.chat.widget.face.GifFace;
import com.zennorix.widget.emoji.OnClickEmojiListener;

import de.greenrobot.event.EventBus;

/**
 * [表情键盘界面]
 */
public class FaceFragment extends GBaseFragment implements View.OnClickListener,
        OnClickEmojiListener, GifGridViewFragment.OnClickGifListener, GifCustomGridViewFragment.OnClickCustomGifListener {
    /**
     * Distinct tab keys that onClick passes to showTargetFragment; the values have no meaning
     * beyond the switch.
     */
    private final static int FLAG_EMOJI = 111;
    private final static int FLAG_GIF = 222;
    private final static int FLAG_GIF0 = 122;
    private final static int FLAG_GIF2 = 333;
    private final static int FLAG_MOLI_CAT = 444;
    private ImageView iv_emoji, iv_gif, iv_gif0, iv_gif2, iv_gif3;
    /**
     * Tag of the custom GIF tab; initFragment also uses it to tell whether the child fragments
     * already exist.
     */
    private final String CUSTOM_GIF_FRAGMENT_KEY = "CUSTOM_GIF_FRAGMENT_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {// 该方法在 onAttach 之后调用。
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_face, container, false);
        // Registration is paired with the unregister in onDestroyView, so events arrive only while
        // the view is alive.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        iv_emoji = (ImageView) contentView.findViewById(R.id.iv_emoji);
        iv_gif0 = (ImageView) contentView.findViewById(R.id.iv_gif0);
        iv_gif = (ImageView) contentView.findViewById(R.id.iv_gif);
        iv_gif2 = (ImageView) contentView.findViewById(R.id.iv_gif2);
        iv_gif3 = (ImageView) contentView.findViewById(R.id.iv_gif3);
        iv_emoji.setOnClickListener(this);
        iv_gif0.setOnClickListener(this);
        iv_gif.setOnClickListener(this);
        iv_gif2.setOnClickListener(this);
        iv_gif3.setOnClickListener(this);
        iv_emoji.setSelected(true);
    }

    /**
     * May stay null, in which case every forwarded click is dropped.
     */
    private OnClickFaceListener onClickFaceListener;

    public void setOnClickFaceListener(OnClickFaceListener onClickFaceListener) {
        this.onClickFaceListener = onClickFaceListener;
    }

    /**
     * Only the exact code "ACTION_CUSTOM_GIF_REFRESH" has an effect: it makes the custom GIF tab
     * refetch its list and rebuild its pages.
     */
    @Override
    public void onEventMainThread(String code) {
        if (!TextUtils.isEmpty(code)) {
            if ("ACTION_CUSTOM_GIF_REFRESH".equals(code))
                if (gifFragment0 != null) {
                    gifFragment0.initDatas();
                }
        }
    }

    @Override
    public void onAttach(Activity activity) {// 在 Fragment 的生命周期中，该方法优先于 onCreate 被调用。
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private EmojiFragment emojiFragment;
    private CustomGifFragment gifFragment0;
    private GifFragment gifFragment, gifFragment2, moliCatgifFragment;

    /**
     * Builds or recovers the five tabs and attaches this fragment as the click listener of each.
     */
    private void initFragment() {
        FragmentManager fm = getChildFragmentManager();
        // If the custom GIF tag is found, the child manager already holds all five tabs, and each
        // one is fetched by its tag; the code relies on the other four tags being present as well.
        boolean restored = fm.findFragmentByTag(CUSTOM_GIF_FRAGMENT_KEY) != null;
        // Listeners are set on both paths, because a fragment that the manager recreates starts
        // with its listener fields unset.
        emojiFragment = restored ? (EmojiFragment) fm.findFragmentByTag("TAB_EMOJI") : new EmojiFragment();
        emojiFragment.setOnClickEmojiListener(this);
        gifFragment0 = restored ? (CustomGifFragment) fm.findFragmentByTag(CUSTOM_GIF_FRAGMENT_KEY) : CustomGifFragment.getInstance();
        gifFragment0.setOnClickGifCustomListener(this);
        gifFragment = restored ? (GifFragment) fm.findFragmentByTag("TAB_GIF") : GifFragment.getInstance(GifFace.INDEX_GIF_DEFAULT);
        gifFragment.setOnClickGifListener(this);
        gifFragment2 = restored ? (GifFragment) fm.findFragmentByTag("TAB_GIF2") : GifFragment.getInstance(GifFace.INDEX_GIF_DEFAULT2);
        gifFragment2.setOnClickGifListener(this);
        moliCatgifFragment = restored ? (GifFragment) fm.findFragmentByTag("TAB_MOLI_CAT") : GifFragment.getInstance(GifFace.INDEX_GIF_MOLICAT);
        moliCatgifFragment.setOnClickGifListener(this);
        // A restored manager already contains the tabs, so adding them again is skipped, and only
        // the emoji tab is shown.
        if (restored) {
            showTargetFragment(FLAG_EMOJI);
            return;
        }

        // First creation adds all five tabs at once and hides four of them, leaving emoji visible
        // to match the emoji icon selected in initView.
        fm.beginTransaction().add(R.id.fl_content, emojiFragment, "TAB_EMOJI")
                .add(R.id.fl_content, gifFragment0, CUSTOM_GIF_FRAGMENT_KEY)
                .add(R.id.fl_content, gifFragment, "TAB_GIF")
                .add(R.id.fl_content, gifFragment2, "TAB_GIF2")
                .add(R.id.fl_content, moliCatgifFragment, "TAB_MOLI_CAT")
                .hide(gifFragment0)
                .hide(gifFragment)
                .hide(gifFragment2)
                .hide(moliCatgifFragment)
                .commit();
    }

    /**
     * Clears every icon's selected state first, so exactly one icon stays selected for a known
     * flag.
     */
    private void showTargetFragment(int flag) {
        iv_gif0.setSelected(false);
        iv_gif.setSelected(false);
        iv_emoji.setSelected(false);
        iv_gif2.setSelected(false);
        iv_gif3.setSelected(false);
        // A single transaction hides four tabs and shows one, so the user never sees two tabs at
        // once or an empty area. An unknown flag commits an empty transaction, leaving no icon
        // selected.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (flag) {
            case FLAG_EMOJI:
                iv_emoji.setSelected(true);
                transaction.hide(gifFragment);
                transaction.hide(gifFragment0);
                transaction.hide(gifFragment2);
                transaction.hide(moliCatgifFragment);
                transaction.show(emojiFragment);
                break;
            case FLAG_GIF0:
                iv_gif0.setSelected(true);
                transaction.hide(moliCatgifFragment);
                transaction.hide(emojiFragment);
                transaction.hide(gifFragment);
                transaction.hide(gifFragment2);
                transaction.show(gifFragment0);
                break;
            case FLAG_GIF:
                iv_gif.setSelected(true);
                transaction.hide(moliCatgifFragment);
                transaction.hide(emojiFragment);
                transaction.hide(gifFragment0);
                transaction.hide(gifFragment2);
                transaction.show(gifFragment);
                break;
            case FLAG_GIF2:
                iv_gif2.setSelected(true);
                transaction.hide(moliCatgifFragment);
                transaction.hide(emojiFragment);
                transaction.hide(gifFragment);
                transaction.hide(gifFragment0);
                transaction.show(gifFragment2);
                break;
            case FLAG_MOLI_CAT:
                iv_gif3.setSelected(true);
                transaction.hide(emojiFragment);
                transaction.hide(gifFragment);
                transaction.hide(gifFragment2);
                transaction.hide(gifFragment0);
                transaction.show(moliCatgifFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Maps each tab icon to its flag; for example, tapping iv_gif3 passes FLAG_MOLI_CAT, which
     * selects that icon and shows moliCatgifFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoji:
                showTargetFragment(FLAG_EMOJI);
                break;
            case R.id.iv_gif0:
                showTargetFragment(FLAG_GIF0);
                break;
            case R.id.iv_gif:
                showTargetFragment(FLAG_GIF);
                break;
            case R.id.iv_gif2:
                showTargetFragment(FLAG_GIF2);
                break;
            case R.id.iv_gif3:
                showTargetFragment(FLAG_MOLI_CAT);
                break;
        }
    }

    /**
     * The next four callbacks each pass the child's click straight to onClickFaceListener, with no
     * other handling.
     */
    @Override
    public void onEmojiClick(String emojiName, int emojiResId) {
        if (onClickFaceListener != null) {
            onClickFaceListener.onClickEmoji(emojiName, emojiResId);
        }
    }

    @Override
    public void onEmojiDeleteClick(String emojiName, int emojiResId) {
        if (onClickFaceListener != null) {
            onClickFaceListener.onClickEmojiDelete(emojiName, emojiResId);
        }
    }

    @Override
    public void onClickGif(GifFace gifFace) {
        if (onClickFaceListener != null) {
            onClickFaceListener.onClickGif(gifFace);
        }
    }

    @Override
    public void onClickCustomGif(GifCustom gifCustom) {
        if (onClickFaceListener != null) {
            onClickFaceListener.onClickGifCustom(gifCustom);
        }
    }

    /**
     * One callback for each kind of click the tabs produce: emoji pick, emoji delete, built-in
     * GIF, and custom GIF.
     */
    public interface OnClickFaceListener {
        void onClickEmoji(String emojiName, int emojiResId);

        void onClickEmojiDelete(String emojiName, int emojiResId);

        void onClickGif(GifFace gifFace);

        void onClickGifCustom(GifCustom gifCustom);
    }
}
