/*
 * Loads upcoming festivals on a background thread and hands them to the view on the main thread.
 * getFestivalNextList takes this year's holiday and solar-term list from FestivalDataManager. It
 * adds next year's list when fewer than four entries came back, then sorts the combined list. The
 * result is posted to mView through a main-looper Handler, and mView is checked before posting and
 * again inside the posted task, so nothing is delivered if it is null at either point.
 */
package com.lu.ashionweather.almanac.festival.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.valletix.calendar.FestivalDataManager;
import com.lu.ashionweather.almanac.festival.view.IFestivalNextList;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;

public class FestivalNextListPresenter extends BasePresenter<IFestivalNextList> {
    public FestivalNextListPresenter(IFestivalNextList iBaseView, LifecycleOwner lifecycleOwner) {
        super(iBaseView, lifecycleOwner);
    }

    public void getFestivalNextList(){
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList festivalDataBeans = new ArrayList<>();
                int year = Calendar.getInstance().get(Calendar.YEAR);
                festivalDataBeans.addAll(FestivalDataManager.getInstance().getHolidayAndSolarListByYear(year));
                // 今年剩余节日不足时补充下一年的
                if (festivalDataBeans.size()<4){
                    festivalDataBeans.addAll(FestivalDataManager.getInstance().getHolidayAndSolarListByYear(year+1));
                }
                // Sorting runs after any next-year entries are added, so both years are ordered
                // together in one list.
                FestivalDataManager.getInstance().toSortFestivalDataList(festivalDataBeans);

                if (mView != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because mView can become null between posting and
                            // running on the main thread.
                            if (mView != null)
                                mView.getFestivalNextList(festivalDataBeans);
                        }
                    });
                }
            }
        });
    }
}
