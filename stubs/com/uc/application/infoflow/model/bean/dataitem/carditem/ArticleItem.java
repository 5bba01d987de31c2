/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean.dataitem.carditem;

import com.uc.application.infoflow.model.bean.dataitem.Image;
import com.uc.application.infoflow.model.bean.dataitem.Thumbnail;
import com.uc.application.infoflow.model.bean.dataitem.Video;

import java.io.Serializable;
import java.util.List;

/** One article of a news feed; the field names are those of the feed's JSON. */
public class ArticleItem implements Serializable {
    public String id;
    public String recoid;
    public long grab_time;
    public int item_type;
    public int style_type;
    public int content_type;
    public String title;
    public String title_icon;
    public String subhead;
    public String summary;
    public String content;
    public String url;
    public String original_url;
    public String share_url;
    public String clickable_url;
    public String mZzdUrl;
    public String read_id;
    public String special_id;
    public String aggregatedId;
    public String source_name;
    public long publish_time;
    public int cmt_cnt;
    public boolean cmt_enabled;
    public String cmt_url;
    public String wm_id;
    public String wm_name;
    public String wm_head_url;
    public String editor_icon;
    public String editor_nickname;
    public String app_download_desc;
    public int download_type;
    public String op_info;
    public String op_mark;
    public String op_mark_iurl;
    public String op_mark_icolor;
    public String post_like_url;
    public String post_dislike_url;
    public String show_impression_url;
    public String adContent;
    public int readStatus;
    public List<Thumbnail> thumbnails;
    public List<Image> images;
    public List<Video> videos;
}
