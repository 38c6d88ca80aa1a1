package com.jalbevio.commons.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;

/**
 * A libGDX scroll pane with the layout helpers; a language change reaches the scrolled actor.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane implements LayoutActor, Localizable {

	public ScrollPane(Actor actor) {
		super(actor);
	}

	@Override
	public void onLanguageChanged(Language language) {
		if (getActor() instanceof Localizable)
			((Localizable) getActor()).onLanguageChanged(language);
	}
}
