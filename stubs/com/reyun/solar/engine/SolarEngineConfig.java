package com.reyun.solar.engine;

/**
 * Stand-in for SolarEngine's config (see SolarEngineManager): only the log and debug switches.
 */
public class SolarEngineConfig {
    final boolean logEnabled;
    final boolean debugModel;

    private SolarEngineConfig(Builder builder) {
        this.logEnabled = builder.logEnabled;
        this.debugModel = builder.debugModel;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean debugModel;

        public Builder logEnabled() {
            this.logEnabled = true;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            this.debugModel = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
