/*
 * Fills a non-scrolling grid with the list passed in the arguments through a LumpForecastAdapter.
 * The adapter is attached to the grid first and then given the data, once, in onActivityCreated.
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
import com.lu.ashionweather.adpater.LumpForecastAdapter;
import com.lu.ashionweather.view.NonScrollGridView;

import java.util.List;

public class LumpForecastFragment extends Fragment {

    public static final String DATA_KEY = "DATA_KEY";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_aqi_lumpforecast, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NonScrollGridView noGridView = getView().findViewById(R.id.noGridView);
        LumpForecastAdapter adapter = new LumpForecastAdapter(getActivity());
        noGridView.setAdapter(adapter);
        // The list under DATA_KEY is not type-checked here; its element type must match what
        // LumpForecastAdapter expects.
        List list = (List) getArguments().getSerializable(DATA_KEY);
        adapter.update(list);
    }
}
