package com.xy.common.xysdk.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.ui.BaseControlActivity;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/** A JsonCallback that tells the user, through the context, when the request fails. */
public abstract class XYJsonCallback<T> extends JsonCallback<T> {

    private final Context context;

    public XYJsonCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onError(Response<T> response) {
        if (context instanceof BaseControlActivity) {
            ((BaseControlActivity) context).dismissLoading();
        }
        DialogHelper.showToast(context, "网络异常，请稍后重试", 2);
    }
}
