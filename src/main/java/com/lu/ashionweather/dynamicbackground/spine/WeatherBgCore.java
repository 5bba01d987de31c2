/*
 * The libGDX application behind the animated background. It holds one stage with at most one
 * WeatherBgActor. setBgType records the configuration and, once a stage exists, loads it on the GL
 * thread. A configuration set before create is kept as pending and shown when create runs. A
 * failed load leaves the previous scene in place and reports to the error listener.
 */
package com.lu.ashionweather.dynamicbackground.spine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * The libGDX side of the animated background: a stage showing the actor of the current scene
 * configuration. A configuration set before the GL context exists is loaded once it does.
 */
public class WeatherBgCore extends ApplicationAdapter {
    private final boolean isReadMode;
    private Stage stage;
    private WeatherBgActor actor;
    /**
     * The last configuration asked for. It is kept after it is shown so changeAnimation can reload
     * it.
     */
    private SpineAnimationConfiguration pending;
    private WeatherBgActor.LoadActorErrorListener loadActorErrorListener;
    /**
     * This becomes false after the first successful load.
     */
    private boolean first = true;

    public WeatherBgCore(boolean isReadMode) {
        this.isReadMode = isReadMode;
    }

    public void setLoadActorErrorListener(WeatherBgActor.LoadActorErrorListener listener) {
        this.loadActorErrorListener = listener;
    }

    /** True until a first scene has been shown. */
    public boolean isFirst() {
        return first;
    }

    @Override
    public void create() {
        // The stage exists only from here on, so loads before this point wait in pending.
        stage = new Stage(new ScreenViewport());
        if (pending != null) {
            showConfiguration(pending);
        }
    }

    /** Shows the scene of configuration (at once, or once the GL context exists). */
    public void setBgType(SpineAnimationConfiguration configuration, boolean changeNow) {
        pending = configuration;
        if (stage != null && Gdx.app != null) {
            // Textures must be created on the GL thread, so the load is posted there rather than
            // run on the caller's thread.
            Gdx.app.postRunnable(() -> showConfiguration(configuration));
        }
    }

    private void showConfiguration(SpineAnimationConfiguration configuration) {
        WeatherBgActor next = new WeatherBgActor(configuration);
        // The new actor is loaded before the old one is removed. A failure therefore keeps the
        // current scene on screen.
        if (!next.load(stage.getWidth(), stage.getHeight())) {
            if (loadActorErrorListener != null) {
                loadActorErrorListener.onLoadActorError(configuration);
            }
            return;
        }
        if (actor != null) {
            actor.remove();
            actor.dispose();
        }
        actor = next;
        if (isReadMode) {
            // Read mode dims the scene to 60% opacity through the actor's alpha.
            actor.getColor().a = 0.6f;
        }
        stage.addActor(actor);
        first = false;
    }

    /** Reloads the current scene (after a change of the text size, which resizes the page). */
    public void changeAnimation() {
        if (pending != null) {
            setBgType(pending, true);
        }
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            // The true argument centres the camera on the new size.
            stage.getViewport().update(width, height, true);
        }
    }

    @Override
    public void render() {
        // Clearing to fully transparent black each frame starts every frame empty and shows only
        // the actor's pixels.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage != null) {
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
        }
    }

    @Override
    public void dispose() {
        if (actor != null) {
            actor.dispose();
            actor = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }
}
