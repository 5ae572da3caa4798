/*
 * Builds one group node of an XML-described scene and the subtree beneath it. parseBody reads the
 * group's attributes into Property objects, then walks the pull parser and hands each known child
 * tag to a handler in tagParsers. Those handlers create images, text, numbers, frames, sliders,
 * buttons, nested groups and animations, and register named ones with the scene. Absolute
 * position, rotation, alpha and visibility are worked out by recursing up the parent chain. Setter
 * calls are pushed out to the registered property listeners, and x/y changes also call update on
 * dependent buttons.
 */
package app.ui.xmlparse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.ui.xmlparse.property.Property;
import app.ui.xmlparse.scene.api.Element;
import app.ui.xmlparse.scene.api.ParserCallback;
import app.ui.xmlparse.scene.api.PropertyListener;
import app.ui.xmlparse.scene.Scene;
import app.ui.xmlparse.animation.Animation;
import app.ui.xmlparse.animation.AlphaAnimation;
import app.ui.xmlparse.animation.PositionAnimation;
import app.ui.xmlparse.animation.RotationAnimation;
import app.ui.xmlparse.slider.SliderElement;
import app.ui.xmlparse.button.ButtonElement;

public class GroupElement implements Property.Host, PropertyListener, Element {
    /**
     * Copied onto every child created by this group before it is attached, so a whole subtree
     * shares one tag.
     */
    public Object tag;
    public ArrayList<PropertyListener> propertyListeners;
    public Scene v;
    /**
     * Set by attachTo; null for a root group, which ends the recursion in the getAbsolute methods.
     */
    public GroupElement parent;

    public Property xProperty;
    public Property yProperty;
    public Property widthProperty;
    public Property heightProperty;
    public Property rotationProperty;
    public Property rotationXProperty;
    public Property rotationYProperty;
    public Property alphaProperty;
    public Property visibilityProperty;
    public Property layeredProperty;
    public Property clip;
    public String elementName;

    public float translateX;
    public float translateY;
    public float rotation;
    public float rotationXValue;
    public float alpha;
    /**
     * Multiplies into getAbsoluteHeight; Java starts it at 0 and parseBody sets it from the
     * "active" attribute, which defaults to 1.
     */
    public float activeValue;
    public float offsetX;
    public float offsetY;
    public float pivotY;

    public ArrayList<Animation> animations;
    public ArrayList<ButtonElement> dependents;
    public ArrayList<SliderElement> sliders;
    public ArrayList<ImageElement> texts;

    public HashMap<String,ParserCallback<XmlPullParser,Void>> tagParsers;

    /**
     * The Property fields stay null until parseBody runs, so the getAbsolute getters throw a
     * NullPointerException if called before parsing. Alpha starts at 255 so it is a neutral factor
     * in getAbsoluteAlpha.
     */
    public GroupElement(Scene v) {
        this.v = v;
        this.propertyListeners = new ArrayList<PropertyListener>();
        alpha = 255;
        animations = new ArrayList<Animation>();
        sliders = new ArrayList<SliderElement>();
        dependents = new ArrayList<ButtonElement>();
        texts = new ArrayList<ImageElement>();

        initTagParsers();
    }

    @Override
    public Scene getRoot() {
        return v;
    }

    @Override
    public void setActive(float value) {
        // Reuses the visibility path: onValueChanged never reads its value argument, but it
        // recomputes getAbsoluteHeight and plays or stops animations to match.
        activeValue = value;
        onValueChanged("visibility", 0);
    }

    /**
     * Sums the offsets of every ancestor; with parent x 100, own x 20 and translateX 5, the result
     * is 125 plus both offsetX values.
     */
    public float getAbsoluteX() {
        float x = 0;
        if (parent != null)
            x = parent.getAbsoluteX();
        return x + xProperty.get() + translateX + offsetX;
    }

    public float getAbsoluteY() {
        float y = 0;
        if (parent != null)
            y = parent.getAbsoluteY();
        // The y chain adds pivotY, which is set by setOffset along with offsetX.
        return y + yProperty.get() + translateY + pivotY;
    }

    public float getAbsoluteTranslateX() {
        float x = 0;
        if (parent != null)
            x = parent.getAbsoluteTranslateX();
        // Adds the rotationY property and offsetY, which setRotationY writes.
        return x + rotationYProperty.get() + offsetY;
    }

    public float getWidth() {
        return widthProperty.get();
    }

    public float getHeight() {
        return heightProperty.get();
    }

    public float getAbsoluteRotation() {
        float r = 0;
        if (parent != null)
            r = parent.getAbsoluteRotation();
        // Ancestor rotations add up: parent property 30 and child property 15 with rotation 5 give
        // 50.
        return r + rotationProperty.get() + rotation;
    }

    // Alpha is on a 0..255 scale; the parent's value is combined as a 0..1 factor and rounded.
    public float getAbsoluteAlpha() {
        float a = 1;
        if (parent != null)
            a = parent.getAbsoluteAlpha()/255.0f;

        // Each level rounds to an int before its child uses it. A parent result of 128 gives a =
        // 0.502, so a child with alphaProperty 200 and alpha 255 gets (int)(100.4 + 0.5) = 100.
        return (int)(alphaProperty.get() * a * alpha / 255.0f + 0.5f);
    }

    public float getAbsoluteHeight() {
        float h = 1;
        if (parent != null)
            h = parent.getAbsoluteHeight();

        // A product of visibility and active down the chain, so any ancestor at 0 makes the result
        // 0; onValueChanged treats 0 as hidden.
        return h * visibilityProperty.get() * activeValue;
    }

    public float getAbsoluteRotationX() {
        float rx = 0;
        if (parent != null)
            rx = parent.getAbsoluteRotationX();
        return rx + rotationXProperty.get() + rotationXValue;
    }

    @Override
    public String getName() {
        return elementName;
    }

    public boolean isClipped() {
        // True only for an exact value of 1, and false before parseBody creates clip.
        return ((clip != null) && (clip.get() == 1));
    }

    public void attachTo(GroupElement e) {
        // Registering this group as a listener of the parent is what lets the parent's
        // onPropertyChanged calls reach this subtree.
        parent = e;
        e.addPropertyListener(this);
    }
    public void addPropertyListener(PropertyListener listener) {
        this.propertyListeners.add(listener);
    }

    public void addDependent(ButtonElement e) {
        dependents.add(e);
    }

    @Override
    public void setTranslation(float x, float y) {
        this.translateX = x;
        this.translateY = y;
        // Each listener is told "x" and then "y". After that, dependent buttons are updated, since
        // their placement depends on this group's position.
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("x");
            listener.onPropertyChanged("y");
        }

        for (ButtonElement e : dependents) {
            e.update();
        }
    }

    @Override
    public void setScale(float x, float y) {
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("rotation");
        }
    }

    @Override
    public void setRotationX(float rotation) {
        this.rotationXValue = rotation;
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("rotationX");
        }
    }

    @Override
    public void setRotationY(float rotation) {
        this.offsetY = rotation;
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("rotationY");
        }
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("alpha");
        }
    }

    @Override
    public void setVisibility(float value) {
        // Writes straight to the property; no listener is notified from this method itself.
        visibilityProperty.set(value);
    }

    @Override
    public void setVisible(String value) {
        // Any string other than these three is ignored; a null value throws a
        // NullPointerException. For "toggle", any value other than exactly 1 becomes 1.
        if (value.equals("true")) {
            visibilityProperty.set(1);
        } else if (value.equals("false")) {
            visibilityProperty.set(0);
        } else if (value.equals("toggle")) {
            if (visibilityProperty.get() == 1)
                visibilityProperty.set(0);
            else
                visibilityProperty.set(1);
        }
    }

    @Override
    public void handleCommand(String command) {
        // Only "play" and "stop" do anything; other commands are silently ignored.
        if (command.equals("play"))
            play();
        else if (command.equals("stop"))
            stop();
    }

    @Override
    public void setOffset(float x, float pivotY) {
        this.offsetX = x;
        this.pivotY = pivotY;
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged("x");
            listener.onPropertyChanged("y");
        }
        for (ButtonElement e : dependents) {
            e.update();
        }
    }

    @Override
    public void onPropertyChanged(String name) {
        // Relays a change from a parent down to this group's own listeners, so a single call
        // reaches every descendant group.
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged(name);
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        // Listeners receive only the name, not the new value; they read current values through the
        // getters.
        for (PropertyListener listener : this.propertyListeners) {
            listener.onPropertyChanged(name);
        }

        if (name.equals("x") || name.equals("y")) {
            for (ButtonElement e : dependents) {
                e.update();
            }
        }

        // Hidden means the combined visibility product is 0. Hidden stops the animations and hides
        // the sliders; any non-zero value plays the animations and shows the sliders.
        if (name.equals("visibility")) {
            if (getAbsoluteHeight() == 0) {
                stop();
                for (SliderElement e : sliders) {
                    e.setVisible("false");
                }
            }
            else {
                play();
                for (SliderElement e : sliders) {
                    e.setVisible("true");
                }
            }
            if (elementName != null) {
                // Publishes the combined value as text under "<name>.visibility", for example
                // "1.0" for a fully visible group.
                v.putValue(elementName + ".visibility", "" + getAbsoluteHeight());
            }
        }
    }

    @Override
    public void play() {
        for (Animation animation : animations) {
            animation.play();
        }
    }

    @Override
    public void stop() {
        for (Animation animation : animations) {
            animation.stop();
        }
    }

    @Override
    public void reset() {
        for (Animation animation : animations) {
            animation.reset();
        }
    }

    @Override
    public void propagateCommand(String name) {
        // Forwards the command only to listeners that are Elements; this group does not act on the
        // command itself.
        for (PropertyListener listener : this.propertyListeners) {
            if (listener instanceof Element)
                ((Element)listener).propagateCommand(name);
        }
    }

    public void initTagParsers() {
        // Maps a child tag name to the parse method for that tag. parseBody skips tags that are
        // not in the map, but it still reads their inner tags, so a known tag nested inside an
        // unknown one is still handled.
        tagParsers = new HashMap<String,ParserCallback<XmlPullParser,Void>>();
        tagParsers.put("Image", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseImage(parser);
                return null;
            }
        });
        tagParsers.put("Frame", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseFrameElement(parser);
                return null;
            }
        });
        tagParsers.put("Text", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {parseText(parser);
                return null;
            }
        });
        tagParsers.put("ImageNumber", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseImageNumber(parser);
                return null;
            }
        });
        tagParsers.put("Slider", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseSlider(parser);
                return null;
            }
        });
        tagParsers.put("Button", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseButton(parser);
                return null;
            }
        });
        tagParsers.put("Group", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseGroup(parser);
                return null;
            }
        });
        // The three animation tags go to parseFrame, parseFrameNode and parseAnimationNode
        // respectively.
        tagParsers.put("PositionAnimation", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseFrame(parser);
                return null;
            }
        });
        tagParsers.put("AlphaAnimation", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseFrameNode(parser);
                return null;
            }
        });
        tagParsers.put("RotationAnimation", new ParserCallback<XmlPullParser,Void>() {
            @Override
            public Void invoke(XmlPullParser parser) {
                parseAnimationNode(parser);
                return null;
            }
        });
    }

    public final void addText(ImageElement text) {
        texts.add(text);
    }

    public final void attachElement(ImageElement e) {
        // The tag is set before attachTo so the child carries it from the moment it joins the
        // group.
        e.setTag(tag);
        e.attachTo(this);
        if (e.getName() != null)
            v.elements.put(e.getName(), e);
    }

    public final void parseImage(XmlPullParser parser) {
        ImageElement e = new ImageElement(v);
        // layeredProperty is read here during the child loop, which is why parseBody creates all
        // properties before it reads any child tags.
        if (e.parse(parser, "Image")) {
            // In a layered group, images without a source are kept aside instead of being attached.
            if ((layeredProperty.get() == 1) && (TextUtils.isEmpty(e.getSource())))
                addText(e);
            else
                attachElement(e);
        }
    }

    public final void parseImageNumber(XmlPullParser parser) {
        ImageNumberElement e = new ImageNumberElement(v);
        if (e.parseElement(parser, "ImageNumber")) {
            e.setTag(tag);
            e.attachTo(this);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
        }
    }

    public final void parseText(XmlPullParser parser) {
        TextElement e = new TextElement(v);
        if (e.parseElement(parser, "Text")) {
            e.setTag(tag);
            e.attachTo(this);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public final void parseGroup(XmlPullParser parser) {
        GroupElement e = new GroupElement(v);
        // The tag is set before parseBody because the nested group's own children copy it while
        // they are being parsed.
        e.setTag(tag);
        if (e.parseBody(parser, "Group")) {
            // Attaching only after a successful parse keeps a failed subgroup out of the tree and
            // out of the name map.
            e.attachTo(this);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
        }
    }

    public final void parseButton(XmlPullParser parser) {
        ButtonElement e = new ButtonElement(v);
        // Unlike the other children, the button is attached before it parses. It is added to the
        // scene controls and name map only if parsing succeeds.
        e.attachTo(this);
        if (e.parse(parser, "Button")) {
            v.controls.add(e);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
        }
    }

    public final void parseSlider(XmlPullParser parser) {
        // Sliders are not attached to this group. They are kept in sliders so that onValueChanged
        // can show or hide them with the group.
        SliderElement e = new SliderElement(v);
        if (e.parse(parser, "Slider")) {
            v.controls.add(e);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
            sliders.add(e);
        }
    }

    public final void parseFrameElement(XmlPullParser parser) {
        FrameElement e = new FrameElement(v);
        if (e.parseFrame(parser, "Frame")) {
            e.setTag(tag);
            e.attachTo(this);
            if (e.getName() != null)
                v.elements.put(e.getName(), e);
        }
    }

    public final void parseFrame(XmlPullParser parser) {
        // The animation targets this group. It is registered with the scene and also kept in
        // animations so that play, stop and reset reach it.
        PositionAnimation a = new PositionAnimation(this);
        if (a.parse(parser)) {
            v.addAnimation(a);
            animations.add(a);
        }
    }

    public final void parseFrameNode(XmlPullParser parser) {
        AlphaAnimation a = new AlphaAnimation(this);
        if (a.parse(parser)) {
            v.addAnimation(a);
            animations.add(a);
        }
    }

    public final void parseAnimationNode(XmlPullParser parser) {
        RotationAnimation a = new RotationAnimation(this);
        if (a.parse(parser)) {
            v.addAnimation(a);
            animations.add(a);
        }
    }

    public ArrayList<PropertyListener> getPropertyListeners() {
        return propertyListeners;
    }

    public ArrayList<ImageElement> getTexts() {
        return texts;
    }

    public boolean parseBody(XmlPullParser parser, String tag) {
        try {
            // Short attribute names win: "w" is used over "width", "h" over "height" and
            // "rotation" over "angle" when both are present. Defaults are 0 for position, size,
            // rotation, layered and clip, 255 for alpha, and 1 for active and visibility.
            elementName =  parser.getAttributeValue(null, "name");

            xProperty = new Property(v, "x", parser.getAttributeValue(null, "x"), 0, null, true);
            yProperty = new Property(v, "y", parser.getAttributeValue(null, "y"), 0, null, true);
            String width = parser.getAttributeValue(null, "w");
            if (width == null)
                width = parser.getAttributeValue(null, "width");
            widthProperty = new Property(v, "width",  width, 0, null, true);
            String height = parser.getAttributeValue(null, "h");
            if (height == null)
                height = parser.getAttributeValue(null, "height");
            heightProperty = new Property(v, "height",  height, 0, null, true);
            alphaProperty = new Property(v, "alpha", parser.getAttributeValue(null, "alpha"), 255, null, false);
            String rotation = parser.getAttributeValue(null, "rotation");
            if (rotation == null)
                rotation = parser.getAttributeValue(null, "angle");
            rotationProperty = new Property(v, "rotation", rotation, 0, null, false);
            rotationXProperty = new Property(v, "rotationX", parser.getAttributeValue(null, "rotationX"), 0, null, false);
            rotationYProperty = new Property(v, "rotationY", parser.getAttributeValue(null, "rotationY"), 0, null, false);
            // The active value is read once into activeValue and the Property object is not kept
            // or bound.
            Property activeProperty = new Property(v, "active", parser.getAttributeValue(null, "active"), 1, null, false);
            activeValue = activeProperty.get();
            visibilityProperty = new Property(v, "visibility", parser.getAttributeValue(null, "visibility"), 1, null, false);
            layeredProperty = new Property(v, "layered", parser.getAttributeValue(null, "layered"), 0, null, false);
            clip = new Property(v, "clip", parser.getAttributeValue(null, "clip"), 0, null, false);

            // A nested Group consumes its own END_TAG in its parseBody, so the first matching
            // END_TAG seen here closes this group. Reaching END_DOCUMENT first returns false.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;
                else if (eventType == XmlPullParser.START_TAG) {

                    ParserCallback<XmlPullParser,Void> callback = tagParsers.get(parser.getName());
                    if (callback != null)
                        callback.invoke(parser);
                } else if ((eventType == XmlPullParser.END_TAG) && (parser.getName().equals(tag))) {
                    // Properties are bound only after the whole body has parsed successfully.
                    bindProperties();
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void bindProperties() {
        // The nine position, size, alpha, rotation and visibility properties are bound; layered
        // and clip are only read through get().
        xProperty.bind(this);
        yProperty.bind(this);
        widthProperty.bind(this);
        heightProperty.bind(this);
        alphaProperty.bind(this);
        rotationProperty.bind(this);
        rotationXProperty.bind(this);
        rotationYProperty.bind(this);
        visibilityProperty.bind(this);
    }
}
