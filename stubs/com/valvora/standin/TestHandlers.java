package com.valvora.standin;

import java.util.Map;

final class TestHandlers {

    private TestHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
