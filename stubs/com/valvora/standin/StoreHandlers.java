package com.valvora.standin;

import java.util.Map;

final class StoreHandlers {

    private StoreHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
