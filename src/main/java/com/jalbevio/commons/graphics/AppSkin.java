package com.jalbevio.commons.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The game's skin, read from an XML file whose elements are:
 * <ul>
 * <li>{@code <atlas file="..."/>}: every region of a loaded atlas, by name;</li>
 * <li>{@code <font name="..." file="..."/>}: a loaded font;</li>
 * <li>{@code <color name="..." hex="rrggbb[aa]"/>};</li>
 * <li>{@code <styles class="..."><style name="..." field="value" .../></styles>}: styles of one
 * class; a value is read by the field's type: a drawable, font or color name (or a hex color), a
 * number, a boolean, a text, or the name of another style; {@code extends="name"} copies a
 * style of the same class first.</li>
 * </ul>
 */
public class AppSkin extends Skin {

    private static final AppSkin instance = new AppSkin();

    private final Array<Class<?>> styleClasses = new Array<>();

    public static AppSkin getInstance() {
        return instance;
    }

    public void setup(FileHandle skinXml) {
        XmlReader.Element root = new XmlReader().parse(skinXml);
        for (int i = 0; i < root.getChildCount(); i++) {
            XmlReader.Element element = root.getChild(i);
            String name = element.getAttribute("name", null);
            switch (element.getName()) {
                case "atlas":
                    addRegions(Assets.getInstance().get(element.getAttribute("file"), TextureAtlas.class));
                    break;
                case "font":
                    add(name, Assets.getInstance().get(element.getAttribute("file"), BitmapFont.class), BitmapFont.class);
                    break;
                case "color":
                    add(name, Color.valueOf(element.getAttribute("hex")), Color.class);
                    break;
                case "styles":
                    addStyles(element);
                    break;
                default:
                    throw new GdxRuntimeException("Unknown skin element: " + element.getName());
            }
        }
    }

    private void addStyles(XmlReader.Element styles) {
        Class<?> type;
        try {
            type = Class.forName(styles.getAttribute("class"));
        } catch (ClassNotFoundException e) {
            throw new GdxRuntimeException("Unknown style class: " + styles.getAttribute("class"), e);
        }
        if (!styleClasses.contains(type, true)) {
            styleClasses.add(type);
        }
        for (int i = 0; i < styles.getChildCount(); i++) {
            XmlReader.Element element = styles.getChild(i);
            String name = element.getAttribute("name");
            try {
                Object style = type.getConstructor().newInstance();
                String parent = element.getAttribute("extends", null);
                if (parent != null) {
                    Object source = get(parent, type);
                    for (Field field : type.getFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.set(style, field.get(source));
                        }
                    }
                }
                for (String fieldName : element.getAttributes().keys()) {
                    if (!fieldName.equals("name") && !fieldName.equals("extends")) {
                        Field field = type.getField(fieldName);
                        field.set(style, toValue(field.getType(), element.getAttribute(fieldName)));
                    }
                }
                add(name, style, type);
            } catch (ReflectiveOperationException e) {
                throw new GdxRuntimeException("Bad style " + name + " of " + type.getName(), e);
            }
        }
    }

    private Object toValue(Class<?> type, String value) {
        if (value.equals("null")) {
            return null;
        } else if (type == String.class) {
            return value;
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == Color.class) {
            return toColor(value);
        } else if (type == Drawable.class) {
            return getDrawable(value);
        } else if (type == BitmapFont.class) {
            return getFont(value);
        } else if (has(value, type)) {
            return get(value, type);
        } else {
            // A style of a subclass, e.g. a TextButton style where a Button style is declared.
            for (Class<?> styleClass : styleClasses) {
                if (type.isAssignableFrom(styleClass) && has(value, styleClass)) {
                    return get(value, styleClass);
                }
            }
        }
        throw new GdxRuntimeException("No " + type.getSimpleName() + " named " + value);
    }

    private Color toColor(String value) {
        return has(value, Color.class) ? getColor(value) : Color.valueOf(value);
    }

    /**
     * Frames named by the format from the name and a counter from 0 (e.g. "%s_%04d": coin_0000,
     * coin_0001, ...), up to the first missing one.
     */
    public Array<TextureRegion> getRegions(String name, String format) {
        Array<TextureRegion> regions = new Array<>();
        for (int i = 0; has(String.format(format, name, i), TextureRegion.class); i++) {
            regions.add(getRegion(String.format(format, name, i)));
        }
        return regions;
    }

    /**
     * Forgets every resource, so that the skin can be set up again. Fonts and atlases belong to
     * {@link Assets}, which disposes them.
     */
    @Override
    public void dispose() {
        styleClasses.addAll(TextureRegion.class, NinePatch.class, Drawable.class, Color.class, BitmapFont.class);
        for (Class<?> type : styleClasses) {
            ObjectMap<String, ?> resources = getAll(type);
            if (resources != null) {
                resources.clear();
            }
        }
        styleClasses.clear();
    }
}
