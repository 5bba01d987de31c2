/*
 * Shows the playback timer choices as a bottom sheet dialog. It builds a full-width dialog docked
 * to the bottom of the screen, inflates a frame with a cancel button themed for the current read
 * mode, and places a TimerFragment into that frame. The two fragments share a
 * BottomTimerListViewModel scoped to this dialog, and a signal on its dismiss stream closes the
 * dialog.
 */
package com.lu.ashionweather.audio.timer;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.timer.state.BottomTimerListViewModel;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

public class BottomTimerListFragment extends AppCompatDialogFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is scoped to this fragment, so the child TimerFragment gets this same
		// instance when it looks the model up through getParentFragment.
		BottomTimerListViewModel viewModel = ViewModelProviders.of(this).get(BottomTimerListViewModel.class);
		// Observed with this fragment's lifecycle, so dismiss signals are delivered only while
		// this fragment is active.
		viewModel.getDismiss().observe(this, aVoid -> dismiss());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.bottom_sheet_background_transparent);
		// The title feature has to be dropped before the dialog window gets its content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		// BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height docks the sheet to the
		// bottom edge at full width and at the height of its content.
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		window.setBackgroundDrawableResource(R.drawable.bg_corner_top_16dp);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bottom_track_timer_list, container, false);
		TextView cancelView = view.findViewById(R.id.cancel_tv);
		View lineView = view.findViewById(R.id.line);


		cancelView.setOnClickListener(v -> dismiss());

		// setBackgroundTintList exists only from API 21 (Lollipop), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.setBackgroundTintList(getResources().getColorStateList(ReadModeResource.READ_MODE_BACKGROUND));
		}
		ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, lineView);
		ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, cancelView);
		// This replaces the inflated background with the read-mode layer color.
		view.setBackground(new ColorDrawable(getResources().getColor(ReadModeResource.READ_MODE_LAYER)));

		TextSizeManager.setTextSize_16_16_18_20(cancelView);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The child fragment manager nests TimerFragment, so its getParentFragment returns this
		// dialog.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		//显示相关列表fragment
		transaction.replace(R.id.bottom_container, new TimerFragment());
		transaction.commit();
	}
}
