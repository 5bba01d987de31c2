/*
 * Lists nine fixed timer options and turns a tap into a call on the shared AnnouncerController.
 * Row 0 turns the timer off, rows 1 to 3 pause after that many tracks, and rows 4 to 8 pause after
 * a number of seconds. After a tap it asks the parent's view model to close the dialog and stores
 * the tapped row as the controller's timer position. That position is observed back, and read
 * again on resume, to decide which row is checked, so the list mirrors the controller rather than
 * its own last tap.
 */
package com.lu.ashionweather.audio.timer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.audio.timer.adapter.TimerAdapter;
import com.lu.ashionweather.audio.timer.bean.TimerBean;
import com.lu.ashionweather.audio.timer.state.BottomTimerListViewModel;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TimerFragment extends BaseFragment {
	private View root;
	/**
	 * Built in the constructor with this fragment as lifecycle owner, so the holders' observers
	 * live as long as this fragment.
	 */
	private final TimerAdapter timerAdapter;
	/**
	 * Row order matters: the click switch and the stored timer position both use the list index,
	 * so adding or reordering rows means changing the cases to match.
	 */
	private final List<TimerBean> list = new ArrayList<>();
	private BottomTimerListViewModel viewModel;

	public TimerFragment() {
		timerAdapter = new TimerAdapter(this);

		// Only the first row, the off option, starts checked until the controller reports a
		// position.
		list.add(new TimerBean(true, "不开启", ""));
		list.add(new TimerBean(false, "播放当前声音", ""));
		list.add(new TimerBean(false, "播完2集声音", ""));
		list.add(new TimerBean(false, "播完3集声音", ""));
		list.add(new TimerBean(false, "10分钟后", ""));
		list.add(new TimerBean(false, "20分钟后", ""));
		list.add(new TimerBean(false, "30分钟后", ""));
		list.add(new TimerBean(false, "60分钟后", ""));
		list.add(new TimerBean(false, "90分钟后", ""));
		timerAdapter.add(list);

		// The N_EPISODES style counts finished tracks, the N_SEC style counts seconds
		timerAdapter.setItemClickListener((data, position) -> {
			AnnouncerController controller = AnnouncerController.get();
			Context context = getContext();
			switch (position) {
				case 0:
					controller.closeTimer(context);
					break;
				case 1:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_EPISODES, 1);
					break;
				case 2:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_EPISODES, 2);
					break;
				case 3:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_EPISODES, 3);
					break;
				case 4:
					// N_SEC takes seconds: 600 and 1200 are 10 and 20 minutes, and the later
					// cases write minutes * 60, e.g. 30 * 60 = 1800.
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC, 600);
					break;
				case 5:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC, 1200);
					break;
				case 6:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC, 30 * 60);
					break;
				case 7:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC, 60 * 60);
					break;
				case 8:
					controller.setTimer(context, AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC, 90 * 60);
					break;
			}
			// viewModel is assigned in onCreate; the null check covers a click that arrives before
			// then.
			if (viewModel != null) {
				viewModel.requestDismiss();
			}
			// The position is stored after setTimer, so its observers, including setPosition here,
			// see the newly chosen row.
			AnnouncerController.get().requestTimePosition(position);
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be a child fragment so that getParentFragment yields the dialog and both
		// fragments share one view model.
		viewModel = ViewModelProviders.of(getParentFragment()).get(BottomTimerListViewModel.class);

		AnnouncerController.get().getTimerPosition().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer position) {
				setPosition(position);
			}
		});
	}

	private void setPosition(@Nullable Integer position) {
		if (position == null) return;
		for (int i = 0; i < list.size(); i++) {
			TimerBean timerBean = list.get(i);
			// A position from 0 to 8 checks exactly one row, e.g. 5 checks the 20-minute option;
			// any other value leaves every row unchecked.
			timerBean.checked = i == position;
		}
		timerAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_time_list, container, false);
		RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(timerAdapter);

		updateReadMode();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the stored position again on resume in case it changed while this fragment was
		// not observing.
		setPosition(AnnouncerController.get().getTimerPosition().getValue());
	}

	private void updateReadMode() {

		// Uses root, which is set in onCreateView, so this runs only after inflation.
		ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, root);
	}

	@Override
	public String getPageName() {
		return "音频定时";
	}
}
