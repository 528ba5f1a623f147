// Stand-in for the AMap SDK (not available here): AMap's suggestion server can't be reached, so a request answers with an empty list and the network error code.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onGetInputtips(new ArrayList<Tip>(), AMapException.ERROR_CODE_NETWORK));
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
