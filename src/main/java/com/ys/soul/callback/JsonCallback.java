package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/** Parses a reply's JSON body into T with Gson; every method runs on the main thread. */
public abstract class JsonCallback<T> {

    private final TypeToken<T> typeToken;

    public JsonCallback(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    public T convertResponse(String body) {
        return new Gson().fromJson(body, typeToken.getType());
    }

    public abstract void onSuccess(Response<T> response);

    /** The request failed or its body could not be parsed. */
    public void onError(Response<T> response) {
    }

    /** Called after onSuccess or onError. */
    public void onFinish() {
    }
}
