/*
 * Screen that shows one private album image with its likes and comments in a vertical
 * RecyclerView. onCreate reads the image and roleType from the intent and requests the picture
 * details from the server. It also builds an AlbumDetail from the passed image plus a fixed list
 * of seven images and three comments. initView then hands that AlbumDetail to
 * AlbumImageCommentDetailAdapter. The server response is parsed into praiseList and commentList
 * and logged, while the adapter shows the AlbumDetail built locally.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AlbumPictrueDataInfo;
import com.zennorix.bean.Comment;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumImageCommentDetailAdapter;
import com.zennorix.ui.personalcenters.privatephotoalbum.bean.AlbumDetail;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 私密相册大图评论详情页
 */
public class AlbumImageCommentDetailActivity extends GBaseActivity implements View.OnClickListener {

    private RecyclerView rv_album_detail;
    private AlbumImageCommentDetailAdapter albumImageCommentDetailAdapter;
    /**
     * Built in getDetailData and given to the adapter, so it must exist before initView runs.
     */
    private AlbumDetail testAlbumDetail;
    private GImage bigImage;
    private String roleType;
    /**
     * Replaced as a whole by each successful response, with whatever the parsed object returns.
     */
    private List<PraiseData> praiseList = new ArrayList<>();
    private List<CommentData> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_comment_detail);
        // getDetailData runs first because initView passes testAlbumDetail to the adapter.
        getDetailData();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text22);
        findViewById(R.id.iv_back).setOnClickListener(this);
        rv_album_detail = (RecyclerView) findViewById(R.id.rv_album_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_album_detail.setLayoutManager(linearLayoutManager);
        albumImageCommentDetailAdapter = new AlbumImageCommentDetailAdapter(getActivity());
        // The adapter gets the detail built in getDetailData; the request callback does not touch
        // the adapter.
        albumImageCommentDetailAdapter.setData(testAlbumDetail);
        rv_album_detail.setAdapter(albumImageCommentDetailAdapter);
    }

    private void getDetailData() {
        testAlbumDetail = new AlbumDetail();
        // Both extras are required: the image under KEY_GIMAGE and a roleType value. roleType is
        // converted with toString, so any extra type works.
        bigImage = getIntent().getExtras().getParcelable("KEY_GIMAGE");
        roleType = getIntent().getExtras().get("roleType").toString();
        // The image id is sent as a decimal string.
        GRequest.getPictrueDetailInfo(getActivity(), bigImage.getId() + "", roleType, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // result.getData() is parsed as JSON into AlbumPictrueDataInfo.
                AlbumPictrueDataInfo albumPictrueDataInfo = JSON.parseObject(result.getData(), AlbumPictrueDataInfo.class);
                praiseList = albumPictrueDataInfo.getPraiseList();
                commentList = albumPictrueDataInfo.getCommentList();
                DLog.e("AlbumPictrueDataInfo:" + albumPictrueDataInfo.getPhotoUrl());
                // Guarded so that an empty or missing like list logs nothing beyond the photo URL.
                if (praiseList != null && !praiseList.isEmpty()) {
                    DLog.e("praiseList--->>:" + praiseList.get(0).getUserId());
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
        // The local data below does not wait for the request; it fills testAlbumDetail whatever
        // the request's outcome.
        GImage good1 = new GImage();
        good1.setImageUrl("http://cdnweb.b5m.com/web/cmsphp/article/201505/d61be5bde07164d2a5aeb96ec8790bf2.jpg");
        GImage good2 = new GImage();
        good2.setImageUrl("http://img0.imgtn.bdimg.com/it/u=3549718995,4251766417&fm=11&gp=0.jpg");
        GImage good3 = new GImage();
        good3.setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
        GImage good4 = new GImage();
        good4.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        GImage good5 = new GImage();
        good5.setImageUrl("http://img5q.duitang.com/uploads/item/201403/05/20140305105850_V3mVx.jpeg");
        GImage good6 = new GImage();
        good6.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        GImage good7 = new GImage();
        good7.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        List<GImage> goodList = new ArrayList<>();
        goodList.add(good1);
        goodList.add(good2);
        goodList.add(good3);
        goodList.add(good4);
        goodList.add(good5);
        goodList.add(good6);
        goodList.add(good7);
        // This local List<Comment> hides the commentList field of CommentData, and the field is
        // left untouched here.
        List<Comment> commentList = new ArrayList<>();
        Comment comment1 = new Comment();
        comment1.setReplaceTime(System.currentTimeMillis());
        comment1.setReplaceManName("测试用户");
        GImage comment_image1 = new GImage();
        comment_image1.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        comment1.setReplaceManHeadPortrait(comment_image1);
        comment1.setCommentContent("呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵");

        Comment comment2 = new Comment();
        comment2.setReplaceTime(System.currentTimeMillis());
        comment2.setReplaceManName("测试用户");
        GImage comment_image2 = new GImage();
        comment_image2.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        comment2.setReplaceManHeadPortrait(comment_image1);
        comment2.setCommentContent("呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵");

        Comment comment3 = new Comment();
        comment3.setReplaceTime(System.currentTimeMillis());
        comment3.setReplaceManName("测试用户");
        GImage comment_image3 = new GImage();
        comment_image3.setImageUrl("http://v1.qzone.cc/avatar/201404/13/11/12/534a00b62633e072.jpg!200x200.jpg");
        comment3.setReplaceManHeadPortrait(comment_image1);
        comment3.setCommentContent("呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵");
        commentList.add(comment1);
        commentList.add(comment2);
        commentList.add(comment3);

        // The passed image becomes the album image, and the current time becomes the reply time.
        testAlbumDetail.setGoodsList(goodList);
        testAlbumDetail.setCommnetList(commentList);
        testAlbumDetail.setAlbumImage(bigImage);
        testAlbumDetail.setReplaceTime(System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
