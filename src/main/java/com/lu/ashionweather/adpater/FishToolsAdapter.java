/*
 * Builds a fixed list of eight fishing tool entries, each pairing an image with a string resource,
 * and shows them in a RecyclerView as cards two ninths of the screen wide. The constructor
 * reorders the list using a timestamp kept in SharedPreferences and refreshed once per day, so a
 * different tool can lead. Taps are filtered for fast double clicks and passed to OnItemListener
 * with the tapped Bean.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.ArrayUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.videoplay.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FishToolsAdapter extends RecyclerView.Adapter<FishToolsAdapter.ViewHolder> {
    /**
     * Preference key holding the timestamp that drives the daily reordering.
     */
    public static final String SP_KEY_FISH_CONTENT_RANDOM_TIMESTAMP = "SP_KEY_FISH_CONTENT_RANDOM_TIMESTAMP";
    private Context context;
    private List<Bean> data;
    private int containerWidth;

    private OnItemListener onItemListener;

    public FishToolsAdapter(Activity activity) {
        this.context = activity;
        data = new ArrayList<>();
        containerWidth = DisplayUtils.getScreenWidthPixels(activity);

        // Parallel to stringIds: entries at the same index must describe the same tool.
        Integer[] imageIds = new Integer[]{
                R.drawable.fish_equipment,
                R.drawable.fish_line_wheel,
                R.drawable.fish_rod,
                R.drawable.fish_wire,
                R.drawable.fish_hook,
                R.drawable.fish_gear,
                R.drawable.fish_bait,
                R.drawable.fish_buoy
        };

        Integer[] stringIds = new Integer[]{
                R.string.fish_equipment_str,
                R.string.fish_line_wheel_str,
                R.string.fish_rod_str,
                R.string.fish_wire_str,
                R.string.fish_hook_str,
                R.string.fish_gear_str,
                R.string.fish_bait_str,
                R.string.fish_buoy_str
        };

        // Reads 0 when nothing has been stored yet.
        long lastTimestamp = SharedPreferenceUtils.getLong(activity, SP_KEY_FISH_CONTENT_RANDOM_TIMESTAMP, 0);
        // Only the first construction on a new day writes the current time; later calls that day
        // leave the stored value alone.
        if(!DateUtils.isTodayServerTimer(lastTimestamp)) {
            long todayTimestamnp = System.currentTimeMillis();
            SharedPreferenceUtils.saveLong(activity, SP_KEY_FISH_CONTENT_RANDOM_TIMESTAMP, todayTimestamnp);
        }
        // The index comes from the value read before any update. So on the call that stores a new
        // timestamp, the order still follows the previous one. Example: 0 gives index 0 and no
        // change; 1005 % 8 = 5 moves fish_gear to the front and fish_equipment to sixth.
        long swapIndex = lastTimestamp % (imageIds.length);
        ArrayUtils.swap(imageIds, 0, (int)swapIndex);
        // The same swap is applied to both arrays so each image stays paired with its string.
        ArrayUtils.swap(stringIds, 0, (int)swapIndex);

        for(int index = 0, len = imageIds.length; index < len; index++) {
            data.add(new Bean(imageIds[index], stringIds[index]));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_fish_tool, parent, false);
        // Division happens before multiplication: a 1080 px screen gives 1080 / 9 * 2 = 240 px, so
        // four and a half cards fit across.
        int width = containerWidth / 9 * 2;
        final ViewHolder viewHolder = new ViewHolder(itemView, width);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                if(onItemListener != null) {
                    // The position is read when the tap happens, so it reflects the holder's
                    // current place in the list.
                    int position = viewHolder.getAdapterPosition();
                    onItemListener.onItemClickListener(v, position, data.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding for any position outside the list.
        if(position < data.size()) {
            holder.update(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(@NonNull View itemView, int width) {
            super(itemView);
            // Layout params are present because the item was inflated with its parent, which
            // supplies them even though it is not attached.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
            imageView = itemView.findViewById(R.id.image_view);
            textView = itemView.findViewById(R.id.text_view);
            // The read-mode colour is applied once per holder, not on each bind.
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);
        }

        public void update(Bean bean) {
            imageView.setImageResource(bean.imageId);
            textView.setText(bean.stringId);

            // Text size is reapplied on each bind from the current global setting.
            TextSizeManager.setTextSize_16_16_18_20(textView);
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemClickListener(View v, int position, Bean bean);
    }

    /**
     * Pairs a drawable id with a string id. Read by ViewHolder.update and passed to OnItemListener
     * on a tap.
     */
    public class Bean {
        public int imageId;
        public int stringId;

        Bean(int imageId, int stringId) {
            this.imageId = imageId;
            this.stringId = stringId;
        }
    }
}
