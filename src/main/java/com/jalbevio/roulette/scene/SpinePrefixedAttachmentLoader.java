package com.jalbevio.roulette.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Loads a skeleton's attachments from a shared atlas in which its regions carry a prefix, so the
 * region of path "arm" is found as prefix + "arm".
 */
public class SpinePrefixedAttachmentLoader extends AtlasAttachmentLoader {

    private final String prefix;

    public SpinePrefixedAttachmentLoader(String prefix, TextureAtlas atlas) {
        super(atlas);
        this.prefix = prefix;
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        return super.newRegionAttachment(skin, name, prefix + path);
    }

    @Override
    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        return super.newMeshAttachment(skin, name, prefix + path);
    }
}
