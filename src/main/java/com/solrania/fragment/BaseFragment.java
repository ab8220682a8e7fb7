/*
 * Base for the app's fragments: it keeps the host activity from onAttach for later use, and offers
 * a back-key handler that swallows back presses while showing an exit toast at most once every two
 * seconds.
 */
package com.solrania.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solrania.R;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so subclass view setup can use it as a
     * context.
     */
    protected Activity mContext;

    public int code;

    /**
     * Time of the last exit toast in milliseconds; starting at 0 makes the first back press always
     * show it.
     */
    private long exitTime = 0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns true for every back key-down, so the press is always consumed. Example: presses at t
     * and t+1500 show one toast; a press at t+2500 shows another.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两秒内只提示一次
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mContext, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }


}
