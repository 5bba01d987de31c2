/*
 * A scene2d actor that draws one spine skeleton. Its json file comes from the configuration, and
 * an atlas with the same base name sits beside it. load must succeed before act and draw have
 * anything to do. act advances the looping animation each frame and draw renders it with the
 * actor's alpha. dispose frees the atlas textures.
 */
package com.lu.ashionweather.dynamicbackground.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * One animated background: the spine skeleton of a scene package (its json file, with the atlas
 * of the same name beside it), looping the configuration's animation and scaled to the stage.
 */
public class WeatherBgActor extends Actor {

    public interface LoadActorErrorListener {
        void onLoadActorError(SpineAnimationConfiguration configuration);
    }

    private final SpineAnimationConfiguration configuration;
    private final SkeletonRenderer renderer = new SkeletonRenderer();
    private TextureAtlas atlas;
    private Skeleton skeleton;
    private AnimationState state;

    public WeatherBgActor(SpineAnimationConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Loads the skeleton; false when the package cannot be read. */
    public boolean load(float width, float height) {
        try {
            FileHandle json = Gdx.files.absolute(configuration.getFilePath());
            String base = json.pathWithoutExtension();
            // For example, /scenes/rain.json loads /scenes/rain.atlas. If that file is missing,
            // the code reaches the catch and returns false.
            atlas = new TextureAtlas(Gdx.files.absolute(base + ".atlas"));
            SkeletonJson reader = new SkeletonJson(atlas);
            SkeletonData data = reader.readSkeletonData(json);
            skeleton = new Skeleton(data);
            // This is a cover fit: the larger ratio wins, so the skeleton fills both dimensions
            // and crops the overflow. For a 1080x1920 stage and a 540x1200 skeleton, the ratios
            // are 2 and 1.6, so the scale is 2. Math.max(1, ...) prevents division by a zero size.
            float scale = Math.max(width / Math.max(1, data.getWidth()), height / Math.max(1, data.getHeight()));
            skeleton.setScale(scale, scale);
            // The skeleton is centred horizontally with its origin on the stage's bottom edge.
            skeleton.setPosition(width / 2f, 0);
            state = new AnimationState(new AnimationStateData(data));
            String name = configuration.getName();
            // A missing or unknown animation name falls back to the first animation. A skeleton
            // with no animations is left in its setup pose.
            if (name == null || data.findAnimation(name) == null) {
                name = data.getAnimations().size > 0 ? data.getAnimations().first().getName() : null;
            }
            if (name != null) {
                state.setAnimation(0, name, true);
            }
            return true;
        } catch (Exception e) {
            // This releases an atlas that loaded before the failure, so a half-built actor holds
            // no textures.
            dispose();
            return false;
        }
    }

    public SpineAnimationConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The state is null before a successful load or after dispose. The order update, apply,
        // then world transform is needed for the pose to be drawn correctly.
        if (state != null) {
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (skeleton != null) {
            // The skeleton's alpha combines the parent's alpha with the actor's own, so the
            // read-mode alpha set on the actor takes effect.
            skeleton.getColor().a = parentAlpha * getColor().a;
            renderer.draw(batch, skeleton);
        }
    }

    public void dispose() {
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        skeleton = null;
        state = null;
    }
}
