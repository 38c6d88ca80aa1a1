/*
 * Loads the game's assets through a single shared AssetManager, with FreeType loaders registered
 * so fonts can be generated from TrueType files. load(FileHandle) reads an XML list and queues one
 * asset per child element of the root, choosing the asset class from the element's name through
 * TYPES. Shader and font elements get loader parameters built from their attributes; each font's
 * parameter object is also kept in fonts under the asset name. After loading has finished,
 * regenerateFonts reuses those kept parameters to rebuild each loaded font for the current
 * language's alphabet, writing the new glyphs into the existing BitmapFont objects.
 */
package com.jalbevio.commons.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.jalbevio.commons.localization.Localization;

/**
 * The game's asset manager. An assets list (assets.xml) names one asset per element, the element
 * telling its type: atlas, texture, sound, music, shader (a name x loads x.vert and x.frag) and
 * font (a TrueType font generated at size times the screen height, in pixels).
 */
public class Assets extends AssetManager {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach the manager.
     */
    private static final Assets instance = new Assets();

    /**
     * Maps an element name in the assets list to the asset class to load; load(Element) throws
     * IllegalArgumentException for any name missing here.
     */
    private static final ObjectMap<String, Class<?>> TYPES = new ObjectMap<>();

    static {
        TYPES.put("atlas", TextureAtlas.class);
        TYPES.put("texture", Texture.class);
        TYPES.put("sound", Sound.class);
        TYPES.put("music", Music.class);
        TYPES.put("shader", ShaderProgram.class);
        TYPES.put("font", BitmapFont.class);
    }

    /**
     * Keyed by asset name, holding the same parameter objects passed to the loader, so
     * regenerateFonts can rebuild a font with its original file and size and change only its
     * characters.
     */
    private final ObjectMap<String, FreetypeFontLoader.FreeTypeFontLoaderParameter> fonts = new ObjectMap<>();

    private Assets() {
        // The generator loader is needed because FreetypeFontLoader loads a FreeTypeFontGenerator
        // as a dependency; the BitmapFont loader is registered only for the ".ttf" suffix, so
        // other font files keep the default loader.
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(getFileHandleResolver()));
    }

    public static Assets getInstance() {
        return instance;
    }

    /**
     * Queues every asset the given assets list names.
     */
    public void load(FileHandle assetsXml) {
        // Only the root's direct children are read; each one must be a single asset element.
        XmlReader.Element root = new XmlReader().parse(assetsXml);
        for (int i = 0; i < root.getChildCount(); i++) {
            load(root.getChild(i));
        }
    }

    /**
     * The raw Class is what lets load(name, type) accept a type that is only known at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(XmlReader.Element element) {
        Class type = TYPES.get(element.getName());
        if (type == null) {
            throw new IllegalArgumentException("Unknown asset type: " + element.getName());
        }
        String name = element.getAttribute("name");
        if (type == ShaderProgram.class) {
            ShaderProgramLoader.ShaderProgramParameter parameter = new ShaderProgramLoader.ShaderProgramParameter();
            // For a name "shaders/blur", this loads "shaders/blur.vert" and "shaders/blur.frag",
            // and the program is stored under "shaders/blur".
            parameter.vertexFile = name + ".vert";
            parameter.fragmentFile = name + ".frag";
            load(name, ShaderProgram.class, parameter);
        } else if (type == BitmapFont.class) {
            FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            parameter.fontFileName = element.getAttribute("file");
            // The size is a fraction of the screen height: 0.05 on a 1080-pixel-high screen gives
            // round(54.0) = 54 pixels; the floor of 1 keeps a very small fraction from producing a
            // zero size.
            parameter.fontParameters.size = Math.max(1, Math.round(element.getFloatAttribute("size") * Gdx.graphics.getHeight()));
            // Characters are fixed from the language that is current at queue time;
            // regenerateFonts replaces them when the language changes.
            parameter.fontParameters.characters = getFontCharacters();
            parameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
            parameter.fontParameters.magFilter = Texture.TextureFilter.Linear;
            fonts.put(name, parameter);
            load(name, BitmapFont.class, parameter);
        } else {
            load(name, type);
        }
    }

    /**
     * Generates every loaded font again with the letters of the current language, in place, so
     * styles holding a font keep working.
     */
    public void regenerateFonts() {
        for (ObjectMap.Entry<String, FreetypeFontLoader.FreeTypeFontLoaderParameter> entry : fonts) {
            // Fonts that are still queued or were unloaded are skipped, so this method only
            // affects fonts whose loading has finished.
            if (!isLoaded(entry.key, BitmapFont.class)) {
                continue;
            }
            FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = entry.value;
            parameter.fontParameters.characters = getFontCharacters();
            BitmapFont font = get(entry.key, BitmapFont.class);
            // FreetypeFontLoader loads the font's generator as a dependency named after the font
            // file plus ".gen", so that generator is reused here rather than reading the file
            // again.
            BitmapFont generated = get(parameter.fontFileName + ".gen", FreeTypeFontGenerator.class)
                    .generateFont(parameter.fontParameters);
            // The old page textures are disposed before the regions are swapped. The BitmapFont
            // object itself is kept, so styles that reference it draw the new glyphs without being
            // updated.
            for (TextureRegion region : font.getRegions()) {
                region.getTexture().dispose();
            }
            font.getRegions().clear();
            font.getRegions().addAll(generated.getRegions());
            BitmapFont.BitmapFontData data = font.getData();
            // The new glyph pages are copied into the existing data's array rather than replacing
            // the array, so anything holding that array sees the new glyphs.
            System.arraycopy(generated.getData().glyphs, 0, data.glyphs, 0, data.glyphs.length);
            data.missingGlyph = generated.getData().missingGlyph;
        }
    }

    private static String getFontCharacters() {
        // The standard letters plus the current language's alphabet.
        return Localization.STANDARD_LETTERS + Localization.getInstance().getLanguage().getAlphabet();
    }
}
