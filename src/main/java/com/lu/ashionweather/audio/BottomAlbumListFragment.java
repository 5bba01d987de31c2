/*
 * Shows an album's track list in a bottom sheet dialog. The dialog spans the full width, sits at
 * the bottom of the screen and has a rounded top. onViewCreated places a TracksListFragment for
 * the SimpleAlbum stored under KEY_SIMPLE_ALBUM into bottom_container.
 */
package com.lu.ashionweather.audio;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lu.ashionweather.R;
import com.lu.ashionweather.xima.fragment.TracksListFragment;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.textsize.TextSizeManager;

public class BottomAlbumListFragment extends AppCompatDialogFragment {
    /**
     * Callers must put a Serializable SimpleAlbum under this key in the arguments before showing
     * the dialog, because onViewCreated reads the arguments without a null check.
     */
    public static final String KEY_SIMPLE_ALBUM = "KEY_SIMPLE_ALBUM";

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_sheet_background_transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        // 设置宽度为屏宽, 靠近屏幕底部。
        Window window = dialog.getWindow();
        // Gravity and size are changed after the dialog is created; setAttributes applies them to
        // the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        //设置圆角背景
        window.setBackgroundDrawableResource(R.drawable.bg_corner_top_16dp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_album_list, container, false);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(v -> dismiss());
        // setTextSize(float) uses sp. MIDDLE, LARGE and MAX map to 16, 18 and 20, and any other
        // size keeps the size from the layout.
        switch (TextSizeManager.textSizeType){
            case MIDDLE: cancelTv.setTextSize(16f); break;
            case LARGE: cancelTv.setTextSize(18f); break;
            case MAX: cancelTv.setTextSize(20f); break;
            default: break;
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SimpleAlbum simpleAlbum = (SimpleAlbum) getArguments().getSerializable(KEY_SIMPLE_ALBUM);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // replace, not add, so a recreated view shows one fresh list instead of a stacked one. The
        // child manager ties the list's lifecycle to this dialog.
        transaction.replace(R.id.bottom_container, TracksListFragment.getInstance(simpleAlbum,true));
        transaction.commit();
    }
}
