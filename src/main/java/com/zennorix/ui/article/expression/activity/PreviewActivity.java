/*
 * Shows a preview of a short post, note or article before it is published, and lets the user pick
 * a cover, a background colour and an illustration on three ViewPager pages whose tab labels
 * follow the pager. The static startAction methods pack the content into an Intent. onCreate
 * unpacks it and collects the paragraphs' illustrations, and initView wires the fragments' static
 * listeners so that each pick updates the preview and the stored index or colour. Pressing publish
 * runs a fixed chain: upload covers, then upload illustrations, then requestPublish turns the
 * uploaded images into JSON and calls requestArticlePublish with the category's model code. Each
 * step skips ahead when its list is empty, and the shared upload lists and indices are read only
 * at the end of the chain.
 */
package com.zennorix.ui.article.expression.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.article.expression.adapter.FmPageAdapter;
import com.zennorix.ui.article.expression.bean.ContentData;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.article.expression.bean.ParagraphData;
import com.zennorix.ui.article.expression.fragment.CoverFragment;
import com.zennorix.ui.article.expression.fragment.GroundFragment;
import com.zennorix.ui.article.expression.fragment.IllustrationFragment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ScreenUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends GBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Preset background colours. GroundFragment's callback indexes this array by the chosen
     * position, so positions must lie in 0..5 or the lookup throws.
     */
    String[] bgColors = new String[]{
            "#F3B3B3", "#61C3D0", "#9ACC99", "#60938C", "#CB99CC", "#4E525D"
    };
    /**
     * Text colours paired by index with bgColors, e.g. position 5 gives background "#4E525D" with
     * text "#FFFFFF".
     */
    String[] tvColors = new String[]{
            "#000000", "#CA0D18", "#4CBAFA", "#FF0000", "#2B2B2B", "#FFFFFF"
    };
    /**
     * Starts as the first pair of the two arrays, so publishing without touching the background
     * page sends "#F3B3B3".
     */
    String bgColor = "#F3B3B3";
    String tvColor = "#000000";

    /**
     * Intent extra keys shared by the startAction methods and onCreate. A key changed on one side
     * only makes onCreate read null or the default.
     */
    private static final String INTENT_CATEGORY_TAG = "categoryTag";
    private static final String INTENT_COVER_LIST = "covers";
    private static final String INTENT_TITLE = "articleTitle";
    private static final String INTENT_PARAGRAPH = "paragraph";
    private static final String INTENT_TO_WHO = "toWho";
    private static final String INTENT_EXT = "ext";
    private static final String INTENT_CONTENT_TINY = "tiny_content";
    /**
     * Read from the Intent. A missing extra falls back to TYPE_TINY.
     */
    private int mCategoryTag;
    private String mTitle;
    private String mExt;
    private String mToWho;
    private String mContentTiny;
    /**
     * The caller's cover pictures. They are uploaded as the "over" batch and handed to the pager
     * adapter.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mCoverList;

    private TextView tv_articleTitle;
    private SimpleDraweeView sdv_cover;
    private SimpleDraweeView sdv_illustration;
    private TextView tv_title_cover;
    private TextView tv_title_grounding;
    private TextView tv_title_illustration;
    private ViewPager vp_preview;
    /**
     * Null for short posts, because that startAction puts no paragraph extra.
     */
    private ArrayList<ParagraphData> mParagraphList;
    /**
     * Holds the non-null illustrations of mParagraphList in paragraph order. requestPublish relies
     * on this order when it hands uploaded illustrations back to paragraphs.
     */
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mIllustrationList = new ArrayList<>();

    /**
     * Category codes stored in the Intent. They choose the title label, the visible tabs and the
     * model code ("01", "02" or "03") sent when publishing.
     */
    public static final int TYPE_TINY = 0;              //微言
    public static final int TYPE_NOTE = 1;              //笔记
    public static final int TYPE_ARCTICLE = 2;          //文章

    /**
     * Set only through setOnInputUrlListener.
     */
    public static InputUrlListener myInputUrlListener;

    /**
     * Filled by uploadImage2's onFinish, with the contents replaced on each upload, and read by
     * requestPublish.
     */
    private List<UploadImage> mCoverImageUrlList = new ArrayList<>();
    private List<UploadImage> mIllustrationImageUrlList = new ArrayList<>();

    public interface InputUrlListener {
        String setInputUrl(ArrayList<String> mInputUrlList);
    }

    /**
     * Entry for short posts: it carries the content text instead of a title and paragraphs, and
     * forces category TYPE_TINY.
     */
    public static void startAction(Context context, String html, String toWho, ArrayList<GridViewImageAdapter.GridViewImageBean> coverList) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(INTENT_CONTENT_TINY, html);
        intent.putExtra(INTENT_TO_WHO, toWho);
        intent.putExtra(INTENT_COVER_LIST, coverList);
        intent.putExtra(INTENT_CATEGORY_TAG, TYPE_TINY);
        context.startActivity(intent);
    }

    public static void startAction(Context context,
                                   int categoryTag, String title, String toWho,
                                   ArrayList<GridViewImageAdapter.GridViewImageBean> coverList,
                                   ArrayList<ParagraphData> paragraph) {

        // Delegates with a null ext, which onCreate reads back as a null mExt.
        startAction(context, categoryTag, title, toWho, coverList, paragraph, null);
    }

    /**
     * Full entry point: the category comes from the caller, so the same Intent layout serves both
     * notes and articles.
     */
    public static void startAction(Context context,
                                   int categoryTag, String title, String toWho,
                                   ArrayList<GridViewImageAdapter.GridViewImageBean> coverList,
                                   ArrayList<ParagraphData> paragraph, String ext) {

        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_TO_WHO, toWho);
        intent.putExtra(INTENT_COVER_LIST, coverList);
        intent.putExtra(INTENT_PARAGRAPH, paragraph);
        intent.putExtra(INTENT_CATEGORY_TAG, categoryTag);
        intent.putExtra(INTENT_EXT, ext);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_layout);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("封面设置");
        // The right title acts as the publish button. Its clicks go to onClick, which starts the
        // upload chain.
        TextView tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setTextColor(getResources().getColor(R.color.light_blue));
        tv_right_title.setText("发布");
        tv_right_title.setOnClickListener(this);

        if (getIntent() != null) {
            mContentTiny = getIntent().getStringExtra(INTENT_CONTENT_TINY);
            mToWho = getIntent().getStringExtra(INTENT_TO_WHO);
            mTitle = getIntent().getStringExtra(INTENT_TITLE);
            mCoverList = getIntent().getParcelableArrayListExtra(INTENT_COVER_LIST);
            mCategoryTag = getIntent().getIntExtra(INTENT_CATEGORY_TAG, TYPE_TINY);
            mParagraphList = getIntent().getParcelableArrayListExtra(INTENT_PARAGRAPH);
            mExt = getIntent().getStringExtra(INTENT_EXT);
            // Only non-null illustrations are kept, so mIllustrationList can be shorter than the
            // paragraph list. For example, three paragraphs with illustrations on the first and
            // third give a two-item list.
            if (mParagraphList != null) {
                for (ParagraphData paragraphData : mParagraphList) {
                    if (paragraphData.getIllustration() != null)
                        mIllustrationList.add(paragraphData.getIllustration());
                }
            }
        }

        // Runs after the extras are read, because initView builds the title, preview images and
        // pager adapter from them.
        initView();

    }

    /**
     * Builds the cover and illustration JSON from the uploaded images and publishes
     * according to the category.
     */
    private void requestPublish() {

        ImgJsonBean coverImgJsonBean = null;
        ImgJsonBean articleIllustrationImgJsonBean = null;

        ArrayList<ImgJsonBean> coverList = null;
        ArrayList<ImgJsonBean> articleIllustrationList = null;
        ArrayList<ContentData> contentData = null;

        // mCoverImageUrlList is initialised at declaration, so this block runs every time. With no
        // uploaded covers, coverList is empty and coverImgJsonBean stays null.
        if (mCoverImageUrlList != null) {
            coverList = new ArrayList<>();
            for (int i = 0; i < mCoverImageUrlList.size(); i++) {
                ImgJsonBean imgJsonBean = mCoverImageUrlList.get(i).convertToImgJsonBean();
                coverList.add(imgJsonBean);
            }
            // The picked index comes from CoverFragment. If it does not fit the uploaded list, the
            // first upload is used, e.g. mCoverIndex 4 with three uploads picks index 0.
            if (mCoverIndex >= 0 && mCoverIndex < coverList.size()) {
                coverImgJsonBean = coverList.get(mCoverIndex);
            } else if (mCoverImageUrlList != null && !mCoverImageUrlList.isEmpty()) {
                coverImgJsonBean = coverList.get(0);
            }
        }
        if (mIllustrationImageUrlList != null) {
            articleIllustrationList = new ArrayList<>();
            for (int i = 0; i < mIllustrationImageUrlList.size(); i++) {
                ImgJsonBean imgJsonBean = mIllustrationImageUrlList.get(i).convertToImgJsonBean();
                articleIllustrationList.add(imgJsonBean);
            }
            // Same rule for the illustration picked in IllustrationFragment: an out-of-range
            // mInputIndex falls back to the first uploaded illustration.
            if (mInputIndex >= 0 && mInputIndex < articleIllustrationList.size()) {
                articleIllustrationImgJsonBean = articleIllustrationList.get(mInputIndex);
            } else if (mIllustrationImageUrlList != null && !mIllustrationImageUrlList.isEmpty()) {
                articleIllustrationImgJsonBean = articleIllustrationList.get(0);
            }
        }

        switch (mCategoryTag) {
            case PreviewActivity.TYPE_TINY:
                // Short posts have no title field, so one is built from "写给：" followed by mToWho.
                String title = "写给：" + mToWho;
                String address = "";
                String mobileType = "";
                String atUserJson = "";
                // Short posts send no icon JSON, address, mobile type, at-user list or ext, and
                // they send the raw content text rather than paragraph JSON.
                requestArticlePublish("",
                        "01",
                        getBackgroundColor(),
                        JSON.toJSONString(coverImgJsonBean), JSON.toJSONString(coverList),//封面图JSON
                        title,
                        mContentTiny,
                        mToWho,
                        atUserJson, address, mobileType, "");
                break;
            case PreviewActivity.TYPE_NOTE:

                // A note uses only the first paragraph's text, paired with the single illustration
                // chosen above. With no paragraphs, contentData stays null.
                if (mParagraphList != null && !mParagraphList.isEmpty()) {
                    contentData = new ArrayList<>();
                    ContentData data = new ContentData();
                    data.setParagraph(mParagraphList.get(0).getParagraph());
                    data.setImgJson(articleIllustrationImgJsonBean);
                    contentData.add(data);
                }

                // Notes send the chosen illustration both as the icon JSON and inside the content,
                // and they are the only category that forwards mExt.
                requestArticlePublish(
                        JSON.toJSONString(articleIllustrationImgJsonBean),
                        "02",
                        getBackgroundColor(),
                        JSON.toJSONString(coverImgJsonBean), JSON.toJSONString(coverList),//封面图JSON
                        mTitle,
                        JSON.toJSONString(contentData),
                        mToWho,
                        "", "", "", mExt);
                break;
            case PreviewActivity.TYPE_ARCTICLE:
                // Every paragraph becomes one ContentData with its subtitle and text, whether or
                // not it has a picture.
                if (mParagraphList != null && !mParagraphList.isEmpty()) {
                    contentData = new ArrayList<>();
                    // Walks the uploaded illustrations in order, giving the next one to each
                    // paragraph that had an illustration. For example, paragraphs A (with), B
                    // (without) and C (with) and uploads u0, u1 give A u0 and C u1. The pairing
                    // assumes the uploaded list keeps the order of mIllustrationList, which was
                    // built in paragraph order.
                    int illutstationPostion = 0;
                    for (int i = 0; i < mParagraphList.size(); i++) {
                        ContentData data = new ContentData();
                        data.setSubTitle(mParagraphList.get(i).getSubTitle());
                        data.setParagraph(mParagraphList.get(i).getParagraph());
                        // When the uploaded illustration list is empty, a paragraph that had an
                        // illustration is sent without image JSON.
                        if (mParagraphList.get(i).getIllustration() != null && !mIllustrationImageUrlList.isEmpty()) {
                            data.setImgJson(mIllustrationImageUrlList.get(illutstationPostion++).convertToImgJsonBean());
                        }
                        contentData.add(data);
                    }
                }

                requestArticlePublish(
                        JSON.toJSONString(articleIllustrationImgJsonBean),
                        "03",
                        getBackgroundColor(),
                        JSON.toJSONString(coverImgJsonBean), JSON.toJSONString(coverList),//封面图JSON
                        mTitle,
                        JSON.toJSONString(contentData),
                        mToWho,
                        "", "", "", "");
                break;
        }
    }

    /**
     * Returns the colour last stored by the GroundFragment callback, or the first preset if none
     * was picked.
     */
    private String getBackgroundColor() {
        return bgColor;
    }

    /**
     * Prefixes text with the category's label for display, e.g. TYPE_NOTE and "Trip" give "笔记 |
     * Trip". An unknown category gives an empty label, " | Trip".
     */
    private String setAppendContentTag(int categoryTag, String content) {
        String tag = "";
        switch (categoryTag) {
            case PreviewActivity.TYPE_TINY:
                tag = "微言";
                break;
            case PreviewActivity.TYPE_NOTE:
                tag = "笔记";
                break;
            case PreviewActivity.TYPE_ARCTICLE:
                tag = "文章";
                break;
        }

        return String.format("%s | %s", tag, content);
    }

    /**
     * Stores the listener in the static field shared by every instance of this activity.
     */
    public static void setOnInputUrlListener(InputUrlListener listener) {
        myInputUrlListener = listener;
    }

    private void initView() {
        // The views must be found before the category checks below write the title and preview
        // images.
        tv_articleTitle = (TextView) findViewById(R.id.tv_article_title);
        sdv_cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        sdv_illustration = (SimpleDraweeView) findViewById(R.id.sdv_illustration);
        vp_preview = (ViewPager) findViewById(R.id.vp_preview);


        if (mCategoryTag == TYPE_TINY) {
            // The tagged string is only shown, e.g. "微言 | hello": requestPublish sends the
            // content and title as given, as CategoryActivity, NoteActivity and ArticleActivity do.
            tv_articleTitle.setText(setAppendContentTag(mCategoryTag, mContentTiny));
        } else if (mCategoryTag == TYPE_NOTE) {
            // Notes and articles show their title, while short posts show the content itself.
            tv_articleTitle.setText(setAppendContentTag(mCategoryTag, mTitle));
        } else if (mCategoryTag == TYPE_ARCTICLE) {
            tv_articleTitle.setText(setAppendContentTag(mCategoryTag, mTitle));
        }
        // The cover preview starts with the first cover, which matches the default mCoverIndex of
        // 0.
        if (mCoverList != null && !mCoverList.isEmpty() && mCoverList.get(0).getUri() != null)
            sdv_cover.setImageURI(mCoverList.get(0).getUri());

        // The illustration preview starts with the first paragraph illustration, or is hidden when
        // there is none. The category switch below can override this visibility.
        if (mIllustrationList != null && !mIllustrationList.isEmpty() && mIllustrationList.get(0).getUri() != null) {
            sdv_illustration.setVisibility(View.VISIBLE);
            sdv_illustration.setImageURI(mIllustrationList.get(0).getUri());
        } else
            sdv_illustration.setVisibility(View.GONE);

        tv_title_cover = (TextView) findViewById(R.id.tv_title_cover);
        tv_title_grounding = (TextView) findViewById(R.id.tv_title_grounding);
        tv_title_illustration = (TextView) findViewById(R.id.tv_title_illustration);

        // Fragments report picks through static setters. Each pick stores the position as the
        // index requestPublish later uses, and the preview is refreshed only when the bean has a
        // URI.
        CoverFragment.setOnCoverListener(new CoverFragment.CoverPictureItemListener() {
            @Override
            public void onItemClick(int position, GridViewImageAdapter.GridViewImageBean imageBean) {
                mCoverIndex = position;
                if (imageBean.getUri() != null) {
                    sdv_cover.setImageURI(imageBean.getUri());
                }
            }
        });

        // Applies the chosen style to the title at once and records the colour pair at that
        // position for publishing.
        GroundFragment.setOnBgColorChangeListener(new GroundFragment.ChangeBgColor() {
            @Override
            public void setInput(int bacground, int color,int position) {
                tv_articleTitle.setBackgroundResource(bacground);
                tv_articleTitle.setTextColor(getResources().getColor(color));
                bgColor = bgColors[position];
                tvColor = tvColors[position];
            }

        });

        // Works like the cover listener, but sets mInputIndex and the illustration preview.
        IllustrationFragment.setOnIllustrationListener(new IllustrationFragment.IllustrationPictureItemListener() {
            @Override
            public void onItemClick(int position, GridViewImageAdapter.GridViewImageBean imageBean) {
                mInputIndex = position;
                if (imageBean.getUri() != null) {
                    sdv_illustration.setImageURI(imageBean.getUri());
                }
            }
        });

        // Runs after the illustration check above, so a short post hides the illustration preview
        // and tab even if an illustration was set. Notes and articles show them even when
        // mIllustrationList is empty.
        switch (mCategoryTag) {
            case TYPE_TINY:
                tv_title_cover.setVisibility(View.VISIBLE);
                tv_title_grounding.setVisibility(View.VISIBLE);
                tv_title_illustration.setVisibility(View.GONE);
                sdv_illustration.setVisibility(View.GONE);
                break;
            case TYPE_NOTE:
                tv_title_cover.setVisibility(View.VISIBLE);
                tv_title_grounding.setVisibility(View.VISIBLE);
                tv_title_illustration.setVisibility(View.VISIBLE);
                sdv_illustration.setVisibility(View.VISIBLE);
                break;
            case TYPE_ARCTICLE:
                tv_title_cover.setVisibility(View.VISIBLE);
                tv_title_grounding.setVisibility(View.VISIBLE);
                tv_title_illustration.setVisibility(View.VISIBLE);
                sdv_illustration.setVisibility(View.VISIBLE);
                break;
        }

        // Each tab gets a third of the screen width, e.g. 1080 px gives 360 px. The one params
        // object is shared by all three tabs.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title_cover.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this) / 3;
        tv_title_cover.setLayoutParams(params);
        tv_title_grounding.setLayoutParams(params);
        tv_title_illustration.setLayoutParams(params);

        tv_title_cover.setOnClickListener(this);
        tv_title_grounding.setOnClickListener(this);
        tv_title_illustration.setOnClickListener(this);

        // Builds the pages from the category and both image lists. Pager positions 0, 1 and 2 in
        // onClick and onPageSelected stand for the cover, background and illustration tabs.
        FmPageAdapter fmPageAdapter = new FmPageAdapter(getSupportFragmentManager(), mCategoryTag, mCoverList, mIllustrationList);
        vp_preview.setAdapter(fmPageAdapter);
        vp_preview.setOnPageChangeListener(this);
        // A limit of 2 keeps all three pages alive from any position, so switching tabs does not
        // rebuild a page's fragment view.
        vp_preview.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        // A tab click resets all tab colours, highlights the clicked tab and jumps the pager
        // without animation. The publish button starts the upload chain instead.
        switch (v.getId()) {
            case R.id.tv_right_title:
                requestUploadOverView();
                break;
            case R.id.tv_title_cover:
                initTitleBg();
                tv_title_cover.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(0, false);
                break;
            case R.id.tv_title_grounding:
                initTitleBg();
                tv_title_grounding.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(1, false);
                break;
            case R.id.tv_title_illustration:
                initTitleBg();
                tv_title_illustration.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Resets every tab to white before one is highlighted, so one tab at a time shows the
     * highlight colour.
     */
    private void initTitleBg() {
        tv_title_cover.setTextColor(getResources().getColor(R.color.white));
        tv_title_grounding.setTextColor(getResources().getColor(R.color.white));
        tv_title_illustration.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes use the same highlight logic as tab clicks, so the labels follow the pager. The
        // setCurrentItem call targets the page that is already selected.
        switch (position) {
            case 0:
                initTitleBg();
                tv_title_cover.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(0, false);
                break;
            case 1:
                initTitleBg();
                tv_title_grounding.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(1, false);
                break;
            case 2:
                initTitleBg();
                tv_title_illustration.setTextColor(getResources().getColor(R.color.slider_bg));
                vp_preview.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The default of 0 picks the first cover and the first illustration when the user never taps a
     * picture.
     */
    private int mCoverIndex = 0;
    private int mInputIndex = 0;

    /**
     * Uploads the given pictures while a loading dialog shows. imageTag "over" means covers and
     * "input" means illustrations; the tag picks both the list that receives the result and the
     * next step of the chain.
     */
    private boolean uploadImage2(final Context context,
                                 List<GridViewImageAdapter.GridViewImageBean> filePath,
                                 final String imageTag) {
        final LoadingDialog loadingDialog = new LoadingDialog(context, R.style.style_loading_dialog);
        loadingDialog.show();

        FileUpload2.start(context, filePath, new FileUpload2.FileUploadListener() {
            @Override
            public void onProgress(int sumSize, int upLoadSize, int progress) {
            }

            @Override
            public void onFinish(SparseArray<UploadImage> imageUrlSparse) {
                // A null result stops the chain here: the lists keep their previous contents and
                // nothing is published.
                if (imageUrlSparse != null) {
                    ArrayList<UploadImage> imageUrl = new ArrayList<>();
                    // Collects the values by SparseArray index, which follows ascending key order.
                    for (int i = 0; i < imageUrlSparse.size(); i++) {
                        UploadImage mUploadImage = imageUrlSparse.valueAt(i);
                        imageUrl.add(mUploadImage);
                    }
                    if (imageTag.equals("over")) {
                        mCoverImageUrlList.clear();
                        mCoverImageUrlList.addAll(imageUrl);
                    } else if (imageTag.equals("input")) {
                        mIllustrationImageUrlList.clear();
                        mIllustrationImageUrlList.addAll(imageUrl);
                    }

                    // Dismissed before the next step, which opens its own dialog.
                    loadingDialog.dismiss();

                    // covers are uploaded first, then illustrations, then the article is published
                    switch (imageTag) {
                        case "over":
                            requestUploadIllustrationView();
                            break;
                        case "input":
                            requestPublish();
                            break;
                    }
                }
            }
        });
        return false;
    }

    /**
     * First step of publishing. With no covers it goes straight to the illustration step.
     */
    private void requestUploadOverView() {
        if (mCoverList != null && !mCoverList.isEmpty()) {
            uploadImage2(this, mCoverList, "over");
        } else {
            requestUploadIllustrationView();
        }

    }

    /**
     * Second step. With no illustrations it publishes at once and leaves mIllustrationImageUrlList
     * unchanged.
     */
    private void requestUploadIllustrationView() {
        if (mIllustrationList != null && !mIllustrationList.isEmpty()) {
            uploadImage2(this, mIllustrationList, "input");
        } else {
            requestPublish();
        }

    }

    /**
     * Sends the publish request with a fixed "02" as the second argument and the caller's model
     * code next. The argument order must match GRequest.articlePublishArticle; every value is a
     * String, so a swap would still compile.
     */
    private void requestArticlePublish(String iconographUrl,
                                       String modelType,
                                       String backgroundColor,
                                       String coverImgUrl,
                                       String imgsJson,
                                       String title,
                                       String content,
                                       String toWho,
                                       String atUsersJson,
                                       String address,
                                       String mobileType,
                                       String ext) {
        final LoadingDialog dialog = new LoadingDialog(this, R.style.style_loading_dialog);
        dialog.show();

        GRequest.articlePublishArticle(this,
                iconographUrl,
                "02",
                modelType,
                backgroundColor,
                coverImgUrl,
                imgsJson,
                title,
                content,
                toWho,
                atUsersJson,
                address,
                mobileType,
                ext,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        sendLocalBroadcast("ACTION_ARTICLE_ARTICLE_PUBLISH");
                        finish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        // Only the code is logged, while the message is shown to the user.
                        DLog.e("errorCode:" + code);
                        // On error the activity stays open, so the user can press publish again.
                        // A new press uploads the images again and replaces the lists' contents.
                        ToastUitl.showShort(PreviewActivity.this, errorMsg);
                        dialog.dismiss();
                    }
                });

    }
}
