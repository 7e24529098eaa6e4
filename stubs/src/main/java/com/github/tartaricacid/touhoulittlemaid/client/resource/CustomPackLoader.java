// Stand-in for Touhou Little Maid (not served here): the loaded maid model packs; here the one default model.
package com.github.tartaricacid.touhoulittlemaid.client.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class CustomPackLoader {
    public static final MaidModels MAID_MODELS = new MaidModels();

    static {
        MAID_MODELS.infos.put("touhou_little_maid:hakurei_reimu", new ModelInfo("{model.touhou_little_maid.hakurei_reimu.name}"));
    }

    private CustomPackLoader() {
    }

    public static final class MaidModels {
        private final Map<String, ModelInfo> infos = new HashMap<>();

        public Optional<ModelInfo> getInfo(String modelId) { return Optional.ofNullable(infos.get(modelId)); }
    }

    public static final class ModelInfo {
        private final String name;

        ModelInfo(String name) { this.name = name; }

        /** The display name; "{key}" for a translation key. */
        public String getName() { return name; }
    }
}
