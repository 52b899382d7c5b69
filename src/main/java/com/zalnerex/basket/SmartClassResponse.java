/*
 * Exposes only the availability flag of a check reply. getData is null when the reply has no data
 * object, and available stays false unless the reply sets it.
 */
package com.zalnerex.basket;

/**
 * Reply of a service's check: {"code":200,"msg":"","data":{"available":true}}.
 */
public class SmartClassResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean available;

        public boolean isAvailable() {
            return available;
        }
    }
}
