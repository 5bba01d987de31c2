/*
 * Fetches a news detail page over the network and turns its HTML into a flat list of typed items
 * (title, source, text paragraph, image) that the view renders itself. loadData checks
 * connectivity, requests the page, and hands the body to getSelfRenderingData, which cuts out the
 * body section of the page. If that section holds a xissJsonData object, Gson parses it and the
 * JSON form of dataChange stitches paragraphs and images together. Otherwise, when an
 * article-content element is present, the HTML form takes the header h1 and splits the article
 * into paragraphs. Any parse failure yields null, which the view receives in the same way as a
 * failed request.
 */
package com.lu.news.uc.newsDtail;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.adnet.AdApiServiceHelper;
import com.lu.news.entity.UcNewsDetailJsonEntity;
import com.lu.news.entity.UcNewsDetailSelfRenderingEntity;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class UcNewsSelfRenderingPresenter extends BasePresenter<IUcNewsDetailSelfRendering> {

    public UcNewsSelfRenderingPresenter(IUcNewsDetailSelfRendering mView, LifecycleOwner lifecycleOwner) {
        super(mView, lifecycleOwner);
    }

    /**
     * Without a network the view gets showNoNetView and no request is made; otherwise the outcome
     * is delivered through onResult, either as a list or as null.
     */
    public void loadData(String newsId) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            mView.showNoNetView();
            return;
        }
        String userAgent = SystemConfigure.getInstance().getDefaultUserAgent();
        // The body is parsed inside the success callback, and a null from parsing reaches the view
        // the same way as the fail callback does, so the argument alone does not tell the two
        // cases apart.
        AdApiServiceHelper.get().reportBeiYe(userAgent, newsId, new BaseApiServiceHelper.NetCallback<ResponseBody>() {
            @Override
            public void success(ResponseBody result) {
                if (mView != null) {
                    List<UcNewsDetailSelfRenderingEntity> objects = getSelfRenderingData(result);
                    mView.onResult(objects);
                }
            }

            @Override
            public void fail(String throwable) {
                if (mView != null) mView.onResult(null);
            }
        });
    }

    /**
     * 处理一下自渲染数据
     */

    private List<UcNewsDetailSelfRenderingEntity> getSelfRenderingData(ResponseBody result) {
        // Every exception below is caught and turns into a null result, for example substring
        // throwing when '{' or '};' is absent, or Gson failing on malformed JSON.
        try {
            String myResult = result.string();
            if (myResult.contains("<body") && myResult.contains("</body>")) {
                // Keeps the text from the first '<body' up to, but not including, '</body>', so
                // later searches only see the page body.
                myResult = myResult.substring(myResult.indexOf("<body"), myResult.indexOf("</body>"));
                if (myResult.contains("xissJsonData")) {
                    myResult = myResult.substring(myResult.indexOf("xissJsonData"));
                    // Takes the text from the first '{' after the marker through the '}' of the
                    // first '};'; for example xissJsonData = {"title":"A"}; gives {"title":"A"}.
                    String json = myResult.substring(myResult.indexOf("{"), myResult.indexOf("};") + 1);
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("截取后的数据：" + json);
                    }
                    Gson gson = new Gson();
                    UcNewsDetailJsonEntity jsonEntity = gson.fromJson(json, UcNewsDetailJsonEntity.class);
                    return dataChange(jsonEntity);
                } else {
                    // A page with no JSON is used only when both the article-content opening tag
                    // and a closing article tag exist; otherwise the method falls through to null.
                    if (myResult.contains("<article class=\"article-content\">") && myResult.contains("</article>")) {
                        return dataChange(myResult);
                    }
                }
            }
        } catch (Exception e) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("解析异常： " + MyExceptionHandler.getThrowableDetail(e));
            }
        }
        return null;
    }

    //有的详情只有html,没有xissJsonData
    private List<UcNewsDetailSelfRenderingEntity> dataChange(String myResult) {
        // In the HTML fallback the title comes first, followed by the article paragraphs in
        // document order; this path produces no source item.
        List<UcNewsDetailSelfRenderingEntity> mData = new ArrayList<>();
        addHeader(myResult, mData);
        addContent(myResult, mData);
        return mData;
    }

    /**
     * 加ucnew header
     */
    private void addHeader(String myResult, List<UcNewsDetailSelfRenderingEntity> mData) {
        String header = "<header class=\"article-header\">";
        // The header is searched for in the whole body string. A title item is added only when
        // both the header element and an h1 inside it exist.
        if (myResult.contains(header) && myResult.contains("</header>")) {
            myResult = myResult.substring(myResult.indexOf(header) + header.length(), myResult.indexOf("</header>"));
            if (BaseApplication.isDebug()) {
                LogUtil.i("article截取后标题：" + myResult);
            }
            if (myResult.contains("<h1>") && myResult.contains("</h1>")) {
                String h1_s = "<h1>";
                myResult = myResult.substring(myResult.indexOf(h1_s) + h1_s.length(), myResult.indexOf("</h1>"));
                addTitleEntity(myResult, mData);
            }// 没有一级标签时不加标题
        }
    }

    /**
     * 加article正文
     */
    private void addContent(String myResult, List<UcNewsDetailSelfRenderingEntity> mData) {
        String content = "<article class=\"article-content\">";
        // Relies on dataChange's caller having checked that the opening tag and '</article>' are
        // both present; the text between them is the article body.
        myResult = myResult.substring(myResult.indexOf(content) + content.length(), myResult.indexOf("</article>"));
        if (BaseApplication.isDebug()) {
            LogUtil.i("article截取后内容：" + myResult);
        }
        // Opening p tags are dropped and the text is split on </p>, so '<p>A</p><p><img ...></p>'
        // yields 'A' and '<img ...>'. Empty pieces are skipped, and every other piece is kept as
        // text, along with any inline markup it contains.
        myResult = myResult.replace("<p>", "");
        String[] split = myResult.split("</p>");// 按段落分割
        for (String paragraph : split) {
            if (TextUtils.isEmpty(paragraph)) continue;
            // Only a paragraph that begins with an img tag becomes an image item; an img tag in
            // the middle of a paragraph stays inside the text item.
            if (paragraph.startsWith("<img")) {
                getImageItemEntity(paragraph, mData);
            } else {
                mData.add(getContentItemEntity(paragraph));
            }
        }
    }

    private void getImageItemEntity(String paragraph, List<UcNewsDetailSelfRenderingEntity> mData) {
        String imgUrl = null;
        int imgHeight = 0, imgWidth = 0;

        // Attributes are found by splitting on single spaces and matching each piece's prefix.
        // Width and height stay 0 when they are missing, and an image with a missing or empty
        // data-src is dropped.
        String[] split = paragraph.split(" ");
        for (String attribute : split) {
            if (attribute.startsWith("data-src")) {
                imgUrl = getUrl(attribute);
            } else {
                if (attribute.startsWith("data-height")) {
                    imgHeight = getIntValue(attribute);
                } else {
                    if (attribute.startsWith("data-width")) {
                        imgWidth = getIntValue(attribute);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            mData.add(getImageItemEntity(imgUrl, imgWidth, imgHeight));
        }
    }

    private String getUrl(String attribute) {
        // Uses the same quote extraction as getIntValue: data-src="a.jpg"> gives a.jpg, because
        // the trailing '>' lies after the last quote.
        attribute = attribute.substring(attribute.indexOf("\"") + "\"".length(), attribute.lastIndexOf("\""));
        return attribute;
    }

    private int getIntValue(String attribute) {
        // Reads the text between the first and last double quote, so data-height="480" gives 480.
        // A non-numeric value throws NumberFormatException, which getSelfRenderingData catches,
        // discarding the whole page.
        return Integer.parseInt(attribute.substring(attribute.indexOf("\"") + "\"".length(), attribute.lastIndexOf("\"")));
    }

    /**
     * A null entity gives null. The title item is added even when the title is empty, but the
     * source item is added only when it has a name and a positive publish time.
     */
    private List<UcNewsDetailSelfRenderingEntity> dataChange(UcNewsDetailJsonEntity mData) {
        if (mData != null) {
            List<UcNewsDetailSelfRenderingEntity> entities = new ArrayList<>();
            addTitleEntity(mData.getTitle(), entities);
            addSourceNameEntity(mData.getSource_name(), mData.getPublish_time(), entities);
            List<UcNewsDetailJsonEntity.ImageEntity> images = mData.getImages();
            String content = mData.getContent();
            // When there is no text, each image becomes an item in list order.
            if (TextUtils.isEmpty(content)) {
                if (images != null && images.size() > 0) {
                    for (UcNewsDetailJsonEntity.ImageEntity image : images) {
                        entities.add(getImageItemEntity(image));
                    }
                }
            } else {
                //数据是把文字和图片分开的，只能将其拼成一个
                content = content.replace("<p>", "");
                String[] split = content.split("</p>");// 按段落分割
                boolean hasImg = images != null && images.size() > 0;
                int imgNumber = hasImg ? images.size() : 0;
                int imgIndex = 0; // 加载图片下标
                for (String paragraph : split) {
                    if (hasImg) {
                        //开始的img 标签
                        String imgTag = getImgTag(imgIndex);
                        // For example, '<!--{img:0}--><!--{img:1}-->Hi<!--{img:2}-->' adds images
                        // 0 and 1 here, image 2 in the loop below, and then the text 'Hi'. As a
                        // result, trailing images are listed before their paragraph's text.
                        while (paragraph.startsWith(imgTag)) {//开始的图片
                            // A marker whose index is past the end of the image list is still
                            // removed and counted, but it adds no item.
                            if (imgIndex < imgNumber) {
                                entities.add(getImageItemEntity(images.get(imgIndex)));
                            }
                            // replace removes every occurrence of this marker in the paragraph,
                            // not only the leading one.
                            paragraph = paragraph.replace(imgTag, "");
                            imgIndex++;
                            imgTag = getImgTag(imgIndex);
                        }
                        //结束的img 标签
                        while (paragraph.endsWith(imgTag)) {//结束的图片
                            if (imgIndex < imgNumber) {
                                entities.add(getImageItemEntity(images.get(imgIndex)));
                            }
                            paragraph = paragraph.replace(imgTag, "");
                            imgIndex++;
                            imgTag = getImgTag(imgIndex);
                        }
                    }
                    // After the markers are stripped, a paragraph that held only markers is empty
                    // and is skipped.
                    if (!TextUtils.isEmpty(paragraph)) {
                        entities.add(getContentItemEntity(paragraph));
                    }
                }
            }
            return entities;
        }
        return null;
    }

    private void addSourceNameEntity(String source_name, long publishTime, List<UcNewsDetailSelfRenderingEntity> entities) {
        if (!TextUtils.isEmpty(source_name) && publishTime > 0) {
            UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
            selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_SOURCE);
            selfRenderingEntity.setSource_name(source_name);
            selfRenderingEntity.setPublish_time(publishTime);
            entities.add(selfRenderingEntity);
        }
    }

    private UcNewsDetailSelfRenderingEntity getAdItemEntity() {
        UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
        selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_AD);
        return selfRenderingEntity;
    }

    /**
     * Adds the item even for a null or empty title, so callers decide whether a title exists.
     */
    private void addTitleEntity(String title, List<UcNewsDetailSelfRenderingEntity> entities) {
        UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
        selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_TITLE);
        selfRenderingEntity.setContent(title);
        entities.add(selfRenderingEntity);
    }

    private UcNewsDetailSelfRenderingEntity getContentItemEntity(String content) {
        UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
        selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_CONTENT);
        selfRenderingEntity.setContent(content);
        return selfRenderingEntity;
    }

    private UcNewsDetailSelfRenderingEntity getImageItemEntity(UcNewsDetailJsonEntity.ImageEntity imageEntity) {
        UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
        selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_IMAGE);
        selfRenderingEntity.setImgUrl(imageEntity.getUrl());
        selfRenderingEntity.setHeight(imageEntity.getHeight());
        selfRenderingEntity.setWidth(imageEntity.getWidth());
        return selfRenderingEntity;
    }

    /**
     * Builds the same image item as the overload above, but from values read out of an HTML img
     * tag. Note that the parameters are ordered width first, then height.
     */
    private UcNewsDetailSelfRenderingEntity getImageItemEntity(String url, int width, int height) {
        UcNewsDetailSelfRenderingEntity selfRenderingEntity = new UcNewsDetailSelfRenderingEntity();
        selfRenderingEntity.setDataType(UcNewsDetailSelfRenderingEntity.TYPE_IMAGE);
        selfRenderingEntity.setImgUrl(url);
        selfRenderingEntity.setHeight(height);
        selfRenderingEntity.setWidth(width);
        return selfRenderingEntity;
    }

    /**
     * getImgTag(2) returns <!--{img:2}-->, the marker that stands for images.get(2) in the JSON
     * content.
     */
    private String getImgTag(int index) {
        return "<!--{img:" + index + "}-->";
    }
}
