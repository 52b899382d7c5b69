package com.xh.pptshell.core;

public final class R {
    private R() {
    }
}
