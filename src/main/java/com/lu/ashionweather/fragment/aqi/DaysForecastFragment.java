/*
 * Reads an untyped list from the arguments and hands it to DaysForecastLayout together with one
 * pixel text size. The size follows the text-size tier: 12sp for SMALL and MIDDLE, 14sp for LARGE,
 * 16sp for MAX. This happens only once, in onActivityCreated, so a tier change takes effect only
 * when the fragment is recreated.
 */
package com.lu.ashionweather.fragment.aqi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lu.ashionweather.R;
import com.lu.ashionweather.view.weatherairpollute.view.DaysForecastLayout;
import com.lu.textsize.TextSizeManager;

import java.util.List;

public class DaysForecastFragment extends Fragment {

    public static final String DATA_KEY = "DATA_KEY";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_aqi_daysforecast, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is stored under DATA_KEY by the code that creates this fragment. Its element
        // type is not checked here.
        List list = (List) getArguments().getSerializable(DATA_KEY);
        DaysForecastLayout daysForecastLayout = getView().findViewById(R.id.daysForecast);
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                daysForecastLayout.update(list, getResources().getDimensionPixelSize(R.dimen.textsize_12sp));
                break;
            case LARGE:
                daysForecastLayout.update(list, getResources().getDimensionPixelSize(R.dimen.textsize_14sp));
                break;
            case MAX:
                daysForecastLayout.update(list, getResources().getDimensionPixelSize(R.dimen.textsize_16sp));
                break;
        }
    }
}
