/*
 * Builder that collects string key-value pairs into a Bundle for Firebase events.
 */
package com.mc.sdk.event;

import android.os.Bundle;

public class FireBaseParams {

    private final Bundle mParams;

    private FireBaseParams(Builder builder) {
        // The builder's Bundle is kept as is, not copied, so later builder calls also change an
        // already built instance.
        mParams = builder.params;
    }

    /**
     * 获取参数Bundle
     */
    public Bundle getBundleParams() {
        return mParams;
    }

    public static class Builder {

        private final Bundle params = new Bundle();

        public Builder() {
        }

        /**
         * param1 and param2 behave the same; reusing a key replaces its earlier value.
         */
        public Builder param1(String key, String value) {
            this.params.putString(key, value);
            return this;
        }
        public Builder param2(String key, String value) {
            this.params.putString(key, value);
            return this;
        }


        public FireBaseParams build() {
            return new FireBaseParams(this);
        }
    }
}
