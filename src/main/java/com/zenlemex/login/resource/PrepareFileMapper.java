/*
 * Stateless shared RxJava mapping step that runs EffectFileLoader.prepareFile on a path and emits
 * that same path.
 */
package com.zenlemex.login.resource;

import io.reactivex.functions.Function;

public final class PrepareFileMapper implements Function<String, String> {

    public static final PrepareFileMapper INSTANCE = new PrepareFileMapper();

    private PrepareFileMapper() {
    }

    @Override
    public String apply(String filePath) throws Exception {
        EffectFileLoader.prepareFile(filePath);
        return filePath;
    }
}
