package com.valvora.standin;

import java.util.Map;

final class MediaHandlers {

    private MediaHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
