/*
 * Drives a recycler list of announcer rows, ad rows and album rows, choosing the view holder by
 * item type. Announcer rows get listeners at creation that flip an item's open state, save it
 * through AnnouncerRepo, log Umeng events and forward clicks to the callbacks from
 * setOnAudioClickListener. Binding fills each row from its item, then for announcer rows reads the
 * shared promitLocation, isFold and endTrackPosition to show the auto-play hint and the edit
 * buttons. The setters for those fields refresh nothing, so new values appear only when rows are
 * bound again.
 */
package com.lu.ashionweather.audio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.ad.AlbumAd;
import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.xima.adapter.viewholder.XiMaChannelBigPicAdViewHolder;
import com.lu.ashionweather.xima.listener.OnAlbumClick;
import com.lu.ashionweather.xima.listener.OnEditClick;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

import java.util.Date;

public class AnnounceAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    /**
     * Umeng event names, each sent with the id constant below it and a row title as the value.
     */
    private static final String BURYING_POINT_VOICE_AUDIO_ON_TIMES = "Voice_AudioOpens";
    private static final String BURYING_POINT_ID_VOICE_AUDIO_ON_TIMES = "Open";
    private static final String BURYING_POINT_VOICE_AUDIO_OFF_TIMES = "Voice_AudioOffTimes";
    private static final String BURYING_POINT_ID_VOICE_AUDIO_OFF_TIMES = "Closures";
    private static final String BURYING_POINT_VOICE_AUDIO_CLICK = "Voice_AudioClick";
    private static final String BURYING_POINT_ID_VOICE_AUDIO_AUDIO_CLICK = "Click";
    private OnAudioClick onAudioClick;
    private OnAlbumClick onAlbumClick;
    private OnEditClick onEditClick;
    protected final Context context;
    /**
     * Adapter position whose announcer row shows the auto-play hint, only while not folded; 2
     * unless setPromitLocation changes it.
     */
    public int promitLocation = 2;
    /**
     * Position of the row that shows the finish-edit button when not folded; -1 means no row shows
     * it.
     */
    private int endTrackPosition = -1;
    /**
     * When true, every announcer row shows the edit entry button and no hint; when false, the hint
     * and finish-edit button may appear. Written by setFold and by the two edit buttons.
     */
    private boolean isFold;
    private final AnnouncerRepo announcerRepo = AnnouncerRepo.get();
    private Activity activity;

    public AnnounceAdapter(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setFold(boolean fold) {
        this.isFold = fold;
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        // Announcer items get a track holder, type 3 gets an ad holder, and every other type falls
        // back to an album holder.
        switch (viewType) {
            case AnnouncerRepoItem.ITEM_REPO_TYPE:
                RecommendTrackViewHolder trackViewHolder = new RecommendTrackViewHolder(parent);
                // Skips position 0, NO_POSITION (-1) and anything past the last item; with 5 items
                // only positions 1 to 4 toggle.
                trackViewHolder.switchImg.setOnClickListener((view) -> {
                    int layoutPosition = trackViewHolder.getAdapterPosition();
                    if (layoutPosition <= 0 || layoutPosition > (getDataSize() - 1))
                        return;
                    AnnouncerRepoItem announcerRepoItem = (AnnouncerRepoItem) get(layoutPosition);
                    boolean open = announcerRepoItem.isOpen();
                    announcerRepoItem.setOpen(!open);
                    // Rebinds the row so the switch icon matches the new state, then persists the
                    // album id and the closed list before logging on or off with the title.
                    notifyItemChanged(layoutPosition);
                    announcerRepo.saveUserOperationAlbumId(context, announcerRepoItem.getAlbumId());
                    announcerRepo.saveClosedAnnouncerList(context);
                    if (announcerRepoItem.isOpen())
                        UmengUtils.onEvent(context, BURYING_POINT_VOICE_AUDIO_ON_TIMES, BURYING_POINT_ID_VOICE_AUDIO_ON_TIMES, announcerRepoItem.getTitle());
                    else
                        UmengUtils.onEvent(context, BURYING_POINT_VOICE_AUDIO_OFF_TIMES, BURYING_POINT_ID_VOICE_AUDIO_OFF_TIMES, announcerRepoItem.getTitle());
                });
                // Positions 1 to size-1 log the row title and position 0 logs a fixed label; the
                // callback fires for any position from 0 to size-1, so NO_POSITION neither logs
                // nor calls it.
                trackViewHolder.itemView.setOnClickListener((view) -> {
                    int adapterPosition = trackViewHolder.getAdapterPosition();
                    if(adapterPosition > 0 && adapterPosition < getDataSize()){
                        AnnouncerRepoItem announcerRepoItem = (AnnouncerRepoItem) get(adapterPosition);
                        UmengUtils.onEvent(context, BURYING_POINT_VOICE_AUDIO_CLICK, BURYING_POINT_ID_VOICE_AUDIO_AUDIO_CLICK, announcerRepoItem.getTitle());
                    } else if(adapterPosition == 0){
                        UmengUtils.onEvent(context, BURYING_POINT_VOICE_AUDIO_CLICK, BURYING_POINT_ID_VOICE_AUDIO_AUDIO_CLICK, "天气预报");
                    }
                    if (null != onAudioClick && adapterPosition >= 0 && adapterPosition < getDataSize())
                        onAudioClick.onAudioClick(adapterPosition);
                });
                // Only updates the field and tells the callback; the adapter rebinds nothing here,
                // so the new button layout shows on the next bind.
                trackViewHolder.rlvClickEdit.setOnClickListener(view -> {
                    isFold = false;
                    if (null != onEditClick)
                        onEditClick.isFold(isFold);
                });
                // Enters fold mode the same way, also without rebinding.
                trackViewHolder.rlvEditOver.setOnClickListener(view -> {
                    isFold = true;
                    if (null != onEditClick)
                        onEditClick.isFold(isFold);
                });
                return trackViewHolder;
            case AlbumAd.ITEM_AD_TYPE:
                 return createAdViewHolder(parent);
            default:
                RecommendAlbumViewHolder albumViewHolder = new RecommendAlbumViewHolder(parent);
                albumViewHolder.itemView.setOnClickListener(view -> {
                    if (null == onAlbumClick)
                        return;
                    ItemType checkedItem = get(albumViewHolder.getAdapterPosition());
                    // Items that are not an Album reach the callback as null, alongside the
                    // position.
                    Album album = checkedItem instanceof Album ? (Album) checkedItem : null;
                    onAlbumClick.onClick(albumViewHolder.getAdapterPosition(), album);
                });
                return albumViewHolder;
        }
    }

    /**
     * The ad holder is given the activity, not just the context.
     */
    private XiMaChannelBigPicAdViewHolder createAdViewHolder(ViewGroup parent) {
        return new XiMaChannelBigPicAdViewHolder(parent,activity);
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        // setData never touches the hint or edit buttons, so announcer rows need the second call
        // to set them for this position.
        holder.setData(get(position));
        if (holder instanceof RecommendTrackViewHolder)
            ((RecommendTrackViewHolder) holder).setTvVisibility(position);
    }

    /**
     * Any of the three may be null; each click path checks its own listener before calling it.
     */
    public void setOnAudioClickListener(OnAudioClick listener, OnAlbumClick onAlbumClick, OnEditClick onEditClick) {
        this.onAudioClick = listener;
        this.onAlbumClick = onAlbumClick;
        this.onEditClick = onEditClick;
    }

    /**
     * Affects only rows bound after the call; nothing is refreshed here, and setEndTrackPosition
     * behaves the same.
     */
    public void setPromitLocation(int promitLocation) {
        this.promitLocation = promitLocation;
    }


    public void setEndTrackPosition(int endTrackPosition) {
        this.endTrackPosition = endTrackPosition;
    }

    /**
     * Inner class so setTvVisibility can read the adapter's promitLocation, isFold and
     * endTrackPosition directly.
     */
    class RecommendTrackViewHolder extends BaseVHStyle {
        private final ConstraintLayout conContent;
        private final ImageView image;
        private final TextView titleTv, descTv;
        private final ImageView switchImg, dragImg, foregroundImg;
        private final View dragLayout;
        private final TextView tvAutoPlay;
        private final RelativeLayout rlvClickEditBg, rlvClickEdit, rlvEditOver;

        public RecommendTrackViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.recycler_item_announce_item);
            conContent = itemView.findViewById(R.id.con_content);
            image = itemView.findViewById(R.id.image);
            titleTv = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc);
            switchImg = itemView.findViewById(R.id.switch_img);
            dragLayout = itemView.findViewById(R.id.drag_layout);
            // The drag handle starts hidden; only the weather branch of setData touches it again,
            // and it hides it too.
            dragLayout.setVisibility(View.GONE);
            dragImg = itemView.findViewById(R.id.drag_img);
            foregroundImg = itemView.findViewById(R.id.foreground_img);
            tvAutoPlay = itemView.findViewById(R.id.tv_auto_play);
            rlvClickEditBg = itemView.findViewById(R.id.rlv_clickEdit_bg);
            rlvClickEdit = itemView.findViewById(R.id.rlv_clickEdit);
            rlvEditOver = itemView.findViewById(R.id.rlv_editOver_item_announceItem);
        }

        @Override
        public void setData(ItemType data) {
            // Other item types leave every view as it was.
            if (data instanceof AnnouncerRepoItem) {
                AnnouncerRepoItem item = (AnnouncerRepoItem) data;
                // The default branch changes nothing, so sizes left from the layout or an earlier
                // bind stay.
                switch (TextSizeManager.textSizeType) {
                    case MIDDLE:
                        titleTv.setTextSize(16);
                        descTv.setTextSize(12);
                        break;
                    case LARGE:
                        titleTv.setTextSize(18);
                        descTv.setTextSize(14);
                        break;
                    case MAX:
                        titleTv.setTextSize(20);
                        descTv.setTextSize(16);
                        break;
                    default:
                        break;
                }
                // Day icons are the default; only NIGHT and PRODUCT replace them, so DAY and any
                // other mode use the day pair.
                int openId = R.drawable.audio_open_day, closeId = R.drawable.audio_close_day;
                switch (ReadModeManager.readModeType) {
                    case DAY:
                        titleTv.setTextColor(0xFF333333);
                        // Alpha 0x80 makes the day description roughly half-transparent over the
                        // title's gray.
                        descTv.setTextColor(0x80333333);
                        conContent.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.bg_announce_selector_day));
                        rlvClickEditBg.setBackgroundResource(R.drawable.bg_gradient_corner_8dp_ffffff_to_00ffffff);
                        dragImg.setImageResource(R.drawable.iv_drag_city_manager);
                        break;
                    case NIGHT:
                        titleTv.setTextColor(0xFFE0E0E0);
                        descTv.setTextColor(0xFFE0E0E0);
                        conContent.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.bg_announce_selector_night));
                        rlvClickEditBg.setBackgroundResource(R.drawable.bg_gradient_corner_8dp_4a4a4a_to_004a4a4a);
                        dragImg.setImageResource(R.drawable.iv_drag_city_manager);
                        closeId = R.drawable.audio_close_night;
                        openId = R.drawable.audio_open_night;
                        break;
                    case PRODUCT:
                        titleTv.setTextColor(0xFF323A24);
                        descTv.setTextColor(0xFF323A24);
                        conContent.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.bg_announce_selector_protect));
                        rlvClickEditBg.setBackgroundResource(R.drawable.bg_gradient_corner_8dp_d3e4d3_to_00d3e4d3);
                        dragImg.setImageResource(R.drawable.drag_protect);
                        closeId = R.drawable.audio_close_protect;
                        openId = R.drawable.audio_open_protect;
                        break;
                    default:
                        break;
                }
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, tvAutoPlay);
                Object model = null;
                // Weather rows hide the description and switch, URL rows show both plus an update
                // date; any other type changes no visibility and leaves model null, so no image
                // loads and the recycled one remains.
                switch (item.getType()) {
                    case "ANNOUNCER_TYPE_WEATHER":
                        titleTv.setText(item.getTitle());
                        descTv.setVisibility(View.GONE);
                        switchImg.setVisibility(View.GONE);
                        dragLayout.setVisibility(View.GONE);
                        model = R.drawable.audio_default_pic;
                        break;
                    case "ANNOUNCER_TYPE_URL":
                        descTv.setVisibility(View.VISIBLE);
                        switchImg.setVisibility(View.VISIBLE);
                        titleTv.setText(item.getTitle());
                        long updateDate = item.getUpdateTime();
                        // Treats getUpdateTime as epoch milliseconds and appends the suffix to the
                        // formatted day.
                        StringBuffer stringBuffer = new StringBuffer().append(DateUtils.formatDateyyyyMMdd(new Date(updateDate))).append("更新");
                        descTv.setText(stringBuffer.toString());
                        model = item.getImageMiddleUrl();
                        break;
                    default:
                        break;
                }
                // Loads either a drawable id or a URL string, with corners rounded by 5 dp
                // converted to pixels.
                if (null != model)
                Glide.with(image).load(model).apply(RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtil.dip2px(5))))
                        .into(image);
                // Clearing the overlay with null matters because holders are recycled and would
                // otherwise keep a previous row's checked highlight.
                if (item.isChecked())
                    foregroundImg.setImageResource(R.drawable.bg_rectangle_corner5dp_ff0099ff);
                else
                    foregroundImg.setImageDrawable(null);
                // Uses the icon pair picked for the current read mode above.
                if (item.isOpen())
                    switchImg.setImageResource(openId);
                else
                    switchImg.setImageResource(closeId);
            }
        }

        /**
         * With promitLocation 2, endTrackPosition 4 and not folded, row 2 shows the hint, row 4
         * shows the finish-edit button and others show neither; when folded, every row shows the
         * edit button and its background and hides both.
         */
        public void setTvVisibility(int position) {
            if (position == promitLocation && !isFold)
                tvAutoPlay.setVisibility(View.VISIBLE);
            else
                tvAutoPlay.setVisibility(View.GONE);
            if (isFold) {
                rlvClickEdit.setVisibility(View.VISIBLE);
                rlvClickEditBg.setVisibility(View.VISIBLE);
                rlvEditOver.setVisibility(View.GONE);
            } else {
                rlvClickEdit.setVisibility(View.GONE);
                rlvClickEditBg.setVisibility(View.GONE);
                rlvEditOver.setVisibility(View.GONE);
                if (-1 != endTrackPosition && position == endTrackPosition)
                    rlvEditOver.setVisibility(View.VISIBLE);
            }
        }
    }
}
