package com.raltenix.fmradio.common.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.raltenix.fmradio.R;

public class BaseFragment extends Fragment {

    /**
     * One flag per country, in the order of R.array.country_arrays.
     */
    protected int[] flags = {R.drawable.flag_all, R.drawable.flag_brazil, R.drawable.flag_india, R.drawable.flag_portugal, R.drawable.flag_united_states};
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * BACK for the drawer screens that implement OnBackPressed: a second BACK within 1500 ms of
     * the first closes the activity.
     */
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            getActivity().finish();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(getActivity(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1500);
        }
    }
}
