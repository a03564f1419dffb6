package com.raltenix.fmradio.common.fragments;

import android.support.v4.app.Fragment;

import com.raltenix.fmradio.R;

public class BaseFragment extends Fragment {

    /**
     * One flag per country, in the order of R.array.country_arrays.
     */
    protected int[] flags = {R.drawable.flag_all, R.drawable.flag_brazil, R.drawable.flag_india, R.drawable.flag_portugal, R.drawable.flag_united_states};
}
